/*
 * Turns a broadcast intent into a DeviceResponse by its action. Tag reads become protocol-specific
 * tag objects, and scan-stopped and scan-failed actions become their response types. Any other
 * action raises a RuntimeException.
 */
package com.fenrozo.idengine.rfid.internal;

import android.content.Intent;
import android.util.Log;

import com.fenrozo.idengine.api.DeviceResponse;
import com.fenrozo.idengine.internal.DeviceResponseMaker;
import com.fenrozo.idengine.internal.InternalUtilities;
import com.fenrozo.idengine.internal.ScanFailedResponseImpl;
import com.fenrozo.idengine.internal.ScanStoppedResponseImpl;
import com.fenrozo.idengine.rfid.api.RfidConstants;

public class RfidResponseMaker implements DeviceResponseMaker
{
    private static final String TAG = RfidResponseMaker.class.getSimpleName();
    
    @Override
    public DeviceResponse makeDeviceResponse(Intent intent)
    {
        String action = intent.getAction();
        if (InternalUtilities.eq(action, "com.fenrozo.idengine.rfid.intent.action.RFID_TAG_READ"))
        {
            // A plain RfidTagImpl is built first only to read the protocol extra; the chosen
            // subclass is then built again from the same intent.
            RfidTagImpl tag = new RfidTagImpl(intent);
            if (InternalUtilities.eq(tag.getTagProtocol(), RfidConstants.TagProtocols.PROTOCOL_GEN2))
            {
                // Gen2TagImpl and AtaTagImpl both throw RuntimeException when the EPC_STRING extra
                // is missing, so such a tag read fails here.
                return new Gen2TagImpl(intent);
            }
            else if (InternalUtilities.eq(tag.getTagProtocol(), RfidConstants.TagProtocols.PROTOCOL_ATA))
            {
                return new AtaTagImpl(intent);
            }
            else
            {
                // An unrecognized protocol is not fatal: it is logged and the generic tag is
                // returned.
                Log.w(TAG, "Unknown tag protocol " + tag.getTagProtocol());
                return tag;
            }
        }
        else
        {
        	if (InternalUtilities.eq(action, "com.fenrozo.idengine.intent.action.SCAN_STOPPED"))
        	{
        		return new ScanStoppedResponseImpl(intent);
        	}
        	else if (InternalUtilities.eq(action, "com.fenrozo.idengine.intent.action.SCAN_FAILED"))
        	{
        		return new ScanFailedResponseImpl(intent);
        	}
        	else
        	{
        		throw new RuntimeException("Unknown RFID response action " + action);
        	}
        }
    }

}
