/*
 * Draws every tree row with one reused panel: the attribute's name in a label on the left and its
 * string value in a text field on the right, placed by absolute positions from GUIConstants.
 */
package headend.gui;

import headend.attribute.Attribute;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.tree.TreeCellRenderer;

public class AttributeTreeCellRenderer 
	extends JPanel 
	implements TreeCellRenderer 
{

	private JLabel label = new JLabel();
	private JTextField textField = new JTextField();



public AttributeTreeCellRenderer() {
	// Sizes are read from GUIConstants here, so setConstants must run before a renderer is built;
	// until then they are all zero.
	init();
}

private void init()
{
	label.setBackground( new Color( 255, 153, 204));
	label.setForeground( new Color( 0, 51, 255));
	label.setFont( new Font( "Comic Sans MS",
		Font.PLAIN, GUIConstants.FONT_SIZE_RENDER));
	label.setBorder(new BevelBorder(BevelBorder.RAISED));

	textField.setBackground( new Color( 153, 255, 255));
	textField.setForeground( new Color( 0, 0, 255));
	textField.setFont( new Font( "Comic Sans MS",
		Font.PLAIN, GUIConstants.FONT_SIZE_RENDER));
	textField.setBorder(new BevelBorder(BevelBorder.RAISED));

	// The width and height passed here are replaced by the setBounds override below.
	setBounds( 0,0,GUIConstants.PANEL_WIDTH_RENDER,GUIConstants.LABEL_WIDTH_RENDER);
	setPreferredSize(new Dimension(
		GUIConstants.PANEL_WIDTH_RENDER, GUIConstants.PANEL_HEIGHT_RENDER));
	setBorder(new BevelBorder(BevelBorder.RAISED));
	setLayout(null);

	label.setBounds( GUIConstants.BORDER_SIZE_RENDER,GUIConstants.BORDER_SIZE_RENDER,
		GUIConstants.LABEL_WIDTH_RENDER,GUIConstants.FIELD_HEIGHT_RENDER);

	// The field starts one border right of the label: with label width 100 and border 4 it sits at
	// x 108, and the panel width of 100 + edit + 12 leaves one border at each side.
	textField.setBounds( GUIConstants.LABEL_WIDTH_RENDER+2*GUIConstants.BORDER_SIZE_RENDER, 
		GUIConstants.BORDER_SIZE_RENDER,GUIConstants.EDIT_WIDTH_RENDER, 
		GUIConstants.FIELD_HEIGHT_RENDER);

	add(label);
	add(textField);	

}

public Component getTreeCellRendererComponent
	(JTree jtree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) 
{
	Attribute a = (Attribute)value;
	int bits = a.getBits();
	// The labels and the edits have a left-right relationship ...
	boolean needEdit = (bits != 0);
	textField.setVisible( needEdit);
	String name = a.getName();
	String line = a.getStringValue();
	label.setText( name);
	textField.setText( line);
	return this;
}


/**
 * Both overloads pin the size to the panel constants whatever the tree's layout asks; this one
 * also writes them into the caller's rectangle.
 */
public void setBounds( Rectangle r) {
	r.width = GUIConstants.PANEL_WIDTH_RENDER;
	r.height = GUIConstants.PANEL_HEIGHT_RENDER;
	super.setBounds( r);
}

public void setBounds( int x, int y, int w, int h) {
	super.setBounds( 
		x, y, GUIConstants.PANEL_WIDTH_RENDER,
		GUIConstants.PANEL_HEIGHT_RENDER);
}



}
