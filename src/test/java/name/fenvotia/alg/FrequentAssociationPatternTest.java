/*
 * Mines frequent association patterns from the three trees the finder gives for 1, 2, 3 at delta
 * 4. It checks that the plain and advanced miners and their category variants give the same
 * patterns with the same support. The trees are found once in setUp with memory agents, while the
 * relation checker reads the same edges from the database. The expected patterns put the types of
 * non-query vertices where the trees hold vertex ids, and support counts the trees that share a
 * pattern.
 */
package name.fenvotia.alg;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.BeforeClass;
import org.junit.Test;

import name.fenvotia.TestData;
import name.fenvotia.agent.MemoryGraphAgent;
import name.fenvotia.agent.MemoryOracleAgent;
import name.fenvotia.beans.GraphBuilder;
import name.fenvotia.beans.PairBean;
import name.fenvotia.oracle.DefaultOracleBuilder;

/** Three stars join 1, 2, 3 at the centres 10, 11 and 12 (12 reached by -100). */
public class FrequentAssociationPatternTest {

	static final int[][] EDGES = { { 1, 10, 100 }, { 10, 20, 101 }, { 20, 2, 102 }, { 10, 21, 101 }, { 21, 3, 102 },
			{ 1, 11, 100 }, { 11, 23, 101 }, { 23, 2, 102 }, { 11, 22, 101 }, { 22, 3, 102 }, { 12, 1, 100 },
			{ 12, 24, 101 }, { 24, 2, 102 }, { 12, 25, 101 }, { 25, 3, 102 } };
	static final Integer $ = AssociationNode.$;
	static CompatibleAssociationFinder finder = new CompatibleAssociationFinder();
	static List<AssociationTree> trees;
	static Map<Integer, ArrayList<Integer>> types = new HashMap<>();
	static ArrayList<Integer> qe = new ArrayList<>(Arrays.asList(1, 2, 3));
	static RelationChecker checker;

	@BeforeClass
	public static void setUp() throws Exception {
		String dir = Files.createTempDirectory("fap").toString();
		TestData.writeGraph(new File(dir), EDGES);
		TestData.writeOracle(new File(dir), EDGES);
		TestData.loadDatabase(EDGES);
		checker = new DatabaseRelationChecker();
		trees = finder.runAlg(AssociationNode.NodeConstructStrategy.ANVANCED, new MemoryGraphAgent(GraphBuilder.build(dir)),
				new MemoryOracleAgent(DefaultOracleBuilder.build(dir)), 4, 1, 2, 3);
		// 12 has no type, so its star comes out with thingId 7 in the type position, as
		// pattern(-100, 7) expects.
		finder.thingId = 7;
		// 12 has no type
		for (int[] t : new int[][] { { 10, 50 }, { 11, 50 }, { 11, 51 }, { 20, 60 }, { 21, 60 }, { 22, 60 }, { 23, 60 },
				{ 24, 60 }, { 25, 60 } })
			types.computeIfAbsent(t[0], k -> new ArrayList<>()).add(t[1]);
	}

	/**
	 * The code of a star rooted at 1: the centre is reached by relation with the given type, and
	 * branches run through type 60 to 2 and 3.
	 */
	static List<Integer> pattern(int relation, int type) {
		return Arrays.asList(1, relation, type, 101, 60, 102, 2, $, $, $, $, 101, 60, 102, 3, $, $, $, $, $, $);
	}

	/**
	 * The stars at 10 and 11 share type 50, giving support 2. 11's second type 51 and 12's type 7
	 * have support 1 each, so they appear only at tau 1.
	 */
	static Map<List<Integer>, Integer> expected(int tau) {
		Map<List<Integer>, Integer> m = new HashMap<>();
		m.put(pattern(100, 50), 2);
		if (tau == 1) {
			m.put(pattern(100, 51), 1);
			m.put(pattern(-100, 7), 1);
		}
		return m;
	}

	/** pattern -> number of its trees; a pattern given twice fails */
	static Map<List<Integer>, Integer> supports(List<PairBean> beans) {
		Map<List<Integer>, Integer> m = new HashMap<>();
		for (PairBean b : beans)
			assertNull(m.put(b.getPattern(), b.getTrees().size()));
		return m;
	}

	@Test
	public void plainMiningKeepsPatternsOfSupportTau() {
		// One star per centre 10, 11, 12.
		assertEquals(3, trees.size());
		for (int tau = 1; tau <= 2; tau++) {
			assertEquals(expected(tau), supports(finder.plainFrequentAssociationPatternPrimeMap(trees.iterator(), tau,
					types, qe, checker)));
			assertEquals(expected(tau), supports(finder.plainFrequentAssociationPatternCategoryAndFilterMap(
					trees.iterator(), tau, types, qe, checker)));
		}
		Set<Object> centres = new HashSet<>();
		// The tau-2 pattern's trees are the stars at 10 and 11; element 2 of each canonical code
		// is the centre.
		for (AssociationTree t : finder.plainFrequentAssociationPatternPrimeMap(trees.iterator(), 2, types, qe, checker)
				.get(0).getTrees())
			centres.add(t.getCanonicalCode().get(2));
		assertEquals(new HashSet<>(Arrays.asList(10, 11)), centres);
	}

	/** Unnormalised codes of 10's and 11's stars still match: ANVANCED orders 11's branches by 2, 3, not 22, 23. */
	@Test
	public void advancedMiningAndItsCategoryVariantsAgree() {
		for (int tau = 1; tau <= 2; tau++) {
			assertEquals(expected(tau), supports(finder.advancedFrequentAssociationPatternPrimeMap(trees.iterator(), tau,
					types, qe, checker)));
			assertEquals(expected(tau), supports(finder.advancedFrequentAssociationPatternCategoryAndFilterMap(
					trees.iterator(), tau, types, qe, checker)));
			assertEquals(expected(tau), supports(finder
					.advancedFrequentAssociationPatternCategoryAndFilterMapFeatureKey(trees.iterator(), tau, types, qe,
							checker)));
		}
	}
}
