/*
 * Draws outlined text by keeping a second TextView whose paint strokes the glyphs in black, then
 * drawing this view's own filled text over it. Each constructor builds the outline view from the
 * same arguments and calls init. onMeasure copies the current text across, and onLayout and
 * setLayoutParams mirror size and position so both texts line up.
 */
package com.norneVio.vivo.VivoUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class VivoStrokeTextView extends TextView {
    public TextView outlineTextView = null;

    public VivoStrokeTextView(final Context context) {
        super(context);
        outlineTextView = new TextView(context);
        init();
    }

    public void init() {
        TextPaint tp = outlineTextView.getPaint();
        // Stroke width is in pixels.
        tp.setStrokeWidth(2); // 描边宽度
        tp.setStyle(Paint.Style.STROKE); // 描边种类
        outlineTextView.setTextColor(Color.BLACK); // 描边颜色
        // Gravity is copied only here, so a later setGravity on this view does not reach the
        // outline.
        outlineTextView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline is drawn first and the normal text on top, so the fill covers the inner half
        // of the stroke and only the outer edge shows.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence outlineText = outlineTextView.getText();

        // Text is synced here rather than in setText, so the outline follows a change only once a
        // measure pass runs. postInvalidate then redraws with the new outline text.
        if (outlineText == null || !outlineText.equals(this.getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }

        // Measured with the same specs as this view so both resolve to the same size.
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    public VivoStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineTextView = new TextView(context, attrs);
        init();
    }

    public VivoStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineTextView = new TextView(context, attrs, defStyle);
        init();
    }
}
