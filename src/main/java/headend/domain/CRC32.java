package headend.domain;

/**
 * The CRC-32 of MPEG-2 sections: polynomial 0x04C11DB7, start value 0xFFFFFFFF, most significant
 * bit first, no final inversion.
 */
public class CRC32 {

	private int crc = 0xFFFFFFFF;

	public void reset() {
		crc = 0xFFFFFFFF;
	}

	public void update( byte [] b, int offset, int length) {
		for (int i=offset;i<offset+length;i++) {
			// The mask keeps a negative byte from spreading ones. The byte goes into the top 8
			// bits.
			crc ^= (b[i] & 0xff) << 24;
			for (int bit=0;bit<8;bit++) {
				// A negative crc has its top bit set, the bit shifted out.
				crc = (crc<0) ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
			}
		}
	}

	public long getValue() {
		// The mask gives the unsigned 32-bit value.
		return crc & 0xFFFFFFFFl;
	}

}
