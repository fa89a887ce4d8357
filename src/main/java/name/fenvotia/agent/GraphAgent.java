/*
 * Contract for listing a node's neighbours as int pairs.
 */
package name.fenvotia.agent;

import java.util.List;

public interface GraphAgent {
	public List<int[]> getNeighborInfo(Integer id);
}
