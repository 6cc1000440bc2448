package welvavex.jssi.interfaces.firmwareupdate;

public interface IProgressListener {

    void onProgress(int arg0);
}
