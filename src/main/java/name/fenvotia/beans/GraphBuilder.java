/*
 * Builds one shared jgrapht directed multigraph with integer vertices and IntegerEdge edges. The
 * input is either a graph.txt file or the `graph` database table, and each record gives a source,
 * a target and an edge category. The first build call fills the static field. Every later call to
 * either method returns that same graph and ignores its arguments. Self-loops are dropped, and
 * vertices are added on first sight. Any failure while reading prints a stack trace and ends the
 * JVM with status 1, so callers never get an exception or a partial graph back.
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

public class GraphBuilder {

	/**
	 * Shared by both build paths, so only the first source loaded is ever used.
	 */
	private static DirectedMultigraph<Integer, IntegerEdge> graph;

	/**
	 * @param graphFileName directory where graph.txt is located
	 * @return directed graph
	 * @throws NumberFormatException
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static DirectedMultigraph<Integer, IntegerEdge> build(String graphFileName)
			throws NumberFormatException, FileNotFoundException, IOException {

		// Reads from the file system, not the classpath.
		return build(graphFileName, true);

	}
	
	/** 
	 * build graph from the database
	 * **/
	public static DirectedMultigraph<Integer, IntegerEdge> buildFromDataBase()
			throws NumberFormatException, FileNotFoundException, IOException {

		if (graph == null) {
			graph = new DirectedMultigraph<Integer, IntegerEdge>(IntegerEdge.class);
			try {
				
				// Columns 1 to 3 of each row map to source, target and edge category, in that
				// order.
				Connection conn = DbUtils.newInstance().getConnectin();
				PreparedStatement pstmt = conn
						.prepareStatement("SELECT `source_id`,`target_id`,`edge_cate_id` FROM `graph`;");
				ResultSet rs = pstmt.executeQuery();
				while(rs.next()){
					int subject = rs.getInt(1);
					int object = rs.getInt(2);
					int edge = rs.getInt(3);
					// self-loops are skipped
					if (subject == object)
						continue;

					// Both endpoints must already be vertices before addEdge, or jgrapht throws
					// IllegalArgumentException.
					if (!graph.containsVertex(subject)) {
						graph.addVertex(subject);
					}

					if (!graph.containsVertex(object)) {
						graph.addVertex(object);
					}
					graph.addEdge(subject, object, new IntegerEdge(subject,object,edge));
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
	 * With fromExternal true, the name is a file-system directory. With false, it is a classpath
	 * location resolved by GraphBuilder.class.
	 */
	public static DirectedMultigraph<Integer, IntegerEdge> build(String graphFileName, boolean fromExternal) {

		if (graph == null) {
			graph = new DirectedMultigraph<Integer, IntegerEdge>(IntegerEdge.class);
			try {
				InitalGraph(graph, graphFileName, fromExternal);
			} catch (NumberFormatException | IOException e) {
				e.printStackTrace();
				System.out.println("Incorrect graph input");
				System.exit(1);
			}
		}
		return graph;

	}

	private static void InitalGraph(DirectedMultigraph<Integer, IntegerEdge> g, String file,
			boolean fromExternal) throws NumberFormatException, IOException, FileNotFoundException {

		InputStream ifs = null;
		if (!fromExternal) {
			// Resolved against this class, so a relative name is taken from its package; a missing
			// resource fails as a missing file does.
			ifs = GraphBuilder.class.getResourceAsStream(file + "/graph.txt");
			if (ifs == null)
				throw new FileNotFoundException(file + "/graph.txt");

		} else {
			ifs = new FileInputStream(new File(file + "/graph.txt"));
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(ifs));
		String sr = null;
		// each line: source target edge, separated by spaces
		while ((sr = reader.readLine()) != null) {
			// Splits on runs of spaces, so "3  7 2" gives 3, 7, 2. A blank line or a leading space
			// leaves an empty first token, and parseInt then fails. A line with fewer than three
			// tokens throws ArrayIndexOutOfBoundsException, which the caller's catch does not
			// handle.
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
			g.addEdge(subject, object, new IntegerEdge(subject, object,edge));
		}
		reader.close();
	}
}
