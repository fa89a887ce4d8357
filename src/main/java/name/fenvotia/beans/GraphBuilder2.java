/*
 * Loads the same kind of directed multigraph with integer vertices as GraphBuilder. The source is
 * either a graph.txt file (on disk or on the classpath) or the `graph` database table. Its static
 * graph is separate from GraphBuilder's, so the two classes can hold different graphs at once.
 * Within this class, the first build call decides the content, and later calls return the cached
 * instance whatever arguments they pass. Self-loops are skipped. Read or parse failures print a
 * trace and exit, so neither public method declares checked exceptions.
 */
package name.fenvotia.beans;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import name.fenvotia.db.DbUtils;

import org.jgrapht.graph.DirectedMultigraph;

public class GraphBuilder2 {

	/**
	 * Null until the first build, then never replaced.
	 */
	private static DirectedMultigraph<Integer, IntegerEdge> graph;

	/**
	 * @param graphFileName
	 *            directory where graph.txt is located
	 * @return directed graph
	 */
	public static DirectedMultigraph<Integer, IntegerEdge> build(String graphFileName) {

		return build(graphFileName, true);

	}
	
	/**
	 * build graph from the database
	 * **/
	public static DirectedMultigraph<Integer, IntegerEdge> buildFromDataBase() {

		if (graph == null) {
			graph = new DirectedMultigraph<Integer, IntegerEdge>(IntegerEdge.class);
			try {
				// Any SQL failure is caught below and ends the run.
				Connection conn = DbUtils.newInstance().getConnectin();
				PreparedStatement pstmt = conn
						.prepareStatement("SELECT `source_id`,`target_id`,`edge_cate_id` FROM `graph`;");
				ResultSet rs = pstmt.executeQuery();
				while (rs.next()) {
					int subject = rs.getInt(1);
					int object = rs.getInt(2);
					int edge = rs.getInt(3);
					// self-loops are skipped
					if (subject == object)
						continue;

					// Vertices must exist before addEdge, or jgrapht rejects the edge.
					if (!graph.containsVertex(subject)) {
						graph.addVertex(subject);
					}

					if (!graph.containsVertex(object)) {
						graph.addVertex(object);
					}
					// The multigraph type permits more than one edge between the same ordered pair
					// of vertices.
					graph.addEdge(subject, object, new IntegerEdge(subject, object, edge));
				}
				rs.close();
				pstmt.close();
				conn.close();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Incorrect graph input");
				System.exit(1);
			}
		}
		return graph;

	}

	/**
	 * fromExternal chooses a disk directory (true) or a classpath location (false).
	 */
	public static DirectedMultigraph<Integer, IntegerEdge> build(String graphFileName, boolean fromExternal) {

		if (graph == null) {
			graph = new DirectedMultigraph<Integer, IntegerEdge>(IntegerEdge.class);
			try {
				// A missing file, a bad number or a read error ends the run here, as in GraphBuilder.
				InitalGraph(graph, graphFileName, fromExternal);
			} catch (NumberFormatException | IOException e) {
				e.printStackTrace();
				System.out.println("Incorrect graph input");
				System.exit(1);
			}
		}
		return graph;

	}

	private static void InitalGraph(DirectedMultigraph<Integer, IntegerEdge> g, String file, boolean fromExternal)
			throws IOException {

		InputStream ifs = null;
		if (!fromExternal) {
			// Resolved through GraphBuilder's class, which shares this package, so relative names
			// resolve the same way in both builders.
			ifs = GraphBuilder.class.getResourceAsStream(file + "/graph.txt");
			if (ifs == null)
				throw new FileNotFoundException(file + "/graph.txt");

		} else {
			ifs = new FileInputStream(new File(file + "/graph.txt"));
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(ifs));
		String sr = null;
		try {
			// each line: source target edge, separated by spaces
			while ((sr = reader.readLine()) != null) {
				// Runs of spaces separate fields: "5 9   1" gives source 5, target 9, category 1.
				// Tabs are not separators.
				String[] temp = sr.split(" +");

				int subject = Integer.parseInt(temp[0]);
				int object = Integer.parseInt(temp[1]);
				int edge = Integer.parseInt(temp[2]);
				if (subject == object)
					continue;

				if (!g.containsVertex(subject)) {
					g.addVertex(subject);
				}

				if (!g.containsVertex(object)) {
					g.addVertex(object);
				}
				g.addEdge(subject, object, new IntegerEdge(subject, object, edge));
			}
		} finally {
			// Runs on normal end and on any exception from parsing, so the stream is released
			// either way.
			reader.close();
		}

	}
}
