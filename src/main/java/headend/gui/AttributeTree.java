/*
 * Shows a Table's attribute hierarchy as an editable JTree in a scroll pane and observes that
 * table. The model wraps the table's top attribute. When the table notifies, update swaps in a new
 * model if the top attribute object was replaced, and otherwise just repaints. A right-button
 * release on a selected type 5 attribute shows an Add popup; choosing it asks the table to add a
 * list element and then rebuilds the tree.
 */
package headend.gui;

import headend.attribute.Attribute;
import headend.attribute.VariableListAttribute;
import headend.domain.Table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class AttributeTree extends JScrollPane implements Observer 
{

	private JTree tree;

	private Table table;
	private JPopupMenu popupAdd = new JPopupMenu();
	private JMenuItem popupAddListElement = new JMenuItem();

	public AttributeTree( Table t) 
	{
		table = t;
		table.addObserver( this);
		// init must run before updateTree, because the JTree that updateTree configures is created
		// there.
		init();
		updateTree( t.getTopAttribute());
	}

	public void updateTree( Attribute a) 
	{
		// Each call makes a new model, editor and renderer; the model sends no change events, so
		// replacing it is how structural changes reach the tree.
		AttributeTreeModel atm = new AttributeTreeModel( a);
		tree.setModel( atm);
		tree.setCellEditor( new AttributeTreeCellEditor());
		tree.setCellRenderer( new AttributeTreeCellRenderer());
		tree.setVisible( true);
	}
	
	public JTree getJTree(){
		return tree;
	}
	
	private void init() 
	{
		tree = new JTree();
		this.getViewport().add( tree);
		tree.setEditable( true);
		tree.setMinimumSize(new Dimension(74, 72));
		tree.setSize(new Dimension(100, 100));
		tree.setBounds(new Rectangle(102, 89, 74, 72));
		tree.setShowsRootHandles(true);
		tree.setFont(new Font("Comic Sans MS", Font.PLAIN, 18));
		tree.setBackground(new Color(204, 153, 255));
		tree.setForeground(new Color(51, 255, 255));

		popupAdd.add( popupAddListElement);
		popupAddListElement.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
			popupAddListElementActionPerformed( e); 
			}
		});


		addListeners();
		setPreferredSize( new Dimension( 200, 200));
	}


	public void update( Observable o, Object arg) 
	{
		// Changed the underlying data structures.
		// make sure the view reflects that.
		Table t = (Table)o;
		TreeModel model = tree.getModel();
		Object root = model.getRoot();
		// Identity test: resetFromBitString assigns a new top attribute, which needs a new model,
		// while changes inside the same tree only need the repaint below.
		if (root!=t.getTopAttribute()) {
			updateTree( t.getTopAttribute());
		}
		// updateUI makes the tree re-read the model, since AttributeTreeModel never fires events.
		tree.updateUI();
	}


	// used to handle the popups
	private void handlePopupIfNecessary( MouseEvent e)
	{
		// Acts on the current selection, not on the row under the pointer.
		Attribute a = getSelectedAttribute();
		if (a==null) return;
		if (!SwingUtilities.isRightMouseButton( e)) return;
		int type = a.getType();
		// only variable lists get the "Add" popup
		if (type!=5) {
			return;
		}
		VariableListAttribute vla = (VariableListAttribute)a;
		popupAddListElement.setText( "Add [" + vla.getMenuName() + "]");
		popupAdd.show( tree, e.getX(), e.getY());
	}


	/**
	 * The popup is checked on the release of a right click; the platforms differ in which of press
	 * and release they report as isPopupTrigger().
	 */
	public void treeMouseReleased( MouseEvent e) {
		handlePopupIfNecessary( e);
	}
	
	
	// returns null if none found
	private Attribute getSelectedAttribute() {
		TreePath tp = tree.getSelectionPath();
		if (tp==null) return null;
		return (Attribute)tp.getLastPathComponent();
	}

	private void addListeners() 
	{
		tree.addMouseListener( new MouseAdapter() {
			public void mouseClicked( MouseEvent e ) { }
			public void mouseReleased( MouseEvent e ) { 
			treeMouseReleased( e); 
			}
		});

	}



	/* The user wants to add a new list element, 
	   like a loop element
	*/
	public void popupAddListElementActionPerformed( ActionEvent ae) 
	{
		// The cast relies on the selection still being the variable list the popup was shown for.
		VariableListAttribute vla = (VariableListAttribute)getSelectedAttribute();
		table.addListElement( vla);
		updateTree( table.getTopAttribute());
	}




}
