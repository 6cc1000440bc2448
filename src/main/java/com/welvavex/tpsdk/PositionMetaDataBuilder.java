/*
 * Builds one position metadata record from a GNSS observation container in the constructor and
 * records the receiver's RTK error status. The constructor creates the record, tags its source,
 * applies a recent external tilt event, fills the ground and tilt fields, and then copies each
 * observation type the container holds. Observation types that are missing leave their fields
 * untouched. Angles and positions arrive in radians and are stored in degrees; toCoordinates
 * converts back the other way. Callers read the results through the two getters after
 * construction, and the record is never rebuilt.
 */
package com.welvavex.tpsdk;

import com.welvavex.common.location.PositionMetaDataParser;
import com.welvavex.common.location.PositioningConfigUtils;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.model.location.PositioningConfig;
import com.welvavex.common.model.location.TiltEvent;
import com.welvavex.common.util.AppLog;

import java.util.Date;

import welvavex.jssi.interfaces.gnss.Coordinates;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationContainer;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationType;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationTypeGeneric;
import welvavex.jssi.interfaces.gnss.positioning.ICoordinateObservation;
import welvavex.jssi.interfaces.gnss.positioning.IDilutionOfPrecisionObservation;
import welvavex.jssi.interfaces.gnss.positioning.IExtendedDilutionOfPrecisionObservation;
import welvavex.jssi.interfaces.gnss.positioning.IGroundCoordinateObservation;
import welvavex.jssi.interfaces.gnss.positioning.IPrecisionObservation;
import welvavex.jssi.interfaces.gnss.positioning.IReferenceSystemObservation;
import welvavex.jssi.interfaces.gnss.positioning.ITiltObservation;
import welvavex.jssi.interfaces.gnss.positioning.ITiltPrecisionObservation;
import welvavex.jssi.interfaces.gnss.positioning.IVelocityObservation;
import welvavex.jssi.interfaces.gnss.positioning.RTKErrorStatus;
import welvavex.jssi.interfaces.gnss.positioning.SolutionType;

public class PositionMetaDataBuilder {

    private final BasePositionMetaData positionMetaData;

    /**
     * Stays RadioLinkDown unless the container carries an RTK status observation.
     */
    private RTKErrorStatus rtkErrorStatus = RTKErrorStatus.RadioLinkDown;

    public PositionMetaDataBuilder(PositioningConfig config, GNSSObservationContainer container, String model, TiltEvent tilt) {
        BasePositionMetaData metaData = PositionMetaDataParser.getInstance().newPositionMetaData();
        metaData.setSource("Android_External_" + BasePositionMetaData.getModel(model));
        
        // Apply the tilt event only if it is less than a second old
        if (tilt != null && (new Date().getTime() - tilt.getDate().getTime()) < 1000) {
            // The separate X and Y values and the combined tilt are all taken from the same event.
            metaData.setTiltX(tilt.getX());
            metaData.setTiltY(tilt.getY());
            metaData.setTilt(tilt.getX(), tilt.getY());
        }

        // Ground, tilt and their precisions are filled before the main coordinate block and do not
        // depend on it.
        populateGroundAndTilt(metaData, container);

        if (container.hasObservation(GNSSObservationType.Coordinate)) {
            ICoordinateObservation coordinatesObservation = container.getObservation(GNSSObservationType.Coordinate);
            Coordinates coordinates;
            // The assignment inside the condition skips both a null observation and null
            // coordinates; in either case X, Y and HAE are left unset and no geoid separation is
            // applied.
            if (coordinatesObservation != null && (coordinates = coordinatesObservation.getCoordinates()) != null) {

                // Convert radian values to degrees to store in PositionMetaData
                double x = Math.toDegrees(coordinates.getLongitude());
                double y = Math.toDegrees(coordinates.getLatitude());
                // The working and raw positions get the same degree values here.
                metaData.setX(x);
                metaData.setY(y);
                metaData.setRawX(x);
                metaData.setRawY(y);

                // A null config or a NaN override both take the else branch. Example: a reported
                // height of 102.0 with an override of 2.0 stores an HAE of 100.0 and an antenna
                // height of 2.0.
                if (config != null && !Double.isNaN(config.getOverriddenAntennaHeight())) {
                    // HAE minus the overridden antenna height
                    metaData.setHae(coordinates.getHeight() - config.getOverriddenAntennaHeight());
                    metaData.setAntennaHeight(config.getOverriddenAntennaHeight());
                } else {
                    metaData.setHae(coordinates.getHeight());
                }

                // Runs after HAE is set. The separation is looked up with Y (latitude) first and
                // then X (longitude), both in degrees.
                metaData.applyGeoidSeparation(PositioningConfigUtils.getInstance().getGeoidSeparation(metaData.getY(), metaData.getX()), PositioningConfigUtils.getInstance().getGeoidGridName());
            }
        }

        if (container.hasObservation(GNSSObservationType.Precision)) {
            IPrecisionObservation precisionObservation = container.getObservation(GNSSObservationType.Precision);
            // The precision values are copied without conversion; a present observation is assumed
            // to be non-null here.
            metaData.setHorizontalAccuracy(precisionObservation.getHorizontalPrecision());
            metaData.setVerticalAccuracy(precisionObservation.getVerticalPrecision());
        }

        // Fix Type
        if (container.hasObservation(GNSSObservationType.SolutionType)) {
            // The solution type goes through toFixType, and config, which may be null, is passed
            // on with the result.
            String fixType = toFixType(container.getObservation(GNSSObservationType.SolutionType).getSolutionType());
            metaData.setFixType(config, fixType);
        }

        if (container.hasObservation(GNSSObservationType.Satellites)) {
            int satellites = container.getObservation(GNSSObservationType.Satellites).getNumberOfSatellites();
            metaData.setSatellites(satellites);
        }

        // Extended Dilution of Precision over Dilution of Precision
        if (container.hasObservation(GNSSObservationType.ExtendedDilutionOfPrecision)) {
            // The extended values take priority; the plain dilution observation is read only when
            // the extended one is absent.
            IExtendedDilutionOfPrecisionObservation dop = container.getObservation(GNSSObservationType.ExtendedDilutionOfPrecision);
            metaData.setHdop(dop.getHDOP());
            metaData.setPdop(dop.getPDOP());
            metaData.setVdop(dop.getVDOP());
        } else if (container.hasObservation(GNSSObservationType.DilutionOfPrecision)) {
            IDilutionOfPrecisionObservation dop = container.getObservation(GNSSObservationType.DilutionOfPrecision);
            metaData.setHdop(dop.getHDOP());
            metaData.setPdop(dop.getPDOP());
            metaData.setVdop(dop.getVDOP());
        }

        // Date and time from GPS
        if (container.hasObservation(GNSSObservationType.GPSTime)) {
            metaData.setDateTime(container.getObservation(GNSSObservationType.GPSTime).getGpsTime());
        }

        // Velocity (Bearing and Speed)
        if (container.hasObservation(GNSSObservationType.Velocity)) {
            IVelocityObservation velocity = container.getObservation(GNSSObservationType.Velocity);

            // heading values is in radians
            metaData.setBearing(Math.toDegrees(velocity.getHeading()));

            // Get the horizontal and vertical speed
            double horizontal = velocity.getHorizontal();
            double vertical = velocity.getVertical();

            // Speed is the magnitude of the vector containing (horizontal, vertical)
            double speedSquared = (Math.pow(Math.abs(horizontal), 2)) + (Math.pow(Math.abs(vertical), 2));

            // Set the speed value
            double speed = 0;
            // When both components are zero, no speed is stored and the record keeps its prior
            // value, but the bearing above is still set.
            if (speedSquared > 0) {

                // Since speedSquared is greater than zero, speed can be determined by taking the square root the squared value
                speed = Math.sqrt(speedSquared);
                metaData.setSpeed(speed);
            }
        }

        // Correction Age
        if (container.hasObservation(GNSSObservationType.CorrectionAge)) {

            // Correction age in milliseconds to store in PositionMetaData
            long correctionAge = (long) container.getObservation(GNSSObservationType.CorrectionAge).getAge().getTotalMilliseconds();
            // The cast truncates toward zero, so 1500.7 ms is stored as 1500.
            metaData.setCorrectionAge(correctionAge);
        }

        // Reference System
        if (container.hasObservation(GNSSObservationType.ReferenceSystem)) {
            IReferenceSystemObservation referenceSystem = container.getObservation(GNSSObservationType.ReferenceSystem);

            metaData.setEpoch(referenceSystem.getReferenceSystem().getEpoch());
            // The tectonic plate and the reference system are stored as their toString text, and
            // the epoch is stored as returned.
            metaData.setTectonicPlate(referenceSystem.getReferenceSystem().getTectonicPlate().toString());
            metaData.setReferenceSystem(referenceSystem.getReferenceSystem().toString());
        }

        // RTK Status
        if (container.hasObservation(GNSSObservationType.RTKStatus)) {
            RTKErrorStatus rtkStatus = container.getObservation(GNSSObservationType.RTKStatus).getRTKErrorStatus();
            AppLog.logVerbose("RTK Error Status: " + rtkStatus);
            metaData.setRtkStatus(rtkStatus.name());
            // Kept on the builder as well, so getRtkErrorStatus reports it; the record stores the
            // enum constant's name.
            rtkErrorStatus = rtkStatus;
        }
        
        // The final field is assigned only here, at the end; an exception thrown earlier in the
        // constructor means no builder is created.
        positionMetaData = metaData;
    }

    /**
     * Maps the receiver's solution type to a fix-type string. RTX and RTXCode share one result,
     * and so do XFill and XFillRTX. Any other constant yields "Android_Unknown_" followed by the
     * constant's text.
     */
    private String toFixType(SolutionType solutionType) {
        switch (solutionType) {
            case Autonomous:
                return BasePositionMetaData.FixType.GPS.toString();
            case HDRTK:
                return BasePositionMetaData.FixType.RTK.toString();
            case RTKFloat:
                return BasePositionMetaData.FixType.RTK_Float.toString();
            case RTKFixed:
                return BasePositionMetaData.FixType.RTK_Fixed.toString();
            case Differential:
                return BasePositionMetaData.FixType.DGPS.toString();
            case RTX:
            case RTXCode:
                return BasePositionMetaData.FixType.RTX.toString();
            case XFill:
            case XFillRTX:
                return BasePositionMetaData.FixType.XFill.toString();
            case SBAS:
                return BasePositionMetaData.FixType.SBAS.toString();
            default:
                return "Android_Unknown_" + solutionType;
        }
    }

    /**
     * Each of the four blocks runs on its own when its observation is present. Ground coordinates
     * and tilt angles are converted from radians to degrees, while the ground and tilt precisions
     * are copied as returned.
     */
    private void populateGroundAndTilt(final BasePositionMetaData metaData, final GNSSObservationContainer container) {
        // Ground Coordinate

        GNSSObservationTypeGeneric<IGroundCoordinateObservation> groundCoordinatesType = GNSSObservationType.GroundCoordinate;
        if (container.hasObservation(groundCoordinatesType)) {
            Coordinates coordinates = container.getObservation(groundCoordinatesType).getCoordinates();
            if (coordinates != null) {
                double xx = Math.toDegrees(coordinates.getLongitude());
                double yy = Math.toDegrees(coordinates.getLatitude());
                metaData.setGroundX(xx);
                metaData.setGroundY(yy);
                // The ground HAE is stored as reported, without the antenna-height override or the
                // geoid separation applied to the main position.
                metaData.setGroundHae(coordinates.getHeight());
            }
        }
        
        // Ground Precision
        
        GNSSObservationTypeGeneric<IPrecisionObservation> groundPrecisionType = GNSSObservationType.GroundPrecision;
        if (container.hasObservation(groundPrecisionType)) {
            IPrecisionObservation groundPrecision = container.getObservation(groundPrecisionType);
            metaData.setGroundHorizontalAccuracy(groundPrecision.getHorizontalPrecision());
            metaData.setGroundVerticalAccuracy(groundPrecision.getVerticalPrecision());
        }
        
        // Tilt

        GNSSObservationTypeGeneric<ITiltObservation> tiltType = GNSSObservationType.Tilt;
        if (container.hasObservation(tiltType)) {
            ITiltObservation tilt = container.getObservation(tiltType);
            metaData.setTiltPitch(Math.toDegrees(tilt.getPitch()));
            metaData.setTiltYaw(Math.toDegrees(tilt.getYaw()));
            metaData.setTiltRoll(Math.toDegrees(tilt.getRoll()));
            // The combined IMU tilt is computed only from pitch and roll in degrees; yaw is not
            // part of it.
            metaData.setTiltIMU(Math.toDegrees(tilt.getPitch()), Math.toDegrees(tilt.getRoll()));
        }

        // Tilt Precision

        GNSSObservationTypeGeneric<ITiltPrecisionObservation> tiltPrecision = GNSSObservationType.TiltPrecision;
        if (container.hasObservation(tiltPrecision)) {
            ITiltPrecisionObservation observation = container.getObservation(tiltPrecision);
            metaData.setTiltPitchPrecision(observation.getPitchPrecision());
            metaData.setTiltYawPrecision(observation.getYawPrecision());
            metaData.setTiltRollPrecision(observation.getRollPrecision());
        }
    }

    /**
     * Converts PositionMetaData into a Coordinates object.
     * PositionMetaData contains position values in degrees, but Coordinates contains position values in radians.
     *
     * @return Coordinates object in radians
     */
    public static Coordinates toCoordinates(BasePositionMetaData positionMetaData) {
        // A null HAE is logged as fatal and replaced with 0.0, so the method still returns a
        // coordinate.
        Double hae = positionMetaData.getHae();
        if (hae == null) {
            AppLog.logFatal("PositionMetaData value for hae is null.");
            hae = 0.0;
        }

        // Passes Y (latitude) first and then X (longitude), both converted from degrees to
        // radians, followed by the height.
        return new Coordinates(Math.toRadians(positionMetaData.getY()), Math.toRadians(positionMetaData.getX()), hae);
    }

    public BasePositionMetaData getPositionMetaData() {
        return positionMetaData;
    }

    public RTKErrorStatus getRtkErrorStatus() {
        return rtkErrorStatus;
    }
}
