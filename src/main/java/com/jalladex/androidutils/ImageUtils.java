/*
 * Turns the app's drawable ids into android.resource URIs and back, sets images on views, and
 * downloads web images on a shared pool of two threads. getDrawableUri and drawableOf are
 * inverses, so one UrlImageSource string can name either a drawable or a web image. Downloads
 * report through Callback on the pool thread, so callers must move to the main thread before
 * touching views.
 */
package com.jalladex.androidutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Images from resources and from the web. */
public final class ImageUtils {

	/**
	 * The prefix is built from the package of the R class, so only URIs for this resource package
	 * match it in drawableOf.
	 */
	private static final String RESOURCE_SCHEME = "android.resource://" + R.class.getPackage().getName() + "/";
	/**
	 * All downloads share these two worker threads; further requests wait in the pool's queue
	 * until one is free.
	 */
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

	private ImageUtils() {
	}

	/** Where an image comes from: a web URL, or a drawable of the app. */
	public static class UrlImageSource {

		@Nullable
		public final String url;

		public UrlImageSource(@Nullable String url) {
			this.url = url;
		}

		public UrlImageSource(@DrawableRes int drawableRes) {
			this(getDrawableUri(drawableRes));
		}
	}

	/**
	 * Appends the numeric id as decimal text: id 42 gives the prefix followed by "42".
	 */
	public static String getDrawableUri(@DrawableRes int drawableRes) {
		return RESOURCE_SCHEME + drawableRes;
	}

	/** The drawable an {@code android.resource://} URI of this app names, or 0 for any other URL. */
	@DrawableRes
	public static int drawableOf(String url) {
		// Text after the prefix must be a decimal id, or parseInt throws; a URL with any other
		// start gives 0.
		return url.startsWith(RESOURCE_SCHEME) ? Integer.parseInt(url.substring(RESOURCE_SCHEME.length())) : 0;
	}

	public static void loadImage(Context context, ImageView imageView, @DrawableRes int drawableRes) {
		imageView.setImageResource(drawableRes);
	}

	/** Downloads the image on a background thread and hands it to the callback there; null when it fails. */
	public static void download(final String url, final Callback callback) {
		LOADER.execute(() -> {
			Bitmap bitmap = null;
			// try-with-resources closes the stream whether decoding succeeds or throws.
			try (InputStream in = new URL(url).openStream()) {
				// decodeStream gives null for data it cannot decode, so the callback can get null
				// even when no exception occurs.
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException | RuntimeException e) {
				// no image: the placeholder stays
			}
			// Runs exactly once per download, on the pool thread, after both success and failure.
			callback.loaded(bitmap);
		});
	}

	public interface Callback {
		void loaded(@Nullable Bitmap bitmap);
	}

	/** Shows the drawable as the view's icon: its background, scaled to the view. */
	public static void setIcon(Context context, View view, @DrawableRes int drawableRes) {
		view.setBackground(context.getDrawable(drawableRes));
	}
}
