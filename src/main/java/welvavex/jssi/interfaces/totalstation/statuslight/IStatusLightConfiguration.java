package welvavex.jssi.interfaces.totalstation.statuslight;

public interface IStatusLightConfiguration {

    StatusLightType getLightType();

    StatusLightState getLightState();

    int getBrightness();
}
