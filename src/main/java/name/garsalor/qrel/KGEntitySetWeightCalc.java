/*
 * Sums centrality over an entity list, and callers use the sum as the weight of a candidate
 * subquery.
 */
package name.garsalor.qrel;

import java.util.List;

import name.garsalor.beans.KGEntity;

public class KGEntitySetWeightCalc {
    //Compute total weight of each entity set found
    public static double computeTotalWeight(List<KGEntity> entities) {
        // A null list and an empty list both weigh 0.
        if (entities == null) {
            return 0;
        }

        double totalWeight = 0;

        for (KGEntity kgEntity : entities) {
            totalWeight += kgEntity.centrality;
        }

        return totalWeight;
    }

}
