package welvavex.jssi.interfaces.gnss.rtk;

import java.util.Collection;

public interface ICorrectionDataSourceAdvanced {

    Collection<CorrectionDataFormat> listSupportedCorrectionDataFormats();

    CorrectionDataFormat getDataFormat();
}
