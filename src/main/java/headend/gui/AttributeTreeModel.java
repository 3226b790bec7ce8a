/*
 * Presents an Attribute tree to a JTree read-only: children and leaf status come straight from the
 * attributes, and listeners are not kept, so no change events are sent.
 */
package headend.gui;

import headend.attribute.Attribute;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** Tree model over an Attribute hierarchy, used by AttributeTree */
public class AttributeTreeModel implements TreeModel {

	Attribute rootAttribute;

	AttributeTreeModel( Attribute root) {
		rootAttribute = root;
	}

    public void addTreeModelListener(TreeModelListener l) {
	}

    public Object getChild(Object parent, int index) {
		return ((Attribute)parent).getChild( index);
	}
    
	public int getChildCount(Object parent) {
		return ((Attribute)parent).getChildCount();
	}

	
	/**
	 * Always reports index 0, whatever the child.
	 */
	public int getIndexOfChild(Object parent, Object child) {
		return 0;
	}

	
	public Object getRoot() {
		return rootAttribute;
	}
	
	
	/**
	 * An attribute with no children, such as an empty variable list, shows as a leaf.
	 */
	public boolean isLeaf(Object node) {
		return ((Attribute)node).getChildCount()==0;
	}
	

	public void removeTreeModelListener(TreeModelListener l) {}

	
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

}
