package welvavex.jssi.interfaces.vision.camera;

public enum CameraInformation {
    Default,
    Measure,
    Overview,
    Plummet,
    Tele
}
