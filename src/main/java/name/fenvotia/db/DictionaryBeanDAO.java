/*
 * Reads the dic table, which maps between numeric ids, uris and labels, opening a fresh connection
 * for each call. Every method returns null both when nothing matches and on an exception, so
 * callers such as DBAgent test for null instead of catching errors.
 */
package name.fenvotia.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.lang.StringEscapeUtils;

public class DictionaryBeanDAO {

	/**
	 * Like the uri overload, returns null when no row matches or the query fails.
	 */
	public static DictionaryBean loadDictionaryBean(Integer id){
	       // 结果构造    
    	DictionaryBean result = new DictionaryBean();
    	try (Connection conn = DbUtils.newInstance().getConnectin()) {
			//查询sql
			PreparedStatement pstmt = conn.prepareStatement("select `uri` from `dic` where `id`=?");
			pstmt.setInt(1, id);
			ResultSet rs = pstmt.executeQuery();
			if(rs.next()) {
				String uri = rs.getString(1);
				uri = StringEscapeUtils.unescapeJava(uri);
				result.setId(id);
				result.setUri(uri);
			}
			rs.close();
			pstmt.close();
			conn.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// When no row was found the uri is still unset, and that is the signal to return null
		// instead of an empty bean.
		if(result.getUri() == null){
			return null;
		}
    	return result;
       
    }
	
	/**
	 * Returns null both when no row matches and on any exception.
	 */
	public static DictionaryBean loadDictionaryBean(String uri){
		// 结果构造    
	    DictionaryBean result = new DictionaryBean();
	    try (Connection conn = DbUtils.newInstance().getConnectin()) {
			//查询sql
			PreparedStatement pstmt = conn.prepareStatement("select `uri`,`id` from `dic` where `uri`=?");
			pstmt.setString(1, uri);
			ResultSet rs = pstmt.executeQuery();
			while(rs.next()) {
				String uriGet = rs.getString(1);
				// Only a row whose uri equals the argument exactly is taken, and the first such
				// row ends the loop. The result keeps the argument as its uri, not the stored
				// text.
				if(uriGet.equals(uri)){
					int id = rs.getInt(2);
					result.setId(id);
					result.setUri(uri);
					break;
				}
			}
			rs.close();
			pstmt.close();
			conn.close();
		} catch (Exception e) {
			return null;
		}
	    if(result.getUri() == null){
	    	return null;
	    }
	    return result;
	}
	
	public static String loadLabel(String uri){
		String label = null;
		try (Connection conn = DbUtils.newInstance().getConnectin()) {
			//查询sql
			PreparedStatement pstmt = conn.prepareStatement("select `uri`,`label` from `dic` where `uri`=?");
			pstmt.setString(1, uri);
			ResultSet rs = pstmt.executeQuery();
			while(rs.next()) {
				String uriGet = rs.getString(1);
				// As in the uri lookup, the first row whose uri is exactly equal supplies the
				// label; with no such row, or on an exception, the label stays null.
				if(uriGet.equals(uri)){
					label = rs.getString(2);
					break;
				}
			}
			rs.close();
			pstmt.close();
			conn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return label;
	}
	
	
	
}
