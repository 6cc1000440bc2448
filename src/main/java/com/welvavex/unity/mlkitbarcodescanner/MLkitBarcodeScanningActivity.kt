/*
 * Shows the live barcode scanner and decides what a scanned code leads to. onCreate reads the user
 * id, module id and return-result flag from the launching intent, takes the classification from
 * the shared State, and starts CameraXProcessCameraProvider, whose callback lands in
 * onReceiveBarcode. When isTelogRTUClassification is true, a code must pass the short-code check.
 * It is then either returned to the caller or looked up as a domain item and opened in
 * WorkOrderDetailScreen. Other classifications return any code as the result.
 */
package com.welvavex.unity.mlkitbarcodescanner

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.google.mlkit.vision.barcode.common.Barcode
import app.ui.binding.MlkitLiveBarcodeBinding
import com.welvavex.common.Platform
import com.welvavex.common.util.TextUtils2
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.db.work.DomainItemListBuilder
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ui.BaseFragmentActivity
import com.welvavex.unity.ui.WorkOrderDetailScreen
import com.welvavex.util.android.AndroidPlatform

/**
 * Activity for barcode ML Kit scan
 */
class MLkitBarcodeScanningActivity : BaseFragmentActivity() {

    private lateinit var binding: MlkitLiveBarcodeBinding
    private lateinit var classification: DomainItemClassification
    /**
     * When set, an RTU code that passes the format check is returned to the caller instead of
     * opening a work order.
     */
    private var getAddRtuBarCodeScanResult = false
    private var cameraProvider: CameraXProcessCameraProvider? = null
    /**
     * Long.MIN_VALUE means the launching intent supplied no id; both ids are passed on unchanged
     * to WorkOrderDetailScreen.
     */
    private var userId: Long = Long.MIN_VALUE
    private var moduleId: Long = Long.MIN_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MlkitLiveBarcodeBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        if(intent != null){
            userId = intent.getLongExtra("EXTRA_CURRENT_USER_ID", Long.MIN_VALUE)
            moduleId = intent.getLongExtra("EXTRA_CURRENT_MODULE_ID", Long.MIN_VALUE)
            getAddRtuBarCodeScanResult = intent.getBooleanExtra("GET_ADD_RTU_BARCODE_SCAN_RESULT", false)
        }
        classification = DomainItemClassification.get(State.getInstance().currentClassificationId)
        setStatusBarColor()
        setupToolbar()
        binding.scannerDescLabel.setText(if(classification.isTelogRTUClassification) R.string.scanner_desc else R.string.form_scanner_desc)

        cameraProvider = CameraXProcessCameraProvider(this, binding, classification)
        cameraProvider?.startCamera()
        // The callback is assigned after startCamera because the camera is bound later, from the
        // provider future's listener on the main thread.
        cameraProvider?.onBarcodeScanned = { barcode -> onReceiveBarcode(barcode) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disables the orientation listener and stops the analysis executor.
        cameraProvider?.shutdownExecutor()
    }

    fun onFlashButtonClicked(view: View) {
        cameraProvider?.updateFlashButton(view)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar
        toolbar.title = (Platform.getInstance() as AndroidPlatform).getStringById(R.string.rtu_scan_barcode)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun onReceiveBarcode(barcode: Barcode?) {
        if(barcode != null){
            if(classification.isTelogRTUClassification){

                // Verify that the code matched a specific format or return to scanning.
                val valueStr = barcode.displayValue?.trim()
                // A code that fails the short-code check shows an error and restarts the camera.
                // The restart builds a new analyzer, so scanning resumes.
                if (!TextUtils2.isShortCode(valueStr)) {
                    findViewById<TextView>(R.id.scanner_desc_label).setText(R.string.rtu_error_incorrect_barcode)
                    cameraProvider?.restartCamera()
                }
                else{
                    if(getAddRtuBarCodeScanResult){
                        returnScanResult(barcode)
                    }
                    else{
                        val classificationId = State.getInstance().getCurrentClassificationId()
                        //find workordertype for current classification
                        var currentWorkOrderType: WorkOrderTypeData? = FormDefinitionStore.findWorkOrderTypeByClassification(classificationId.toLong())
                        // When the classification has no work order type, the screen closes
                        // without setting a result.
                        if(currentWorkOrderType != null){
                            // The raw displayValue, untrimmed, is looked up; a null value yields
                            // an empty input list.
                            val domainItemList: List<DomainItemListItem>? = DomainItemListBuilder.buildListItems(listOfNotNull(barcode.displayValue), currentWorkOrderType.id)

                            if (!domainItemList.isNullOrEmpty()) {
                                val intent = Intent(this, WorkOrderDetailScreen::class.java)
                                intent.putExtra("EXTRA_CURRENT_USER_ID", userId)
                                intent.putExtra("EXTRA_CURRENT_MODULE_ID", moduleId)
                                // Only the first matching domain item is opened, and this screen
                                // then finishes so back navigation skips it.
                                intent.putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(domainItemList[0].id))
                                startActivity(intent)
                                finish()
                            }
                            else {
                                // A code with no matching domain item is treated like a malformed
                                // code.
                                findViewById<TextView>(R.id.scanner_desc_label).setText( R.string.rtu_error_incorrect_barcode)
                                cameraProvider?.restartCamera()
                            }
                        }else{
                            finish()
                        }
                    }
                }
            }
            else{
                // Classifications other than RTU return any barcode without checks.
                returnScanResult(barcode)
            }
        }
    }

    /**
     * Hands the code's displayed value and its ML Kit format to the caller with RESULT_OK and
     * closes the scanner.
     */
    private fun returnScanResult(barcode: Barcode) {
        val intent = Intent()
        intent.putExtra("SCAN_RESULT", barcode.displayValue)
        intent.putExtra("SCAN_RESULT_FORMAT", barcode.format)
        setResult(RESULT_OK, intent)
        finish()
    }
}
