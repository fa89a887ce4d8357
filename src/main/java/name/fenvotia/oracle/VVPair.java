/*
 * Plain pair of ints. Its constructors are package-private, so only code in this package can
 * create instances.
 */
package name.fenvotia.oracle;

public class VVPair {
	public int first;
	public int second;
	VVPair(int f, int s){
		this.first = f;
		this.second = s;
	}
	VVPair(){}
}
