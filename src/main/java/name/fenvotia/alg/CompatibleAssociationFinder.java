/*
 * Finds association trees that link a set of query entities in a graph, and mines frequent
 * patterns among such trees. runAlg, runAlgScalable and findOneAssociation each ask
 * SemiPathInitializer, once per query entity, for a map from response instance id to semi-path
 * leaf nodes. They intersect the key sets of these maps and combine the leaves that share an id
 * into trees, removing duplicates by canonical code. The pattern methods rewrite each tree's
 * canonical code into type-level codes and keep the codes seen at least tau times, optionally
 * after partitioning the trees by subgroup key. Every method writes counts and timings into the
 * shared public recorder, and only runAlg resets it first.
 */
package name.fenvotia.alg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import name.fenvotia.agent.GraphAgent;
import name.fenvotia.agent.OracleAgent;
import name.fenvotia.beans.AlgLoggerBean;
import name.fenvotia.beans.IntegerEdge;
import name.fenvotia.beans.PairBean;
import name.fenvotia.beans.TimeCounter;
import name.fenvotia.oracle.Node;
import name.fenvotia.util.CombinationUtil;

import org.jgrapht.UndirectedGraph;
import org.jgrapht.graph.SimpleGraph;

/**
 * Compatible Association Finder find all compatible associations for given query entities.
 */

public class CompatibleAssociationFinder {

	/**
	 * Sentinel written into recorder.semipathCombinationTime when the semi-path initializer throws
	 * IllegalArgumentException. It is negative so it cannot be confused with a real elapsed time,
	 * and runAlg or runAlgScalable then return null.
	 */
	public static final long ILLEGALQUERYENTITIESTIMEFLAG = -2l;

	/**
	 * Passed as the first argument of CombinationUtil.CombinateAndGenerateResult in runAlgScalable
	 * only; findOneAssociation passes the literal 1 there instead.
	 */
	public int associationLimit = 1;
	/**
	 * Type id used by the pattern methods for any canonical code element that is neither the $
	 * marker, a query entity nor an id relation, and that has no entry in the type map.
	 */
	public int thingId = 0;

	public static Logger logger = Logger
			.getLogger("RunningLog");

	/**
	 * Public and mutable. Each run or mining method writes its statistics here, and the fields
	 * that are appended or added to keep growing across calls until resetRecorder replaces the
	 * object.
	 */
	public AlgLoggerBean recorder = new AlgLoggerBean();

	/**
	 * Selects which SemiPathInitializer method runAlg and runAlgScalable call; findOneAssociation
	 * ignores it and always uses the PRN_1 initializer.
	 */
	private PruningStrategy runingStrategy = PruningStrategy.PRN_1;

	public CompatibleAssociationFinder() {
		super();
	}

	public PruningStrategy getRuningStrategy() {
		return runingStrategy;
	}

	public void setRuningStrategy(PruningStrategy runingStrategy) {
		this.runingStrategy = runingStrategy;
	}
	
	public void resetRecorder(){
		this.recorder = new AlgLoggerBean();
	}

	/**
	 * Builds every distinct association tree for the query entities. It collects semi paths per
	 * entity, combines them, turns each combination into a graph, and keeps the first tree for
	 * each canonical code. It returns null if the initializer rejects the query entities, and a
	 * partial list if the thread is interrupted.
	 */
	public List<AssociationTree> runAlg(AssociationNode.NodeConstructStrategy strategy,
			GraphAgent graphAgent, OracleAgent oracleAgent, int delta,
			int... queryEntities) {

		// Resetting first makes the recorder describe only this call, because queryEntityIDs and
		// queryPathesNumber are built by appending.
		this.resetRecorder();	
		
		recorder.runingStrategy = this.runingStrategy;
		recorder.delta = delta;
		recorder.queryEntityNumber = (queryEntities.length);

		// Builds a trailing-comma list, e.g. entities 4 and 9 give "4,9,".
		for (int queryEntityID : queryEntities) {
			recorder.queryEntityIDs += queryEntityID + ",";
		}

		// the result queue is supposed to be ordered by the building time
		List<AssociationTree> result = new ArrayList<AssociationTree>();
		
		List<List<Node>> allCombinationResult = new ArrayList<List<Node>>();

		ArrayList<HashMap<Integer, ArrayList<Node>>> totalQEEntryMap = new ArrayList<HashMap<Integer, ArrayList<Node>>>();

		long startTimeStub = System.currentTimeMillis();

		try {

			// The maps are added in the same order as queryEntities, so index i of totalQEEntryMap
			// always belongs to the i-th query entity; the later combination relies on that
			// alignment.
			for (int queryEntity : queryEntities) {
				HashMap<Integer, ArrayList<Node>> queryEntityNodeMap = new HashMap<Integer, ArrayList<Node>>();
												
				if (runingStrategy.equals(PruningStrategy.PRN)){
					queryEntityNodeMap = SemiPathInitializer
							.getQueryEntitySemiPathsCoverNodesMapPRN(recorder, queryEntity,
									graphAgent, oracleAgent, delta, queryEntities);
				}else if(runingStrategy.equals(PruningStrategy.PRN_1)){
					queryEntityNodeMap = SemiPathInitializer
							.getQueryEntitySemiPathsCoverNodesMapPRN_1(recorder, queryEntity,
									graphAgent, oracleAgent, delta, queryEntities);
				}else if(runingStrategy.equals(PruningStrategy.BSC)){
					queryEntityNodeMap = SemiPathInitializer
							.getQueryEntitySemiPathsCoverNodesMapBSC(recorder, queryEntity,
									graphAgent, oracleAgent, delta, queryEntities);
				}else{
					// Any strategy other than the three handled ends the whole process with status
					// 3 instead of returning.
					logger.info("Illegal Runing State setting");
					System.exit(3);
				}
				
				totalQEEntryMap.add(queryEntityNodeMap);
			}

		} catch (IllegalArgumentException e) {
			// The flag marks the failed run in the recorder. No other recorder timing or count is
			// written on this path.
			recorder.semipathCombinationTime = ILLEGALQUERYENTITIESTIMEFLAG;
			return null;
		}

		try {
			// FilteredCombinationResult already exits with status 2 on a failed combination, so
			// this handler is reached only if an IllegalArgumentException escapes its intersection
			// step. It also ends the process with status 2.
			allCombinationResult = FilteredCombinationResult(totalQEEntryMap);	
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			try {
				System.out.println("Persisted Over! Exit now\n");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			System.exit(2);
		}

		// Covers both the per-entity semi-path initialization and the combination step, measured
		// from the same start stub as the total running time.
		long totalSimiPathtime = System.currentTimeMillis() - startTimeStub;

		// Canonical codes of the trees already accepted; a later tree with an equal code is
		// treated as a duplicate and dropped.
		Set<List<Integer>> canonicalCodeSet = new HashSet<List<Integer>>();

		// Shared with AssociationTree.newInstance. Its checkTime and constructTime are copied into
		// the recorder once the loop finishes.
		TimeCounter tc = new TimeCounter();

		for (List<Node> resultInstance : allCombinationResult) {

			// Thread.interrupted also clears the interrupt flag. The trees built so far are
			// returned, and the recorder keeps no timings for this run.
			if (Thread.interrupted()) {
				return result;
			}

			// construct an association tree via resultInstance
			UndirectedGraph<Integer, IntegerEdge> graphX = new SimpleGraph<Integer, IntegerEdge>(
					IntegerEdge.class);

			// Each node is treated as a leaf. The inner loop climbs its father chain and adds one
			// edge per step until it reaches a node whose id is -1, which acts as the root marker
			// and never becomes a vertex.
			for (Node indexNode : resultInstance) {
				if (!graphX.containsVertex(indexNode.id)) {
					graphX.addVertex(indexNode.id);
				}

				// For every leaf, the chain has to end at a node with id -1 for this walk to stop.
				Node nextNode = indexNode.father;
				while (nextNode.id != -1) {
					if (!graphX.containsVertex(indexNode.id)) {
						graphX.addVertex(indexNode.id);
					}
					// Leaves from different query entities can share ancestors. Checking before
					// adding keeps each id a single vertex, and SimpleGraph's addEdge returns
					// false instead of adding a second edge between the same pair.
					if (!graphX.containsVertex(nextNode.id)) {
						graphX.addVertex(nextNode.id);
					}
					// The sign of relation gives the direction stored in the edge object and the
					// magnitude gives the relation. For example, relation 5 stores (father, child,
					// 5), while relation -5 stores (child, father, 5); the graph itself stays
					// undirected.
					if (indexNode.relation > 0) {
						graphX.addEdge(nextNode.id, indexNode.id,
								new IntegerEdge(nextNode.id, indexNode.id,
										indexNode.relation));
					} else {
						graphX.addEdge(nextNode.id, indexNode.id,
								new IntegerEdge(indexNode.id, nextNode.id,
										-indexNode.relation));
					}
					// Step one level up, so the next edge links the father to its own father.
					indexNode = nextNode;
					nextNode = nextNode.father;
				}
			}

			// newInstance may return null. The null is treated like a duplicate below and is not
			// added to the result.
			AssociationTree treeX = AssociationTree.newInstance(tc,
					strategy, graphX, delta, queryEntities);
			
			// Taken after newInstance, so the time added here covers only the duplicate check and
			// the insertion.
			long constructStart = System.currentTimeMillis();

			// use the canonical code to remove the duplicate
			if (treeX == null || canonicalCodeSet.contains(treeX.getCanonicalCode())) {
				// the existed construct time also needs to be counted, they
				// actually consume the time
				
				tc.constructTime += System.currentTimeMillis() - constructStart;
				
			} else {
				
				// The canonical code is registered before the tree is added, so any later tree
				// with the same code is skipped.
				canonicalCodeSet.add(treeX.getCanonicalCode());
				result.add(treeX);

				tc.constructTime += System.currentTimeMillis() - constructStart;

			}
		}

		// runingTime spans the whole call, including the semi-path time already stored in
		// semipathCombinationTime.
		recorder.runingTime = System.currentTimeMillis() - startTimeStub;
		recorder.validAssociationNumber = result.size();
		recorder.semipathCombinationTime = totalSimiPathtime;
		recorder.checkingTime = tc.checkTime;
		recorder.constructTime = tc.constructTime;

		return result;
	}

	/**
	 * Reports whether at least one association tree exists for the query entities. It always uses
	 * the PRN_1 initializer, does not reset the recorder, and stops at the first common instance
	 * id that yields a tree.
	 */
	public boolean findOneAssociation(AssociationNode.NodeConstructStrategy strategy,
			GraphAgent graphAgent, OracleAgent oracleAgent, int delta,
			int... queryEntities) {

		// the result queue is supposed to be ordered by the building time
		List<AssociationTree> result = new ArrayList<AssociationTree>();

		// Index i holds the map for the i-th query entity, the same alignment runAlg relies on.
		ArrayList<HashMap<Integer, ArrayList<Node>>> totalQEEntryMap = new ArrayList<HashMap<Integer, ArrayList<Node>>>(
				queryEntities.length);

		for (int queryEntity : queryEntities) {

			HashMap<Integer, ArrayList<Node>> queryEntityNodeMap = SemiPathInitializer
					.getQueryEntitySemiPathsCoverNodesMapPRN_1(recorder, queryEntity,
							graphAgent, oracleAgent, delta, queryEntities);
			totalQEEntryMap.add(queryEntityNodeMap);
		}

		Set<List<Integer>> canonicalCodeSet = new HashSet<List<Integer>>();

		TimeCounter tc = new TimeCounter();

		// try to find out a common response instance id
		HashSet<Integer> finalCommonIds = null;
		// Intersects the key sets, e.g. keys {3,7,9} and {7,9,12} leave {7,9}. A copy is built
		// because calling retainAll on a keySet view would remove the entries from the map itself.
		for (HashMap<Integer, ArrayList<Node>> queryEntityEntryMap : totalQEEntryMap) {
			HashSet<Integer> idSetCopy = new HashSet<Integer>();
			for (Integer noId : queryEntityEntryMap.keySet()) {
				idSetCopy.add(noId);
			}
			if (finalCommonIds == null) {
				finalCommonIds = idSetCopy;
			} else {
				finalCommonIds.retainAll(idSetCopy);
			}
		}

		// combine all the simiPathes for each common response instance to build
		// the associationTree
		for (Integer instanceId : finalCommonIds) {
			// Collects one node list per query entity for this id, in entity order.
			List<List<Node>> currentCommonIdQENodes = new ArrayList<List<Node>>(
					queryEntities.length);
			for (HashMap<Integer, ArrayList<Node>> qeNodeMap : totalQEEntryMap) {
				// The id survived the intersection, so it is a key in every map and this lookup
				// returns that entity's list for the id.
				currentCommonIdQENodes.add(qeNodeMap.get(instanceId));
			}
			try {

				// Passing 1 as the limit and breaking once result is non-empty means the search
				// ends at the first id that produces any tree; the trees themselves are discarded
				// and only the boolean is returned.
				CombinationUtil.CombinateAndGenerateResult(1, tc, result,
						canonicalCodeSet, strategy, currentCommonIdQENodes,
						delta, queryEntities);
				if (result.size() > 0) {
					break;
				}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				System.exit(2);
			}
		}

		return result.size() > 0;
	}

	/**
	 * Like runAlg, but it combines per common instance id through CombinateAndGenerateResult with
	 * associationLimit, instead of materializing all combinations first. It does not reset the
	 * recorder, so its added and appended fields accumulate across calls.
	 */
	public List<AssociationTree> runAlgScalable(AssociationNode.NodeConstructStrategy strategy,
			GraphAgent graphAgent, OracleAgent oracleAgent, int delta,
			int... queryEntities) {
		
		// Since resetRecorder is not called here, queryEntityIDs keeps growing on every call
		// unless the caller resets it.
		recorder.runingStrategy = this.runingStrategy;
		recorder.delta = delta;
		recorder.queryEntityNumber = (queryEntities.length);

		for (int queryEntityID : queryEntities) {
			recorder.queryEntityIDs += queryEntityID + ",";
		}
		
		// the result queue is supposed to be ordered by the building time
		List<AssociationTree> result = new ArrayList<AssociationTree>();

		ArrayList<HashMap<Integer, ArrayList<Node>>> totalQEEntryMap = new ArrayList<HashMap<Integer, ArrayList<Node>>>(
				queryEntities.length);

		long startTimeStub = System.currentTimeMillis();
		
		try {

			for (int queryEntity : queryEntities) {
				HashMap<Integer, ArrayList<Node>> queryEntityNodeMap = new HashMap<Integer, ArrayList<Node>>();
												
				if (runingStrategy.equals(PruningStrategy.PRN)){
					queryEntityNodeMap = SemiPathInitializer
							.getQueryEntitySemiPathsCoverNodesMapPRN(recorder, queryEntity,
									graphAgent, oracleAgent, delta, queryEntities);
				}else if(runingStrategy.equals(PruningStrategy.PRN_1)){
					queryEntityNodeMap = SemiPathInitializer
							.getQueryEntitySemiPathsCoverNodesMapPRN_1(recorder, queryEntity,
									graphAgent, oracleAgent, delta, queryEntities);
				}else if(runingStrategy.equals(PruningStrategy.BSC)){
					queryEntityNodeMap = SemiPathInitializer
							.getQueryEntitySemiPathsCoverNodesMapBSC(recorder, queryEntity,
									graphAgent, oracleAgent, delta, queryEntities);
				}else{
					logger.info("Illegal Runing State setting");
					System.exit(3);
				}
				
				totalQEEntryMap.add(queryEntityNodeMap);
				
			}

			// Added, not assigned, so repeated calls without a reset sum their initialization
			// times.
			recorder.semipathCombinationTime += (System.currentTimeMillis() - startTimeStub);

		} catch (IllegalArgumentException e) {
			// Assignment here overwrites any time accumulated by earlier calls with the sentinel.
			recorder.semipathCombinationTime = ILLEGALQUERYENTITIESTIMEFLAG;
			return null;
		}

		Set<List<Integer>> canonicalCodeSet = new HashSet<List<Integer>>();

		TimeCounter tc = new TimeCounter();

		// try to find out a common response instance id
		
		long findCommonIdStart = System.currentTimeMillis();
		HashSet<Integer> finalCommonIds = null;
		// Same key-set intersection as findOneAssociation. The loop also totals the node list
		// sizes of each entity's map, so queryPathesNumber records one path count per entity, e.g.
		// "12,5,".
		for (HashMap<Integer, ArrayList<Node>> queryEntityEntryMap : totalQEEntryMap) {
			HashSet<Integer> idSetCopy = new HashSet<Integer>();
			int totalPathesNumber = 0;
			for (Map.Entry<Integer, ArrayList<Node>> entry : queryEntityEntryMap
					.entrySet()) {
				idSetCopy.add(entry.getKey());
				totalPathesNumber += entry.getValue().size();
			}
			recorder.queryPathesNumber += totalPathesNumber + ",";
			
			if (finalCommonIds == null) {
				finalCommonIds = idSetCopy;
			} else {
				finalCommonIds.retainAll(idSetCopy);
			}
		}
		recorder.findCommonIdTime += System.currentTimeMillis()
				- findCommonIdStart;

		// combine all the semipathes for each common response instance to build
		// the association tree
		
		long combineStart = System.currentTimeMillis();
		// Unlike findOneAssociation there is no early break; every common id is combined into the
		// shared result, canonicalCodeSet and tc.
		for (Integer instanceId : finalCommonIds) {
			List<List<Node>> currentCommonIdQENodes = new ArrayList<List<Node>>(
					queryEntities.length);
			for (HashMap<Integer, ArrayList<Node>> qeNodeMap : totalQEEntryMap) {
				currentCommonIdQENodes.add(qeNodeMap.get(instanceId));
			}
			try {

					CombinationUtil.CombinateAndGenerateResult(associationLimit,
							tc, result, canonicalCodeSet, strategy,
							currentCommonIdQENodes, delta, queryEntities);
					

			} catch (Throwable t) {
				// Running out of memory prints how many trees were built and exits with status 1.
				// Any other Throwable prints its stack trace and exits with status 2.
				if (t instanceof OutOfMemoryError ){
					System.err.println("out of memory:"+result.size());	   	   
					System.exit(1);
				}

				t.printStackTrace();

				System.exit(2);
			}
		}
		recorder.combineTreeTime += System.currentTimeMillis() - combineStart;

		// runingTime spans initialization, the intersection and the combination, since all share
		// startTimeStub.
		recorder.runingTime = System.currentTimeMillis() - startTimeStub;
		recorder.validAssociationNumber = result.size();
		recorder.checkingTime = tc.checkTime;
		recorder.constructTime = tc.constructTime;

		return result;
	}

	/*
	 * combines the semi paths of every common response instance id; exits the
	 * program if a combination fails with an illegal argument
	 */
	private List<List<Node>> FilteredCombinationResult(
			ArrayList<HashMap<Integer, ArrayList<Node>>> totalQEEntryMap)
			throws IllegalArgumentException {

		// try to find out the fit common response instance id
		// and get their every corresponding semi paths with one node(the leaf)
		// cover all query entity

		HashSet<Integer> finalCommonIds = null;

		// Same intersection as the other methods, but queryPathesNumber here records the number of
		// distinct instance ids per entity, not the number of paths as in runAlgScalable.
		for (HashMap<Integer, ArrayList<Node>> queryEntityEntryMap : totalQEEntryMap) {
			HashSet<Integer> idSetCopy = new HashSet<Integer>();
			
			for (Integer noId : queryEntityEntryMap.keySet()) {
				idSetCopy.add(noId);
			}
			
			recorder.queryPathesNumber += idSetCopy.size() + ",";
			if (finalCommonIds == null) {
				finalCommonIds = idSetCopy;
			} else {
				finalCommonIds.retainAll(idSetCopy);
			}
		}

		// combine all the simiPathes for each common response instance to build
		// the associationTree

		List<List<Node>> finalCombinationResult = new ArrayList<List<Node>>();

		// Combinations for each common id are appended one after another, so the returned list is
		// grouped by instance id in the iteration order of the HashSet.
		for (Integer instanceId : finalCommonIds) {
			List<List<Node>> currentCommonIdQENodes = new ArrayList<List<Node>>();
			for (HashMap<Integer, ArrayList<Node>> qeNodeMap : totalQEEntryMap) {
				currentCommonIdQENodes.add(qeNodeMap.get(instanceId));
			}
			try {
				List<List<Node>> currentCommonIdCombinationResult = CombinationUtil
						.getCombinateResult(currentCommonIdQENodes);

				finalCombinationResult.addAll(currentCommonIdCombinationResult);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				System.exit(2);
			}

		}

		return finalCombinationResult;
	}

	/*
	 * according the priority subgroup list to count frequency
	 */
	public List<PairBean> plainFrequentAssociationPatternPrimeMap(
			Iterator<AssociationTree> trees, int tau,
			Map<Integer, ArrayList<Integer>> map,
			ArrayList<Integer> queryEntities, RelationChecker checker) {

		// key:pattern value:tree list
		HashMap<List<Integer>, List<AssociationTree>> mediaMap = new HashMap<List<Integer>, List<AssociationTree>>();

		// The count is held in a one-element int array so that later hits can increment it in
		// place without storing the value again.
		Map<List<Integer>, int[]> statasticMap = new HashMap<List<Integer>, int[]>();

		while (trees.hasNext()) {
			AssociationTree tree = trees.next();
			List<Integer> canonicalCodes = tree.getCanonicalCode();
			List<List<Integer>> instanceTypeList = new ArrayList<List<Integer>>();
			// Builds the candidates for each code position: the $ marker, a query entity or an id
			// relation stays literal, and any other value is replaced by its types from map, or by
			// thingId if it has none.
			for (Integer s : canonicalCodes) {

				List<Integer> types = new ArrayList<Integer>();

				if (s.equals(AssociationNode.$)) {
					types.add(s);
				} else if (queryEntities.contains(s)
						|| checker.isIdRelation(s)) {
					types.add(s);
				} else {
					List<Integer> typesFromMap = map.get(s);
					if (typesFromMap != null) {
						types.addAll(typesFromMap);
					} else {
						types.add(thingId);
					}
				}
				instanceTypeList.add(types);
			}

			// generate all the schema based association combinations in advance
			List<List<Integer>> combinationResult = CombinationUtil
					.getCombinateResult(instanceTypeList);

			HashSet<List<Integer>> uniquePatterns = new HashSet<List<Integer>>();

			// Each combination is rebuilt as a tree and re-encoded with its minimal code, so
			// patterns that differ only in sibling order collapse into one key.
			for (List<Integer> patterncode : combinationResult) {

				AssociationNode root = AssociationNode
						.constructViaCanonicalCode(patterncode);

				// get the minimal canonical code for this root node
				List<Integer> shiftedPatternCode = AssociationNode
						.getSchemaMinimalCodeViaShifting(root);

				uniquePatterns.add(shiftedPatternCode);

			}

			for (List<Integer> patterncode : uniquePatterns) {

				int[] presentTimes = statasticMap.get(patterncode);

				if (presentTimes == null) {
					statasticMap.put(patterncode, new int[] { 1 });
				} else {
					presentTimes[0]++;
				}

				List<AssociationTree> lvat = mediaMap.get(patterncode);
				if (lvat == null) {
					lvat = new ArrayList<AssociationTree>();
				}

				// The put is needed only for a newly created list, because an existing list is
				// updated in place.
				lvat.add(tree);
				mediaMap.put(patterncode, lvat);
			}

		}

		List<PairBean> result = new ArrayList<PairBean>();

		// Filter on support, e.g. with tau 2 a pattern found in trees T1 and T2 is kept with [T1,
		// T2], while one found only in T1 is dropped.
		for (Map.Entry<List<Integer>, int[]> entry : statasticMap.entrySet()) {
			if (entry.getValue()[0] >= tau) {
				result.add(new PairBean(entry.getKey(), mediaMap.get(entry
						.getKey())));
			}
		}

		return result;
	}

	/**
	 * Partitions the trees by their checker-based subgroup key and counts each group. Groups with
	 * fewer than tau trees are skipped, because plain mining counts each tree at most once per
	 * pattern, so a smaller group cannot yield a pattern with support tau.
	 */
	public List<PairBean> plainFrequentAssociationPatternCategoryAndFilterMap(
			Iterator<AssociationTree> trees, int tau,
			Map<Integer, ArrayList<Integer>> map,
			ArrayList<Integer> queryEntities, RelationChecker checker) {

		HashMap<List<Integer>, ArrayList<AssociationTree>> subgroupMap = new HashMap<List<Integer>, ArrayList<AssociationTree>>();
		HashMap<List<Integer>, int[]> subgroupCounter = new HashMap<List<Integer>, int[]>();

		long startStub, checkStub, miningStub, endStub;

		startStub = System.currentTimeMillis();

		while (trees.hasNext()) {
			AssociationTree vaTree = trees.next();
			List<Integer> subgroupKey = vaTree.getSubgroupKey(checker);

			ArrayList<AssociationTree> treeGroups = subgroupMap
					.get(subgroupKey);

			if (treeGroups == null) {
				treeGroups = new ArrayList<AssociationTree>();
			}

			// Trees with equal subgroup keys are grouped together; the list and the counter always
			// grow in step.
			treeGroups.add(vaTree);
			subgroupMap.put(subgroupKey, treeGroups);

			int[] count = subgroupCounter.get(subgroupKey);
			if (count == null) {
				count = new int[] { 1 };
			} else {
				count[0]++;
			}

			subgroupCounter.put(subgroupKey, count);
		}

		checkStub = System.currentTimeMillis();

		// count the interesting ones
		HashSet<List<Integer>> possibleFrequentSubgroupKeys = new HashSet<List<Integer>>();
		for (Map.Entry<List<Integer>, int[]> entry : subgroupCounter.entrySet()) {
			if (entry.getValue()[0] >= tau) {
				possibleFrequentSubgroupKeys.add(entry.getKey());
			}
		}

		miningStub = System.currentTimeMillis();

		// do plain mining to find all the possible frequent pattern in the
		// partition level
		List<PairBean> finalResult = new ArrayList<PairBean>();
		// Each group is mined separately, so a pattern that arises in several subgroups yields one
		// PairBean per group, and its support is counted within each group only.
		for (List<Integer> possibleFrequentSubgroupKey : possibleFrequentSubgroupKeys) {
			finalResult
					.addAll(plainFrequentAssociationPatternPrimeMap(
							subgroupMap.get(possibleFrequentSubgroupKey)
									.iterator(), tau, map, queryEntities,
							checker));
		}

		endStub = System.currentTimeMillis();

		// These three timings are assigned, not added, so they describe only the latest mining
		// call.
		recorder.subgroupCountingTime = checkStub - startStub;
		recorder.frequenceCheckingTime = miningStub - checkStub;
		recorder.partitionMiningTime = endStub - miningStub;

		return finalResult;
	}

	/**
	 * Same type rewriting as plainFrequentAssociationPatternPrimeMap, but each raw combination is
	 * counted as-is, with no minimal-code normalization and no per-tree dedup. A tree that
	 * produces the same code twice therefore adds two to its count and appears twice in its list.
	 */
	public List<PairBean> advancedFrequentAssociationPatternPrimeMap(
			Iterator<AssociationTree> trees, int tau,
			Map<Integer, ArrayList<Integer>> map,
			List<Integer> idsList, RelationChecker checker) {

		// key:pattern value:tree list
		HashMap<List<Integer>, List<AssociationTree>> mediaMap = new HashMap<List<Integer>, List<AssociationTree>>();

		Map<List<Integer>, int[]> statasticMap = new HashMap<List<Integer>, int[]>();

		while (trees.hasNext()) {
			AssociationTree tree = trees.next();

			List<Integer> canonicalCode = tree.getCanonicalCode();

			List<List<Integer>> instanceTypeList = new ArrayList<List<Integer>>();
			for (Integer s : canonicalCode) {

				List<Integer> types = new ArrayList<Integer>();

				// Differs from the plain version only in testing membership against idsList rather
				// than the query entity list.
				if (s.equals(AssociationNode.$)) {
					types.add(s);
				} else if (idsList.contains(s)
						|| checker.isIdRelation(s)) {
					types.add(s);
				} else {
					List<Integer> typesFromMap = map.get(s);
					if (typesFromMap != null) {
						types.addAll(typesFromMap);
					} else {
						types.add(thingId);
					}
				}
				instanceTypeList.add(types);
			}

			// generate the schema based association combinations
			List<List<Integer>> combinationResult = CombinationUtil
					.getCombinateResult(instanceTypeList);

			// Every combination increments its counter, so support here counts occurrences of the
			// combination rather than distinct trees.
			for (List<Integer> patterncode : combinationResult) {

				int[] presentTimes = statasticMap.get(patterncode);
				if (presentTimes == null) {
					statasticMap.put(patterncode, new int[] { 1 });
				} else {
					presentTimes[0]++;
				}

				List<AssociationTree> lvat = mediaMap.get(patterncode);
				if (lvat == null) {
					lvat = new ArrayList<AssociationTree>();
				}

				lvat.add(tree);
				mediaMap.put(patterncode, lvat);
			}

		}

		List<PairBean> result = new ArrayList<PairBean>();

		for (Map.Entry<List<Integer>, int[]> entry : statasticMap.entrySet()) {
			if (entry.getValue()[0] >= tau) {

				result.add(new PairBean(entry.getKey(), mediaMap.get(entry
						.getKey())));
			}
		}

		return result;

	}

	/**
	 * Partition-and-filter driver for advanced mining. It groups trees by the key from
	 * getSubgroupKey() without the checker, keeps groups holding at least tau trees, and mines
	 * each with advancedFrequentAssociationPatternPrimeMap.
	 */
	public List<PairBean> advancedFrequentAssociationPatternCategoryAndFilterMap(
			Iterator<AssociationTree> trees, int tau,
			Map<Integer, ArrayList<Integer>> map,
			List<Integer> idsList, RelationChecker checker) {

		HashMap<List<Integer>, ArrayList<AssociationTree>> subgroupMap = new HashMap<List<Integer>, ArrayList<AssociationTree>>();
		HashMap<List<Integer>, int[]> subgroupCounter = new HashMap<List<Integer>, int[]>();

		long startStub, checkStub, miningStub, endStub;

		startStub = System.currentTimeMillis();

		while (trees.hasNext()) {
			AssociationTree vaTree = trees.next();
			List<Integer> subgroupKey = vaTree.getSubgroupKey();

			ArrayList<AssociationTree> treeGroups = subgroupMap
					.get(subgroupKey);

			if (treeGroups == null) {
				treeGroups = new ArrayList<AssociationTree>();
			}

			treeGroups.add(vaTree);
			subgroupMap.put(subgroupKey, treeGroups);

			// A new key stores a fresh array holding 1; an existing array is incremented in place,
			// so no second put is needed.
			int[] count = subgroupCounter.get(subgroupKey);
			if (count == null) {
				subgroupCounter.put(subgroupKey, new int[] { 1 });
			} else {
				count[0]++;
			}

		}

		checkStub = System.currentTimeMillis();

		// count the interesting frequentSubgroup
		HashSet<List<Integer>> possibleFrequentSubgroupKeys = new HashSet<List<Integer>>();
		for (Map.Entry<List<Integer>, int[]> entry : subgroupCounter.entrySet()) {
			if (entry.getValue()[0] >= tau) {
				possibleFrequentSubgroupKeys.add(entry.getKey());
			}
		}

		miningStub = System.currentTimeMillis();

		// do plain mining to find all the possible frequent pattern in the
		// frequentSubgroup
		List<PairBean> finalResult = new ArrayList<PairBean>();
		for (List<Integer> possibleFrequentSubgroupKey : possibleFrequentSubgroupKeys) {
			finalResult
					.addAll(advancedFrequentAssociationPatternPrimeMap(
							subgroupMap.get(possibleFrequentSubgroupKey)
									.iterator(), tau, map, idsList,
							checker));
		}

		endStub = System.currentTimeMillis();

		recorder.subgroupCountingTime = checkStub - startStub;
		recorder.frequenceCheckingTime = miningStub - checkStub;
		recorder.partitionMiningTime = endStub - miningStub;

		return finalResult;

	}

	/**
	 * Same driver as advancedFrequentAssociationPatternCategoryAndFilterMap, except that trees are
	 * grouped by the checker-based subgroup key, as in the plain driver.
	 */
	public List<PairBean> advancedFrequentAssociationPatternCategoryAndFilterMapFeatureKey(
			Iterator<AssociationTree> trees, int tau,
			Map<Integer, ArrayList<Integer>> map, List<Integer> idsList,
			RelationChecker checker) {

		HashMap<List<Integer>, ArrayList<AssociationTree>> subgroupMap = new HashMap<List<Integer>, ArrayList<AssociationTree>>();
		HashMap<List<Integer>, int[]> subgroupCounter = new HashMap<List<Integer>, int[]>();

		long startStub, checkStub, miningStub, endStub;

		startStub = System.currentTimeMillis();

		while (trees.hasNext()) {
			AssociationTree vaTree = trees.next();
			List<Integer> subgroupKey = vaTree.getSubgroupKey(checker);

			ArrayList<AssociationTree> treeGroups = subgroupMap.get(subgroupKey);

			if (treeGroups == null) {
				treeGroups = new ArrayList<AssociationTree>();
			}

			treeGroups.add(vaTree);
			subgroupMap.put(subgroupKey, treeGroups);

			int[] count = subgroupCounter.get(subgroupKey);
			if (count == null) {
				subgroupCounter.put(subgroupKey, new int[] { 1 });
			} else {
				count[0]++;
			}

		}

		checkStub = System.currentTimeMillis();

		// count the interesting
		HashSet<List<Integer>> possibleFrequentSubgroupKeys = new HashSet<List<Integer>>();
		for (Map.Entry<List<Integer>, int[]> entry : subgroupCounter.entrySet()) {
			if (entry.getValue()[0] >= tau) {
				possibleFrequentSubgroupKeys.add(entry.getKey());
			}
		}

		miningStub = System.currentTimeMillis();

		// do plain mining to find all the possible frequent pattern in the
		// frequentSubgroup
		List<PairBean> finalResult = new ArrayList<PairBean>();
		for (List<Integer> possibleFrequentSubgroupKey : possibleFrequentSubgroupKeys) {
			finalResult
					.addAll(advancedFrequentAssociationPatternPrimeMap(
							subgroupMap.get(possibleFrequentSubgroupKey)
									.iterator(), tau, map, idsList,
							checker));
		}

		endStub = System.currentTimeMillis();

		// Overwrites the same three recorder timings the other drivers set, so only the most
		// recent driver's values remain.
		recorder.subgroupCountingTime = checkStub - startStub;
		recorder.frequenceCheckingTime = miningStub - checkStub;
		recorder.partitionMiningTime = endStub - miningStub;

		return finalResult;

	}
}
