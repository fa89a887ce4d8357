/*
 * Finds the heaviest subset of query entities, weighted by centrality, that helper searches can
 * gather around some vertex near those entities, and returns their ids or null. A best-first queue
 * grows outward from start vertices. Each vertex is scored by the summed centrality of query
 * entities it could still reach. Each polled vertex goes to SubQueryWeightSpec or
 * SubQueryWeightNoSpec, and the heaviest set returned so far (Qmax) is both the answer and the bar
 * that prunes further expansion. With specific entities, the search starts only from the one whose
 * neighbourhood is smallest, after checking that the others lie within delta of it; without them,
 * every query entity is a start.
 */
package name.garsalor.qrel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

import name.garsalor.beans.KGEntity;
import name.garsalor.beans.PrioVertex;
import name.fenvotia.agent.MemoryGraphAgent;
import name.fenvotia.agent.MemoryOracleAgent;
import name.fenvotia.oracle.PVertex;

public class QueryRelaxCentOPT implements IQueryRelaxCent{

    /**
     * These hold milliseconds for the pre-search and for certification plus search; only the
     * specific-entity branch sets them, so a call without specific entities leaves earlier values
     * in place.
     */
    public long preSearchTime;
    public long searchCertTime;

    @Override
    public int[] relaxQuery(MemoryGraphAgent graphAgent, MemoryOracleAgent oracleAgent, int delta, KGEntity[] queryEntities, int[] specificEntities) throws Exception {
        // Starts each query with an empty oracle cache.
        oracleAgent.clearCache();

        // Integer half of delta (delta 5 gives 2); the search expands at most this many hops from
        // its start vertex.
        int pathDist = delta/2;

        //Case 2: There are specific entities
        if(specificEntities != null)
        {
            //Priority queue
            Queue<PrioVertex> searchQueue = new PriorityQueue<PrioVertex>(1, PrioVertex.cmp);

            //Explored vertices
            boolean[] explored = new boolean[vertexMax];

            // The code indexes queryEntities and specificEntities by the same position, so it
            // relies on queryEntities listing the specific entities first, in the same order.
            long preSearchStart = System.currentTimeMillis();
            //Get the minimal pre-searching space to narrow the searching region
            int minSearchSpace = Integer.MAX_VALUE, minSpaceIndex = 0;
            // With one specific entity there is nothing to compare and index 0 is used; with
            // pathDist 0 every count is 0 and index 0 also wins.
            if(specificEntities.length > 1)
            {
                for(int i=0; i<specificEntities.length; ++i)
                {
                    // Counts the adjacency entries scanned by a breadth-first walk of pathDist
                    // levels from this entity; if the first entity scans 12 edges and the second
                    // 40, the search starts from the first.
                    int searchSpace = 0;

                    Queue<Integer> preSearchQueue = new ArrayDeque<Integer>();
                    preSearchQueue.add(specificEntities[i]);
                    boolean[] preSearched = new boolean[vertexMax];
                    preSearched[specificEntities[i]] = true;

                    for(int d=0; d<pathDist; ++d)
                    {
                        // Moves the current frontier aside so that preSearchQueue collects only
                        // the next level.
                        Queue<Integer> tempQueue = new ArrayDeque<Integer>();
                        tempQueue.addAll(preSearchQueue);
                        preSearchQueue.clear();

                        while(!tempQueue.isEmpty())
                        {
                            int vertex = tempQueue.poll();
                            List<int[]> neighborEdges = graphAgent.getNeighborInfo(vertex);
                            searchSpace += neighborEdges.size();

                            //No need to enqueue neighbors on the last level
                            if(d != pathDist - 1)
                            {
                                // Neighbours on the last level are counted above but never
                                // expanded, since the walk ends there.
                                for(int[] edge: neighborEdges)
                                {
                                    int v1 = edge[0];
                                    if(!preSearched[v1])
                                    {
                                        preSearchQueue.add(v1);
                                        preSearched[v1] = true;
                                    }
                                }
                            }
                        }
                    }

                    // The strict comparison keeps the earliest entity among equal counts.
                    if(searchSpace < minSearchSpace)
                    {
                        minSearchSpace = searchSpace;
                        minSpaceIndex = i; //search starts from minSparceIndex
                    }
                }
            }
            preSearchTime = System.currentTimeMillis() - preSearchStart;

            long searchCertStart = System.currentTimeMillis();
            //Certify the searching region of the specific entity with the minimal pre-searching space
            for(int i=0; i<specificEntities.length; ++i)
            {
                // If any specific entity lies farther than delta from the start, no answer is
                // possible, so the method records the time and returns null at once.
                if(i != minSpaceIndex)
                    if(oracleAgent.queryDistance(specificEntities[minSpaceIndex], specificEntities[i])> delta)
                    {
                        searchCertTime = System.currentTimeMillis() - searchCertStart;
                        return null;
                    }
            }

            //Compute the priority of the start vertex specificEntities[minSparceIndex]
            double priority = queryEntities[minSpaceIndex].centrality;
            // The start priority is the start's own centrality plus each other query entity within
            // delta of it; for example, 0.5 plus 0.3 within delta, with 0.2 beyond it, gives 0.8.
            for(int j = 0; j< queryEntities.length; ++j)
            {
                if(j != minSpaceIndex)
                {
                    int dist = oracleAgent.queryDistance(specificEntities[minSpaceIndex], queryEntities[j].id);
                    if(dist <= delta) //Within D
                    {
                        priority += queryEntities[j].centrality;
                    }
                }
            }

            //Enqueue the specific entity with the minimal pre-searching space as the start vertex
            searchQueue.add(new PrioVertex(specificEntities[minSpaceIndex], priority));
            // Marked before the loop so that no neighbour edge enqueues the start again.
            explored[specificEntities[minSpaceIndex]] = true;

            //Search
            List<KGEntity> Qmax = new ArrayList<KGEntity>();
            // Total centrality of the specific entities; a polled vertex whose priority falls
            // below it ends the search.
            double specPriority= 0;
            for(int i=0; i<specificEntities.length; ++i)
            {
                specPriority += queryEntities[i].centrality;
            }
            // Weight of Qmax; because it starts at 0, any positive priority passes the first test.
            double currentPriority = 0;
            while(!searchQueue.isEmpty())
            {
                PrioVertex v = searchQueue.poll();

                // PrioVertex.cmp yields the highest priority first, so once this test fails, every
                // remaining entry is no larger and the loop breaks.
                if(v.priority > currentPriority && v.priority >= specPriority)
                {
                    //Call algorithm to find the potential subquery
                    List<KGEntity> Qv = SubQueryWeightSpec.OptWithCert(graphAgent, oracleAgent, delta, specificEntities, queryEntities, v.vid, Qmax);

                    // computeTotalWeight returns 0 for a null Qv, and the null check keeps Qmax a
                    // list.
                    double newPriority = KGEntitySetWeightCalc.computeTotalWeight(Qv);
                    if(Qv != null && newPriority > currentPriority )
                    {
                        Qmax = Qv;
                        currentPriority = newPriority;
                    }

                    // Vertices pathDist or more hops from the start are evaluated but not
                    // expanded, which bounds the search to that ball.
                    int length = oracleAgent.queryDistance(v.vid, specificEntities[minSpaceIndex]);
                    if(length >= pathDist)
                    {
                        continue;
                    }

                    // Tested again because Qmax may just have grown; if v's bound no longer beats
                    // it, the whole search stops.
                    if(v.priority > currentPriority)
                    {

                        //Get neighbors
                        List<int[]> neighborEdges = graphAgent.getNeighborInfo(v.vid);
                        int v1;
                        for(int[] edge: neighborEdges)
                        {
                            v1 = edge[0];

                            int length1 = oracleAgent.queryDistance(v1, specificEntities[minSpaceIndex]);
                            // Only neighbours exactly one hop farther from the start are followed,
                            // so the search grows outward layer by layer and each vertex is scored
                            // once.
                            if(!explored[v1] && length1 == length + 1)
                            {
                                //Compute the priority of the neighbor v1
                                double prv1 = queryEntities[minSpaceIndex].centrality;
                                for(int i = 0; i< queryEntities.length; ++i)
                                {
                                    if(i != minSpaceIndex)
                                    {
                                        // This is the length of a path from the start through v1
                                        // to entity i; for example, length1 2 plus an oracle
                                        // distance of 3 gives 5.
                                        int dist = length1 + oracleAgent.queryDistance(v1, queryEntities[i].id);
                                        // For a specific entity, exceeding delta (5 > 4 in that
                                        // example) zeroes the priority and drops v1 as soon as any
                                        // specific entity is out of reach.
                                        if(i < specificEntities.length)
                                        {
                                            if(dist > delta) //Over delta
                                            {
                                                prv1 = 0;
                                                break;
                                            }
                                        }
                                        if(dist <= delta) //Within delta
                                        {
                                            prv1 += queryEntities[i].centrality;
                                        }
                                    }
                                }
                                // Marked even when not enqueued, so a vertex reached again from
                                // another parent is not scored again.
                                explored[v1] = true;
                                // Zeroed neighbours never enter the queue, because currentPriority
                                // never goes below 0.
                                if(prv1 > currentPriority)
                                {
                                    searchQueue.add(new PrioVertex(v1, prv1));
                                }
                            }
                        }
                    }
                    else
                    {
                        break;
                    }
                }
                else
                {
                    break;
                }
            }
            searchCertTime = System.currentTimeMillis() - searchCertStart;

            // An empty Qmax means no helper call produced a set heavier than 0.
            if(Qmax.size() == 0)
                return null;

            // Copies the ids in Qmax order.
            int[] result = new int[Qmax.size()];
            for(int i=0; i<Qmax.size(); ++i)
            {
                result[i] = Qmax.get(i).id;
            }
            return result;
        }
        else
        {
            //Exploring status matrix
            boolean[][] explored = new boolean[queryEntities.length][vertexMax];

            //Vertex accessing status array
            boolean[] checked = new boolean[vertexMax];

            //Priority queue
            Queue<PVertex> PQ = new PriorityQueue<PVertex>(1, PVertex.cmp);

            //Initial priority for each query entity: the total weight of entities within D to it
            double[] priority = new double[queryEntities.length];
            // This pairwise pass over i<j queries each pair once and adds each entity's centrality
            // to the other's priority when they are within delta. For example, A 0.5 and B 0.3
            // within delta, with C 0.2 apart, give A 0.8, B 0.8 and C 0.2 once the own weights are
            // added below.
            for(int i=0; i<queryEntities.length-1; ++i)
            {
                for(int j=i+1; j<queryEntities.length; ++j)
                {
                    int dist = oracleAgent.queryDistance(queryEntities[i].id, queryEntities[j].id); //Over D or Not
                    if(dist <= delta) //Within delta
                    {
                        priority[i] += queryEntities[j].centrality;
                        priority[j] += queryEntities[i].centrality;
                    }
                }
            }
            // With a single query entity the loop above never runs, and the priority is the
            // entity's own centrality.
            for(int i=0; i<queryEntities.length; ++i)
            {
                priority[i] += queryEntities[i].centrality;
                //Enqueue query entities as start vertex: with priority, entity id, and entity index
                PQ.add(new PVertex(queryEntities[i].id, i, priority[i]));
                // Each start has its own explored row, so a vertex can be reached once from each
                // start, while checked ensures that SubQueryWeightNoSpec sees it only once
                // overall.
                explored[i][queryEntities[i].id] = true;
            }


            List<KGEntity> Qmax = new ArrayList<KGEntity>(); //Record so far the max weight subquery

            double currentPriority = 0; //Weight of the best subquery so far

            while(!PQ.isEmpty())
            {
                PVertex v = PQ.poll();

                // Stops at the first polled vertex whose bound does not beat the best weight so
                // far.
                if(v.priority > currentPriority)
                {
                    // A vertex reached from several starts is evaluated once; later polls only
                    // expand it.
                    if(!checked[v.vid])
                    {
                        List<KGEntity> Qv = SubQueryWeightNoSpec.OptWithCert(graphAgent, oracleAgent, delta, queryEntities, v.vid, Qmax);

                        if(Qv != null)
                        {
                            double newPriority = KGEntitySetWeightCalc.computeTotalWeight(Qv);
                            if(newPriority > currentPriority)
                            {
                                Qmax = Qv;
                                currentPriority = newPriority;
                            }
                        }

                        checked[v.vid] = true;
                    }


                    // Hops from the start entity that v.svid indexes; at pathDist or more, the
                    // vertex is not expanded.
                    int length = oracleAgent.queryDistance(v.vid, queryEntities[v.svid].id);
                    if(length >= pathDist)
                    {
                        continue;
                    }

                    // Tested again because Qmax may have grown in the call above.
                    if(v.priority > currentPriority)
                    {

                        //Get neighbors
                        List<int[]> neighborEdges = graphAgent.getNeighborInfo(v.vid);
                        int v1;
                        for(int[] edge: neighborEdges)
                        {
                            v1 = edge[0];
                            int length1 = oracleAgent.queryDistance(v1, queryEntities[v.svid].id);
                            // Uses the same layer rule as the specific branch, but tracks it per
                            // start entity.
                            if(!explored[v.svid][v1] && length1 == length + 1)
                            {
                                //Compute the priority of the neighbor v1
                                double prv1 = queryEntities[v.svid].centrality;
                                // Every other query entity within delta along the path start, v1,
                                // entity adds its centrality. Matching by id skips the start
                                // itself, and unlike the specific branch, nothing zeroes the sum.
                                for(KGEntity sv: queryEntities)
                                {
                                    if(sv.id != queryEntities[v.svid].id)
                                    {
                                        int dist = length + 1 + oracleAgent.queryDistance(v1, sv.id);
                                        if(dist <= delta)
                                            prv1 += sv.centrality;
                                    }
                                }

                                // Explored is set on both paths; only neighbours whose bound beats
                                // the current best are queued.
                                if(prv1 <= currentPriority)
                                {
                                    explored[v.svid][v1] = true;
                                }
                                else
                                {
                                    PQ.add(new PVertex(v1, v.svid, prv1));
                                    explored[v.svid][v1] = true;
                                }
                            }
                        }
                    }
                    else
                    {
                        break;
                    }
                }
                else
                {
                    break;
                }
            }

            // Returns null when no call produced a set heavier than 0; otherwise returns the ids
            // in Qmax order.
            if(Qmax.size() == 0)
                return null;

            int[] result = new int[Qmax.size()];
            for(int i=0; i<Qmax.size(); ++i)
            {
                result[i] = Qmax.get(i).id;
            }
            return result;
        }
    }
}
