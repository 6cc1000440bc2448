/*
 * Hands out one shared TMMServiceConnector, created lazily on the first call.
 */
package welvavex.jssi.drivermanagement.impl;

import android.content.Context;

public class TMMLicenseServiceConnectorInstanceFactory
{
    private static TMMServiceConnector instance;

    public static ITMMLicenseServiceConnector getInstance(Context context)
    {
        if (instance == null)
        {
            // Only the first call's context is used, and the context passed on later calls is
            // ignored.
            instance = new TMMServiceConnector(context);
        }
        return instance;
    }
}
