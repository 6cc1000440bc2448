package com.welvavex.unity

import com.welvavex.unity.data.Credentials

/**
 * Class for which events would be posted.
 *
 * @param tag is the tag which can be used for identify the event.
 * @param eventData is the data which can be used in the event data posted
 *
 */
class ServiceEvent(val credentials: Credentials?, val errorMessage: String?, val tag: String, val eventData: Any?) {
  /**
   * Success depends only on errorMessage being null; credentials and eventData may still be null.
   */
  val isSuccessful: Boolean
    get() = errorMessage == null
}
