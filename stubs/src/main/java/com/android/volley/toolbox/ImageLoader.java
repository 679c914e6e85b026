// Stands in for VolleyPlus's com.android.volley.toolbox.ImageLoader, of which the code uses only the container of
// a pending image load (cache.plus.ImageLoader does the loading).
package com.android.volley.toolbox;

import com.android.volley.Request;

public class ImageLoader {

	/** A pending or finished image load. */
	public static class ImageContainer {
		protected Request<?> mRequest;

		/** Cancels the load, so its listener hears nothing more. */
		public void cancelRequest() {
			if (mRequest != null)
				mRequest.cancel();
		}
	}
}
