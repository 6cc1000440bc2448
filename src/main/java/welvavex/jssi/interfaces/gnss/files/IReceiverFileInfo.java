package welvavex.jssi.interfaces.gnss.files;

public interface IReceiverFileInfo {

    boolean getFileName();
}
