/*
 * Holds two Node references, one for the source side and one for the target side.
 */
package name.fenvotia.oracle;

public class NodePairs {
    Node source_side;
    Node target_side;
    
    public NodePairs(Node n1, Node n2){
    	this.source_side = n1;
    	this.target_side = n2;
    }
}
