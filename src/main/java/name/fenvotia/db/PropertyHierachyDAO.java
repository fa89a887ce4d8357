/*
 * Looks up the super-properties recorded for a predicate in the property_hierachy table.
 */
package name.fenvotia.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class PropertyHierachyDAO {
	public static List<String> loadSuperProperties(String predicate) {
		// Null or empty input returns null without a query, and so does any exception, while a
		// predicate with no rows gives an empty list; callers have to tell these two outcomes
		// apart.
		if (predicate == null || "".equals(predicate)) {
			return null;
		}
		try (Connection conn = DbUtils.newInstance().getConnectin()) {
			// 查询sql
			PreparedStatement pstmt = conn
					.prepareStatement("SELECT `superProperty` FROM `property_hierachy` where `predicate`=?;");
			pstmt.setString(1, predicate);
			ResultSet rs = pstmt.executeQuery();
			List<String> superProperties = new ArrayList<String>();
			while (rs.next()) {
				String s = rs.getString(1);
				superProperties.add(s);
			}
			rs.close();
			pstmt.close();
			conn.close();
			return superProperties;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
