/*
 * Draws page-indicator lines for a ViewPager in groups of at most ten. Only the lines of the group
 * holding the current page are drawn, stretched to fill the view width. The current page is
 * tracked locally through setViewPager, setCurrentItem, onPageSelected and saved state. onDraw
 * uses it twice: to pick the group size through getNbLinesToDraw, and to pick the highlighted line
 * as the page index modulo ten. Line width always comes from the view width, so line widths set
 * from outside are ignored.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.viewpagerindicator.LinePageIndicator;

public class CustomLinePageIndicator extends LinePageIndicator {

    private static final int NB_MAX_LINES_BY_GROUP = 10;

    // defining paint style
    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;
    private int mCurrentPage;
    /**
     * Page count read from the adapter when the pager is attached; zero when no pager is attached.
     */
    private int mCount;


    public CustomLinePageIndicator(Context context) {
        this(context, null);
    }

    public CustomLinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initializers run after the superclass constructor, so the local paints start with
        // the default stroke width; re-applying the superclass width copies it onto them.
        setStrokeWidth(getStrokeWidth());
    }

    /*
     * In order to get viewPager on indicator, we override setViewPager method
      */
    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;

        // The pager must already have an adapter; mCount is read only here.
        if (mViewPager != null)
            mCount = mViewPager.getAdapter().getCount();
        else
            mCount = 0;

        super.setViewPager(view);
    }

    @Override
    public void setCurrentItem(int item) {
        mCurrentPage = item;
        super.setCurrentItem(item);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        super.onPageSelected(position);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mCurrentPage = bundle.getInt("currentPage");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested under instanceState and the page under currentPage;
        // onRestoreInstanceState unwraps the same keys.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("currentPage", mCurrentPage);
        return bundle;
    }

    @Override
    public void setUnselectedColor(int unselectedColor) {
        mPaintUnselected.setColor(unselectedColor);
        super.setUnselectedColor(unselectedColor);
    }

    @Override
    public void setSelectedColor(int selectedColor) {
        mPaintSelected.setColor(selectedColor);
        super.setSelectedColor(selectedColor);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        // The null checks cover calls that arrive before the paint fields are initialized, such as
        // from a superclass constructor.
        if (mPaintSelected != null)
            mPaintSelected.setStrokeWidth(strokeWidth);
        if (mPaintUnselected != null)

            mPaintUnselected.setStrokeWidth(strokeWidth);
        super.setStrokeWidth(strokeWidth);
    }

    /*
     * To disable external definition of lineWidth (not taking into account gapWidth)
      */
    @Override
    public void setLineWidth(float lineWidth) {
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mViewPager == null) {
            return;
        }

        if (mCount == 0) {
            return;
        }

        // A page past the end is clamped to the last page, and this draw pass is skipped.
        if (mCurrentPage >= mCount) {
            setCurrentItem(mCount - 1);
            return;
        }

        final int longSize;
        final int longPaddingBefore;
        final int longPaddingAfter;

        longSize = getNbLinesToDraw();
        longPaddingBefore = getPaddingTop();
        longPaddingAfter = getPaddingBottom();
        final float lineWidth = getLineWidth();
        final float gapWidth = getGapWidth();
        final float itemWidth = lineWidth + gapWidth;
        final int leftBuff = getPaddingLeft();
        final int rightBuff = getPaddingRight();
        float lineStart = leftBuff;
        // Total width of the drawn lines and the gaps between them
        final float indicatorWidth = (lineWidth * longSize) + (gapWidth * (longSize - 1));

        float heightOffset = 0;

        // Vertical centre of the area between the top and bottom padding.
        heightOffset = longPaddingBefore + (getHeight() - longPaddingBefore - longPaddingAfter) / 2.0f;

        // indicatorWidth equals the padded width minus one gap, because getLineWidth reserves a
        // gap after every line, so centering shifts the lines by half a gap. Example: width 220,
        // paddings 10 and 10, gap 4 and ten lines give lineWidth 16, indicatorWidth 196 and
        // lineStart 12.
        if (isCentered()) {
            // Center the lines in the space between the paddings
            lineStart += ((getWidth() - leftBuff - rightBuff) / 2.0f) - (indicatorWidth / 2.0f);
        }

        // The highlighted line is the current page's index within its group, so page 21 highlights
        // the second line.
        for (int i = 0; i < longSize; i++) {
            float drawLong = lineStart + (i * itemWidth);
            canvas.drawLine(drawLong, heightOffset, drawLong + lineWidth, heightOffset,
                    (i == (mCurrentPage % 10) ? mPaintSelected : mPaintUnselected));
        }
    }

    /*
     * Line width is computed so that the lines of the current group fill the view
      */
    @Override
    public float getLineWidth() {
        final int longSize = getNbLinesToDraw();
        final int leftBuff = getPaddingLeft();
        final int rightBuff = getPaddingRight();
        // Splits the padded width, less one gap per line, evenly among the lines of the current
        // group.
        return (getWidth() - leftBuff - rightBuff - (getGapWidth() * longSize)) / longSize;
    }

    private int getCountGroupOfPlainPages() {
        return mCount / NB_MAX_LINES_BY_GROUP;
    }

    /**
     * One-based number of the group holding the current page, the ceiling of (page + 1) / 10: page
     * 9 is in group 1, page 10 in group 2.
     */
    private int getCurrentGroupOfPages() {
        return (((mCurrentPage + 1) / NB_MAX_LINES_BY_GROUP) +
                (((mCurrentPage + 1) % NB_MAX_LINES_BY_GROUP) > 0 ? 1 : 0));
    }

    private int getNbLinesToDraw() {
        // Only a trailing partial group draws fewer than ten lines. Example: with 23 pages, page
        // 21 is in group 3, which is more than the 2 full groups, so 23 % 10 = 3 lines are drawn;
        // page 19 is in group 2, so ten are drawn.
        return (getCurrentGroupOfPages() > getCountGroupOfPlainPages()) ?
                mCount % 10 :
                NB_MAX_LINES_BY_GROUP;
    }
}
