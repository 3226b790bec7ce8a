/*
 * Holds a virtual channel table together with the tables that depend on it: one PAT, created with
 * the VCT and observing it, and a list of PMTs, one appended each time a channel entry is built.
 * buildDefaultChannelInstance makes each channel entry and its PMT together, so the PMT list grows
 * in channel order. When bits are loaded, loadSubordinateTables reads the PAT and then each PMT,
 * and getSubordinateBitString writes them back in that same order. handleDeletion keeps the PAT
 * and the PMT list in line when a channel is removed.
 */
package headend.application.brm.domain;

import headend.attribute.Attribute;
import headend.attribute.ChoiceAttribute;
import headend.attribute.NumberAttribute;
import headend.attribute.StringAttribute;
import headend.attribute.VariableListAttribute;
import headend.domain.Table;
import headend.domain.Utilities;

import java.util.Observable;
import java.util.Vector;

public class VCT extends Table {
  /**
   * Channel entries; the PAT reads them through getChannelList.
   */
  private VariableListAttribute channelList;

  /**
   * Count attribute of channelList; loadSubordinateTables also uses its value as the number of
   * PMTs to read.
   */
  NumberAttribute channelCountAttribute;

  /**
   * PMTs in the order their channels were built; loadSubordinateTables and getSubordinateBitString
   * index it by position.
   */
  private Vector pmtList = new Vector();

  /**
   * Created as a field initializer, so the PAT registers as an observer of this VCT before the
   * constructor body runs.
   */
  private PAT pat = new PAT(this);

  public VCT() {
    System.out.println("New VCT!");
  }

  private static Object[] modulationChoices = { "Analog", "SCTE_mode_1",
      "SCTE_mode_2", "ATSC (8 VSB)", "ATSC (16 VSB)" };

  private static Object[] serviceTypeChoices = { "0 - [Reserved]",
      "analog_television", "ATSC_digital_television", "ATSC_audio",
      "ATSC_data_only_service" };

  private static Object[] etmLocationChoices = {
      "No ETM",
      "In PTC specified by PTC carrying this PSIP",
      "In PTC specified by channel_TSID",
      "[reserved for ATSC use]" };

  private static Object[] pathChoices = { "Path 1", "Path 2" };

  protected Attribute buildDefaultInstance() {
    System.out.println("Building default instance.");
    int n16 = Utilities.biggestIntegerWithNBits(16);
    top = new StringAttribute("VCT Data", "", 0, true);
    // A new top has no channels, so the PMTs of the channels before it go too.
    pmtList = new Vector();
    top.addChild(new NumberAttribute("table_id", 0xc9l, 8, 16, true), this);
    top.addChild(new NumberAttribute("section_syntax_indicator", 1l, 1, 2,
        true), this);
    top
        .addChild(new NumberAttribute("private_indicator", 1l, 1, 2, true), this);
    top.addChild(new NumberAttribute("reserved", 3l, 2, 2, true), this);
    top.addChild(new NumberAttribute("section_length", 1234l, 12, 10, true),
        this);
    top.addChild(new NumberAttribute("transport_stream_id", n16, 16, 10, false),
        this);
    top.addChild(new NumberAttribute("reserved", 3l, 2, 2, true), this);
    top.addChild(new NumberAttribute("version_number", 5l, 5, 10, false), this);
    top.addChild(new ChoiceAttribute("current_next_indicator",
        currentNextChoices, 0, 1, false), this);
    top.addChild(new NumberAttribute("section_number", 0l, 8, 10, false), this);
    top
        .addChild(new NumberAttribute("last_section_number", 0l, 8, 10, false),
            this);
    top.addChild(new NumberAttribute("protocol_version", 0l, 8, 10, false),
        this);
    // Made before the channel list so it can be passed to that list as its count.
    channelCountAttribute = new NumberAttribute("num_channels_in_section", 0l,
        8, 10, true);
    top.addChild(channelCountAttribute, this);
    // The channel builder is named by a string, so renaming buildDefaultChannelInstance is not
    // caught by the compiler.
    channelList = (VariableListAttribute) top.addChild(new VariableListAttribute(
        "Channel", channelCountAttribute, "buildDefaultChannelInstance", this),
        this);
    top.addChild(new NumberAttribute("reserved", 0x3fl, 6, 2, true), this);
    top.addChild(new NumberAttribute("additional_descriptors_length", 0l, 10,
        10, true), this);
    crcAttribute = (NumberAttribute) top.addChild(new NumberAttribute(
        "CRC_32", 12345l, 32, 16, true), this);
    updateCRC();
    return top;
  }

  /**
   * Numbers the new channel from the count attribute's current value: with a count of 3 the entry
   * is named "Ch[3]", gets program_number 3, and a PMT with program_number 3 and PCR_PID 103 is
   * appended to pmtList.
   */
  public Attribute buildDefaultChannelInstance(VariableListAttribute vla) {
    long count = vla.getCountAttribute().getValue();
    Attribute result = new StringAttribute("short_name", "Ch[" + count + "]", 7,
        false);
    result.addChild(new NumberAttribute("reserved", 0xfl, 4, 2, true), this);
    result.addChild(
        new NumberAttribute("major_channel_number", 0l, 10, 10, false), this);
    result.addChild(
        new NumberAttribute("minor_channel_number", 0l, 10, 10, false), this);
    result.addChild(new ChoiceAttribute("modulation_mode", modulationChoices, 0,
        8, false), this);
    result.addChild(
        new NumberAttribute("carrier_frequency", 0l, 32, 10, false), this);
    result.addChild(new NumberAttribute("channel_TSID", 0l, 16, 10, false),
        this);
    result.addChild(new NumberAttribute("program_number", count, 16, 10, false),
        this);
    result.addChild(new ChoiceAttribute("ETM_location", etmLocationChoices, 0,
        2, false), this);
    result.addChild(
        new ChoiceAttribute("access_controlled", booleanChoices, 0, 1, false),
        this);
    result.addChild(new ChoiceAttribute("hidden", booleanChoices, 0, 1, false),
        this);
    result.addChild(new ChoiceAttribute("path_select", pathChoices, 0, 1, false),
        this);
    result.addChild(new ChoiceAttribute("out_of_band", booleanChoices, 0, 1,
        false), this);
    result.addChild(new ChoiceAttribute("hide_guide", booleanChoices, 0, 1,
        false), this);
    result.addChild(new NumberAttribute("reserved", 0x7l, 3, 2, true), this);
    result.addChild(new ChoiceAttribute("service_type", serviceTypeChoices, 0,
        6, false), this);
    result.addChild(new NumberAttribute("source_id", 0l, 16, 10, false), this);
    result.addChild(new NumberAttribute("reserved", 0x3fl, 6, 2, true), this);
    result.addChild(new NumberAttribute("descriptors_length", 0l, 10, 10, true),
        this);
    // Each channel built appends a PMT; within this class, PMTs leave pmtList only in
    // handleDeletion or when buildDefaultInstance replaces the vector.
    PMT pmt = new PMT(count, count + 100l, this);
    addPMT(pmt);
    return result;
  }

  public VariableListAttribute getChannelList() {
    return channelList;
  }

  /**
   * Swaps the list the PAT reads from, but neither rebuilds the PAT nor touches pmtList.
   */
  public void setChannelList(VariableListAttribute channelList) {
    this.channelList = channelList;
  }

  /**
   * The PAT is among the observers, so this notification is what makes it rebuild its program
   * entries.
   */
  public void update(Observable obs, Object obj) {
    updateCRC();
    setChanged();
    notifyObservers();
  }

  public PAT getPAT() {
    return pat;
  }

  /**
   * Reads the PAT, then channelCount PMTs, each starting at the offset the previous one returned;
   * the final offset goes back to the caller. pmtList must hold at least as many PMTs as the
   * channel count, or elementAt throws.
   */
  protected int loadSubordinateTables(Attribute top, String bitString,
      int offset) {
    System.out.println("Reading PAT at offset = " + offset);
    // The PAT gets one entry a loaded channel before its bits are read.
    pat.updateFromVCT(this);
    offset = pat.populateAttributeFromBitString(pat
        .getTopAttribute(), bitString, offset);
    long channelCount = channelCountAttribute.getValue();
    PMT pmt;
    for (int i = 0; i < channelCount; i++) {
      System.out.println("Reading PMT[" + i + "] at offset = "
          + offset);
      pmt = (PMT) pmtList.elementAt(i);
      offset = pmt.populateAttributeFromBitString(pmt.getTopAttribute(),
          bitString, offset);
    }
    return offset;
  }

  /**
   * Returns the bit strings of the PAT and of every PMT, concatenated.
   */
  protected String getSubordinateBitString() {
    // PAT first, then PMTs in list order, matching the order loadSubordinateTables reads them.
    String result = pat.getBitString(true);
    int channelCount = pmtList.size();
    PMT pmt;
    for (int i = 0; i < channelCount; i++) {
      pmt = (PMT) pmtList.elementAt(i);
      result += pmt.getBitString(true);
    }
    return result;
  }

  public void addPMT(PMT pmt) {
    pmtList.addElement(pmt);
  }

  /**
   * Returns the vector itself, so changes made by callers alter this table's list.
   */
  public Vector getPMTList() {
    return pmtList;
  }

  /**
   * Only the first PMT whose program_number equals the deleted channel's is removed, and the loop
   * stops right after, so removing from the vector mid-loop skips nothing. With no match, the PMT
   * list is left unchanged.
   */
  protected void handleDeletion(Attribute attribute) {
    NumberAttribute na = (NumberAttribute) attribute
        .getChildByName("program_number");
    long pn = na.getValue();
    // Rebuilds the PAT's map entries from the current channel list.
    pat.updateFromVCT(this);
    PMT pmt;
    for (int i = 0; i < pmtList.size(); i++) {
      pmt = (PMT) pmtList.elementAt(i);
      if (pmt.matchesProgramNumber(pn)) {
        pmtList.remove(pmt);
        break;
      }
    }
  }
}
