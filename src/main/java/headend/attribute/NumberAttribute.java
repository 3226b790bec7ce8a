package headend.attribute;

/**
 * A whole number of a fixed number of bits, shown in its radix (16, 10 or 2).
 */
public class NumberAttribute extends Attribute {
  private long value;

  private int bits;

  private int radix;

  public NumberAttribute(String name, long value, int bits, int radix,
      boolean flag) {
    super(name, flag);
    this.value = value;
    this.bits = bits;
    this.radix = radix;
  }

  public long getValue() {
    return value;
  }

  /**
   * Setting the value it already has tells no one.
   */
  public void setValue(Long newValue) {
    if (newValue.longValue() == value) return;
    value = newValue.longValue();
    valueChanged();
  }

  public int getType() {
    return 3;
  }

  public int getBits() {
    return bits;
  }

  public String getStringValue() {
    return Long.toString(value, radix);
  }

  /**
   * The text is read in this attribute's radix; one that is no number, or doesn't fit the bits, is
   * refused.
   */
  public boolean setStringValue(String text) {
    try {
      long newValue = Long.parseLong(text.trim(), radix);
      // The fit is 0 to 2^bits - 1: with 12 bits, 4095 is taken and 4096 refused. A leading minus
      // parses but is refused here.
      if (newValue < 0 || newValue >= (1l << bits)) return false;
      setValue(Long.valueOf(newValue));
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  protected String getBitString() {
    // Zeros on the left up to the width: 5 in 8 bits gives 00000101.
    return Pad(Long.toBinaryString(value), true, "0", bits);
  }

  public int loadFromBitString(String s, int index) {
    // Exactly bits characters are read; fewer left in s throws. The change notifies unless LOADING
    // is set.
    setValue(Long.valueOf(Long.parseLong(s.substring(index, index + bits), 2)));
    return index + bits;
  }
}
