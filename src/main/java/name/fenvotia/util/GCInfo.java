/*
 * Snapshots the cumulative collection count and time of the collector named "PS MarkSweep" when
 * constructed, and minus subtracts an earlier snapshot to give the cost of the span between them.
 * When no collector has that name, both fields stay 0.
 */
package name.fenvotia.util;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;

public class GCInfo {
	private long totalGarbageCollections;
	private long garbageCollectionTime;

	public long getTotalGarbageCollections() {
		return totalGarbageCollections;
	}

	public void setTotalGarbageCollections(long totalGarbageCollections) {
		this.totalGarbageCollections = totalGarbageCollections;
	}

	public long getGarbageCollectionTime() {
		return garbageCollectionTime;
	}

	public void setGarbageCollectionTime(long garbageCollectionTime) {
		this.garbageCollectionTime = garbageCollectionTime;
	}

	public GCInfo() {
		for (GarbageCollectorMXBean gc : ManagementFactory
				.getGarbageCollectorMXBeans()) {
			if ("PS MarkSweep".equals(gc.getName())) {
				// Math.max turns the -1 the bean reports for an undefined value into 0.
				totalGarbageCollections = Math.max(gc.getCollectionCount(), 0L);
				garbageCollectionTime = Math.max(gc.getCollectionTime(), 0L);
				break;
			}
		}
	}

	public GCInfo minus(GCInfo gcInfo) {
		// The new object takes its own snapshot first, which the two assignments then overwrite.
		GCInfo result = new GCInfo();
		result.garbageCollectionTime = this.garbageCollectionTime
				- gcInfo.garbageCollectionTime;
		result.totalGarbageCollections = this.totalGarbageCollections
				- gcInfo.totalGarbageCollections;
		return result;
	}

	@Override
	public String toString() {
		return "GCInfo [totalGarbageCollections=" + totalGarbageCollections
				+ ", garbageCollectionTime=" + garbageCollectionTime + "]";
	}
	
	
}
