/*
 * Loads the default configuration after putting relations 100 and 101 in the database. It checks
 * the directory and thing id, and that the relation checker accepts those ids with either sign and
 * as strings. A missing configuration name gives null.
 */
package name.fenvotia.alg;

import static org.junit.Assert.*;

import org.junit.Test;

import name.fenvotia.TestData;

public class ConfigurationTest {

	@Test
	public void loadsSettingsOrNullForAMissingFile() throws Exception {
		TestData.loadDatabase(new int[][] { { 1, 2, 100 }, { 2, 3, 101 } });
		Configuration conf = Configuration.loadConf();
		assertEquals("data", conf.getDirPath());
		assertEquals(0, conf.getThingId());
		RelationChecker c = conf.getRelationChecker();
		assertTrue(c.isIdRelation(100) && c.isIdRelation(-101) && c.isIdRelation("101") && c.isIdRelation("-100"));
		assertFalse(c.isIdRelation(1) || c.isIdRelation(-2) || c.isIdRelation("3") || c.isIdRelation(102));
		assertNull(Configuration.loadConf("Missing"));
	}
}
