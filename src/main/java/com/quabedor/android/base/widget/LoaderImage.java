/*
 * Wraps a remote image view with a progress bar and shows one of the two at a time. setImageURL
 * switches to the spinner and starts the load. It relies on a callback to switch back to the image
 * on success or error. An empty or null URL shows the default image at once.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quabedor.android.base.R;
import com.squareup.picasso.Callback;

import fr.solnera.android.core.view.RemoteImageView;

public class LoaderImage extends RelativeLayout {

    private ProgressBar mProgressBar;
    private RemoteImageView mRemoteImageView;
    private Callback mCallback;

    public LoaderImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public LoaderImage(Context context) {
        this(context, null);
    }

    private void initialize(Context context) {

        // LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(context);

        // Layout
        View view = inflater.inflate(R.layout.loader_image, this);

        // ProgressBar
        mProgressBar = (ProgressBar) view.findViewById(R.id.loader_progressbar);

        // Picasso
        mRemoteImageView = (RemoteImageView) view.findViewById(R.id.loader_remote_imageview);

        // Starts in the loading state, with the spinner shown and the image hidden.
        setIsLoading(true);
    }

    /**
     * Once a callback is stored here, setImageURL does not install its own. The spinner then hides
     * after a load only if this callback calls setIsLoading(false).
     */
    public void setCallback(Callback callback) {
        mRemoteImageView.setCallback(callback);
        this.mCallback = callback;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mRemoteImageView.setScaleType(scaleType);
    }

    public void setIsLoading(boolean isLoading) {
        mProgressBar.setVisibility(isLoading ? VISIBLE : GONE);
        mRemoteImageView.setVisibility(isLoading ? GONE : VISIBLE);
    }

    public void setImageURL(String url, int defaultImage, int errorRes) {
        if (url != null && !url.isEmpty()) {
            setIsLoading(true);

            // The default callback is created once and reused for later URLs.
            if (mCallback == null) {
                mCallback = new Callback() {

                    @Override
                    public void onSuccess() {
                        setIsLoading(false);
                    }

                    @Override
                    public void onError() {
                        setIsLoading(false);
                    }
                };
                mRemoteImageView.setCallback(mCallback);
            }

            // Keeps any scale type set earlier and falls back to CENTER_INSIDE when there is none.
            mRemoteImageView.setScaleType(
                    mRemoteImageView.getScaleType() != null ?
                            mRemoteImageView.getScaleType() :
                            ImageView.ScaleType.CENTER_INSIDE);
            mRemoteImageView.setImageURL(url, defaultImage, errorRes);
        } else {
            mRemoteImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mRemoteImageView.setImageResource(defaultImage);
            setIsLoading(false);
        }
    }
}
