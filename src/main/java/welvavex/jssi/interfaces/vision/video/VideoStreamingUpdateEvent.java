package welvavex.jssi.interfaces.vision.video;

import java.util.EventObject;

public class VideoStreamingUpdateEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public VideoStreamingUpdateEvent(Object source) {
        super(source);
    }
}
