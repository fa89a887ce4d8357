/*
 * Checks that GetQueryRelaxResult.getQrelResult, given query 9071 in the newsir schema, gives the
 * same ids as QueryRelaxCentOPT.relaxQuery run on the entities directly. Both are tried with no
 * kept entity and with E1 kept. The newsir connection settings are passed as system properties.
 * DbUtils' static settings are saved first and restored in finally, whatever the test does.
 */
package name.garsalor.test;

import static org.junit.Assert.*;

import org.junit.Test;

import name.fenvotia.TestData;
import name.fenvotia.db.DbUtils;
import name.garsalor.qrel.QueryRelaxCentOPT;
import name.garsalor.qrel.QueryRelaxCentOPTTest;

public class GetQueryRelaxResultTest {

	@Test
	public void readsTheQueryFromNewsir() throws Exception {
		String url = DbUtils.url, user = DbUtils.username, pass = DbUtils.password;
		try {
			TestData.execute("DELETE FROM newsir.chosen_news_query WHERE id=9071");
			TestData.execute("DELETE FROM newsir.dic WHERE id IN (1,5,7,9)");
			// Holds ids 1, 5, 7, 9, each followed by the weight q() gives it: 2, 1, 3, 10.
			TestData.execute("INSERT INTO newsir.chosen_news_query VALUES (9071,'1 2,5 1;7 3,9 10')");
			for (int id : new int[] { 1, 5, 7, 9 })
				TestData.execute("INSERT INTO newsir.dic VALUES (?,?)", id, "<http://dbpedia.org/resource/E" + id + ">");
			System.setProperty("newsir.url", "jdbc:mysql://localhost:3306/newsir?useSSL=false&allowPublicKeyRetrieval=true");
			System.setProperty("newsir.username", "kgassociation");
			System.setProperty("newsir.password", "kgassociation");
			QueryRelaxCentOPTTest.agents();
			String[] uris = { "E1", "E5", "E7", "E9" };
			QueryRelaxCentOPT r = new QueryRelaxCentOPT();
			int[] expected = r.relaxQuery(QueryRelaxCentOPTTest.graph, QueryRelaxCentOPTTest.oracle, 4,
					QueryRelaxCentOPTTest.q(1, 5, 7, 9), null);
			// {5,7} weighs 1 + 3 = 4, the heaviest set within delta 4.
			assertArrayEquals(new int[] { 5, 7 }, expected);
			assertArrayEquals(expected, GetQueryRelaxResult.getQrelResult(QueryRelaxCentOPTTest.graph,
					QueryRelaxCentOPTTest.oracle, 9071, uris, null));
			expected = r.relaxQuery(QueryRelaxCentOPTTest.graph, QueryRelaxCentOPTTest.oracle, 4,
					QueryRelaxCentOPTTest.q(1, 5, 7, 9), new int[] { 1 });
			// Keeping 1 excludes 7, which is six from 1, leaving {1,5}.
			assertArrayEquals(new int[] { 1, 5 }, expected);
			assertArrayEquals(expected, GetQueryRelaxResult.getQrelResult(QueryRelaxCentOPTTest.graph,
					QueryRelaxCentOPTTest.oracle, 9071, uris, new String[] { "E1" }));
		} finally {
			DbUtils.url = url;
			DbUtils.username = user;
			DbUtils.password = pass;
		}
	}
}
