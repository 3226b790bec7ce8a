package headend.gui;

import headend.attribute.Attribute;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Edits a string attribute, or a number one (see NumberCellEditor): the name on the left, the
 * value on the right, as AttributeTreeCellRenderer shows them, in the *_EDIT sizes. Enter writes
 * the value into the attribute.
 */
public class StringCellEditor 
	extends JPanel 
	implements ActionListener 
{

	protected JLabel label = new JLabel();
	/** The value on the right: a text field here, a list of choices in ChoiceCellEditor */
	protected JComponent field;
	protected Attribute attribute = null;


public StringCellEditor() {
	// The field is set only by the other constructor, so the listener is added after it.
	this( new JTextField());
	((JTextField)field).addActionListener( this);
}

/**
 * GUIConstants.setConstants must already have been called, because the sizes are read once here.
 */
protected StringCellEditor( JComponent field)
{
	this.field = field;
	label.setBackground( new Color( 255, 153, 204));
	label.setForeground( new Color( 0, 51, 255));
	label.setFont( new Font( "Comic Sans MS",
		Font.PLAIN, GUIConstants.FONT_SIZE_EDIT));
	label.setBorder(new BevelBorder(BevelBorder.RAISED));
	field.setFont( label.getFont());

	setPreferredSize(new Dimension(
		GUIConstants.PANEL_WIDTH_EDIT, GUIConstants.PANEL_HEIGHT_EDIT));
	setBorder(new BevelBorder(BevelBorder.RAISED));
	// With no layout manager, the bounds below alone place the label and the field.
	setLayout(null);

	label.setBounds( GUIConstants.BORDER_SIZE_EDIT,GUIConstants.BORDER_SIZE_EDIT,
		GUIConstants.LABEL_WIDTH_EDIT,GUIConstants.FIELD_HEIGHT_EDIT);
	// The field starts after the label and a border on each side of it.
	field.setBounds( GUIConstants.LABEL_WIDTH_EDIT+2*GUIConstants.BORDER_SIZE_EDIT, 
		GUIConstants.BORDER_SIZE_EDIT,GUIConstants.EDIT_WIDTH_EDIT, 
		GUIConstants.FIELD_HEIGHT_EDIT);

	add(label);
	add(field);
}

/**
 * A flagged attribute is shown, but can be changed only in dangerous mode.
 */
public void setAttribute( Attribute a) 
{
	// The text field cast below holds only for a text field. A ChoiceCellEditor holds a list.
	attribute = a;
	label.setText( a.getName());
	// A disabled field stays on show but takes no typing.
	field.setEnabled( a.isChangeable());
	((JTextField)field).setText( a.getStringValue());
}

/**
 * Text that the attribute refuses leaves its value as it was, and shows that value again.
 */
public void actionPerformed( ActionEvent e) 
{
	JTextField textField = (JTextField)field;
	// setAttribute must come before any Enter, or attribute is null here.
	if (!attribute.setStringValue( textField.getText())) {
		textField.setText( attribute.getStringValue());
	}
}


}
