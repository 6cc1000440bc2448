/*
 * Lets the user choose Bluetooth or manual entry, collects a serial number and then opens the
 * matching next screen. The activity collects three state flows from SerialNumberViewModel into
 * Compose state and renders them. Every user action writes back to the view model's mutable flows
 * and then calls validateSerialNumber, so the shown validation tracks each change. The serial can
 * be typed or filled from the barcode scanner, whose result returns through onActivityResult. Next
 * sends the mode and trimmed serial as intent extras to BluetoothScanActivity or WizardActivity,
 * and a sticky DomainItemRef event closes this screen.
 */
package com.welvavex.unity.ui.rtu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.Icons
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welvavex.common.util.AppLog
import com.welvavex.unity.DomainItemRef
import com.welvavex.unity.R
import com.welvavex.unity.mlkitbarcodescanner.MLkitBarcodeScanningActivity
import com.welvavex.unity.ui.BaseFragmentActivity
import com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.ui.rtu.wizard.WizardActivity
import com.welvavex.unity.util.getString2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SerialNumberActivity : BaseFragmentActivity() {
    /**
     * Scoped to this activity by viewModels, so the mode, serial and validation flows it owns
     * survive configuration changes. They are shared by the collectors in onCreate, the click and
     * text handlers, and onActivityResult.
     */
    private val scannerViewModel by viewModels<SerialNumberViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Set from inside the composition, so it is applied again whenever this root content
            // recomposes, which happens on every state change read below.
            window.statusBarColor = TelogColors.blue.toArgb()
            // produceState starts at true, so the first frame renders in Bluetooth mode until the
            // flow emits. The collecting coroutine is cancelled when this content leaves the
            // composition.
            val isBluetoothMode = produceState(true) {
                scannerViewModel.isBluetoothStateFlow.collect { value = it }
            }
            // Starts empty. The text field shows only this value, so typed text appears only after
            // it has gone through serialNumberMutableStateFlow and back.
            val serialNumber = produceState("") {
                scannerViewModel.serialNumberStateFlow.collect { value = it }
            }
            // Starts as valid, so no error styling, error message or hidden Next action appears
            // before the first real validation result.
            val validation = produceState(SerialNumberViewModel.SerialNumberValidation(true)) {
                scannerViewModel.validationStateFlow.collect { value = it }
            }
            TelogTheme {
                // Reading .value here and passing plain values makes this root scope recompose on
                // each emission of any of the three flows.
                SerialNumberScreenContent(
                    isBluetoothMode.value,
                    serialNumber.value,
                    validation.value
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan started with REQUEST_BARCODE_MLKIT is handled. A cancelled scan
        // or any other request code leaves the current serial untouched.
        if (requestCode == REQUEST_BARCODE_MLKIT && resultCode == Activity.RESULT_OK) {
            scannerViewModel.apply {
                // A null intent or a missing SCAN_RESULT extra does not keep the old serial. It
                // replaces it with an empty string, which is then validated like any other value.
                serialNumberMutableStateFlow.value = data?.getStringExtra("SCAN_RESULT") ?: ""
                // Runs after the write so validation sees the scanned value. The radio rows and
                // the text field use this same write-then-validate order.
                validateSerialNumber()
            }
        }
    }

    /**
     * Closes this screen when a domain item is selected.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN, sticky = true)
    fun onSelectDomainItemEvent(event: DomainItemRef) {
        // Because the subscription is sticky, a DomainItemRef posted before this subscriber is
        // registered is still delivered on registration, which finishes the screen at once.
        finish()
    }

    /**
     * Scaffold with toolbar for the Serial number screen
     */
    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    @Composable
    private fun SerialNumberScreenContent(
        isBluetoothMode: Boolean,
        serialNumber: String,
        validation: SerialNumberViewModel.SerialNumberValidation
    ) {
        // The padding that Scaffold passes to its content lambda is not used, which is what the
        // lint suppression covers.
        androidx.compose.material.Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                // Toolbar
                TopAppBar(
                    title = {
                        Column {
                            Text(
                                text = getString2(R.string.rtu_add_a_new),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                AppLog.logDebug(
                                    "SerialNumberActivity: onBackPressed()"
                                )
                                onBackPressed()
                            }
                        ) {
                            // The content description is empty, so accessibility services get no
                            // label for the back icon.
                            Icon(Icons.Filled.ArrowBack, "")
                        }
                    },
                    actions = {
                        if (validation.isValid) {
                            // Composed only while the serial is valid, so an invalid serial
                            // removes the Next action entirely rather than showing it disabled.
                            Button(
                                modifier = Modifier.fillMaxHeight(),
                                enabled = isBluetoothMode || validation.isValid,
                                content = {
                                    Text(getString2(R.string.rtu_next), color = Color.White)
                                },
                                onClick = {
                                    AppLog.logInfo(
                                        "SerialNumberActivity: 'Next' Action Clicked"
                                    )
                                    if (isBluetoothMode) {
                                        // Bluetooth mode continues to BluetoothScanActivity, and
                                        // the serial typed or scanned here is still passed along.
                                        startNextActivity(
                                            BluetoothScanActivity::class.java,
                                            isBluetoothMode,
                                            serialNumber
                                        )
                                    } else {
                                        // Manual mode continues to WizardActivity with the same
                                        // set of extras.
                                        startNextActivity(
                                            WizardActivity::class.java,
                                            isBluetoothMode,
                                            serialNumber
                                        )
                                    }
                                }
                            )
                        }
                    }
                )
            },
            content = {
                SerialNumberScreen(
                    isBluetoothMode,
                    serialNumber,
                    validation
                )
            }
        )
    }

    /**
     * Layout for the Serial Number screen
     */
    @Composable
    private fun SerialNumberScreen(
        isBluetoothMode: Boolean,
        serialNumber: String,
        validation: SerialNumberViewModel.SerialNumberValidation
    ) {
        // Scrolls vertically so the error and the Bluetooth hint stay reachable when the content
        // is taller than the screen.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = getString2(R.string.add_by),
                color = TelogColors.greyBlue,
                fontSize = TextUnit(14f, TextUnitType.Sp),
                fontWeight = FontWeight.W700
            )

            Spacer(modifier = Modifier.height(17.dp))

            // ================ Bluetooth Option Start ===============
            Row(
                modifier = Modifier
                    .height(51.dp)
                    .fillMaxWidth()
                    .clickable(
                        onClick = {
                            scannerViewModel.isBluetoothMutableStateFlow.value = true
                            scannerViewModel.validateSerialNumber()
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The row and the radio button run the same handler, so tapping either has the
                // same effect. Validation runs again on a mode switch even though the serial has
                // not changed.
                RadioButton(
                    selected = isBluetoothMode,
                    onClick = {
                        scannerViewModel.isBluetoothMutableStateFlow.value = true
                        scannerViewModel.validateSerialNumber()
                    },
                )
                Text(
                    text = getString2(R.string.bluetooth),
                    fontSize = TextUnit(16f, TextUnitType.Sp),
                    modifier = Modifier.padding(start = 18.dp)
                )
            }
            // ================ Bluetooth Option End ===============

            // ================= Manual Option Start =================
            Row(
                modifier = Modifier
                    .height(51.dp)
                    .fillMaxWidth()
                    .clickable(
                        onClick = {
                            scannerViewModel.isBluetoothMutableStateFlow.value = false
                            scannerViewModel.validateSerialNumber()
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Mirrors the Bluetooth row: selected whenever Bluetooth mode is off, and setting
                // the flag to false before revalidating.
                RadioButton(
                    selected = !isBluetoothMode,
                    onClick = {
                        scannerViewModel.isBluetoothMutableStateFlow.value = false
                        scannerViewModel.validateSerialNumber()
                    }
                )

                Text(
                    text = getString2(R.string.tampering_a_call_manually),
                    fontSize = TextUnit(16f, TextUnitType.Sp),
                    modifier = Modifier.padding(start = 18.dp)
                )
            }
            // ================= Manual Option End =================

            Spacer(modifier = Modifier.height(17.dp))

            Text(
                text = getString2(R.string.rtu_serial_number),
                color = TelogColors.greyBlue,
                fontSize = TextUnit(14f, TextUnitType.Sp),
                fontWeight = FontWeight.W700
            )

            Spacer(modifier = Modifier.height(16.dp))

            // ================== Serial number input start ===================
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A controlled field: it shows serialNumber from the flow, and onValueChange
                // writes each edit to the view model and revalidates. isError follows the same
                // validation result.
                TextField(
                    modifier = Modifier
                        .weight(1F)
                        .drawBehind {
                            // 2 dp is converted to pixels for the current density, for example 4
                            // px at a density of 2.0.
                            val strokeWidth = 2.dp.toPx()
                            // Draws the top edge. The next two calls draw the left and right
                            // edges, so no bottom edge is drawn here. Each line is centred on the
                            // field's edge, so half the stroke falls outside the field's bounds.
                            drawLine(
                                color = TelogColors.greyMid,
                                start = Offset(0f, 0f),
                                end = Offset(size.width, 0f),
                                strokeWidth = strokeWidth
                            )

                            drawLine(
                                color = TelogColors.greyMid,
                                start = Offset(0f, 0f),
                                end = Offset(0f, size.height),
                                strokeWidth = strokeWidth
                            )

                            drawLine(
                                color = TelogColors.greyMid,
                                start = Offset(size.width, 0f),
                                end = Offset(size.width, size.height),
                                strokeWidth = strokeWidth
                            )
                        },
                    value = serialNumber,
                    onValueChange = {
                        scannerViewModel.serialNumberMutableStateFlow.value = it
                        scannerViewModel.validateSerialNumber()
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.White
                    ),
                    isError = !validation.isValid
                )
                Spacer(modifier = Modifier.width(20.dp))
                // Opens the ML Kit scanner for a result. The scanned text returns through
                // onActivityResult, matched by REQUEST_BARCODE_MLKIT, and is written into the
                // serial flow there.
                Button(
                    modifier = Modifier
                        .width(100.dp)
                        .height(40.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = TelogColors.blueDark
                    ),
                    border = BorderStroke(1.dp, color = TelogColors.blueDark),
                    onClick = {
                        val back = Intent(this@SerialNumberActivity, MLkitBarcodeScanningActivity::class.java)
                        back.putExtra("GET_ADD_RTU_BARCODE_SCAN_RESULT", true)
                        startActivityForResult(back, REQUEST_BARCODE_MLKIT)
                    },
                    content = {
                        Icon(painterResource(R.drawable.ic_barcode), getString2(R.string.feature_scan))
                        Spacer(Modifier.size(8.dp))
                        Text(getString2(R.string.feature_scan), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    }
                )
            }

            // ================== Serial number input end ===================
            if (validation.isValid.not()) {
                // The view model's error text is shown under the field only while the serial is
                // invalid, in step with the field's error styling.
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = validation.error,
                    color = Color.Red,
                    fontSize = TextUnit(14f, TextUnitType.Sp)
                )
            }

            // Extra Text to display, If device selected is Bluetooth
            if (isBluetoothMode) {
                // Bluetooth Hint Message
                Spacer(modifier = Modifier.height(24.dp))
                // Shown only in Bluetooth mode, so switching to manual entry removes this hint and
                // its surrounding spacers.
                Text(
                    text = getString2(R.string.rtu_add_by_bluetooth_hint),
                    fontSize = TextUnit(14f, TextUnitType.Sp),
                    lineHeight = TextUnit(19f, TextUnitType.Sp),
                    color = TelogColors.greyBlue
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }

    /**
     * Builds the hand-off intent for either next screen. The extra keys set here are the data the
     * next activity receives from this screen.
     */
    private fun startNextActivity(c : Class<*>, isBluetooth : Boolean, serialNum : String) {
        val intent = Intent(this, c)
        //Pass data to the next activity
        intent.putExtra("EXTRA_RECORDER_TYPE", "")
        // Carries the radio choice, even though the target class already differs by mode.
        intent.putExtra("EXTRA_IS_BLUETOOTH_MODE", isBluetooth)
        // Trimmed only here, so spaces kept in the view model are not passed on. For example, "
        // AB12 " in the field arrives as "AB12".
        intent.putExtra("EXTRA_RECORDER_SERIAL_NUMBER", serialNum.trim())
        // Always true when the intent is sent from this screen.
        intent.putExtra("EXTRA_IS_ADD_WORKFLOW", true)
        // No result is awaited, and no flags are set. This screen stays underneath and is closed
        // later by onSelectDomainItemEvent.
        startActivity(intent)
    }

    /**
     * REQUEST_BARCODE_MLKIT is used both when starting the scanner and when checking its result,
     * so one constant keeps the two in step.
     */
    companion object {
        // Request code for the barcode scanner result
        private const val REQUEST_BARCODE_MLKIT = 49374
    }
}
