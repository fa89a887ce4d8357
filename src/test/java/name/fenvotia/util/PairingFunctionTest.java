/*
 * Checks that both pairings split back into their parts. getNormalPg is tried with left 33 and
 * rights of either sign up to MAXRIGHTVALUE - 1 in size. getPg is tried with a byte key and rights
 * up to MAXRIGHTVALUE.
 */
package name.fenvotia.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class PairingFunctionTest {

	@Test
	public void pairingValuesSplitBackIntoTheirParts() {
		for (int right : new int[] { 34, -34, 0, PairingFunction.MAXRIGHTVALUE - 1, 1 - PairingFunction.MAXRIGHTVALUE }) {
			int pg = PairingFunction.getNormalPg(33, right);
			assertEquals(33, PairingFunction.getNormalLeft(pg));
			assertEquals(right, PairingFunction.getNormalRight(pg));
		}
		// the Cantor value of a right part past 46340 no longer fits an int
		for (int right : new int[] { 2, 50000, PairingFunction.MAXRIGHTVALUE }) {
			long pg = PairingFunction.getPg((byte) 127, right);
			assertEquals(127, PairingFunction.getKPIB(pg));
			assertEquals(right, PairingFunction.getLPIB(pg));
		}
	}
}
