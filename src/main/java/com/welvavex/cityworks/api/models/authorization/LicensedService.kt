/*
 * Maps each licensed service to a path-like string made of a group prefix and a service name. Most
 * constants use the Ams prefix; ActivityLink is the only General one and MapService the only Gis
 * one. Because toString returns that string, string templates print the path rather than the
 * constant name.
 */
package com.welvavex.cityworks.api.models.authorization

/**
 * Services that require licensing.
 */
public enum class LicensedService(public val value: kotlin.String) {

    ActivityLink(value = "General/ActivityLink"),

    Designer(value = "Ams/Designer"),

    Entity(value = "Ams/Entity"),

    Code(value = "Ams/Code"),

    Inspection(value = "Ams/Inspection"),

    InspectionTemplate(value = "Ams/InspectionTemplate"),

    Attachments(value = "Ams/Attachments"),

    Crew(value = "Ams/Crew"),

    Employee(value = "Ams/Employee"),

    Equipment(value = "Ams/Equipment"),

    LaborCost(value = "Ams/LaborCost"),

    EquipmentCost(value = "Ams/EquipmentCost"),

    Material(value = "Ams/Material"),

    MaterialCost(value = "Ams/MaterialCost"),

    UniversalCustomField(value = "Ams/UniversalCustomField"),

    WorkOrder(value = "Ams/WorkOrder"),

    WorkOrderEntity(value = "Ams/WorkOrderEntity"),

    WorkOrderTemplate(value = "Ams/WorkOrderTemplate"),

    Tasks(value = "Ams/Tasks"),

    MapService(value = "Gis/MapService"),
    /**
     * The semicolon ends the constant list, which Kotlin requires before the enum body can declare
     * members.
     */
    ;

    /**
     * For example, "$x" with x = MapService yields "Gis/MapService", not "MapService"; the name
     * property still gives the constant name.
     */
    override fun toString(): kotlin.String = value
}
