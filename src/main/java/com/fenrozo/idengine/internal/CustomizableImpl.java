package com.fenrozo.idengine.internal;

import android.os.Parcel;
import android.util.Log;

import com.fenrozo.idengine.api.Customizable;
import com.fenrozo.idengine.barcode.api.BarcodeConstants;
import com.fenrozo.idengine.barcode.api.HoneywellConstants;
import com.fenrozo.idengine.rfid.api.RfidConstants;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An implementation of the {@link Customizable} interface.  Every constructed object is
 * registered by its ID in a static map.
 */
public class CustomizableImpl implements Serializable, Customizable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "CustomizableImpl";
	
	private final long id;
	private final String name;
	private final String description;
	private final String shortDescription;
	/**
	 * Transient, so a deserialized copy reads false; only entries built by this constructor block
	 * a later duplicate ID.
	 */
	private transient boolean wasConstructed;
	
	private static ConcurrentHashMap<Long, Customizable> map = new ConcurrentHashMap<Long, Customizable>();
	private static boolean apiInitBusy = false;
	private static boolean apiInitDone = false;
	private static Object addApiConstantsLock = new Object();
	
	/**
	 * Construct a new object.
	 */
	public CustomizableImpl(long id, String name, String description, String shortDescription) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.shortDescription = shortDescription;
		wasConstructed = true;
		// Registration happens inside the constructor, so a duplicate ID can make construction
		// throw IllegalArgumentException.
		addOrReplace(this);
	}

	/**
	 * Identity is the ID alone; name and descriptions are ignored, and any Customizable with the
	 * same ID compares equal.
	 */
	@Override public boolean equals(Object o) {
		if (o instanceof Customizable) {
			Customizable c = (Customizable) o;
			return c.getId() == id;
		}
		return false;
	}
	
	/**
	 * Registers only if the ID is free; otherwise the existing entry stays and false is returned.
	 * The API constants are loaded first so their IDs are already taken before the check.
	 */
	public static boolean add(Customizable c) {
		// Since static calling order is unpredictable and hard to figure out,
		// make sure all of the static constant objects are available.
		addApiConstants();
		synchronized(map) {
			if (map.get(c.getId()) == null) {
				map.put(c.getId(), c);
				return true;
			}
		}
		return false;
	}
	
	private static void addApiConstants() {
		// Fast path once a run has finished; a run that threw leaves this false, so later calls
		// retry.
		if (apiInitDone)
			return;
		synchronized(addApiConstantsLock) {
			Debug.debug(TAG, "addApiConstants");
			try {
				apiInitBusy = true;	// To allow re-assignment of an already
									// registered constant.
				recursiveReference(Constants.class);
				recursiveReference(com.fenrozo.idengine.api.Constants.class);
				recursiveReference(BarcodeConstants.class);
				recursiveReference(RfidConstants.class);
				recursiveReference(HoneywellConstants.class);
				apiInitBusy = false;
				apiInitDone = true;
			} catch (Exception e) {
				android.util.Log.e(TAG, "Error in addApiConstants:", e);
			}
			Debug.debug(TAG, "addApiConstants done");
		}
	}
	
	/**
	 * A clash with a constructed entry outside API init throws. Otherwise the new object replaces
	 * the old one, logged as a warning when their parcels match byte for byte and as an error when
	 * they differ.
	 */
	private static void addOrReplace(CustomizableImpl c) throws IllegalArgumentException {
		CustomizableImpl existing = (CustomizableImpl) map.get(c.getId());
		if (existing != null) {
			if (!apiInitBusy && existing.wasConstructed) {
				// e.g. ID 255 is shown as 0xFF.
				String m = String.format("Customizable with ID 0x%X already exists!\n", c.getId());
				m += String.format("Previous name: %s\n", existing);
				m += String.format("New name: %s\n", c);
				IllegalArgumentException e = new IllegalArgumentException(m);
				Log.e(TAG, String.format("Error creating Customizable object %s:", debugString(existing)), e);
				throw e;
			} else {
				if (deepEquals(existing, c))
					Log.w(TAG, String.format("Replacing %s with deeply-equal object %s.", debugString(existing),
						debugString(c)));
				else
					Log.e(TAG, String.format("Replacing %s with different object %s!", debugString(existing),
						debugString(c)));
			}
		} else
			Debug.debug(TAG, "Inserting new Customizable object " + debugString(c));
		map.put(c.getId(), c);
	}
	
	private static String debugString(Customizable cust) {
		return cust.getClass().getSimpleName() + "." + cust.getName();
	}
	
	/**
	 * Compare two system elements for deep equality.  In this case, we can do this using the
	 * Parcel marshalling.
	 * 
	 * @param o1 An object.
	 * @param o2 Another object.
	 * @return Whether or not their marshalled byte arrays are equal.
	 */
	private static boolean deepEquals(Customizable o1, Customizable o2) {
		// Two objects count as deeply equal when Parcel.writeValue produces identical bytes for
		// both.
		return Arrays.equals(marshall(o1), marshall(o2));
	}
	
	/**
	 * Get a particular element in this list by ID.
	 */
	public static Customizable get(long id) {
		addApiConstants();
		return map.get(id);
	}
	
	/**
	 * Return all {@link Customizable} objects.
	 */
	public static Collection<Customizable> getAll() {
		addApiConstants();
		// This is a live view of the map, so it reflects later registrations.
		return map.values();
	}
	
	/**
	 * @param o A {@link Customizable} object.
	 * @return The marshalled byte array.
	 */
    private static byte[] marshall(Customizable o) {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(o);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }	
	
	/**
	 * Recursively go through all type fields corresponding to {@link Customizable} objects and
	 * reference them in the static map.
	 * 
	 * @param hostClass The Class from which to try resolving fields.
	 */
	private static void recursiveReference(Class hostClass) {
		// Iterate through all fields of this class which are derived from Customizable.
		Field[] fields = hostClass.getDeclaredFields();
		for (Field f : fields) {
			if (Customizable.class.isAssignableFrom(f.getType())) {
				try {
					// Reading a static field forces its class to initialize, which runs the
					// constructors that register the constants. Non-static or inaccessible fields
					// are only logged.
					f.get(null);
				} catch (Exception e) {
					Log.e(TAG, "Could not get object for " + f);
				}
			}
		}
		// Now do nested classes.
		for (Class sub : hostClass.getDeclaredClasses())
			recursiveReference(sub);
	}
	
	@Override public String getDescription() {
		return description;
	}
	
	@Override public long getId() {
		return id;
	}
	
	@Override public String getName() {
		return name;
	}
	
	@Override public String getShortDescription() {
		// Falls back to the full description when no short one was given.
		return shortDescription != null ? shortDescription : description;
	}	
	
	@Override public int hashCode() {
		// Uses the low 32 bits of the ID, consistent with equals comparing only IDs.
		return (int) id;
	}	
	
	@Override public String toString() {
		return name;
	}
}
