/*
 * Base for results: a private success flag, initially true, read through isOk.
 */
package com.welvavex.tmmv2

abstract class BaseResult {

    private var ok: Boolean = true
    private var errorCode = ""

    fun isOk(): Boolean = ok


}
