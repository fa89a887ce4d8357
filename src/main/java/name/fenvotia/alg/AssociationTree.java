package name.fenvotia.alg;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import name.fenvotia.beans.IntegerEdge;
import name.fenvotia.beans.TimeCounter;

import org.jgrapht.Graphs;
import org.jgrapht.UndirectedGraph;

/**
 * An association: a tree whose leaves are query entities, kept as its canonical code.
 */
public class AssociationTree {

	private List<Integer> canonicalCode;
	private Set<Integer> queryEntities;

	private AssociationTree(List<Integer> canonicalCode, Set<Integer> queryEntities) {
		this.canonicalCode = canonicalCode;
		this.queryEntities = queryEntities;
	}

	/**
	 * Returns null unless graph is a tree holding every query entity, with only query entities as
	 * leaves and a diameter of at most delta.
	 */
	public static AssociationTree newInstance(TimeCounter tc, AssociationNode.NodeConstructStrategy strategy,
			UndirectedGraph<Integer, IntegerEdge> graph, int delta, int... queryEntities) {
		long start = System.currentTimeMillis();
		Set<Integer> qe = new HashSet<Integer>();
		// The least query entity is the root, so the root does not depend on the order the
		// entities are passed in.
		int root = Integer.MAX_VALUE;
		for (int q : queryEntities) {
			qe.add(q);
			root = Math.min(root, q);
		}
		boolean valid = isAssociation(graph, delta, qe, root);
		long checked = System.currentTimeMillis();
		// Check time is counted whether or not the graph passes.
		tc.checkTime += checked - start;
		if (!valid)
			return null;
		// ANVANCED: siblings are ordered with the entities but the query entities masked first,
		// so that codes whose entities are replaced by types stay aligned
		AssociationNode node = build(graph, root, null);
		// Only the order of siblings depends on qe; the stored code keeps every label.
		node.sort(qe);
		AssociationTree tree = new AssociationTree(node.code(null), qe);
		tc.constructTime += System.currentTimeMillis() - checked;
		return tree;
	}

	private static boolean isAssociation(UndirectedGraph<Integer, IntegerEdge> graph, int delta, Set<Integer> qe,
			int root) {
		int n = graph.vertexSet().size();
		// n - 1 edges alone also allow a cycle in one part beside a separate part; connectivity
		// (far[0] == n below) rules that out.
		if (graph.edgeSet().size() != n - 1 || !graph.vertexSet().containsAll(qe))
			return false;
		for (int v : graph.vertexSet())
			if (graph.degreeOf(v) == 1 && !qe.contains(v))
				return false;
		int[] far = farthest(graph, root);
		// In a tree the vertex farthest from any start ends a longest path, so a second search
		// from it gives the diameter: for the path 1-10-2, the search from 1 ends at 2, and the
		// one from 2 gives 2.
		return far[0] == n && farthest(graph, far[1])[2] <= delta;
	}

	/**
	 * Breadth first from source: {vertices reached, the last one, its distance}.
	 */
	private static int[] farthest(UndirectedGraph<Integer, IntegerEdge> graph, int source) {
		Map<Integer, Integer> dist = new HashMap<Integer, Integer>();
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		dist.put(source, 0);
		queue.add(source);
		int v = source;
		while (!queue.isEmpty()) {
			v = queue.poll();
			for (IntegerEdge e : graph.edgesOf(v)) {
				int u = Graphs.getOppositeVertex(graph, e, v);
				if (!dist.containsKey(u)) {
					dist.put(u, dist.get(v) + 1);
					queue.add(u);
				}
			}
		}
		// Breadth first polls vertices in order of distance, so the last one polled is among the
		// farthest.
		return new int[] { dist.size(), v, dist.get(v) };
	}

	private static AssociationNode build(UndirectedGraph<Integer, IntegerEdge> graph, int v, IntegerEdge from) {
		AssociationNode node = new AssociationNode(v, false);
		for (IntegerEdge e : graph.edgesOf(v))
			if (e != from) {
				// The relation is negative when the edge is walked against its direction, as in
				// getNeighborInfo records.
				AssociationNode relation = new AssociationNode(e.getSource() == v ? e.getRelation()
						: -e.getRelation(), true);
				relation.children.add(build(graph, Graphs.getOppositeVertex(graph, e, v), e));
				node.children.add(relation);
			}
		return node;
	}

	public List<Integer> getCanonicalCode() {
		return canonicalCode;
	}

	/**
	 * The least code of the tree with every label but $ and the query entities masked.
	 */
	public List<Integer> getSubgroupKey() {
		return getSubgroupKey(null);
	}

	/**
	 * As getSubgroupKey(), but the labels checker takes for relations keep their value.
	 */
	public List<Integer> getSubgroupKey(RelationChecker checker) {
		// Masking can reorder siblings, so the masked code is rebuilt and sorted again.
		return AssociationNode.getSchemaMinimalCodeViaShifting(AssociationNode
				.constructViaCanonicalCode(AssociationNode.mask(canonicalCode, queryEntities, checker)));
	}
}
