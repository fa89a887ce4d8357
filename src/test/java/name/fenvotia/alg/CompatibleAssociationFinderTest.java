/*
 * Runs CompatibleAssociationFinder over the graph of EDGES and compares the canonical codes of the
 * trees it finds with EXPECTED. The checks cover each pruning strategy, the scalable and
 * single-answer variants, and database-backed agents. The graph is built once into a temporary
 * folder with memory agents. load() appends the 9-cycle 21..29 to EDGES before the array is taken,
 * so every agent sees both parts. Codes are compared as sets, and codes() fails if two trees share
 * a code.
 */
package name.fenvotia.alg;

import static org.junit.Assert.*;

import java.io.File;
import java.util.*;

import name.fenvotia.TestData;
import name.fenvotia.agent.*;
import name.fenvotia.beans.GraphBuilder;
import name.fenvotia.oracle.DefaultOracleBuilder;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

/**
 * Query entities 1, 2, 3 around 10, with delta 3: 11 is a non-query leaf on 10, 1-2-10 is a cycle,
 * 2-13-14-3 makes the tree 1-2-13-14-3 of diameter 4. The associations of 1, 2, 3 are the star A, the paths
 * D = 1-2-10-3 and E = 2-1-10-3. 21..29 is a 9-cycle: 21, 24 and 27 are 3 apart and have no
 * association of diameter 5 (the shortest tree is a path of 6); 21-22-23-24-25 is the one of 21, 25
 * with delta 4 (rooted at 21, the smallest, though 25 is given first).
 */
public class CompatibleAssociationFinderTest {

	static final AssociationNode.NodeConstructStrategy ANV = AssociationNode.NodeConstructStrategy.ANVANCED;
	/**
	 * Mutable so load() can add the cycle. The third value is the relation, which appears in the
	 * codes negated where the tree runs against the edge: 3 to 10 read from 10 gives -103.
	 */
	static final List<int[]> EDGES = new ArrayList<int[]>(Arrays.asList(new int[][] { { 1, 10, 101 },
			{ 10, 2, 102 }, { 3, 10, 103 }, { 10, 11, 104 }, { 1, 2, 105 }, { 2, 13, 106 }, { 13, 14, 107 },
			{ 14, 3, 108 } }));
	/**
	 * Written with 0 for AssociationNode.$ (see code()); these are the star at 10 and the two
	 * paths.
	 */
	static final Set<List<Integer>> EXPECTED = new HashSet<List<Integer>>(Arrays.asList(
			code(1, 101, 10, -103, 3, 0, 0, 102, 2, 0, 0, 0, 0), code(1, 105, 2, -102, 10, -103, 3, 0, 0, 0, 0, 0, 0),
			code(1, 101, 10, -103, 3, 0, 0, 0, 0, 105, 2, 0, 0)));

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static int[][] edges;
	static GraphAgent graph;
	static OracleAgent oracle;
	/**
	 * JUnit makes a new instance per test, so strategy and associationLimit settings do not carry
	 * from one test to the next.
	 */
	CompatibleAssociationFinder finder = new CompatibleAssociationFinder();

	@BeforeClass
	public static void load() throws Exception {
		// Adds 21→22 through 28→29 and then 29→21, closing the cycle with relation 110.
		for (int v = 21; v < 30; v++)
			EDGES.add(new int[] { v, v < 29 ? v + 1 : 21, 110 });
		edges = EDGES.toArray(new int[0][]);
		File dir = tmp.getRoot();
		TestData.writeGraph(dir, edges);
		TestData.writeOracle(dir, edges);
		graph = new MemoryGraphAgent(GraphBuilder.build(dir.getPath()));
		oracle = new MemoryOracleAgent(DefaultOracleBuilder.build(dir.getPath()));
	}

	/** A code with 0 for $. */
	static List<Integer> code(int... c) {
		List<Integer> l = new ArrayList<Integer>();
		for (int i : c)
			l.add(i == 0 ? AssociationNode.$ : i);
		return l;
	}

	static Set<List<Integer>> codes(List<AssociationTree> trees) {
		Set<List<Integer>> s = new HashSet<List<Integer>>();
		for (AssociationTree t : trees)
			s.add(t.getCanonicalCode());
		// A set smaller than the list means two trees had the same code.
		assertEquals("two trees of one code", trees.size(), s.size());
		return s;
	}

	@Test
	public void runAlgFindsTheAssociationsUnderEveryStrategy() {
		for (PruningStrategy s : PruningStrategy.values()) {
			finder.setRuningStrategy(s);
			assertEquals(s.name(), EXPECTED, codes(finder.runAlg(ANV, graph, oracle, 3, 1, 2, 3)));
			// Entities given as 25, 21 must still give a code rooted at 21.
			assertEquals(s.name(), Collections.singleton(code(21, 110, 22, 110, 23, 110, 24, 110, 25, 0, 0, 0, 0, 0, 0,
					0, 0)), codes(finder.runAlg(ANV, graph, oracle, 4, 25, 21)));
		}
	}

	@Test
	public void pruningRejectsQueryEntitiesFartherThanDelta() {
		for (PruningStrategy s : new PruningStrategy[] { PruningStrategy.PRN, PruningStrategy.PRN_1 }) {
			finder.setRuningStrategy(s);
			// 21 and 24 are 3 apart, more than delta 2, so these strategies give null and record
			// the illegal-entities flag as the combination time.
			assertNull(s.name(), finder.runAlg(ANV, graph, oracle, 2, 21, 24));
			assertEquals(CompatibleAssociationFinder.ILLEGALQUERYENTITIESTIMEFLAG,
					finder.recorder.semipathCombinationTime);
			// At delta 3 every pair of 21, 24, 27 passes the distance check, yet no tree exists,
			// so the list is empty and a real time is recorded.
			assertEquals(s.name(), 0, finder.runAlg(ANV, graph, oracle, 3, 21, 24, 27).size());
			assertTrue(finder.recorder.semipathCombinationTime >= 0);
		}
		finder.setRuningStrategy(PruningStrategy.BSC);
		// BSC gives an empty list here, not null.
		assertEquals(0, finder.runAlg(ANV, graph, oracle, 2, 21, 24).size());
	}

	@Test
	public void runAlgScalableStopsAtTheLimitAndFindOneAssociation() {
		// With a limit of 1 the search stops after one tree, which may be any of the three
		// expected.
		finder.associationLimit = 1;
		List<AssociationTree> trees = finder.runAlgScalable(ANV, graph, oracle, 3, 1, 2, 3);
		assertEquals(1, trees.size());
		assertTrue(EXPECTED.containsAll(codes(trees)));
		finder.associationLimit = 10;
		assertEquals(EXPECTED, codes(finder.runAlgScalable(ANV, graph, oracle, 3, 1, 2, 3)));
		assertTrue(finder.findOneAssociation(ANV, graph, oracle, 3, 1, 2, 3));
		// Delta 5 is below the 6 that a tree through 21, 24 and 27 needs on the 9-cycle.
		assertFalse(finder.findOneAssociation(ANV, graph, oracle, 5, 21, 24, 27));
	}

	@Test
	public void databaseAgentsGiveTheSameCodes() throws Exception {
		TestData.loadDatabase(edges);
		GraphAgent dbGraph = new DatabaseGraphAgent();
		OracleAgent dbOracle = new DatabaseOracleAgent();
		Set<List<Integer>> codes = codes(finder.runAlg(ANV, dbGraph, dbOracle, 3, 1, 2, 3));
		assertEquals(codes(finder.runAlg(ANV, graph, oracle, 3, 1, 2, 3)), codes);
		assertEquals(EXPECTED, codes);
		// With the finder's default strategy the database oracle also makes 21, 24 at delta 2 give
		// null.
		assertNull(finder.runAlg(ANV, dbGraph, dbOracle, 2, 21, 24));
	}
}
