package ch.ubique.libs.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.http.client.methods.HttpUriRequest;
import ch.ubique.libs.net.exception.CancelledException;

import java.io.File;
import java.io.IOException;

/**
 * A loader which downloads an image file and decodes it into a {@link Bitmap}.
 */
public class ImageLoader extends CachedFileLoader<Bitmap> implements ImageViewLoader {

	/**
	 * Integer.MAX_VALUE means no limit; when both stay at it, readBitmap decodes at full size.
	 */
	private int requiredWidth = Integer.MAX_VALUE;
	private int requiredHeight = Integer.MAX_VALUE;
	
	public ImageLoader(HttpUriRequest httpRequest) {
		super(httpRequest);
	}
	
	/**
	 * Sets the maximum bitmap height which will be decoded by calling {@link #load()}.
	 * @return this class for method chaining
	 */
	public ImageLoader setRequiredHeight(int requiredHeight) {
		// Non-positive sizes are rejected.
		if (requiredHeight <= 0) throw new IllegalArgumentException();
		this.requiredHeight = requiredHeight;
		return this;
	}

	/**
	 * Sets the maximum size of the bitmap which will be decoded by calling {@link #load()}.
	 * @param requiredWidth
	 * @param requiredHeight
	 * @return this class for method chaining
	 */
	public ImageLoader setRequiredSize(int requiredWidth, int requiredHeight) {
		setRequiredWidth(requiredWidth);
		setRequiredHeight(requiredHeight);
		return this;
	}

	/**
	 * Sets the maximum bitmap width
	 * @return this class for method chaining
	 */
	public ImageLoader setRequiredWidth(int requiredWidth) {
		if (requiredWidth <= 0) throw new IllegalArgumentException();
		this.requiredWidth = requiredWidth;
		return this;
	}

	@Override
	public Bitmap load() throws CancelledException, IOException {
		// super.load writes the file, and the bitmap is then decoded from the destination.
		super.load();
		return readBitmap();
	}

	@Override
	public Bitmap loadPreResult() throws IOException {
		super.loadPreResult();
		return readBitmap();
	}
	
	@Override
	public File getImageFile() {
		return getDestinationFile();
	}

	private Bitmap decodeDownsampledBitmap() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass only reads the dimensions and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(getDestinationFile().getAbsolutePath(), opts);
		
		final int height = opts.outHeight;
		final int width = opts.outWidth;
		int scale = 1;
		// Doubles the scale while both halved sides stay above the limits. 4000x3000 with limits
		// 1000x1000: halves 2000x1500 give scale 2; 1000 is not above 1000, so decoding yields
		// 2000x1500.
		if (height > requiredHeight || width > requiredWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((requiredHeight == Integer.MAX_VALUE || (halfHeight / scale) > requiredHeight)
					&& (requiredWidth == Integer.MAX_VALUE || (halfWidth / scale) > requiredWidth)) {
				scale *= 2;
			}
		}
		opts.inSampleSize = scale;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(getDestinationFile().getAbsolutePath(), opts);
	}
	
	private Bitmap readBitmap() throws IOException {
		Bitmap img;
		if (requiredWidth >= Integer.MAX_VALUE && requiredHeight >= Integer.MAX_VALUE) {
			img = BitmapFactory.decodeFile(getDestinationFile().getAbsolutePath());
		} else {
			img = decodeDownsampledBitmap();
		}
		if (img == null) {
			// If the bitmap could not be decoded from the file, the file is most likely not an image file,
			// e.g. an error page delivered with the http status code 200
			throw new IOException("Bitmap file could not be decoded");
		}
		return img;
	}

}
