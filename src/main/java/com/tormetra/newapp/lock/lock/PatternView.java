/*
 * Draws a 3x3 grid of dot bitmaps, records which cells a finger passes near during one gesture,
 * and on lift reports them to the listener as a string of digits 1-9. The owner sets the three
 * bitmaps, the listener and stealth, then calls setWrong or clear after judging the pattern; both
 * redraw. Stealth hides the path and the pressed dots until setWrong is called.
 */
package com.tormetra.newapp.lock.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A 3x3 dot pattern; the drawn pattern is the cell numbers 1-9 in the order touched. */
public class PatternView extends View {
    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    /**
     * Touched cells, numbered 0-8 row by row, kept in touch order with each cell at most once.
     */
    private final List<Integer> cells = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap unpressed, pressed, cancel;
    private boolean wrong, stealth;
    private OnPatternListener listener;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(8);
    }

    public void setBitmaps(Bitmap unpressed, Bitmap pressed, Bitmap cancel) {
        this.unpressed = unpressed;
        this.pressed = pressed;
        this.cancel = cancel;
    }

    public void setStealth(boolean stealth) {
        this.stealth = stealth;
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clear() {
        cells.clear();
        wrong = false;
        invalidate();
    }

    public void setWrong() {
        wrong = true;
        invalidate();
    }

    private float centerX(int cell) {
        return (cell % 3 + 0.5f) * getWidth() / 3f;
    }

    private float centerY(int cell) {
        return (cell / 3 + 0.5f) * getHeight() / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new gesture starts from an empty pattern and drops any wrong state.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clear();
        }
        float cellW = getWidth() / 3f, cellH = getHeight() / 3f;
        int col = (int) (event.getX() / cellW), row = (int) (event.getY() / cellH);
        if (col >= 0 && col < 3 && row >= 0 && row < 3) {
            int cell = row * 3 + col;
            // A cell counts only when the touch is within 0.35 of the smaller cell side from its
            // centre, so passing between dots selects nothing. Example: in a 300x300 view, a touch
            // at (150, 50) is column 1, row 0, cell 1, whose centre is (150, 50); the distance 0 <
            // 35, so the cell is added and later becomes digit 2.
            if (Math.hypot(event.getX() - centerX(cell), event.getY() - centerY(cell)) < Math.min(cellW, cellH) * 0.35
                    && !cells.contains(cell)) {
                cells.add(cell);
            }
        }
        // Reports only on lift and only when at least one cell was hit; each cell maps to digit
        // cell + 1.
        if (event.getAction() == MotionEvent.ACTION_UP && !cells.isEmpty() && listener != null) {
            StringBuilder pattern = new StringBuilder();
            for (int cell : cells) {
                pattern.append(cell + 1);
            }
            listener.onPatternDetected(pattern.toString());
        }
        invalidate();
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot is a square one sixth of the smaller side, e.g. 50 px in a 300 px view.
        int size = Math.min(getWidth(), getHeight()) / 6;
        boolean show = !stealth || wrong;
        for (int i = 1; show && i < cells.size(); i++) {
            canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)),
                    centerX(cells.get(i)), centerY(cells.get(i)), linePaint);
        }
        for (int cell = 0; cell < 9; cell++) {
            // Untouched cells, and all cells while hidden, use the unpressed image; touched cells
            // use cancel when wrong and pressed otherwise.
            Bitmap bitmap = !cells.contains(cell) || !show ? unpressed : wrong ? cancel : pressed;
            // Nothing is drawn for a bitmap that has not been set.
            if (bitmap != null) {
                int x = (int) centerX(cell), y = (int) centerY(cell);
                canvas.drawBitmap(bitmap, null, new Rect(x - size / 2, y - size / 2, x + size / 2, y + size / 2), null);
            }
        }
    }
}
