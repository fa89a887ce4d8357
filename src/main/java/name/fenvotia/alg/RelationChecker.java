/*
 * Declares the same relation test for numeric and textual ids.
 */
package name.fenvotia.alg;

/**
 * 关系节点的判别类，数据集不同关系节点不同
 */
public interface RelationChecker {
	public boolean isIdRelation(int id);

	public boolean isIdRelation(String id);
}
