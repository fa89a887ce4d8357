package name.fenvotia.alg;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;

/**
 * A node of a rooted association tree: entity nodes at even depth (the root is one), relation
 * nodes at odd depth. code(node) = [label], then for each child in order: code(child), $.
 */
public class AssociationNode {

	/** Closes a subtree in a code; no id or signed relation takes it, and it is below every label. */
	public static final Integer $ = Integer.MIN_VALUE;

	/** Stands for a masked label. */
	static final int MASK = Integer.MIN_VALUE + 1;

	public enum NodeConstructStrategy {
		ANVANCED
	}

	public int label;
	public boolean relation;
	public List<AssociationNode> children = new ArrayList<AssociationNode>();

	AssociationNode(int label, boolean relation) {
		this.label = label;
		this.relation = relation;
	}

	/**
	 * The code of this subtree; when keep is not null, entity labels not in keep are masked.
	 */
	List<Integer> code(Collection<Integer> keep) {
		List<Integer> code = new ArrayList<Integer>();
		code(code, keep);
		return code;
	}

	private void code(List<Integer> code, Collection<Integer> keep) {
		// Relation labels are never masked; only entity labels depend on keep.
		code.add(keep == null || relation || keep.contains(label) ? label : MASK);
		for (AssociationNode child : children) {
			child.code(code, keep);
			// Every child is closed by $, but the root is not: a root 1 with one relation 101 to
			// 10 codes as [1, 101, 10, $, $].
			code.add($);
		}
	}

	/**
	 * Orders the children of every node by their codes, compared first masked by keep (when keep is
	 * not null) and then in full.
	 */
	void sort(Collection<Integer> keep) {
		// Children are sorted before their parent, so the codes compared below are already in
		// their final order.
		for (AssociationNode child : children)
			child.sort(keep);
		children.sort((a, b) -> {
			// The full code breaks ties of the masked one, so siblings that differ only in masked
			// labels still get one fixed order.
			int c = keep == null ? 0 : compare(a.code(keep), b.code(keep));
			return c != 0 ? c : compare(a.code(null), b.code(null));
		});
	}

	/** Element by element as ints; a proper prefix comes first. */
	static int compare(List<Integer> a, List<Integer> b) {
		for (int i = 0; i < a.size() && i < b.size(); i++) {
			// Integer.compare rather than subtraction, since $ is Integer.MIN_VALUE and a
			// difference would overflow.
			int c = Integer.compare(a.get(i), b.get(i));
			if (c != 0)
				return c;
		}
		return Integer.compare(a.size(), b.size());
	}

	/**
	 * Masks every label of a code but $, the labels in keep and, when checker is not null, those it
	 * takes for relations.
	 */
	static List<Integer> mask(List<Integer> code, Collection<Integer> keep, RelationChecker checker) {
		List<Integer> masked = new ArrayList<Integer>(code.size());
		for (Integer s : code)
			masked.add(s.equals($) || keep.contains(s) || checker != null && checker.isIdRelation(s) ? s : MASK);
		return masked;
	}

	public static AssociationNode constructViaCanonicalCode(List<Integer> code) {
		// The first label is the root entity; an empty code throws here.
		AssociationNode root = new AssociationNode(code.get(0), false);
		Deque<AssociationNode> path = new ArrayDeque<AssociationNode>();
		path.push(root);
		for (Integer s : code.subList(1, code.size())) {
			if (s.equals($)) {
				// $ closes the deepest open node; the root stays on the stack, as the code has no
				// $ for it.
				path.pop();
			} else {
				// A node's kind is the opposite of its parent's, so entities and relations
				// alternate by depth.
				AssociationNode node = new AssociationNode(s, !path.peek().relation);
				path.peek().children.add(node);
				path.push(node);
			}
		}
		return root;
	}

	/**
	 * Shifts sibling subtrees (it reorders the tree in place) until the code is the least for the
	 * tree, and returns that code.
	 */
	public static List<Integer> getSchemaMinimalCodeViaShifting(AssociationNode root) {
		// Full codes only, so the result depends on the labels alone and not on the order the
		// children came in.
		root.sort(null);
		return root.code(null);
	}
}
