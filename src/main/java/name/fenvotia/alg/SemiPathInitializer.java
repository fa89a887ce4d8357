package name.fenvotia.alg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import name.fenvotia.agent.GraphAgent;
import name.fenvotia.agent.OracleAgent;
import name.fenvotia.beans.AlgLoggerBean;
import name.fenvotia.oracle.Node;

/**
 * Walks the semi paths of one query entity: every simple path of at most r = (delta+1)/2 edges,
 * mapped from its end vertex to its leaf Node.
 */
public class SemiPathInitializer {

	public static HashMap<Integer, ArrayList<Node>> getQueryEntitySemiPathsCoverNodesMapBSC(AlgLoggerBean recorder,
			int queryEntity, GraphAgent graphAgent, OracleAgent oracleAgent, int delta, int[] queryEntities) {
		return walk(PruningStrategy.BSC, queryEntity, graphAgent, oracleAgent, delta, queryEntities);
	}

	public static HashMap<Integer, ArrayList<Node>> getQueryEntitySemiPathsCoverNodesMapPRN(AlgLoggerBean recorder,
			int queryEntity, GraphAgent graphAgent, OracleAgent oracleAgent, int delta, int[] queryEntities) {
		return walk(PruningStrategy.PRN, queryEntity, graphAgent, oracleAgent, delta, queryEntities);
	}

	public static HashMap<Integer, ArrayList<Node>> getQueryEntitySemiPathsCoverNodesMapPRN_1(AlgLoggerBean recorder,
			int queryEntity, GraphAgent graphAgent, OracleAgent oracleAgent, int delta, int[] queryEntities) {
		return walk(PruningStrategy.PRN_1, queryEntity, graphAgent, oracleAgent, delta, queryEntities);
	}

	/**
	 * Level by level: under PRN and PRN_1 a vertex at depth l farther than 2r - l from another query
	 * entity is dropped, and under PRN_1 one farther than r is not recorded (it cannot be a centre).
	 */
	private static HashMap<Integer, ArrayList<Node>> walk(PruningStrategy mode, int q, GraphAgent graphAgent,
			OracleAgent oracleAgent, int delta, int[] queryEntities) {
		// r is delta halved, rounded up: delta 4 gives 2, delta 5 gives 3.
		int r = (delta + 1) / 2;
		// Under PRN and PRN_1, a query entity farther than delta from another fails before any
		// walk.
		if (mode != PruningStrategy.BSC)
			for (int o : queryEntities)
				if (o != q && oracleAgent.queryDistance(q, o) > delta)
					throw new IllegalArgumentException("query entities " + q + " and " + o + " are too far apart");
		HashMap<Integer, ArrayList<Node>> map = new HashMap<Integer, ArrayList<Node>>();
		List<Node> level = new ArrayList<Node>();
		// The root's father has id -1, which ends onPath.
		level.add(new Node(q, 0, new Node(-1)));
		for (int l = 0; !level.isEmpty(); l++) {
			List<Node> next = new ArrayList<Node>();
			for (Node n : level) {
				int far = 0;
				// Under BSC far stays 0, and as l never passes r, nothing is dropped.
				if (mode != PruningStrategy.BSC)
					for (int o : queryEntities)
						if (o != q)
							far = Math.max(far, oracleAgent.queryDistance(n.id, o));
				// With delta 4 (r 2), a vertex at depth 1 that is more than 3 from another query
				// entity is dropped, and its whole subtree with it.
				if (far > 2 * r - l)
					continue;
				// A vertex is recorded before it is expanded, so every kept prefix of a path is in
				// the map too.
				if (mode != PruningStrategy.PRN_1 || far <= r)
					map.computeIfAbsent(n.id, k -> new ArrayList<Node>()).add(n);
				// Vertices at depth r are not expanded, so paths have at most r edges and the loop
				// ends after level r.
				if (l < r)
					for (int[] record : graphAgent.getNeighborInfo(n.id))
						if (!onPath(n, record[0])) {
							Node son = new Node(record[0], record[1], n);
							n.sons.add(son);
							next.add(son);
						}
			}
			level = next;
		}
		return map;
	}

	private static boolean onPath(Node n, int id) {
		for (; n.id != -1; n = n.father)
			if (n.id == id)
				return true;
		return false;
	}
}
