package com.welvavex.unity.map;

import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.util.android.ws.WebServiceException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * An object to represent the result of a map query task.
 */
public class MapQueryTaskResult extends MapTaskResult {

    private static final long serialVersionUID = 2193491923871150667L;

    /** local feature list items */
    private final ArrayList<FeatureListItem> localFeatureListItems;
    /** feature list items by key */
    private final Map<String, FeatureListItem> featureListItems;
    /** error status for the online service */
    private final EsriErrorStatus esriOnlineErrorStatus;

    /** whether the user should be notified about the results */
    private final boolean notifyUserAboutResults;
    /** whether the detail is loaded when only one result is found */
    private final boolean loadDetailIfSingleResult;


    /**
     * The offline status goes to the superclass, so getEsriErrorStatus reports the offline side.
     * The online status is only available through getEsriOnlineErrorStatus. The list and map are
     * kept by reference and not copied.
     */
    public MapQueryTaskResult(Date startDate, WebServiceException.ErrorStatus errorStatus, EsriErrorStatus esriOfflineErrorStatus,
            EsriErrorStatus esriOnlineErrorStatus, ArrayList<FeatureListItem> localFeatureListItems, Map<String, FeatureListItem> featureListItems, 
            boolean loadDetailIfSingleResult, boolean notifyUserAboutResults) {
        super(startDate, errorStatus, esriOfflineErrorStatus);
        this.localFeatureListItems = localFeatureListItems;
        this.featureListItems = featureListItems;
        this.loadDetailIfSingleResult = loadDetailIfSingleResult;
        this.notifyUserAboutResults = notifyUserAboutResults;
        this.esriOnlineErrorStatus = esriOnlineErrorStatus;
    }

    public ArrayList<FeatureListItem> getLocalFeatureListItems() {
        return localFeatureListItems;
    }

    public boolean isLoadDetailIfSingleResult() {
        return loadDetailIfSingleResult;
    }

    public boolean isNotifyUserAboutResults() {
        return notifyUserAboutResults;
    }

    /**
     * May be null independently of the offline status, since nothing here checks it.
     */
    public EsriErrorStatus getEsriOnlineErrorStatus() {
        return esriOnlineErrorStatus;
    }

    public Map<String, FeatureListItem> getFeatureListItems() {
        return this.featureListItems;
    }
}
