/*
 * Drives an expandable list of search parameters in which each group row has a checkbox and each
 * child row shows a check mark. The caller's selectedValues list is edited in place and decides
 * every checked state. batchValues collects the lowercased titles toggled through group
 * checkboxes. Tapping a group checkbox toggles its value, drops the values of all its children
 * when it becomes checked, then notifies both listeners and refreshes the list. Group and child
 * ids come from positions spaced by NB_MAX_CHILDS_BY_GROUP.
 */
package com.quabedor.android.cadremploi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.widget.searchengine.GenericField;
import com.quabedor.android.base.widget.searchengine.TwoColumnsListSearch;
import com.quabedor.android.cadremploi.R;

import fr.solnera.android.core.business.ParameterItem;

import java.util.ArrayList;
import java.util.List;

public class SearchParameterExpandListAdapter extends BaseExpandableListAdapter {
    public static final String TAG = "SearchParameterExpandListAdapter";

    public static final int TYPE_FINAL_ROW = 0;
    public static final int TYPE_SUBITEMS_ROW = 1;
    public static final int TYPE_SECTION_ROW = 2;

    /**
     * Spaces group ids so child ids fit between them. Group 2 has id 2000 and its first child
     * 2001. Child ids stay apart from the next group's id while a group has at most 999 children.
     */
    private static final int NB_MAX_CHILDS_BY_GROUP = 1000;

    /**
     * Layout Inflater
     */
    private LayoutInflater layoutInflater = null;
    private List<ParameterItem> parameters;
    /**
     * Holds the caller's list itself rather than a copy, so every add and remove here is visible
     * to the caller.
     */
    private ArrayList<String> selectedValues = null;
    /**
     * Lowercased titles of items toggled through group checkboxes. Children of a newly checked
     * group are removed from it.
     */
    public ArrayList<String> batchValues = new ArrayList<>();

    private boolean selectAllEnabled = false;


    private boolean _choiceSingleMode = false;

    private GenericField.OnDataChangeListener mOnDataChangeListener = null;
    /**
     * Public and set directly. Both this listener and mOnDataChangeListener must be set before the
     * first checkbox tap, since the tap calls them without checking for null.
     */
    public GenericField.OnBatchDataChangeListener batchDataChangeListener = null;

    private String allString = null;


    /**
     * constructeur *************************************************************** constructeur
     *
     * @param context
     * @param sources
     */
    public SearchParameterExpandListAdapter(Context context, List<ParameterItem> sources, ArrayList<String> values) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.parameters = sources;
        this.selectedValues = values;

        allString = context.getString(R.string.AllValues);


    }

    // ################################
    // Getters/Setters
    // ################################

    public List<String> getSelectedValues() {
        return selectedValues;
    }

    public void setSelectedValues(ArrayList<String> selectedValues) {
        this.selectedValues = selectedValues;
    }

    /**
     * With select-all enabled, the result is shifted by one to match the extra group counted by
     * getGroupCount. For example, the third parameter returns 3 instead of 2. A missing item stays
     * -1.
     */
    public int indexOfParameter(ParameterItem item) {
        int index = parameters.indexOf(item);
        if (index >= 0 && selectAllEnabled) {
            index = index + 1;
        }
        return index;
    }

    public boolean isSelectAllEnabled() {
        return selectAllEnabled;
    }

    public void setSelectAllEnabled(boolean selectAllEnabled) {
        this.selectAllEnabled = selectAllEnabled;
    }

    public void setChoiceSingleMode(boolean choiceSingleMode) {
        this._choiceSingleMode = choiceSingleMode;
    }

    public boolean isChoiceSingleMode() {
        return _choiceSingleMode;
    }

    public void setOnDataChangeListener(GenericField.OnDataChangeListener<TwoColumnsListSearch.TwoColumnsListSearchResult> listener) {
        mOnDataChangeListener = listener;
    }

    @Override
    public int getGroupCount() {
        // With select-all enabled, one extra group is counted: 5 parameters give 6 groups.
        if (selectAllEnabled) {
            return parameters.size() + 1;
        } else if (parameters != null) {
            return parameters.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getGroup returns null outside the parameters range, which gives 0 children.
        ParameterItem pi = (ParameterItem) getGroup(groupPosition);
        if (pi != null && pi.hasSubItems()) {
            return pi.subItems.size();
        }
        return 0;

    }

    @Override
    public Object getGroup(int groupPosition) {
        // Positions outside the parameters list give null rather than an exception.
        if (groupPosition >= 0 && groupPosition < parameters.size()) {
            return parameters.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ParameterItem pi = (ParameterItem) getGroup(groupPosition);
        if (pi != null && pi.subItems != null && childPosition >= 0 && childPosition < pi.subItems.size()) {
            return pi.subItems.get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < parameters.size()) {
            // Group 3 gets id 3000. Out-of-range positions give -1.
            return (groupPosition * NB_MAX_CHILDS_BY_GROUP);
        }
        return -1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        ParameterItem pi = (ParameterItem) getGroup(groupPosition);
        if (pi != null && pi.subItems != null && childPosition >= 0 && childPosition < pi.subItems.size()) {
            // The + 1 keeps the first child from sharing its group's id: group 3, child 0 gives
            // 3001.
            return (groupPosition * NB_MAX_CHILDS_BY_GROUP) + (childPosition + 1);
        }
        return -1;
    }

    @Override

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rowView = null;
        final ParameterItem item = (ParameterItem) getGroup(groupPosition);
        // convertView is ignored, so each call inflates a new row and attaches a new click
        // listener.
        rowView = layoutInflater.inflate(R.layout.parameter_group_checkbox_row, null);
        ImageView expandCollapseIconIV = (ImageView) rowView.findViewById(R.id.expandIcon);
        if (item.hasSubItems()) {
            if (isExpanded) {
                expandCollapseIconIV.setImageResource(R.drawable.search_collapse_icon_blue);
            } else {
                expandCollapseIconIV.setImageResource(R.drawable.search_expand_icon_blue);
            }
            expandCollapseIconIV.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the row.
            expandCollapseIconIV.setVisibility(View.INVISIBLE);
        }
        TextView textViewL = (TextView) rowView.findViewById(R.id.parameter_item_text);
        textViewL.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
        textViewL.setText(item.title);

        // The title is coloured when any child is selected, even if the group's own value is not.
        if (groupHasAtLeastOneChildChecked(item)) {
            textViewL.setTextColor(rowView.getContext().getResources().getColor(R.color.ce_blue_light));
        } else {
            textViewL.setTextColor(rowView.getContext().getResources().getColor(R.color.search_engine_item_color));
        }

        final CheckBox box = (CheckBox) rowView.findViewById(R.id.parameter_item_check);
        box.setButtonDrawable(R.drawable.checkbox_selector);
        box.setChecked(selectedValues.contains(item.value));
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows membership in selectedValues rather than the checkbox state,
                // and the setChecked calls keep the box in step with the list.
                if (selectedValues.contains(item.value)) {
                    selectedValues.remove(item.value);
                    batchValues.remove(item.title.toLowerCase());
                    ((CheckBox) v).setChecked(false);
                } else {
                    selectedValues.add(item.value);
                    batchValues.add(item.title.toLowerCase());
                    ((CheckBox) v).setChecked(true);
                }

                // Only checking a group clears its children. Each child's title is removed from
                // batchValues even if it was never there, and unchecking a group leaves its
                // children as they are.
                if (((CheckBox) v).isChecked() && item.hasSubItems()) {
                    for (ParameterItem subItem : item.subItems) {
                        //on enleve toutes les sous cat auquelles appartient cette categorie - si vous cochez ANTILLES ça enleve ANTILLE/BARTH ou ANTILLES/GUADELOUPE
                        if (selectedValues.contains(subItem.value)) {
                            selectedValues.remove(subItem.value);
                        }
                        batchValues.remove(subItem.title.toLowerCase());
                    }
                }

                mOnDataChangeListener.onDataChange(selectedValues);
                batchDataChangeListener.onBatchDataChange(batchValues);
                // Redraws the rows so cleared child check marks and the group's title colour match
                // selectedValues again.
                notifyDataSetChanged();
            }
        });
        return rowView;
    }

    private boolean groupHasAtLeastOneChildChecked(ParameterItem groupItem) {
        boolean groupHasAtLeastOneChildChecked = false;
        if (groupItem != null && groupItem.hasSubItems()) {
            int childPosition = 0;
            // Stops at the first checked child, or at the end if none is checked.
            while (!groupHasAtLeastOneChildChecked && childPosition < groupItem.subItems.size()) {
                ParameterItem child = groupItem.subItems.get(childPosition);
                groupHasAtLeastOneChildChecked = selectedValues.contains(child.value);
                childPosition++;
            }
        }
        return groupHasAtLeastOneChildChecked;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ParameterItem item = (ParameterItem) getChild(groupPosition, childPosition);
        View rowView = null;
        rowView = layoutInflater.inflate(R.layout.parameter_item_checkbox_row, null);
        CheckedTextView checkedTextView = (CheckedTextView) rowView.findViewById(R.id.parameter_item_checked_text);
        checkedTextView.setCheckMarkDrawable(R.drawable.checkbox_selector);
        checkedTextView.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
        checkedTextView.setText(item.title);
        // The check mark comes only from selectedValues, so it reflects any change made through
        // the group checkbox after notifyDataSetChanged.
        checkedTextView.setChecked(selectedValues.contains(item.value));
        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come only from positions through getGroupId and getChildId, so they stay the same
        // while the parameters list is unchanged.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
