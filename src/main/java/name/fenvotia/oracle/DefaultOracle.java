package name.fenvotia.oracle;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

import name.fenvotia.agent.DatabaseOracleAgent;
import name.fenvotia.beans.ListIndexBean;

/**
 * Distance oracle held in memory. The index file holds, as big-endian ints: the graph map (its
 * length, then one index per node id, -1 for none), the rank array (its length, then the list
 * index of each node index), the number of label lists, then for each list index in order its
 * byte length and its bytes in the oracle_index layout (4-byte vertex, 1-byte distance, sorted by
 * vertex).
 */
public class DefaultOracle extends AbstractOracle {

	private int[] graphMap;
	private int[] rank;
	private ArrayList<ArrayList<VDPair>> labels = new ArrayList<ArrayList<VDPair>>();

	public void LoadIndex(String path) {
		try (DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
			// The reads follow the file layout described above; any change to their order breaks
			// loading.
			graphMap = readArray(dis);
			rank = readArray(dis);
			int lists = dis.readInt();
			for (int i = 0; i < lists; i++) {
				ListIndexBean bean = new ListIndexBean();
				// readFully throws if the file ends before the announced length.
				bean.setBlob(new byte[dis.readInt()]);
				dis.readFully(bean.getBlob());
				// Lists are appended in file order, so the list at position i is the one a rank
				// value i names.
				labels.add(DatabaseOracleAgent.decodoVDPairs(bean));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static int[] readArray(DataInputStream dis) throws Exception {
		int[] array = new int[dis.readInt()];
		for (int i = 0; i < array.length; i++)
			array[i] = dis.readInt();
		return array;
	}

	/**
	 * The least sum of distances over the vertices both labels hold; 100 for an unmapped node or
	 * no common vertex.
	 */
	@Override
	public byte Query(int i, int j) {
		// Ids outside the map, or mapped to -1, give 100 before any array is indexed.
		if (i < 0 || j < 0 || i >= graphMap.length || j >= graphMap.length || graphMap[i] == -1 || graphMap[j] == -1)
			return 100;
		// The id goes to a node index through graphMap and then to a list index through rank; the
		// sum is cast to one byte.
		return (byte) DatabaseOracleAgent.mergeLabels(labels.get(rank[graphMap[i]]), labels.get(rank[graphMap[j]]));
	}
}
