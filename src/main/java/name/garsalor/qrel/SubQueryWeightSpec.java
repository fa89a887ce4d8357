/*
 * Given a certificate node, picks query entities close to it and returns the heaviest such subset
 * that contains every theme entity. It returns null when the VQ1 set is no heavier than Qknown, or
 * when the chosen subset holds one entity or fewer. Distances come from the oracle agent. For odd
 * delta with several entities exactly at the half-distance, each neighbour of the certificate is
 * tried as a shifted centre to decide which of those boundary entities to keep.
 */
package name.garsalor.qrel;

import java.util.ArrayList;
import java.util.List;

import name.garsalor.beans.KGEntity;
import name.fenvotia.agent.MemoryGraphAgent;
import name.fenvotia.agent.MemoryOracleAgent;

/**
 * Implement the SubQueryWeightSpec Algorithm
 */
public class SubQueryWeightSpec {

	/**
	 * Implement the SubQueryWeightSpec Algorithm
	 */
	public static List<KGEntity> OptWithCert(MemoryGraphAgent graphAgent,
			MemoryOracleAgent oracleAgent, int delta, int[] themeEntities,
			KGEntity[] queryEntities, int certificate, List<KGEntity> Qknown) {
		List<KGEntity> VQ1 = new ArrayList<KGEntity>();
		List<KGEntity> VQ2 = new ArrayList<KGEntity>();
		List<KGEntity> VQ3 = new ArrayList<KGEntity>();
		// Rounds delta/2 up, so delta 4 gives 2 and delta 5 gives 3.
		int pathDist = (delta + 1) / 2;
		// Construct the three sets VQ1, VQ2 and VQ3
		for (KGEntity kgEntity : queryEntities) {
			// Entities strictly closer than pathDist go to VQ1 and VQ3, and those exactly at
			// pathDist go to VQ1 and VQ2. Farther ones are dropped. VQ1 is therefore VQ3 plus VQ2,
			// and any result is a subset of it.
			int d = oracleAgent.queryDistance(kgEntity.id, certificate);
			if (d < pathDist) {
				VQ1.add(kgEntity);
				VQ3.add(kgEntity);
			} else if (d == pathDist) {
				VQ1.add(kgEntity);
				VQ2.add(kgEntity);
			}
		}
		// Returns null when Qknown is null or when VQ1's total weight does not exceed Qknown's.
		if (Qknown == null
				|| KGEntitySetWeightCalc.computeTotalWeight(VQ1) <= KGEntitySetWeightCalc
						.computeTotalWeight(Qknown)) {
			return null;
		}

		List<KGEntity> maxWeightEntities = null;
		// With even delta, or at most one boundary entity, all of VQ1 is taken, but only if it
		// covers every theme entity.
		if (delta % 2 == 0 || VQ2.size() <= 1) {
			maxWeightEntities = VQ1;
			List<Integer> tempEntities = new ArrayList<Integer>();
			for (KGEntity kgEntity : maxWeightEntities) {
				tempEntities.add(kgEntity.id);
			}
			for (Integer entity : themeEntities) {
				if (!tempEntities.contains(entity)) {
					return null;
				}
			}
		} else {
			// Each neighbour c1 acts as a shifted centre. Boundary entities strictly within
			// pathDist of c1 join a copy of VQ3.
			List<int[]> neighborEdges = graphAgent.getNeighborInfo(certificate);
			double maxWeight = 0;
			for (int[] edge : neighborEdges) {
				List<KGEntity> Vcurrent = new ArrayList<KGEntity>();
				Vcurrent.addAll(VQ3);
				int c1 = edge[0];
				for (KGEntity kgEntity : VQ2) {
					int dist = oracleAgent.queryDistance(c1, kgEntity.id);
					if (dist < pathDist) {
						Vcurrent.add(kgEntity);
					}
				}
				// Keeps the heaviest candidate that covers all theme entities. The strict
				// comparison means a tie keeps the earlier neighbour's set.
				if (KGEntitySetWeightCalc.computeTotalWeight(Vcurrent) > maxWeight) {
					boolean containAll = true;
					List<Integer> tempEntities = new ArrayList<Integer>();
					for (KGEntity kgEntity : Vcurrent) {
						tempEntities.add(kgEntity.id);
					}
					for (Integer entity : themeEntities) {
						if (!tempEntities.contains(entity)) {
							containAll = false;
							break;
						}
					}
					if (containAll) {
						maxWeight = KGEntitySetWeightCalc
								.computeTotalWeight(Vcurrent);
						maxWeightEntities = Vcurrent;
					}
				}
				// A candidate as large as VQ1 already holds every boundary entity, so the
				// remaining neighbours are skipped.
				if (Vcurrent.size() == VQ1.size()) {
					break;
				}
			}
		}
		// A result of one entity or none is not returned.
		if (maxWeightEntities == null || maxWeightEntities.size() <= 1) {
			return null;
		}
		return maxWeightEntities;
	}

}
