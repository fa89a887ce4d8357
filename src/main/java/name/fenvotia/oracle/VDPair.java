package name.fenvotia.oracle;

/**
 * One label entry of the oracle index: a vertex and its distance.
 */
public class VDPair {
	public int first;
	/**
	 * This is a signed byte, so distances above 127 do not fit.
	 */
	public byte second;

	public static VDPair getVDPair(int first, byte second) {
		VDPair pair = new VDPair();
		pair.first = first;
		pair.second = second;
		return pair;
	}
}
