package com.welvavex.jtddtransformation;

import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.gnss.TectonicPlate;
import com.welvavex.jtddtransformation.wrapped.CoordinateTransformationProxy;
import com.welvavex.jtddtransformation.wrapped.KinematicDatumProxy;
import com.welvavex.jtddtransformation.wrapped.KinematicDatumPtrVector;
import com.welvavex.jtddtransformation.wrapped.ReferenceFrameDefinitionProxy;
import com.welvavex.jtddtransformation.wrapped.RefrenceFrameEpochProxy;
import com.welvavex.jtddtransformation.wrapped.TDDTCoordinatesProxy;
import com.welvavex.jtddtransformation.wrapped.TDDTectonicPlateVector;
import com.welvavex.jtddtransformation.wrapped.TDDTransformationErrorProxy;
import com.welvavex.jtddtransformation.wrapped.TransformationParametersProxy;
import com.welvavex.jtddtransformation.wrapped.TransformationResultProxy;

import java.util.ArrayList;
import java.util.List;

/**
 *Use this class to transform coordinates between two reference systems and to get
 *information about transformation database, reference systems and coordinate
 *system database.
 */
public class CoordinateTransformation {
    // Maps between enum type and type from the wrapped Java project
    private static MappingTable<RefrenceFrameEpoch, RefrenceFrameEpochProxy> referenceFrameMap =
        new MappingTable<RefrenceFrameEpoch, RefrenceFrameEpochProxy>() {
            // fill() pairs each public epoch constant with its proxy constant one-to-one.
            // createProxyReferenceFrameDef reads this table in the key-to-value direction, so a
            // constant missing here cannot be sent to the proxy.
            @Override
            public void fill() {
                add(RefrenceFrameEpoch.Current, RefrenceFrameEpochProxy.RFE_Current);
                add(RefrenceFrameEpoch.Reference, RefrenceFrameEpochProxy.RFE_Reference);
                add(RefrenceFrameEpoch.UserInput, RefrenceFrameEpochProxy.RFE_UserInput);
            }
        };

    private static MappingTable<TDDTransformationError, TDDTransformationErrorProxy>
        tddTransformationErrorMap = new MappingTable<TDDTransformationError, TDDTransformationErrorProxy>() {
            // transform reads this table only in the value-to-key direction. Every error code the
            // proxy can report needs an entry here, or it cannot be turned into a public
            // TDDTransformationError.
            @Override
            public void fill() {
                add(TDDTransformationError.CreateTransformer,
                    TDDTransformationErrorProxy.TDDTransformationError_CreateTransformer);
                add(TDDTransformationError.Success, TDDTransformationErrorProxy.TDDTransformationError_Success);
                add(TDDTransformationError.TDTD, TDDTransformationErrorProxy.TDDTransformationError_TDTD);
                add(TDDTransformationError.TransformError,
                    TDDTransformationErrorProxy.TDDTransformationError_TransformError);
                add(TDDTransformationError.UnknownSourceframe,
                    TDDTransformationErrorProxy.TDDTransformationError_UnknownSourceframe);
                add(TDDTransformationError.UnknownTargetframe,
                    TDDTransformationErrorProxy.TDDTransformationError_UnknownTargetframe);
                add(TDDTransformationError.Empty, TDDTransformationErrorProxy.TDDTransformationError_Empty);
            }
        };

    /**
     * Set once in the constructor and never replaced; every public method delegates to this proxy.
     */
    private CoordinateTransformationProxy coordinateTransformationProxy;


    /**
     * Instantiates CoordinateTransformation object.
     * @param transformationDatabaseFile Path to tdd script file.
     * @param parameterFile Path to tdp script file.
     * @param coordinateSystemDatabaseFile Path to csd script file.
     ** */
    public CoordinateTransformation(String transformationDatabaseFile, String parameterFile, String coordinateSystemDatabaseFile) {
        // The three paths are handed on unchanged; this class does no null or existence check on
        // them.
        coordinateTransformationProxy = new CoordinateTransformationProxy(transformationDatabaseFile, parameterFile, coordinateSystemDatabaseFile);
    }

    /**
     * Copies system ID, reference-epoch kind and epoch into a new proxy object, translating the
     * kind through referenceFrameMap. A null definition throws NullPointerException here, before
     * the proxy is called.
     */
    private static ReferenceFrameDefinitionProxy createProxyReferenceFrameDef(ReferenceFrameDefinition referenceFrameDefinition) {
        ReferenceFrameDefinitionProxy proxyReference = new ReferenceFrameDefinitionProxy();
        proxyReference.setSystemId(referenceFrameDefinition.getSystemId());
        proxyReference.setReferenceEpoch(referenceFrameMap.mapKeyToValue(referenceFrameDefinition.getReferenceEpoch()));
        proxyReference.setEpoch(referenceFrameDefinition.getEpoch());
        return proxyReference;
    }

    /**
     * Gets the version of the coordinate system database.
     */
    public String getCoordinateSystemDatabaseVersion() {
        return coordinateTransformationProxy.getCoordinateSystemDatabaseVersion();
    }

    /**
     * Gets available datums in csd script file.
     */
    public List<KinematicDatum> getDatumList() {
        // A new list is built on each call and is empty when the proxy vector has no entries. Each
        // element copies name, system ID, EPSG ID and ISO ID from the proxy datum.
        List<KinematicDatum> kinematicDatumList = new ArrayList<KinematicDatum>();

        KinematicDatumPtrVector datumTypes = coordinateTransformationProxy.getDatumList();
        for(int datumTypeIndex = 0; datumTypeIndex < datumTypes.size(); datumTypeIndex++) {
            KinematicDatumProxy kinematicDatumProxy = datumTypes.get(datumTypeIndex);
            KinematicDatum kinematicDatum = new KinematicDatum(kinematicDatumProxy.getName(), kinematicDatumProxy.getSystemId(), kinematicDatumProxy.getEPSGId(), kinematicDatumProxy.getISOId());
            kinematicDatumList.add(kinematicDatum);
        }

        return kinematicDatumList;
    }

    /**
     * Gets the geoid undulation model name.
     */
    public String getGeoidModelName() {
        return coordinateTransformationProxy.getGeoidModelName();
    }

    /**
     * Gets the ISO ID of a reference frame.
     * @param globalEPSGId EPSG ID of a reference frame
     */
    public int getISOId(int globalEPSGId) {
        return coordinateTransformationProxy.getISOId(globalEPSGId);
    }

    /**
     * Gets the magnitude of the Reference Epoch of the specified reference system.
     * @param systemId the system ID of the reference frame.
     */
    public double getReferenceFrameEpoch(int systemId) {
        return coordinateTransformationProxy.getReferenceEpoch(systemId);
    }

    /**
     * Gets the reference frame ID of a reference frame.
     * @param globalEPSGId EPSG ID of a reference frame.
     */
    public int getReferenceFrameIDFromGlobalEpsgId(int globalEPSGId) {
        return coordinateTransformationProxy.getReferenceFrameIDFromGlobalEpsgId(globalEPSGId);
    }

    /**
     * Gets the reference frame ID of a reference frame: the system ID of the datum with that ISO
     * ID in the datum list, or 0 when none has it.
     * @param isoId ISO ID of a reference frame.
     */
    public int getReferenceFrameIDFromISOId(int isoId) {
        for (KinematicDatum datum : getDatumList()) {
            if (datum.getISOId() == isoId) {
                return datum.getSystemId();
            }
        }
        return 0;
    }

    /**
     * Gets the reference frame ID of a reference frame.
     * @param referenceFrameName Name of the reference frame.
     ** */
    public int getReferenceFrameIdFromName(String referenceFrameName) {
        return coordinateTransformationProxy.getReferenceFrameIdFromName(referenceFrameName);
    }

    /**
     * Gets the name of the specified reference system.
     * @param systemId System ID associated with the reference system.
     */
    public String getReferenceFrameName(int systemId) {
        return coordinateTransformationProxy.getReferenceFrameNameFromSystemId(systemId);
    }

    /**
      *Returns the name of the specified reference frame.
      */
    public String getReferenceName(int systemId) {
        // Makes the same proxy call as getReferenceFrameName.
        return coordinateTransformationProxy.getReferenceFrameNameFromSystemId(systemId);
    }

    /**
    * Gets the EPSG ID of a target reference frame.
    * @param systemId The system ID of target reference frame.
    **/
    public int getTargetGlobalEpsgId(int systemId) {
        return coordinateTransformationProxy.getGlobalEpsgId(systemId);
    }

    /**
      *Returns the tectonic plate of the specified coordinate.
      */
    public TectonicPlate getTectonicPlate(Coordinates c, String epoch) {
        // The epoch string is passed through as given, and the plate returned by the proxy is
        // mapped back to the public enum through TectonicPlateMap.
        return TectonicPlateMap.Map.mapValueToKey(coordinateTransformationProxy.getTectonicPlate(new TDDTCoordinatesProxy(c.getLatitude(), c.getLongitude(), c.getHeight()), epoch));
    }

    /**
      *Returns the neighbouring tectonic plates of the specified coordinate.
      */
    public List<TectonicPlate> getTectonicPlateNeighbours(Coordinates c) {
        // Plates keep the order of the proxy vector; an empty vector gives an empty list.
        List<TectonicPlate> tectonicPlates = new ArrayList<TectonicPlate>();
        TDDTectonicPlateVector neighbours =
            coordinateTransformationProxy.getTectonicPlateNeighbours(new TDDTCoordinatesProxy(c.getLatitude(),
                                                                                              c.getLongitude(),
                                                                                              c.getHeight()));
        for (int i = 0; i < neighbours.size(); i++) {
            tectonicPlates.add(TectonicPlateMap.Map.mapValueToKey(neighbours.get(i)));
        }
        return tectonicPlates;
    }

    /**
      *Returns time dependent database version.
      */
    public String getTimeDependentTransformationDatabaseVersion() {
        return coordinateTransformationProxy.getTimeDependentTransformationDatabaseVersion();
    }

    /**
      *Returns version of CoordinateTransformation.
      */
    public String getVersion() {
        return coordinateTransformationProxy.getVersion();
    }

    /**
      *Initializes the time dependent transformation.
      */
    public TransformationParameters initializeTimeDependentTransformation(double sourceEpoch, double targetEpoch) {
        TransformationParametersProxy transformationParametersProxy = coordinateTransformationProxy.initializeTimeDependentTransformation(sourceEpoch, targetEpoch);
        // A null from the proxy is returned as null, so callers must check before reading the
        // parameters.
        if(transformationParametersProxy == null)
            return null;
        TransformationParameters transformationParameters = new TransformationParameters();
        // A reference frame ID of 0 marks an unset frame. The block is then skipped, so that part
        // keeps the values TransformationParameters gives it on construction. The target and
        // sourceGlobal blocks below follow the same rule.
        if (transformationParametersProxy.getSource().getReferenceFrameId() != 0) {
            transformationParameters.source.referenceFrameId = transformationParametersProxy.getSource().getReferenceFrameId();
            transformationParameters.source.referenceFrameName = transformationParametersProxy.getSource().getReferenceFrameName();
            transformationParameters.source.referenceGlobalEpsgId = transformationParametersProxy.getSource().getReferenceGlobalEpsgId();
            transformationParameters.source.referenceISOId = transformationParametersProxy.getSource().getReferenceISOId();
            transformationParameters.source.referenceEpoch = transformationParametersProxy.getSource().getReferenceEpoch();
        }
        if (transformationParametersProxy.getTarget().getReferenceFrameId() != 0) {
            transformationParameters.target.referenceFrameId = transformationParametersProxy.getTarget().getReferenceFrameId();
            transformationParameters.target.referenceFrameName = transformationParametersProxy.getTarget().getReferenceFrameName();
            transformationParameters.target.referenceGlobalEpsgId = transformationParametersProxy.getTarget().getReferenceGlobalEpsgId();
            transformationParameters.target.referenceISOId = transformationParametersProxy.getTarget().getReferenceISOId();
            transformationParameters.target.referenceEpoch = transformationParametersProxy.getTarget().getReferenceEpoch();
        }
        if (transformationParametersProxy.getSourceGlobal().getReferenceFrameId() != 0) {
            transformationParameters.sourceGlobal.referenceFrameId = transformationParametersProxy.getSourceGlobal().getReferenceFrameId();
            transformationParameters.sourceGlobal.referenceFrameName = transformationParametersProxy.getSourceGlobal().getReferenceFrameName();
            transformationParameters.sourceGlobal.referenceGlobalEpsgId = transformationParametersProxy.getSourceGlobal().getReferenceGlobalEpsgId();
            transformationParameters.sourceGlobal.referenceISOId = transformationParametersProxy.getSourceGlobal().getReferenceISOId();
            transformationParameters.sourceGlobal.referenceEpoch = transformationParametersProxy.getSourceGlobal().getReferenceEpoch();
        }

        // The tectonic plate is copied whether or not any of the frames above were set.
        transformationParameters.tectonicPlate = TectonicPlateMap.Map.mapValueToKey(transformationParametersProxy.getTectonicPlate());
        return transformationParameters;
    }

    /**
      *Returns true if the geoid model is based on WGS84.
      */
    public boolean isGeoidModelWGS84Based() {
        return coordinateTransformationProxy.isGeoidModelWGS84Based();
    }

    /**
      *Sets the geoid grid used to provide geoid undulation.
      */
    public boolean setGeoid(String geoidGrid) {
        return coordinateTransformationProxy.setGeoid(geoidGrid);
    }

    /**
      *Sets source and target reference frame. Call before transform.
      */
    public void setSourceAndTargetReferenceFrames(ReferenceFrameDefinition sourceRF, ReferenceFrameDefinition targetRF, TectonicPlate tectonicPlate) {
        // Both definitions are converted before the proxy is called, so a null source or target
        // fails here and no frames are passed on.
        ReferenceFrameDefinitionProxy sourceRFProxy = createProxyReferenceFrameDef(sourceRF);
        ReferenceFrameDefinitionProxy targetRFProxy = createProxyReferenceFrameDef(targetRF);
        coordinateTransformationProxy.setSourceAndTargetReferenceFrames(sourceRFProxy, targetRFProxy, TectonicPlateMap.Map.mapKeyToValue(tectonicPlate));
    }

    /**
     * Transforms the given coordinates from source to target reference frame.
     * @param inputCoordinates Coordinates to be transformed.
     * @param referenceFrameDefinition Reference frame definition of coordinates which are needing transformation.
     ** */
    public TransformationResult transform(Coordinates inputCoordinates,
                                          ReferenceFrameDefinition referenceFrameDefinition,
                                          long tsUtcMs) {
        TDDTCoordinatesProxy inputCoordinatesProxy =
            new TDDTCoordinatesProxy(inputCoordinates.getLatitude(), inputCoordinates.getLongitude(),
                                     inputCoordinates.getHeight());
        // The frame definition is converted again on every call, and tsUtcMs is passed on
        // unchanged.
        TransformationResultProxy transformationResultProxy =
            coordinateTransformationProxy.transform(inputCoordinatesProxy,
                                                    createProxyReferenceFrameDef(referenceFrameDefinition),
                                                    tsUtcMs);
        TransformationResult transformationResult = new TransformationResult();

        transformationResult.setHasTransformedCoordinates(transformationResultProxy.getHasTransformedCoordinates());
        // Coordinates are copied only when the proxy flags them. Otherwise getCoordinates on the
        // result stays null.
        if (transformationResult.hasTransformedCoordinates()) {
            Coordinates coordinates =
                new Coordinates(transformationResultProxy.getCoordinates().getLatitude(),
                                transformationResultProxy.getCoordinates().getLongitude(),
                                transformationResultProxy.getCoordinates().getHeight());

            transformationResult.setCoordinates(coordinates);
        }

        transformationResult.setHasReferenceSystem(transformationResultProxy.getHasSourceReferenceFrame());
        if (transformationResult.hasReferenceSystem()) {
            transformationResult.setEpoch(transformationResultProxy.getTargetReferenceEpoch());
        }

        transformationResult.setHasSourceReference(transformationResultProxy.getHasSourceReferenceFrame());
        // The source epoch is copied only when the flag is set; otherwise it reads 0.0.
        if (transformationResult.hasSourceReference()) {
            transformationResult.setSourceReferenceFrameEpoch(transformationResultProxy.getSourceReferenceEpoch());
        }

        transformationResult.setHasGeoidUndulation(transformationResultProxy.getHasGeoidUndulation());
        // The undulation is copied only when flagged; otherwise it stays 0.0, which looks like a
        // real value.
        if (transformationResult.hasGeoidUndulation()) {
            transformationResult.setGeoidUndulation(transformationResultProxy.getGeoidUndulation());
        }

        // The error is set on every call, Success included, so callers can test it even when no
        // has-flag is true.
        transformationResult.setError(tddTransformationErrorMap.mapValueToKey(transformationResultProxy.getError()));

        return transformationResult;
    }
}
