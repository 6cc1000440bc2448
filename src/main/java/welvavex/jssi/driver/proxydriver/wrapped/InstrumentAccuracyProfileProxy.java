package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * Native enum (SWIG) whose values the native driver library defines; no constant of it is named
 * in this tree, so a value coming from the native side finds no constant here.
 */
public final class InstrumentAccuracyProfileProxy {
	private static InstrumentAccuracyProfileProxy[] swigValues = {};
	private final int swigValue;

	private InstrumentAccuracyProfileProxy(int swigValue) {
		this.swigValue = swigValue;
	}

	public final int swigValue() {
		return swigValue;
	}

	public static InstrumentAccuracyProfileProxy swigToEnum(int swigValue) {
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		throw new IllegalArgumentException("No enum " + InstrumentAccuracyProfileProxy.class + " with value " + swigValue);
	}
}
