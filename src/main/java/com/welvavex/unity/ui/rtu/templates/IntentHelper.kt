package com.welvavex.unity.ui.rtu.templates

/**
 * Intent extra keys of the template screen, as AndroidFormManager.onReset writes them.
 */
object IntentHelper {
    const val RTU_DOMAIN_ITEM_ID_EXTRA = "rtuDomainItemId"
}
