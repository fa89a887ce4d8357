/*
 * Contract for answering a byte-valued query on a source and target id pair.
 */
package name.fenvotia.oracle;

public interface Oracle {
	public byte Query(int source, int target);
}
