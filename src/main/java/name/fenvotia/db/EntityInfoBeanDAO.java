/*
 * Loads display details and wiki-link mappings from the entity_info table, using one connection
 * per call. Any exception is swallowed, so callers get an empty or partly filled bean, or a null
 * uri, instead of an error.
 */
package name.fenvotia.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import name.fenvotia.beans.EntityInfoBean;

import org.apache.commons.lang.StringEscapeUtils;

public class EntityInfoBeanDAO {

	public static EntityInfoBean loadEntityInfoBean(final String uri) {
		// 结果构造
		final EntityInfoBean result = new EntityInfoBean();
		try (Connection conn = DbUtils.newInstance().getConnectin()) {
			// 查询sql
			final PreparedStatement pstmt = conn
					.prepareStatement("SELECT `image`,`comments`,`wikipage` FROM `entity_info` where `uri`=?;");
			pstmt.setString(1, uri);
			final ResultSet rs = pstmt.executeQuery();
			if (rs.next()) {
				final String img = rs.getString(1);
				final String comments = rs.getString(2);
				final String wikipage = rs.getString(3);
				result.setImg(img.substring(1, img.length() - 1));
				result.setTitle(StringEscapeUtils.escapeJava(comments));
				result.setLink(wikipage.substring(1, wikipage.length() - 1));

				// The try closes the connection, and with it these, on every other path too.
				rs.close();
				pstmt.close();
				conn.close();
			}
		} catch (final Exception e) {
		}
		return result;

	}

	public static String loadUriViaWikiLink(final String wikiLink) {
		String result = null;
		try (Connection conn = DbUtils.newInstance().getConnectin()) {
			// 查询sql
			final PreparedStatement pstmt = conn
					.prepareStatement("SELECT `uri`,`wikipage` FROM `entity_info` where `wikipage`=?;");
			pstmt.setString(1, wikiLink);
			final ResultSet rs = pstmt.executeQuery();
			// The loop does not stop at a match, so when several rows carry exactly this wikipage
			// the uri of the last one is returned.
			while (rs.next()) {
				final String uri = rs.getString(1);
				final String wikipage = rs.getString(2);

				if (wikipage.equals(wikiLink)) {
					result = uri;
				}
			}
			rs.close();
			pstmt.close();
			conn.close();
		} catch (final Exception e) {
			return result;
		}
		return result;
	}
}
