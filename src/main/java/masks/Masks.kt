package masks

import formdefaults.ChildFormRules
import formdefaults.ChildFormStyle
import formdefaults.defaultFormLayout
import formdefaults.defaultFormSettings
import formdefaults.defaultFormStyle

/*
 * The list configurations (card, sort, filter JSON) of the forms ServiceRequestConfig makes: the
 * service request form (number, name, description in the card, sort and filter places) and its
 * child (asset) form.
 */

object ServiceRequestNumberMask {
    fun create(): String = defaultFormStyle()
}

object ServiceRequestNameMask {
    fun create(): String = defaultFormLayout()
}

object ServiceRequestDescriptionMask {
    fun create(): String = defaultFormSettings()
}

object ChildFormNameMask {
    fun create(): String = ChildFormStyle.create()
}

object ChildFormDescriptionMask {
    fun create(): String = ChildFormRules.create()
}
