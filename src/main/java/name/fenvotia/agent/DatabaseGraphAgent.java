/*
 * Reads a node's neighbours from the id_full_association table as [neighbour, predicate] pairs. It
 * runs one query for edges where the node is the object and a second for edges where it is the
 * subject, and puts both sets in one list.
 */
package name.fenvotia.agent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import name.fenvotia.db.DbUtils;

public class DatabaseGraphAgent extends AbstractGraphAgent {

	@Override
	public List<int[]> getNeighborInfo(Integer id) {
		List<int[]> result = new ArrayList<int[]>();

		// Try-with-resources closes the connection even if a query throws. On any exception the
		// method prints it and returns null rather than a partial list.
		try (Connection conn = DbUtils.newInstance().getConnectin()) {
			PreparedStatement pstmt = conn
					.prepareStatement("SELECT `subject`,`predicate` FROM `id_full_association` where `object`=?;");
			pstmt.setInt(1, id);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				int[] info = new int[2];
				info[0] = rs.getInt(1);
				// Incoming edges get a negated predicate so the sign shows direction. A row with
				// subject 5 and predicate 3 yields [5, -3].
				info[1] = -rs.getInt(2);
				result.add(info);
			}
			rs.close();
			pstmt.close();

			pstmt = conn
					.prepareStatement("SELECT `object`,`predicate` FROM `id_full_association` where `subject`=?;");
			pstmt.setInt(1, id);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				int[] info = new int[2];
				info[0] = rs.getInt(1);
				// Outgoing edges keep the predicate positive.
				info[1] = rs.getInt(2);
				result.add(info);
			}
			rs.close();
			pstmt.close();

			conn.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Times 1000 lookups of random ids and prints the total elapsed milliseconds.
	 */
	public static void main(String[] args) {
		DatabaseGraphAgent graphAgent = new DatabaseGraphAgent();
		Random rand = new Random();
		long totalLoad = 0;
		int loopTimes = 1000;

		long start = System.currentTimeMillis();
		for (int i = 0; i < loopTimes; i++) {
			graphAgent.getNeighborInfo(rand.nextInt(5356353) + 660);
		}
		totalLoad = System.currentTimeMillis() - start;
		System.out.println(totalLoad + "ms");
	}
}
