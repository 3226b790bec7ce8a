package headend.attribute;

/**
 * A text of a fixed number of characters, 16 bits a character; a shorter text is padded with zero
 * characters. With no characters it is a heading over its children.
 */
public class StringAttribute extends Attribute {
  private String value;

  private int length;

  public StringAttribute(String name, String value, int length, boolean flag) {
    super(name, flag);
    this.value = value;
    this.length = length;
  }

  public int getType() {
    return 1;
  }

  public int getBits() {
    // A length of 0 gives no bits: the heading case.
    return 16 * length;
  }

  public String getStringValue() {
    return value;
  }

  /**
   * A text longer than the field is refused.
   */
  public boolean setStringValue(String text) {
    if (text.length() > length) return false;
    if (!text.equals(value)) {
      value = text;
      valueChanged();
    }
    return true;
  }

  protected String getBitString() {
    String result = "";
    for (int i = 0; i < length; i++) {
      // Positions past the text hold character 0. Each character is its 16-bit code: 'A' gives
      // 0000000001000001.
      char c = (i < value.length()) ? value.charAt(i) : 0;
      result += Pad(Integer.toBinaryString(c), true, "0", 16);
    }
    return result;
  }

  /**
   * The padding zero characters are dropped, so a padded text reads back as itself.
   */
  public int loadFromBitString(String s, int index) {
    String text = "";
    for (int i = 0; i < length; i++) {
      char c = (char) Integer.parseInt(s.substring(index, index + 16), 2);
      // A zero character anywhere is dropped, not only at the end.
      if (c != 0) text += c;
      index += 16;
    }
    // At most length characters are read, so this is never refused. It notifies unless LOADING is
    // set.
    setStringValue(text);
    return index;
  }
}
