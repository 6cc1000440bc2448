/*
 * Runs ML Kit barcode detection on camera frames one at a time and passes the first barcode found
 * in a frame to the callback.
 */
package com.welvavex.unity.mlkitbarcodescanner

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class MLkitBarcodeAnalyzer(
    private val onBarcodeScanned: ((Barcode) -> Unit)?,
    private val barcodeScannerOptions: BarcodeScannerOptions
) : ImageAnalysis.Analyzer {
    /**
     * Set while a detection is pending. After a barcode is delivered it stays set and that frame
     * stays open, so scanning stops until a new analyzer is bound.
     */
    private var isScanning = false

    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        if (mediaImage != null && !isScanning) {
            val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            // A new scanner client is made for each frame and closed once its task completes.
            val scanner = BarcodeScanning.getClient(barcodeScannerOptions)

            isScanning = true
            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    var resultFound = false
                    barcodes.firstOrNull()?.let { barcode ->
                        onBarcodeScanned?.let {
                            it(barcode)
                            resultFound = true
                        }
                    }
                    // When there is no barcode or no callback, the flag clears and the frame is
                    // closed so the next frame can be analysed.
                    if (!resultFound) {
                        isScanning = false
                        imageProxy.close()
                    }
                }
                .addOnFailureListener { isScanning = false; imageProxy.close() }
                .addOnCompleteListener { scanner.close() }
        }
    }
}
