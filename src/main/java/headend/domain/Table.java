package headend.domain;

import headend.attribute.Attribute;
import headend.attribute.NumberAttribute;
import headend.attribute.VariableListAttribute;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

/**
 * Abstract base for a table built from an Attribute tree; observers are notified when list
 * elements are added or moved, and update() must be supplied by subclasses.
 */
public abstract class Table extends Observable implements Observer 
{

	/** This is the top attribute of this table.  This guy has no siblings. 
	 */
	protected Attribute top = null;
	protected NumberAttribute crcAttribute;
	/**
	 * CRC32 here is a class of this package, not java.util.zip; updateCRC() resets it before every
	 * use.
	 */
	private CRC32 crc = new CRC32();

	protected abstract Attribute buildDefaultInstance(); 

	/** Call this from subclasses.  
	 */
	public void externalSetChanged() {
		setChanged();
	}

	/** This is a spaceholder
	 */ 
	protected void handleDeletion( Attribute att) {
	
	}


	public Table() {
		// The returned attribute is discarded, so top stays null until resetFromBitString() or a
		// subclass assigns it.
		buildDefaultInstance();
		setChanged();
	}

	protected static Object[] currentNextChoices = {"PSIP_section is NOT applicable", "PSIP_section IS applicable"};
	protected static Object[] booleanChoices = {"Yes", "No"};

	/** After we do the top level attribute, we need to do
	 *  top-level tables (as opposed to table *attributes*).
	 */
	public byte [] getByteRepresentation( boolean subordinateTablesToo) {
		String s = getBitString( subordinateTablesToo);
		// Trailing bits beyond a multiple of eight are dropped; a 20-bit string yields 2 bytes and
		// loses its last 4 bits.
		int len = s.length()/8;
		byte [] result = new byte[ len];
		for (int i=0;i<len;i++) {
			String sub = s.substring(i*8, i*8+8);
			// Parsing as int then casting lets "11111111" become byte -1 instead of failing as
			// Byte.parseByte would.
			result[i] = (byte)(Integer.parseInt( sub, 2));
		}
		return result;
	}


	public void dump( PrintStream ps) {
		top.dump( ps, "");
	}


	public void deleteListElement( Attribute litem) {
		// The parent is fetched before handleDeletion() so an override may detach or alter litem
		// without losing its parent.
		Attribute parent = litem.getParent();
		handleDeletion( litem);
		parent.deleteChild( litem );
		// The count falls by what addListElement raised it, and that tells the table.
		VariableListAttribute vla = (VariableListAttribute)parent;
		long count = vla.getCountAttribute().getValue() - vla.getMultiplier();
		vla.getCountAttribute().setValue( new Long( count));
	}

	/** This method is invoked from AttributeTree when the user wants to add a 
	 *  variable list element (can be a loop, or TS_descriptors in SDTs, etc.) 
	 */
	public void addListElement( VariableListAttribute vla) {
		try {
			String functionName = vla.getFunctionName();
			Class callerClass = vla.getTheCaller().getClass();
			Class [] parmList = new Class[ 1];
			parmList[0] = vla.getClass();
			// The creation method is looked up by name with the exact runtime class of vla as its
			// only parameter, so a method declared with a supertype parameter is not found.
			Method method = callerClass.getMethod( functionName, parmList);
			Object [] argList = new Object[1];
			argList[0] = vla;
			// The newly built element is appended as a child of vla, with this table passed to
			// addChild.
			vla.addChild( (Attribute) method.invoke( vla.getTheCaller(), argList), this);
	
			/**
			 * Assumes that a child for the particular variable list is created whenever we call
			 * a list item "creation" method.  We'll correct the value of the countAttribute
			 * anytime the user (read: us) calls this guy.
			 */
			if (!Attribute.LOADING) {
				// Skipped while loading, because the count was already read from the bit string
				// and adding to it would double it.
				long count = vla.getCountAttribute().getValue();
				count += vla.getMultiplier();
				vla.getCountAttribute().setValue( new Long( count));
			}


		} catch (Exception ee) {
			// Any failure is only printed; observers are still notified below as if an element had
			// been added.
			System.out.println("Error in addListElement: " + ee.toString());
			ee.printStackTrace();
		}
		setChanged();
		notifyObservers();
	}

	public Attribute getTopAttribute() {
		return top;
	}


	/** This is broken up into two methods: a) getBitString() looks 
	 *  at subordinate tables and calls getRecursiveBitString()
	 *  which doesn't look at next tables, more less sub-tables.
	 */
	public String getBitString( boolean subordinateTablesToo) {
		String result = top.getRecursiveBitString();
		if (subordinateTablesToo) result += getSubordinateBitString();
		return result;
	}


	/** Override me. */
	public boolean moveListElement( boolean up, Attribute x) {
		boolean result = false;
		// x must sit directly under a VariableListAttribute, or this cast throws.
		VariableListAttribute vla = (VariableListAttribute)x.getParent();
		int n = vla.getChildCount();
		for (int i=0;i<n;i++) {
			if (x!=vla.getChild( i)) continue;
			int which = i + (up ? -1 : 1);
			// Moving the first element up or the last down leaves the list unchanged and returns
			// false.
			if (which<0 || which>= n) break;
			Attribute replaced = vla.getChild( which);
			vla.setChild( which, x);
			vla.setChild( i, replaced);
			// update() recomputes the CRC before it tells the observers.
			update( this, null);
			result = true;
			break;
		}
		return result;
	}


	/** Write all bits of this table and its subordinates to the file */
	public boolean save( File file) throws Exception {
		boolean result = true;
		String s = getBitString( true); 	// again, true means include subordinates
		int bitCount = s.length();
		int charIndex = 0;
		DataOutputStream dos = 
			new DataOutputStream( new FileOutputStream( file));
		String sixteen = "";
		try {
			for (int i=0;i<bitCount;i=i+16) {
				try {
					sixteen = s.substring( i, i+16);
				} catch( Exception ee) {
					// The last group may be shorter than 16 bits; it is padded with zeros on the right,
					// so its bits read back in place and the zeros after them are not read.
					sixteen = Attribute.Pad( s.substring( i, s.length()), false, "0", 16);
				}	
				char c = (char)Integer.parseInt( sixteen, 2);
				System.out.println("" + charIndex + "Writing 16 bits: " + sixteen + 
					" ... which = " + Integer.toString( c, 2) + " = " +
					Integer.toString( c, 16));
				// writeChar writes two bytes, high byte first, so the file is always an even number of
				// bytes long.
				dos.writeChar( c);
				charIndex++;
			} // end for each char

			dos.flush();
		} finally {
			dos.close();
		}

		return result;

	}


	// Subclass should override this
	protected String getSubordinateBitString() {
		return "";
	}


	/** Reset our top attribute and load from the given string we read from a file
	 */
	public void resetFromBitString( String scoopedBits) {
		// A fresh default tree is built so no earlier list items survive into the reload.
		top = buildDefaultInstance();		
		int offset = 0;
		offset = populateAttributeFromBitString(top, scoopedBits, offset);
		loadSubordinateTables( top, scoopedBits, offset);
	}


	/** Load ourself from a file */
	public void open( File file) throws Exception {
		DataInputStream dis = 
			new DataInputStream( new FileInputStream( file));
		// The length is halved because each saved char takes two bytes; an odd trailing byte is
		// ignored.
		int charsToRead = (int)file.length()/2;
		String allBits = "";
		try {
			for (int i=0;i<charsToRead;i++) {
				char c = dis.readChar();
				String bitString = Integer.toString(c,2);
				while( bitString.length()<16) bitString = "0" + bitString;
				allBits += bitString;
			}
		} finally {
			dis.close();
		}

		System.out.println( "Read these " + 
			allBits.length() + " bits: " + allBits);

		resetFromBitString( allBits);

	} // end open


	/** Subclass should override this.  @return next index in s */
	protected int loadSubordinateTables( Attribute top, String s, int index) {
		// Default returns 0, not index; overriders must return the next index themselves.
		return 0;
	}


	/** Load from a previously saved stream.  
	   @return the next index of the string where the next loading should start.
	   The job of this guy is to load in the attributes of a section, not the
	   stuff that follows.
	 */
	public int populateAttributeFromBitString
		( Attribute a, String s, int index ) 
	{
		int localIndex = index;
		localIndex = a.loadFromBitString( s, localIndex);
		// Type 5 marks a variable list; its count has just been read, so that many elements are
		// created before the children are walked.
		if (a.getType()==5) {
			// May need to create zero or more items in the list.
			VariableListAttribute vla = (VariableListAttribute)a;
			int howManyItemsToCreate = (int)vla.getCount();
			for (int i=0;i<howManyItemsToCreate;i++) {
				addListElement( vla);
			}
		}

		// getChildCount() is re-evaluated each pass, so the list items just added are also loaded
		// in order.
		for (int i=0;i<a.getChildCount();i++) {
			Attribute child = a.getChild(i);
			localIndex = populateAttributeFromBitString( child, s, localIndex);
		}

		setChanged();
		return localIndex;
	}


	/** Convert a series of bytes into a bit representation.
	  * This is static because the individual classes might
	  * need this if they're ever gonna do this stuff themselves */
	public static String convertBytesToBitString( byte [] bytes, int len) {
		String result = "";
		for (int i=0;i<len;i++) {
			byte b = bytes[i];
			
			// Negative bytes give 32 bits from sign extension; keeping the last eight yields the
			// byte's two's-complement pattern, e.g. -1 becomes "11111111".
			String eight = Integer.toBinaryString( b);
			if (eight.length()>8) 
				eight = eight.substring( eight.length() - 8, eight.length());
			// Positive values shorter than eight bits are left-padded with zeros, e.g. 5 becomes
			// "00000101".
			eight = Attribute.Pad( eight, true, "0", 8);
			result = result + eight;
		}
		return result;
	}



	/** Calculate the CRC of this table and put it in the
	  CRC Attribute
	  */
	protected void updateCRC() {
		crc.reset();
		byte [] b = getByteRepresentation(false);	// without subordinate tables
		// The last four bytes hold the CRC field itself and are left out of the sum; a table
		// shorter than four bytes makes the length negative.
		crc.update( b, 0, b.length-4);
		long crcvalue = crc.getValue();
		crcAttribute.setValue( new Long( crcvalue));
	}



	public abstract void update(
		Observable o, java.lang.Object arg);

}
