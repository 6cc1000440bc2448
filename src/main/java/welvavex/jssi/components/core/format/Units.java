package welvavex.jssi.components.core.format;

import java.util.Locale;

public abstract class Units {

	protected Units(final Locale locale, final int precision)
	{
		super();

		this.locale = locale;
		this.precision = precision;
	}


	/////////////////////////////////////////////////////////////////////////////////////
	// O P E R A C I O N S ////  ///   //    //    //     //       //

	public abstract double
	parse(final String r);

	public abstract String
	format(final double r);


	///////////////////////////////////////////////////////////////////////////////////////
	// P R O P E R T I E S  // ///  //   //    //     //       //

	protected Locale
	getLocale()
	{
		return this.locale;
	}

	protected int
	getPrecision()
	{
		return this.precision;
	}


	//////////////////////////////////////////////////////////////////
	// M E M B E R S  /      /       /        /         /

	private final Locale locale;
	private final int precision;


	//////////////////////////////////////////////////////////////////
	// S T A T I C ////     //      /      /       /

	public static final UnitsAngle Angle = new UnitsAngle();
	public static final UnitsDistance Distance = new UnitsDistance();
	public static final UnitsSpeed Speed = new UnitsSpeed();
	public static final UnitsStandardDeviation StandardDeviation = new UnitsStandardDeviation();
	public static final UnitsPressure Pressure = new UnitsPressure();
	public static final UnitsTemperature Temperature = new UnitsTemperature();
	public static final UnitsPercentage Percentage = new UnitsPercentage();
	public static final UnitsDop DOP = new UnitsDop();

}
