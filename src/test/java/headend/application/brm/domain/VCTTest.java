/*
 * Exercises VCT on its own, without the GUI: adding, moving and deleting channels and streams, and
 * saving and opening a file. After each step it checks that the channel count, the PMT list, the
 * PAT's program map entries, section_length and each section's CRC_32 still agree. Each test gets
 * a fresh VCT from the field initializer, and the static Attribute.LOADING flag that one test sets
 * is cleared after every test. assertCRC and number are public and static so the GUI test reuses
 * them.
 */
package headend.application.brm.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import headend.attribute.Attribute;
import headend.attribute.NumberAttribute;
import headend.attribute.VariableListAttribute;
import headend.domain.CRC32;

import java.io.File;

import org.junit.After;
import org.junit.Test;

public class VCTTest {

  private VCT vct = new VCT();

  @After
  public void loadingEnds() {
    // LOADING is static and shared by every test; left true, valueChanged would notify no table in
    // later tests, so counts and CRCs would stop following edits.
    Attribute.LOADING = false;
  }

  /** The CRC over a section's bits and its own CRC_32 is 0 when CRC_32 is right. */
  public static void assertCRC(String bits) {
    // Each 8 characters become one byte, so a length that is not a multiple of 8 fails here first.
    assertEquals(0, bits.length() % 8);
    byte[] b = new byte[bits.length() / 8];
    for (int i = 0; i < b.length; i++) {
      // Each slice is read in base 2 and cast to a byte: "11001001" gives 0xC9, stored as -55.
      b[i] = (byte) Integer.parseInt(bits.substring(8 * i, 8 * i + 8), 2);
    }
    CRC32 crc = new CRC32();
    crc.update(b, 0, b.length);
    assertEquals(0l, crc.getValue());
  }

  public static long number(Attribute a, String name) {
    // Throws if the child is missing (null) or is not a number attribute.
    return ((NumberAttribute) a.getChildByName(name)).getValue();
  }

  private PMT pmt(int i) {
    return (PMT) vct.getPMTList().elementAt(i);
  }

  private Attribute patEntries() {
    // The name must match exactly; getChildByName returns null otherwise.
    return vct.getPAT().getTopAttribute().getChildByName("Program Map Entries...");
  }

  private VariableListAttribute streams(PMT pmt) {
    return (VariableListAttribute) pmt.getTopAttribute().getChildByName("Stream");
  }

  private void assertAllCRCs() {
    // The VCT, the PAT and each PMT in the list are checked, so a change to one table that leaves
    // another's CRC stale fails here.
    assertCRC(vct.getBitString(false));
    assertCRC(vct.getPAT().getBitString(false));
    for (int i = 0; i < vct.getPMTList().size(); i++) {
      assertCRC(pmt(i).getBitString(false));
    }
  }

  @Test
  public void channelsBringTheirPMTsAndPATEntries() {
    assertEquals(0, vct.getChannelList().getChildCount());
    assertEquals(0, patEntries().getChildCount());
    // The bit after section_syntax_indicator is a 0
    assertEquals('0', vct.getPAT().getBitString(false).charAt(9));
    for (int i = 0; i < 2; i++) {
      vct.addListElement(vct.getChannelList());
      // The CRCs are checked after each add, not only at the end.
      assertAllCRCs();
    }
    assertEquals(2, number(vct.getTopAttribute(), "num_channels_in_section"));
    assertEquals(2, vct.getPMTList().size());
    for (int i = 0; i < 2; i++) {
      // Channel i gets program_number i and PCR_PID 100 + i, and its PAT entry points at that PID:
      // channel 1 gives 1, 101 and 101.
      assertEquals(i, number(pmt(i).getTopAttribute(), "program_number"));
      assertEquals(100 + i, number(pmt(i).getTopAttribute(), "PCR_PID"));
      assertEquals(100 + i, number(patEntries().getChild(i), "program_map_PID"));
    }
    pmt(1).addListElement(streams(pmt(1)));
    // One stream gives 13 + 5 * 1 = 18, the same rule the GUI test checks.
    assertEquals(18, number(pmt(1).getTopAttribute(), "section_length"));
    assertAllCRCs();
  }

  @Test
  public void channelsAndStreamsMoveAndDelete() {
    VariableListAttribute channels = vct.getChannelList();
    for (int i = 0; i < 3; i++) vct.addListElement(channels);
    Attribute first = channels.getChild(0);
    Attribute second = channels.getChild(1);
    // The first element cannot move up, so the call returns false and nothing changes.
    assertFalse(vct.moveListElement(true, first));
    vct.moveListElement(true, second);
    assertEquals(second, channels.getChild(0));
    // After the second channel moves to the top, the PAT's first entry holds its program number 1,
    // so PAT entries follow the channel order.
    assertEquals(1, ((NumberAttribute) patEntries().getChild(0)).getValue());
    assertAllCRCs();

    vct.deleteListElement(first);
    assertEquals(2, number(vct.getTopAttribute(), "num_channels_in_section"));
    assertEquals(2, vct.getPMTList().size());
    // Deleting the channel with program 0 removes both its PMT and its PAT entry.
    assertFalse(pmt(0).matchesProgramNumber(0) || pmt(1).matchesProgramNumber(0));
    assertEquals(2, patEntries().getChildCount());
    assertEquals(1, ((NumberAttribute) patEntries().getChild(0)).getValue());
    assertAllCRCs();

    VariableListAttribute streams = streams(pmt(0));
    pmt(0).addListElement(streams);
    pmt(0).addListElement(streams);
    pmt(0).deleteListElement(streams.getChild(0));
    // Two streams added and one deleted leave one stream: 13 + 5 * 1 = 18.
    assertEquals(18, number(pmt(0).getTopAttribute(), "section_length"));
    assertAllCRCs();
  }

  @Test
  public void savedTablesOpenAsTheyWere() throws Exception {
    for (int i = 0; i < 2; i++) vct.addListElement(vct.getChannelList());
    pmt(1).addListElement(streams(pmt(1)));
    File file = File.createTempFile("vct", ".bits");
    file.deleteOnExit();
    vct.save(file);
    String bits = vct.getBitString(true);
    // The length is required not to be a multiple of 16, so the round trip is checked on bits that
    // don't end on a 16-bit boundary.
    assertFalse(bits.length() % 16 == 0);

    VCT opened = new VCT();
    // The opened VCT already has a channel, so open has to drop it rather than add to it.
    opened.addListElement(opened.getChannelList());
    Attribute.LOADING = true;
    opened.open(file);
    // The whole bit string, channels and PMTs included, must read back unchanged.
    assertEquals(bits, opened.getBitString(true));
    assertEquals(2, opened.getPMTList().size());

    // A file with no channels leaves none of those that were there
    new VCT().save(file);
    opened.open(file);
    // After opening the empty file the result must equal a new VCT, with no PMT left over.
    assertEquals(new VCT().getBitString(true), opened.getBitString(true));
    assertEquals(0, opened.getPMTList().size());
    // The two VCTs must not share their top attribute.
    assertNotSame(vct.getTopAttribute(), opened.getTopAttribute());
  }
}
