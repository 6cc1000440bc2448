/*
 * Callback for tamper progress, which is a start signal followed by status updates given as a text
 * body.
 */
package com.welvavex.unity.ws.telog

interface TamperStatus {
    fun onTamperStarted()
    fun updateTamperStatus(body: String)
}
