/*
 * Wraps an intent carrying a Gen2 tag read: the EPC string and bytes, the raw EPC, TID, user and
 * reserved memory banks, and an optional sensor value. Each of these is read from an intent extra
 * on every call. Common read fields come from RfidTagImpl, and toString shows the sensor value
 * instead of the read count when one is present.
 */
package com.fenrozo.idengine.rfid.internal;

import android.content.Intent;

import com.fenrozo.idengine.rfid.api.Gen2Tag;
import com.fenrozo.idengine.rfid.api.RfidTagProtocol;

public class Gen2TagImpl extends RfidTagImpl implements Gen2Tag
{
    public Gen2TagImpl(Intent intent)
    {
        super(intent);
        // An intent lacking the EPC_STRING extra is refused with a RuntimeException before any
        // accessor is used.
        if (getEpcString() == null)
        {
            throw new RuntimeException("No EPC string found!");
        }
    }

    @Override
    public String getEpcString()        { return intent.getStringExtra("com.fenrozo.idengine.rfid.intent.extra.EPC_STRING");  }
    
    @Override
    public byte[] getEpcBytes()         { return intent.getByteArrayExtra("com.fenrozo.idengine.rfid.intent.extra.EPC_BYTES"); }
    
    @Override
    public byte[] getEpcMemory()        { return intent.getByteArrayExtra("com.fenrozo.idengine.rfid.intent.extra.EPC_MEM");  }

    @Override
    public byte[] getTidMemory()        { return intent.getByteArrayExtra("com.fenrozo.idengine.rfid.intent.extra.TID_MEM");  }

    @Override
    public byte[] getUserMemory()       { return intent.getByteArrayExtra("com.fenrozo.idengine.rfid.intent.extra.USER_MEM"); }

    @Override
    public byte[] getReservedMemory()   { return intent.getByteArrayExtra("com.fenrozo.idengine.rfid.intent.extra.RES_MEM"); }

    @Override
    public Integer getSensorValue()
    {
        // Integer.MIN_VALUE serves as the absent marker: a missing extra yields null, and so would
        // a sensor that truly reports Integer.MIN_VALUE.
        int value = intent.getIntExtra("com.fenrozo.idengine.rfid.intent.extra.SENSOR_VALUE", Integer.MIN_VALUE);
        return (value == Integer.MIN_VALUE) ? null : value;
    }

    @Override
    public String toString()
    {
        String epcString = getEpcString();
        Integer sensorValue = getSensorValue();
        // For example, EPC E200, tag ID 7 and sensor value 42 print "EPC:E200 ID:7 sensor:42";
        // without a sensor the read count is shown as "count:N".
        if (sensorValue != null)
        {
            return
                    "EPC:" + epcString + " ID:" + getTagId() + " sensor:" + sensorValue;
        }
        else
        {
            return
                    "EPC:" + epcString + " ID:" + getTagId() + " count:" + getReadCount();
        }
    }

    @Override
    public int getReadCount()               { return super.getReadCount(); }

    @Override
    public int getTagId()                   { return super.getTagId();     }

    @Override
    public int getRssi()                    { return super.getRssi();      }

    @Override
    public int getFrequency()               { return super.getFrequency(); }

    @Override
    public long getReadTime()               { return super.getReadTime();  }

    @Override
    public RfidTagProtocol getTagProtocol() { return super.getTagProtocol(); }
}
