package com.welvavex.unity.compose

import java.util.Locale

/**
 * Returns the language code of the default locale.
 */
fun getLanguage(): String = Locale.getDefault().language
