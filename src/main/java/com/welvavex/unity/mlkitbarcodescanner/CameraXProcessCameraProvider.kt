/*
 * Runs a CameraX preview and an image-analysis stream on the activity's lifecycle, and feeds
 * frames to an ML Kit barcode analyzer that reports to onBarcodeScanned. startCamera creates the
 * analysis executor and waits for the camera provider, and bindCamera then binds preview and
 * analysis together. An orientation listener keeps the analysis rotation matched to the device,
 * and the observed torch state backs the flash button.
 */
package com.welvavex.unity.mlkitbarcodescanner

import android.util.Size
import android.view.OrientationEventListener
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.google.mlkit.vision.barcode.common.Barcode
import app.ui.binding.MlkitLiveBarcodeBinding
import com.google.common.util.concurrent.ListenableFuture
import com.welvavex.unity.model.common.DomainItemClassification
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraXProcessCameraProvider(
    private val activityContext: AppCompatActivity,
    private val binding: MlkitLiveBarcodeBinding,
    private val classification: DomainItemClassification
) {
    private lateinit var processCameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private lateinit var cameraExecutor: ExecutorService
    private var camera: Camera? = null
    private var orientationListener: OrientationEventListener? = null
    /**
     * Mirrors the observed torch state, and updateFlashButton requests the opposite of it.
     */
    private var flashEnabled = false
    var onBarcodeScanned: ((Barcode) -> Unit)? = null

    private fun getScannerOptions(): com.google.mlkit.vision.barcode.BarcodeScannerOptions {
        // When isTelogRTUClassification is true, detection is limited to selectedFormatsOptions;
        // every other classification scans all formats.
        return if (classification.isTelogRTUClassification)
            BarcodeScannerOptions.selectedFormatsOptions else BarcodeScannerOptions.allFormatsOptions
    }

    private fun bindCamera(cameraProvider: ProcessCameraProvider?) {
        // The provider future can complete after the activity has begun finishing, and binding is
        // then skipped.
        if (activityContext.isDestroyed || activityContext.isFinishing) {
            return
        }
        cameraProvider?.unbindAll()
        val previewUseCase = Preview.Builder().build()
        val cameraSelector = buildCameraSelector()
        val analysisUseCase = buildImageAnalysis()
        enableOrientationListener(analysisUseCase)
        val barcodeAnalyzer = MLkitBarcodeAnalyzer(
            onBarcodeScanned = onBarcodeScanned,
            barcodeScannerOptions = getScannerOptions()
        )
        analysisUseCase.setAnalyzer(cameraExecutor, barcodeAnalyzer)
        val surfaceProvider = binding.cameraPreview.surfaceProvider
        previewUseCase.setSurfaceProvider(surfaceProvider)
        camera = cameraProvider?.bindToLifecycle(
            activityContext,
            cameraSelector,
            analysisUseCase,
            previewUseCase
        )
    }

    private fun buildCameraSelector(): CameraSelector {
        return CameraSelector.Builder().requireLensFacing(1).build()
    }

    private fun buildImageAnalysis(): ImageAnalysis {
        val resolution = Size(binding.cameraPreview.width, binding.cameraPreview.height)
        return ImageAnalysis.Builder()
            .setTargetResolution(resolution)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
    }

    private fun enableOrientationListener(analysisUseCase: ImageAnalysis) {
        orientationListener?.disable()
        orientationListener = object : OrientationEventListener(activityContext) {
            override fun onOrientationChanged(rotation: Int) {
                // Device degrees map to rotation codes in four 90-degree bands centred on 0, 90,
                // 180 and 270. For example, 100 degrees gives 3, and 350 or the unknown value -1
                // gives 0.
                val rotationVal = when (rotation) {
                    in 45..134 -> 3
                    in 135..224 -> 2
                    in 225..314 -> 1
                    else -> 0
                }
                analysisUseCase.setTargetRotation(rotationVal)
            }
        }.apply { enable() }
    }

    fun shutdownExecutor() {
        orientationListener?.disable()
        cameraExecutor.shutdown()
    }

    /**
     * The executor must exist before the provider listener fires. The listener is posted to the
     * main thread, so a caller can still set onBarcodeScanned right after this returns.
     */
    fun startCamera() {
        processCameraProviderFuture = ProcessCameraProvider.getInstance(activityContext)
        cameraExecutor = Executors.newSingleThreadExecutor()
        processCameraProviderFuture.addListener(
            {
                val cameraProvider = processCameraProviderFuture.get()
                bindCamera(cameraProvider)
            },
            ContextCompat.getMainExecutor(activityContext)
        )
        binding.overlay.post {
            binding.overlay.clear()
        }
    }

    fun restartCamera() {
        // The old executor is shut down, and startCamera creates a new one for the fresh analyzer
        // that bindCamera builds.
        cameraExecutor.shutdown()
        startCamera()
    }

    fun updateFlashButton(view: View) {
        // The button stays enabled while no camera is bound yet; once a camera is bound, it
        // depends on whether a flash unit exists.
        val irradianceUri = camera?.let { it.cameraInfo?.hasFlashUnit() == true } ?: true
        view.isEnabled = irradianceUri
        if (!irradianceUri) {
            return
        }

        camera?.cameraControl?.enableTorch(!flashEnabled)
        // flashEnabled is updated from the observed torch state, compared against 1, instead of
        // being flipped here.
        camera?.cameraInfo?.torchState?.observe(activityContext) {
            it?.let { lighting ->
                flashEnabled = lighting == 1
            }
        }
    }
}
