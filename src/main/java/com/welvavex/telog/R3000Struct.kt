package com.welvavex.telog

/**
 * REC_ and CHNL_ entries reuse codes 0–2, so value alone is ambiguous.
 */
enum class R3000Struct(val value: Byte) {
    REC_STRUCT_TYPE_CONFIG(0),
    REC_STRUCT_TYPE_STATUS(1),
    REC_STRUCT_TYPE_CALL_CONFIG(2),
    REC_STRUCT_TYPE_CALL_CONFIG2(16),
    REC_STRUCT_TYPE_DORMANT_MODE(30),
    CHNL_STRUCT_TYPE_CONFIG(0),
    CHNL_STRUCT_TYPE_STATUS(1),
    CHNL_STRUCT_TYPE_SCALING(2);

    companion object
}
