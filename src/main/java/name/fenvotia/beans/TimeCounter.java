/*
 * Mutable holder for two public long totals, both starting at zero.
 */
package name.fenvotia.beans;

public final class TimeCounter {
	public long checkTime = 0;
	public long constructTime = 0;
}
