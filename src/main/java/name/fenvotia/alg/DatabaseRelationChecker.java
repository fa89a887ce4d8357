package name.fenvotia.alg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import name.fenvotia.db.DbUtils;

/**
 * The relations of the dataset held in the database: the edge labels of its graph table. A
 * relation id counts in either sign.
 */
public class DatabaseRelationChecker implements RelationChecker {

	private Set<Integer> relations = new HashSet<Integer>();

	public DatabaseRelationChecker() throws Exception {
		Connection conn = DbUtils.newInstance().getConnectin();
		// Read once here; later changes to the table are not seen.
		PreparedStatement pstmt = conn.prepareStatement("SELECT DISTINCT `edge_cate_id` FROM `graph`;");
		ResultSet rs = pstmt.executeQuery();
		while (rs.next()) {
			relations.add(rs.getInt(1));
		}
		rs.close();
		pstmt.close();
		conn.close();
	}

	@Override
	public boolean isIdRelation(int id) {
		// Codes hold relations negated for edges walked backwards, so the sign is dropped.
		return relations.contains(Math.abs(id));
	}

	@Override
	public boolean isIdRelation(String id) {
		// A non-numeric id throws NumberFormatException.
		return isIdRelation(Integer.parseInt(id));
	}
}
