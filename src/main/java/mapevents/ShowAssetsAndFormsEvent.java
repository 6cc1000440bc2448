package mapevents;

import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FormListItem;

import java.util.List;

import events.BaseEvent;

/**
 * Asks the map to show only these forms and, when given, this feature's detail
 * (MapManager.onShowAssetsAndForms).
 */
public class ShowAssetsAndFormsEvent extends BaseEvent {

    private final List<FormListItem> forms;
    private final FeatureDetail detail;

    public ShowAssetsAndFormsEvent(List<FormListItem> forms, FeatureDetail detail) {
        this.forms = forms;
        this.detail = detail;
    }

    public List<FormListItem> getForms() {
        return forms;
    }

    public FeatureDetail getDetail() {
        return detail;
    }
}
