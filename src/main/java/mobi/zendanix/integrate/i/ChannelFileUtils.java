/*
 * Resolves where a named text file lives on external storage, then reads, writes or deletes it
 * there, with each public method going through getFilePath first. The storage choice depends on
 * the app's targetSdkVersion, and failures are swallowed, so callers see null, false or an empty
 * string rather than exceptions.
 */
package mobi.zendanix.integrate.i;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

/**
 * 用来读写渠道文件的工具类
 *
 */
public class ChannelFileUtils {

	/**
	 * 根据指定的文件名获取对应的文件路径
	 *
	 * @param context 上下文对象
	 * @return 文件路径，无法确定时为null
	 */
	public static String getFilePath(Context context,String fileName) {
		String filePath = null;
		try {
			int sdkVersion = context.getApplicationInfo().targetSdkVersion;
			// Targets of 19 or above use the app's own external files directory; lower targets
			// need mounted external storage and a folder named after the package, otherwise
			// filePath stays null.
			if (sdkVersion >= 19){
				filePath = context.getExternalFilesDir(null).getAbsolutePath()+"/"+fileName;
			}else {
				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				String packageName = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).packageName;
				if (sdCardExist) {
					filePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/zendanix/" + packageName + "/" +fileName;
				}
			}
		} catch (Exception e) {
			// Any exception above, such as one from a null external files directory, leaves
			// filePath null; the trace is printed only when DebugLog.debugEnabled is set.
			if (DebugLog.debugEnabled) {
				e.printStackTrace();
			}
		}
		return filePath;
	}

	public static void deleteChannelFile(Activity act,String fileName) {
		try {
			// A null path means there is no usable storage location, so nothing is deleted.
			if (ChannelFileUtils.getFilePath(act,fileName) != null) {
				File file = new File(ChannelFileUtils.getFilePath(act,fileName));
				String filepath = file.getAbsolutePath();
				if (file.exists()) {
					file.delete();
					DebugLog.debug("delete file successful : " + filepath );
				}
			}
		} catch (Exception e) {
			// ignore
		}

	}

	/**
	 * 将数据写入txt文件
	 *
	 * @param context 上下文对象
	 * @param content 文件内容
	 * @param fileName 文件名
	 * @return 写入结果
	 */
	public static boolean writeChannelFile(Context context,String content,String fileName) {
		try {
			String filePath = ChannelFileUtils.getFilePath(context,fileName);
			boolean writeFlag = false;
			// Without a resolved path no write is attempted and the result is false.
			if (filePath != null) {
				writeFlag = ChannelFileUtils.writeFile(filePath,content);
			} else {
				DebugLog.debug("the path is null");
			}
			return writeFlag;
		} catch (Exception e) {
			// ignore
		}
		return false;
	}

	/**
	 * 将指定的字符串写入到指定的文件
	 *
	 * @param filePath 文件路径
	 * @param content  待写入的文件
	 * @return 是否成功
	 */
	public static boolean writeFile(String filePath, String content) {
		boolean flag = true;
		FileOutputStream out = null;
		try {
			File f = new File(filePath);
			File parent = f.getParentFile();
			if (parent.exists()) {
				DebugLog.debug("channle directory is already exists : " + parent.getAbsolutePath());
			} else {
				// Creates missing parent directories so the output stream below can open the file.
				parent.mkdirs();
			}
			if (!f.exists()) {
				f.createNewFile();
			} else {
				DebugLog.debug("channle file is already exists : " + f.getAbsolutePath());
			}
			/**
			 * 指定输出文件，并且不追加文件
			 */
			out = new FileOutputStream(f);
			/**
			 * 将内容写入文件
			 */

			out.write(content.getBytes());
			out.flush();
			flag = true;
		} catch (Exception e) {
			// Any failure while creating or writing the file makes the method return false.
			DebugLog.debug("fail to write channel infomation to sdcard ");
			flag = false;
		} finally {
			try {
				// Closing happens on both the success and the failure path; a failed close does
				// not change the result.
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				// ignore;
			}

		}

		return flag;
	}

	/**
	 * 读取渠道文件
	 *
	 * @param context 上下文对象
	 * @return 文件内容，读取失败时为空字符串
	 */
	public static String readChannelFile(Context context, String fileName) {
		FileReader fileReader = null;
		String jsonString = "";
		try {
			// A null path makes this constructor throw, and the catch turns that into an empty
			// result.
			File file = new File(ChannelFileUtils.getFilePath(context, fileName));
			fileReader = new FileReader(file);
			BufferedReader reader = new BufferedReader(fileReader);
			String line = "";
			if (file.exists()) {
				while ((line = reader.readLine()) != null) {
					// Lines are joined with no separator, so a file holding "ab" and "cd" on two
					// lines yields "abcd".
					jsonString += line;
				}
			}

			fileReader.close();
			reader.close();
		} catch (Exception e) {
			// ignore
		}

		return jsonString;
	}

}
