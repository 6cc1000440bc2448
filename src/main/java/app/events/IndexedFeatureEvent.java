/*
 * A feature change event that uses the one-argument parent constructor, so there is no triggering
 * attribute and scripts run. It also stores a status and a settable index.
 */
package app.events;

import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.db.work.BaseDomainItem;

public class IndexedFeatureEvent extends FeatureChangedEvent {

    private BaseDomainItem.Status status;
    /**
     * Stays 0 until setIndex is called.
     */
    private int index;

    public IndexedFeatureEvent(FeatureDetail featureDetail, BaseDomainItem.Status status) {
        super(featureDetail);
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
