package vrts.ob.gui.views.tree;

import java.util.Comparator;

/**
 * The default order of sibling nodes in the tree: by their names (toString), ignoring case.
 */
public class DefaultTreeNodeComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		return String.valueOf(o1).compareToIgnoreCase(String.valueOf(o2));
	}
}
