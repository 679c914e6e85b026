/*
 * Feeds a list with search parameter rows, and when select-all is enabled it puts an extra row
 * showing the all-values string at position 0. In that mode every position-based method shifts by
 * one, so a row position is always one more than the parameter's list index. Each parameter
 * becomes one of three rows: a section header, a navigation row showing its current selection, or
 * a final checkable row drawn as a radio or a checkbox depending on the single-choice mode. The
 * selected values list is kept by reference and is read each time a navigation row is bound.
 */
package com.quabedor.android.cadremploi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.widget.searchengine.GenericField;
import com.quabedor.android.base.widget.searchengine.TwoColumnsListSearch;
import com.quabedor.android.cadremploi.R;

import fr.solnera.android.core.business.ParameterItem;
import fr.solnera.android.core.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SearchParameterListAdapter extends BaseAdapter
{
	public static final String TAG = "SearchParameterListAdapter";

	public static final int TYPE_FINAL_ROW = 0;
	public static final int TYPE_SUBITEMS_ROW = 1;
	public static final int TYPE_SECTION_ROW = 2;

	private LayoutInflater layoutInflater = null;

	/**
	 * Kept as passed in; rows read it directly, so changes to it show after the next redraw.
	 */
	private List<ParameterItem> parameters;
	private ArrayList<String> selectedValues = null;

	private boolean selectAllEnabled = false;

	private boolean _choiceSingleMode = false;

	private GenericField.OnDataChangeListener mOnDataChangeListener = null;

	public SearchParameterListAdapter(Context context, List<ParameterItem> parameters, ArrayList<String> selectedValues)
	{
		this.layoutInflater = (LayoutInflater) context
											  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.parameters = parameters;
		this.selectedValues = selectedValues;
		// Resolved once here and returned by getItem for the extra row at position 0.
		allString = context.getString(R.string.AllValues);
	}

	public List<String> getSelectedValues()
	{
		return selectedValues;
	}

	public void setSelectedValues(ArrayList<String> selectedValues)
	{
		this.selectedValues = selectedValues;
	}


	/**
	 * Converts a list index to a row position; with select-all on, a parameter at index 2 is at
	 * row 3, while a missing parameter still gives -1.
	 */
	public int indexOfParameter(ParameterItem parameterItem)
	{
		int indexOf = parameters.indexOf(parameterItem);
		if (indexOf >= 0 && selectAllEnabled)
		{
			return indexOf + 1;
		}
		else
		{
			return indexOf;
		}
	}

	public boolean isSelectAllEnabled()
	{
		return selectAllEnabled;
	}

	public void setSelectAllEnabled(boolean selectAllEnabled)
	{
		this.selectAllEnabled = selectAllEnabled;
	}

	public static class ViewHolder
	{
		public TextView text;
		public TextView values;
	}

	@Override
	public int getViewTypeCount()
	{
		// ListView needs every value from getItemViewType to lie in 0..count-1, so this must stay
		// equal to the number of TYPE_ constants.
		return 3;
	}


	@Override
	public int getItemViewType(int position)
	{
		if (selectAllEnabled)
		{
			// The all-values row is typed as a final row so it gets a checkable layout like a leaf
			// parameter.
			if (position == 0)
			{
				return TYPE_FINAL_ROW;
			}
			else
			{
				position = position - 1;
			}
		}
		ParameterItem parameter = parameters.get(position);
		// Section is tested first, so a section that also has sub-items is still drawn as a
		// header.
		if (parameter.isSection)
		{
			return TYPE_SECTION_ROW;
		}
		else if (parameter.hasSubItems())
		{
			return TYPE_SUBITEMS_ROW;
		}
		else
		{
			return TYPE_FINAL_ROW;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		int viewType = getItemViewType(position);
		switch (viewType)
		{
		case TYPE_FINAL_ROW:

			if (convertView == null)
			{
				// The choice mode is read only when a row is inflated; recycled rows keep the
				// check drawable they were built with.
				if (_choiceSingleMode)
				{
					convertView = layoutInflater.inflate(R.layout.parameter_item_radio_final_row, null);
					CheckedTextView checkedTextView = (CheckedTextView) convertView.findViewById(R.id.parameter_item_checked_text);
					checkedTextView.setCheckMarkDrawable(R.drawable.radio_selector);
					checkedTextView.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
				}
				else
				{
					convertView = layoutInflater.inflate(R.layout.parameter_item_checkbox_final_row, null);
					CheckedTextView checkedTextView = (CheckedTextView) convertView.findViewById(R.id.parameter_item_checked_text);
					checkedTextView.setCheckMarkDrawable(R.drawable.checkbox_selector);
					checkedTextView.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
				}
				viewHolder = new ViewHolder();

				viewHolder.text = (TextView) convertView.findViewById(R.id.parameter_item_checked_text);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView
												  .getTag();
			}
			break;
		case TYPE_SUBITEMS_ROW:

			if (convertView == null)
			{

				convertView = layoutInflater.inflate(R.layout.parameter_item_navigation_row, null);
				viewHolder = new ViewHolder();
				viewHolder.text = (TextView) convertView
													   .findViewById(R.id.parameter_item_title);
				viewHolder.values = (TextView) convertView
														   .findViewById(R.id.parameter_item_values);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView
												  .getTag();
			}

			StringBuilder stringBuilder = new StringBuilder();

			List<ParameterItem> parameters = new ArrayList<>();
			// getItem is given the unshifted position because it applies the select-all offset
			// itself; the cast holds because position 0 is never typed as a sub-items row.
			parameters.add((ParameterItem) getItem(position));

			// Only this one parameter is decoded, so the values column summarises the current
			// selection under that parameter alone.
			ParameterItem.decodeSelectedParameters(parameters, selectedValues, stringBuilder, null);

			viewHolder.values.setText(stringBuilder);
			// falls through to the section log
		case TYPE_SECTION_ROW:
			Log.v(TAG, "TYPE_SECTION_ROW");
			// The holder is null only when a section row enters here directly; after the
			// fall-through from the sub-items case it is already set, so only the log line runs.
			if (viewHolder == null)
			{
				if (convertView == null)
				{
					convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, null);
					viewHolder = new ViewHolder();
					viewHolder.text = (TextView) convertView.findViewById(android.R.id.text1);
					convertView.setTag(viewHolder);
				}
				else
				{
					viewHolder = (ViewHolder) convertView.getTag();
				}
			}
			break;
		}

		// Position 0 gets the all-values text and then drops to -1, which skips the title lookup
		// below; any other position drops to its list index.
		if (selectAllEnabled)
		{
			if (position == 0)
			{
				viewHolder.text.setText((String) getItem(position));
			}
			position = position - 1;
		}
		if (position >= 0)
		{
			viewHolder.text
					   .setText(this.parameters.get(position).title);
		}

		return convertView;
	}

	private String allString = null;

	@Override
	public Object getItem(int position)
	{
		if (selectAllEnabled)
		{
			if (position == 0)
			{
				return allString;
			}
			else
			{
				position = position - 1;
			}
		}
		return this.parameters.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getCount()
	{
		// With select-all on, the count is one more than the parameter count, for example 4
		// parameters give 5 rows.
		if (selectAllEnabled)
		{
			return this.parameters.size() + 1;
		}
		if (this.parameters != null)
		{
			return this.parameters.size();
		}
		return 0;
	}

	public void setChoiceSingleMode(boolean value)
	{
		_choiceSingleMode = value;
	}

	public boolean isChoiceSingleMode(){
		return _choiceSingleMode;
	}

	public void setOnDataChangeListener(GenericField.OnDataChangeListener<TwoColumnsListSearch.TwoColumnsListSearchResult> mOnDataChangeListener)
	{
		this.mOnDataChangeListener = mOnDataChangeListener;
	}
	public GenericField.OnBatchDataChangeListener batchDataChangeListener = null;
}
