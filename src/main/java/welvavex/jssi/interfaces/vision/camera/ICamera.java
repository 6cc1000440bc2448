package welvavex.jssi.interfaces.vision.camera;

public interface ICamera {
}
