/*
 * Answers distance queries from an in-memory Oracle and memoizes the results in the static
 * DistanceCache map, keyed by source and then by target. Hit and miss counts and their times are
 * tallied in that class too. A lookup checks both (source, target) and (target, source) before
 * asking the oracle, so distances are treated as symmetric. All state is static, so every agent
 * instance shares it.
 */
package name.fenvotia.agent;

import java.util.HashMap;

import name.fenvotia.beans.DistanceCache;
import name.fenvotia.oracle.Oracle;

import org.apache.jcs.JCS;

public class MemoryOracleAgent implements OracleAgent {

	private Oracle oracle;
	private JCS distanceCache;
	public MemoryOracleAgent(Oracle oracle) {
		this.oracle = oracle;
		try {
			distanceCache = JCS.getInstance("distanceCache");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int queryDistance(int source, int target) {
		long start = System.nanoTime();
		if (DistanceCache.distances.get(source) != null
				&& DistanceCache.distances.get(source).containsKey(target)) {
			DistanceCache.cacheCount++;
			int dist = DistanceCache.distances.get(source).get(target);
			
			DistanceCache.cacheTime += System.nanoTime() - start;
			return dist;
		}
		
		if (DistanceCache.distances.get(target) != null
				&& DistanceCache.distances.get(target).containsKey(source)) {
			DistanceCache.cacheCount++;
			int dist = DistanceCache.distances.get(target).get(source);
			
			DistanceCache.cacheTime += System.nanoTime() - start;
			return dist;
		}

		// On a miss the result is stored only under source. A later query for (target, source)
		// still hits through the reversed check above.
		int dist = oracle.Query(source, target);

		HashMap<Integer, Integer> distMap = DistanceCache.distances.get(source);
		if (distMap == null)
			distMap = new HashMap<Integer, Integer>();
		distMap.put(target, dist);
		DistanceCache.distances.put(source, distMap);

		DistanceCache.oracleCount++;
		DistanceCache.oracleTime += System.nanoTime() - start;

		return dist;
	}

	@Override
	public void clearCache() {
		// Replaces the whole map and zeroes all four counters. These are shared statics, so this
		// resets them for every instance.
		DistanceCache.distances = new HashMap<Integer, HashMap<Integer, Integer>>();
		DistanceCache.oracleCount = 0;
		DistanceCache.oracleTime = 0;
		DistanceCache.cacheCount = 0;
		DistanceCache.cacheTime = 0;
	}

}
