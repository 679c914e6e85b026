package com.quabedor.android.cadremploi.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quabedor.android.cadremploi.R;

import fr.solnera.android.core.view.RemoteImageView;

/**
 * A remote image of a company page, in one of two formats: a page background, or a media image
 * (cover, featured or gallery image).
 */
public class CompanyRemoteImageView extends RemoteImageView {

    public enum Format {
        MEDIA, BACKGROUND
    }

    public CompanyRemoteImageView(Context context) {
        super(context);
    }

    public CompanyRemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompanyRemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The URL to load the image from for format. The company page service gives one URL per
     * image, whatever the size: it is returned as it is, and the format is applied by the view.
     */
    public String getResizeUrl(String url, Format format) {
        return url;
    }

    /**
     * Loads the image at url. A media image takes the proportions of the picture, so one built in
     * code as wide as its parent gets the height that goes with that width; a background keeps the
     * size and scale type its layout gives it.
     */
    public void resize(String url, Format format) {
        if (format == Format.MEDIA) {
            setAdjustViewBounds(true);
        }
        setImageURL(getResizeUrl(url, format), R.drawable.background_logo, R.drawable.background_logo);
    }
}
