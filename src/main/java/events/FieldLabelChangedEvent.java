package events;

import com.welvavex.unity.forms.CustomFieldData;

import java.util.List;

/**
 * The labels (aliases) of these user fields changed.
 */
public class FieldLabelChangedEvent extends BaseEvent {

    private final List<CustomFieldData> fields;

    public FieldLabelChangedEvent(List<CustomFieldData> fields) {
        this.fields = fields;
    }

    public List<CustomFieldData> getFields() {
        return fields;
    }
}
