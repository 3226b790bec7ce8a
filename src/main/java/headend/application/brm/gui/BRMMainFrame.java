package headend.application.brm.gui;

import headend.application.brm.domain.PAT;
import headend.application.brm.domain.PMT;
import headend.application.brm.domain.VCT;
import headend.attribute.Attribute;
import headend.domain.Table;
import headend.gui.AttributeTree;
import headend.gui.GUIConstants;
import headend.gui.GUIUtilities;
import headend.gui.HeadendFrame;
import headend.network.Receiver;
import headend.network.Sender;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.tree.TreePath;

/**
 * 
 * The main Broadcast Resource Manager Frame
 */
public class BRMMainFrame extends JInternalFrame implements Observer {	
	/**
	 * The title of this frame
	 */
	private static final String MAIN_TITLE = "Broadcast Resource Manager Tool";
	
	/**
	 * A private instance of the VCT
	 */
	private VCT vct = null;
	
	/**
	 * A private instance of the PAT
	 */
	private PAT pat = null;
	
	/**
	 * A private instance of the Sender object
	 */
	private Sender sender = null;
	
	/**
	 * A private instance of the Receiver object
	 */
	private Receiver receiver = null;
	
	/**
	 * A private data member for holding the Attribute which is currently being operated on
	 */
	private Attribute selectedAttribute = null;
	
	/**
	 * The table that holds selectedAttribute
	 */
	private Table selectedTable = null;
	
	/**
	 * A private data member for the current VCT file
	 */
	private File file = null;
	
	/**
	 * A private data member for storing the properties read from the 
	 * properties file.
	 */
	private Properties properties = new Properties();
	
	/**
	 * The host name from the properties file
	 */
	private String hostName = "";
	
	/**
	 * The mode (safe or dangerous) from the properties file
	 */
	private boolean dangerous = false;
	
	/**
	 * A private data member for holding the time between posts (in milliseconds)
	 */
	private int timeBetweenPosts = 1000;
	
	/**
	 * the port number for the sender and the receiver
	 */
	private int portNumber = 5;
	
	/**
	 * The PMTs of the VCT's PMT list on the last check
	 */
	private Vector lastPMTList = null;
	
	
	/**
	 * This function opens the properties file and reads the properties.
	 */
	private void readPropertiesFile() {
		// The file name is relative, so it is resolved against the working directory of the
		// process.
		File f = new File("BRMProperties.txt");

		try {
			FileInputStream fs = new FileInputStream(f);
			properties.load(fs);
			fs.close();
		} catch (Exception e) {
			GUIUtilities.handleError("Problem reading properties file", e, this);
		}

		// Only the load is inside the try. Every key read below must be present, and each numeric
		// one must parse as an int, or this method throws.
		hostName = properties.getProperty("hostName");
		portNumber = Integer.parseInt(properties.getProperty("portNumber"));
		String modeString = properties.getProperty("mode");
		
		// Only the exact, case-sensitive value "dangerous" turns dangerous mode on. Any other
		// value means safe mode.
		dangerous = modeString.compareTo("dangerous") == 0;
		
		/**
		 * Retrieve the time between posts in milliseconds
		 */
		timeBetweenPosts = Integer.parseInt(properties.getProperty("timeBetweenPosts"));
	
		Attribute.setDangerous(dangerous);
		
		int fieldHeightEdit = Integer.parseInt(properties.getProperty("fieldHeightEdit"));
		int borderSizeEdit = Integer.parseInt(properties.getProperty("borderSizeEdit"));
		int labelWidthEdit = Integer.parseInt(properties.getProperty("labelWidthEdit"));
		int editWidthEdit = Integer.parseInt(properties.getProperty("editWidthEdit"));
		int fontSizeEdit = Integer.parseInt(properties.getProperty("fontSizeEdit"));
		int fieldHeightRender = Integer.parseInt(properties.getProperty("fieldHeightRender"));
		int borderSizeRender = Integer.parseInt(properties.getProperty("borderSizeRender"));
		int labelWidthRender = Integer.parseInt(properties.getProperty("labelWidthRender"));
		int editWidthRender = Integer.parseInt(properties.getProperty("editWidthRender"));
		int fontSizeRender = Integer.parseInt(properties.getProperty("fontSizeRender"));

		GUIConstants.setConstants(fieldHeightEdit, borderSizeEdit, 
							labelWidthEdit, editWidthEdit, 
							fontSizeEdit, fieldHeightRender, 
							borderSizeRender, labelWidthRender, 
							editWidthRender, fontSizeRender);

		
	}
	
 	/**
 	 * This function configures a popup menu
 	 * @param popup the popup menu to be configured
 	 */
 	private void configurePopup(JPopupMenu popup) {
 		popup.setFont(new Font("Comic Sans MS", Font.BOLD, 14));
 		popup.setForeground(new Color(102, 102, 255));
 		popup.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
 	}
	
	/**
	 * Default creator. Creates the gui
	 */
	public BRMMainFrame() {
		super(MAIN_TITLE);
		
		// Properties must be read first. GUIConstants and Attribute's dangerous flag have to be
		// set before initGUI and buildTree create any AttributeTree, and hostName, portNumber and
		// timeBetweenPosts must be set before a Sender is built.
		readPropertiesFile();
		initGUI();
		
		String[] argv = HeadendFrame.getCommandLineArguments();
		
		// buildTree creates the VCT, so it has to run before actuallyOpenFile, which loads into
		// that VCT.
		buildTree();
		
		// With a file argument, the file is opened and sending starts at once, without using the
		// menu.
		if (argv.length != 0) {
			file = new File(argv[0]);
			actuallyOpenFile();
			actuallySendOverNetwork();   
		}
		pack();
	}
	
	/**
	 * Initialize the GUI
	 */
	private void initGUI() {
		
		menuFileDumpToFile.setText("Dump to File...");
   		menuFileDumpToFile.setMnemonic('F');
   		menuFileDumpToConsole.setText("Dump to Console");
   		menuFileDumpToConsole.setMnemonic('D');
   		menuItemFileNew.setText("New...");
   		menuItemFileNew.setMnemonic('N');
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		menuFile.setText("File");
		menuFile.setActionCommand("File");
		menuFile.setMnemonic('F');
		menuFile.add(menuItemFileNew);
		menuFile.add(menuItemFileOpen);
		menuFile.add(menuItemFileSave);
		menuFile.add(menuItemFileSaveAs);
		menuFile.addSeparator();
		menuFile.add(menuFileDumpToConsole);
		menuFile.add(menuFileDumpToFile);
		menuFile.addSeparator();
		menuFile.add(menuItemFileExit);
		menuBarMainMenu.add(menuFile);
		menuBarMainMenu.add(menuNetwork);
		menuItemFileOpen.setText("Open...");
		menuItemFileOpen.setActionCommand("menuItemFileOpen");
		menuItemFileOpen.setMnemonic('O');
		setJMenuBar(menuBarMainMenu);
		this.setResizable(true);
		menuItemFileSave.setText("Save...");

		menuItemFileSave.setMnemonic('S');
		menuItemFileSaveAs.setText("Save As...");
		menuItemFileSaveAs.setMnemonic('A');
		menuItemFileExit.setText("Exit");
		menuItemFileExit.setToolTipText("Exit");
		menuItemFileExit.setMnemonic('x');
		menuItemFileExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemFileExitActionPerformed(e);
			}
		});

		menuItemFileOpen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemFileOpenActionPerformed(e);
			}
		});
		// setSize below overrides this size, so only the 0,0 location from these bounds remains.
		this.setBounds(new Rectangle(0, 0, 522, 293));
		this.setSize(new Dimension(500,500));
		menuItemFileSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemFileSaveActionPerformed(e);
			}
		});

		menuItemFileSaveAs.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemFileSaveAsActionPerformed(e);
			}
		});

		menuNetwork.setText("Network");
		menuNetwork.setMnemonic('N');
		menuNetwork.add(menuItemNetworkSend);
		menuNetwork.add(menuItemNetworkStopSending);
		menuNetwork.add(menuItemNetworkReceive);
		menuNetwork.add(menuItemNetworkStopReceiving);
		menuItemFileNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemFileNewActionPerformed(e);
			}
		});

		menuItemNetworkSend.setText("Send...");
		menuItemNetworkSend.setMnemonic('S');
		menuItemNetworkReceive.setText("Receive...");
		menuItemNetworkReceive.setMnemonic('R');
		menuItemNetworkSend.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				menuItemNetworkSendActionPerformed(e);
			}
		});

		menuItemNetworkReceive.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				menuItemNetworkReceiveActionPerformed(e);
			}
		});

		menuItemNetworkStopSending.setText("Stop Sending...");
		menuItemNetworkStopSending.setMnemonic('e');
		menuItemNetworkStopSending.setEnabled(false);
		menuItemNetworkStopReceiving.setText("Stop Receiving...");
		menuItemNetworkStopReceiving.setMnemonic('c');
		menuItemNetworkStopReceiving.setEnabled(false);
		menuItemNetworkStopSending.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				menuItemNetworkStopSendingActionPerformed(e);
			}
		});

		menuItemNetworkStopReceiving.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				menuItemNetworkStopReceivingActionPerformed(e);
			}
		});

		menuFileDumpToConsole.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				menuFileDumpToConsoleActionPerformed(e);
			}
		});

		menuFileDumpToFile.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				menuFileDumpToFileActionPerformed(e);
			}
		});

		configurePopup(popupAlter);
		popupAlter.add(popupMoveListElementUp);
		popupAlter.add(popupMoveListElementDown);
		popupAlter.add(popupDeleteListElement);
		popupMoveListElementUp.setText("Move up");
		popupMoveListElementDown.setText("Move down");
		popupDeleteListElement.setText("Delete");
		popupMoveListElementUp.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				selectedTable.moveListElement(true, selectedAttribute);
			}
		});

		popupMoveListElementDown.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				selectedTable.moveListElement(false, selectedAttribute);
			}
		});

		popupDeleteListElement.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				selectedTable.deleteListElement(selectedAttribute);
				// The deleted element is no longer there to select
				((JTree) popupAlter.getInvoker()).clearSelection();
			}
		});

		this.setPreferredSize(new Dimension(200,200));
		status.setVerticalAlignment(SwingConstants.CENTER);
		status.setPreferredSize(new Dimension(800,25));
		status.setSize(new Dimension(490, 25));
		status.setHorizontalAlignment(SwingConstants.LEFT);
		status.setText("Status: ");
		status.setToolTipText("");
		status.setFont(new Font("Comic Sans MS", Font.BOLD, 14));
		getContentPane().add(BorderLayout.SOUTH, status);
	}
	
	/**
	 * When the user selects the Exit menu item, 
	 * close the window
	 */
	public void menuItemFileExitActionPerformed(ActionEvent e) {
		// Exiting ends the whole process, not just this internal frame.
		if(GUIUtilities.askYesNo("Do you really want to exit?", this)) System.exit(0);
	}
	
	/**
	 * This function is called when the user wants to open a new file
	 */
	private void actuallyOpenFile() {
		try {
			/**
			 * Since we're loading, we don't want to check for 
			 * notification of changing one field in response to another changing,
			 * so we set this to true.
			 */
			Attribute.LOADING = true;
			// LOADING stays true while the file is read, so fields are not changed in reaction to
			// one another.
			vct.open(file);
			updateTitle();
		} catch (Exception ex) {
			GUIUtilities.handleError("Error ocurred while reading file",ex, this);
		}
		/**
		 * Now we set this back to false so that things will behave normally after
		 * the file is loaded, or failed to load.
		 */
		Attribute.LOADING = false;
		
		// This runs whether or not the open succeeded, so the trees, the PAT and the PMT tabs
		// match whatever the VCT now holds.
		vct.externalSetChanged();
		vct.notifyObservers();
		acceptNewVCT();
	}
	
	/**
	 * This is called when the user selects "Open"
	 */
	public void menuItemFileOpenActionPerformed(ActionEvent e) {
		
		JFileChooser fc = new JFileChooser();
		
		int response = fc.showOpenDialog(this);
		
		if(response != JFileChooser.APPROVE_OPTION)
			return;
		
		file = fc.getSelectedFile();
		actuallyOpenFile();
	}
	
	/**
	 * Create the attribute tree
	 */
	private void buildTree() {
	   	//Remove it all!
	   	tabbedPane.removeAll();
	   	
	   	// A fresh VCT replaces the old one. Observers and PMT tabs tied to the old VCT go away
	   	// with removeAll above.
	   	vct = new VCT();
   	
		vctTree = new AttributeTree(vct);
		addAlterPopup(vctTree, vct);
		tabbedPane.addTab("VCT",vctTree);

		//Let the main frame know when the vct changes
		vct.addObserver(this);

		pat = vct.getPAT();
		patTree = new AttributeTree(pat);

		// Pushes the PAT's current values into the new tree, if the PAT is marked changed.
		pat.notifyObservers();
		tabbedPane.addTab("PAT", patTree);

		vct.notifyObservers();

		// A Sender or Receiver made before goes on with the new VCT
		if (sender != null) sender.setVCT(vct);
		if (receiver != null) receiver.setVCT(vct);
   	}

	/**
	 * Lets a right click in the tree of the given table offer to move the selected list element
	 * up or down, or to delete it
	 */
	private void addAlterPopup(AttributeTree aTree, final Table table) {
		final JTree tree = aTree.getJTree();
		tree.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				TreePath tp = tree.getSelectionPath();
				if (tp == null || !SwingUtilities.isRightMouseButton(e)) return;
				selectedAttribute = (Attribute) tp.getLastPathComponent();
				selectedTable = table;
				Attribute parent = selectedAttribute.getParent();
				// Only the elements of a variable list can be moved or deleted
				if (parent != null && parent.getType() == 5) popupAlter.show(tree, e.getX(), e.getY());
			}
		});
	}
	
	private void noticeVCTChange() {
	}
	
	private void dumpStats() {
		String str = vct.getBitString(true);
		System.out.println("Main... bits: " + str);
		System.out.println("Size: " + str.length());
	}
	
	/**
	 * Call this to accept the new vct and open up new PMT tabs.
  	 */
	public void acceptNewVCT() {
		PMT pmt;

      		//Let's see if we have any new PMTs
		Vector v = vct.getPMTList();

    
		// Tabs are rebuilt only when the PMTs change. The starting value of null forces a rebuild
		// on the first call, even with zero PMTs.
		if (v.equals(lastPMTList)) return;
 
		lastPMTList = (Vector) v.clone();
		
		int tabCount = tabbedPane.getTabCount();
		//Let's remove all old PMTs.  We start at the end and remove down to 2 (they 
		//start with index 0) 
		for (int i = tabCount - 1; i >= 2; i--) {
			tabbedPane.remove(i);
		}
		
		for (int i=0; i < v.size(); i++) {
			pmt = (PMT) v.elementAt(i); 
			// The PMT observes the VCT, so changes to the VCT reach it. Each rebuild registers the
			// PMTs again.
			vct.addObserver(pmt);
        
			// The trees of the tabs removed above no longer observe the PMT
			pmt.deleteObservers();
			AttributeTree aTree = new AttributeTree(pmt);
			addAlterPopup(aTree, pmt);
			pmt.addObserver(aTree);
        
			//Mark the PMT changed so the new tree is notified of its current values
			pmt.externalSetChanged();
			pmt.notifyObservers();
        
			// Tab labels are zero-based to match the PMT list, so with 2 PMTs they read "PMT 0"
			// and "PMT 1".
			tabbedPane.addTab("PMT " + i, aTree);
		}
	}
	
	/**
	 * This function updates the title of the window
	 */
	private void updateTitle() {
		String fileName;
		
		// Example: for a file named a.vct the title becomes "Broadcast Resource Manager Tool
		// [a.vct]". With no file, it is the plain title.
		if (file == null)
			fileName = "";
		else
			fileName = " [" + file.getName() + "]";
		
		setTitle(MAIN_TITLE + fileName);
	}
	
	/**
	 * This function is called when the user wants to save the VCT as a different file
	 */
	public void menuItemFileSaveAsActionPerformed(ActionEvent e) {
 		saveFile(true);
 	}

	/**
	 * This function is called when the user wants to save the VCT with the same filename
	 */
	public void menuItemFileSaveActionPerformed(ActionEvent e) {
		saveFile(false);
	}
	
	public void saveFile(boolean saveAs) {
		// Save asks for a file only when none is set yet. Save As always asks. Cancelling the
		// chooser leaves the earlier file unchanged.
		if ((file == null) || saveAs) {
			file = GUIUtilities.selectAFile(this);
			
			if (null == file) return;
			// The title changes before the write, so it shows the new name even if the save then
			// fails.
			updateTitle();
		}
		
		try {
			vct.save(file);
		} catch (Exception ex) {
			GUIUtilities.handleError("Error ocurred while saving the file: " + ex.getMessage(),ex, this);
		}
	 }
	
	 /**
	  * When the user wants to start afresh, this works.
	  */
	 public void menuItemFileNewActionPerformed(ActionEvent e) {
		if (GUIUtilities.askYesNo("Do you really want to start a new VCT table?", this)) buildTree();
	 }
	 
	/**
	 * Refresh the AttributeTree representing the VCT
	 */
	public void updateGUI() {
		vctTree.updateUI();
	}
	
	/**
	 * Call this function to make the program send the vct table over the network
	 */
	private void actuallySendOverNetwork() {
		// Only one Sender is ever created; buildTree hands it the VCT that File > New makes. Later
		// sends only resume it through stopStart.
		if (sender == null) {
			sender = new Sender(vct, hostName, portNumber,timeBetweenPosts,status);
			
			sender.start();
		}
		
		// Send is disabled and Stop Sending enabled, so the two items always allow only the
		// opposite action.
		sender.stopStart(true);
		menuItemNetworkSend.setEnabled(false);
		menuItemNetworkStopSending.setEnabled(true);
	}
	
	/**
	 * This function is called when the user wants to get the brm to send the VCT 
	 * over the network at the configured interval
	 */
	public void menuItemNetworkSendActionPerformed(ActionEvent e) {
		actuallySendOverNetwork();
	}
	
	/**
	 * This function is called when the user wants to get the brm to get a VCT from the network
	 */
	public void menuItemNetworkReceiveActionPerformed(ActionEvent e) {
		// As with sending, a single Receiver is created and then paused or resumed. It is given
		// this frame and the same port used for sending.
		if (receiver == null) {
			receiver = new Receiver(vct, this, portNumber);
			
			receiver.start();
		}
		
		receiver.stopStart(true);
		menuItemNetworkReceive.setEnabled(false);
		menuItemNetworkStopReceiving.setEnabled(true);
	}
	
	/**
	 * This function is called when the user wants to get the brm to stop sending the 
	 * VCT over the network
	 */
	public void menuItemNetworkStopSendingActionPerformed(ActionEvent e) {
		// Stop Sending is enabled only after a send has created the sender, so it is non-null
		// here.
		sender.stopStart(false);
		menuItemNetworkSend.setEnabled(true);
		menuItemNetworkStopSending.setEnabled(false);
	}
	
	/**
	 * This function is called when the user wants to get the brm to stop waiting for a 
	 * VCT table from the network
	 */
	public void menuItemNetworkStopReceivingActionPerformed(ActionEvent e) {
		// Stop Receiving is enabled only after receiving has started, so receiver is set here.
		receiver.stopStart(false);
		menuItemNetworkReceive.setEnabled(true);
		menuItemNetworkStopReceiving.setEnabled(false);
	}
	
	/**
	 * This function is called when the "Dump To Console" menu item is hit.
	 * It dumps the VCT, the PAT and the PMTs to the console.
	 */
	public void menuFileDumpToConsoleActionPerformed(ActionEvent e) {
		dumpToStream(System.out);
	}
	
	/**
	 * Dump the VCT, the PAT and every PMT
	 */
	private void dumpToStream(PrintStream out) {
		out.println();
		out.println("Displaying VCT...");
		out.println();
		vct.dump(out);
		out.println();
		out.println("Displaying PAT...");
		out.println();
		pat.dump(out);
		
		// PMTs are printed in list order, with the same zero-based indices as the tab labels.
		Vector v = vct.getPMTList();
		
		for (int i=0; i < v.size(); i++) {
			PMT pmt = (PMT)v.elementAt(i);
			out.println();
			out.println("Displaying PMT [" + i + "]...");
			out.println();
			pmt.dump(out);
		}
	}
	
	/**
	 * This function is called when the user selects the "Dump to File..." menu item
	 */
	public void menuFileDumpToFileActionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		int option = fc.showSaveDialog(this);
		File f = null;
		
		switch(option) {
			case JFileChooser.APPROVE_OPTION:
				f = fc.getSelectedFile();
				
				// An existing file is replaced only after the user confirms. Declining leaves it
				// untouched.
				if(f.exists()) {
					if(!GUIUtilities.askYesNo("This file exists. Do you want to replace it?", this))
						return;
					else
						f.delete();
				}
				
				try {
					f.createNewFile();
					// The stream flushes on each println, so the output written before an error is
					// already on disk.
					PrintStream ps = new PrintStream(new FileOutputStream(f), true);
					dumpToStream(ps);
					ps.close();
				} catch(Exception ex) {
					GUIUtilities.handleError("Error ocurred while saving file: " + ex.getMessage(),ex, this);
				}
				
				break;
				
			case JFileChooser.CANCEL_OPTION:
				break;
				
			default:
				break;
		}
	}
	
	public boolean isDangerous() {
		return dangerous;
	}
	
	public void setDangerous(boolean dangerous) {
		this.dangerous = dangerous;
	}
	
	/**
	 * Used to register a file or network loading
	 */
	public void update(Observable obs, Object obj) {
		// Any change notified by the VCT leads here, and the PMT tabs are rebuilt only when the PMTs
		// change.
		acceptNewVCT();
	}
	
	private JMenuBar menuBarMainMenu = new JMenuBar();
	private JMenu menuFile = new JMenu();
	private JMenuItem menuItemFileOpen = new JMenuItem();
	private JMenuItem menuItemFileSave = new JMenuItem();
	private JMenuItem menuItemFileSaveAs = new JMenuItem();
	private JMenuItem menuItemFileExit = new JMenuItem();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JPopupMenu popupAlter = new JPopupMenu();
	private JMenu menuNetwork = new JMenu();
	private JMenuItem menuItemFileNew = new JMenuItem();
	private JMenuItem menuItemNetworkSend = new JMenuItem();
	private JMenuItem menuItemNetworkReceive = new JMenuItem();
	private JMenuItem menuItemNetworkStopSending = new JMenuItem();
	private JMenuItem menuItemNetworkStopReceiving = new JMenuItem();
	private JMenuItem popupMoveListElementUp = new JMenuItem();
	private JMenuItem popupMoveListElementDown = new JMenuItem();
	private JMenuItem menuFileDumpToConsole = new JMenuItem();
	private JMenuItem menuFileDumpToFile = new JMenuItem();
	private JMenuItem popupDeleteListElement = new JMenuItem();
	private JPanel jPanel1 = new JPanel();
	private AttributeTree vctTree;
	private AttributeTree patTree;
	private JTabbedPane tabbedPane = new JTabbedPane();
	private JLabel status = new JLabel();
	
	static {
		// Loading this class builds the frame and registers it as the "BRM" plug-in, so the
		// constructor runs at class load. That includes reading the properties file and, when a
		// file argument is given, opening it and starting to send.
		HeadendFrame.getInstance().plugIn("BRM", new BRMMainFrame());
	}
}
