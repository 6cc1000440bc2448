package welvavex.jssi.interfaces.gnss.rtk;

public interface ILinkParameter {
    LinkParameterType getType();
}
