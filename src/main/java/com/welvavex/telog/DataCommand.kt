/*
 * Maps each data command to the one unsigned byte code sent for it; the codes are not contiguous.
 */
package com.welvavex.telog

enum class DataCommand(val value: UByte) {
    GET_REC_CONFIG(0u),
    ABORT_TRANSACTION(1u),
    BEGIN_TRANSACTION(3u),
    COMMIT_TRANSACTION(8u),
    CMD_GET_CHNL_READINGS(11u),
    GET_CHNL_STRUCTURE(12u),
    GET_REC_STRUCTURE(14u),
    REQUEST_DATA_ACCESS(15u),
    REQUEST_PROGRAMMING_RIGHTS(16u),
    SET_REC_STRUCTURE(19u);

    companion object
}
