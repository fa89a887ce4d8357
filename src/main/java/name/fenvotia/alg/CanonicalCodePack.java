/*
 * Holds two integer lists; the constructor creates only canonicalCode, so patternCode starts null.
 */
package name.fenvotia.alg;

import java.util.ArrayList;
import java.util.List;

public class CanonicalCodePack {
	public List<Integer> canonicalCode;
	public List<Integer> patternCode;
	
	public CanonicalCodePack() {
		canonicalCode = new ArrayList<>();
	}
}
