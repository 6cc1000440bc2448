package welvavex.jssi.interfaces.gnss.rtk;

import welvavex.jssi.interfaces.gnss.Coordinates;

/**
 * The ReferenceStation class contains all information from a reference station.
 */
public class ReferenceStation {

	private Coordinates coordinates;
	private String name;
	private int ID;
	private AdvancedBaseData advancedBaseData;
	/**
	 * The antenna height is in metres.
	 */
	private double antennaHeight;

	/**
	 * This flag is package-private and set only by the constructor. It is true exactly when
	 * non-null advanced base data was passed in.
	 */
	boolean hasAdvancedBaseData;

	/**
	 * Creates a new ReferenceStation.
	 * 
	 * @param coordinates
	 *            Base coordinates.
	 * @param name
	 *            Base station name.
	 * @param ID
	 *            Base station ID.
	 * @param antennaHeight
	 *            Antenna height (m).
	 * @param advancedBaseData
	 *            Extended base data.
	 */
	public ReferenceStation(Coordinates coordinates, String name, int ID,
			double antennaHeight, AdvancedBaseData advancedBaseData) {
		this.coordinates = coordinates;
		this.name = name;
		this.ID = ID;
		this.antennaHeight = antennaHeight;
		// With null advanced data the field stays null and the flag is false. Callers should check
		// hasAdvancedBaseData before using getAdvancedBaseData.
		if (advancedBaseData != null) {
			this.advancedBaseData = advancedBaseData;
			hasAdvancedBaseData = true;
		} else {
			hasAdvancedBaseData = false;
		}
	}

	/**
	 * Get the advanced base data.
	 */
	public AdvancedBaseData getAdvancedBaseData() {
		return advancedBaseData;
	}

	/**
	 * Get the antenna height.
	 */
	public double getAntennaHeight() {
		return antennaHeight;
	}

	/**
	 * Get the base coordinates.
	 */
	public Coordinates getCoordinates() {
		return coordinates;
	}

	/**
	 * Get the reference station ID.
	 */
	public int getID() {
		return ID;
	}

	/**
	 * Get the reference station name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * returns true if the ReferenceStation contains AdvancedBaseData.
	 */
	public boolean hasAdvancedBaseData() {
		return hasAdvancedBaseData;
	}
}
