/*
 * Chooses an editing component for a tree cell from the attribute's type code, reusing one string,
 * one number and one choice editor for every cell.
 */
package headend.gui;

import headend.attribute.Attribute;
import headend.attribute.ChoiceAttribute;
import headend.attribute.NumberAttribute;
import headend.attribute.StringAttribute;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;

public class AttributeTreeCellEditor implements TreeCellEditor {
	
	private StringCellEditor stringEditor = new StringCellEditor();
	private NumberCellEditor numberEditor = new NumberCellEditor();
	private ChoiceCellEditor choiceEditor = new ChoiceCellEditor();
	private Attribute currentAttribute = null;
	
	public AttributeTreeCellEditor() {
		// no op
	}

	public Component getTreeCellEditorComponent
		( 	JTree tree, Object value, boolean isSelected, boolean 
				expanded, boolean leaf, int row) {

		// Types 1 and 5 both get the string editor, so a type 5 attribute must also be a
		// StringAttribute or the cast throws; any other type gets null.
		currentAttribute = (Attribute)value;
		
		// pick the editor by attribute type
		switch( currentAttribute.getType()) {

		case 1 :
		case 5 :
			stringEditor.setAttribute( (StringAttribute)currentAttribute);
			return stringEditor;
		case 3 :
			numberEditor.setAttribute( (NumberAttribute)currentAttribute);
			return numberEditor;
		case 4 :
			choiceEditor.setAttribute( (ChoiceAttribute)currentAttribute);
			return choiceEditor;
		}
		return null;
	}		


	/**
	 * No value is handed back to the tree, stopCellEditing refuses the tree's request to end an
	 * edit, and editor listeners are not kept.
	 */
	public Object getCellEditorValue() {
		return null;
	}


	/** It's not clear what the semantics of editing are -- 
	guess we should read up on this some day .... */	
	public boolean isCellEditable( EventObject e) { return true; }
    
	public boolean shouldSelectCell( EventObject e) { return true; }
	
	public boolean stopCellEditing() { return false; }
    
	public void cancelCellEditing() { ; }
	
	public void addCellEditorListener( CellEditorListener cel) { ; }

	public void removeCellEditorListener( CellEditorListener cel) { ; }


}
