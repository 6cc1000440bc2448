package welvavex.licensing.v1;

/**
 * Holds a serial number and the status of the request for it.
 */

public class SerialInfo
{
	private Status		status;
	private String		serial;

	/**
	 * Constructs new instance
	 * @param serial	Serial string
	 * @param status	Status for the request
	 */
	public SerialInfo(String serial, Status status)
	{
		super();

		// Neither value is checked, so either may be null; both stay fixed after construction.
		this.status = status;
		this.serial = serial;
	}

	/**
	 * Retrieves the status of the requested operation.
	 * @return	Status
	 */
	public Status getStatus()
	{
		return this.status;
	}

	/**
	 * Retrieves the requested serial number.
	 * @return	Serial number
	 */
	public String getSerial()
	{
		return this.serial;
	}
}
