/*
 * Reads a text field's value back from its TextView and gives null for empty text.
 */
package com.welvavex.unity.forms.attributetype

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import java.io.Serializable

open class AndroidTypeViewString : AndroidTypeView<TypeString> {

    companion object {
        private const val serialVersionUID = 4787860977819243583L
    }

    constructor() : super(TypeString())

    constructor(typeBarcode: TypeString) : super(typeBarcode)

    override fun getValueFromView(view: View): Serializable? {
        with((view as TextView).text) {
            // Both null and zero-length text count as empty, so "" gives null, but " " is returned
            // as is.
            if (!TextUtils.isEmpty(this)) {
                return toString()
            }
        }
        return null
    }
}
