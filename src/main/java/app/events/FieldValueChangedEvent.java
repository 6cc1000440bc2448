/*
 * Carries one custom field value whose change is being announced. The value is final and may be
 * null, and it is printed in toString through its own toString.
 */
package app.events;

import com.welvavex.unity.forms.CustomFieldData;

public class FieldValueChangedEvent {

    private final CustomFieldData fieldValue;

    public FieldValueChangedEvent(CustomFieldData fieldValue) {
        this.fieldValue = fieldValue;
    }

    public CustomFieldData getFieldValue() {
        return fieldValue;
    }

    @Override
    public String toString() {
        return "FieldValueChangedEvent{" +
                "fieldValue=" + fieldValue +
                '}';
    }

}
