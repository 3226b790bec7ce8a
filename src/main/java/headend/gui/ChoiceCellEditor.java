package headend.gui;

import headend.attribute.ChoiceAttribute;

import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Edits a choice attribute: the choice picked in the list is written into the attribute.
 */
public class ChoiceCellEditor extends StringCellEditor {


public ChoiceCellEditor() {
	// The list is given to the protected constructor; the no-argument one would make a text field.
	super( new JComboBox());
	((JComboBox)field).addActionListener( this);
}

public void setAttribute( ChoiceAttribute a) 
{
	JComboBox comboBox = (JComboBox)field;
	// The list tells of the selection while it is filled; that is not the user's pick.
	attribute = null;
	label.setText( a.getName());
	comboBox.setModel( new DefaultComboBoxModel( a.getChoices()));
	comboBox.setSelectedItem( a.getStringValue());
	comboBox.setEnabled( a.isChangeable());
	// Set last, so only picks made after this reach the attribute.
	attribute = a;
}

public void actionPerformed( ActionEvent e) 
{
	if (attribute != null) {
		// The pick is matched to a choice by its text. A text that is no choice is refused.
		attribute.setStringValue( String.valueOf( ((JComboBox)field).getSelectedItem()));
	}
}


}
