package welvavex.jssi.interfaces.gnss.datalog;

import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiDataLogSurvey extends ISsiInterface {
}
