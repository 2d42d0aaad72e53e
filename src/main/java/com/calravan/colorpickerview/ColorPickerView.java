/*
 * A colour wheel: a hue sweep is painted and a radial white-to-transparent layer is laid over it,
 * so the centre is white and the rim is fully saturated. A touch is clamped to the wheel, moves
 * the selector ring there and turns into an HSV colour with value 1. The listener is called for
 * down, move and up. Centre and radius are set only in onSizeChanged, so drawing and touches need
 * a laid-out view.
 */
package com.calravan.colorpickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 拾色器: 色轮的色相随角度变化, 饱和度随到圆心的距离变化(圆心为白色, 边缘为纯色)。
 * selector 是跟随手指的小圆环。
 */
public class ColorPickerView extends FrameLayout {

    private static final int SELECTOR_SIZE = 32;

    public ImageView selector;
    private ColorListener colorListener;

    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private float radius;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this the wheel would never be painted.
        setWillNotDraw(false);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(4, Color.BLACK);
        selector = new ImageView(context);
        selector.setImageDrawable(ring);
        addView(selector, new LayoutParams(SELECTOR_SIZE, SELECTOR_SIZE));
    }

    public void setColorListener(ColorListener listener) {
        colorListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // The selector's half size is kept free so the ring stays inside the view. The floor of 1
        // keeps the division by radius in onTouchEvent non-zero. Example: a 300 by 200 view gives
        // 200 / 2 - 16 = 84.
        radius = Math.max(1, Math.min(w, h) / 2f - SELECTOR_SIZE / 2f);
        int[] hues = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
        huePaint.setShader(new SweepGradient(centerX, centerY, hues, null));
        // White at the centre fading to fully transparent at the radius means the hue shows
        // through in proportion to distance / radius, the same saturation that onTouchEvent
        // computes.
        saturationPaint.setShader(new RadialGradient(centerX, centerY, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        // The ring starts at the centre, where the colour is white.
        moveSelector(centerX, centerY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, huePaint);
        canvas.drawCircle(centerX, centerY, radius, saturationPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        float distance = (float) Math.hypot(dx, dy);
        // A touch outside the wheel picks the point on the rim in the same direction.
        if (distance > radius) {
            dx = dx * radius / distance;
            dy = dy * radius / distance;
            distance = radius;
        }
        moveSelector(centerX + dx, centerY + dy);
        // Screen y grows downwards, so the angle turns clockwise, as the sweep gradient does.
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Example: a touch straight right of the centre at the rim gives dx > 0, dy = 0, hue 0 and
        // saturation 1, pure red; a touch at the centre gives saturation 0, white. The clamp above
        // keeps saturation at most 1.
        int color = Color.HSVToColor(new float[]{hue, distance / radius, 1f});
        if (colorListener != null) {
            // Other actions, such as cancel, still move the ring but reach no callback. Returning
            // true keeps move and up events coming.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    colorListener.onColorBeginSelected(color);
                    break;
                case MotionEvent.ACTION_MOVE:
                    colorListener.onColorSelected(color);
                    break;
                case MotionEvent.ACTION_UP:
                    colorListener.onColorEndSelected(color);
                    break;
            }
        }
        return true;
    }

    private void moveSelector(float x, float y) {
        selector.setX(x - SELECTOR_SIZE / 2f);
        selector.setY(y - SELECTOR_SIZE / 2f);
    }
}
