/*
 * Contract for distance lookups between two node ids and for dropping cached distances.
 */
package name.fenvotia.agent;

public interface OracleAgent {
	public int queryDistance(int source, int target);

	public void clearCache();
}
