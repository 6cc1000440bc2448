package welvavex.jssi.interfaces.gnss.rtk;

public interface IDatumTransformationTimeDependent {
    IReferenceFrame getTargetFrame();
}
