/*
 * Defines the contract for an angle unit: converting to and from radians and building a format
 * pattern for a given precision, plus shared degree and gon instances.
 */
package welvavex.jssi.components.core.format;

public abstract class AngleType {

	abstract double
	fromRadians(final double angle);

	abstract double
	toRadians(final double angle);

	abstract String
	getFormatString(final int precision);

	//////////////////////////////////////////////////
	// S T A T I C  ////// //// ///   //  //  //  //

	public static final AngleTypeDegree Degree = new AngleTypeDegree();
	public static final AngleTypeGon Gon = new AngleTypeGon();

}
