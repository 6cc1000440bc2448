package welvavex.jssi.interfaces.totalstation.statuslight;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IStatusLightConfigurationProxy;

public interface IStatusLightConfiguration {

    IStatusLightConfigurationProxy getLightType();

    double getBrightness();
}
