package name.fenvotia.oracle;

import java.util.ArrayList;

/**
 * One vertex of a semi path: relation is the signed relation of the record that reached it from
 * father; a root's father is a node whose id is -1.
 */
public class Node {
	public int id;
	public int relation;
	public Node father;
	public ArrayList<Node> sons = new ArrayList<Node>();

	public Node() {
	}

	/**
	 * The sentinel made by Node(-1) has a null father, so a walk up must stop at id -1.
	 */
	public Node(int id) {
		this.id = id;
	}

	public Node(int id, Node father) {
		this.id = id;
		this.father = father;
	}

	public Node(int id, int relation, Node father) {
		this.id = id;
		this.relation = relation;
		this.father = father;
	}
}
