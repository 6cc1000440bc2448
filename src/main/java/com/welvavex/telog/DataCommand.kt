package com.welvavex.telog

/**
 * Each value is the one-byte command code; the numbering has gaps.
 */
enum class DataCommand(val value: Byte) {
    GET_REC_CONFIG(0),
    ABORT_TRANSACTION(1),
    BEGIN_TRANSACTION(3),
    COMMIT_TRANSACTION(8),
    CMD_GET_CHNL_READINGS(11),
    GET_CHNL_STRUCTURE(12),
    GET_REC_STRUCTURE(14),
    REQUEST_DATA_ACCESS(15),
    REQUEST_PROGRAMMING_RIGHTS(16),
    SET_REC_STRUCTURE(19);

    companion object
}
