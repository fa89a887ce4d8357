package name.garsalor.qrel;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import name.fenvotia.TestData;
import name.fenvotia.agent.MemoryGraphAgent;
import name.fenvotia.agent.MemoryOracleAgent;
import name.fenvotia.beans.GraphBuilder;
import name.fenvotia.oracle.DefaultOracleBuilder;
import name.garsalor.beans.KGEntity;

public class QueryRelaxCentOPTTest {
	// path 1-2-3-4-5-6-7 and the pair 8-9
	static final int[][] E = { { 1, 2, 50 }, { 3, 2, 51 }, { 3, 4, 50 }, { 4, 5, 52 }, { 5, 6, 51 }, { 7, 6, 50 },
			{ 8, 9, 50 } };
	public static MemoryGraphAgent graph;
	public static MemoryOracleAgent oracle;

	/** Builds the agents of E once per JVM. */
	public static void agents() throws Exception {
		File dir = Files.createTempDirectory("qrel").toFile();
		TestData.writeGraph(dir, E);
		TestData.writeOracle(dir, E);
		graph = new MemoryGraphAgent(GraphBuilder.build(dir.getPath()));
		oracle = new MemoryOracleAgent(DefaultOracleBuilder.build(dir.getPath()));
	}

	/** Entities with the given ids, weighted 1:2, 7:3, 9:10, others 1. */
	public static KGEntity[] q(int... ids) {
		KGEntity[] q = new KGEntity[ids.length];
		for (int i = 0; i < ids.length; i++)
			q[i] = new KGEntity(ids[i], ids[i] == 1 ? 2 : ids[i] == 7 ? 3 : ids[i] == 9 ? 10 : 1);
		return q;
	}

	int[] relax(int delta, KGEntity[] q, int... spec) throws Exception {
		// Built lazily on first use so no test depends on running order.
		if (graph == null)
			agents();
		// No specific entities is passed as null, not as an empty array.
		return new QueryRelaxCentOPT().relaxQuery(graph, oracle, delta, q, spec.length == 0 ? null : spec);
	}

	@Test
	public void heaviestSubsetWithinDelta() throws Exception {
		// {1,5} (3) and {5,7} (4) fit in delta 4, {1,5,7} does not (1-7 is 6), 9 is alone
		assertArrayEquals(new int[] { 5, 7 }, relax(4, q(1, 5, 7, 9)));
		// 1-7 is 6 and 9 reaches neither; no pair fits and a single entity is not returned.
		assertNull(relax(4, q(1, 7, 9)));
		// odd delta: centre 5 holds 3 and 7 at 2, but 3-7 is 4 > 3
		assertArrayEquals(new int[] { 5, 7 }, relax(3, q(3, 5, 7)));
	}

	@Test
	public void specificEntitiesAreKept() throws Exception {
		// {5,7} is heavier, but 1 must stay; 1 and 7 are 6 apart
		assertArrayEquals(new int[] { 1, 5 }, relax(4, q(1, 5, 7, 9), 1));
		// Requiring both members of the result gives the same answer.
		assertArrayEquals(new int[] { 1, 5 }, relax(4, q(1, 5, 7, 9), 1, 5));
		// 1 and 7 are both required but 6 apart, so nothing fits.
		assertNull(relax(4, q(1, 7, 5, 9), 1, 7));
	}
}
