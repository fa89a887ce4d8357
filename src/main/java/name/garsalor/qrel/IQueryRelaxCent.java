/*
 * Defines the contract for relaxing a query: choose entity ids from weighted query entities under
 * a distance bound delta.
 */
package name.garsalor.qrel;

import name.garsalor.beans.KGEntity;
import name.fenvotia.agent.MemoryGraphAgent;
import name.fenvotia.agent.MemoryOracleAgent;
import name.fenvotia.alg.CompatibleAssociationFinder;

public interface IQueryRelaxCent {

    /**
     * Interface fields are implicitly static and final; implementations size their per-vertex flag
     * arrays by this value, so every vertex id must be below 10,000,000.
     */
    public final int vertexMax = 10000000;
    public final CompatibleAssociationFinder finder = new CompatibleAssociationFinder();

    public int[] relaxQuery(MemoryGraphAgent graphAgent, MemoryOracleAgent oracleAgent, int delta, KGEntity[] queryEntities, int[] specificEntities) throws Exception;
}
