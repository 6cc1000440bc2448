/*
 * Base class for antenna interfaces. It reports its interface type and answers support queries
 * from the subclass's list of antenna types. It runs getAntenna and setAntenna on AsyncTask
 * workers that were built with the caller's callback. Two static helpers convert
 * measurement-method enum values to and from single characters.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.antenna;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.antenna.AntennaType;
import welvavex.jssi.interfaces.gnss.antenna.IAntenna;
import welvavex.jssi.interfaces.gnss.antenna.ISsiAntenna;
import welvavex.jssi.interfaces.gnss.antenna.MeasurementMethod;

public abstract class SsiAntennaBase implements ISsiAntenna {

	//#region public SsiInterfaceType InterfaceType {get;}
	public SsiInterfaceType getInterfaceType() {
		return SsiInterfaceType.SsiAntenna;
	}
	//#endregion

	//#region public bool IsSupported(AntennaType antennaType)
	
	public boolean isSupported(AntennaType antennaType) {
		return listSupportedAntennaTypes().contains(antennaType);
	}
	//#endregion

	//#region public IAntenna GetAntenna(AntennaType antennaType)
	public void beginGetAntenna(final AntennaType antennaType, AsyncCallback<IAntenna> callback) {
		final SsiAntennaBase antenna = this;
		// antennaType is captured by the anonymous class, so the task argument is null and doWork
		// ignores it. The antenna that getAntenna returns becomes doWork's result.
		new AsyncTask(callback, null){
			public final Object doWork(Object arg) {
				return antenna.getAntenna(antennaType);
			}        	
        }.start();
	}
	//#endregion

	//#region public void SetAntenna(IAntenna antennaToSet)
	public void beginSetAntenna(final IAntenna antennaToSet,
			AsyncCallback<Void> callback) {
		final SsiAntennaBase antenna = this;
		// antennaToSet is captured in the same way. doWork returns null, which matches the Void
		// callback.
		new AsyncTask(callback, null){
			public final Object doWork(Object arg) {
				antenna.setAntenna(antennaToSet);
				return null;
			}        	
        }.start();
	}
	//#endregion

	public static MeasurementMethod charToMeasurementMethod (char value)
	{
		// Each digit '0' to '9' maps to the method with the same number. 'S' also maps to
		// MeasurementMethod0.
		switch (value) {
		case '0': return MeasurementMethod.MeasurementMethod0;
	    case '1': return MeasurementMethod.MeasurementMethod1;
	    case '2': return MeasurementMethod.MeasurementMethod2;
	    case '3': return MeasurementMethod.MeasurementMethod3;
	    case '4': return MeasurementMethod.MeasurementMethod4;
	    case '5': return MeasurementMethod.MeasurementMethod5;
	    case '6': return MeasurementMethod.MeasurementMethod6;
	    case '7': return MeasurementMethod.MeasurementMethod7;
	    case '8': return MeasurementMethod.MeasurementMethod8;
	    case '9': return MeasurementMethod.MeasurementMethod9;	
	    case 'S': return MeasurementMethod.MeasurementMethod0;	
	    }
	    // Any other character, including 'V', falls back to AntennaPhaseCenter. So the round trip
	    // is uneven: 'S' decodes to MeasurementMethod0, which encodes back as '0'.
	    return MeasurementMethod.AntennaPhaseCenter;
	}
	public static char measurementMethodToChar(MeasurementMethod value)
	{
    switch (value)
        {
        case AntennaPhaseCenter: return 'V';
        case MeasurementMethod0: return '0';
        case MeasurementMethod1: return '1';
        case MeasurementMethod2: return '2';
        case MeasurementMethod3: return '3';
        case MeasurementMethod4: return '4';
        case MeasurementMethod5: return '5';
        case MeasurementMethod6: return '6';
        case MeasurementMethod7: return '7';
        case MeasurementMethod8: return '8';
        case MeasurementMethod9: return '9';
        }
    // Reached for any enum constant without a case above. A null value throws NullPointerException
    // at the switch instead.
    return 'S';
	}
}
