/*
 * Stand-in for the BoxedVertical seek bar library, which no reachable registry serves: a vertical
 * bar whose filled part shows its value. A touch or drag sets the value from 0 at the bottom to
 * max at the top.
 */
package abak.tr.com.boxedverticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BoxedVertical extends View {
    private final Paint paint = new Paint();
    private int max = 100;
    private int value;
    private OnValuesChangeListener listener;

    /**
     * Ignores the XML attributes, so max starts at 100 and the fill is always white; the library
     * reads its limits and colors from them.
     */
    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (listener != null && action == MotionEvent.ACTION_DOWN) {
            listener.onStartTrackingTouch(this);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float fraction = 1f - event.getY() / getHeight();
            int points = Math.round(Math.max(0f, Math.min(1f, fraction)) * max);
            if (points != value) {
                setValue(points);
                if (listener != null) {
                    listener.onPointsChanged(this, points);
                }
            }
        } else if (listener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            listener.onStopTrackingTouch(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() * (1f - (max > 0 ? (float) value / max : 0f));
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }

    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVertical boxedPoints, int points);

        void onStartTrackingTouch(BoxedVertical boxedPoints);

        void onStopTrackingTouch(BoxedVertical boxedPoints);
    }
}
