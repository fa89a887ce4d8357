package name.fenvotia.oracle;

import java.util.Comparator;

/**
 * A search vertex, the index of the query entity its search started from, and its priority.
 */
public class PVertex {
	public int vid;
	public int svid;
	public double priority;

	public PVertex(int vid, int svid, double priority) {
		this.vid = vid;
		this.svid = svid;
		this.priority = priority;
	}

	/**
	 * Descending priority, then ascending vid, like PrioVertex.cmp.
	 */
	public static Comparator<PVertex> cmp = new Comparator<PVertex>() {
		@Override
		public int compare(PVertex v1, PVertex v2) {
			if (v1.priority > v2.priority) return -1;
			if (v1.priority < v2.priority) return 1;
			if (v1.vid < v2.vid) return -1;
			if (v1.vid > v2.vid) return 1;
			return 0;
		}
	};
}
