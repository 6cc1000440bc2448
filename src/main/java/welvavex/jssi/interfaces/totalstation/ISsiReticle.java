package welvavex.jssi.interfaces.totalstation;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiReticle extends ISsiInterface {
    void beginGetReticleBrightness(AsyncCallback<Integer> callback);

    void beginSetReticleBrightnesss(int brightness, AsyncCallback<Void> callback);

    int getReticleBrightness();

    void setReticleBrightness(int brightness);
}
