/*
 * Builds a GeoidCalculator from a positioning config, since its constructor is protected.
 */
package com.welvavex.common.location;

import com.welvavex.common.model.location.PositioningConfig;

public interface GeoidCalculatorFactory {
	public GeoidCalculator createCalculator(PositioningConfig config);
}
