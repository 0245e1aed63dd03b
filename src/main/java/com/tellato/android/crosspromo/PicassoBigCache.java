/*
 * Lazily builds one Picasso instance for cross-promo images. The instance sits in a static
 * volatile field, so every PicassoBigCache object shares it.
 */
package com.tellato.android.crosspromo;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * This class provides the Picasso instance for cross promo images
 */
public class PicassoBigCache implements CrossPromoConst{
	static final Object LOCK = new Object();
	private static final String BIG_CACHE_PATH = "crosspromo";

	private static final int MIN_DISK_CACHE_SIZE = 4 * 1024 * 1024; // 4MB
	private static volatile Picasso picassoInstance;

	private void init(Context context) {
		if (context == null) {
			throw new IllegalStateException("Must provide context to init PicassoBigCache!");
		}

		Context appContext = context.getApplicationContext();
		Picasso picasso = new Picasso.Builder(appContext).build();
		picasso.setIndicatorsEnabled(false);
		picassoInstance = picasso;
	}

	// implementing the double locking mechanism
	public Picasso getPicassoBigCache(Context context) {
		// Double-checked: the volatile read skips the lock once the instance is built, and the
		// second check under LOCK stops two threads from both building it. Only the first caller's
		// context is used, reduced to its application context; a null context there throws
		// IllegalStateException.
		if (picassoInstance == null) {
			synchronized (LOCK) {
				if (picassoInstance == null) {
					init(context);
				}
			}
		}
		return picassoInstance;
	}
}
