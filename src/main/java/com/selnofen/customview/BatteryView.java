package com.selnofen.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery icon drawn to scale: an outline with a cap on the right, filled to the power level.
 * The fill is green while charging, red at 20% and below, white otherwise.
 */
public class BatteryView extends View {

    private static final int LOW_POWER = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int power = 100;
    private boolean charging;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param power    the level in percent, 0 to 100
     * @param charging whether the battery is charging
     */
    public void setPower(int power, boolean charging) {
        this.power = Math.max(0, Math.min(100, power));
        this.charging = charging;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float stroke = Math.max(1f, height / 10f);
        float capWidth = width / 10f;
        float bodyRight = width - capWidth;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        rect.set(stroke / 2, stroke / 2, bodyRight - stroke / 2, height - stroke / 2);
        canvas.drawRect(rect, paint);

        paint.setStyle(Paint.Style.FILL);
        rect.set(bodyRight, height / 3f, width, height * 2f / 3f);
        canvas.drawRect(rect, paint);

        if (charging) {
            paint.setColor(Color.GREEN);
        } else if (power <= LOW_POWER) {
            paint.setColor(Color.RED);
        }
        float inner = stroke * 1.5f;
        float fillWidth = (bodyRight - 2 * inner) * power / 100f;
        rect.set(inner, inner, inner + fillWidth, height - inner);
        canvas.drawRect(rect, paint);
    }
}
