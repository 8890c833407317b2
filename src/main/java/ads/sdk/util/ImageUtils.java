/*
 * Bitmap helpers: dip-to-pixel conversion, circle masking, file decoding with downsampling,
 * aspect-preserving height scaling, and solid-colour bitmaps. Failures are mostly absorbed.
 * Masking returns the input bitmap on error, decoding returns null, and the height scalers return
 * the given default.
 */
package ads.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.welrelin.liumang.bean.request.Size;

import pl.droidsonroids.gif.GifDrawable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class ImageUtils {

	public static int dipToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 7 dip at density 1.5 gives
		// 10.5 + 0.5 = 11.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Draws the mask shape in opaque black first, then draws the bitmap with SRC_IN, so only
	 * pixels under the mask survive. The rest stay transparent from the drawARGB clear. Any
	 * exception returns the original bitmap.
	 */
	public static Bitmap applyShapeMask(int shape, Bitmap bitmap, int radius) {
		try {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.drawARGB(0, 0, 0, 0);
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			// shapes 1 to 4 get no circle: their mask is the whole canvas, so the image stays whole
			if (1 != shape && 2 != shape && 3 != shape && 4 != shape) {
				drawCircleMask(canvas, paint, radius, w, h);
			} else {
				canvas.drawRect(0, 0, w, h, paint);
			}
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			Rect src = new Rect(0, 0, w, h);
			Rect dest = new Rect(0, 0, w, h);
			canvas.drawBitmap(bitmap, src, dest, paint);

			return result;
		} catch (Exception e) {

		}
		return bitmap;
	}

	public static void drawCircleMask(Canvas canvas, Paint paint, int radius,
			int w, int h) {
		// Integer division runs before the float conversion, so a 101-pixel width gives radius 50,
		// not 50.5. The circle is centred, so on a 200×100 bitmap it extends past the top and
		// bottom, and only the part inside the canvas masks.
		float r = w / 2;
		float x = w / 2;
		float y = h / 2;
		canvas.drawCircle(x, y, r, paint);
	}

	/**
	 * Reads the whole file into memory, decodes only the bounds first, then decodes for real with
	 * an inSampleSize chosen from the height alone.
	 */
	public static Bitmap decodeSampledBitmap(String path,
			int reqHeight) {
		ByteArrayOutputStream baos = null;
		byte[] data= new byte[1024];

		try {
			FileInputStream in = new FileInputStream(path);
			BufferedInputStream bis = new BufferedInputStream(in, 4096);
		    baos = new ByteArrayOutputStream();
		    int len = 0;
		    while ((len = bis.read(data)) != -1) {
		        baos.write(data, 0, len);
		    }
			baos.close();
			bis.close();

		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
		}

        // baos stays null only if opening the file failed. After a read error part-way through,
        // the bytes read so far are still decoded.
        if(baos == null){
        	return null;
        }
        data = baos.toByteArray();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inJustDecodeBounds = false;
		if (0 != reqHeight) {
			// The ratio is the truncated height ratio, clamped to 1..16. For example, outHeight
			// 1000 with reqHeight 300 gives 3, while 100 with 300 gives 0 and becomes 1.
			// BitmapFactory rounds a sample size down to a power of two. A reqHeight of 0 decodes
			// at full size.
			int ratio = (int) ((float) options.outHeight / (float) reqHeight);
			options.inSampleSize = ratio > 0 ? (ratio > 16 ? 16 : ratio) : 1;

		}

		Bitmap resultBitmap = null;
		try {
			resultBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					options);
		} catch (OutOfMemoryError e) {
			System.gc();
			System.runFinalization();
		}
		return resultBitmap;

	}

	/**
	 * scale the height according the scale
	 */
	public static int scaleHeightByWidth(Size size, int width, int defaultHeight) {
		int newHeight = defaultHeight;
		try {
			// Multiplying before dividing keeps precision in integer maths: a 600×300 size at
			// width 360 gives 300*360/600 = 180. A zero width or a null size throws, and the
			// method returns defaultHeight.
			newHeight = size.getHeight() * width / size.getWidth();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newHeight;
	}

	/**
	 * scale the drawable height according the scale
	 */
	public static int scaleDrawableHeight(GifDrawable drawable,
			int width, int defaultHeight) {
		int newHeight = defaultHeight;
		try {
			// Same formula on the drawable's intrinsic size. A zero intrinsic width falls back to
			// defaultHeight.
			newHeight = drawable.getIntrinsicHeight() * width
					/ drawable.getIntrinsicWidth();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newHeight;
	}

	public static Bitmap createSolidBitmap(int color, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// eraseColor fills every pixel with the colour, alpha included.
		bitmap.eraseColor(color);
		return bitmap;
	}
}
