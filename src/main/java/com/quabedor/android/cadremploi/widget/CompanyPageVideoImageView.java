/*
 * Stacks three views in a frame: a company image as wide as the frame, a play icon centred over
 * it, and a padded white title on a coloured band at the bottom. Both constructors run init, and
 * setView fills the title and loads the image in the media format.
 */
package com.quabedor.android.cadremploi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.common.display.DisplayUtil;

/**
 * The thumbnail of a company video: its image with a play sign, and its title along the bottom.
 * The caller opens the video on a click.
 */
public class CompanyPageVideoImageView extends FrameLayout {

    private CompanyRemoteImageView mImage;
    private TextView mTitle;

    public CompanyPageVideoImageView(Context context) {
        super(context);
        init(context);
    }

    public CompanyPageVideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mImage = new CompanyRemoteImageView(context);
        // Wrap-content height lets the media format's adjusted bounds give the image its picture's
        // proportions.
        addView(mImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        addView(play, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mTitle = new TextView(context);
        // 8 dip becomes whole pixels, for example 16 at density 2.
        int padding = DisplayUtil.dpiToPixels(context, 8);
        mTitle.setPadding(padding, padding, padding, padding);
        mTitle.setTextColor(getResources().getColor(android.R.color.white));
        mTitle.setBackgroundResource(R.color.company_video_title_background);
        mTitle.setTypeface(ExplorimmoApp.FONT_OPENSANS_BOLD);
        // Added last, the title is drawn over the bottom edge of the image.
        addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setView(String title, String imageUrl) {
        mTitle.setText(title);
        mImage.resize(imageUrl, CompanyRemoteImageView.Format.MEDIA);
    }
}
