package com.welvavex.unity.mlkitbarcodescanner;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test stand-in for the phone's camera and for ML Kit's barcode detector (a device, and a detector
 * whose model runs in a native library of the phone): Robolectric shadows of CameraX's
 * ProcessCameraProvider (getInstance, bindToLifecycle, unbindAll), of ImageAnalysis.setAnalyzer and
 * of ML Kit's BarcodeScanning.getClient. The screen's own calls stay as they are: it binds its use
 * cases, the analyzer it set (MLkitBarcodeAnalyzer) gets each frame the test shows the camera
 * ({@link #show}), and the detector reads the barcode printed on that frame. The shadows are
 * installed for all tests in robolectric.properties (a test with shadows of its own would run in a
 * sandbox of its own, where App's native libraries cannot load again).
 */
public final class CameraStandIn {

    private static final Map<ImageAnalysis, Object[]> analyzers = Collections.synchronizedMap(new WeakHashMap<>());
    private static volatile ImageAnalysis bound;

    private CameraStandIn() {
    }

    /** The camera sees a barcode: the bound analysis use case's analyzer gets a frame with it, on its executor. */
    public static void show(String value, int format) {
        ImageAnalysis analysis = bound;
        Object[] analyzer = analysis == null ? null : analyzers.get(analysis);
        if (analyzer == null) {
            throw new IllegalStateException("no image analysis bound to the camera");
        }
        ((Executor) analyzer[0]).execute(() -> ((ImageAnalysis.Analyzer) analyzer[1]).analyze(new Frame(value, format)));
    }

    /** Whether an image analysis use case is bound to the camera now. */
    public static boolean isBound() {
        return bound != null;
    }

    public static void reset() {
        bound = null;
        analyzers.clear();
    }

    @Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider$Companion", isInAndroidSdk = false)
    public static class Companion {
        /** The process's camera provider, ready at once (no camera implementation to initialise). */
        @Implementation
        public ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
            return Futures.immediateFuture(ReflectionHelpers.getStaticField(ProcessCameraProvider.class, "sAppInstance"));
        }
    }

    @Implements(value = ProcessCameraProvider.class, isInAndroidSdk = false)
    public static class Provider {
        @Implementation
        public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
            for (UseCase useCase : useCases) {
                if (useCase instanceof ImageAnalysis) {
                    bound = (ImageAnalysis) useCase;
                }
            }
            return (Camera) Proxy.newProxyInstance(Camera.class.getClassLoader(), new Class<?>[] {Camera.class}, (proxy, method, args) -> null);
        }

        @Implementation
        public void unbindAll() {
            bound = null;
        }
    }

    @Implements(value = ImageAnalysis.class, isInAndroidSdk = false)
    public static class Analysis {
        @org.robolectric.annotation.RealObject
        private ImageAnalysis self;

        @Implementation
        public void setAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
            analyzers.put(self, new Object[] {executor, analyzer});
        }
    }

    @Implements(className = "com.google.mlkit.vision.barcode.BarcodeScanning", isInAndroidSdk = false)
    public static class Detector {
        /** A detector that reads the barcode printed on a frame of the camera stand-in. */
        @Implementation
        public static BarcodeScanner getClient(BarcodeScannerOptions options) {
            return (BarcodeScanner) Proxy.newProxyInstance(BarcodeScanner.class.getClassLoader(), new Class<?>[] {BarcodeScanner.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("process") && args[0] instanceof InputImage) {
                            Image image = ((InputImage) args[0]).getMediaImage();
                            return Tasks.forResult(image instanceof PrintedImage
                                    ? Collections.singletonList(new Barcode(new Printed((PrintedImage) image)))
                                    : Collections.<Barcode>emptyList());
                        }
                        return method.getReturnType() == int.class ? 0 : null;
                    });
        }
    }

    /** A camera frame: a YUV image with a barcode printed on it. */
    private static final class Frame implements ImageProxy {
        private final PrintedImage image;

        Frame(String value, int format) {
            image = new PrintedImage(value, format);
        }

        @Override public void close() { }
        @Override public Rect getCropRect() { return new Rect(0, 0, image.getWidth(), image.getHeight()); }
        @Override public void setCropRect(Rect rect) { }
        @Override public int getFormat() { return image.getFormat(); }
        @Override public int getHeight() { return image.getHeight(); }
        @Override public int getWidth() { return image.getWidth(); }
        @Override public PlaneProxy[] getPlanes() { return new PlaneProxy[0]; }
        @Override public Image getImage() { return image; }

        @Override public ImageInfo getImageInfo() {
            return new ImageInfo() {
                @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
                @Override public long getTimestamp() { return image.getTimestamp(); }
                @Override public int getRotationDegrees() { return 0; }
                @Override public void populateExifData(ExifData.Builder exifBuilder) { }
            };
        }
    }

    private static final class PrintedImage extends Image {
        final String value;
        final int barcodeFormat;
        private final Plane[] planes = {new GreyPlane(64 * 48), new GreyPlane(64 * 48 / 4), new GreyPlane(64 * 48 / 4)};

        PrintedImage(String value, int barcodeFormat) {
            this.value = value;
            this.barcodeFormat = barcodeFormat;
        }

        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return 64; }
        @Override public int getHeight() { return 48; }
        @Override public long getTimestamp() { return 1L; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return planes; }
        @Override public void close() { }
    }

    private static final class GreyPlane extends Image.Plane {
        private final ByteBuffer buffer;

        GreyPlane(int size) {
            buffer = ByteBuffer.allocateDirect(size);
        }

        @Override public int getRowStride() { return 64; }
        @Override public int getPixelStride() { return 1; }
        @Override public ByteBuffer getBuffer() { return buffer; }
    }

    /** What the detector read off a frame. */
    private static final class Printed implements BarcodeSource {
        private final PrintedImage image;

        Printed(PrintedImage image) {
            this.image = image;
        }

        @Override public int getFormat() { return image.barcodeFormat; }
        @Override public int getValueType() { return Barcode.TYPE_TEXT; }
        @Override public Rect getBoundingBox() { return new Rect(8, 8, 56, 40); }
        @Override public Barcode.CalendarEvent getCalendarEvent() { return null; }
        @Override public Barcode.ContactInfo getContactInfo() { return null; }
        @Override public Barcode.DriverLicense getDriverLicense() { return null; }
        @Override public Barcode.Email getEmail() { return null; }
        @Override public Barcode.GeoPoint getGeoPoint() { return null; }
        @Override public Barcode.Phone getPhone() { return null; }
        @Override public Barcode.Sms getSms() { return null; }
        @Override public Barcode.UrlBookmark getUrl() { return null; }
        @Override public Barcode.WiFi getWifi() { return null; }
        @Override public String getDisplayValue() { return image.value; }
        @Override public String getRawValue() { return image.value; }
        @Override public byte[] getRawBytes() { return image.value.getBytes(); }
        @Override public Point[] getCornerPoints() { return new Point[] {new Point(8, 8), new Point(56, 8), new Point(56, 40), new Point(8, 40)}; }
    }
}
