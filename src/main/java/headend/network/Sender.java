package headend.network;

import headend.application.brm.domain.PAT;
import headend.application.brm.domain.PMT;
import headend.application.brm.domain.VCT;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * This class periodically sends the VCT, PAT and PMT tables
 * as UDP packets to a host and port.
 *
 */
public class Sender extends StoppableThread {
	private VCT vct = null;
	private String 			hostName = "";
	private int				portNumber = 5;
	private int				timeBetweenPosts = 1000;
	private InetAddress 	address;
	private JLabel          status;
	private GregorianCalendar timer = new GregorianCalendar();
  /**
   * 
   * @param v The VCT to send
   * @param hostName The host to send to
   * @param portNumber The port to send to
   * @param timeBetweenPosts The time in milliseconds between posts
   * @param status The label showing the send status
   */
  public Sender(VCT v, String hostName, int portNumber, int timeBetweenPosts, JLabel status) {
  	  this.status = status;
  	  vct = v;
  	  this.hostName = hostName;
  	  this.portNumber = portNumber;
  	  this.timeBetweenPosts = timeBetweenPosts;
	  try 
	  {
		 address = InetAddress.getByName(hostName);
	  }
	  catch (Exception e) 
	  {
		System.out.println("Error getting the internet address for " + hostName);
	  }

  }

  /**
   * @param v The VCT to send from now on
   */
  public void setVCT(VCT v) {
  	  vct = v;
  }

  /**
   * Shows the text in the status line, on the event thread that paints it
   */
  private void showStatus(final String text)
  {
  	SwingUtilities.invokeLater(new Runnable() {
  		public void run() {
  			status.setText(text);
  		}
  	});
  }

  private void sendBytes(byte b[], String hint)
  {
  	try
  	{
		// If the lookup in the constructor failed, address stays null, and any failure is only
		// shown in the status line.
		DatagramPacket p = new DatagramPacket(b, b.length, address, portNumber);
		// A new socket is made for each packet and is closed even when send throws.
		DatagramSocket s = new DatagramSocket();
		try
		{
			s.send(p);
		}
		finally
		{
			s.close();
		}
		timer = new GregorianCalendar();
		String message = "Sent " + b.length + " bytes for: " + hint + 
		" at " + timer.getTime().toString();
		System.out.println(message);
		showStatus(message);
  	}
  	catch (Exception ex) 
  	{
  		showStatus("Failed to send bytes on port: " + portNumber);
  	}
  }
  
  public void run() {
	// start a loop
	while(true) 
	{
		// While stopped, the loop still sleeps below, so it does not spin.
		if (shouldRun) 
		{
			// Each cycle sends the VCT, then the PAT, then every PMT in list order.
			byte [] b = vct.getByteRepresentation(false);
			sendBytes(b, "VCT");
			PAT pat = vct.getPAT();
			b = pat.getByteRepresentation(false);
			sendBytes(b, "PAT");
			Vector v = vct.getPMTList();
			for (int i = 0; i < v.size(); i++)
			{
				PMT pmt = (PMT)v.elementAt(i);
				b = pmt.getByteRepresentation(false);
				sendBytes(b, "PMT");
			}
		}
		try
		{
			// The pause starts after the sends, so a cycle takes send time plus timeBetweenPosts,
			// e.g. 40 ms of sends and 1000 gives about 1040 ms.
			Thread.sleep(timeBetweenPosts);
		}
		catch (Exception ex)
		{
			System.out.println("Couldn't sleep. Zzzzz");
		}
	}
  }
}
