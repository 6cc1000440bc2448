/*
 * Holds two enums of alarm filter choices. Each value carries a numeric id, a localized label and
 * a sort position, and each enum exposes its values as filter options keyed by id.
 */
package com.welvavex.unity.telog

import com.welvavex.unity.StringResources
import com.welvavex.unity.util.getString

class AlarmsListFilter {

    companion object {
        enum class AlarmStatus(val id: Int, val description: String, val sortOrder: Int) {
            /**
             * getString runs once, when the enum class is initialized, so later resource changes
             * are not reflected in these descriptions.
             */
            ACTIVE(1, getString(StringResources.alarm_status_active), 0),
            INACTIVE(0, getString(StringResources.alarm_status_inactive), 1);

            companion object {
                /**
                 * Because this is a getter, every access builds a new map; each option is created
                 * with its last argument set to true.
                 */
                val options: Map<Int, TelogAlarmsFilterOption> get() {
                    return AlarmStatus.values().associateBy(
                        { v -> v.id },
                        { v -> TelogAlarmsFilterOption(v.id, v.description, v.sortOrder, true) })
                }
            }
        }

        enum class AlarmType(val id: Int, val description: String, val sortOrder: Int) {
            HIHI_ALARM(2051, getString(StringResources.alarm_type_hihi),0),
            HI_ALARM(2050, getString(StringResources.alarm_type_hi),1),
            LO_ALARM(2049, getString(StringResources.alarm_type_lo),2),
            LOLO_ALARM(2048, getString(StringResources.alarm_type_lolo),3),
            ALERT_ACTIVE(5000, getString(StringResources.alarm_type_alert_active),4);

            companion object {
                val options: Map<Int, TelogAlarmsFilterOption> get() {
                    return AlarmType.values().associateBy(
                        { v -> v.id },
                        { v -> TelogAlarmsFilterOption(v.id, v.description, v.sortOrder, true) })
                }
            }
        }
    }
}
