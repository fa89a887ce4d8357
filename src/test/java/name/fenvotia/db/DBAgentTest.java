/*
 * Checks DBAgent's look-ups against rows written straight into the tables. It covers id and URI
 * mapping with its cache, types, entity info, labels and the property hierarchy. fill() empties
 * the four tables once and inserts the fixture. Both tests use the singleton agent from
 * getInstance.
 */
package name.fenvotia.db;

import static name.fenvotia.TestData.execute;
import static org.junit.Assert.*;

import java.util.*;

import org.junit.*;

import name.fenvotia.TestData;
import name.fenvotia.beans.EntityInfoBean;

public class DBAgentTest {
	// A2 differs from A only in case: URIs compare exactly
	static final String A = "http://x/a", A2 = "http://x/A", B = "http://x/b";
	DBAgent agent = DBAgent.getInstance();

	@BeforeClass
	public static void fill() throws Exception {
		for (String t : new String[] { "dic", "instance_type", "entity_info", "property_hierachy" })
			execute("DELETE FROM `" + t + "`");
		execute("INSERT INTO dic VALUES (1,?,NULL),(2,?,NULL),(3,'http://x/caf\\\\u00e9',NULL),(4,'http://x/d','Label D')", A, B);
		// A has C2 twice, so getTypes must drop the duplicate; A2 must not pick up A's types.
		execute("INSERT INTO instance_type VALUES (?,'C1'),(?,'C2'),(?,'C2'),(?,'C3'),(?,'C4')", A, A, A, B, A2);
		// Image and link are stored in angle brackets, which the asserts below expect without.
		execute("INSERT INTO entity_info VALUES (?,'<http://i/a.png>','about a','<http://w/A>'),(?,'<i>','c','<http://w/B>'),(?,'<i>','about A2','<http://w/A2>')", A, B, A2);
		// p has two super properties, checked in order q, r; P differs from p only in case.
		execute("INSERT INTO property_hierachy VALUES ('p','q'),('p','r'),('q','s'),('P','t')");
	}

	@Test
	public void idAndUri() throws Exception {
		assertEquals(A, agent.getUri(1));
		assertEquals(Integer.valueOf(2), agent.getId(B));
		assertEquals("http://x/caf\u00e9", agent.getUri(3));
		assertNull(agent.getId("http://x/none"));
		// both look-ups cache under both keys: later look-ups need no row
		execute("DELETE FROM dic WHERE id<3");
		assertEquals(Integer.valueOf(1), agent.getId(A));
		assertEquals(B, agent.getUri(2));
		// a failed look-up is not cached: the id is found once the database answers again
		String url = DbUtils.url;
		// Nothing listens on port 1, so getUri(4) fails and returns null.
		DbUtils.url = "jdbc:mysql://localhost:1/kgassociation";
		String none = agent.getUri(4);
		DbUtils.url = url;
		assertNull(none);
		assertEquals("http://x/d", agent.getUri(4));
	}

	@Test
	public void typesInfoLabelAndHierarchy() throws Exception {
		assertEquals(new HashSet<>(Arrays.asList("C1", "C2")), agent.getTypes(A));
		assertEquals(Collections.singleton("C4"), agent.getTypes(A2));
		assertEquals(Collections.emptySet(), agent.getTypes("http://x/none"));
		EntityInfoBean info = agent.getEntityInfo(A);
		assertEquals("http://i/a.png", info.getImg());
		assertEquals("http://w/A", info.getLink());
		assertEquals("about a", info.getTitle());
		assertEquals("about A2", agent.getEntityInfo(A2).getTitle());
		// a look-up with no row closes its connection too; the server may still be ending the last one
		int open = TestData.connections();
		for (int i = 0; i < 10; i++)
			assertNull(agent.getEntityInfo("http://x/none" + i).getTitle());
		assertTrue(TestData.connections() <= open + 1);
		assertEquals(A, agent.getUriByWikiLink("http://w/A"));
		// The wiki link is matched with or without its angle brackets.
		assertEquals(B, agent.getUriByWikiLink("<http://w/B>"));
		assertNull(agent.getUriByWikiLink("http://w/C"));
		assertEquals("Label D", agent.getLabel("http://x/d"));
		assertNull(agent.getLabel("http://x/none"));
		assertEquals(Arrays.asList("q", "r"), agent.getSuperProperty("p"));
		// Matching is case-sensitive: P gives only t, not q and r.
		assertEquals(Collections.singletonList("t"), agent.getSuperProperty("P"));
		assertEquals(Collections.emptyList(), agent.getSuperProperty("s"));
	}
}
