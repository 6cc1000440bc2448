/*
 * Wraps a native map entry built from a key and a StringMap handle, and reads the key and reads or
 * replaces the value through WelvavexLicensingJNI. The public constructor passes both the map's
 * handle and the map itself; a null map gives handle 0. The native entry is deleted once from
 * finalize.
 */
package welvavex.licensing.v2.wrapper;

import java.util.Map;

public class StringMapEntry implements Map.Entry {
    private transient boolean owned = true;
    private transient long pointer;

    private StringMapEntry(long pointer) {
        this.pointer = pointer;
    }

    /**
     * Deletes the native entry only while owned, then zeroes the handle so later calls do nothing.
     */
    private synchronized void release() {
        long pointer = this.pointer;
        if(pointer != 0L) {
            if(this.owned) {
                this.owned = false;
                WelvavexLicensingJNI.delete_StringMapEntry(pointer);
            }

            this.pointer = 0L;
        }

    }

    @Override
    protected void finalize() {
        this.release();
    }

    public StringMapEntry(String key, StringMap table) {
        this(WelvavexLicensingJNI.new_StringMapEntry(key, StringMap.getPointer(table), table));
    }

    @Override
    public Object getKey() {
        return WelvavexLicensingJNI.StringMapEntry_key_get(this.pointer, this);
    }

    @Override
    public Object getValue() {
        return WelvavexLicensingJNI.StringMapEntry_getValue(this.pointer, this);
    }

    @Override
    public Object setValue(Object newValue) {
        // A non-String value throws ClassCastException before reaching native code; the value
        // returned is whatever native setValue gives back.
        return WelvavexLicensingJNI.StringMapEntry_setValue(this.pointer, this, (String)newValue);
    }
}
