/*
 * Carries the features found by a map task along with the start date and error statuses kept by
 * its parent result, and offers the first feature as a shortcut.
 */
package com.welvavex.unity.map;

import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.util.android.ws.WebServiceException;

import java.util.Date;
import java.util.List;

public class MapFeatureTaskResult extends MapTaskResult {

    private final List<FeatureDetail> features;

    public MapFeatureTaskResult(Date startDate, WebServiceException.ErrorStatus errorStatus, EsriErrorStatus esriErrorStatus, List<FeatureDetail> features) {
        super(startDate, errorStatus, esriErrorStatus);
        this.features = features;
    }

    public FeatureDetail getFirstFeature() {
        // An empty list gives null here instead of letting get(0) throw.
        return features.isEmpty() == true ? null : features.get(0);
    }

    public List<FeatureDetail> getFeatures() {
        return features;
    }


}
