// Stands in for ViewPagerIndicator's com.viewpagerindicator.LinePageIndicator: a row of short lines, one per page
// of a ViewPager, the current one in the selected color.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Touches are not handled in this stub, unlike ViewPagerIndicator's LinePageIndicator, where
 * dragging the indicator scrolls the pager and a tap to one side of the middle steps one page.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private boolean mCentered = true;
	private float mLineWidth;
	private float mGapWidth;

	public LinePageIndicator(Context context) {
		this(context, null);
	}

	public LinePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Sizes and colors start from fixed defaults here, and attrs only reaches the View superclass.
	 * ViewPagerIndicator's indicator instead reads centering, both colors, and line, gap and
	 * stroke widths from XML attributes.
	 */
	public LinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		mLineWidth = 12 * density;
		mGapWidth = 4 * density;
		mPaintSelected.setColor(0xFF33B5E5);
		mPaintSelected.setStrokeWidth(density);
		mPaintUnselected.setColor(0xFFBBBBBB);
		mPaintUnselected.setStrokeWidth(density);
	}

	/** The pager must have its adapter already. */
	public void setViewPager(ViewPager viewPager) {
		if (mViewPager == viewPager)
			return;
		if (viewPager.getAdapter() == null)
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		if (mViewPager != null)
			mViewPager.removeOnPageChangeListener(this);
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int item) {
		if (mViewPager == null)
			throw new IllegalStateException("ViewPager has not been bound.");
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	/** Hears the pager's page changes through this indicator. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setCentered(boolean centered) {
		mCentered = centered;
		invalidate();
	}

	public boolean isCentered() {
		return mCentered;
	}

	public void setUnselectedColor(int unselectedColor) {
		mPaintUnselected.setColor(unselectedColor);
		invalidate();
	}

	public void setSelectedColor(int selectedColor) {
		mPaintSelected.setColor(selectedColor);
		invalidate();
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
		invalidate();
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setStrokeWidth(float lineHeight) {
		mPaintSelected.setStrokeWidth(lineHeight);
		mPaintUnselected.setStrokeWidth(lineHeight);
		invalidate();
	}

	public float getStrokeWidth() {
		return mPaintSelected.getStrokeWidth();
	}

	public void setGapWidth(float gapWidth) {
		mGapWidth = gapWidth;
		invalidate();
	}

	public float getGapWidth() {
		return mGapWidth;
	}

	private int getCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * mLineWidth + Math.max(0, count - 1) * mGapWidth);
		int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + mPaintSelected.getStrokeWidth());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0)
			return;
		if (mCurrentPage >= count) {
			setCurrentItem(count - 1);
			return;
		}
		float lineWidth = getLineWidth();
		float itemWidth = lineWidth + mGapWidth;
		float left = getPaddingLeft();
		if (mCentered)
			left += (getWidth() - getPaddingLeft() - getPaddingRight() - (count * itemWidth - mGapWidth)) / 2f;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float x = left + i * itemWidth;
			canvas.drawLine(x, y, x + lineWidth, y, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null)
			mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}
}
