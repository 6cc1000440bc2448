package com.welvavex.unity.compose

import java.util.Locale

/**
 * Returns the language code of the default locale.
 */
fun getLanguage2(): String = Locale.getDefault().language
