/*
 * Search node carrying an id, a score, a query-entity index and a list of current query entities.
 * The cmp comparator orders nodes by descending score and breaks ties by ascending id.
 */
package name.fenvotia.oracle;

import java.util.ArrayList;
import java.util.Comparator;

public class AStarNode {
    public int id;
    public double score;
    public int qeIndex;
    public ArrayList<Integer> currentQEs;

    public AStarNode()
    {}

    public AStarNode(int id, double score, int qeIndex, ArrayList<Integer> currentQEs) {
        this.id = id;
        this.score = score;
        this.qeIndex = qeIndex;
        this.currentQEs = currentQEs;
    }

    /**
     * The copy is shallow: the clone and the original share the same currentQEs list.
     */
    public AStarNode clone() {
        return new AStarNode(this.id, this.score, this.qeIndex, this.currentQEs);
    }

    /**
     * For example, score 0.9 sorts before 0.5; with equal scores, id 3 sorts before id 7.
     */
    public static Comparator<AStarNode> cmp = new Comparator<AStarNode>(){

        @Override
        public int compare(AStarNode n1, AStarNode n2) {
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
