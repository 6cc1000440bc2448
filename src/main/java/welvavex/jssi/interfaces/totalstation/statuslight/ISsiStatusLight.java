package welvavex.jssi.interfaces.totalstation.statuslight;

import java.util.Collection;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiStatusLight extends ISsiInterface {
    void beginGetStatusLightConfiguration(AsyncCallback<Collection<IStatusLightConfiguration>> callback);

    void beginSetStatusLightConfiguration(Collection<IStatusLightConfiguration> configuration, AsyncCallback<Void> callback);

    IStatusLightConfiguration createStatusLightConfiguration(StatusLightType type);

    Collection<IStatusLightConfiguration> getStatusLightConfiguration();

    boolean isSupported(StatusLightType type);

    Collection<StatusLightType> listSupportedStatusLightTypes();

    void setStatusLightConfiguration(Collection<IStatusLightConfiguration> configuration);
}
