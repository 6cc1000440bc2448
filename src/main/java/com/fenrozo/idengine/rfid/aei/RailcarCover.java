/*
 * Decodes a railcar cover tag, including the initials and number of its associated railcar, into
 * final fields read in the constructor after the parent parses the same bit string. The initials
 * are turned into text once with the inherited decodeInitials. toString appends every field to the
 * parent's output, with coded fields mapped to text through AeiEquipmentTag lookups.
 */
package com.fenrozo.idengine.rfid.aei;

public class RailcarCover extends AeiEquipmentTag {

	private final int equipNumber;
	private final int side;
	private final int lengthDm;
	private final int coverType;
	private final int dateBuilt;
	private final int insulation;
	private final int fitting;
	private final int assocRailcarInitial;
	private final String assocRailcarInitialStr;
	private final int assocRailcarNum;

	RailcarCover(String rdBinString) throws IllegalArgumentException {
		super(rdBinString);

		this.equipNumber = this.getTagBits(26, 20);
		this.side = this.getTagBits(46, 1);
		// The 7-bit field is stored with 30 added, so the stored length runs from 30 to 157.
		this.lengthDm = this.getTagBits(47, 7) + 30;
		this.coverType = this.getTagBits(54, 4);
		// Two bits at 58 become the high part and four bits at 64 the low part, giving a code from
		// 0 to 63; fields 2 and 5 give 32 | 5 = 37.
		this.dateBuilt = this.getTagBits(58, 2) << 4 | this.getTagBits(64, 4);
		this.insulation = this.getTagBits(68, 1);
		this.fitting = this.getTagBits(69, 3);
		// next 19 bits are railcar initial
		this.assocRailcarInitial = this.getTagBits(72, 19);
		// Decoding once here lets the getter and toString return the same string without decoding
		// again.
		this.assocRailcarInitialStr = decodeInitials(this.assocRailcarInitial);
		// railcar num is assembled from three separate bit ranges
		this.assocRailcarNum = this.getTagBits(91, 15) << 5 | this.getTagBits(108, 4) << 1 | this.getTagBits(114, 1);
	}

	public String getAssocRailcarInitial() {
		return this.assocRailcarInitialStr;
	}

	/**
	 * Returns the 20-bit number built from 15 bits at 91 shifted left 5, 4 bits at 108 shifted
	 * left 1, and the bit at 114, skipping bits 106-107 and 112-113; parts 1, 0 and 1 give 32 | 1
	 * = 33.
	 */
	public int getAssocRailcarNum() {
		return this.assocRailcarNum;
	}

	public int getCoverType() {
		return this.coverType;
	}

	public int getDateBuilt() {
		return this.dateBuilt;
	}

	public int getEquipmentNumber()
	{
		return this.equipNumber;
	}

	public int getFitting() {
		return this.fitting;
	}

	public int getInsulation() {
		return this.insulation;
	}

	public int getLength() {
		return this.lengthDm;
	}

	public int getSide() {
		return this.side;
	}

	@Override
	public String toString() {
		return super.toString() +
				"\n      Equipment #: " + Integer.toString(this.getEquipmentNumber()) +
				"\n             Side: " + AeiEquipmentTag.SideIndicator.getDescription(this.getSide()) +
				"\n           Length: " + Integer.toString(this.getLength()) +
				"\n       Cover Type: " + AeiEquipmentTag.CoverType.getDescription(this.getCoverType()) +
				"\n       Date Built: " + AeiEquipmentTag.DateBuilt.getDescription(this.getDateBuilt()) +
				"\n       Insulation: " + AeiEquipmentTag.Insulation.getDescription(this.getInsulation()) +
				"\n          Fitting: " + AeiEquipmentTag.Fitting.getDescription(this.getFitting()) +
				"\n Rail Car Initial: " + this.getAssocRailcarInitial() +
				"\n       Rail Car #: " + Integer.toString(this.getAssocRailcarNum());

	}
}
