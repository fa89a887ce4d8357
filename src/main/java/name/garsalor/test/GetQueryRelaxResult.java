/*
 * Prepares and runs query relaxation for one stored news query. It reads that query's entity
 * scores from the database, resolves the given URIs to entity ids, and builds weighted KGEntity
 * objects. It then hands them to QueryRelaxCentOPT with delta 4 and returns its result.
 */
package name.garsalor.test;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import name.garsalor.beans.KGEntity;
import name.garsalor.qrel.IQueryRelaxCent;
import name.garsalor.qrel.QueryRelaxCentOPT;
import name.fenvotia.agent.MemoryGraphAgent;
import name.fenvotia.agent.MemoryOracleAgent;
import name.fenvotia.db.DbUtils;

public class GetQueryRelaxResult {

	/**
	 * For demo: reads the query from database 'newsir'
	 */
	public static int[] getQrelResult(MemoryGraphAgent graphAgent,
			MemoryOracleAgent oracleAgent, int id, String[] queryUris,
			String[] specUris) throws Exception {

		// These are static fields, so setting them changes the connection settings for every later
		// DbUtils user. The system properties newsir.password, newsir.username and newsir.url
		// point them elsewhere.
		DbUtils.password = System.getProperty("newsir.password", "PASSWORD_PLACEHOLDER");
		DbUtils.username = System.getProperty("newsir.username", "root");
		DbUtils.url = System.getProperty("newsir.url", "jdbc:mysql://203.0.113.10:3306/newsir?autoReconnect=true");
		DbUtils dbUtils = DbUtils.newInstance();
		Connection conn = dbUtils.getConnectin();

		Map<Integer, Double> entityIdScoreMap = new HashMap<>();
		// entity_score holds entries separated by commas or semicolons, each an id and a score
		// separated by a space. For example, "12 0.5;40 1.2" maps 12 to 0.5 and 40 to 1.2.
		String sql = "select entity_score from chosen_news_query where id=" + id;
		PreparedStatement psmt = conn.prepareStatement(sql);
		ResultSet rs = psmt.executeQuery();
		// The return of next() is not checked, so an unknown id makes getString throw.
		rs.next();
		String[] temp = rs.getString(1).split(",|;");
		for (String t : temp) {
			String[] entityScores = t.split(" ");
			int entity = Integer.parseInt(entityScores[0]);
			double score = Double.parseDouble(entityScores[1]);
			entityIdScoreMap.put(entity, score);
		}

		Map<String, Integer> uriIdMap = new HashMap<>();
		for (String uri : queryUris) {
			// Plain names are wrapped into the full DBpedia resource URI in angle brackets, the
			// form looked up in dic.
			String totalUri = "<http://dbpedia.org/resource/" + uri + ">";

			sql = "select id from dic where uri=?";
			psmt = conn.prepareStatement(sql);
			psmt.setString(1, totalUri);
			rs = psmt.executeQuery();
			rs.next();
			int entityId = rs.getInt(1);
			uriIdMap.put(uri, entityId);
		}
		conn.close();
		
		// construct query entities
		KGEntity[] queryEntities = new KGEntity[queryUris.length];
		for (int i = 0; i < queryEntities.length; i++) {
			String uri = queryUris[i];
			int entityId = uriIdMap.get(uri);
			// Unboxing throws NullPointerException if a query URI's id has no score in
			// entity_score.
			double score = entityIdScoreMap.get(entityId);
			queryEntities[i] = new KGEntity(entityId, score);
		}

		// construct specific entities
		int[] specificEntities = null;
		// Spec URIs must also appear among the query URIs, because uriIdMap holds only those. A
		// null specUris is passed on as null.
		if (specUris != null) {
			specificEntities = new int[specUris.length];
			for (int i = 0; i < specificEntities.length; i++) {
				String uri = specUris[i];
				specificEntities[i] = uriIdMap.get(uri);
			}
		}

		IQueryRelaxCent qrel = new QueryRelaxCentOPT();
		// Delta is fixed at 4, and the relaxer's array is returned as is.
		return qrel.relaxQuery(graphAgent, oracleAgent, 4,
				queryEntities, specificEntities);
	}
}
