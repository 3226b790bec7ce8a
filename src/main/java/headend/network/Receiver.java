package headend.network;

import headend.application.brm.domain.VCT;
import headend.application.brm.gui.BRMMainFrame;
import headend.attribute.Attribute;
import headend.domain.Table;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * This class reads UDP packets from a port
 * and then populates the VCT from them.
 *
 */
public class Receiver extends StoppableThread {
	private VCT vct = null;
	private BRMMainFrame mf = null;
	/**
	 * The last loaded VCT bits; a packet equal to it is skipped, so a sender repeating the same
	 * table does not rebuild the channels every post.
	 */
	private String lastString = "";
	private	int portNumber = 5;
  /**
   * 
   * @param v The VCT to populate
   * @param mf The main frame to notify when reading fails
   * @param portNumber The port to read from
   */
  public Receiver(VCT v, BRMMainFrame mf, int portNumber) {
  	  vct = v;
  	  this.mf = mf;
  	  this.portNumber = portNumber;

  }

  /**
   * @param v The VCT to populate from now on
   */
  public void setVCT(VCT v) {
  	  vct = v;
  	  // Cleared so the next VCT packet loads into the new VCT even if it matches the last one.
  	  lastString = "";
  }
  
  public void run() {
 	   // set a buffer for storing data from the socket
    // make it be primitive since thats needed by the socket reader       	    
	byte buffer[] = new byte[10000];
	DatagramSocket s = null;
	try
	{
	  	   // start a socket to read data from our ip address
		   s = new DatagramSocket(portNumber);
		// start a loop
		while(true) 
		{
	       // set the data buffer to expect everything it gets
		   DatagramPacket p =new DatagramPacket(buffer, buffer.length);   
		   // get data from socket
		   s.receive(p);
		   // A packet that arrives while stopped is still taken off the socket and dropped. The
		   // flag is only checked once receive returns.
		   if (shouldRun) 
		   {
			   // read the number of bytes read
			   int len = p.getLength();
			   // convert the received bytes to a bit string
			   String bitString = Table.convertBytesToBitString(p.getData(), len);
			   // Only the VCT (table_id 0xC9) is loaded; the PAT and the PMTs come to the same port.
				if (bitString.startsWith("11001001") && bitString.compareTo(lastString) != 0)
				{
				    System.out.println("Read " + len + " bytes! " + bitString );
					lastString = bitString;
					// The load builds the channels and their PMTs anew, and its count is the sender's.
					Attribute.LOADING = true;
					// Cleared first, or the loaded channels and PMTs would be added to the old
					// ones.
					vct.getChannelList().deleteAllChildren();
					vct.getPMTList().removeAllElements();
					vct.populateAttributeFromBitString(vct.getTopAttribute(), bitString, 0);
					Attribute.LOADING = false;
					vct.notifyObservers();
				}
		   }
		}
	}
	catch (Exception ex)
	{
	    System.out.println("Error reading from the Socket: " + ex.toString());
		ex.printStackTrace();
		// A load that failed part way leaves LOADING set, and the port is let go
		Attribute.LOADING = false;
		if (s != null) s.close();
		// The thread ends here and the frame is told to take over.
		mf.acceptNewVCT();
		return;
	}
  }

}
