package welvavex.jssi.interfaces.gnss.positioning;

/** Represents variance covariance matrix observations. */
public interface IVCVObservation extends IGNSSObservation {
	/** Returns the unit variance. */
	double getUnitVariance();

	/** Returns xx component of the variance covariance matrix. */
	double getVCVxx();

	/** Returns yy component of the variance covariance matrix. */
	double getVCVyy();

	/** Returns zz component of the variance covariance matrix. */
	double getVCVzz();

	/** Returns xy component of the variance covariance matrix. */
	double getVCVxy();

	/** Returns xz component of the variance covariance matrix. */
	double getVCVxz();

	/** Returns yz component of the variance covariance matrix. */
	double getVCVyz();
}
