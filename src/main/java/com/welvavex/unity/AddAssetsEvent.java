package com.welvavex.unity;

import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.model.common.AssetSummary;
import com.welvavex.unity.model.forms.AttributeDefinition;

import java.util.LinkedHashMap;
import java.util.List;

import events.BaseEvent;

/**
 * Sticky event carrying the assets picked for an asset field of a feature (and the positions they
 * were picked at). The request names the field and the feature it is for.
 */
public class AddAssetsEvent extends BaseEvent {

    /** The asset field and the feature the assets are for. */
    public static class Request {
        private final AttributeDefinition attributeDefinition;
        private final FeatureDetail source;

        public Request(AttributeDefinition attributeDefinition, FeatureDetail source) {
            this.attributeDefinition = attributeDefinition;
            this.source = source;
        }

        public AttributeDefinition getAttributeDefinition() {
            return attributeDefinition;
        }

        /** The feature that asked for the assets; null when not known. */
        public FeatureDetail getSource() {
            return source;
        }
    }

    private final Request request;
    private final LinkedHashMap<String, AssetSummary> assets;
    private final List<BasePositionMetaData> positions;

    public AddAssetsEvent(Request request, LinkedHashMap<String, AssetSummary> assets, List<BasePositionMetaData> positions) {
        this.request = request;
        this.assets = assets;
        this.positions = positions;
    }

    public Request getRequest() {
        return request;
    }

    /** The assets by URL, in the order picked. */
    public LinkedHashMap<String, AssetSummary> getAssets() {
        return assets;
    }

    public List<BasePositionMetaData> getPositions() {
        return positions;
    }
}
