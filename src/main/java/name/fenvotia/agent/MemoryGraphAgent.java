/*
 * Answers neighbour queries from a directed multigraph held in memory. Each record is {neighbour
 * id, signed relation}: incoming edges come first with the relation negated, then outgoing edges
 * with the relation as stored.
 */
package name.fenvotia.agent;

import java.util.ArrayList;
import java.util.List;

import name.fenvotia.beans.IntegerEdge;

import org.jgrapht.graph.DirectedMultigraph;

/**
 * Serves neighbour records from a graph in memory, in the form and order of DatabaseGraphAgent.
 */
public class MemoryGraphAgent extends AbstractGraphAgent {

	private DirectedMultigraph<Integer, IntegerEdge> graph;

	public MemoryGraphAgent(DirectedMultigraph<Integer, IntegerEdge> graph) {
		this.graph = graph;
	}

	@Override
	public List<int[]> getNeighborInfo(Integer id) {
		List<int[]> result = new ArrayList<int[]>();
		// An id that is not in the graph yields an empty list, not an error.
		if (!graph.containsVertex(id))
			return result;
		for (IntegerEdge e : graph.incomingEdgesOf(id)) {
			result.add(new int[] { e.getSource(), -e.getRelation() });
		}
		for (IntegerEdge e : graph.outgoingEdgesOf(id)) {
			result.add(new int[] { e.getTarget(), e.getRelation() });
		}
		return result;
	}
}
