/*
 * Collects every class recorded for an instance in the instance_type table into one bean.
 */
package name.fenvotia.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

public class InstanceTypeBeanDAO {
	
	public static InstanceTypeBean loadInstanceTypeBean(String uri){
		InstanceTypeBean result = new InstanceTypeBean();
		// A HashSet drops repeated class values and keeps no row order; an instance with no rows
		// gets an empty set.
		Set<String> types = new HashSet<String>();
		try (Connection conn = DbUtils.newInstance().getConnectin()) {
			//查询sql
			PreparedStatement pstmt = conn.prepareStatement("select `class` from `instance_type` where `instance`=?");
			pstmt.setString(1, uri);
			ResultSet rs = pstmt.executeQuery();
			while(rs.next()) {
				String type = rs.getString(1);
				types.add(type);
			}
			rs.close();
			pstmt.close();
			conn.close();
			result.setInstance(uri);
			result.setTypes(types);
			return result;
		} catch (Exception e) {
		}
    	// Reached only after an exception, with neither instance nor types set on the bean.
    	return result;
		
	}
}
