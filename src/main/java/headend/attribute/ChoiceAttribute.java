package headend.attribute;

/**
 * One of a list of choices: its bits hold the index of the chosen one, and it shows that choice's
 * text.
 */
public class ChoiceAttribute extends NumberAttribute {
  private Object[] choices;

  public ChoiceAttribute(String name, Object[] choices, int selected, int bits,
      boolean flag) {
    // A choice's index is kept in radix 10.
    super(name, selected, bits, 10, flag);
    this.choices = choices;
  }

  public Object[] getChoices() {
    return choices;
  }

  public int getType() {
    return 4;
  }

  public String getStringValue() {
    // The value is an index into choices; one outside 0 to choices.length - 1 throws.
    return choices[(int) getValue()].toString();
  }

  /**
   * Chooses the choice with this text; a text that is no choice is refused.
   */
  public boolean setStringValue(String text) {
    for (int i = 0; i < choices.length; i++) {
      if (choices[i].toString().equals(text)) {
        // The first choice with this text is taken, so of two equal texts only the first can be
        // chosen.
        setValue(Long.valueOf(i));
        return true;
      }
    }
    return false;
  }
}
