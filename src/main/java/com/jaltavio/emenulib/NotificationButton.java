/*
 * Draws a button with a rounded badge in its top-right corner holding short text such as a price.
 * Size and colours come from the notButton styleable attributes; setNotificationNumber stores the
 * text, marks the badge bounds stale when it changes and requests a redraw, and draw rebuilds the
 * bounds when needed.
 */
package com.jaltavio.emenulib;

import com.jaltavio.emenupad.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class NotificationButton extends AppCompatButton {
    public Paint paint;
    public int badgeBgColor;
    public int textColor;
    public float badgeSize = 20;
    public RectF badgeRect;
    public String badgeNumber;
    public boolean badgeDirty;

    /**
     * Built from code with no attributes, badgeSize stays 20 and both colour fields stay 0.
     */
    public NotificationButton(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public NotificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public NotificationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attr = context.obtainStyledAttributes(attributeSet,
                R.styleable.notButton);
        // Defaults are 20 for the size, a red badge and white text when the attributes are absent;
        // the TypedArray is recycled once read.
        badgeSize = attr.getDimension(R.styleable.notButton_circleSize, 20);
        badgeBgColor = attr.getColor(
                R.styleable.notButton_circleBgColor, Color.RED);
        textColor = attr.getColor(R.styleable.notButton_textColor,
                Color.WHITE);
        paint = new Paint();
        paint.setAntiAlias(true);
        attr.recycle();
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.save();
        super.draw(canvas);
        canvas.restore();
        if (badgeNumber != null && !badgeNumber.equals("")) {
            paint.setColor(badgeBgColor);
            // Bounds are rebuilt when absent or marked dirty, and the width grows with text
            // length. With badgeSize 20, one character gives 40 wide, two give 60, three or more
            // 80, each spanning y 1 to 37.
            if (this.badgeRect == null || this.badgeDirty) {
                if(this.badgeNumber.length()<2){
                this.badgeRect = new RectF(getWidth() - badgeSize*2, 1,
                        this.getWidth(), badgeSize*2-3);
                }else if(this.badgeNumber.length()<3){
                    this.badgeRect = new RectF(getWidth() - badgeSize*3, 1,
                            this.getWidth(),badgeSize*2-3);
                }else{
                    this.badgeRect = new RectF(getWidth() - badgeSize*4, 1,
                            this.getWidth(),badgeSize*2-3);
                }
            }
            canvas.drawRoundRect(this.badgeRect, badgeSize, badgeSize, paint);

            paint.setColor(textColor);

            // Text is 1.5 times badgeSize, 30 for the default; the baseline centres it vertically
            // between the badge's top and bottom.
            paint.setTextSize((3*badgeSize)/2);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setFakeBoldText(true);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int baseline = (int) ((badgeRect.bottom + badgeRect.top - fontMetrics.bottom - fontMetrics.top) / 2);

            // Centre-aligned text sits at the badge's horizontal middle shifted 4 right, and 2
            // above the computed baseline.
            canvas.drawText(this.badgeNumber, this.getWidth() - (this.badgeRect.width()/2)+4,
                    baseline-2, paint);
        }
    }

    /**
     * The argument must not be null, since equals is called on it; pass an empty string to hide
     * the badge.
     */
    public void setNotificationNumber(String badgeNumber) {
        if (!badgeNumber.equals(this.badgeNumber))
            badgeDirty = true;
        this.badgeNumber = badgeNumber;
        invalidate();
    }
}
