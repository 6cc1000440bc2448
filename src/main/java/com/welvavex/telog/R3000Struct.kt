/*
 * Lists record and channel structure type codes as bytes; channel codes reuse 0, 1 and 2, so a
 * value alone is ambiguous.
 */
package com.welvavex.telog

enum class R3000Struct(val value: UByte) {
    REC_STRUCT_TYPE_CONFIG(0u),
    REC_STRUCT_TYPE_STATUS(1u),
    REC_STRUCT_TYPE_CALL_CONFIG(2u),
    REC_STRUCT_TYPE_CALL_CONFIG2(16u),
    REC_STRUCT_TYPE_DORMANT_MODE(30u),
    CHNL_STRUCT_TYPE_CONFIG(0u),
    CHNL_STRUCT_TYPE_STATUS(1u),
    CHNL_STRUCT_TYPE_SCALING(2u);

    companion object
}
