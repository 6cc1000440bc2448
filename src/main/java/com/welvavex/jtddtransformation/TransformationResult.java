package com.welvavex.jtddtransformation;

/**
  *Class that holds the result of the transformation
  */
public class TransformationResult {
    /**
     * Each value field means something only when its has-flag is true. Otherwise it keeps the Java
     * default: null for coordinates and 0.0 for the doubles. A 0.0 cannot be told apart from a
     * real zero, so check the flag first.
     */
    private Coordinates coordinates;
    private double epoch;
    private double geoidUndulation;
    private boolean hasTransformedCoordinates;
    private boolean hasReferenceSystem;
    private boolean hasSourceReference;
    private boolean hasGeoidUndulation;
    private double sourceReferenceFrameEpoch;
    /**
     * transform sets this on every result, including successful ones.
     */
    private TDDTransformationError Error;

    /**
     * Returns transformed Coordinates.
     */
    public Coordinates getCoordinates() {
        return coordinates;
    }

    /**
    *Returns Epoch.
    */
    public double getEpoch() {
        // transform fills this with the target reference epoch.
        return epoch;
    }

    /**
    *Returns transformation's Error.
    */
    public TDDTransformationError getError() {
        return Error;
    }

    /**
    *Returns geoid undulation.
    */
    public double getGeoidUndulation() {
        return geoidUndulation;
    }

    /**
    *Returns the reference epoch of the source reference frame.
    */
    public double getSourceReferenceFrameEpoch() {
        return sourceReferenceFrameEpoch;
    }

    /**
    *Returns true if transformation has geoid undulation.
    */
    public boolean hasGeoidUndulation() {
        return hasGeoidUndulation;
    }

    /**
    *Returns true if transformation has reference system.
    */
    public boolean hasReferenceSystem() {
        return hasReferenceSystem;
    }

    /**
    *Returns true if transformation has source reference.
    */
    public boolean hasSourceReference() {
        return hasSourceReference;
    }

    /**
    *Returns true if transformation has transformed coordinates.
    */
    public boolean hasTransformedCoordinates() {
        return hasTransformedCoordinates;
    }

    /**
     *Setter for coordinates.
     */
    void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    /**
     *Setter for epoch.
     */
    void setEpoch(double epoch) {
        this.epoch = epoch;
    }

    /**
     *Setter for transformation's Error.
     */
    void setError(TDDTransformationError error) {
        Error = error;
    }

    /**
     *Setter for geoid undulation.
     */
    void setGeoidUndulation(double geoidUndulation) {
        this.geoidUndulation = geoidUndulation;
    }

    /**
     *Setter for HasGeoidUndulation.
     */
    void setHasGeoidUndulation(boolean hasGeoidUndulation) {
        this.hasGeoidUndulation = hasGeoidUndulation;
    }

    /**
     *Setter for HasReferenceSystem.
     */
    void setHasReferenceSystem(boolean hasReferenceSystem) {
        this.hasReferenceSystem = hasReferenceSystem;
    }

    /**
     *Setter for HasSourceReference.
     */
    void setHasSourceReference(boolean hasSourceReference) {
        this.hasSourceReference = hasSourceReference;
    }

    /**
     *Setter for HasTransformedCoordinates.
     */
    void setHasTransformedCoordinates(boolean hasTransformedCoordinates) {
        this.hasTransformedCoordinates = hasTransformedCoordinates;
    }

    /**
     *Setter for SourceReferenceFrameEpoch.
     */
    void setSourceReferenceFrameEpoch(double sourceReferenceFrameEpoch) {
        this.sourceReferenceFrameEpoch = sourceReferenceFrameEpoch;
    }
}
