/*
 * A WebView that shows an image by wrapping it in a small HTML page. setGifAssetPath builds an img
 * tag sized to fill the view and loads the page against a base URL, so a relative file name
 * resolves against that base.
 */
package fr.solnera.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import fr.solnera.android.core.util.Log;

public class GifWebView extends WebView {
	
	/** GifWebView tag. */
	public static final String TAG = "GifWebView";
	public final String baseUrl = "file:///android_asset/";

	public GifWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Loads path straight as a URL, without the HTML wrapper that setGifAssetPath builds.
	 */
	public GifWebView(Context context, String path) {
		super(context);
		loadUrl(path);
	}

	public GifWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifWebView(Context context) {
		this(context, (AttributeSet) null);
	}

	public void setGifAssetPath(String path, String fileName) {
		String base;
        if( path==null || path.isEmpty()) {
               base = "file:///android_asset/";
        }else {
               base = path;
        }
        String imgTag="<img src=\""+fileName+"\" width=\"100%\" height=\"100%\" />";
        String template = "<html><head><style type='text/css'>body{margin:auto auto;text-align:center;}</style></head><body>" + imgTag + "</body></html>";
        Log.d(TAG, "data: "+template);
        Log.v(TAG, "base url: "+ baseUrl);
        Log.v(TAG, "file name: "+fileName);
        loadDataWithBaseURL(base, template, "text/html", "utf-8", null);
	}
}
