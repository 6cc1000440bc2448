/*
 * An event describing a change to a feature detail. It holds the feature, an optional triggering
 * attribute, whether child domain items changed, and whether scripts should run. The shorter
 * constructors chain down to the full one with the defaults null, false and true. Each instance is
 * stamped with System.nanoTime when created, so events can be ordered by age. Two checks tell
 * apart "same id" from "same object".
 */
package app.events;

import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.model.forms.AttributeDefinition;

public class FeatureChangedEvent {

    private final FeatureDetail featureDetail;
    private final AttributeDefinition triggeringAttribute;
    private final boolean childDomainItemsChanged;
    private final boolean runScripts;
    private final long modifiedNanos;

    public FeatureChangedEvent(FeatureDetail featureDetail) {
        this(featureDetail, null);
    }

    public FeatureChangedEvent(FeatureDetail featureDetail, AttributeDefinition triggeringAttribute) {
        this(featureDetail, triggeringAttribute, false);
    }

    public FeatureChangedEvent(FeatureDetail featureDetail, AttributeDefinition triggeringAttribute, boolean childDomainItemsChanged) {
        this(featureDetail, triggeringAttribute, childDomainItemsChanged, true);
    }

    public FeatureChangedEvent(FeatureDetail featureDetail, AttributeDefinition triggeringAttribute, boolean childDomainItemsChanged, boolean runScripts) {
        this.featureDetail = featureDetail;
        this.triggeringAttribute = triggeringAttribute;
        this.childDomainItemsChanged = childDomainItemsChanged;
        this.runScripts = runScripts;
        // Stamps from nanoTime can only be compared within the same process run. For example, an
        // event stamped 5000 counts as modified after 4000.
        this.modifiedNanos = System.nanoTime();
    }

    public FeatureDetail getFeatureDetail() {
        return featureDetail;
    }

    public AttributeDefinition getTriggeringAttribute() {
        return triggeringAttribute;
    }

    public boolean isChildDomainItemsChanged() {
        return childDomainItemsChanged;
    }

    /**
     * The comparison is strict, so an equal timestamp returns false.
     */
    public boolean isModifiedAfter(long modifiedNanos) {
        return this.modifiedNanos > modifiedNanos;
    }

    public boolean shouldRunScripts() {
        return runScripts;
    }

    public boolean isSameFeature(FeatureDetail other) {
        // Returns false whenever either detail is null, even when both are null.
        return featureDetail != null && other != null && featureDetail.getId() == other.getId();
    }

    /**
     * This is a reference check, so two null details count as the same instance.
     */
    public boolean isSameFeatureInstance(FeatureDetail other) {
        return featureDetail == other;
    }

}
