package com.welvavex.unity.map;

import callbacks.ServiceResult;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.util.android.ws.WebServiceException;

import java.io.Serializable;

/**
 * Error status for a failed call, optionally tied to a map layer. The status is required, the
 * layer fields may be null, and -1 is the layer id when it is unknown.
 */
public class EsriErrorStatus implements ServiceResult, Serializable {

    private static final long serialVersionUID = -1L;
    private final int layerId;
    private final String layerName;
    private final String mapServiceName;
    private final WebServiceException.ErrorStatus status;
    private final String esriDetailMessage;

    /**
     * Carries no layer info: the detail, service name and layer name are null and the layer id is
     * -1.
     */
    public EsriErrorStatus(WebServiceException.ErrorStatus status) {
        this(status, null, null);
    }

    /**
     * Parses an EsriErrorStatus from a string of four '|'-separated parts: layer id, map service name,
     * layer name and detail message.
     * If the string does not have four parts, creates an EsriErrorStatus with the given ErrorStatus and no additional layer info
     * @param status ErrorStatus to add to the object
     * @param parsable the '|'-separated string
     * @return a parsed EsriErrorStatus or an "empty" EsriErrorStatus with the given status and default values
     */
    public static EsriErrorStatus parse(WebServiceException.ErrorStatus status, String parsable) {
        String mapServiceName = null;
        String layerName = null;
        String esriErrorDetailMessage = null;
        int layerId = -1;
        // The pipe is escaped because a bare "|" means alternation in a regex. Trailing empty
        // parts are dropped, so "3|svc|layer|" splits into three parts and keeps no layer info. A
        // null string throws.
        String[] strings = parsable.split("[|]");
        // Any other part count, fewer or more than four, leaves every field at its default.
        if (strings.length == 4) {
            try {
                layerId = Integer.parseInt(strings[0]);
            } catch (NumberFormatException e) {
                // an unparsable layer id keeps the default of -1
                AppLog.logFatalWithException("Can't parse EsriErrorStatus.layerId", e);
            }
            mapServiceName = strings[1];
            layerName = strings[2];
            esriErrorDetailMessage = strings[3];
        }
        return new EsriErrorStatus(status, esriErrorDetailMessage, mapServiceName, layerName, layerId); 
    }

    @Override
    public WebServiceException.ErrorStatus getStatus() {
        return status;
    }

    public String getEsriDetailMessage() {
        return esriDetailMessage;
    }

    public int getLayerId() {
        return layerId;
    }

    public String getLayerName() {
        return layerName;
    }

    public String getMapServiceName() {
        return mapServiceName;
    }

    /**
     * The map service name is taken from the layer's tiled service URL. A null layer gives the
     * same defaults as a string that fails to parse.
     */
    public EsriErrorStatus(WebServiceException.ErrorStatus status, String esriDetailMessage, MapLayer currentLayer) {
        this(status, esriDetailMessage, 
                currentLayer == null ? null : currentLayer.getTiledServiceUrl(), 
                        currentLayer != null ? currentLayer.getLayerName() : null, 
                                currentLayer == null ? -1 : currentLayer.getLayerIndex());
    }

    public EsriErrorStatus(WebServiceException.ErrorStatus status, String esriDetailMessage, String mapServiceName, String layerName, int layerId) {
        // Every constructor delegates here, so this check covers all of them.
        if (status == null) {
            throw new IllegalArgumentException("Status must be provided");
        }
        this.status = status;
        this.esriDetailMessage = esriDetailMessage;
        this.mapServiceName = mapServiceName;
        this.layerName = layerName;
        this.layerId = layerId;
    }   
}
