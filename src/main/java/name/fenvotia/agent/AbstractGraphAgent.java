/*
 * Declares neighbour lookup abstractly; each entry pairs a neighbour id with a predicate id.
 */
package name.fenvotia.agent;

import java.util.List;

public abstract class AbstractGraphAgent implements GraphAgent {
	@Override
	public abstract List<int[]> getNeighborInfo(Integer id);
	//{int[2]: [0]: neighbour | [1]: predicate}
}
