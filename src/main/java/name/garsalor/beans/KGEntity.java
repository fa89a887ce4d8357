/*
 * Holds a graph vertex id with its centrality, the weight that the relaxation search sums.
 */
package name.garsalor.beans;

public class KGEntity {
    public int id;
    public double centrality;

    public KGEntity() {
    }

    public KGEntity(int id, double centrality) {
        this.id = id;
        this.centrality = centrality;
    }
}
