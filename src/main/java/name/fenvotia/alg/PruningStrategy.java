/*
 * Three pruning strategy constants, each of whose toString returns its own constant name.
 */
package name.fenvotia.alg;

public enum PruningStrategy {
	BSC, PRN, PRN_1;

	@Override
	public String toString() {
		if (this.equals(BSC)) {
			return "BSC";
		} else if (this.equals(PRN)) {
			return "PRN";
		} else if (this.equals(PRN_1)) {
			return "PRN_1";
		}
		return null;
	}
}
