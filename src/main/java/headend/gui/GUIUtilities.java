/*
 * Swing dialog helpers: a save chooser that asks before replacing an existing file and then
 * creates it empty, plus yes/no and error popups that the chooser reuses.
 */
package headend.gui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class GUIUtilities {
    public static File selectAFile(Component caller) {
	JFileChooser fc = new JFileChooser();
	int option = fc.showSaveDialog(caller);
	if (option == JFileChooser.APPROVE_OPTION) {
	    File file = fc.getSelectedFile();
	    // An existing file is deleted only after the user answers yes; answering no returns null
	    // and leaves the file in place.
	    if (file.exists()) {
		if (!askYesNo("This file exists. Do you want to replace it?", caller)) {
		    return null;
		} else {
		    file.delete();
		}
	    }
	    try {
		// Returns the newly created file; a creation failure shows a popup and yields null, as
		// does cancelling the chooser.
		file.createNewFile();
                return file;
	    } catch (Exception ex) {
		popupMessage("Error ocurred while creating a file: " + ex.getMessage(), caller);
		ex.printStackTrace();
                return null;
	    }
	}
	return null;
    }


    public static void handleError(String preamble, Exception e, Component caller) {
	popupMessage(preamble + ": " + e.toString(), caller);
	e.printStackTrace();
    }

    public static boolean askYesNo(String question, Component caller) {
	int result = JOptionPane.showConfirmDialog(caller, question, "Yes Or No?", JOptionPane.YES_NO_OPTION);
	return (result == JOptionPane.YES_OPTION);
    }

    public static void popupMessage(String message, Component caller) {
	JOptionPane.showMessageDialog(caller, message, message, JOptionPane.ERROR_MESSAGE);
    }
}
