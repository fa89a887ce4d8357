package name.fenvotia.beans;

import java.util.List;

import name.fenvotia.alg.AssociationTree;

/**
 * A frequent association pattern and the trees that support it.
 */
public class PairBean {
	private List<Integer> pattern;
	private List<AssociationTree> trees;

	/**
	 * Both lists are held as given; the support of the pattern is trees.size().
	 */
	public PairBean(List<Integer> pattern, List<AssociationTree> trees) {
		this.pattern = pattern;
		this.trees = trees;
	}

	public List<Integer> getPattern() {
		return pattern;
	}

	public List<AssociationTree> getTrees() {
		return trees;
	}
}
