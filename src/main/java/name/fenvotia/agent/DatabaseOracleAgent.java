package name.fenvotia.agent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import name.fenvotia.beans.DistanceCacheBean;
import name.fenvotia.beans.ListIndexBean;
import name.fenvotia.db.OracleIndexDAO;
import name.fenvotia.oracle.VDPair;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;

/**
 * distance agent to implement query distance
 */
public class DatabaseOracleAgent implements OracleAgent {
	/**
	 * Shared counters across all instances, not thread safe.
	 */
	public static int distanceCacheBeanCallTime = 0, distanceCacheBeanMissTime = 0, listIndexBeanMisstime = 0;
	private JCS distanceCache;
	private JCS oracleIndexList;
	private static int checkedOut = 0;

	private int[] graph_map_fun;// map from the index to relabeled index
	private int[] inv;// map to node in database
	private int[] rank;

	private long calculateTime = 0;
	private long totalTime = 0;

	/**
	 * Loads the node mapping and rank tables into memory; a failure to load them is thrown.
	 */
	public DatabaseOracleAgent() {
		try {
			distanceCache = JCS.getInstance("distanceCache");
			oracleIndexList = JCS.getInstance("oracleIndexList");
			graph_map_fun = OracleIndexDAO.queryBlobArray(OracleIndexDAO.GRAPHMAPPING);
			inv = OracleIndexDAO.queryBlobArray(OracleIndexDAO.INV);
			rank = OracleIndexDAO.queryBlobArray(OracleIndexDAO.RANK);
			// !the rank and inv tables are put in the memory for better performance.

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void clearCache() {
		try {
			distanceCache.clear();
			oracleIndexList.clear();
		} catch (CacheException e) {
			e.printStackTrace();
			System.out.println("Cache clear Failed!");
		}
	}

	@Override
	public int queryDistance(int v, int w) {
		distanceCacheBeanCallTime++;
		calculateTime = 0;
		totalTime = 0;
		long start = System.nanoTime();
		// first need to get the oracleindex number form node id
		int rank_s = graph_map_fun[v];
		int rank_t = graph_map_fun[w];
		// Nodes with no mapping get 100, the value also used for unreachable pairs.
		if (rank_s == -1 || rank_t == -1)
			return 100;
		int source = rank[rank_s];
		int target = rank[rank_t];
		// try to find the oracleindex in the distance cache
		DistanceCacheBean distanceCacheBean = (DistanceCacheBean) distanceCache.get(target);
		// if distancecache do not have the bean, read it form database
		try {
			if (distanceCacheBean == null
					|| !distanceCacheBean.getDistanceMap().containsKey(source))
				distanceCacheBean = loadDistanceCacheBeanFromDataBase(source,
						target);
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
		totalTime = System.nanoTime() - start;

		return distanceCacheBean.getDistanceMap().get(source);

	}

	/**
	 * load DistanceCacheBean from database, and put it in to the distancecache
	 */
	private DistanceCacheBean loadDistanceCacheBeanFromDataBase(int source,
			int target) throws Exception {
		distanceCacheBeanMissTime++;
		// Both label lists are cached independently so either may already be present.
		ListIndexBean libeanTarget = (ListIndexBean) oracleIndexList.get(target);
		ListIndexBean libeanSource = (ListIndexBean) oracleIndexList.get(source);

		if (libeanTarget == null) {
			libeanTarget = OracleIndexDAO.loadListIndexBeanFromDataBase(target);
			oracleIndexList.put(target, libeanTarget);
		}
		if (libeanSource == null) {
			libeanSource = OracleIndexDAO.loadListIndexBeanFromDataBase(source);
			oracleIndexList.put(source, libeanSource);
		}

		ArrayList<VDPair> lable_t = decodoVDPairs(libeanTarget);
		ArrayList<VDPair> lable_s = decodoVDPairs(libeanSource);
		int distance = calculateDistance(lable_s, lable_t);
		// update the DistanceCacheBean which is in the cache
		DistanceCacheBean result = (DistanceCacheBean) distanceCache.get(target);
		if (result == null) {
			result = new DistanceCacheBean();
			result.setKey(target);
			HashMap<Integer, Integer> disMap = new HashMap<Integer, Integer>();
			disMap.put(source, distance);
			result.setDistanceMap(disMap);
			distanceCache.put(target, result);
		} else {
			HashMap<Integer, Integer> disMap = result.getDistanceMap();
			disMap.put(source, distance);
			distanceCache.put(target, result);
		}
		return result;

	}

	private int calculateDistance(ArrayList<VDPair> lable_v,
			ArrayList<VDPair> lable_w) {
		long start = System.nanoTime();
		// 100 stands for no common vertex, so it is returned when the labels share none.
		if (lable_v.size() == 0 || lable_w.size() == 0){
			
			return 100;
			}
		int distance = mergeLabels(lable_v, lable_w);
		calculateTime = System.nanoTime() - start;
		return distance;
	}

	/**
	 * The least summed distance over the vertices both sorted labels hold, 100 where they share
	 * none; DefaultOracle answers its queries with it too.
	 */
	public static int mergeLabels(ArrayList<VDPair> lable_v,
			ArrayList<VDPair> lable_w) {
		int distance = 100;
		// merge the two sorted label lists with one pointer each;
		// on a common vertex the summed distance is a candidate minimum
		int i = 0;
		int j = 0;

		while (i < lable_v.size() && j < lable_w.size()) {
			while (lable_v.get(i).first > lable_w.get(j).first&&(++j<lable_w.size()));
			if(j>=lable_w.size()) break;
			if (lable_v.get(i).first == lable_w.get(j).first) {
				// The sum is cast to byte, so totals above 127 wrap to negative values.
				byte temp_distance = (byte) (lable_v.get(i).second + lable_w
						.get(j).second);
				distance = distance > temp_distance ? temp_distance : distance;
				i++;
				j++;
			} else {
				i++;
			}
		}
		return distance;

	}

	public static ArrayList<VDPair> decodoVDPairs(ListIndexBean libeanTarget)
			throws IOException {
		ArrayList<VDPair> result = new ArrayList<VDPair>();
		byte[] blob = libeanTarget.getBlob();
		ByteArrayInputStream bais = new ByteArrayInputStream(blob, 0,
				blob.length);
		DataInputStream dis = new DataInputStream(bais);

		// Each entry is a 4-byte vertex id and a 1-byte distance, e.g. a 15-byte blob holds 3
		// entries.
		int len = blob.length / 5;
		for (int i = 0; i < len; i++) {
			int in_i = dis.readInt();
			byte in_s = dis.readByte();
			// A -1/-1 entry marks an empty label and discards any entries read before it.
			if (in_i == -1 && in_s == -1)
				return new ArrayList<VDPair>();
			result.add(VDPair.getVDPair(in_i, in_s));
		}

		return result;
	}

	public static void main(String[] args) throws Exception {
		DatabaseOracleAgent oracleAgent = new DatabaseOracleAgent();
		Random rand = new Random();
		long totalLoad = 0;// disk access and so on
		long totalQueryTime = 0;
		int loopTimes = 10000;
		

			for (int i = 0; i < loopTimes; i++) {
				oracleAgent.queryDistance(rand.nextInt(5356353) + 660,
						rand.nextInt(5356353) + 660);
				// totalTime minus calculateTime approximates time spent loading rather than
				// merging.
				totalQueryTime += oracleAgent.calculateTime;
				totalLoad += oracleAgent.totalTime - oracleAgent.calculateTime;
			}

		System.out.println(totalLoad * 1.0 / 1000000 + "ms");
		System.out.println(totalQueryTime * 1.0 / 1000000 + "ms");

	}
}
