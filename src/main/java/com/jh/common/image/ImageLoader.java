/*
 * Uses its own three-worker ConcurrenceExcutor, so image reads don't wait behind the shared pool.
 * A weak map from each view to the URL last asked for it lets the main-thread success step drop a
 * bitmap that arrives for an older request, and the weak keys let views be collected. Each image
 * is decoded twice: first for its bounds only, then with a power-of-two sample size.
 */
package com.jh.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows the default image at once, then the image at the URL (or local file path), scaled down to
 * about the given size, once a worker has read it. A view reused for another URL meanwhile keeps
 * the newer one.
 */
public class ImageLoader {
	private static final ConcurrenceExcutor excutor = new ConcurrenceExcutor(3);
	private static final Map<ImageView, String> latest = new WeakHashMap<ImageView, String>();

	public static void load(Context context, final ImageView view, final String url, int defaultRes,
			final int width, final int height) {
		view.setImageResource(defaultRes);
		// Recorded before the empty check, so an empty URL still overrides any request already in
		// flight for this view.
		latest.put(view, url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		excutor.addTask(new BaseTask() {
			private Bitmap bitmap;

			@Override
			public void doTask() throws JHException {
				try {
					// Anything not starting with http is read as a local file path.
					InputStream in = url.startsWith("http") ? new URL(url).openStream() : new FileInputStream(url);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					// Reading stops when read returns -1 at the end of the stream.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					in.close();
					byte[] data = out.toByteArray();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length, options);
					int sample = 1;
					// Doubles while halving again would still cover the target in both axes.
					// Example: a 1600x1200 image for 400x300 gives 2, then 4 (400x300), and stops
					// because 200x150 is too small. A width or height of 0 keeps the full size.
					while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
							&& options.outHeight / (sample * 2) >= height) {
						sample *= 2;
					}
					options = new BitmapFactory.Options();
					options.inSampleSize = sample;
					// Null if the bytes are not a decodable image; success then leaves the default
					// image in place.
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				} catch (Exception e) {
					// String.valueOf keeps the exception class in the message even when the
					// exception has no message of its own.
					throw new JHException(String.valueOf(e));
				}
			}

			@Override
			public void success() {
				// Runs on the main thread, where the view may be changed; a stale URL means the
				// view has since been given another request.
				if (bitmap != null && url.equals(latest.get(view))) {
					view.setImageBitmap(bitmap);
				}
			}
		});
	}
}
