/*
 * Starts the whole program once for the class, as HeadendFrame.main does, and drives it through
 * the same menus, popups, tree editors and dialogs a user would. The BRM frame is the first tab of
 * the headend frame, and its own tabbed pane holds the VCT at tab 0, the PAT at tab 1 and one PMT
 * per channel after them. All GUI work runs on the event thread through edt. Menu clicks are
 * queued with invokeLater instead, so the test thread stays free to answer the modal dialog a
 * click may open. Before each test File > New is answered yes, and assertTablesConsistent checks
 * that counts, PAT entries, section_length and every CRC still agree. ExitDriver runs the program
 * in a second JVM to test starting with a file and exiting.
 */
package headend.application.brm.gui;

import static headend.application.brm.domain.VCTTest.assertCRC;
import static headend.application.brm.domain.VCTTest.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import headend.application.brm.domain.VCT;
import headend.attribute.Attribute;
import headend.attribute.NumberAttribute;
import headend.gui.AttributeTree;
import headend.gui.HeadendFrame;
import headend.gui.StringCellEditor;
import headend.network.Sender;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the program as HeadendFrame.main starts it, and uses it through its menus, popups, editors
 * and dialogs.
 */
public class BRMMainFrameTest {
	/**
	 * Shared by every test and by ExitDriver; start sets it once per JVM.
	 */
	private static BRMMainFrame brm;
	private static JTabbedPane tabs;

	@BeforeClass
	public static void start() throws Exception {
		start( new String[0]);
	}

	static void start( String[] args) throws Exception {
		HeadendFrame.main( args);
		// Read right after main returns, so the headend frame's content pane must be a JTabbedPane
		// with the BRM as its first tab.
		brm = (BRMMainFrame)((JTabbedPane)HeadendFrame.getInstance().getContentPane()).getComponentAt( 0);
		tabs = (JTabbedPane)find( brm.getContentPane(), JTabbedPane.class);
	}

	@Before
	public void newVCT() throws Exception {
		// New asks for confirmation; answering yes gives each test an empty VCT and only the VCT
		// and PAT tabs.
		menu( "New...", JOptionPane.YES_OPTION);
	}

	/**
	 * Searches depth first, in child order, and returns the first component of that type, or null
	 * when there is none.
	 */
	private static Component find( Container c, Class type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance( child)) return child;
			if (child instanceof Container) {
				Component found = find( (Container)child, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void edt( Runnable r) throws Exception {
		// Runs r on the event thread and waits for it to finish, so the test thread sees its
		// results.
		SwingUtilities.invokeAndWait( r);
	}

	static void waitFor( Callable<Boolean> done) throws Exception {
		// Polls up to 200 times every 50 ms, about 10 seconds, then asserts once more so a timeout
		// fails the test.
		for (int i = 0; i < 200 && !done.call(); i++) Thread.sleep( 50);
		assertTrue( done.call());
	}

	/** Clicks a menu item of the frame; a dialog it opens gets the answer: an option, or a file */
	static void menu( String text, final Object answer) throws Exception {
		JMenuItem item = null;
		for (int m = 0; m < brm.getJMenuBar().getMenuCount(); m++) {
			for (Component c : brm.getJMenuBar().getMenu( m).getMenuComponents()) {
				// Searches every menu; if two items share a text, the last one wins.
				if (c instanceof JMenuItem && text.equals( ((JMenuItem)c).getText())) item = (JMenuItem)c;
			}
		}
		final JMenuItem clicked = item;
		// invokeLater rather than invokeAndWait: a click that opens a modal dialog would not
		// return until the dialog closes, which only answer can do.
		SwingUtilities.invokeLater( () -> clicked.doClick());
		answer( answer);
	}

	static void answer( final Object answer) throws Exception {
		// With no answer, only the event queue is flushed below.
		if (answer != null) {
			final JDialog[] dialog = new JDialog[1];
			waitFor( () -> {
				for (Window w : Window.getWindows()) {
					// Of the showing dialogs, the last one in getWindows order is used.
					if (w instanceof JDialog && w.isShowing()) dialog[0] = (JDialog)w;
				}
				return dialog[0] != null;
			});
			edt( () -> {
				JFileChooser fc = (JFileChooser)find( dialog[0], JFileChooser.class);
				if (fc == null) {
					((JOptionPane)find( dialog[0], JOptionPane.class)).setValue( answer);
				} else {
					fc.setSelectedFile( (File)answer);
					// approveSelection closes the chooser as if the user pressed its approve
					// button.
					fc.approveSelection();
				}
			});
		}
		// The empty task runs only after the events queued before it, so the click's work has been
		// handled when this returns.
		edt( () -> { });
	}

	static JTree tree( int tab) {
		// Each tab is an AttributeTree whose model root is the table's top attribute.
		return ((AttributeTree)tabs.getComponentAt( tab)).getJTree();
	}

	static Attribute root( int tab) {
		return (Attribute)tree( tab).getModel().getRoot();
	}

	/** The path from the root of a tab through the children of these names ("#1": the second) */
	static TreePath path( int tab, String... names) {
		Object[] path = new Object[ names.length + 1];
		path[0] = root( tab);
		for (int i = 0; i < names.length; i++) {
			Attribute a = (Attribute)path[i];
			// path(0, "Channel", "#0", "major_channel_number") gives VCT root, its Channel list,
			// that list's first child, then the child of that name.
			path[i+1] = names[i].startsWith( "#") ?
				a.getChild( Integer.parseInt( names[i].substring( 1))) : a.getChildByName( names[i]);
		}
		return new TreePath( path);
	}

	/** Selects the path from the root through the children of these names, then right clicks it
	 * and picks the popup's item */
	static void popup( final int tab, String item, String... names) throws Exception {
		final TreePath tp = path( tab, names);
		edt( () -> tabs.setSelectedIndex( tab));
		edt( () -> {
			JTree tree = tree( tab);
			tree.setSelectionPath( tp);
			// The parent is expanded so the row is visible and getPathBounds has bounds to click
			// in.
			tree.expandPath( tp.getParentPath());
			Rectangle r = tree.getPathBounds( tp);
			// A button 3 release 5 pixels inside the row, as the end of a right click arrives.
			tree.dispatchEvent( new MouseEvent( tree, MouseEvent.MOUSE_RELEASED, 0,
				InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON3));
		});
		JMenuItem found = null;
		// Every window is searched for a visible popup; the last item of that text wins.
		for (Window w : Window.getWindows()) {
			JPopupMenu p = (JPopupMenu)find( w, JPopupMenu.class);
			if (p == null || !p.isVisible()) continue;
			for (Component c : p.getComponents()) {
				if (((JMenuItem)c).getText().equals( item)) found = (JMenuItem)c;
			}
		}
		final JMenuItem click = found;
		edt( () -> click.doClick());
	}

	/** Edits the field at the path as a user does, and returns its editor's value component */
	static Component edit( final Object value, String... names) throws Exception {
		final TreePath tp = path( 0, names);
		final Component[] field = new Component[1];
		edt( () -> tabs.setSelectedIndex( 0));
		edt( () -> {
			JTree tree = tree( 0);
			tree.expandPath( tp.getParentPath());
			// startEditingAtPath installs the tree's editor; ChoiceCellEditor extends
			// StringCellEditor, so both kinds are found.
			tree.startEditingAtPath( tp);
			Container editor = (Container)find( tree, StringCellEditor.class);
			JComboBox combo = (JComboBox)find( editor, JComboBox.class);
			JTextField text = (JTextField)find( editor, JTextField.class);
			// A choice editor holds a combo box, any other a text field.
			field[0] = (combo != null) ? combo : text;
			// A user can't type into, or choose in, a field that is not enabled
			if (!field[0].isEnabled()) return;
			if (combo != null) {
				// Selecting fires the combo box's action, which ChoiceCellEditor writes into the
				// attribute; the value must equal a choice's text.
				combo.setSelectedItem( value);
			} else {
				text.setText( (String)value);
				// postActionEvent acts as Enter: the attribute takes the text, or refuses it and
				// the field shows the old value again.
				text.postActionEvent();
			}
		});
		return field[0];
	}

	/** The status line under the tabs */
	static JLabel status() {
		// The status label is the content pane's BorderLayout South component.
		return (JLabel)((BorderLayout)brm.getContentPane().getLayout()).getLayoutComponent( "South");
	}

	static int channels() {
		return root( 0).getChildByName( "Channel").getChildCount();
	}

	static void assertTablesConsistent( int channelCount) {
		assertEquals( channelCount, channels());
		assertEquals( channelCount, number( root( 0), "num_channels_in_section"));
		// Two tabs for the VCT and PAT, plus one per channel's PMT.
		assertEquals( 2 + channelCount, tabs.getTabCount());
		assertEquals( channelCount, root( 1).getChildByName( "Program Map Entries...").getChildCount());
		for (int i = 0; i < tabs.getTabCount(); i++) {
			assertCRC( root( i).getRecursiveBitString());
			if (i >= 2) {
				int streams = root( i).getChildByName( "Stream").getChildCount();
				// section_length grows by 5 per stream: no streams give 13, two give 23.
				assertEquals( 13 + 5 * streams, number( root( i), "section_length"));
			}
		}
	}

	@Test
	public void startShowsTheBRMWithItsTablesMenusAndStatus() {
		assertEquals( "Vidiom Headend Simulator (c)", HeadendFrame.getInstance().getTitle());
		assertEquals( "BRM", ((JTabbedPane)HeadendFrame.getInstance().getContentPane()).getTitleAt( 0));
		assertEquals( "VCT", tabs.getTitleAt( 0));
		assertEquals( "PAT", tabs.getTitleAt( 1));
		assertEquals( "File", brm.getJMenuBar().getMenu( 0).getText());
		JMenu network = brm.getJMenuBar().getMenu( 1);
		assertEquals( "Network", network.getText());
		assertEquals( "Receive...", network.getItem( 2).getText());
		assertEquals( "Status: ", status().getText());
	}

	@Test
	public void editedFieldsKeepTheirValueAndCRCFollows() throws Exception {
		// Add [Channel] is picked from the popup of the Channel list itself.
		popup( 0, "Add [Channel]", "Channel");
		edit( "News", "Channel", "#0");
		assertEquals( "News", root( 0).getChildByName( "Channel").getChild( 0).getStringValue());
		edit( "12", "Channel", "#0", "major_channel_number");
		edit( "abc", "Channel", "#0", "major_channel_number");
		JTextField bad = (JTextField)edit( "4096", "Channel", "#0", "major_channel_number");
		// Both "abc" and "4096" are refused, so the field shows 12 again and the value stays 12.
		assertEquals( "12", bad.getText());
		edit( "ATSC (8 VSB)", "Channel", "#0", "modulation_mode");
		Attribute channel = root( 0).getChildByName( "Channel").getChild( 0);
		assertEquals( 12, number( channel, "major_channel_number"));
		// A choice stores its index, so choosing "ATSC (8 VSB)" stores 3.
		assertEquals( 3, number( channel, "modulation_mode"));
		edit( "7", "Channel", "#0", "program_number");
		// Editing program_number in the VCT updates the PAT's first entry to 7.
		assertEquals( 7, ((NumberAttribute)root( 1).getChildByName( "Program Map Entries...").getChild( 0)).getValue());
		assertTablesConsistent( 1);
		// table_id is flagged, so its field is disabled outside dangerous mode, edit types
		// nothing, and the value stays 0xc9.
		assertFalse( edit( "c8", "table_id").isEnabled());
		assertEquals( 0xc9, number( root( 0), "table_id"));
	}

	@Test
	public void listElementsAreAddedMovedAndDeletedThroughThePopups() throws Exception {
		for (int i = 0; i < 3; i++) popup( 0, "Add [Channel]", "Channel");
		// Tab 2 is the first channel's PMT.
		popup( 2, "Add [Stream]", "Stream");
		popup( 2, "Add [Stream]", "Stream");
		assertTablesConsistent( 3);
		Attribute second = root( 0).getChildByName( "Channel").getChild( 1);
		popup( 0, "Move up", "Channel", "#1");
		// Move up on the second channel swaps it with the first.
		assertEquals( second, root( 0).getChildByName( "Channel").getChild( 0));
		popup( 0, "Delete", "Channel", "#2");
		popup( 2, "Delete", "Stream", "#0");
		assertTablesConsistent( 2);
		assertEquals( 1, root( 2).getChildByName( "Stream").getChildCount());
		// The channel with program 1 now comes first, and so does its PAT entry.
		assertEquals( 1, ((NumberAttribute)root( 1).getChildByName( "Program Map Entries...").getChild( 0)).getValue());
	}

	@Test
	public void newOpenAndSaveAsGiveTheTablesBack() throws Exception {
		File one = new File( Files.createTempDirectory( "brm").toFile(), "one.vct");
		File two = new File( one.getParentFile(), "two.vct");
		popup( 0, "Add [Channel]", "Channel");
		popup( 2, "Add [Stream]", "Stream");
		String oneBits = root( 0).getRecursiveBitString();
		menu( "Save As...", one);
		popup( 0, "Add [Channel]", "Channel");
		menu( "Save As...", two);
		// The title ends with the name of the file last saved or opened.
		assertTrue( brm.getTitle().endsWith( "[two.vct]"));

		menu( "New...", JOptionPane.YES_OPTION);
		assertTablesConsistent( 0);
		popup( 0, "Add [Channel]", "Channel");
		menu( "Open...", one);
		assertTrue( brm.getTitle().endsWith( "[one.vct]"));
		// Opening replaces the channel added after New with the saved channel and its stream.
		assertEquals( oneBits, root( 0).getRecursiveBitString());
		assertTablesConsistent( 1);
		assertEquals( 1, root( 2).getChildByName( "Stream").getChildCount());
		menu( "Open...", two);
		assertTablesConsistent( 2);

		// Opening a file that doesn't exist gives an error message after the chooser, which is
		// answered OK.
		menu( "Open...", new File( one.getParentFile(), "missing.vct"));
		answer( JOptionPane.OK_OPTION);
		popup( 0, "Add [Channel]", "Channel");
		// The failed open kept the two channels from two.vct, so one more makes three.
		assertTablesConsistent( 3);
	}

	@Test
	public void dumpsShowEveryTable() throws Exception {
		popup( 0, "Add [Channel]", "Channel");
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// System.out is swapped with autoflush on and restored in finally, so a failing click
		// can't leave it redirected.
		System.setOut( new PrintStream( console, true));
		try {
			menu( "Dump to Console", null);
		} finally {
			System.setOut( out);
		}
		File file = new File( Files.createTempDirectory( "brm").toFile(), "dump.txt");
		menu( "Dump to File...", file);
		String dump = new String( Files.readAllBytes( file.toPath()));
		// The console and file dumps must match text for text.
		assertEquals( console.toString(), dump);
		assertTrue( dump.contains( "Displaying PAT..."));
		assertTrue( dump.contains( "Displaying PMT [0]..."));
		assertTrue( dump.contains( "short_name = Ch[0]"));
		assertTrue( dump.contains( "PCR_PID = 100"));
	}

	@Test
	public void sentTablesAreReceivedOnceAndStopStops() throws Exception {
		// A Sender and a Receiver made before File > New go on with the new VCT
		menu( "Send...", null);
		menu( "Stop Sending...", null);
		newVCT();
		popup( 0, "Add [Channel]", "Channel");
		// The test listens on port 4719, the port the program's sender is expected to use.
		DatagramSocket socket = new DatagramSocket( 4719);
		byte [] buffer = new byte[ 1000];
		DatagramPacket p = new DatagramPacket( buffer, buffer.length);
		try {
			// A 10 second timeout keeps a send that never arrives from blocking the test.
			socket.setSoTimeout( 10000);
			menu( "Send...", null);
			socket.receive( p);
		} finally {
			socket.close();
			menu( "Stop Sending...", null);
		}
		// One datagram's bytes, turned into bits, must equal the VCT's bits.
		assertEquals( root( 0).getRecursiveBitString(), headend.domain.Table.convertBytesToBitString( p.getData(), p.getLength()));
		waitFor( () -> status().getText().startsWith( "Sent "));

		menu( "Receive...", null);
		menu( "Stop Receiving...", null);
		newVCT();
		VCT sent = new VCT();
		sent.addListElement( sent.getChannelList());
		sent.addListElement( sent.getChannelList());
		// This sender runs outside the GUI and sends a two-channel VCT to the receiver started
		// next.
		Sender sender = new Sender( sent, "localhost", 4719, 50, new JLabel());
		menu( "Receive...", null);
		sender.start();
		waitFor( () -> channels() == 2);
		// The pause lets more packets arrive; the tables must still show two channels, not two per
		// packet.
		Thread.sleep( 600);
		assertEquals( sent.getBitString( false), root( 0).getRecursiveBitString());
		assertTablesConsistent( 2);
		menu( "Stop Receiving...", null);
		// Sent after receiving stopped, a third channel must not reach the tables.
		sent.addListElement( sent.getChannelList());
		Thread.sleep( 300);
		sender.stopStart( false);
		assertEquals( 2, channels());
	}

	/** Started with a file, the program opens it and sends; Exit, then yes, ends it. */
	@Test
	public void startsWithAFileAndExits() throws Exception {
		File file = new File( Files.createTempDirectory( "brm").toFile(), "start.vct");
		VCT vct = new VCT();
		vct.addListElement( vct.getChannelList());
		vct.save( file);
		File log = new File( file.getParentFile(), "log.txt");
		// Runs ExitDriver in its own JVM with the same classpath; Exit is expected to end the
		// process that runs it, and output and errors go to the log.
		Process child = new ProcessBuilder( new File( System.getProperty( "java.home"), "bin/java").getPath(),
			"-cp", System.getProperty( "java.class.path"), ExitDriver.class.getName(), file.getPath())
			.redirectErrorStream( true).redirectOutput( log).start();
		assertTrue( child.waitFor( 60, TimeUnit.SECONDS));
		String output = new String( Files.readAllBytes( log.toPath()));
		assertEquals( 0, child.exitValue());
		// The title names the opened file, and 1 is the channel count read from it.
		assertTrue( output.contains( "TITLE Broadcast Resource Manager Tool [start.vct] 1"));
		// Started with a file, the program sends without a menu click.
		assertTrue( output.contains( "STATUS Sent "));
	}

	public static class ExitDriver {
		public static void main( String[] args) throws Exception {
			start( args);
			// Prints the title and channel count for the parent test to find in the log.
			System.out.println( "TITLE " + brm.getTitle() + " " + channels());
			waitFor( () -> status().getText().startsWith( "Sent "));
			System.out.println( "STATUS " + status().getText());
			// Exit asks for confirmation; yes ends the process with exit value 0.
			menu( "Exit", JOptionPane.YES_OPTION);
		}
	}
}
