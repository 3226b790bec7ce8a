/*
 * Main window holding a tab pane that plugins fill with components. main stores the arguments,
 * builds the single frame through getInstance, then loads each class named on a line of
 * Plugins.txt with Class.forName, which runs that class's static initializers, before showing the
 * frame. Plugins can reach the frame through getInstance and add a tab with plugIn.
 */
package headend.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JTabbedPane;

public class HeadendFrame extends javax.swing.JFrame {
    
    private JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * Assigned in main before plugins load, so plugin static code can read it; it stays null until
     * main runs.
     */
    private static String[] argv;
    
    private static HeadendFrame instance = null;
    
    
    /**
     * Lazily creates the one shared frame on the first call and returns that same frame on every
     * later call.
     */
    public static HeadendFrame getInstance(){
        if(instance == null)
            instance = new HeadendFrame();
        
        return instance;
    }
    
    HeadendFrame() {
        initGUI();
        
        setContentPane(tabbedPane);
    }
    
    private void readPluginFile() {
        File f = new File("Plugins.txt");
        
        try{
            FileInputStream fs = new FileInputStream(f);
            BufferedReader br = new BufferedReader(new InputStreamReader(fs));
            
            String line = "";
            
            // Each line is taken as a fully qualified class name; any read or load failure ends
            // the loop and is only printed.
            while ((line = br.readLine()) != null) {
                System.out.println("Loading plugin class: "+line);
                Class.forName(line);             
            }
            br.close();
            
            
            
            
        }catch(Exception e) {
            System.out.println("Problem reading properties file"+e.toString());
        }
    }
    
    public void plugIn(String name, java.awt.Component c) {
        tabbedPane.add(name,c);
        tabbedPane.update(tabbedPane.getGraphics());
        System.out.println("Number of tabs: "+tabbedPane.getComponentCount());
    }
    
    private void initGUI() {
      
        setTitle("Vidiom Headend Simulator (c)");
        
        // Closing the window exits the whole process through exitForm.
        addWindowListener( new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            
            }
        });
        
        
        setSize(800, 800);
     
        
    }
    
    
    /** Exit the Application */
    final void exitForm(java.awt.event.WindowEvent evt)  {
        System.exit(0);
    }
    
    
    public static String[] getCommandLineArguments() {
        return argv;
    }
    /**
     * @param args the command line arguments
     */
    public static void main (String args[])  {
        
        System.out.println("Welcome to the Headend Simulator - Vidiom Systems (c)");
        System.out.println("The command line arguments are:");
        for (int i = 0; i < args.length; i++)
            System.out.println("argv ["+i+"] = "+args[i]);
        
        HeadendFrame mf = getInstance();
        
        argv = args;
        
        mf.readPluginFile();
        
        mf.show();
        
    }
    
    
}
