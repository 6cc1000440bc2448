package com.fenrozo.idengine.rfid.api;

import com.fenrozo.idengine.internal.InternalUtilities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A structure that represents the tag filter.
 */
public class Gen2TagFilter implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * If true, then invert the selection action.
	 */
	public boolean invert;

	/**
	 * Use to select bank
	 */
	public Gen2MemoryBank bank;

	/**
	 * Starting bitPointer for filter mask
	 */
	public int bitPointer;
	/**
	 * Filter mask length in bits
	 */
	public int bitLength;
	/**
	 * Filter mask binary value, can be null if mask not specify
	 */
	public byte[] mask;

	/**
	 * Binary is tried first, so "1010" means 4 bits, not 16. Input matching neither pattern leaves
	 * mask and bitLength unchanged.
	 */
	private void setMask(String maskString) {
		if (maskString.length() == 0) {
			this.bitLength = 0;
			this.mask = new byte[0];
		} else if (maskString.matches("(0[bB])?[01]*")) {
			if (maskString.startsWith("0b") || maskString.startsWith("0B")) {
				maskString = maskString.substring(2);
			}
			ArrayList<Byte> bytes = new ArrayList<Byte>();
			setMask(2, 8, maskString);
		} else if (maskString.matches("(0[xX])?[0-9a-fA-F]*")) {
			if (maskString.startsWith("0x") || maskString.startsWith("0X")) {
				maskString = maskString.substring(2);
			}
			setMask(16, 2, maskString);
		}
	}

	public String getMaskString() {
		if (this.mask == null || this.bitLength == 0) {
			return "";
		}

		// Caps the length at the bytes held. A whole number of bytes prints as hex; otherwise it
		// prints lenBits binary digits.
		int lenBits = Math.min(this.bitLength, this.mask.length * 8);
		if (lenBits % 8 == 0) {
			return "0x" + InternalUtilities.bytesToHexString(mask, false);
		} else {
			// returns a binary string
			return "0b" + InternalUtilities.bytesToBinaryString(mask, lenBits, true);
		}
	}

	@Override
	public String toString() {
		// mask will print in binary, hex, or empty
		return String.format("%s:%s@:0x%x:0x%x", this.bank, this.getMaskString(), this.bitPointer, this.bitLength);
	}

	/**
	 * @param maskString A string representing a binary value, or a hex value
	 */
	public Gen2TagFilter(boolean invert, Gen2MemoryBank bank, int bitPointer, String maskString) {
		this.invert = invert;
		this.bank = bank;
		this.bitPointer = bitPointer;
		this.setMask(maskString);
	}

	/**
	 * Copies the array so later changes by the caller do not reach the filter.
	 */
	public Gen2TagFilter(boolean invert, Gen2MemoryBank bank, int bitPointer, int bitLength, byte[] maskBin) {
		this.invert = invert;
		this.bank = bank;
		this.bitPointer = bitPointer;
		this.bitLength = bitLength;
		// make a copy
		this.mask = (maskBin == null) ? null : maskBin.clone();
	}

	/**
	 * Matches the tag's full EPC, starting 32 bits into the EPC bank.
	 */
	public Gen2TagFilter(Gen2Tag tag) {
		this(false, RfidConstants.Gen2MemoryBanks.MEM_BANK_EPC,
				32, tag.getEpcBytes().length * 8, tag.getEpcBytes());
	}

	/**
	 * @hide
	 * @param baseValue radix of the mask string, 16=hex, 2=binary
	 * @param bitsPerChar number of characters that make up one byte (2 for hex, 8 for binary)
	 * @param maskString A string representing a binary value, or a hex value
	 */
	private void setMask(int baseValue, int bitsPerChar, String maskString) {
		int numBits = 8 / bitsPerChar;
		// Counted before padding, so it covers only the digits given.
		bitLength = maskString.length() * numBits;
		ArrayList<Byte> bytes = new ArrayList<Byte>();

		// if not multiple of byte then pad str with zero
		if ((maskString.length() % bitsPerChar) != 0) {
			// Pads the last byte with zeros. Example: binary "101" becomes "10100000" = 0xA0 with
			// bitLength 3, and hex "abc" gives 0xAB, 0xC0 with bitLength 12.
			maskString += "00000000".substring(0, bitsPerChar - (maskString.length() % bitsPerChar));
		}

		while (maskString.length() >= bitsPerChar) {
			String first = maskString.substring(0, bitsPerChar);
			bytes.add((byte) Integer.parseInt(first, baseValue));
			maskString = maskString.substring(bitsPerChar);
		}

		mask = new byte[bytes.size()];
		for (int i = 0; i < bytes.size(); i++) {
			mask[i] = (byte)bytes.get(i);
		}
	}

}
