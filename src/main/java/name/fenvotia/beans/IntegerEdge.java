package name.fenvotia.beans;

/**
 * A directed, labelled edge of the knowledge graph: source --relation--> target.
 */
public class IntegerEdge {
	private int source;
	private int target;
	private int relation;

	/**
	 * There is no equals or hashCode: edges with equal fields stay distinct, so a multigraph keeps
	 * parallel edges.
	 */
	public IntegerEdge(int source, int target, int relation) {
		this.source = source;
		this.target = target;
		this.relation = relation;
	}

	public int getSource() {
		return source;
	}

	public int getTarget() {
		return target;
	}

	public int getRelation() {
		return relation;
	}

	@Override
	public String toString() {
		return "(" + source + " " + relation + " " + target + ")";
	}
}
