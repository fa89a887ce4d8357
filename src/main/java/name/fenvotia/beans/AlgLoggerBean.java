/*
 * Holds the settings and counters of one finder run as public mutable fields. Strings start empty
 * and the rest start at zero or null; nothing in this class fills them.
 */
package name.fenvotia.beans;

import name.fenvotia.alg.PruningStrategy;

/**
 * What one run of the finder records.
 */
public class AlgLoggerBean {
	public PruningStrategy runingStrategy;
	public int delta;
	public int queryEntityNumber;
	public String queryEntityIDs = "";
	public String queryPathesNumber = "";
	public int validAssociationNumber;
	public long runingTime;
	public long semipathCombinationTime;
	public long findCommonIdTime;
	public long combineTreeTime;
	public long checkingTime;
	public long constructTime;
	public long subgroupCountingTime;
	public long frequenceCheckingTime;
	public long partitionMiningTime;
}
