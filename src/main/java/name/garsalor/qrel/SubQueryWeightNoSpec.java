/*
 * Splits the query entities by oracle distance from a candidate centre c, and rejects c when even
 * all nearby entities cannot outweigh the known best set. For odd D with several boundary
 * entities, it tries shifting the centre to each neighbour of c and keeps the heaviest resulting
 * set. Returns a set of at least two entities, or null.
 */
package name.garsalor.qrel;

import java.util.ArrayList;
import java.util.List;

import name.garsalor.beans.KGEntity;
import name.fenvotia.agent.MemoryGraphAgent;
import name.fenvotia.agent.OracleAgent;

//Subquery search used by QueryRelaxCentOPT when there are no specific entities
public class SubQueryWeightNoSpec {
    /**
     * Oracle query count and time, reset at each call, so they describe only the latest call.
     */
    static int oracleCount = 0;
    static  long oracleTime = 0;

    //Called by QueryRelaxCentOPT to handle the case without specific entities
    public static List<KGEntity> OptWithCert(MemoryGraphAgent graphAgent, OracleAgent oracleAgent, int D, KGEntity[] queryEntities, int c, List<KGEntity> Qknown)
    {
        oracleCount = 0;
        oracleTime = 0;

        List<KGEntity> VQ1 = new ArrayList<KGEntity>();
        List<KGEntity> VQ2 = new ArrayList<KGEntity>();
        List<KGEntity> VQ3 = new ArrayList<KGEntity>();

        //Pruning
        int pathDist = (D + 1) / 2;
        // pathDist is (D+1)/2 (D 5 gives 3); entities closer than 3 go to VQ1 and VQ3, those at
        // exactly 3 go to VQ1 and VQ2, and farther ones go nowhere, so VQ1 is VQ3 plus VQ2.
        for(KGEntity kgEntity: queryEntities)
        {
            long start = System.currentTimeMillis();
            int d = oracleAgent.queryDistance(kgEntity.id, c);
            oracleTime += System.currentTimeMillis() - start;
            oracleCount ++;

            if(d < pathDist)
            {
                VQ1.add(kgEntity);
                VQ3.add(kgEntity);
            }
            else if(d == pathDist)
            {
                VQ1.add(kgEntity);
                VQ2.add(kgEntity);
            }
        }

        // Every set returned here is a subset of VQ1, so c is skipped when VQ1 cannot outweigh
        // Qknown.
        if(Qknown == null || KGEntitySetWeightCalc.computeTotalWeight(VQ1) <= KGEntitySetWeightCalc.computeTotalWeight(Qknown))
        {
            return null;
        }

        List<KGEntity> maxWeightEntities = null;
        // Each neighbour c1 keeps all of VQ3 and adds the VQ2 entities closer than pathDist to c1.
        if(D % 2 != 0 && VQ2.size() > 1)
        {
            //Get neighbors
            List<int[]> neighborEdges = graphAgent.getNeighborInfo(c);

            double maxWeight = 0;
            for(int[] edge: neighborEdges)
            {
                List<KGEntity> Vcurrent = new ArrayList<KGEntity>();
                Vcurrent.addAll(VQ3);

                int c1 = edge[0];
                for(KGEntity kgEntity: VQ2)
                {
                    long start = System.currentTimeMillis();
                    int dist = oracleAgent.queryDistance(c1, kgEntity.id);
                    oracleTime += System.currentTimeMillis() - start;
                    oracleCount ++;

                    if(dist < pathDist)
                    {
                        Vcurrent.add(kgEntity);
                    }
                }

                if(KGEntitySetWeightCalc.computeTotalWeight(Vcurrent) > maxWeight)
                {
                    maxWeight = KGEntitySetWeightCalc.computeTotalWeight(Vcurrent);
                    maxWeightEntities = Vcurrent;
                }

                // Vcurrent is always VQ3 plus part of VQ2, so matching VQ1's size means every
                // entity was kept and no other neighbour can add more.
                if(Vcurrent.size() == VQ1.size()) //Find optimal
                    break;
            }
        }
        else
            maxWeightEntities = VQ1;

        // maxWeightEntities stays null if c has no neighbours or no Vcurrent weighs more than 0,
        // and sets of a single entity are also rejected.
        if(maxWeightEntities != null && maxWeightEntities.size() > 1)
        {
            return maxWeightEntities;
        }
        else
        {
            return null;
        }
    }
}
