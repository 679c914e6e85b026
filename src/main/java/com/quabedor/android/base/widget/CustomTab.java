/*
 * Implements ActionBar.Tab as a standalone object backed by its own TabView, a vertical layout
 * inflated from tabbar_tab with a label and a line view. Only the text and the tab listener are
 * stored, and the text and background colours are pushed straight to the view. The icon, custom
 * view, content description and tag setters return this without storing anything, their getters
 * return null, and getPosition always returns 0. Callers place the view from getView themselves.
 */
package com.quabedor.android.base.widget;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;

import java.lang.ref.WeakReference;

public class CustomTab extends ActionBar.Tab {
    public static final String TAG = CustomTab.class.getSimpleName();

    ActionBar.TabListener tabListener;
    /**
     * Held weakly; setText(int) needs the context to still be reachable to resolve the string.
     */
    private WeakReference<Context> mContext;
    private TabView mView;
    private CharSequence mText;
    private int mTextColor;
    private int mBackgroundColor;

    public CustomTab(Context context) {
        this(context, null);
    }

    public CustomTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTab(Context context, AttributeSet attrs, int defStyle) {
         mContext = new WeakReference<>(context);
        // The view is created once here and receives every later text and colour change.
        mView = new TabView(context);
    }

    public View getView() {
        return mView;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public CharSequence getText() {
        return mText;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public ActionBar.Tab setIcon(Drawable icon) {
        return this;
    }

    @Override
    public ActionBar.Tab setIcon(int resId) {
        return this;
    }

    @Override
    public ActionBar.Tab setText(CharSequence text) {
        // Stores the text and updates the TabView label.
        mText = text;
        mView.setText(text);
        return this;
    }

    @Override
    public ActionBar.Tab setText(int resId) {
        // Resolves the resource through the weakly held context and delegates to
        // setText(CharSequence); if the reference has been cleared, get() returns null and this
        // throws a NullPointerException.
        setText(mContext.get().getResources().getString(resId));
        return this;
    }

    @Override
    public ActionBar.Tab setCustomView(View view) {
        return this;
    }

    @Override
    public ActionBar.Tab setCustomView(int layoutResId) {
        return this;
    }

    @Override
    public ActionBar.Tab setContentDescription(CharSequence contentDesc) {
        return this;
    }

    @Override
    public ActionBar.Tab setContentDescription(int resId) {
        return this;
    }

    @Override
    public CharSequence getContentDescription() {
        return null;
    }

    @Override
    public void select() {

    }

    @Override
    public ActionBar.Tab setTabListener(ActionBar.TabListener listener) {
        tabListener = listener;
        return this;
    }

    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public ActionBar.Tab setTag(Object obj) {
        return this;
    }

    /**
     * Colours are applied straight to the TabView rather than kept in this tab.
     */
    public void setBackgroundColor(int color) {
        mView.setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        mView.setTextColor(color);
    }

    public class TabView extends LinearLayout {
        TextView txtLabel;
        View mLayout;
        Context context;
        View line;

        public TabView(Context context) {
            super(context);
            this.context = context;
            initTab();
        }

        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            initTab();
        }

        public TabView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.context = context;
            initTab();
        }

        private void initTab() {
            this.setOrientation(LinearLayout.VERTICAL);
            // Weight 1 lets sibling tabs in a horizontal LinearLayout share the leftover width
            // equally.
            this.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // With a non-null root, inflate attaches the layout to this TabView and returns the
            // TabView itself, so the background and click settings below apply to the whole tab.
            View mLayout = LayoutInflater.from(context).inflate(
                    R.layout.tabbar_tab, this);

            txtLabel = (TextView) mLayout.findViewById(R.id.tab_label);
            line = mLayout.findViewById(R.id.tab_line);

            // The bold Lato typeface is applied only when the running package name matches this
            // one package.
            if (context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
                txtLabel.setTypeface(ExplorimmoApp.FONT_LATO_BOLD);
            }

            mLayout.setBackgroundResource(R.color.tabbar_background);

            // Clickable and focusable so the tab responds to touch and keyboard focus, though no
            // click handler is set here.
            mLayout.setClickable(true);
            mLayout.setFocusable(true);
        }

        public void setText(CharSequence text) {
            txtLabel.setText(text);
        }

        public void setTextColor(int color) {
            txtLabel.setTextColor(color);
        }
    }
}
