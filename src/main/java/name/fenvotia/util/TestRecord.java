/*
 * Public mutable holder of one query's timing and GC totals for memory and database runs.
 */
package name.fenvotia.util;

public class TestRecord {

	public String queryEntities;
	public long memTotalTime;
	public long dbTotalTime;
	public long memGCTimeCost;
	public long memGCNumber;
	public long dbGCTimeCost;
	public long dbGCNumber;
}
