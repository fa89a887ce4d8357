package name.garsalor.beans;

/**
 * Groups entity ids with a precomputed total salience; the constructor keeps the given array
 * without copying it.
 */
public class KGEntityGroup {
    public int[] entities;
    //Sum salience of all entities in the entity group
    public double sumSalience;

    public KGEntityGroup() {
    }

    public KGEntityGroup(int[] entities, double sumSalience) {
        this.entities = entities;
        this.sumSalience = sumSalience;
    }
}
