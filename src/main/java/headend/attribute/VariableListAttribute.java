package headend.attribute;

/**
 * A list of elements with no bits of its own; its elements are its children. A count attribute
 * elsewhere in the table holds base + multiplier * the number of elements, and the method
 * functionName of theCaller builds a new element.
 */
public class VariableListAttribute extends StringAttribute {
  private NumberAttribute countAttribute;

  private String functionName;

  private Object theCaller;

  private int multiplier;

  private int base;

  public VariableListAttribute(String menuName,
      NumberAttribute countAttribute, String functionName, Object theCaller) {
    // Multiplier 1 and base 0: the count attribute holds the number of elements itself.
    this(menuName, countAttribute, functionName, theCaller, 1, 0);
  }

  public VariableListAttribute(String menuName,
      NumberAttribute countAttribute, String functionName, Object theCaller,
      int multiplier, int base) {
    // Length 0 gives no bits of its own. The flag makes the list itself changeable only in
    // dangerous mode.
    super(menuName, "", 0, true);
    this.countAttribute = countAttribute;
    this.functionName = functionName;
    this.theCaller = theCaller;
    this.multiplier = multiplier;
    this.base = base;
  }

  public int getType() {
    return 5;
  }

  /**
   * The name of an element, as the popup shows it: "Add [Channel]".
   */
  public String getMenuName() {
    return getName();
  }

  public String getFunctionName() {
    return functionName;
  }

  public Object getTheCaller() {
    return theCaller;
  }

  public NumberAttribute getCountAttribute() {
    return countAttribute;
  }

  public int getMultiplier() {
    return multiplier;
  }

  /**
   * @return the number of elements that the count attribute tells
   */
  public long getCount() {
    // Whole division: base 2, multiplier 5 and a count of 12 give (12 - 2) / 5 = 2 elements. A
    // multiplier of 0 throws.
    return (countAttribute.getValue() - base) / multiplier;
  }
}
