/*
 * Stand-in for com.mta.tehreer.widget.TLabel of the Tehreer library (com.github.mta452:tehreer-android),
 * which no package registry serves. Tehreer shapes and draws the text itself (FreeType/HarfBuzz); this
 * stand-in lays out and draws the same spanned text with Android's StaticLayout, in the typeface, size,
 * colour, gravity and line spacing the label is given.
 */
package com.mta.tehreer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannedString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.mta.tehreer.graphics.Typeface;
import com.mta.tehreer.layout.Typesetter;

public class TLabel extends View {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Typesetter typesetter;
    private Spanned spanned;
    private String text;
    private Typeface typeface;
    private float textSize;
    private int textColor = Color.BLACK;
    private int gravity = Gravity.TOP | Gravity.START;
    private float lineHeightMultiplier = 1.0f;
    private float extraLineSpacing = 0.0f;
    private float shadowRadius = 0.0f;
    private float shadowDx = 0.0f;
    private float shadowDy = 0.0f;
    private int shadowColor = Color.TRANSPARENT;

    private StaticLayout textLayout;
    private int textLayoutWidth = -1;

    public TLabel(Context context) {
        this(context, null);
    }

    public TLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
    }

    /** The typesetter that holds the label's text, or null when the label has no text. */
    public Typesetter getTypesetter() {
        return typesetter;
    }

    /** Shows the text of the given typesetter, in its typeface and size. */
    public void setTypesetter(Typesetter typesetter) {
        this.typesetter = typesetter;
        this.spanned = typesetter != null ? typesetter.getSpanned() : null;
        this.text = spanned != null ? spanned.toString() : null;
        invalidateTextLayout();
    }

    public Spanned getSpanned() {
        return spanned;
    }

    public void setSpanned(Spanned spanned) {
        this.spanned = spanned;
        this.text = spanned != null ? spanned.toString() : null;
        updateTypesetter();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        this.spanned = null;
        updateTypesetter();
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        updateTypesetter();
    }

    /** The text size in pixels. */
    public float getTextSize() {
        return textSize;
    }

    /** Sets the text size in pixels. */
    public void setTextSize(float textSize) {
        if (textSize < 0.0f) {
            throw new IllegalArgumentException("Text size is negative");
        }
        this.textSize = textSize;
        updateTypesetter();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        paint.setColor(textColor);
        invalidate();
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.START;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.TOP;
        }
        this.gravity = gravity;
        invalidateTextLayout();
    }

    /** The factor each line's height is multiplied by. */
    public float getLineHeightMultiplier() {
        return lineHeightMultiplier;
    }

    public void setLineHeightMultiplier(float lineHeightMultiplier) {
        if (lineHeightMultiplier < 0.0f) {
            throw new IllegalArgumentException("The value of line height multiplier is negative");
        }
        this.lineHeightMultiplier = lineHeightMultiplier;
        invalidateTextLayout();
    }

    /** The extra space in pixels added below each line. */
    public float getExtraLineSpacing() {
        return extraLineSpacing;
    }

    public void setExtraLineSpacing(float extraLineSpacing) {
        this.extraLineSpacing = extraLineSpacing;
        invalidateTextLayout();
    }

    /** The blur radius of the text's shadow in pixels; 0 draws no shadow. */
    public void setShadowRadius(float shadowRadius) {
        if (shadowRadius < 0.0f) {
            throw new IllegalArgumentException("Shadow radius is negative");
        }
        this.shadowRadius = shadowRadius;
        invalidate();
    }

    /** The horizontal offset of the text's shadow in pixels. */
    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
        invalidate();
    }

    /** The vertical offset of the text's shadow in pixels. */
    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
        invalidate();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    /**
     * The index of the character at the given point, in the label's own coordinates, or -1 when the
     * label shows no text.
     */
    public int hitTestPosition(int x, int y) {
        StaticLayout layout = textLayout;
        if (layout == null) {
            return -1;
        }
        float localX = x - getPaddingLeft();
        int localY = y - getPaddingTop() - verticalOffset(layout);
        int line = layout.getLineForVertical(localY);
        return layout.getOffsetForHorizontal(line, localX);
    }

    private void updateTypesetter() {
        Spanned source = spanned;
        if (source == null && text != null) {
            source = new SpannedString(text);
        }
        typesetter = source != null ? new Typesetter(source, typeface, textSize) : null;
        invalidateTextLayout();
    }

    private void invalidateTextLayout() {
        textLayout = null;
        textLayoutWidth = -1;
        requestLayout();
        invalidate();
    }

    private void preparePaint() {
        Typeface face = typesetter.getDefaultTypeface();
        paint.setTypeface(face != null ? face.getAndroidTypeface() : null);
        paint.setTextSize(typesetter.getDefaultTextSize());
        paint.setColor(textColor);
    }

    private Layout.Alignment alignment() {
        int horizontal = gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            return Layout.Alignment.ALIGN_CENTER;
        }
        if (horizontal == Gravity.END || horizontal == Gravity.RIGHT) {
            return Layout.Alignment.ALIGN_OPPOSITE;
        }
        return Layout.Alignment.ALIGN_NORMAL;
    }

    private StaticLayout makeTextLayout(int width) {
        if (typesetter == null) {
            return null;
        }
        preparePaint();
        Spanned source = typesetter.getSpanned();
        float multiplier = lineHeightMultiplier > 0.0f ? lineHeightMultiplier : 1.0f;
        return StaticLayout.Builder.obtain(source, 0, source.length(), paint, Math.max(width, 0))
                .setAlignment(alignment())
                .setLineSpacing(extraLineSpacing, multiplier)
                .setIncludePad(true)
                .build();
    }

    private StaticLayout textLayoutFor(int width) {
        if (textLayout == null || textLayoutWidth != width) {
            textLayout = makeTextLayout(width);
            textLayoutWidth = width;
        }
        return textLayout;
    }

    private int verticalOffset(Layout layout) {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        int free = available - layout.getHeight();
        if (free <= 0) {
            return 0;
        }
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.CENTER_VERTICAL) {
            return free / 2;
        }
        if (vertical == Gravity.BOTTOM) {
            return free;
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            int desired = horizontalPadding;
            if (typesetter != null) {
                preparePaint();
                desired += (int) Math.ceil(Layout.getDesiredWidth(typesetter.getSpanned(), paint));
            }
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(desired, widthSize) : desired;
        }

        StaticLayout layout = textLayoutFor(Math.max(width - horizontalPadding, 0));
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            int desired = verticalPadding + (layout != null ? layout.getHeight() : 0);
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(desired, heightSize) : desired;
        }

        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
                Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StaticLayout layout = textLayoutFor(Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0));
        if (layout == null) {
            return;
        }
        paint.setColor(textColor);
        if (shadowRadius > 0.0f && Color.alpha(shadowColor) != 0) {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + verticalOffset(layout));
        layout.draw(canvas);
        canvas.restore();
    }
}
