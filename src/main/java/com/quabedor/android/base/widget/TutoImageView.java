/*
 * An ImageView that records the intrinsic size of its image and reports each layout size change to
 * an optional listener. The constructor takes the size from the background drawable, while
 * setImageResource and setImageBitmap refresh it from the foreground image.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class TutoImageView extends ImageView {

    private int mBgWidth = 0;
    private int mBgHeight = 0;
    private ViewGroup.LayoutParams mLayoutParams = null;

    private OnSizeChangedListener mOnSizeChangedListener;

    public TutoImageView(Context context) {
        this(context, null, 0);
    }

    public TutoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TutoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Drawables with no natural size, such as plain colours, report -1 for both dimensions.
        final Drawable bg = getBackground();
        if (bg != null) {
            mBgWidth = bg.getIntrinsicWidth();
            mBgHeight = bg.getIntrinsicHeight();
        }
    }

    /**
     * Only the two overridden setters call this; setting an image any other way leaves the stored
     * size unchanged.
     */
    private void updateBgSize() {
        final Drawable bg = getDrawable();
        if (bg != null) {
            mBgWidth = bg.getIntrinsicWidth();
            mBgHeight = bg.getIntrinsicHeight();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBgSize();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateBgSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener receives only the new width and height, after the superclass has handled
        // the change.
        super.onSizeChanged(w, h, oldw, oldh);

        if (mOnSizeChangedListener != null) {
            mOnSizeChangedListener.sizeChanged(w, h);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.mOnSizeChangedListener = listener;
    }

    public interface OnSizeChangedListener {
        void sizeChanged(int w, int h);
    }
}
