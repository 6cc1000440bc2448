/*
 * Pairs a channel id with a measurement id in one value.
 */
package com.welvavex.unity.ws.telog

data class Assignment(val chnlId: Int, val measId: Int)
