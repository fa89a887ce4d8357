/*
 * Checks that the in-memory agents answer like their sources. The graph agent's neighbour lists
 * must equal the database agent's for every vertex of E, a small graph with parallel and reversed
 * edges. The oracle agent's distances must equal a breadth-first search, with 100 for unreachable
 * or unknown vertices. E is written to a temporary folder, and for the graph test also to the
 * database, before the agents are built.
 */
package name.fenvotia.agent;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import name.fenvotia.TestData;
import name.fenvotia.beans.DistanceCache;
import name.fenvotia.beans.GraphBuilder;
import name.fenvotia.oracle.DefaultOracleBuilder;

public class MemoryAgentTest {
	// parallel edges, both directions, two components {1..5,8} and {6,7}
	static final int[][] E = { { 1, 2, 10 }, { 1, 2, 11 }, { 3, 1, 12 }, { 2, 3, 10 }, { 4, 1, 13 }, { 1, 5, 11 },
			{ 6, 7, 10 }, { 5, 8, 12 } };
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void graphAgentGivesTheDatabaseRecords() throws Exception {
		File dir = tmp.newFolder();
		TestData.writeGraph(dir, E);
		TestData.loadDatabase(E);
		MemoryGraphAgent mem = new MemoryGraphAgent(GraphBuilder.build(dir.getPath()));
		DatabaseGraphAgent db = new DatabaseGraphAgent();
		for (int v = 1; v <= 8; v++) {
			List<int[]> l = mem.getNeighborInfo(v);
			assertFalse(l.isEmpty());
			assertArrayEquals(db.getNeighborInfo(v).toArray(), l.toArray());
		}
		// Vertex 99 is not in E, so the memory agent gives an empty list rather than failing.
		assertTrue(mem.getNeighborInfo(99).isEmpty());
	}

	@Test
	public void oracleAgentGivesBfsDistancesAndCaches() throws Exception {
		File dir = tmp.newFolder();
		TestData.writeOracle(dir, E);
		MemoryOracleAgent o = new MemoryOracleAgent(DefaultOracleBuilder.build(dir.getPath()));
		// Clearing first means the cache counts checked at the end come from this test's queries
		// alone.
		o.clearCache();
		for (int a = 1; a <= 8; a++)
			for (int b = 1; b <= 8; b++)
				assertEquals(a + "-" + b, (int) TestData.bfs(E, a).getOrDefault(b, 100), o.queryDistance(a, b));
		assertEquals(100, o.queryDistance(1, 6));
		// 8-5-1-4 is the shortest route, three edges.
		assertEquals(3, o.queryDistance(8, 4));
		assertEquals(100, o.queryDistance(0, 1));
		assertEquals(100, o.queryDistance(1, 99));
		// Both pairs were already asked in the loop, so (4,2) and (2,4) must come from the cache:
		// the oracle count stays put and the cache count grows by exactly two.
		int oracle = DistanceCache.oracleCount, cache = DistanceCache.cacheCount;
		assertEquals(2, o.queryDistance(4, 2));
		assertEquals(2, o.queryDistance(2, 4));
		assertEquals(oracle, DistanceCache.oracleCount);
		assertEquals(cache + 2, DistanceCache.cacheCount);
	}
}
