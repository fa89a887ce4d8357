package name.fenvotia.beans;

import java.io.Serializable;
import java.util.HashMap;

/** 
 * distance cache entry: a terminal vertex and a map of vertices to their offset from it
 *  **/
public class DistanceCacheBean implements Serializable{
	/**
	 * Fixed so serialized entries stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = -7668225742079910741L;
	//terminal vertex
	private int key;
	//the set of nodes and their offset to the terminal vertex
	private HashMap<Integer, Integer> distanceMap;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public HashMap<Integer, Integer> getDistanceMap() {
		return distanceMap;
	}

	/**
	 * Stores the given map itself, so later changes by the caller show up in this bean.
	 */
	public void setDistanceMap(HashMap<Integer, Integer> distanceMap) {
		this.distanceMap = distanceMap;
	}

}
