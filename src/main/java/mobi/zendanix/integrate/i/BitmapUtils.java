package mobi.zendanix.integrate.i;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 图片加载工具类
 */
public class BitmapUtils {

	/**
	 * 将文本保存为图片
	 *
	 * @param filePath 保存图片的目标文件路径（保存之前请确保目录是可写的）
	 * @param contents 文本内容
	 */
	public static void saveTextAsImage(String filePath, List<String> contents) {
		// The image is 270 px wide with 20 px per line; line n has its baseline at y = 20*n and x
		// = 20. For example, 3 lines give a 270x60 image with baselines 20, 40 and 60. An empty
		// list gives height 0, which createBitmap rejects; the exception is caught and nothing is
		// saved.
		try {
			int width = 270;
			int height = 20 * contents.size();
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);

			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setTextSize(15);

			int y = 0;
			for (String text : contents) {
				canvas.drawText(text, 20, 20 * ++y, paint);
			}

			System.out.println("path：" + filePath);

			saveBitmap(filePath, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 图片保存
	 *
	 * @param nameFull 　图片保存路径
	 * @param mBitmap  　需要保存的图片
	 */
	public static void saveBitmap(String nameFull, Bitmap mBitmap) {
		try {
			FileOutputStream out = new FileOutputStream(nameFull);
			// PNG is lossless, so the quality value 80 has no effect.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 从SD卡获取BitMap,要求图片没有被放大
	 *
	 * @param imagePath 图片路径
	 * @param Width     指定要输出的图像宽度
	 * @param Height    指定要输出的图像长度
	 * @return 输出的图片
	 */
	public static Bitmap decodeSampledBitmap(String imagePath, int Width, int Height) {
		// Returns null when the file is missing or decoding runs out of memory. The first decode
		// only fills opts with the image dimensions.
		File file = new File(imagePath);
		if (!file.exists()) {
			return null;
		}
		Bitmap bmp = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);// 此时返回的bmp为null
			opts.inSampleSize = calculateInSampleSize(opts, Width, Height);// 计算缩放比
			opts.inJustDecodeBounds = false;// 注意一定要设置false,因为下面要将图片解析出来显示
			bmp = BitmapFactory.decodeFile(imagePath, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bmp;
	}

	// 提供计算缩放比的方法
	private static int calculateInSampleSize(BitmapFactory.Options opts, int width, int height) {
		int inSampleSize = 1;
		int picWidth = opts.outWidth;
		int picHeight = opts.outHeight;
		if ((picWidth > width) && (picHeight > height)) {
			int widthRatio = Math.round((float) picWidth / (float) width);
			int heightRatio = Math.round((float) picHeight / (float) height);
			inSampleSize = Math.max(widthRatio, heightRatio);
		}
		return inSampleSize;
	}

	/**
	 * 根据资源ID获得资源图片
	 *
	 * @param resId 资源ID
	 * @return 解码后的图片
	 */
	public static Bitmap decodeRawResource(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream in = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 图片缩放，原图会被回收
	 *
	 * @param bitmap       原图
	 * @param screenWidth  目标宽度
	 * @param screenHeight 目标高度
	 * @return 缩放后的图片，内存不足时为null
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int screenWidth, int screenHeight) {
		// Scales uniformly by the larger ratio so the result covers the target in both dimensions,
		// e.g. 100x200 to 300x300 gives factor 3 and 300x600. The source is recycled, even when
		// null is returned, unless createBitmap handed back the source itself (factor 1 on an
		// immutable bitmap); callers must use only the returned bitmap afterwards.
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeght = bitmap.getHeight();
		// 缩放图片的尺寸
		float scaleWidth = (float) screenWidth / bitmapWidth;
		float scaleHeight = (float) screenHeight / bitmapHeght;
		Matrix matrix = new Matrix();
		if (scaleWidth > scaleHeight) {
			matrix.postScale(scaleWidth, scaleWidth);
		} else {
			matrix.postScale(scaleHeight, scaleHeight);
		}

		// 产生缩放后的Bitmap对象
		Bitmap resizeBitmap = null;
		try {
			resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeght, matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (resizeBitmap != bitmap) {
			bitmap.recycle();
		}
		return resizeBitmap;
	}

	/**
	 * 从SD卡中加载图片
	 *
	 * @param path   图片在SD卡的路径
	 * @param sWidth 希望加载的图片宽度(压缩后的)
	 * @param sHight 希望加载的图片高度(压缩后的)
	 * @return 压缩后的图片
	 */
	public static Bitmap loadScaledBitmap(String path, int sWidth, int sHight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int imageWidth = options.outWidth;
		int imageHigth = options.outHeight;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = 1;
		if (imageWidth != 0 && imageHigth != 0 && sWidth != 0 && sHight != 0) {
			// The sample size is the mean of the integer width and height ratios, e.g. 4000x3000
			// to 1000x1000 gives (4+3)/2 = 3. Zero sizes keep 1, and a 0 result for a smaller
			// image is treated as 1 by the decoder.
			int sampleSize = (imageWidth / sWidth + imageHigth / sHight) / 2;
			options.inSampleSize = sampleSize;
		}
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap;
	}

	/**
	 * 将二进制数据写入文件
	 *
	 * @param data 数据
	 * @param path 文件路径
	 */
	public static void writeBytes(byte[] data, String path) {
		// Creates the file if it is absent, then overwrites it; failures are only printed.
		File file = new File(path);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		FileOutputStream os;
		try {
			os = new FileOutputStream(file);
			os.write(data);
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取文件中的 二进制数据
	 *
	 * @param path 文件路径
	 * @return 返回二进制数据
	 */
	public static byte[] readBytes(String path) {
		// Returns null when the file is missing or reading throws.
		File file = new File(path);
		if (!file.exists()) {
			System.out.println("没有文件" + path);
			return null;
		}

		FileInputStream is;
		try {
			is = new FileInputStream(file);
			int size = is.available();

			if (size > Integer.MAX_VALUE) {
				System.out.println("file too big...");
				return null;
			}

			byte[] buff = new byte[size];
			is.read(buff);
			is.close();
			return buff;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将指定的字符串保存到文件
	 *
	 * @param writeString 待保存到文件中去的字符串
	 * @param path        文件路径
	 */
	public static void writeString(String writeString, String path) {
		// Uses the platform default charset; readString decodes with the same default.
		writeBytes(writeString.getBytes(), path);
	}

	/**
	 * 从文件中读取String，否着失败
	 *
	 * @param path 文件路径
	 * @return string or null
	 */
	public static String readString(String path) {
		byte[] data = readBytes(path);
		if (data != null) {
			return new String(data);
		}
		return null;
	}

	/**
	 * 批量在SDCard中创建文件夹
	 *
	 * @return 返回最终的路径
	 */
	public static String createExternalDirs(String path) {
		// Creates each segment of path under the external storage root, one level at a time.
		// Returns the full path with a trailing separator, e.g. "a/b" gives root + "/a/b/".
		String rootPath = Environment.getExternalStorageDirectory().getPath();
		String[] dirs = path.split("/");
		for (String dir : dirs) {
			rootPath += File.separator + dir;
			File newPath = new File(rootPath);
			if (!newPath.exists() || !newPath.isDirectory()) {
				newPath.mkdir();
				DebugLog.debug("新建文件夹：" + rootPath);
			}
		}

		rootPath += File.separator;

		DebugLog.debug("文件：" + rootPath);

		return rootPath;
	}

	/**
	 * 删除文件
	 *
	 * @param file 文件
	 * @return true or false
	 */
	public static boolean deleteFile(File file) {
		// Returns false for null, a missing file or a failed rename; true only when the renamed
		// file is deleted.
		if (file != null && file.exists()) {
			// 为防止不删除成功这个目录还是多文件占用导致后续同名创建错误,重命名
			String path = file.getParent() + File.separator + System.currentTimeMillis();
			File to = new File(path);
			boolean ok = file.renameTo(to);
			if (ok) {
				return to.delete();
			}
		}

		return false;
	}

	/**
	 * 在外部(SDCard)中删除指定的路径
	 */
	public static void deleteExternalPath(String path) {
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + path;
		File file = new File(filePath);
		if (file.exists()) {
			deleteRecursively(file);
		}
	}

	/**
	 * Children are deleted first because a directory must be empty before it can be deleted.
	 */
	public static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			File[] fileList = file.listFiles();
			for (File f : fileList) {
				deleteRecursively(f);
			}
			deleteFile(file);
		} else {
			deleteFile(file);
		}
	}
}
