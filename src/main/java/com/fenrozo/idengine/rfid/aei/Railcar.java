/*
 * Decodes a railcar tag's bit string into final fields. The package-private constructor reads all
 * of them through the inherited getTagBits, after the parent constructor has parsed the same
 * string. toString appends them to the parent's text, turning side, bearing and platform codes
 * into words through AeiEquipmentTag's description lookups.
 */
package com.fenrozo.idengine.rfid.aei;

public class Railcar extends AeiEquipmentTag {

	private final int carNumber;
	private final int side;
	private final int length;
	private final int naxles;
	private final int bearing;
	private final int platformId;

	Railcar(String rdBinString) throws IllegalArgumentException {
		super(rdBinString);

		this.carNumber = this.getTagBits(26, 20);
		this.side = this.getTagBits(46, 1);
		// Length joins two separate fields: 9 bits from offset 47 form the low part, and 3 bits
		// from offset 94 are shifted above them, so low 100 and high 1 give 100 | 512 = 612.
		this.length = this.getTagBits(47, 9) | this.getTagBits(94, 3) << 9;
		// Four bits at 56 form the upper part and the single bit at 64 the lowest, and one is
		// added, so the count runs from 1 to 32; fields 2 and 1 give (4 | 1) + 1 = 6.
		this.naxles = ((this.getTagBits(56, 4) << 1) | this.getTagBits(64, 1)) + 1;
		this.bearing = this.getTagBits(65, 3) ;
		this.platformId = this.getTagBits(68, 4);
		// stored in the spare field inherited from the parent
		this.spare = this.getTagBits(72, 22);
	}

	public int getBearingType() {
		return this.bearing;
	}

	public int getCarNumber() {
		return this.carNumber;
	}

	public int getLength() {
		return this.length;
	}

	public int getNumberOfAxles() {
		return this.naxles;
	}

	public int getPlatformId() {
		return this.platformId;
	}

	public int getSide() {
		return this.side;
	}

	public int getSpare() {
		return this.spare;
	}


	@Override
	public String toString() {
		return super.toString() +
				"\n            Car #: " + Integer.toString(this.getCarNumber()) +
				"\n             Side: " + AeiEquipmentTag.SideIndicator.getDescription(this.getSide()) +
				"\n           Length: " + Integer.toString(this.getLength()) +
				"\n          # Axles: " + Integer.toString(this.getNumberOfAxles()) +
				"\n     Bearing Type: " + AeiEquipmentTag.BearingType.getDescription(this.getBearingType()) +
				"\n      Platform ID: " + AeiEquipmentTag.PlatformId.getDescription(this.getPlatformId()) +
				"\n            Spare: " + Integer.toHexString(this.getSpare());
	}
}
