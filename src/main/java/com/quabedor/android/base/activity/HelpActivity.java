/*
 * Shows a one-time tutorial image and records it as seen in preferences. onCreate reads the TUTO
 * extra into tuto; a missing or non-positive value closes the activity at once. Otherwise the
 * activity waits for the TutoImageView to report its size, because displayImage reads the view's
 * width and height. displayImage loads a downsampled asset through loadImage, decodeSampledBitmap
 * and calculateInSampleSize, then scales it to cover the view and crops it to the view's size.
 * Only the menu tutorial has an image. Any tutorial key still writes its seen flag through
 * setPrefTuto. mBitmap is shared across these steps and recycled in onDestroy.
 */
package com.quabedor.android.base.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.widget.TutoImageView;

import fr.solnera.android.core.util.Log;
import fr.solnera.android.core.util.PrefsManager;

import java.io.IOException;
import java.io.InputStream;

public class HelpActivity extends Activity
{
	public static final String ARG_TUTO_KEY = "TUTO";
	public static final String TAG = "HelpActivity";
	public static final int TUTO_MENU_KEY = 1;
	public static final int TUTO_AD_KEY = 2;
	private static final String PORTRAIT_HELP_MENU_PATH = "tuto/help_menu.png";
	private static final String LANDSCAPE_HELP_MENU_PATH = "tuto/help_menu_land.png";
	private ImageView cross;
	private TutoImageView imageViewHelp;
	private Bitmap mBitmap;
	private int tuto;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// tuto is assigned inside the condition, so the rest of the class sees the extra's value.
		// A missing extra defaults to 0 and, like any non-positive value, goes to the else branch.
		if (getIntent() != null
				&& (tuto = getIntent().getIntExtra(ARG_TUTO_KEY, 0)) > 0)
		{
			setContentView(R.layout.activity_help);
			cross = (ImageView) findViewById(R.id.img_close_cross);
			cross.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					goNextActivity();
				}
			});
			imageViewHelp = (TutoImageView) findViewById(R.id.img_help);
			// When the layout hides the image view, no image is ever loaded, but the tutorial is
			// still marked as seen.
			if (imageViewHelp.getVisibility() == View.GONE)
			{
				setPrefTuto();
			}
			else
			{
				// Before layout the view's width and height are 0. Loading is therefore deferred
				// until the size is known, and runs again each time the size changes.
				imageViewHelp
						.setOnSizeChangedListener(new TutoImageView.OnSizeChangedListener()
						{
							@Override
							public void sizeChanged(int w, int h)
							{
								displayImage();
							}
						});
			}
		}
		else
		{
			goNextActivity();
		}
	}

	@Override
	protected void onDestroy()
	{
		// The null checks cover the early-finish path in onCreate, where no layout was set and no
		// bitmap was loaded.
		if (mBitmap != null)
		{
			mBitmap.recycle();
		}
		mBitmap = null;
		if (imageViewHelp != null)
		{
			imageViewHelp.setImageBitmap(null);
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The system only calls this when the activity handles configuration changes itself
		// instead of being recreated; the image is then rebuilt for the new view size.
		super.onConfigurationChanged(newConfig);
		displayImage();
	}

	private void displayImage()
	{
		try
		{
			String path;
			switch (tuto)
			{
			case TUTO_MENU_KEY:
				// tablets show the landscape tutorial, phones the portrait one
				setRequestedOrientation(ExplorimmoApp.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				path = ExplorimmoApp.isTablet() ? LANDSCAPE_HELP_MENU_PATH
						: PORTRAIT_HELP_MENU_PATH;
				loadImage(path, imageViewHelp.getWidth(),
						imageViewHelp.getHeight());
				if (mBitmap != null)
				{
					float width_ratio;
					float height_ratio;
					// if bitmap is bigger than imageview : resize it to fit
					// imageview if it's smaller : let it be
					if (mBitmap.getWidth() > imageViewHelp.getWidth()
							&& mBitmap.getHeight() > imageViewHelp.getHeight())
					{
						width_ratio = (float) imageViewHelp.getWidth()
								/ mBitmap.getWidth();
						height_ratio = (float) imageViewHelp.getHeight()
								/ mBitmap.getHeight();

						// Scaling by the larger of the two ratios makes the bitmap cover the view.
						// Example: view 1080x1920 and bitmap 1500x2400 give ratios 0.72 and 0.8,
						// so the else branch scales to 1200x1920.
						if (width_ratio > height_ratio)
						{
							// ratio forced by width
							int newHeight = (int) (mBitmap.getHeight() * width_ratio);
							// Truncating the float product can leave the height one pixel short of
							// the view. This clamp keeps the crop below from reaching past the
							// bitmap's edge.
							if (newHeight < imageViewHelp.getHeight())
							{
								newHeight = imageViewHelp.getHeight();
							}
							mBitmap = Bitmap.createScaledBitmap(mBitmap,
									imageViewHelp.getWidth(), newHeight, false);
						}
						else
						{
							// ratio forced by height
							int newWidth = (int) (mBitmap.getWidth() * height_ratio);
							if (newWidth < imageViewHelp.getWidth())
							{
								newWidth = imageViewHelp.getWidth();
							}
							mBitmap = Bitmap.createScaledBitmap(mBitmap,
									newWidth, imageViewHelp.getHeight(), false);
						}

						// The crop keeps the top-left region the size of the view, so surplus
						// width or height is cut from the right or bottom. In the example above,
						// the left 1080 of 1200 columns remain.
						mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
								imageViewHelp.getWidth(),
								imageViewHelp.getHeight());
					}

					imageViewHelp.setImageBitmap(mBitmap);
				}
				break;

			// TUTO_AD_KEY and any other key load nothing here, but execution still falls through
			// to setPrefTuto.
			default:
				break;
			}
			// This call is inside the try, so an OutOfMemoryError while scaling skips it and the
			// tutorial is not marked as seen.
			setPrefTuto();
		}
		catch (OutOfMemoryError e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	private void setPrefTuto()
	{
		// TUTO_MENU_KEY writes FirstTutoMenu, and every other value writes FirstTutoAd, both as
		// false. commit writes synchronously.
		PrefsManager.getEditor(this)
				.putBoolean(
						tuto == TUTO_MENU_KEY ? "FirstTutoMenu"
								: "FirstTutoAd", false)
				.commit();
	}

	private void goNextActivity()
	{
		// Moving on is just finishing; whatever screen lies underneath comes back into view.
		finish();
	}

	private void loadImage(final String path, final int viewWidth,
			final int viewHeight)
	{
		InputStream inputStream = null;
		try
		{
			inputStream = getResources().getAssets().open(path);
			mBitmap = decodeSampledBitmap(inputStream, viewWidth,
					viewHeight);
			// A null result means either the reset failed or decoding failed. In that case the
			// whole asset is decoded at full size from the start of the stream.
			if (mBitmap == null)
			{
				inputStream.reset();
				mBitmap = BitmapFactory.decodeStream(inputStream);
			}
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	public static Bitmap decodeSampledBitmap(InputStream inputStream,
			int reqWidth, int reqHeight)
	{
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Marking with Integer.MAX_VALUE lets reset rewind over everything the bounds pass read.
		// This depends on the stream supporting mark and reset.
		inputStream.mark(Integer.MAX_VALUE);
		BitmapFactory.decodeStream(inputStream, null, options);
		try
		{
			inputStream.reset();
		}
		catch (IOException e)
		{
			// Returning null tells loadImage to fall back to a full-size decode.
			return null;
		}

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// A null return here also comes from BitmapFactory when the data cannot be decoded.
		return BitmapFactory.decodeStream(inputStream, null, options);
	}

	/**
	 * Compute the scale factor
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight)
	{
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// The ratio is taken from the shorter side against its request. Example: bounds 3000x4000
		// with a 1000x1500 request is portrait, so round(3000 / 1000) gives 3. A side within its
		// request in both dimensions keeps 1. A ratio below 0.5 rounds to 0, which BitmapFactory
		// treats the same as 1.
		if (height > reqHeight || width > reqWidth)
		{
			if (width > height)
			{
				inSampleSize = Math.round((float) height / (float) reqHeight);
			}
			else
			{
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}

		return inSampleSize;
	}
}
