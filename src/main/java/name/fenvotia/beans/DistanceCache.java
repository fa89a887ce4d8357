/*
 * Process-wide static state: a map of maps from one integer to integer pairs, plus public counters
 * and time totals.
 */
package name.fenvotia.beans;

import java.util.HashMap;

public class DistanceCache {
	public static HashMap<Integer, HashMap<Integer, Integer>> distances = new HashMap<>();

	public static int oracleCount = 0;
	public static long oracleTime = 0;
	public static int cacheCount = 0;
	public static long cacheTime = 0;
}
