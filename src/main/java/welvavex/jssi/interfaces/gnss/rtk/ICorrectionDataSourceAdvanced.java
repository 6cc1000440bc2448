package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceAdvanced {

    boolean listSupportedCorrectionDataFormats();

    boolean getDataFormat();
}
