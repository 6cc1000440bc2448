/*
 * Base view of an RFID tag read, backed by the intent handed to DeviceResponseImpl. Each getter
 * reads one extra on every call, returning 0 or 0L when a numeric extra is absent. The protocol
 * extra drives getDataSubType, and RfidResponseMaker uses it to choose which subclass to build.
 */
package com.fenrozo.idengine.rfid.internal;

import android.content.Intent;

import com.fenrozo.idengine.internal.DeviceResponseImpl;
import com.fenrozo.idengine.rfid.api.RfidTag;
import com.fenrozo.idengine.rfid.api.RfidTagProtocol;

public class RfidTagImpl extends DeviceResponseImpl implements RfidTag
{
    /**
     * The protocol is read once during construction, so an intent whose PROTOCOL extra holds an
     * object that is not an RfidTagProtocol fails here with a ClassCastException rather than later
     * in a getter.
     */
    public RfidTagImpl(Intent intent)
    {
        super(intent);
        //noinspection ResultOfMethodCallIgnored
        getTagProtocol();
    }

    @Override
    public String getDataType()         { return "RFID Tag"; }

    @Override
    public String getDataSubType()      { return getTagProtocol().getDescription();  }

    @Override
    public int getReadCount()           { return intent.getIntExtra("com.fenrozo.idengine.rfid.intent.extra.READ_COUNT", 0); }

    @Override
    public int getTagId()               { return intent.getIntExtra("com.fenrozo.idengine.rfid.intent.extra.TAG_ID", 0); }

    @Override
    public int getAntennaNumber()       { return intent.getIntExtra("com.fenrozo.idengine.rfid.intent.extra.ANTENNA", 0); }

    @Override
    public int getRssi()                { return intent.getIntExtra("com.fenrozo.idengine.rfid.intent.extra.RSSI", 0); }

    @Override
    public int getFrequency()           { return intent.getIntExtra("com.fenrozo.idengine.rfid.intent.extra.FREQUENCY", 0); }

    @Override
    public long getReadTime()           { return intent.getLongExtra("com.fenrozo.idengine.rfid.intent.extra.READ_TIME", 0L); }

    @Override
    public String getDataString()       { return intent.getStringExtra("com.fenrozo.idengine.rfid.intent.extra.EPC_STRING"); }

    @Override
    public RfidTagProtocol getTagProtocol()
    {
        return (RfidTagProtocol) intent.getSerializableExtra("com.fenrozo.idengine.rfid.intent.extra.PROTOCOL");
    }
}
