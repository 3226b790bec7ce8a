/*
 * Checks that reset discards earlier input, so the expected value depends only on the second
 * update.
 */
package headend.domain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CRC32Test {

	@Test
	public void computesTheMpeg2CheckValueAndRestartsOnReset() {
		CRC32 crc = new CRC32();
		byte [] b = "x123456789".getBytes();
		crc.update( b, 0, 3);
		// Clears the state left by the first update.
		crc.reset();
		crc.update( b, 1, 9);
		assertEquals( 0x0376E6E7l, crc.getValue());
	}

}
