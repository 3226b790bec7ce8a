package headend.attribute;

import java.io.PrintStream;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * One field of a table, or a heading over fields: a node of the table's tree. Its bits are its own,
 * most significant first, then each child's in order. The tables observe their attributes, so a
 * changed value reaches the table's update().
 */
public abstract class Attribute extends Observable {
  /**
   * True while a file or a packet is loaded: a changed value then tells no one.
   */
  public static boolean LOADING = false;

  /**
   * In dangerous mode the flagged fields can be changed too.
   */
  private static boolean dangerous = false;

  private String name;

  /**
   * True on the fields a user should not touch.
   */
  private boolean flag;

  private Attribute parent = null;

  private Vector children = new Vector();

  protected Attribute(String name, boolean flag) {
    this.name = name;
    this.flag = flag;
  }

  /**
   * The mode is static: it applies to every attribute of every table at once.
   */
  public static void setDangerous(boolean dangerous) {
    Attribute.dangerous = dangerous;
  }

  /**
   * Pads s with padding, on the left or on the right, up to length characters: Pad("101", true,
   * "0", 8) gives "00000101".
   */
  public static String Pad(String s, boolean left, String padding, int length) {
    // A text already at least length long comes back whole, never cut. A padding of more than one
    // character can go past length.
    while (s.length() < length) {
      s = left ? padding + s : s + padding;
    }
    return s;
  }

  /**
   * Appends child and lets the table observe it.
   * @return the child
   */
  public Attribute addChild(Attribute child, Observer table) {
    children.addElement(child);
    // From now on getParent of the child gives this attribute.
    child.parent = this;
    child.addObserver(table);
    return child;
  }

  public Attribute getChild(int i) {
    return (Attribute) children.elementAt(i);
  }

  public void setChild(int i, Attribute child) {
    children.setElementAt(child, i);
  }

  public int getChildCount() {
    return children.size();
  }

  /**
   * @return the first child of that name, or null
   */
  public Attribute getChildByName(String name) {
    for (int i = 0; i < getChildCount(); i++) {
      if (getChild(i).getName().equals(name)) return getChild(i);
    }
    return null;
  }

  public void deleteChild(Attribute child) {
    children.removeElement(child);
  }

  public void deleteAllChildren() {
    children.removeAllElements();
  }

  public Attribute getParent() {
    return parent;
  }

  public String getName() {
    return name;
  }

  /**
   * A flagged field can be changed only in dangerous mode.
   */
  public boolean isChangeable() {
    return dangerous || !flag;
  }

  /**
   * Tells the observing tables that the value changed, unless loading.
   */
  protected void valueChanged() {
    // LOADING is static, so while it is set no attribute of any table notifies.
    if (LOADING) return;
    // Observable sends nothing unless setChanged comes first.
    setChanged();
    notifyObservers();
  }

  public String getRecursiveBitString() {
    // Depth first: a child's own children come before the next child.
    String result = getBitString();
    for (int i = 0; i < getChildCount(); i++) {
      result += getChild(i).getRecursiveBitString();
    }
    return result;
  }

  /**
   * Prints a line with name and value, then the children indented under it.
   */
  public void dump(PrintStream ps, String indent) {
    ps.println(indent + name + " = " + getStringValue());
    for (int i = 0; i < getChildCount(); i++) {
      getChild(i).dump(ps, indent + "    ");
    }
  }

  /**
   * 1 string, 3 number, 4 choice, 5 variable list.
   */
  public abstract int getType();

  /**
   * @return the width of this attribute's own bits; 0 for a heading
   */
  public abstract int getBits();

  public abstract String getStringValue();

  /**
   * Sets the value from what a user typed or chose.
   * @return false, and the value stays, when the text is not a value of this attribute
   */
  public abstract boolean setStringValue(String text);

  /**
   * @return this attribute's own bits, without its children's
   */
  protected abstract String getBitString();

  /**
   * Reads this attribute's own bits from s at index.
   * @return the index after them
   */
  public abstract int loadFromBitString(String s, int index);
}
