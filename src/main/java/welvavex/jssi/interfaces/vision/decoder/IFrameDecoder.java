package welvavex.jssi.interfaces.vision.decoder;

public interface IFrameDecoder {
}
