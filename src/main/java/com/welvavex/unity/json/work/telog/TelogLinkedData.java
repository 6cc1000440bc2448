/*
 * Gathers fourteen collections of linked models, one TelogLinkedRelations per model kind, each
 * typed by the model it holds. Each collection is read and replaced as a whole object; nothing
 * here checks, copies or merges its contents. A collection that was never set stays null, so
 * callers must check before reading it.
 */
package com.welvavex.unity.json.work.telog;

import com.welvavex.unity.ws.telog.MeasurementModel;
import com.welvavex.unity.ws.telog.MeasurementType;
import com.welvavex.unity.ws.telog.MeasurementUnit;
import com.welvavex.unity.ws.telog.TelogBattery;
import com.welvavex.unity.ws.telog.TelogChannel;
import com.welvavex.unity.ws.telog.TelogChannelConfig;
import com.welvavex.unity.ws.telog.TelogSensor;
import com.welvavex.unity.ws.telog.TelogSensorPort;

public class TelogLinkedData
{
    /**
     * Field names are all lower case, and each accessor capitalises only the first letter, as in
     * getActiverecorderassignments for activerecorderassignments; keep the accessor names in step
     * with any field rename.
     */
    private TelogLinkedRelations<TelogActiveRecorderAssignments> activerecorderassignments;
    private TelogLinkedRelations<TelogBattery> batteries;
    private TelogLinkedRelations<TelogChannel> channels;
    /**
     * configoptions is typed by TelogChannelConfig, so its name does not match its model type.
     */
    private TelogLinkedRelations<TelogChannelConfig> configoptions;
    private TelogLinkedRelations<TelogGroup> groups;
    /**
     * measurements holds MeasurementModel entries, while measurementtypes and units hold
     * MeasurementType and MeasurementUnit; all three model types come from the ws.telog package
     * rather than this one, as do batteries, channels, configoptions, sensorports and sensors.
     */
    private TelogLinkedRelations<MeasurementModel> measurements;
    private TelogLinkedRelations<MeasurementType> measurementtypes;
    private TelogLinkedRelations<TelogRecorder> recorders;
    private TelogLinkedRelations<TelogSensorPort> sensorports;
    private TelogLinkedRelations<TelogSensor> sensors;
    private TelogLinkedRelations<TelogSettings> settings;
    private TelogLinkedRelations<TelogSite> sites;
    private TelogLinkedRelations<TelogSiteType> sitetypes;
    private TelogLinkedRelations<MeasurementUnit> units;

    /**
     * Each getter returns the stored reference itself, so changes a caller makes to the returned
     * relations object also show through this one.
     */
    public TelogLinkedRelations<TelogActiveRecorderAssignments> getActiverecorderassignments() { return activerecorderassignments; }
    public TelogLinkedRelations<TelogBattery> getBatteries() { return batteries; }
    public TelogLinkedRelations<TelogChannel> getChannels() { return channels; }
    public TelogLinkedRelations<TelogChannelConfig> getConfigoptions() { return configoptions; }
    public TelogLinkedRelations<TelogGroup> getGroups() { return groups; }
    public TelogLinkedRelations<MeasurementModel> getMeasurements() { return measurements; }
    public TelogLinkedRelations<MeasurementType> getMeasurementtypes() { return measurementtypes; }
    public TelogLinkedRelations<TelogRecorder> getRecorders() { return recorders; }
    public TelogLinkedRelations<TelogSensorPort> getSensorports() { return sensorports; }
    public TelogLinkedRelations<TelogSensor> getSensors() { return sensors; }
    public TelogLinkedRelations<TelogSettings> getSettings() { return settings; }
    public TelogLinkedRelations<TelogSite> getSites() { return sites; }
    public TelogLinkedRelations<TelogSiteType> getSitetypes() { return sitetypes; }
    public TelogLinkedRelations<MeasurementUnit> getUnits() { return units; }

    /**
     * Eight setters return this for chaining; setChannels, setConfigoptions, setSensorports,
     * setSensors, setSettings and setUnits return nothing, so a chain must stop before any of
     * them.
     */
    public TelogLinkedData setActiverecorderassignments(TelogLinkedRelations<TelogActiveRecorderAssignments> activerecorderassignments) { this.activerecorderassignments = activerecorderassignments; return this; }
    public TelogLinkedData setBatteries(TelogLinkedRelations<TelogBattery> batteries) { this.batteries = batteries; return this; }
    public void setChannels(TelogLinkedRelations<TelogChannel> channels) { this.channels = channels; }
    public void setConfigoptions(TelogLinkedRelations<TelogChannelConfig> configoptions) { this.configoptions = configoptions; }
    public TelogLinkedData setGroups(TelogLinkedRelations<TelogGroup> groups) { this.groups = groups; return this; }
    public TelogLinkedData setMeasurements(TelogLinkedRelations<MeasurementModel> measurements) { this.measurements = measurements; return this; }
    public TelogLinkedData setMeasurementtypes(TelogLinkedRelations<MeasurementType> measurementtypes) { this.measurementtypes = measurementtypes; return this; }
    public TelogLinkedData setRecorders(TelogLinkedRelations<TelogRecorder> recorders) { this.recorders = recorders; return this; }
    public void setSensorports(TelogLinkedRelations<TelogSensorPort> sensorports) { this.sensorports = sensorports; }
    /**
     * The parameter is named relations but the value is stored in the sensors field.
     */
    public void setSensors(TelogLinkedRelations<TelogSensor> relations) { this.sensors = relations; }
    public void setSettings(TelogLinkedRelations<TelogSettings> settings) { this.settings = settings; }
    public TelogLinkedData setSites(TelogLinkedRelations<TelogSite> sites) { this.sites = sites; return this; }
    public TelogLinkedData setSitetypes(TelogLinkedRelations<TelogSiteType> sitetypes) { this.sitetypes = sitetypes; return this; }
    public void setUnits(TelogLinkedRelations<MeasurementUnit> units) { this.units = units; }

}
