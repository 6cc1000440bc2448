/*
 * Decodes a trailer tag into final fields in the constructor, after the parent parses the bit
 * string. The trailer number is joined from three bit ranges and turned into text by the inherited
 * decodeBase37. Extension and weight get fixed offsets, and height comes from the inherited
 * security value. toString appends the fields, mapping widths and type detail to text through
 * AeiEquipmentTag lookups.
 */
package com.fenrozo.idengine.rfid.aei;

public class Trailer extends AeiEquipmentTag {

	private final long trailerNumber;
	private final String trailerNumberStr;
	private final int lengthCm;
	private final int width;
	private final int tandemWidth;
	private final int typeDetail;
	private final int forwardExtension;
	private final int tareWeight;
	private final int height;


	Trailer(String rdBinString) throws IllegalArgumentException {
		super(rdBinString);

		// The 32-bit part is masked to an unsigned long before shifting, so a top bit of 1 is not
		// sign-extended. The three parts make a 42-bit value; parts 1, 0 and 5 give 1024 | 5 =
		// 1029.
		this.trailerNumber = (this.getTagBits(26, 32) & 0xFFFFFFFFL) << 10 | 
						(this.getTagBits(58, 2) & 0x3L) << 8 |
						(this.getTagBits(64, 8) & 0xffL) << 0;
		this.trailerNumberStr = decodeBase37(this.trailerNumber);
		this.lengthCm = this.getTagBits(72, 11);
		this.width = this.getTagBits(83, 2);
		this.tandemWidth = this.getTagBits(85, 2);
		this.typeDetail = this.getTagBits(87, 4);
		// Offsets are added here and on the next line: the 8-bit extension 0 to 255 becomes 29 to
		// 284, and the 7-bit weight 0 to 127 becomes 14 to 141.
		this.forwardExtension = this.getTagBits(91, 8) + 29;
		this.tareWeight = this.getTagBits(99, 7) + 14;
		// A security value of 0 yields height 0 without calling decodeHeight.
		this.height = (this.security == 0x0) ? 0 : decodeHeight(this.security);
	}


	public int getForwardExtension() {
		return this.forwardExtension;
	}

	public int getHeight() {
		return this.height;
	}

	public int getLength() {
		return this.lengthCm;
	}

	public int getTandemWidth() {
		return this.tandemWidth;
	}


	public int getTareWeight() {
		return this.tareWeight;
	}

	public String getTrailerNumber() {
		return this.trailerNumberStr;
	}


	public int getTypeDetail() {
		return this.typeDetail;
	}

	public int getWidth() {
		return this.width;
	}

	@Override
	public String toString() {
		return super.toString() +
				"\n        Trailer #: " + this.getTrailerNumber() +
				"\n           Length: " + Integer.toString(this.getLength()) +
				"\n            Width: " + AeiEquipmentTag.Width.getDescription(this.getWidth()) +
				"\n           Height: " + Integer.toString(this.getHeight()) +
				"\n     Tandem Width: " + AeiEquipmentTag.Width.getDescription(this.getTandemWidth()) +
				"\n      Type Detail: " + AeiEquipmentTag.TrailerTypeDetail.getDescription(this.getTypeDetail()) +
				"\nForward Extension: " + Integer.toString(this.getForwardExtension()) +
				"\n      Tare Weight: " + Integer.toString(this.getTareWeight());
				
	}

}
