/*
 * Keeps a program association table in step with a VCT: the constructor registers the PAT as an
 * observer of that VCT, and each change the VCT reports makes update rebuild the program entries
 * from the VCT's channels. buildDefaultInstance lays out the fixed header fields and an empty
 * "Program Map Entries..." node. updateFromVCT refills that node with one program_number entry per
 * channel, then refreshes the CRC and notifies its own observers.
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
import java.util.Observer;

public class PAT extends Table implements Observer {
  /**
   * The VCT whose runtime class name update compares against; set once in the constructor.
   */
  private VCT vct = null;

  /**
   * Parent of the per-channel entries; updateFromVCT empties and refills it, so entries added by
   * other means do not survive a VCT change.
   */
  private Attribute mapEntries;

  public PAT(VCT vct) {
    setChanged();
    this.vct = vct;
    // Registering here is what routes each notification from the VCT to update below.
    this.vct.addObserver(this);
    notifyObservers();
  }

  protected Attribute buildDefaultInstance() {
    top = new StringAttribute("PAT Data", "", 0, true);
    top.addChild(new NumberAttribute("table_id", 0l, 8, 16, true), this);
    top.addChild(new NumberAttribute("section_syntax_indicator", 1l, 1, 2,
        true), this);
    top.addChild(new NumberAttribute("0", 0l, 1, 2, true), this);
    top.addChild(new NumberAttribute("reserved", 3l, 2, 2, true), this);
    top.addChild(new NumberAttribute("section_length", 1234l, 12, 10, true),
        this);
    top.addChild(new NumberAttribute("transport_stream_id", Utilities
        .biggestIntegerWithNBits(16), 16, 10, false), this);
    top.addChild(new NumberAttribute("reserved", 3l, 2, 2, true), this);
    top.addChild(new NumberAttribute("version_number", 5l, 5, 10, false), this);
    top.addChild(new ChoiceAttribute("current_next_indicator",
        currentNextChoices, 0, 1, false), this);
    top.addChild(new NumberAttribute("section_number", 0l, 8, 10, false), this);
    top
        .addChild(new NumberAttribute("last_section_number", 0l, 8, 10, false),
            this);
    mapEntries = new StringAttribute("Program Map Entries...", "", 0, true);
    top.addChild(mapEntries, this);
    crcAttribute = (NumberAttribute) top.addChild(new NumberAttribute(
        "CRC_32", 1234l, 32, 16, false), this);
    setChanged();
    return top;
  }

  /**
   * Each entry copies the channel's program_number value and takes program_map_PID from the
   * channel's position plus 100, so the third channel (index 2) maps to PID 102. A null channel
   * list gives zero entries.
   */
  protected void updateFromVCT(VCT vct) {
    mapEntries.deleteAllChildren();
    VariableListAttribute vla = vct.getChannelList();
    int numberOfChannels = (vla == null) ? 0 : vla.getChildCount();
    for (int i = 0; i < numberOfChannels; i++) {
      Attribute child = vla.getChild(i);
      NumberAttribute na = (NumberAttribute) child
          .getChildByName("program_number");
      Attribute thisEntry = new NumberAttribute("program_number", na.getValue(),
          16, 10, true);
      mapEntries.addChild(thisEntry, this);
      thisEntry.addChild(new NumberAttribute("reserved", 7l, 3, 2, true), this);
      thisEntry.addChild(new NumberAttribute("program_map_PID",
          i + 100, 13, 10, false), this);
    }
    updateCRC();
    setChanged();
    notifyObservers();
  }

  /**
   * The observable counts as a VCT when its runtime class name equals that of the stored VCT, and
   * the map is then rebuilt from obs itself rather than from the stored field. Any other
   * observable only gets the CRC refreshed before the notification.
   */
  public void update(Observable obs, Object obj) {
    String className = obs.getClass().getName();
    updateCRC();
    setChanged();
    // Is it the VCT that is changing?
    if (className.compareTo(vct.getClass().getName()) == 0) {
      updateFromVCT((VCT) obs);
    }
    notifyObservers();
  }
}
