/*
 * Holds the same kind of per-run record as QueryRelaxBean, plus two doubles, sumSalience and
 * resultSalience, kept beside the ids, counts, diameter and timings. Instances are plain mutable
 * field holders. Construction and clone only move values around and check nothing, so null id
 * strings or negative timings pass through unchanged.
 */
package name.garsalor.beans;

public class WeightQueryRelBean {
    public String queryEntityIDs;
    public String relaxStrategy;
    public int queryEntityNumber;
    public double sumSalience;
    public int diameter;
    public long runningTime;
    public long preSearchTime;
    public long searchCertTime;
    public int associateEntityNumber;
    public String associateEntityIDs;
    public double resultSalience;

    public WeightQueryRelBean() {
    }

    /**
     * Takes the eleven values in field declaration order; the timing field here is named
     * searchCertTime, where QueryRelaxBean spells it searchCertifyTime.
     */
    public WeightQueryRelBean(String queryEntityIDs, String relaxStrategy, int queryEntityNumber, double sumSalience, int diameter, long runningTime, long preSearchTime, long searchCertTime, int associateEntityNumber, String associateEntityIDs, double resultSalience) {
        this.queryEntityIDs = queryEntityIDs;
        this.relaxStrategy = relaxStrategy;
        this.queryEntityNumber = queryEntityNumber;
        this.sumSalience = sumSalience;
        this.diameter = diameter;
        this.runningTime = runningTime;
        this.preSearchTime = preSearchTime;
        this.searchCertTime = searchCertTime;
        this.associateEntityNumber = associateEntityNumber;
        this.associateEntityIDs = associateEntityIDs;
        this.resultSalience = resultSalience;
    }

    /**
     * Copies field by field; each field is a primitive or an immutable String, so the copy shares
     * no mutable state with the original.
     */
    public WeightQueryRelBean clone() {
        WeightQueryRelBean rel = new WeightQueryRelBean();
        rel.queryEntityIDs = this.queryEntityIDs;
        rel.relaxStrategy = this.relaxStrategy;
        rel.queryEntityNumber = this.queryEntityNumber;
        rel.sumSalience = this.sumSalience;
        rel.diameter = this.diameter;
        rel.runningTime = this.runningTime;
        rel.preSearchTime = this.preSearchTime;
        rel.searchCertTime = this.searchCertTime;
        rel.associateEntityNumber = this.associateEntityNumber;
        rel.associateEntityIDs = this.associateEntityIDs;
        rel.resultSalience = this.resultSalience;

        return rel;
    }
}
