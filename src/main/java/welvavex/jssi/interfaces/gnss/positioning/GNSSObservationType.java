package welvavex.jssi.interfaces.gnss.positioning;

/**
 * The kinds of observation a position carries. Each kind is a GNSSObservationTypeGeneric typed
 * with the observation interface it comes as, so GNSSObservationContainer.getObservation hands
 * the observation back with that type.
 */
public class GNSSObservationType {
    public static final GNSSObservationTypeGeneric<ICoordinateObservation> Coordinate =
            new GNSSObservationTypeGeneric<>("Coordinate");
    public static final GNSSObservationTypeGeneric<IGroundCoordinateObservation> GroundCoordinate =
            new GNSSObservationTypeGeneric<>("GroundCoordinate");
    public static final GNSSObservationTypeGeneric<IPrecisionObservation> Precision =
            new GNSSObservationTypeGeneric<>("Precision");
    public static final GNSSObservationTypeGeneric<IPrecisionObservation> GroundPrecision =
            new GNSSObservationTypeGeneric<>("GroundPrecision");
    public static final GNSSObservationTypeGeneric<ISolutionTypeObservation> SolutionType =
            new GNSSObservationTypeGeneric<>("SolutionType");
    public static final GNSSObservationTypeGeneric<ISatellitesObservation> Satellites =
            new GNSSObservationTypeGeneric<>("Satellites");
    public static final GNSSObservationTypeGeneric<IDilutionOfPrecisionObservation> DilutionOfPrecision =
            new GNSSObservationTypeGeneric<>("DilutionOfPrecision");
    public static final GNSSObservationTypeGeneric<IExtendedDilutionOfPrecisionObservation> ExtendedDilutionOfPrecision =
            new GNSSObservationTypeGeneric<>("ExtendedDilutionOfPrecision");
    public static final GNSSObservationTypeGeneric<IGPSTimeObservation> GPSTime =
            new GNSSObservationTypeGeneric<>("GPSTime");
    public static final GNSSObservationTypeGeneric<IVelocityObservation> Velocity =
            new GNSSObservationTypeGeneric<>("Velocity");
    public static final GNSSObservationTypeGeneric<ICorrectionAgeObservation> CorrectionAge =
            new GNSSObservationTypeGeneric<>("CorrectionAge");
    public static final GNSSObservationTypeGeneric<IReferenceSystemObservation> ReferenceSystem =
            new GNSSObservationTypeGeneric<>("ReferenceSystem");
    public static final GNSSObservationTypeGeneric<IRTKStatusObservation> RTKStatus =
            new GNSSObservationTypeGeneric<>("RTKStatus");
    public static final GNSSObservationTypeGeneric<ITiltObservation> Tilt =
            new GNSSObservationTypeGeneric<>("Tilt");
    public static final GNSSObservationTypeGeneric<ITiltPrecisionObservation> TiltPrecision =
            new GNSSObservationTypeGeneric<>("TiltPrecision");

    private final String name;

    protected GNSSObservationType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
