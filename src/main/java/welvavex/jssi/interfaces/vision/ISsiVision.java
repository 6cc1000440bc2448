package welvavex.jssi.interfaces.vision;

import java.util.Collection;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.vision.camera.CameraInformation;
import welvavex.jssi.interfaces.vision.camera.ICamera;
import welvavex.jssi.interfaces.vision.decoder.FrameDecoderType;
import welvavex.jssi.interfaces.vision.decoder.IFrameDecoder;

public interface ISsiVision extends ISsiInterface {
    IFrameDecoder createFrameDecoder(FrameDecoderType type);

    ICamera getCamera(CameraInformation info);

    boolean hasCamera(CameraInformation info);

    Collection<CameraInformation> listAvailableCameras();
}
