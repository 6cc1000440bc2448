package com.welvavex.unity.util

import java.io.Serializable

/**
 * An ArrayAdapter may need to place either string or custom objects in
 * the resulting selection list.  For example, a drop down list allowing
 * the user to pick from a list of stack lights may need to display the
 * stack light name but populate a PickListItem with an id to a stack light
 * object when the user selects from the list.  Use the PickListItem class
 * to store these two properties.
 */
class PickListItem<T>
constructor(val value: T,
            val text: String,
            val isHeader: Boolean = false,
            val showDrillDownArrow: Boolean = false,
            @Transient val itemSelected: ((PickListItem<T>) -> Unit)? = null
) : Serializable
