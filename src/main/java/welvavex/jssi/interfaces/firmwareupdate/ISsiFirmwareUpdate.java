package welvavex.jssi.interfaces.firmwareupdate;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiFirmwareUpdate extends ISsiInterface {
    void addProgressListener(IProgressListener listener);

    void beginCancelFirmwareUpdate(AsyncCallback<Void> callback);

    void beginFirmwareUpdate(String filePathName, AsyncCallback<Void> callback);

    void cancelFirmwareUpdate();

    void firmwareUpdate(String filePathName);

    void removeProgressListener(IProgressListener listener);
}
