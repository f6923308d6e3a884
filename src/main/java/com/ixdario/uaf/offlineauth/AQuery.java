package com.ixdario.uaf.offlineauth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A small view helper in the style of a query builder: id(id) or id(view) picks a view of the page
 * (an activity or a root view), then the calls act on it: visible() shows it, gone() hides it,
 * visibility(visibility) sets its visibility, text(text) and text(textRes) set its text, and image(url, ...) loads an
 * image into it, from the memory cache, the file cache or the network (with the basic
 * authentication given by auth(handle)), scaled down to a target width, with a fallback image when the
 * load fails. A BitmapAjaxCallback given to the load hears the loaded bitmap and puts it on the view itself.
 */
public class AQuery {

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/** The url each image view waits for; a view reused for another url drops the old result. */
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	private final Context context;
	private final View root;
	private View view;
	private BasicHandle auth;

	public AQuery(Context context) {
		this.context = context;
		this.root = null;
	}

	public AQuery(View root) {
		this.context = root.getContext();
		this.root = root;
		this.view = root;
	}

	// ------------------------------------------------------------ view selection

	public AQuery id(int id) {
		if (root != null) {
			view = root.findViewById(id);
		} else if (context instanceof Activity) {
			view = ((Activity) context).findViewById(id);
		} else {
			view = null;
		}
		auth = null;
		return this;
	}

	public AQuery id(View view) {
		this.view = view;
		auth = null;
		return this;
	}

	public View getView() {
		return view;
	}

	// ------------------------------------------------------------ view state

	public AQuery visible() {
		return visibility(View.VISIBLE);
	}

	public AQuery gone() {
		return visibility(View.GONE);
	}

	public AQuery visibility(int visibility) {
		if (view != null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
		return this;
	}

	public AQuery text(CharSequence text) {
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
		return this;
	}

	public AQuery text(int textRes) {
		if (view instanceof TextView) {
			((TextView) view).setText(textRes);
		}
		return this;
	}

	/** Basic authentication for the next image request. */
	public AQuery auth(BasicHandle auth) {
		this.auth = auth;
		return this;
	}

	// ------------------------------------------------------------ images

	public AQuery image(String url, boolean memCache, boolean fileCache) {
		return image(url, memCache, fileCache, 0, 0, null);
	}

	/**
	 * Loads the image at url into the selected image view. targetWidth 0 keeps the image's size,
	 * fallbackId 0 leaves the view as it is when the load fails.
	 */
	public AQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId, BitmapAjaxCallback callback) {
		if (!(view instanceof ImageView)) {
			return this;
		}
		ImageView imageView = (ImageView) view;
		if (url == null || url.length() == 0) {
			if (fallbackId != 0) {
				imageView.setImageResource(fallbackId);
			}
			return this;
		}
		String key = url + "#" + targetWidth;
		Bitmap cached = memCache ? memoryCache.get(key) : null;
		if (cached != null) {
			pending.remove(imageView);
			deliver(url, imageView, cached, new AjaxStatus(200, "OK", AjaxStatus.SOURCE_MEMORY), callback);
		} else {
			pending.put(imageView, url);
			new LoadTask(url, key, imageView, memCache, fileCache, targetWidth, fallbackId, callback, auth)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		auth = null;
		return this;
	}

	private static void deliver(String url, ImageView view, Bitmap bitmap, AjaxStatus status, BitmapAjaxCallback callback) {
		if (callback != null) {
			callback.deliver(url, view, bitmap, status);
		} else {
			view.setImageBitmap(bitmap);
		}
	}

	static File cacheFile(Context context, String url) {
		File dir = new File(context.getCacheDir(), "p-images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	/** The largest power-of-two step down that keeps the image at least targetWidth wide. */
	static int sampleSize(int imageWidth, int targetWidth) {
		int sample = 1;
		if (targetWidth > 0) {
			while (imageWidth / (sample * 2) >= targetWidth) {
				sample *= 2;
			}
		}
		return sample;
	}

	static Bitmap decode(byte[] data, int targetWidth) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize(bounds.outWidth, targetWidth);
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final String url, key;
		private final ImageView imageView;
		private final boolean memCache, fileCache;
		private final int targetWidth, fallbackId;
		private final BitmapAjaxCallback callback;
		private final BasicHandle requestAuth;
		private int code = -1;
		private String message;
		private int source = AjaxStatus.SOURCE_NETWORK;

		LoadTask(String url, String key, ImageView imageView, boolean memCache, boolean fileCache, int targetWidth,
				int fallbackId, BitmapAjaxCallback callback, BasicHandle requestAuth) {
			this.url = url;
			this.key = key;
			this.imageView = imageView;
			this.memCache = memCache;
			this.fileCache = fileCache;
			this.targetWidth = targetWidth;
			this.fallbackId = fallbackId;
			this.callback = callback;
			this.requestAuth = requestAuth;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			File file = cacheFile(context, url);
			try {
				byte[] data = null;
				if (fileCache && file.exists()) {
					InputStream in = new FileInputStream(file);
					try {
						data = readAll(in);
					} finally {
						in.close();
					}
					source = AjaxStatus.SOURCE_FILE;
					code = 200;
				}
				if (data == null) {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(20000);
					connection.setReadTimeout(20000);
					if (requestAuth != null) {
						requestAuth.applyToken(connection);
					}
					code = connection.getResponseCode();
					message = connection.getResponseMessage();
					if (code != HttpURLConnection.HTTP_OK) {
						connection.disconnect();
						return null;
					}
					InputStream in = connection.getInputStream();
					try {
						data = readAll(in);
					} finally {
						in.close();
						connection.disconnect();
					}
					if (fileCache) {
						FileOutputStream out = new FileOutputStream(file);
						try {
							out.write(data);
						} finally {
							out.close();
						}
					}
				}
				Bitmap bitmap = decode(data, targetWidth);
				if (bitmap != null && memCache) {
					memoryCache.put(key, bitmap);
				}
				return bitmap;
			} catch (IOException e) {
				message = e.toString();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (!url.equals(pending.get(imageView))) {
				return;
			}
			pending.remove(imageView);
			if (bitmap != null) {
				deliver(url, imageView, bitmap, new AjaxStatus(code, message, source), callback);
			} else if (fallbackId != 0) {
				imageView.setImageResource(fallbackId);
			}
		}
	}
}
