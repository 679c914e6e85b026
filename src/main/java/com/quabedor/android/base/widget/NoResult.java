/*
 * An empty-state panel with a title, a message, a button and an image, each hidden until its
 * setter gives it content. Each setter takes a resource id, sets that content and makes its part
 * visible; nothing hides a part again. Clicks go to the inner button rather than to the panel.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;

public class NoResult extends LinearLayout {

    private TextView mTitleView;
    private TextView mMessageView;
    private Button mButton;
    private ImageView mImageView;

    public NoResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public NoResult(Context context) {
        this(context, null);
    }

    private void initialize(Context context) {

        setOrientation(LinearLayout.VERTICAL);

        // LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(context);

        // Layout
        View view = inflater.inflate(R.layout.fragment_no_result, this);

        // Title
        mTitleView = (TextView) view.findViewById(R.id.no_list_result_title);
        mTitleView.setVisibility(GONE);

        // Message
        mMessageView = (TextView) view.findViewById(R.id.no_list_result_message);
        mMessageView.setVisibility(View.GONE);

        // Button
        mButton = (Button) view.findViewById(R.id.no_result_button);
        mButton.setVisibility(View.GONE);
        // Only the package named here gets the bold Lato face on the button; others keep the
        // layout's typeface.
        if (context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
            mButton.setTypeface(ExplorimmoApp.FONT_LATO_BOLD);
        }

        // ImageView
        mImageView = (ImageView) view.findViewById(R.id.no_list_result_image);
        mImageView.setVisibility(View.GONE);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
        mTitleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int resId) {
        mMessageView.setText(resId);
        mMessageView.setVisibility(View.VISIBLE);
    }

    public void setButtonText(int resId) {
        mButton.setText(resId);
        mButton.setVisibility(View.VISIBLE);
    }

    public void setImage(int resId) {
        mImageView.setImageResource(resId);
        mImageView.setVisibility(View.VISIBLE);
    }

    /**
     * The listener is put on the inner button instead of the panel, so taps elsewhere in the panel
     * do not reach it. The button stays hidden until setButtonText is called.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        mButton.setOnClickListener(onClickListener);
    }
}
