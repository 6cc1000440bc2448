package welvavex.jssi.interfaces.gnss.rtk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.List;

import welvavex.jssi.interfaces.SsiException;

/**
 * The mount point requested event contains the mount points of the correction data source (e.g. NTRIP).
 */

public class MountPointRequestedEvent extends EventObject {
	/**
	 * Mount point rows are stored as String[] with the field order given in the constructor docs.
	 * Any field may be null.
	 */
	private static final long serialVersionUID = 1L;
	private List<String[]> mountPointList = new ArrayList<String[]>();
	private String mountPoint;
	private SsiException exception;

	/**
	 * Creates a new event instance.
	 * 
	 * @param source
	 *            The source of the event.
	 * @param mountPointList
	 *            The mount points as a list of fields (name, identifier, country, latitude, longitude, source). You can
	 *            use null values if you do not know the corresponding field.
	 */
	public MountPointRequestedEvent(Object source, Collection<String[]> mountPointList) {
		super(source);
		// The rows are copied into a list that the event owns, and a null collection throws here.
		// The arrays themselves are shared, so later edits to a row still show through.
		this.mountPointList.addAll(mountPointList);
	}

	/**
	 * Returns the mount point.
	 * 
	 * @return The mount point as selected by the user.
	 */
	public String getMountPoint() {
		return mountPoint;
	}

	/**
	 * Returns the mount point list.
	 * 
	 * @return The mount point list.
	 */
	public Collection<String[]> getMountPointList() {

		// A stored exception is thrown instead of the list. Otherwise the list itself is returned,
		// not a copy, so callers can change the event's contents.
		if (exception != null) {
			throw exception;
		}

		return mountPointList;
	}

	/**
	 * Sets the mount point.
	 * 
	 * @param mountPoint
	 *            The mount point as selected by the user.
	 */
	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}
}
