/*
 * Displays a bitmap fit-centred and keeps a crop frame in bitmap coordinates, sized as the largest
 * centred rectangle of the set aspect ratio. Dragging moves the frame without resizing it and
 * clamps it inside the bitmap. Drawing maps the frame to view coordinates, dims everything outside
 * it, and outlines it with optional thirds guidelines. getCroppedImage cuts out the framed pixels
 * and can scale them.
 */
package com.tormetra.newapp.lock.themeos.croping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture with a crop frame of a fixed aspect ratio that can be dragged over it.
 */
public class CropImageView extends ImageView {

    public enum Guidelines { ON, OFF }

    public enum CropShape { RECTANGLE }

    public static final class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private Bitmap bitmap;
    /** The frame in bitmap pixels. */
    private final RectF crop = new RectF();
    /**
     * Width divided by height of the frame; 0 means the frame covers the whole bitmap.
     */
    private float aspect;
    private Guidelines guidelines = Guidelines.ON;
    private final Paint paint = new Paint();
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** Frame width:height; 0 or less allows the whole picture. */
    public void setAspectRatio(int width, int height) {
        aspect = width > 0 && height > 0 ? (float) width / height : 0;
        resetCrop();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        resetCrop();
    }

    /**
     * Both setters call this, so the frame is correct whichever of them runs last; it does nothing
     * until a bitmap exists.
     */
    private void resetCrop() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Trims the side that is too long for the ratio, then centres the frame. Example: a
        // 1000x500 bitmap with ratio 1 gives w = 500, so the frame is (250, 0, 750, 500).
        if (aspect > 0) {
            if (w / h > aspect) {
                w = h * aspect;
            } else {
                h = w / aspect;
            }
        }
        float left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
        crop.set(left, top, left + w, top + h);
        invalidate();
    }

    /** The framed part of the picture, scaled to width x height when both are positive. */
    public Bitmap getCroppedImage(int width, int height) {
        Rect r = new Rect();
        crop.round(r);
        // Clamps the rounded frame to the bitmap, and max(1, ...) keeps createBitmap from
        // receiving a zero width or height.
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
        return width > 0 && height > 0 ? Bitmap.createScaledBitmap(cropped, width, height, true) : cropped;
    }

    /** Bitmap pixels per view pixel is 1 / scale; the picture is centred (FIT_CENTER). */
    private float scale() {
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // This is the same scale FIT_CENTER uses, the smaller of the two fit ratios. Example: a
        // 500x500 view with no padding and a 1000x500 bitmap gives 0.5.
        return Math.min(vw / bitmap.getWidth(), vh / bitmap.getHeight());
    }

    private RectF frameOnView() {
        float s = scale();
        // Centring offsets. In the example above, dx = 0 and dy = 125, so the frame (250, 0, 750,
        // 500) maps to (125, 125, 375, 375) on the view.
        float dx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - bitmap.getWidth() * s) / 2;
        float dy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - bitmap.getHeight() * s) / 2;
        return new RectF(dx + crop.left * s, dy + crop.top * s, dx + crop.right * s, dy + crop.bottom * s);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float s = scale();
            // Converts the finger's movement to bitmap pixels and limits it so the frame stays
            // inside the bitmap. Example: at scale 0.5, a 100 px drag to the right becomes 200 px,
            // which is allowed because the right edge at 750 can still move 250.
            float dx = (event.getX() - lastX) / s, dy = (event.getY() - lastY) / s;
            dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
            dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
            crop.offset(dx, dy);
            invalidate();
        }
        // Recorded on every event, including the first touch, so the first move is measured from
        // where the finger went down.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true keeps the view receiving the moves of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the width is 0, so the frame cannot be mapped to the view.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        RectF f = frameOnView();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        // Four bands around the frame are darkened with translucent black, leaving the frame area
        // clear.
        canvas.drawRect(0, 0, getWidth(), f.top, paint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        canvas.drawRect(f, paint);
        if (guidelines == Guidelines.ON) {
            paint.setStrokeWidth(1);
            // Two lines in each direction split the frame into thirds.
            for (int i = 1; i < 3; i++) {
                float x = f.left + f.width() * i / 3, y = f.top + f.height() * i / 3;
                canvas.drawLine(x, f.top, x, f.bottom, paint);
                canvas.drawLine(f.left, y, f.right, y, paint);
            }
        }
    }
}
