import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import name.fenvotia.agent.MemoryGraphAgent;
import name.fenvotia.agent.MemoryOracleAgent;
import name.fenvotia.alg.AssociationNode;
import name.fenvotia.alg.AssociationTree;
import name.fenvotia.alg.CompatibleAssociationFinder;
import name.fenvotia.alg.PruningStrategy;
import name.fenvotia.alg.RelationChecker;
import name.fenvotia.beans.GraphBuilder;
import name.fenvotia.beans.PairBean;
import name.fenvotia.evaluation.PatternMining;
import name.fenvotia.oracle.DefaultOracleBuilder;
import name.garsalor.beans.KGEntity;
import name.garsalor.qrel.QueryRelaxCentOPT;

/**
 * Finds the associations of two people in a dataset folder (examples/sample by default), mines
 * their frequent patterns and relaxes a query that holds a far entity.
 * In the sample, 1, 2 and 3 are people (type 201), 10 and 12 companies (202), 11, 13-16 and 20
 * places (203); the relations are worksAt 101, livesIn 102, knows 103 and near 104.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// With no argument the sample folder is read.
		String dir = args.length > 0 ? args[0] : "examples/sample";
		// delta bounds the diameter of a tree in graph edges; tau is the least number of trees a
		// pattern must be shared by.
		int delta = 4, tau = 2;
		MemoryGraphAgent graphAgent = new MemoryGraphAgent(GraphBuilder.build(dir));
		MemoryOracleAgent oracleAgent = new MemoryOracleAgent(DefaultOracleBuilder.build(dir));

		// 1. Every tree of diameter <= delta that joins the query entities 1 and 2.
		CompatibleAssociationFinder finder = new CompatibleAssociationFinder();
		finder.setRuningStrategy(PruningStrategy.PRN_1);
		// The trees are rooted at the least query entity, here 1.
		List<AssociationTree> trees = finder.runAlg(AssociationNode.NodeConstructStrategy.ANVANCED, graphAgent,
				oracleAgent, delta, 1, 2);
		System.out.println(trees.size() + " associations of 1 and 2:");
		for (AssociationTree tree : trees)
			System.out.println("  " + show(tree.getCanonicalCode()));

		// 2. Their patterns (entities replaced by their types) shared by at least tau trees.
		Map<Integer, ArrayList<Integer>> types;
		try (FileInputStream in = new FileInputStream(dir + "/typeInfos.txt")) {
			types = PatternMining.getInstanceTypeMap(in);
		}
		// Codes hold a relation negated when its edge is walked against its direction, so
		// membership is tested on the absolute value.
		RelationChecker checker = new RelationChecker() {
			// the relation ids of graph.txt; a code holds them signed
			final Set<Integer> relations = Set.of(101, 102, 103, 104);

			public boolean isIdRelation(int id) {
				// Math.abs of $ (Integer.MIN_VALUE) stays negative, so it is never found in the
				// set.
				return relations.contains(Math.abs(id));
			}

			public boolean isIdRelation(String id) {
				return isIdRelation(Integer.parseInt(id));
			}
		};
		List<PairBean> patterns = finder.plainFrequentAssociationPatternPrimeMap(trees.iterator(), tau, types,
				new ArrayList<Integer>(List.of(1, 2)), checker);
		System.out.println(patterns.size() + " patterns with support >= " + tau + ":");
		for (PairBean pattern : patterns)
			System.out.println("  " + show(pattern.getPattern()) + "  support " + pattern.getTrees().size());

		// 3. The heaviest part of a weighted query whose entities all lie within delta of each other.
		KGEntity[] query = { new KGEntity(1, 1.0), new KGEntity(2, 1.0), new KGEntity(20, 0.5) };
		int[] relaxed = new QueryRelaxCentOPT().relaxQuery(graphAgent, oracleAgent, delta, query, null);
		System.out.println("relaxed query of [1, 2, 20]: " + Arrays.toString(relaxed));
	}

	/** A canonical code, with its end-of-children marker shown as $. */
	static String show(List<Integer> code) {
		StringBuilder sb = new StringBuilder();
		for (Integer label : code)
			sb.append(label.equals(AssociationNode.$) ? "$" : label).append(' ');
		// trim drops the trailing space; an empty code gives an empty string.
		return sb.toString().trim();
	}
}
