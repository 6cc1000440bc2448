/*
 * One app-wide flow of item-selected events; with no replay, collectors see only later emissions.
 */
package com.welvavex.unity.compose.content.dropdownpopup

import kotlinx.coroutines.flow.MutableSharedFlow

val events = MutableSharedFlow<DropDownItemSelectedEvent>()
