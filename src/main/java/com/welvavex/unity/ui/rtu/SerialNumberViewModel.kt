/*
 * Holds the serial number being entered and whether Bluetooth is chosen, and checks the number on
 * demand. The UI writes the two public mutable flows and then calls validateSerialNumber, which
 * publishes its result to validationStateFlow. Nothing is validated automatically when the inputs
 * change.
 */
package com.welvavex.unity.ui.rtu

import androidx.lifecycle.ViewModel
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.DomainItemListBuilder
import com.welvavex.common.util.TextUtils2
import com.welvavex.unity.R
import com.welvavex.unity.util.getString2
import java.io.Serializable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SerialNumberViewModel : ViewModel() {
    /**
     * Defaults to true, so an untouched form with an empty number passes validation.
     */
    val isBluetoothMutableStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val isBluetoothStateFlow: StateFlow<Boolean> = isBluetoothMutableStateFlow.asStateFlow()
    val serialNumberMutableStateFlow: MutableStateFlow<String> = MutableStateFlow("")
    val serialNumberStateFlow: StateFlow<String> = serialNumberMutableStateFlow.asStateFlow()
    /**
     * Starts valid so that no error shows before the first check.
     */
    private val validationMutableStateFlow: MutableStateFlow<SerialNumberValidation> = MutableStateFlow(SerialNumberValidation(true))
    val validationStateFlow: StateFlow<SerialNumberValidation> = validationMutableStateFlow.asStateFlow()


    /**
     * error stays empty whenever isValid is true.
     */
    data class SerialNumberValidation(val isValid: Boolean, var error: String = "") : Serializable

    /**
     * The checks run in order and the first match wins: the two empty cases, then the short-code
     * format, then a duplicate lookup, which only a well-formed number reaches.
     */
    fun validateSerialNumber() {
        // An empty serial number is accepted only while Bluetooth is selected
        validationMutableStateFlow.value = if (isBluetoothStateFlow.value && serialNumberStateFlow.value.isEmpty()) {
            SerialNumberValidation(isValid = true)
        } else if (!isBluetoothStateFlow.value && serialNumberStateFlow.value.isEmpty()) {
            SerialNumberValidation(isValid = false, error = getString2(R.string.er_required_msg))
        } else if (!TextUtils2.isShortCode(serialNumberStateFlow.value)) {
            SerialNumberValidation(isValid = false, error = getString2(R.string.rtu_error_serial_number_not_8_digits))
        } else if (DomainItemListBuilder.hasDomainItem(
                serialNumberStateFlow.value,
                // The RTU work order type of the classification currently selected in State.
                FormDefinitionStore.findWorkOrderTypeByClassification(State.getInstance().currentClassificationId.toLong()).id
            )) {
            SerialNumberValidation(isValid = false, error = getString2(R.string.rtu_error_already_added))
        } else {
            SerialNumberValidation(isValid = true)
        }
    }
}
