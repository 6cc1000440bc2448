/*
 * Declares two ways to install an option code string, one of them taking a callback typed for no
 * result value.
 */
package welvavex.jssi.interfaces.optioncode;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiOptionCode extends ISsiInterface {
  public void beginInstallOptionCode(String optionCode, AsyncCallback<Void> callback);
  public void installOptionCode(String optionCode);
}
