// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.loadable.LoadableBase;

import java.io.InputStream;

/** An item of a portal (such as a web map): it loads from its portal. */
public class PortalItem extends LoadableBase {
    private final Portal portal;
    private final String itemId;

    public PortalItem(Portal portal, String itemId) {
        this.portal = portal;
        this.itemId = itemId;
    }

    public Portal getPortal() {
        return portal;
    }

    public String getItemId() {
        return itemId;
    }

    /** The item's data comes from its portal, which the stand-in does not have. */
    public ListenableFuture<InputStream> fetchDataAsync() {
        loadAsync();
        return CompletedFuture.failed(getLoadError());
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        portal.loadAsync();
        ArcGISRuntimeException portalError = portal.getLoadError();
        return portalError != null ? portalError : notAvailable("Portal item " + itemId);
    }
}
