/*
 * ImageView that loads a picture from a URL. It tries BitmapCache first; otherwise a background
 * thread downloads the image into a file under GameApplication.BITMAPCACHE, decodes it and posts
 * the bitmap back through a Handler. The url field records which URL is shown, so a repeated
 * request for it does nothing. GameApplication.queueMap marks downloads in flight, so a second
 * request for the same image while one runs starts no new thread.
 */
package com.norladex.star.ads.dialog.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norladex.star.GameApplication;

import game.shooter.BitmapCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncImageView extends ImageView {
	/**
	 * URL of the bitmap now shown, or null when the bitmap was set without one.
	 */
	private String url;

	public AsyncImageView(Context context) {
		super(context);
		url = null;
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		url = null;
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		url = null;
	}

	/**
	 * Clears url, so a later setImageUrl call reloads even for the last URL.
	 */
	public void setImageBitmap(Bitmap bm) {
		url = null;
		super.setImageBitmap(bm);
	}

	public void setImageBitmap(Bitmap bm, String newUrl) {
		url = newUrl;
		super.setImageBitmap(bm);
	}

	/**
	 * Must be called on a thread with a Looper, usually the UI thread, because the Handler created
	 * below binds to it and the downloaded bitmap is set there.
	 */
	public void setImageUrl(Context context, String imageUrl) {
		if (url == null || !url.equals(imageUrl)) {
			if (imageUrl != null) {
				String imgName = "img-" + imageUrl.hashCode();
				// 47 is '/'
				int posSplit = imageUrl.lastIndexOf(47);
				if (posSplit > 0) {
					imgName = "img-" + imageUrl.substring(posSplit + 1).hashCode();
				}
				Bitmap bmp = null;
				try {
					bmp = BitmapCache.get("img-" + imgName.hashCode());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// On a cache hit the bitmap is set at once. Otherwise a download starts only if
				// none for this key is in flight; when one is, this view gets no update when it
				// finishes.
				if (bmp != null) {
					setImageBitmap(bmp, imageUrl);
				} else if (!GameApplication.queueMap.containsKey("img-" + imgName.hashCode())) {
					Message message = new Handler() {
						public void handleMessage(Message msg) {
							ImageHolder ih = (ImageHolder) msg.obj;
							if (ih != null) {
								Bitmap bitmap = ih.bitmap;
								if (bitmap != null) {
									setImageBitmap(bitmap, imageUrl);
									BitmapCache.put("img-" + ih.cacheKey.hashCode(), bitmap);
								}
							}
						}
					}.obtainMessage();
					// One thread per download. The message always comes back from the worker's
					// finally block.
					new Thread(new ImageDownloader(message, imageUrl)).start();
				}
			}
		}
	}

	class ImageDownloader implements Runnable {
		private Message message;
		private String imageUrl;

		public ImageDownloader(Message msg, String url) {
			message = msg;
			imageUrl = url;
		}

		public void run() {
			HttpURLConnection connection = null;
			String imageName = "";
			try {
				// 47 is '/'
				int posSplit = imageUrl.lastIndexOf(47);
				if (posSplit > 0) {
					imageName = "img-" + imageUrl.substring(posSplit + 1).hashCode();
				}
				// Marks this image name as in flight in the shared queueMap.
				GameApplication.queueMap.put("img-" + imageName.hashCode(), true);
				connection = (HttpURLConnection) new URL(imageUrl).openConnection();
				InputStream in = connection.getInputStream();
				// Bytes are copied in 1 KB chunks to the cache file and then decoded from it, so
				// the file also serves as a disk copy of the image.
				FileOutputStream outputStream = new FileOutputStream(
						GameApplication.BITMAPCACHE + File.separator + "img-" + imageName.hashCode());
				byte[] buffer = new byte[1024];
				while (true) {
					int bytesRead = in.read(buffer);
					if (bytesRead == -1) {
						break;
					}
					outputStream.write(buffer, 0, bytesRead);
				}
				outputStream.flush();
				outputStream.close();
				in.close();
				try {
					Bitmap bmp = BitmapFactory
							.decodeFile(GameApplication.BITMAPCACHE + File.separator + "img-" + imageName.hashCode());
					ImageHolder ih = new ImageHolder();
					ih.bitmap = bmp;
					// The handler keeps the bitmap in BitmapCache under cacheKey.
					ih.cacheKey = imageName;
					message.obj = ih;
				} catch (Exception exception) {

				}
			} catch (Exception e) {
			} finally {
				if (null != connection) {
					connection.disconnect();
				}
				// Sent even when the download fails, with obj left null, which handleMessage
				// ignores. The in-flight mark is removed only after sending.
				message.getTarget().sendMessage(message);
				GameApplication.queueMap.remove("img-" + imageName.hashCode());
			}
		}
	}

	/**
	 * Carries the decoded bitmap and its image name from the worker thread to the handler.
	 */
	class ImageHolder {
		Bitmap bitmap;
		String cacheKey;

		private ImageHolder() {
		}
	}
}
