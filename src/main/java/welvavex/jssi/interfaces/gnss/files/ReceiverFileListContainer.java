package welvavex.jssi.interfaces.gnss.files;

import java.util.List;

/** The files listed on the receiver and the memory still free there. */
public class ReceiverFileListContainer {
    private final List<IReceiverFileInfo> receiverFiles;
    private final long availableMemory;

    public ReceiverFileListContainer(List<IReceiverFileInfo> receiverFiles, long availableMemory) {
        this.receiverFiles = receiverFiles;
        this.availableMemory = availableMemory;
    }

    public List<IReceiverFileInfo> getReceiverFiles() {
        return receiverFiles;
    }

    public long getAvailableMemory() {
        return availableMemory;
    }
}
