// Stands in for com.greenfrvr.hashtagview.HashtagView: shows a list of items as tags flowing over rows, and tells
// its listeners which item's tag was tapped.
package com.greenfrvr.hashtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HashtagView extends ViewGroup {

	/** Gives the text shown for an item. */
	public interface DataTransform<T> {
		CharSequence prepare(T item);
	}

	public interface TagsClickListener {
		void onItemClicked(Object item);
	}

	private final List<TagsClickListener> mClickListeners = new ArrayList<>();
	private final int mSpacing;

	public HashtagView(Context context) {
		this(context, null);
	}

	/**
	 * Unlike the library, no tag styling attributes are read from attrs, and spacing is fixed at 6
	 * dp.
	 */
	public HashtagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = (int) (6 * getResources().getDisplayMetrics().density);
	}

	/** Replaces the tags with one per item, in list order. */
	public <T> void setData(List<T> list, DataTransform<T> transform) {
		removeAllViews();
		for (final T item : list) {
			TextView tag = new TextView(getContext());
			tag.setText(transform.prepare(item));
			tag.setPadding(2 * mSpacing, mSpacing, 2 * mSpacing, mSpacing);
			GradientDrawable background = new GradientDrawable();
			background.setCornerRadius(2 * mSpacing);
			background.setStroke(Math.max(1, mSpacing / 6), 0xFFBBBBBB);
			tag.setBackground(background);
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (TagsClickListener listener : mClickListeners)
						listener.onItemClicked(item);
				}
			});
			addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void addOnTagClickListener(TagsClickListener listener) {
		mClickListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			x += w + mSpacing;
			usedWidth = Math.max(usedWidth, x - mSpacing);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int w = child.getMeasuredWidth();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w,
					getPaddingTop() + y + child.getMeasuredHeight());
			x += w + mSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
