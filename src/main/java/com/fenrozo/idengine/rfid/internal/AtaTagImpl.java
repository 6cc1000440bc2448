/*
 * Wraps an intent carrying an ATA-protocol tag read. It exposes the EPC string and bytes from the
 * intent's extras and decodes the string into an AeiTag on request. The numeric read fields come
 * from the RfidTagImpl base, which reads them from the same intent.
 */
package com.fenrozo.idengine.rfid.internal;

import android.content.Intent;

import com.fenrozo.idengine.rfid.aei.AeiTag;
import com.fenrozo.idengine.rfid.api.AtaTag;
import com.fenrozo.idengine.rfid.api.RfidTagProtocol;

public class AtaTagImpl extends RfidTagImpl implements AtaTag
{
    public AtaTagImpl(Intent intent)
    {
        super(intent);
        // Rejecting an intent without the EPC_STRING extra here means an instance is only built
        // when getAeiTag has a string to decode and toString has an EPC to print.
        if (getDataString() == null)
        {
            throw new RuntimeException("No EPC string found!");
        }
    }

    @Override
    public String getDataString()           { return intent.getStringExtra("com.fenrozo.idengine.rfid.intent.extra.EPC_STRING"); }

    @Override
    public byte[] getDataBytes()            { return intent.getByteArrayExtra("com.fenrozo.idengine.rfid.intent.extra.EPC_BYTES"); }

    @Override
    public AeiTag getAeiTag() throws IllegalArgumentException
    {
        return AeiTag.decodeTagData(getDataString());
    }

    @Override
    public String toString()
    {
        return
                "EPC:" + getDataString() + " ID:" + getTagId() + " count:" + getReadCount();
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
