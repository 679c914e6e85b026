package com.quabedor.android.cadremploi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A tab with an icon above its label. The icon follows two states: whether the tab is selected,
 * and whether its search criterion is set (the icon is then "active").
 */
public class CustomTab extends com.quabedor.android.base.widget.CustomTab {

    private final ImageView mIcon;

    public CustomTab(Context context) {
        super(context);
        mIcon = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        ((ViewGroup) getView()).addView(mIcon, 0, params);
    }

    /**
     * icons holds four drawables: selected, unselected, selected and active, unselected and
     * active.
     */
    public void setIcons(int[] icons) {
        Resources resources = getView().getResources();
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_activated}, resources.getDrawable(icons[2]));
        drawable.addState(new int[]{android.R.attr.state_activated}, resources.getDrawable(icons[3]));
        drawable.addState(new int[]{android.R.attr.state_selected}, resources.getDrawable(icons[0]));
        drawable.addState(new int[]{}, resources.getDrawable(icons[1]));
        mIcon.setImageDrawable(drawable);
    }

    public void setIconActive(boolean active) {
        // The tab view passes its activated state on to the icon.
        getView().setActivated(active);
    }
}
