/*
 * Lists answer formats, each with an integer code from 0 through 11.
 */
package com.welvavex.cityworks.api.models.form.template

import kotlinx.serialization.Serializable

/**
 * kotlinx serialization encodes each constant by its name, not its value.
 */
@Serializable
enum class QuestionAnswerFormat (val value: Int) {
    THISTEXT(0),
    DATE(1),
    YES(2),
    NO(3),
    UNKNOWN(4),
    FREETEXT(5),
    CHECKED(6),
    UNCHECK(7),
    CODEDESC(8),
    DESCSCORE(9),
    CALCULATED(10),
    NUMERIC(11)
}
