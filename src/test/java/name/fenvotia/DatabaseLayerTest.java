/*
 * Checks the database-backed agents, graph builders and record counter against one small edge list
 * that is loaded once before the tests run. It covers neighbour order, oracle distances compared
 * with a plain BFS, clearing of the JCS caches, and connection use.
 */
package name.fenvotia;

import static org.junit.Assert.*;

import java.util.*;

import org.apache.jcs.JCS;
import org.jgrapht.graph.DirectedMultigraph;
import org.junit.*;

import name.fenvotia.agent.*;
import name.fenvotia.alg.ExperienceDriver;
import name.fenvotia.beans.*;

public class DatabaseLayerTest {
	// vertex 5 (and 0) is mapped to -1; 3-3 is a self-loop; 1-2 are parallel; 8-9 is apart
	static final int[][] E = { { 1, 2, 10 }, { 1, 2, 11 }, { 2, 3, 12 }, { 3, 3, 13 }, { 4, 3, 14 },
			{ 4, 6, 15 }, { 6, 7, 16 }, { 8, 9, 17 } };

	@BeforeClass
	public static void load() throws Exception {
		TestData.loadDatabase(E);
	}

	@Test
	public void neighborInfo() {
		List<int[]> n = new DatabaseGraphAgent().getNeighborInfo(6);
		assertEquals(2, n.size());
		// Edge 4->6 under 15 is incoming to 6, so it comes first with its relation negated; 6->7
		// under 16 follows.
		assertArrayEquals(new int[] { 4, -15 }, n.get(0));
		assertArrayEquals(new int[] { 7, 16 }, n.get(1));
		assertTrue(new DatabaseGraphAgent().getNeighborInfo(42).isEmpty());
	}

	@Test
	public void queryDistance() {
		DatabaseOracleAgent oracle = new DatabaseOracleAgent();
		int[] vs = { 1, 2, 3, 4, 6, 7, 8, 9 };
		for (int v : vs)
			for (int w : vs)
				assertEquals(v + "-" + w, (int) TestData.bfs(E, v).getOrDefault(w, 100), oracle.queryDistance(v, w));
		assertEquals(100, oracle.queryDistance(5, 1));
		// The unmapped vertex gives 100 in either argument position.
		assertEquals(100, oracle.queryDistance(1, 5));
	}

	@Test
	public void clearCache() throws Exception {
		DatabaseOracleAgent oracle = new DatabaseOracleAgent();
		JCS dist = JCS.getInstance("distanceCache"), lists = JCS.getInstance("oracleIndexList");
		// The path 1-2-3-4 is three hops long; the asserts below expect this query to fill both
		// cache regions.
		assertEquals(3, oracle.queryDistance(1, 4));
		assertNotNull(dist.get(4));
		assertNotNull(lists.get(1));
		assertNotNull(lists.get(4));
		oracle.clearCache();
		assertNull(dist.get(4));
		assertNull(lists.get(1));
		assertNull(lists.get(4));
		// After clearing, the same distance must still be found.
		assertEquals(3, oracle.queryDistance(1, 4));
	}

	@Test
	public void buildFromDataBase() throws Exception {
		for (DirectedMultigraph<Integer, IntegerEdge> g : Arrays.asList(GraphBuilder.buildFromDataBase(),
				GraphBuilder2.buildFromDataBase())) {
			assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4, 6, 7, 8, 9)), g.vertexSet());
			// Eight edges minus the self-loop leave seven; both parallel 1-2 edges are kept.
			assertEquals(7, g.edgeSet().size());
			assertTrue(g.getAllEdges(3, 3).isEmpty());
			Set<Integer> rel = new HashSet<>();
			for (IntegerEdge e : g.getAllEdges(1, 2))
				rel.add(e.getRelation());
			assertEquals(new HashSet<>(Arrays.asList(10, 11)), rel);
			assertEquals(16, g.getEdge(6, 7).getRelation());
		}
	}

	@Test
	public void recordNumber() throws Exception {
		TestData.execute("DELETE FROM experiment1");
		// Both columns must match, so (3,2) counts 2 and (4,4) counts 0.
		TestData.execute("INSERT INTO experiment1 VALUES (3,2),(3,2),(3,4),(4,2)");
		assertEquals(2, ExperienceDriver.getRecordNumber(3, 2));
		assertEquals(1, ExperienceDriver.getRecordNumber(4, 2));
		assertEquals(0, ExperienceDriver.getRecordNumber(4, 4));
		// each count closes its connection; the server may still be ending the last one
		int open = TestData.connections();
		for (int i = 0; i < 10; i++)
			ExperienceDriver.getRecordNumber(3, 2);
		assertTrue(TestData.connections() <= open + 1);
	}
}
