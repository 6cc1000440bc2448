/*
 * Wraps one mutable version string, with no parsing or validation.
 */
package com.welvavex.unity.ws.telog

class ApiInfo(var version: String)
