/*
 * Binds the search wizard's summary rows, each showing a parameter name and a text for its current
 * values. When a row is first inflated its minimum height is stretched so that all rows share the
 * list height if it exceeds the 60dp minimum. The row position picks the value format: position 3
 * shows keywords or else the first selected value, position 5 shows the salary bounds, and every
 * other position shows the decoded selection. The list order must therefore keep those parameters
 * at those positions.
 */
package com.quabedor.android.cadremploi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.fragment.SearchEngineFragment;
import com.quabedor.android.common.display.DisplayUtil;

import fr.solnera.android.core.business.ParameterItem;

import java.util.List;

public class SearchWizzardListItemAdapter extends ArrayAdapter<SearchEngineFragment.SearchParameter>
{
	private static final String TAG = "SearchWizzardListItemAdapter";
	private LayoutInflater _layoutInflater = null;
	private int _rowRessourceID;

	public SearchWizzardListItemAdapter(Context context, int resource,
			List<SearchEngineFragment.SearchParameter> objects)
	{
		super(context, resource, objects);
		this._layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this._rowRessourceID = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SearchEngineFragment.SearchParameter parameter = getItem(position);
		if (parameter != null)
		{
			ViewHolder viewHolder = null;

			if (convertView == null)
			{

				convertView = this._layoutInflater.inflate(_rowRessourceID, null);
				// Example: with 120px rows, 6 items and 2px dividers, the total is 120*6+12=732;
				// in a 1000px list each row becomes (1000-12)/6=164px.
				int itemHeight = DisplayUtil.dpiToPixels(this.getContext(), 60);
				final int height = parent.getHeight();
				final int itemCount = this.getCount();
				// Counts one divider per item and needs the parent to be a ListView for the cast
				// to hold.
				final int dividerHeight = itemCount * ((ListView) parent).getDividerHeight();
				// stretch rows to fill the list when there is room for more than the minimum height
				if (height > (itemHeight * itemCount + dividerHeight))
				{
					itemHeight = (height - dividerHeight) / itemCount;
				}
				convertView.setMinimumHeight(itemHeight);
				viewHolder = new ViewHolder();

				viewHolder.title = (TextView) convertView
						.findViewById(R.id.parameter_item_title);

				viewHolder.values = (TextView) convertView
						.findViewById(R.id.parameter_item_values);

				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();

			}
			viewHolder.title.setText(parameter.name);

			// Clears text left over from a recycled row before one of the branches below sets it
			// again.
			viewHolder.values.setText(null);
			// keywords row
			if (position == 3)
			{
				if (parameter.keywords != null)
				{
					viewHolder.values.setText(parameter.keywords);
				}
				else if (parameter.selectedValues != null
						&& parameter.selectedValues.size() > 0)
				{
					viewHolder.values.setText(parameter.selectedValues.get(0));
				}
				else
				{
					viewHolder.values.setText("");
				}

			}
			// salary range row
			else if (position == 5)
			{
				// The leading empty string forces string concatenation, so bounds of 30 and 50
				// give "30/50" rather than a numeric sum.
				viewHolder.values.setText("" + parameter.minSalary + "/" + parameter.maxSalary);
			}
			else
			{
				StringBuilder parameterValuesStringBuilder = new StringBuilder();
				
				// A null label is passed when allValues is false, so the decoded text then gets no
				// all-values wording.
				String allString = parameter.allValues ? this.getContext().getString(R.string.AllValues) : null;
				
				ParameterItem.decodeSelectedParameters(parameter.parameterValues, parameter.selectedValues, parameterValuesStringBuilder, allString);
				
				viewHolder.values.setText(parameterValuesStringBuilder);
			}
		}
		return convertView;
	}

	public static class ViewHolder
	{
		public TextView title;
		public TextView values;
	}

}
