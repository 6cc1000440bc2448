/*
 * Rebuilds text from a six-bit character tag. The constructor joins the payload bits while
 * skipping bits 60 to 63, and drops either trailing 6-bit group whose value isSecurity flags. It
 * then decodes every 6 bits into one character with AeiTag.convertDecToSixBitAscii; toString shows
 * that text with the data format.
 */
package com.fenrozo.idengine.rfid.aei;

public class SixBitAscii extends AeiTag {
	private final String asciiString;

	private static boolean isSecurity(int bitValue) {
		return (bitValue >= 0x1 && bitValue <= 0x9)
				|| (bitValue >= 0xb && bitValue <= 0xc)
				|| (bitValue >= 0x1a && bitValue <= 0x20)
				|| (bitValue >= 0x3b && bitValue <= 0x3f);
	}
	
	SixBitAscii(String rdBinString) throws IllegalArgumentException {
		super(rdBinString);

		// 60 plus 42 bits give 17 characters, and each of the two groups checked below can add one
		// more, for at most 19.
		String tmp = rdBinString.substring(0, 60) + rdBinString.substring(64, 106);
		boolean isSec1 = isSecurity(this.getTagBits(106, 6));
		boolean isSec2 = isSecurity(this.getTagBits(112, 6));
		
		if (!isSec1) {
			tmp += rdBinString.substring(106, 112);
		}
		if (!isSec2) {
			tmp += rdBinString.substring(112, 118);
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < (tmp.length() / 6) ; i++) {
			int offset = i * 6;
			int c = Integer.parseInt(tmp.substring(offset, offset + 6), 2);
			sb.append(AeiTag.convertDecToSixBitAscii(c));
		}
		this.asciiString = sb.toString();	  
	}


	@Override
	public String toString() {
		return "      Data Format: " + AeiTag.DataFormat.getDescription(this.getDataFormat()) +
				"\n       ASCII Text: " + this.asciiString;
	}

}
