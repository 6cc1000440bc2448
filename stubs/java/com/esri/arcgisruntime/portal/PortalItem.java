// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/** An item of a portal (such as a web map): it loads from its portal (sharing/rest/content/items/{id}, its data under /data). */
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

    /** The item's data (a web map's JSON), read from its portal once the item has loaded. */
    public JsonNode data() throws IOException {
        return portal.sharing("content/items/" + itemId + "/data");
    }

    public ListenableFuture<InputStream> fetchDataAsync() {
        loadAsync();
        if (getLoadError() != null) return CompletedFuture.failed(getLoadError());
        try {
            return CompletedFuture.of(new ByteArrayInputStream(data().toString().getBytes("UTF-8")));
        } catch (IOException e) {
            return CompletedFuture.failed(notAvailable("Data of portal item " + itemId));
        }
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        portal.loadAsync();
        ArcGISRuntimeException portalError = portal.getLoadError();
        if (portalError != null) return portalError;
        try {
            portal.sharing("content/items/" + itemId);
            return null;
        } catch (IOException | RuntimeException e) {
            return notAvailable("Portal item " + itemId);
        }
    }
}
