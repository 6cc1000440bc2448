package welvavex.jssi.interfaces.gnss.files;

import java.util.Date;

public interface IReceiverFileInfo {

    String getFileName();

    Date getCreated();

    long getSize();
}
