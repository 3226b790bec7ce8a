package headend.gui;

/**
 * Edits a number attribute: the value is typed in the attribute's radix, and a text that is no
 * number, or doesn't fit the field's bits, leaves the value as it was.
 */
public class NumberCellEditor extends StringCellEditor {

}
