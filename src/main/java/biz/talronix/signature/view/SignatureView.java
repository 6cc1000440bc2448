package biz.talronix.signature.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import biz.talronix.signature.util.SignatureEncryptor;

/**
 * Drawing surface of the signature library: the finger's strokes are drawn into a bitmap of the
 * requested size (or of the view's size when none is given), and each touch point is kept with its
 * time as the signature's biometric data.
 */
public class SignatureView extends View {

	private final int requestedWidth;
	private final int requestedHeight;
	private final int backgroundColor;

	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Path path = new Path();
	private final StringBuilder biometricData = new StringBuilder();

	private Bitmap bitmap;
	private Canvas canvas;
	private Bitmap backgroundImage;
	private ImageView.ScaleType backgroundScaleType;
	private Bitmap pendingBitmap;
	private boolean signature;
	private float lastX;
	private float lastY;

	SignatureView(Context context, int width, int height, int strokeWidth, int strokeColor, int backgroundColor) {
		super(context);

		this.requestedWidth  = width;
		this.requestedHeight = height;
		this.backgroundColor = backgroundColor;

		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);

		if (width > 0 && height > 0) {
			createBitmap(width, height);
		}
	}

	private void createBitmap(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		paintBackground();
	}

	private void paintBackground() {
		bitmap.eraseColor(backgroundColor);

		if (backgroundImage != null) {
			drawScaled(backgroundImage, backgroundScaleType);
		}
	}

	private void drawScaled(Bitmap source, ImageView.ScaleType scaleType) {
		RectF src = new RectF(0, 0, source.getWidth(), source.getHeight());
		RectF dst = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();

		matrix.setRectToRect(src, dst,
			scaleType == ImageView.ScaleType.CENTER_INSIDE || scaleType == ImageView.ScaleType.FIT_CENTER
				? Matrix.ScaleToFit.CENTER : Matrix.ScaleToFit.FILL);

		if (scaleType == ImageView.ScaleType.CENTER_INSIDE
				&& source.getWidth() <= bitmap.getWidth() && source.getHeight() <= bitmap.getHeight()) {
			matrix.setTranslate((bitmap.getWidth() - source.getWidth()) / 2f, (bitmap.getHeight() - source.getHeight()) / 2f);
		}

		canvas.drawBitmap(source, matrix, bitmapPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (requestedWidth > 0 && requestedHeight > 0) {
			setMeasuredDimension(resolveSize(requestedWidth, widthMeasureSpec), resolveSize(requestedHeight, heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (bitmap == null && w > 0 && h > 0) {
			createBitmap(w, h);

			if (pendingBitmap != null) {
				Bitmap restored = pendingBitmap;
				pendingBitmap = null;
				setBitmap(restored);
			}
		}
	}

	@Override
	protected void onDraw(Canvas viewCanvas) {
		if (bitmap != null) {
			viewCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		}
		viewCanvas.drawPath(path, strokePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canvas == null) {
			return false;
		}

		float x = event.getX();
		float y = event.getY();

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				path.reset();
				path.moveTo(x, y);
				lastX = x;
				lastY = y;
				record('D', x, y, event);
				break;
			case MotionEvent.ACTION_MOVE:
				path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				lastX = x;
				lastY = y;
				record('M', x, y, event);
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				if (lastX == x && lastY == y) {
					canvas.drawPoint(x, y, strokePaint);
				}
				canvas.drawPath(path, strokePaint);
				path.reset();
				signature = true;
				record('U', x, y, event);
				break;
			default:
				return false;
		}

		invalidate();
		return true;
	}

	private void record(char action, float x, float y, MotionEvent event) {
		long time = event.getEventTime() > 0 ? event.getEventTime() : SystemClock.uptimeMillis();

		biometricData.append(action).append(',').append(Math.round(x)).append(',').append(Math.round(y))
			.append(',').append(time).append(',').append(event.getPressure()).append(';');
	}

	/** The drawing, or null while the view has no size yet. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** Puts a saved drawing back (after rotation or recreation); it counts as a signature. */
	public void setBitmap(Bitmap saved) {
		if (saved == null) {
			return;
		}

		if (bitmap == null) {
			pendingBitmap = saved;
			signature = true;
			return;
		}

		bitmap.eraseColor(backgroundColor);
		drawScaled(saved, ImageView.ScaleType.FIT_XY);
		signature = true;
		invalidate();
	}

	/** Sets a background image under the strokes; it stays when the view is cleared. */
	public void setBitmap(Bitmap image, ImageView.ScaleType scaleType) {
		backgroundImage = image;
		backgroundScaleType = scaleType;

		if (bitmap != null) {
			drawScaled(image, scaleType);
			invalidate();
		}
	}

	public boolean hasSignature() {
		return signature;
	}

	public void clear() {
		path.reset();
		biometricData.setLength(0);
		signature = false;

		if (bitmap != null) {
			paintBackground();
		}

		invalidate();
	}

	/** The touch points so far (action, x, y, time, pressure), ready to be encrypted into the PNG. */
	public SignatureEncryptor getBiometricData() {
		return new SignatureEncryptor(getContext(), biometricData.toString());
	}
}
