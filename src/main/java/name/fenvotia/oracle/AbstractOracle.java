/*
 * Abstract base that leaves Query for each subclass to implement.
 */
package name.fenvotia.oracle;

public abstract class AbstractOracle implements Oracle {
	
	@Override
	public abstract byte Query(int i, int j);
	
}
