/*
 * Models one inspection record as 88 nullable fields, each initialised to null, plus a hashCode
 * that folds all of them into a single Int. Some fields are public read-only, some are private,
 * and only inspDate can be reassigned. Nothing in this class writes any other field after
 * construction, so any non-null values must come from outside code that sets the backing fields
 * directly. The hashCode reads all 88 fields, private ones included, so two instances that differ
 * only in a hidden field still usually hash differently.
 */
package com.welvavex.cityworks.api.models

import com.welvavex.cityworks.api.models.workorder.templates.RepeatFromDate
import com.welvavex.cityworks.api.models.workorder.templates.RepeatIntervalUnit
import com.welvavex.cityworks.api.models.workorder.templates.RepeatType

/**
 * Both the public and private properties feed hashCode, so adding or removing a property here also
 * needs a matching step in hashCode, or the hash stops reflecting it.
 */
class InspectionBase {

    /**
     * Nullable Boolean, so it has three states; hashCode maps null to 0 and true or false to their
     * Boolean hashes.
     */
    private val cancel: Boolean? = null

    private val cancelledBy: String? = null

    val inspectionId: Int? = null

    private val dateCancelled: String? = null

    private val initiatedBySid: Int? = null

    val repairsMade: String? = null

    private val dateSubmitTo: String? = null

    val location: String? = null

    val parentInspId: Int? = null

    val requestId: Int? = null

    private val featureId: Int? = null

    private val cancelledBySid: Int? = null

    private val featureUid: String? = null

    val metadata: String? = null

    val prjFinishDate: String? = null

    private val inspZ: Double? = null

    val streetName: String? = null

    private val closeSR: Boolean? = null

    val isClosed: Boolean? = null

    private val initiateDate: String? = null

    val priority: String? = null

    private val district: String? = null

    private val closedBySid: Int? = null

    private val initiatedByApp: String? = null

    val submitToName: String? = null

    /**
     * The only var, so callers can change it after the object is built; doing so also changes
     * hashCode, which breaks lookups if the instance already sits in a hash-based set or map key.
     */
    var inspDate: String? = null

    val projectPhaseId: Int? = null

    val projectSid: Int? = null

    private val cancelReason: String? = null

    /**
     * The underscored name is used as it stands in both the property and hashCode.
     */
    val level_Id: String? = null

    private val effort: Double? = null

    val submitToSid: Int? = null

    val submitTo: String? = null

    private val dateClosed: String? = null

    private val inspectedBySid: Int? = null

    private val featureType: String? = null

    private val inspX: Double? = null

    val submitToEmployeeSid: Int? = null

    private val fromDate: String? = null

    private val inspectedBy: String? = null

    private val initiatedBy: String? = null

    private val inspTemplateId: Int? = null

    private val closedBy: String? = null

    val prjStartDate: String? = null

    val workOrderId: String? = null

    private val entityUid: String? = null

    private val condScore: Int? = null

    private val entityType: String? = null

    private val condRating: Double? = null

    /**
     * The four cycle properties use types from the work-order templates package, and hashCode
     * relies on those types' own hashCode.
     */
    private val cycleFrom: RepeatFromDate? = null

    private val entitySid: Int? = null

    private val cycleType: RepeatType? = null

    private val cycleIntervalNum: Int? = null

    private val cycleIntervalUnit: RepeatIntervalUnit? = null

    private val createdByCycle: Boolean? = null

    val tileNo: String? = null

    val observationSum: String? = null

    val shop: String? = null

    val mapPage: String? = null

    val updateMap: Boolean? = null

    private val inspY: Double? = null

    val resolution: String? = null

    private val foremanRecomnd: String? = null

    val status: String? = null

    private val facility_Id: String? = null

    private val domainId: Int? = null

    private val inspTemplateName: String? = null

    private val actFinishDate: String? = null

    private val date1: String? = null

    private val date2: String? = null

    private val date3: String? = null

    private val date4: String? = null

    private val date5: String? = null

    /**
     * The five num fields are Doubles, so their hashes come from the bit pattern; 0.0 and -0.0
     * hash differently.
     */
    val num1: Double? = null

    val num2: Double? = null

    val num3: Double? = null

    val num4: Double? = null

    val num5: Double? = null

    val text1: String? = null

    val text2: String? = null

    val text3: String? = null

    val text4: String? = null

    val text5: String? = null

    val text6: String? = null

    val text7: String? = null

    val text8: String? = null

    val text9: String? = null

    val text10: String? = null

    /**
     * Seeds with the first field's hash, then for each later field multiplies the running value by
     * 31 and adds that field's hash or 0 for null; Int arithmetic wraps silently on overflow
     * rather than failing.
     */
    override fun hashCode(): Int {
        // A null first field seeds the result with 0, so an all-null instance hashes to 0 after
        // all 88 steps.
        var result = actFinishDate?.hashCode() ?: 0
        // Worked example: with actFinishDate null and cancel true, result becomes 31 × 0 + 1231,
        // the JVM hash of true, giving 1231.
        result = 31 * result + (cancel?.hashCode() ?: 0)
        result = 31 * result + (cancelledBy?.hashCode() ?: 0)
        // Int fields are added as their raw value because an Int's hash equals itself; null adds
        // 0, so a null id and an id of 0 contribute the same.
        result = 31 * result + (cancelledBySid ?: 0)
        result = 31 * result + (cancelReason?.hashCode() ?: 0)
        result = 31 * result + (closedBy?.hashCode() ?: 0)
        result = 31 * result + (closedBySid ?: 0)
        result = 31 * result + (closeSR?.hashCode() ?: 0)
        // Double fields go through hashCode because they cannot be added to an Int directly.
        result = 31 * result + (condRating?.hashCode() ?: 0)
        result = 31 * result + (condScore ?: 0)
        result = 31 * result + (createdByCycle?.hashCode() ?: 0)
        result = 31 * result + (cycleFrom?.hashCode() ?: 0)
        result = 31 * result + (cycleIntervalNum ?: 0)
        result = 31 * result + (cycleIntervalUnit?.hashCode() ?: 0)
        result = 31 * result + (cycleType?.hashCode() ?: 0)
        result = 31 * result + (dateCancelled?.hashCode() ?: 0)
        result = 31 * result + (dateClosed?.hashCode() ?: 0)
        result = 31 * result + (dateSubmitTo?.hashCode() ?: 0)
        result = 31 * result + (district?.hashCode() ?: 0)
        result = 31 * result + (domainId ?: 0)
        result = 31 * result + (effort?.hashCode() ?: 0)
        result = 31 * result + (entitySid ?: 0)
        result = 31 * result + (entityType?.hashCode() ?: 0)
        result = 31 * result + (entityUid?.hashCode() ?: 0)
        result = 31 * result + (facility_Id?.hashCode() ?: 0)
        result = 31 * result + (featureId ?: 0)
        result = 31 * result + (featureType?.hashCode() ?: 0)
        result = 31 * result + (featureUid?.hashCode() ?: 0)
        result = 31 * result + (foremanRecomnd?.hashCode() ?: 0)
        result = 31 * result + (fromDate?.hashCode() ?: 0)
        result = 31 * result + (initiateDate?.hashCode() ?: 0)
        result = 31 * result + (initiatedBy?.hashCode() ?: 0)
        result = 31 * result + (initiatedByApp?.hashCode() ?: 0)
        result = 31 * result + (initiatedBySid ?: 0)
        result = 31 * result + (inspDate?.hashCode() ?: 0)
        result = 31 * result + (inspectedBy?.hashCode() ?: 0)
        result = 31 * result + (inspectedBySid ?: 0)
        // Worked example: if only inspectionId is 5 and every other field is null, the 50 steps
        // after this one multiply it by 31 fifty times, so the result is 5 × 31^50 wrapped to 32
        // bits.
        result = 31 * result + (inspectionId ?: 0)
        result = 31 * result + (inspTemplateId ?: 0)
        result = 31 * result + (inspTemplateName?.hashCode() ?: 0)

        // Coordinates hash by exact bit pattern, so values that differ only in the last decimal
        // place produce different hashes.
        result = 31 * result + (inspX?.hashCode() ?: 0)
        result = 31 * result + (inspY?.hashCode() ?: 0)
        result = 31 * result + (inspZ?.hashCode() ?: 0)
        result = 31 * result + (isClosed?.hashCode() ?: 0)
        result = 31 * result + (level_Id?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (mapPage?.hashCode() ?: 0)
        result = 31 * result + (metadata?.hashCode() ?: 0)
        result = 31 * result + (observationSum?.hashCode() ?: 0)
        result = 31 * result + (parentInspId ?: 0)
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + (prjFinishDate?.hashCode() ?: 0)
        result = 31 * result + (prjStartDate?.hashCode() ?: 0)
        result = 31 * result + (projectPhaseId ?: 0)
        result = 31 * result + (projectSid ?: 0)
        result = 31 * result + (repairsMade?.hashCode() ?: 0)
        result = 31 * result + (requestId ?: 0)
        result = 31 * result + (resolution?.hashCode() ?: 0)
        result = 31 * result + (shop?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (streetName?.hashCode() ?: 0)
        result = 31 * result + (submitTo?.hashCode() ?: 0)
        result = 31 * result + (submitToEmployeeSid ?: 0)
        result = 31 * result + (submitToName?.hashCode() ?: 0)
        result = 31 * result + (submitToSid ?: 0)
        result = 31 * result + (tileNo?.hashCode() ?: 0)
        result = 31 * result + (updateMap?.hashCode() ?: 0)
        result = 31 * result + (workOrderId?.hashCode() ?: 0)
        // The order of these steps determines the final value; moving any line changes the hash of
        // every non-trivial instance, which matters if hashes are stored or compared across runs.
        result = 31 * result + (date1?.hashCode() ?: 0)
        result = 31 * result + (date2?.hashCode() ?: 0)
        result = 31 * result + (date3?.hashCode() ?: 0)
        result = 31 * result + (date4?.hashCode() ?: 0)
        result = 31 * result + (date5?.hashCode() ?: 0)

        // The numbered num and text groups are hashed in index order, each weighted by its
        // position in the chain.
        result = 31 * result + (num1?.hashCode() ?: 0)
        result = 31 * result + (num2?.hashCode() ?: 0)
        result = 31 * result + (num3?.hashCode() ?: 0)
        result = 31 * result + (num4?.hashCode() ?: 0)
        result = 31 * result + (num5?.hashCode() ?: 0)

        result = 31 * result + (text1?.hashCode() ?: 0)
        result = 31 * result + (text2?.hashCode() ?: 0)
        result = 31 * result + (text3?.hashCode() ?: 0)
        result = 31 * result + (text4?.hashCode() ?: 0)
        result = 31 * result + (text5?.hashCode() ?: 0)
        result = 31 * result + (text6?.hashCode() ?: 0)
        result = 31 * result + (text7?.hashCode() ?: 0)
        result = 31 * result + (text8?.hashCode() ?: 0)
        result = 31 * result + (text9?.hashCode() ?: 0)
        result = 31 * result + (text10?.hashCode() ?: 0)
        // The result can be any Int, including negative values, because of overflow wrapping
        // during the multiplications.
        return result
    }
}
