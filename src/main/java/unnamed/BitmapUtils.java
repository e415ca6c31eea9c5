/*
 * Decodes image streams into bitmaps sized for an ImageRequest. computeOptions runs first: it
 * reads only the image bounds, picks a subsampling factor and closes the stream, so decodeScaled
 * needs a fresh stream along with the returned options. decodeScaled then decodes the image and,
 * when a requested side still differs, rescales it by one uniform factor so the aspect ratio is
 * kept.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public final class BitmapUtils {

	private static final Pattern SIZE_PATTERN = Pattern.compile("_(\\d+)_(\\d+)");

	public static Bitmap decodeScaled(InputStream is, ImageRequest request, Options options) {
		// A request cancelled before decoding yields null without reading the stream.
		if (request.isCancelled()) {
			return null;
		}

		Bitmap bitmap = null;

		try {
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// An out-of-memory failure leaves bitmap null, so the method logs and returns null
			// below.
			System.gc();
		}

		if (bitmap == null) {
			Logger.errorWithTag("scaleBitmap", "bitmap is null");
			return bitmap;
		}

		// 未指定(为0)的宽或高不参与比较
		if ((request.width == 0 || bitmap.getWidth() == request.width)
				&& (request.height == 0 || bitmap.getHeight() == request.height)) {
			return bitmap;
		}

		int w = request.width;
		int h = request.height;

		float scaleX = (float) w / bitmap.getWidth();
		float scaleY = (float) h / bitmap.getHeight();
		// With both sides requested, the smaller factor makes the image fit inside the box:
		// 500x400 with a 250x250 request gives 0.5 and 0.625, so 0.5 and a 250x200 result.
		float scale = Math.min(scaleX, scaleY);
		Matrix matrix = new Matrix();
		// A zero request side gives a zero factor, so the other side alone sets the scale: 500x400
		// with a 250x0 request scales by 0.5 to 250x200.
		if (scaleX == 0) {
			matrix.postScale(scaleY, scaleY);
		} else if (scaleY == 0) {
			matrix.postScale(scaleX, scaleX);
		} else {
			matrix.postScale(scale, scale);
		}
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		return bitmap;
	}

	public static Options computeOptions(InputStream is, ImageRequest request) {
		Options o = new Options();

		// 已指定sampleSize
		if (request.sampleSize >= 0) {
			o.inSampleSize = request.sampleSize;
			return o;
		}

		// 显式指定了图片尺寸，则根据指定尺寸计算sampleSize
		if (request.width > 0 || request.height > 0) {
			// 设置为true时，解码仅检索图像的边界（返回空)
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, new Rect(), o);

			// 图片实际宽度
			int actualW = o.outWidth;
			int actualH = o.outHeight;

			// 按指定尺寸计算缩放比例
			int sampleSize = 0;
			if (request.width > 0 && actualW > request.width) {
				// Rounds up so the decoded width does not exceed the request: 1000 wide with a
				// request of 300 gives ceil(3.33) = 4.
				sampleSize = (int) Math.ceil((double) actualW / request.width);
			}
			if (request.height > 0 && actualH > request.height) {
				// The larger of the two factors is kept, so both requested limits are met.
				sampleSize = Math.max(sampleSize, (int) Math.ceil((double) actualH / request.height));
			}

			// 大于2的奇数取值减1
			if (sampleSize % 2 != 0 && sampleSize > 2) {
				// Odd factors above 2 drop by one, so 5 becomes 4 and 3 becomes 2; the decoded
				// image can then be larger than requested, and decodeScaled shrinks it.
				sampleSize -= 1;
			}

			o.inSampleSize = sampleSize;

			// These hold the image's full, unsampled dimensions, not the requested ones.
			request.targetWidth = actualW;
			request.targetHeight = actualH;

			// 关闭输入流
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// When neither a size nor a sampleSize is given, the request is marked with 0, which
			// BitmapFactory treats as no subsampling.
			request.sampleSize = 0;
			o.inSampleSize = 0;
		}

		// Decode bitmap with inSampleSize set
		o.inJustDecodeBounds = false;

		return o;
	}

	/** 判断图片是否是GIF */
	public static boolean isGif(String path) {
		if (path == null || path.length() == 0)
			return false;
		// Only the file extension is checked, ignoring case; the file content is not read.
		return path.toLowerCase().endsWith(".gif");
	}
}
