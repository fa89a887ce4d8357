package name.fenvotia;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import name.fenvotia.db.DbUtils;

/**
 * Small graphs for the tests, given as {source, target, relation} edges, written as graph.txt, as
 * an oracle file and into the database. The oracle index maps each vertex v to index v and rank v;
 * its label holds every vertex reachable from v with its BFS distance, itself included.
 */
public class TestData {

	public static void writeGraph(File dir, int[][] edges) throws Exception {
		try (PrintWriter w = new PrintWriter(new File(dir, "graph.txt"))) {
			for (int[] e : edges)
				w.println(e[0] + " " + e[1] + " " + e[2]);
		}
	}

	/** The BFS distances of the undirected graph from v, sorted by vertex. */
	public static TreeMap<Integer, Integer> bfs(int[][] edges, int v) {
		TreeMap<Integer, Integer> dist = new TreeMap<Integer, Integer>();
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		dist.put(v, 0);
		queue.add(v);
		while (!queue.isEmpty()) {
			int u = queue.poll();
			for (int[] e : edges) {
				for (int side = 0; side < 2; side++) {
					// Both ends are tried, so edge direction is ignored; a self-loop finds its
					// vertex already set.
					if (e[side] == u && !dist.containsKey(e[1 - side])) {
						dist.put(e[1 - side], dist.get(u) + 1);
						queue.add(e[1 - side]);
					}
				}
			}
		}
		return dist;
	}

	private static int maxId(int[][] edges) {
		// Starting at 0 makes n at least 1, so index 0 always exists, and it is -1 unless an edge
		// touches 0.
		int max = 0;
		for (int[] e : edges)
			max = Math.max(max, Math.max(e[0], e[1]));
		return max;
	}

	private static boolean holds(int[][] edges, int v) {
		for (int[] e : edges)
			if (e[0] == v || e[1] == v)
				return true;
		return false;
	}

	/** graph map, rank and inv arrays, as 4-byte big-endian ints. */
	public static byte[][] mappingArrays(int[][] edges) throws Exception {
		int n = maxId(edges) + 1;
		ByteArrayOutputStream[] out = { new ByteArrayOutputStream(), new ByteArrayOutputStream(),
				new ByteArrayOutputStream() };
		DataOutputStream map = new DataOutputStream(out[0]), rank = new DataOutputStream(out[1]),
				inv = new DataOutputStream(out[2]);
		for (int v = 0; v < n; v++) {
			// Vertices on no edge map to -1; rank and inv are the identity.
			map.writeInt(holds(edges, v) ? v : -1);
			rank.writeInt(v);
			inv.writeInt(v);
		}
		return new byte[][] { out[0].toByteArray(), out[1].toByteArray(), out[2].toByteArray() };
	}

	/** The label list of v in the oracle_index blob layout. */
	public static byte[] label(int[][] edges, int v) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		// An unmapped vertex gets an empty label. Entries come sorted by vertex from the TreeMap:
		// for the DatabaseLayerTest edges, vertex 6 gives (1,4) (2,3) (3,2) (4,1) (6,0) (7,1),
		// which is 30 bytes.
		if (holds(edges, v)) {
			for (java.util.Map.Entry<Integer, Integer> e : bfs(edges, v).entrySet()) {
				dos.writeInt(e.getKey());
				dos.writeByte(e.getValue());
			}
		}
		return out.toByteArray();
	}

	/** Writes dir/oracle in the format DefaultOracle.LoadIndex reads. */
	public static void writeOracle(File dir, int[][] edges) throws Exception {
		int n = maxId(edges) + 1;
		byte[][] arrays = mappingArrays(edges);
		try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(new File(dir, "oracle")))) {
			// Only the graph map and rank go to the file, each after its length n; inv is stored
			// only in the database.
			for (int a = 0; a < 2; a++) {
				dos.writeInt(n);
				dos.write(arrays[a]);
			}
			// There is one label list per index up to n - 1, empty ones included, so list i
			// belongs to vertex i under the identity rank.
			dos.writeInt(n);
			for (int v = 0; v < n; v++) {
				byte[] label = label(edges, v);
				dos.writeInt(label.length);
				dos.write(label);
			}
		}
	}

	public static void execute(String sql, Object... values) throws Exception {
		// The connection closes after each statement, and the statement closes with it.
		try (Connection conn = DbUtils.newInstance().getConnectin()) {
			PreparedStatement pstmt = conn.prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				pstmt.setObject(i + 1, values[i]);
			pstmt.execute();
		}
	}

	/** The connections the server holds open, this one included. */
	public static int connections() throws Exception {
		try (Connection conn = DbUtils.newInstance().getConnectin()) {
			// A MySQL status variable; column 2 holds its value.
			ResultSet rs = conn.createStatement().executeQuery("SHOW STATUS LIKE 'Threads_connected'");
			rs.next();
			return rs.getInt(2);
		}
	}

	/** Replaces the graph, the triples and the oracle index in the database with these edges. */
	public static void loadDatabase(int[][] edges) throws Exception {
		// All four tables are emptied first, so earlier rows cannot mix with these edges.
		for (String table : new String[] { "id_full_association", "graph", "oracle_mapping_arrays", "oracle_index" })
			execute("DELETE FROM `" + table + "`");
		for (int[] e : edges) {
			// id_full_association takes source, relation, target, unlike graph, which takes
			// source, target, relation.
			execute("INSERT INTO `id_full_association` VALUES (?,?,?)", e[0], e[2], e[1]);
			execute("INSERT INTO `graph` VALUES (?,?,?)", e[0], e[1], e[2]);
		}
		byte[][] arrays = mappingArrays(edges);
		String[] names = { "oracle_graph_map", "oracle_rank", "oracle_inv" };
		for (int a = 0; a < 3; a++)
			execute("INSERT INTO `oracle_mapping_arrays` VALUES (?,?)", names[a], arrays[a]);
		List<Integer> vertices = new ArrayList<Integer>();
		// Only vertices on some edge get an oracle_index row; the rest are -1 in the graph map.
		for (int v = 0; v <= maxId(edges); v++)
			if (holds(edges, v))
				vertices.add(v);
		for (int v : vertices)
			execute("INSERT INTO `oracle_index` VALUES (?,?)", v, label(edges, v));
	}
}
