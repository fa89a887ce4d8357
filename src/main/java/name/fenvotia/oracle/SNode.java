/*
 * Node extended with a score. Its cmp comparator ranks higher scores first and, for equal scores,
 * the smaller id first, e.g. (id 4, 0.8) before (id 2, 0.5) before (id 5, 0.5).
 */
package name.fenvotia.oracle;

import java.util.Comparator;

public class SNode extends Node{
    public double score;

    public SNode()
    {}

    public SNode(int i, double score) {
        super(i);
        this.score = score;
    }
    public SNode(int i, Node father, double score){
    	super(i,father);
        this.score = score;
    }
    public SNode(int id, int relate, Node father, double score){
    	super(id,relate,father);
        this.score = score;
    }

    public SNode(Node node, double score) {
        super(node.id, node.relation, node.father);
        this.score = score;
    }

    /**
     * Copies id, relation, father and score. The sons reference is shared, not copied, so changing
     * the children through the clone also changes them in the original.
     */
    public SNode clone() {
        SNode n = new SNode(this.id, this.relation, this.father, this.score);
        n.sons = this.sons;
        return n;
    }

    /**
     * Returns 0 only when both score and id are equal, so distinct ids never tie.
     */
    public static Comparator<SNode> cmp = new Comparator<SNode>(){

        @Override
        public int compare(SNode n1, SNode n2) {
            if (n1.score > n2.score)
                return -1;
            else if (n1.score < n2.score)
                return 1;
            else if (n1.id < n2.id)
                return -1;
            else if (n1.id > n2.id)
                return 1;
            else
                return 0;
        }
    };
}
