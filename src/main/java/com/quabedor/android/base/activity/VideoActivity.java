/*
 * Plays a video from the URL passed in the ARG_VIDEO_URL extra and closes when playback completes.
 * onCreate checks the URL, binds the views and restores a saved position. onStart attaches the
 * URI, the controller and the listeners, seeks, and starts playback while a loader runs until the
 * player is prepared or fails. onPause and onSaveInstanceState keep the position in
 * mVideoPosition, so a restart or a recreated activity resumes where it stopped.
 */
package com.quabedor.android.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quabedor.android.base.R;
import com.quabedor.android.base.widget.Loader;

import fr.solnera.android.core.util.Log;

/**
 * Lecture de la vidéo à partir d'un URL
 */
public class VideoActivity extends Activity {
    public static final String TAG = "VideoActivity";

    public static final String ARG_VIDEO_URL = "VIDEO_URL";
    public static final String VIDEO_POSITION = "VIDEO_POSITION";

    private VideoView mVideoView;
    private MediaController mMediaController;
    private Loader mLoaderView;

    private AlertDialog mDialog;

    /**
     * Playback position in milliseconds; 0 means start from the beginning, because onStart seeks
     * only when the value is positive.
     */
    private int mVideoPosition;
    private String mVideoURL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing or empty URL closes the activity at once; the return skips layout setup, so
        // the view fields stay null, and the later callbacks check for that.
        if (intent != null && intent.hasExtra(ARG_VIDEO_URL) &&
                !intent.getStringExtra(ARG_VIDEO_URL).isEmpty()) {
            mVideoURL = intent.getStringExtra(ARG_VIDEO_URL);
        }else {
            finish();
            return;
        }

        setContentView(R.layout.activity_video);

        mLoaderView = (Loader) findViewById(R.id.loader);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mMediaController = new MediaController(this);
        mMediaController.setAnchorView(mVideoView);
        mMediaController.setMediaPlayer(mVideoView);
        // Restores the position written by onSaveInstanceState when the activity is recreated.
        if (savedInstanceState != null && savedInstanceState.containsKey(VIDEO_POSITION)) {
            mVideoPosition = savedInstanceState.getInt(VIDEO_POSITION, 0);
        }

    }

    @Override
    protected void onDestroy() {
        mLoaderView = null;
        mMediaController = null;
        mVideoView = null;
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The loader keeps running until onPrepared or onError stops it.
        displayLoader();
        if (mVideoURL != null && mVideoView != null) {
            Uri video = Uri.parse(mVideoURL);
            mVideoView.setVideoURI(video);
            mVideoView.setMediaController(mMediaController);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d(TAG,"Duration = " +  mVideoView.getDuration());
                    displayVideo();
                }
            });
            // Stops the loader on failure too. Returning false reports the error as unhandled;
            // under the MediaPlayer contract the completion listener then runs and finishes the
            // activity.
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    Log.d(TAG,"onError = " + what +"/"+ extra);
                    displayVideo();
                    return false;
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.d(TAG,"onCompletion");
                    finish();
                }
            });

            // Example: paused at 12,000 ms, the next onStart seeks there before calling start.
            if (mVideoPosition > 0) {
                mVideoView.seekTo(mVideoPosition);
            }

            mVideoView.start();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video updates the stored position, so a video that is already paused
        // keeps its earlier value.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            mVideoPosition = mVideoView.getCurrentPosition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    private void displayLoader() {
        mLoaderView.startLoader();
    }

    private void displayVideo() {
        mLoaderView.stopLoader();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current position is taken while the video plays; otherwise the position kept in
        // onPause is saved.
        if (mVideoView != null && mVideoView.isPlaying())
            mVideoPosition = mVideoView.getCurrentPosition();
        outState.putInt(VIDEO_POSITION, mVideoPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shows a message with one OK button that closes the activity; the dialog is kept in mDialog
     * so that onDestroy can dismiss it.
     */
    private void displayDialog(String message) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    finish();
                }
                dialog.dismiss();
            }
        };
        mDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, onClickListener)
                .create();
        mDialog.show();
    }
}
