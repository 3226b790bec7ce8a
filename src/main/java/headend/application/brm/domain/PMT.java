/*
 * Builds a program map table for one program: its header carries the program number and PCR_PID
 * passed to the constructor, followed by a variable list of elementary streams and a CRC. The tree
 * is made in two steps because buildDefaultInstance takes no arguments: it only creates the top
 * node, and reallyBuildDefaultInstance, called from the constructor, adds the fields that need the
 * program number and PID. Each stream entry comes from buildDefaultStreamInstance. The VCT finds
 * the table for a program through matchesProgramNumber.
 */
package headend.application.brm.domain;

import headend.attribute.Attribute;
import headend.attribute.ChoiceAttribute;
import headend.attribute.NumberAttribute;
import headend.attribute.StringAttribute;
import headend.attribute.VariableListAttribute;
import headend.domain.Table;

import java.util.Observable;

public class PMT extends Table {
  /**
   * Stream entries, created with sectionLengthAttribute as the list's count attribute and
   * buildDefaultStreamInstance as its entry builder.
   */
  private VariableListAttribute streamList;

  private NumberAttribute streamCountAttribute;

  /**
   * Kept so it can be handed to the stream list as that list's count attribute.
   */
  private NumberAttribute sectionLengthAttribute;

  /**
   * A table for program 0 with PCR_PID 0, built with no VCT.
   */
  public PMT() {
    this(0, 0, null);
  }

  public PMT(long programNumber, long pid, VCT vct) {
    setChanged();
    // Relies on top already holding the node made by buildDefaultInstance, since every field below
    // is added to it.
    reallyBuildDefaultInstance(programNumber, pid, vct);
  }

  /**
   * Labels offered by each stream entry's stream_type choice.
   */
  private static Object[] streamTypeChoices = { "0x00 ITU-T I ISO/IEC reserved",
      "0x01 ISO/IEC 1 I 172-2 Video",
      "0x02 ITU-T Rec. H.262 I ISO/IEC 138 18-2 Video or ISO/IEC 11172-2 constrained parameter video stream",
      "0x03 ISO/IEC 1 I 172-3 Audio", "0x04 ISO/IEC 138 18-3 Audio",
      "0x05 ITU-T Rec. H.222.0 I ISO/IEC 138 l8- 1 private-sections",
      "0x06 ITU-T Rec. H.222.0 I ISO/IEC 13818-l PES packets containing private data",
      "0x07 ISO/IEC 13522 MHEG", "0x08 Annex A - DSM CC",
      "0x09 ITU-T Rec. H.222.1", "OxOA ISO/IEC 138 18-6 type A",
      "OxOB ISO/IEC 13818-6 type B", "0x0C ISO/IEC 13818-6 type C",
      "OxOD ISO/IEC 13818-6 type D", "OxOE ISO/IEC 138 l8- 1 auxiliary I",
      "OxOF ITU-T Rec. H.222.0 I ISO/IEC 138 18- 1 reserved" };

  protected Attribute buildDefaultInstance() {
    top = new StringAttribute("PMT Data", "", 0, true);
    setChanged();
    return top;
  }

  protected Attribute reallyBuildDefaultInstance(long programNumber, long pid,
      VCT vct) {
    top.addChild(new NumberAttribute("table_id", 0x02l, 8, 16, true), this);
    top.addChild(new NumberAttribute("section_syntax_indicator", 1l, 1, 2,
        true), this);
    top.addChild(new NumberAttribute("0", 0l, 1, 2, true), this);
    top.addChild(new NumberAttribute("reserved", 3l, 2, 2, true), this);
    sectionLengthAttribute = (NumberAttribute) top.addChild(new NumberAttribute(
        "section_length", 13l, 12, 10, true), this);
    top.addChild(new NumberAttribute("program_number", programNumber, 16, 10,
        false), this);
    top.addChild(new NumberAttribute("reserved", 3l, 2, 2, true), this);
    top.addChild(new NumberAttribute("version_number", 5l, 5, 10, false), this);
    top.addChild(new ChoiceAttribute("current_next_indicator",
        currentNextChoices, 0, 1, false), this);
    top.addChild(new NumberAttribute("section_number", 0l, 8, 10, false), this);
    top
        .addChild(new NumberAttribute("last_section_number", 0l, 8, 10, false),
            this);
    top.addChild(new NumberAttribute("reserved", 3l, 3, 2, true), this);
    top.addChild(new NumberAttribute("PCR_PID", pid, 13, 10, false), this);
    top.addChild(new NumberAttribute("reserved", 3l, 4, 2, true), this);
    top.addChild(new NumberAttribute("program_info_length", 0l, 12, 10, true),
        this);
    // The entry builder is named by a string, so renaming buildDefaultStreamInstance is not caught
    // by the compiler.
    streamList = (VariableListAttribute) top
        .addChild(new VariableListAttribute("Stream", sectionLengthAttribute,
            "buildDefaultStreamInstance", this, 5, 13), this);
    crcAttribute = (NumberAttribute) top.addChild(new NumberAttribute(
        "CRC_32", 1234l, 32, 16, false), this);
    // Recomputed only after every field, the CRC field included, has been added.
    updateCRC();
    setChanged();
    return top;
  }

  /**
   * Reads program_number from the header; VCT.handleDeletion uses this to pick the table to drop
   * when a channel is deleted.
   */
  public boolean matchesProgramNumber(long pn) {
    NumberAttribute na = (NumberAttribute) getTopAttribute().getChildByName(
        "program_number");
    return (pn == na.getValue());
  }

  /**
   * The new stream's elementary_PID is the list's getCount() value at call time, so a list
   * reporting 2 gives PID 2; the other fields are fixed defaults.
   */
  public Attribute buildDefaultStreamInstance(VariableListAttribute vla) {
    long count = vla.getCount();
    Attribute result = new ChoiceAttribute("stream_type", streamTypeChoices, 0,
        8, false);
    result.addChild(new NumberAttribute("reserved", 3l, 3, 2, true), this);
    result.addChild(new NumberAttribute("elementary_PID", count, 13, 10, false),
        this);
    result.addChild(new NumberAttribute("reserved", 15l, 4, 2, true), this);
    result.addChild(new NumberAttribute("ES_info_length", 0l, 12, 2, true),
        this);
    return result;
  }

  /**
   * Any change reported to this table refreshes its CRC and passes the notification on.
   */
  public void update(Observable obs, Object obj) {
    updateCRC();
    setChanged();
    notifyObservers();
  }
}
