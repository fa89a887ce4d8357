/*
 * Benchmarks three pattern-mining routines of CompatibleAssociationFinder over query entity sets
 * read from a database table, grouped by the number of associations each set yields. main reads
 * the arguments, sets the static sql, loads the query sets and a per-instance type map, and builds
 * in-memory graph and database oracle agents. For each association count in ascending order, it
 * averages the seven median timings returned by getExperimentTimeCost over all query sets that
 * ran, and appends one CSV row. Sets that run out of memory are logged to an error file; other
 * failures are printed and skipped.
 */
package name.fenvotia.evaluation;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import name.fenvotia.agent.DatabaseOracleAgent;
import name.fenvotia.agent.GraphAgent;
import name.fenvotia.agent.MemoryGraphAgent;
import name.fenvotia.agent.OracleAgent;
import name.fenvotia.alg.AssociationNode;
import name.fenvotia.alg.AssociationTree;
import name.fenvotia.alg.CompatibleAssociationFinder;
import name.fenvotia.alg.Configuration;
import name.fenvotia.alg.PruningStrategy;
import name.fenvotia.alg.RelationChecker;
import name.fenvotia.beans.GraphBuilder;
import name.fenvotia.db.DbUtils;

public class PatternMining {

	
	/**
	 * Keeps only rows with at least one association, diameter 4, the PRN_1 strategy and a Memory
	 * oracle, sorted by association count.
	 */
	public static final String sqlAT = "SELECT `query_entities`,`association_number` FROM `findingexperiment_artificial`"
			+ " where `association_number`>0 and `diameter`=4 and `running_strategy`='PRN_1' and `oracle_location`='Memory' ORDER BY `association_number` asc;";
	public static final String sqlRD = "SELECT `query_entities`,`association_number` FROM `findingexperiment_11-21_copy` "
			+ "where `association_number`>0 and `diameter`=4 ORDER BY `association_number` asc;";
	
	/**
	 * Must be set before getQueryEntities runs; main picks it from args[3].
	 */
	public static String sql ;
	
	public static String dataset = "";
	
	/**
	 * Arguments: args[0] dataset name, args[1] tau, args[2] output base name, args[3] "RD" for
	 * sqlRD (any other value gives sqlAT), args[4] the smallest association count to process.
	 */
	public static void main(String[] args) throws Exception {

		int tau = Integer.valueOf(args[1]);
		// The results file is opened in append mode, so a resumed run adds rows; the error file is
		// truncated on every run.
		FileWriter fw = new FileWriter(args[2]+".csv",true);
		FileWriter fwError = new FileWriter(args[2]+"_error.csv");
		dataset = args[0];
		sql = "RD".equals(args[3])?sqlRD:sqlAT;
		int continueFlag = Integer.valueOf(args[4]);
		Configuration conf = Configuration.loadConf(dataset);
		
		// Relies on sql having been assigned just above.
		TreeMap<Integer, List<String>> queryEntityIdMap = getQueryEntities();
		Map<Integer, ArrayList<Integer>> typeInfos = getInstanceTypeMap(new FileInputStream(conf.getDirPath()+"/typeInfos.txt"));

		GraphAgent graphAgent = new MemoryGraphAgent(GraphBuilder.buildFromDataBase());
		OracleAgent oracleAgent = new DatabaseOracleAgent();
		
		CompatibleAssociationFinder finder = new CompatibleAssociationFinder();
		finder.setRuningStrategy(PruningStrategy.PRN_1);
		finder.thingId = conf.getThingId();
		RelationChecker checker = conf.getRelationChecker();
		
		HashMap<Integer,double[]> timeCostMap = new HashMap<Integer,double[]>();
		
		System.out.println("started");
		
		for(Entry<Integer, List<String>> entry : queryEntityIdMap.entrySet()){
			int associationNumber = entry.getKey();
			// The TreeMap yields ascending keys, so break skips every larger count as well.
			if(associationNumber>finder.associationLimit)
				break;
			// Lets a run resume: with args[4] = 5, counts 1 to 4 are skipped.
			if(associationNumber<continueFlag)
				continue;
			List<String> queryEntityIdList = entry.getValue();
			// One slot per entry of the array that getExperimentTimeCost returns.
			double [] avgTimeCost = new double[]{0,0,0,0,0,0,0};
			int effectiveCount = 0;
			
			System.out.println(associationNumber);
			
			for(String ids : queryEntityIdList){
				
				int[] queryEntityIds = transformQueryEntityIds(ids);
	
				try{
					long[] timeCost = getExperimentTimeCost(tau, finder, graphAgent, oracleAgent, queryEntityIds, typeInfos, checker);
					avgTimeCost[0]+=timeCost[0];
					avgTimeCost[1]+=timeCost[1];
					avgTimeCost[2]+=timeCost[2];
					avgTimeCost[3]+=timeCost[3];
					avgTimeCost[4]+=timeCost[4];
					avgTimeCost[5]+=timeCost[5];
					avgTimeCost[6]+=timeCost[6];
					effectiveCount++;
				}catch (Throwable e) {
					if(e instanceof OutOfMemoryError){
						fwError.write(ids+"\n");
						fwError.flush();
						continue;
					}
					e.printStackTrace();
					continue;
				}
			}
			// When every set failed, no row is written, which avoids dividing by zero and printing
			// NaN.
			if(effectiveCount==0)
				continue;
			avgTimeCost[0]/=effectiveCount;
			avgTimeCost[1]/=effectiveCount;
			avgTimeCost[2]/=effectiveCount;
			avgTimeCost[3]/=effectiveCount;
			avgTimeCost[4]/=effectiveCount;
			avgTimeCost[5]/=effectiveCount;
			avgTimeCost[6]/=effectiveCount;
			
			timeCostMap.put(associationNumber,avgTimeCost);
			// Row layout: association count, then the seven averaged times in the order of
			// getExperimentTimeCost's result.
			fw.write(associationNumber+","+avgTimeCost[0]+","+avgTimeCost[1]+","+avgTimeCost[2]+","+avgTimeCost[3]+","+avgTimeCost[4]+","+avgTimeCost[5]+","+avgTimeCost[6]+"\n");
			fw.flush();
		}
		fwError.flush();
		fwError.close();
		fw.close();
	}

	/**
	 * Finds the associations once for the query entities, passing 4 to runAlgScalable. It then
	 * runs the prime, feature-key and category-filter mining routines three times each and returns
	 * the median of each measure. result[0] is the prime routine's elapsed milliseconds.
	 * result[1..3] are the feature-key routine's subgroup counting, frequency checking and
	 * partition mining times. result[4..6] are the same three times for the other routine.
	 */
	private static long[] getExperimentTimeCost(int tau, CompatibleAssociationFinder finder, GraphAgent graphAgent, OracleAgent oracleAgent,
			int[] queryEntityIds, Map<Integer,ArrayList<Integer>> typeInfos, RelationChecker checker) {
		ArrayList<Integer> queryEntityIdsList = new ArrayList<Integer>();
		for(int id:queryEntityIds)
			queryEntityIdsList.add(id);
		List<AssociationTree> associations = finder.runAlgScalable(AssociationNode.NodeConstructStrategy.ANVANCED, graphAgent, oracleAgent, 4, queryEntityIds);

		// Exactly three runs, so after sorting, index 1 is the median.
		int time = 3;
		
		ArrayList<Long> timeCostPrimePartition = new ArrayList<Long>();
		
		ArrayList<Long> timeCostListFeaturePartitionSubgroupCountingTime = new ArrayList<Long>();
		ArrayList<Long> timeCostListFeaturePartitionFrequenceCheckingTime = new ArrayList<Long>();
		ArrayList<Long> timeCostListFeaturePartitionPartitionMiningTime = new ArrayList<Long>();
		
		ArrayList<Long> timeCostListSkeletionPartitionSubgroupCountingTime = new ArrayList<Long>();
		ArrayList<Long> timeCostListSkeletionPartitionFrequenceCheckingTime = new ArrayList<Long>();
		ArrayList<Long> timeCostListSkeletionPartitionPartitionMiningTime = new ArrayList<Long>();
		
		for(int i=0;i<time; i++){

			// The prime routine is timed only when tau is at most 10; otherwise 0 is recorded, so
			// result[0] comes out 0.
			if(tau<=10){
				long startStub = System.currentTimeMillis();
				// A fresh iterator is passed on each call, so every routine walks the full
				// association list.
				finder.advancedFrequentAssociationPatternPrimeMap(associations.iterator(), tau, typeInfos, queryEntityIdsList, checker);
				long primeStub = System.currentTimeMillis();
				timeCostPrimePartition.add(primeStub-startStub);
			}else
				timeCostPrimePartition.add(0l);
			
			finder.advancedFrequentAssociationPatternCategoryAndFilterMapFeatureKey(associations.iterator(), tau, typeInfos, queryEntityIdsList, checker);
			// The recorder fields are read right after the call and before resetRecorder, so they
			// reflect this routine alone.
			timeCostListFeaturePartitionSubgroupCountingTime.add(finder.recorder.subgroupCountingTime);
			timeCostListFeaturePartitionFrequenceCheckingTime.add(finder.recorder.frequenceCheckingTime);
			timeCostListFeaturePartitionPartitionMiningTime.add(finder.recorder.partitionMiningTime);
			finder.resetRecorder();
			
			finder.advancedFrequentAssociationPatternCategoryAndFilterMap(associations.iterator(), tau, typeInfos, queryEntityIdsList, checker);
			timeCostListSkeletionPartitionSubgroupCountingTime.add(finder.recorder.subgroupCountingTime);
			timeCostListSkeletionPartitionFrequenceCheckingTime.add(finder.recorder.frequenceCheckingTime);
			timeCostListSkeletionPartitionPartitionMiningTime.add(finder.recorder.partitionMiningTime);
			finder.resetRecorder();
		}
		// Sorting puts the median in the middle; for example, runs of 12, 9 and 15 ms sort to 9,
		// 12, 15 and the median is 12.
		Collections.sort(timeCostPrimePartition);

		Collections.sort(timeCostListFeaturePartitionSubgroupCountingTime);
		Collections.sort(timeCostListFeaturePartitionFrequenceCheckingTime);
		Collections.sort(timeCostListFeaturePartitionPartitionMiningTime);

		Collections.sort(timeCostListSkeletionPartitionSubgroupCountingTime);
		Collections.sort(timeCostListSkeletionPartitionFrequenceCheckingTime);
		Collections.sort(timeCostListSkeletionPartitionPartitionMiningTime);

		// take the median of the three runs
		long[] result = new long[7];
		result[0] = timeCostPrimePartition.get(1);

		result[1] = timeCostListFeaturePartitionSubgroupCountingTime.get(1);
		result[2] = timeCostListFeaturePartitionFrequenceCheckingTime.get(1);
		result[3] = timeCostListFeaturePartitionPartitionMiningTime.get(1);

		result[4] = timeCostListSkeletionPartitionSubgroupCountingTime.get(1);
		result[5] = timeCostListSkeletionPartitionFrequenceCheckingTime.get(1);
		result[6] = timeCostListSkeletionPartitionPartitionMiningTime.get(1);
		
		return result;
	}

	/**
	 * Parses a comma-separated id list, e.g. "3,17,42" becomes {3,17,42}. Spaces are not trimmed,
	 * so "3, 17" throws NumberFormatException.
	 */
	public static int[] transformQueryEntityIds(String ids) {
		String[] ss = ids.split(",");
		int[] result = new int[ss.length];
		for(int i=0;i<ss.length;i++)
			result[i] = Integer.parseInt(ss[i]);
		return result;
	}


	/**
	 * Groups each row's query entity string under its association count. Duplicate strings are
	 * kept in query order, and the TreeMap's keys come out ascending.
	 */
	public static TreeMap<Integer,List<String>> getQueryEntities()throws Exception{
		TreeMap<Integer,List<String>> result = new TreeMap<Integer,List<String>>();
		Connection conn = DbUtils.newInstance().getConnectin();
		
		PreparedStatement pstmt = conn.prepareStatement(sql);
		ResultSet rs = pstmt.executeQuery();
		
		while(rs.next()){
			String queryEntityIds = rs.getString(1);
			Integer associationNumber = rs.getInt(2);
			List<String> queryEntityIdList = result.get(associationNumber);
			if(queryEntityIdList==null)
				queryEntityIdList = new ArrayList<String>();
			queryEntityIdList.add(queryEntityIds);
			
			// The put is needed for a newly created list; re-putting an existing list changes
			// nothing.
			result.put(associationNumber,queryEntityIdList);
		}
		rs.close();
		pstmt.close();
		conn.close();
		return result;
	}
	

	/**
	 * Each line holds an instance id and a type id separated by one space. Repeated instances
	 * collect their types in file order, and extra fields are ignored. A blank or malformed line
	 * throws NumberFormatException, and the reader is then left open.
	 */
	public static Map<Integer,ArrayList<Integer>> getInstanceTypeMap(InputStream is) throws Exception{
		Map<Integer,ArrayList<Integer>> map = new HashMap<Integer,ArrayList<Integer>>();
		
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		
		String line = "";
		while ((line = br.readLine()) != null) {
			String[] ss = line.split(" ");
			Integer instance = Integer.valueOf(ss[0]);
			Integer type = Integer.valueOf(ss[1]);
			ArrayList<Integer> als = map.get(instance);
			if(als==null)
				als = new ArrayList<Integer>();
			als.add(type);
			map.put(instance, als);
		}
		br.close();
		return map;
	}
}
