/*
 * Pairs a vertex id with a search priority, and the cmp comparator makes a priority queue yield
 * the highest priority first.
 */
package name.garsalor.beans;

import java.util.Comparator;

public class PrioVertex {
    public int vid;
    public double priority;

    public PrioVertex() {
    }

    public PrioVertex(int vid, double priority) {
        this.vid = vid;
        this.priority = priority;
    }

    public PrioVertex clone() {
        return new PrioVertex(this.vid, this.priority);
    }

    /**
     * Higher priority sorts first, then the smaller vid, so (7, 0.9) comes before (3, 0.5), and
     * (3, 0.5) comes before (8, 0.5).
     */
    public static Comparator<PrioVertex> cmp = new Comparator<PrioVertex>() {
        @Override
        public int compare(PrioVertex v1, PrioVertex v2) {
            if (v1.priority > v2.priority) return -1;
            if (v1.priority < v2.priority) return 1;
            if (v1.vid < v2.vid) return -1;
            if (v1.vid > v2.vid) return 1;
            return 0;
        }
    };
}
