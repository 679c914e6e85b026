/*
 * A loading indicator that shows either a frame-by-frame image animation or an indeterminate
 * progress bar. While the view is built, initialize inflates the layout and calls setImage.
 * setImage reads the item entries of an animation resource into MyAnimationDrawable and sets
 * isCustomLoader once parsing finishes; a resource id of 0 selects the progress bar. startLoader
 * and stopLoader then show or hide the view and start or stop the chosen indicator. Frames are
 * cycled by posting delayed runnables on the image view.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quabedor.android.base.R;

import fr.solnera.android.core.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class Loader extends LinearLayout {
    /**
     * Classe Logger
     */
    private static final String TAG = "LoaderCustom";
    /**
     * One parsed animation entry: the frame's drawable id and the resource id of its integer
     * duration.
     */
    class Item {

        int mImageResId;
        int mDurationResId;

        public Item(int pImageResId, int pDurationResId) {
            mImageResId = pImageResId;
            mDurationResId = pDurationResId;
        }
    }

    protected ImageView mImageView;
    protected ProgressBar mProgressBar;

    protected boolean isCustomLoader = false;

    public Context mContext;


    /**
     * Steps through frame ids by chaining delayed posts on mImageView; a frame's own duration is
     * the wait before it appears.
     */
    protected class MyAnimationDrawable{

        // Animates our array of images passed in
        boolean mShouldRun = false;
        /**
         * Every start increments this, so a runnable left from an earlier start sees a stale value
         * and ends its chain instead of running next to the new one.
         */
        int mGeneration = 0;
        int[] mImagesResId;
        int[] mDurations;



        public MyAnimationDrawable(int[] pImagesResId, int[] pDurations) {
            mImagesResId = pImagesResId;
            mDurations = pDurations;
        }

        public void start(){
            mShouldRun = true;
            mGeneration++;
            // The chain begins at index 1 and wraps from the last index to 0; with three frames
            // the images shown are 1, 2, 0, 1 and so on.
            play(1);
        }

        public void stop(){
            // Pending runnables check this flag and end the chain; the frame on screen stays.
            mShouldRun = false;
        }

        private void play(final int pImageIdx){
            final int generation = mGeneration;
            mImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mShouldRun && generation == mGeneration){
                        mImageView.setImageResource(mImagesResId[pImageIdx]);
                        if (pImageIdx == mImagesResId.length -1){
                            play(0);
                        }else{
                            play(pImageIdx + 1);
                        }
                    }
                }
            }, mDurations[pImageIdx]);
        }
    }

    protected MyAnimationDrawable mFrameAnimation;

    public Loader(Context context) {
        this(context, null);
    }

    public Loader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
        // mContext is set only after initialize returns, so initialize and setImage cannot use it;
        // startLoader can.
        mContext = context;
    }

    protected void initialize(Context context) {

        setOrientation(LinearLayout.VERTICAL);

        // LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(context);

        // Layout
        View view = inflater.inflate(R.layout.fragment_loader, this);

        // ImageView
        mImageView = (ImageView) view.findViewById(R.id.loader_image);

        // ProgressBar
        mProgressBar = (ProgressBar) view.findViewById(R.id.loader_progress);

        // Packages other than the one named here get the custom frame animation; that one gets the
        // plain progress bar.
        if (context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
            setImage(0);
        } else {
            setImage(R.drawable.loader_custom);
        }
    }

    public void setColor() {
        // Tints the spinner black; for the package named in startLoader, startLoader replaces this
        // with a light red tint.
        mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
    }

    public void setImage(int imageResId) {
        if (imageResId != 0) {
            ArrayList<Item> items = new ArrayList<Item>();
            XmlResourceParser xmlParser = getResources().getAnimation(imageResId);
            try {
                // Seek root node
                xmlParser.next();

                // Parse xml
                int eventType = xmlParser.getEventType();
                // Walks every parse event and keeps only start tags named item, reading drawable
                // and duration from the android namespace; a missing attribute gives 0.
                while (eventType != XmlResourceParser.END_DOCUMENT) {
                    if(eventType == XmlResourceParser.START_TAG) {
                        if (xmlParser.getName().equals("item")) {
                            int imageResIdTmp = xmlParser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "drawable", 0);
                            int durationResId = xmlParser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "duration", 0);
                            items.add(new Item(imageResIdTmp, durationResId));
                        }
                    }
                    eventType = xmlParser.next();
                }
                // Reached only when the whole document has parsed. On an exception the flag stays
                // false, but the frames parsed so far are still built into mFrameAnimation below.
                isCustomLoader = true;
            } catch (XmlPullParserException e) {
                Log.e(TAG, e.getMessage(), e);
                isCustomLoader = false;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                isCustomLoader = false;
            } finally {
                if (xmlParser != null) {
                    xmlParser.close();
                }
            }

            int i;

            // List images
            int[] imagesResId = new int[items.size()];
            i = 0;
            for (Item item : items) {
                imagesResId[i] = item.mImageResId;
                i++;
            }

            // LIst durations
            int[] durations = new int[items.size()];
            i = 0;
            for (Item item : items) {
                // Durations are resource references, so each one is resolved through getInteger to
                // the delay passed to postDelayed.
                durations[i] = getResources().getInteger(item.mDurationResId);
                i++;
            }

            mFrameAnimation = new MyAnimationDrawable(imagesResId, durations);
        } else {
            isCustomLoader = false;
        }
    }

    public void startLoader() {
        setVisibility(View.VISIBLE);

        // This branch needs mFrameAnimation, which setImage builds for any non-zero id.
        if(isCustomLoader) {
            mProgressBar.setVisibility(GONE);
            mImageView.setVisibility(VISIBLE);
            mFrameAnimation.start();
        } else {
            if (mContext.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
                mProgressBar.getIndeterminateDrawable()
                        .setColorFilter(getResources().getColor(R.color.ei_red_light), PorterDuff.Mode.SRC_IN);
            }
            mProgressBar.setVisibility(VISIBLE);
            mImageView.setVisibility(GONE);
        }
    }

    public void stopLoader() {
        setVisibility(View.GONE);

        if(isCustomLoader) {
            mFrameAnimation.stop();
        }
        mProgressBar.setVisibility(GONE);
        mImageView.setVisibility(GONE);
    }

    public void setDraw() {
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.webview_progress_bar));
    }
}
