package com.welvavex.unity.heatmap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.model.common.AbstractModel;

import java.util.Date;

/**
 * Base class for model of alarms sent by the External integrations
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Alarm extends AbstractModel {

    /**
     * New alarms start active, and Jackson builds them through this constructor, so the flag stays
     * true unless the payload or a setter changes it.
     */
    public Alarm() {
        super();
        active = true;
    }

    /**
     * @return the certainty
     */
    public AlarmCertainty getCertainty() {
        return certainty;
    }

    /**
     * @return the creationTime
     */
    public Date getCreationTime() {
        // Returns the stored Date itself, so a caller that mutates it changes this alarm; the same
        // holds for the start and end times.
        return creationTime;
    }

    /**
     * @return the endTime
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * @return the externalAssetId
     */
    public String getExternalAssetId() {
        return externalAssetId;
    }

    /**
     * @return the externalId
     */
    public String getExternalId() {
        return externalId;
    }

    /**
     * @return the externalMeasurementTypeId
     */
    public String getExternalMeasurementTypeId() {
        return externalMeasurementTypeId;
    }

    /**
     * @return the externalMeasurementTypeName
     */
    public String getExternalMeasurementTypeName() {
        return externalMeasurementTypeName;
    }

    /**
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @return the measurement
     */
    public String getMeasurement() {
        return measurement;
    }

    /**
     * @return the note
     */
    public String getNote() {
        return note;
    }

    /**
     * @return the originatingSystem
     */
    public IntegrationSystem getOriginatingSystem() {
        return originatingSystem;
    }

    /**
     * @return the priority
     */
    public AlarmPriority getPriority() {
        return priority;
    }

    /**
     * @return the sourceFeature
     */
    public String getSourceFeature() {
        return sourceFeature;
    }

    /**
     * @return the startTime
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * @return the status
     */
    public AlarmStatus getStatus() {
        return status;
    }

    /**
     * @return the type
     */
    public AlarmType getType() {
        return type;
    }

    /**
     * @return the userAcknowledged
     */
    public boolean isUserAcknowledged() {
        // Primitive flag, so an alarm whose payload omits it reads as not acknowledged rather than
        // unknown.
        return userAcknowledged;
    }

    /**
     * @param certainty
     *            the certainty to set
     */
    public void setCertainty(AlarmCertainty certainty) {
        this.certainty = certainty;
    }

    /**
     * @param creationTime
     *            the creationTime to set
     */
    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * @param endTime
     *            the endTime to set
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * @param externalAssetId
     *            the externalAssetId to set
     */
    public void setExternalAssetId(String externalAssetId) {
        this.externalAssetId = externalAssetId;
    }

    /**
     * @param externalId
     *            the externalId to set
     */
    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    /**
     * @param externalMeasurementTypeId
     *            the externalMeasurementTypeId to set
     */
    public void setExternalMeasurementTypeId(
            String externalMeasurementTypeId) {
        this.externalMeasurementTypeId = externalMeasurementTypeId;
    }

    /**
     * @param externalMeasurementTypeName
     *            the externalMeasurementTypeName to set
     */
    public void setExternalMeasurementTypeName(
            String externalMeasurementTypeName) {
        this.externalMeasurementTypeName = externalMeasurementTypeName;
    }

    /**
     * @param location
     *            the location to set
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @param measurement
     *            the measurement to set
     */
    public void setMeasurement(String measurement) {
        this.measurement = measurement;
    }

    /**
     * @param note
     *            the note to set
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @param originatingSystem
     *            the originatingSystem to set
     */
    public void setOriginatingSystem(IntegrationSystem originatingSystem) {
        this.originatingSystem = originatingSystem;
    }

    /**
     * @param priority
     *            the priority to set
     */
    public void setPriority(AlarmPriority priority) {
        this.priority = priority;
    }

    /**
     * @param sourceFeature
     *            the sourceFeature to set
     */
    public void setSourceFeature(String sourceFeature) {
        this.sourceFeature = sourceFeature;
    }

    /**
     * @param startTime
     *            the startTime to set
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(AlarmStatus status) {
        this.status = status;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(AlarmType type) {
        this.type = type;
    }

    /**
     * @param userAcknowledged
     *            the userAcknowledged to set
     */
    public void setUserAcknowledged(boolean userAcknowledged) {
        this.userAcknowledged = userAcknowledged;
    }

    /**
     * Any reference field may be null when the source omits it; unknown JSON properties are
     * skipped by the class annotation instead of failing the read.
     */
    protected AlarmCertainty certainty;

    protected Date creationTime;

    /**
     * Nothing here checks that endTime falls after startTime or that creationTime comes first.
     */
    protected Date endTime;

    protected String externalAssetId;

    protected String externalId;

    protected String externalMeasurementTypeId;

    protected String externalMeasurementTypeName;

    /**
     * Private while the other fields are protected, so subclasses must use getLocation and
     * setLocation. PressureAlarm keeps its locations map separately from this string.
     */
    private String location;

    /**
     * Kept as plain text; no parsing, range check or unit handling happens in this class.
     */
    protected String measurement;

    protected String note;

    /**
     * The type, status, priority and certainty fields hold model objects rather than enum
     * constants, so comparing them means comparing those objects, not names.
     */
    protected IntegrationSystem originatingSystem;

    protected AlarmPriority priority;

    protected String sourceFeature;

    protected Date startTime;

    protected AlarmStatus status;

    protected AlarmType type;

    protected boolean userAcknowledged;

    protected boolean active;

    /**
     * @return whether the alarm is active
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @param active
     *            the active flag to set
     */
    public void setActive(boolean active) {
        this.active = active;
    }
}
