/*
 * Records one query relaxation run as public fields: the query entity ids and count, a strategy
 * name, a diameter, three long timings, and the associated entity ids and count. It has no
 * behaviour beyond construction and copying, so the meaning of each field comes from the code that
 * fills it.
 */
package name.garsalor.beans;

public class QueryRelaxBean {
    public String queryEntityIDs;
    public String relaxStrategy;
    public int queryEntityNumber;
    public int diameter;
    public long runningTime;
    public long preSearchTime;
    public long searchCertifyTime;
    public int associateEntityNumber;
    public String associateEntityIDs;

    public QueryRelaxBean() {
    }

    public QueryRelaxBean(String queryEntityIDs, String relaxStrategy, int queryEntityNumber, int diameter, long runningTime, long preSearchTime, long searchCertifyTime, int associateEntityNumber, String associateEntityIDs) {
        this.queryEntityIDs = queryEntityIDs;
        this.relaxStrategy = relaxStrategy;
        this.queryEntityNumber = queryEntityNumber;
        this.diameter = diameter;
        this.runningTime = runningTime;
        this.preSearchTime = preSearchTime;
        this.searchCertifyTime = searchCertifyTime;
        this.associateEntityNumber = associateEntityNumber;
        this.associateEntityIDs = associateEntityIDs;
    }

    /**
     * Builds the copy field by field through the empty constructor rather than Object.clone, so
     * the call cannot throw, and the two Strings are shared because Strings are immutable.
     */
    public QueryRelaxBean clone() {
        QueryRelaxBean rel = new QueryRelaxBean();
        rel.queryEntityIDs = this.queryEntityIDs;
        rel.relaxStrategy = this.relaxStrategy;
        rel.queryEntityNumber = this.queryEntityNumber;
        rel.diameter = this.diameter;
        rel.runningTime = this.runningTime;
        rel.preSearchTime = this.preSearchTime;
        rel.searchCertifyTime = this.searchCertifyTime;
        rel.associateEntityNumber = this.associateEntityNumber;
        rel.associateEntityIDs = this.associateEntityIDs;

        return rel;
    }
}
