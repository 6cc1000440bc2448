/*
 * Presents a native string-to-string map as a java.util.Map. size, isEmpty, clear and put go
 * straight to WelvavexLicensingJNI. entrySet, keySet and values copy data into fresh arrays sized
 * by size() and build new collections, so later changes to the map do not show in them. The caller
 * sets owned: the no-argument constructor owns its handle, while maps handed out by
 * StringMapVector.get do not.
 */
package welvavex.licensing.v2.wrapper;

import java.lang.reflect.Array;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StringMap extends AbstractMap {
    /**
     * When false, release only zeroes the handle and leaves the native map to the object that
     * really owns it.
     */
    private transient boolean owned;
    private transient long pointer;

    public StringMap(long pointer, boolean owned) {
        this.owned = owned;
        this.pointer = pointer;
    }

    private String removeValue(Object key) {
        String retVal = (String)this.get(key);
        this.removeValue(key);
        return retVal;
    }

    private synchronized void release() {
        long pointer = this.pointer;
        if(pointer != 0L) {
            if(this.owned) {
                this.owned = false;
                WelvavexLicensingJNI.delete_StringMap(pointer);
            }

            this.pointer = 0L;
        }

    }

    /**
     * Lets other wrappers pass a map's handle to native code; a null map gives handle 0.
     */
    public static long getPointer(StringMap map) {
        if (map == null) {
            return 0L;
        }
        return map.pointer;
    }

    @Override
    protected void finalize() {
        this.release();
    }

    @Override
    public Set<Map.Entry<String, String>> entrySet() {
        HashSet<Map.Entry<String, String>> entries = new HashSet<>(this.size());
        String[] keys = (String[])Array.newInstance(String.class, this.size());
        // The native call fills the preallocated array in place, so its length, taken from size(),
        // must match the current key count.
        WelvavexLicensingJNI.StringMap_allKeys(this.pointer, this, keys);

        for (String key : keys) {
            // Each entry is a native-backed StringMapEntry made from the key and this map, not a
            // copy of the value.
            StringMapEntry entry = new StringMapEntry(key, this);
            entries.add(entry);
        }

        return entries;
    }

    @Override
    public int size() {
        return (int)WelvavexLicensingJNI.StringMap_size_impl(this.pointer, this);
    }

    @Override
    public Collection<String> values() {
        String[] values = (String[])Array.newInstance(String.class, this.size());
        WelvavexLicensingJNI.StringMap_allValues(this.pointer, this, values);
        return new ArrayList<>(Arrays.asList(values));
    }

    @Override
    public Set<String> keySet() {
        String[] keys = (String[])Array.newInstance(String.class, this.size());
        WelvavexLicensingJNI.StringMap_allKeys(this.pointer, this, keys);
        return new HashSet<>(Arrays.asList(keys));
    }

    public StringMap() {
        this(WelvavexLicensingJNI.new_StringMap__SWIG_0(), true);
    }

    @Override
    public void clear() {
        WelvavexLicensingJNI.StringMap_clear(this.pointer, this);
    }

    @Override
    public Object put(Object key, Object value) {
        String keyString = (String)key;
        String valueString = (String)value;
        boolean has_old = WelvavexLicensingJNI.StringMap_has_key(this.pointer, this, keyString);
        String oldvalue = null;
        if (has_old) {
            oldvalue = WelvavexLicensingJNI.StringMap_get(this.pointer, this, keyString);
        }

        WelvavexLicensingJNI.StringMap_set(this.pointer, this, keyString, valueString);
        return oldvalue;
    }

    @Override
    public boolean isEmpty() {
        return WelvavexLicensingJNI.StringMap_isEmpty(this.pointer, this);
    }

    @Override
    public Object remove(Object key) {
        Object oldValue = this.get(key);
        this.get(key);
        this.removeValue(key);
        return oldValue;
    }
}
