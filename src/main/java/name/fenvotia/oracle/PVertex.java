package name.fenvotia.oracle;

import name.garsalor.beans.PrioVertex;

/**
 * A search vertex, the index of the query entity its search started from, and its priority;
 * ordered by PrioVertex.cmp.
 */
public class PVertex extends PrioVertex {
	public int svid;

	public PVertex(int vid, int svid, double priority) {
		// vid and priority are held by PrioVertex.
		super(vid, priority);
		this.svid = svid;
	}
}
