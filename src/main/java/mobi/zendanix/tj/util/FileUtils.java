/*
 * recordAndUpload appends records to a private log file. When the caller asks, or when the log or
 * an older archive passes a size limit, it zips the log and sends it through
 * UploadUtils.uploadFile. writeFile and readFile handle plain private text files. A second group
 * keeps one value per file on external storage: getExternalFilePath builds the path,
 * saveToExternal writes the value after HexUtil.encode, readFromExternal reads it back through
 * HexUtil.decode, and deleteFile removes it.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import mobi.zendanix.tj.util.UploadUtils.UploadCallback;

/**
 * 文件管理类
 *
 */
public class FileUtils {

    /**
     * Returns a status message rather than data: an error text when a step fails, "record success"
     * when data was only appended, or the upload outcome when the log was zipped and sent.
     */
    public static String recordAndUpload(Context context, String name, String savePath, String data, boolean isTjZip, String url, UploadCallback callback) {
        String filePath = "";
        File tjFile = null;

        // MODE_APPEND keeps earlier records, so the log grows across calls until a successful
        // upload deletes it.
        try (FileOutputStream outputStream = context.openFileOutput(name, Context.MODE_APPEND)) {
            outputStream.write(data.getBytes());

            String filesDir = context.getFilesDir().getPath();
            filePath = filesDir + File.separator + name;
        } catch (Exception e) {
            e.printStackTrace();
            return "create file error";
        }

        File saveFile = null;
        try {
            tjFile = new File(filePath);
            if (tjFile.exists() && tjFile.isFile()) {
                long tjFileLength = tjFile.length();
                // An empty log, possible when data is empty and nothing was recorded before,
                // leaves nothing to upload.
                if (tjFileLength == 0) {
                    return "tj data is null ";
                }

                // A log of 32768 bytes or more is zipped and uploaded even if the caller passed
                // false; a 40000-byte log goes this way, while a 1000-byte one is only recorded.
                if (tjFileLength >= 32768) {
                    isTjZip = true;
                }
            }

            saveFile = new File(context.getFilesDir().getPath(), savePath);
            if (!saveFile.exists()) {
                // The first call leaves an empty archive file here, and its length of 0 does not
                // trigger zipping.
                saveFile.createNewFile();
            }

            if (saveFile.exists() && saveFile.isFile()) {
                // An archive of 8192 bytes or more also forces a zip and upload; uploadFile
                // deletes the archive only after an HTTP 200 reply.
                if (saveFile.length() >= 8192) {
                    isTjZip = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "create zip error";
        }

        if (isTjZip) {
            boolean hasZipData = false;
            try {
                ZipUtils.zip(filePath, saveFile.getAbsolutePath());

                // 压缩后文件存在并且不为空
                if (saveFile.exists() && saveFile.isFile()) {
                    long zipLength = saveFile.length();
                    // An empty archive after zipping is reported as "zip data is null", and
                    // nothing is sent.
                    if (zipLength > 0) {
                        hasZipData = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "zip error";
            }

            if (!hasZipData) {
                return "zip data is null";
            }

            String uploadResult = UploadUtils.uploadFile(context, tjFile, saveFile, url, callback);
            // uploadFile returns null on any non-200 reply or exception, and both files then stay
            // on disk.
            if (uploadResult == null) {
                return "upload fail";
            }

            return "upload success";
        }

        return "record success";
    }

    /**
     * 将数据写文本文件内
     *
     * @param context  上下文
     * @param fileName 保存文件名
     * @param fileData 要保存的数据
     */
    public static void writeFile(Context context, String fileName, String fileData) {
        // MODE_PRIVATE replaces any earlier content of the file instead of appending.
        try (FileOutputStream outputStream = context.openFileOutput(fileName,
                Context.MODE_PRIVATE)) {
            outputStream.write(fileData.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DebugLog.debug(fileName + ", writeFileData：" + fileData);
    }

    /**
     * 从文本文件读取数据
     *
     * @param context 上下文
     * @param fileName 保存文件名
     */
    public static String readFile(Context context, String fileName) {
        String result = "";
        try (FileInputStream inputStream = context.openFileInput(fileName)) {
            // Reads into a buffer sized by available() and decodes it as UTF-8; a missing file is
            // caught and leaves the result as an empty string.
            byte[] inputBytes = new byte[inputStream.available()];
            inputStream.read(inputBytes);
            result = new String(inputBytes, "UTF-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DebugLog.debug(fileName + ", readFileData：" + result);
        return result;
    }

    /**
     * 将数据保存到外部临时文件中
     */
    public static boolean saveToExternal(Context context, String value, String filePath) {
        boolean saveFileInExternalSuccess = false;
        try {
            String savePath = getExternalFilePath(context, filePath);
            // A null path means external storage is not mounted, and the method returns false
            // without writing.
            if (savePath != null) {
                saveFileInExternalSuccess = writeToFile(savePath, HexUtil.encode(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
            saveFileInExternalSuccess = false;
        }
        return saveFileInExternalSuccess;
    }

    /**
     * 从本地sdcard中读取数据
     */
    public static String readFromExternal(Context context, String filePath) {
        String fileContent = "";
        String decryptedValue = "";
        FileReader reader = null;
        BufferedReader bufferedReader = null;

        try {
            File file = new File(getExternalFilePath(context, filePath));
            reader = new FileReader(file);
            bufferedReader = new BufferedReader(reader);

            if (file.exists()) {
                String fileContentStr = null;
                // Lines are joined without their line breaks.
                while ((fileContentStr = bufferedReader.readLine()) != null) {
                    fileContent += fileContentStr;
                }
            }
        } catch (Exception e) {
            // A missing file, or a null path when storage is not mounted (the File constructor
            // then throws), ends up here and gives an empty result.
            fileContent = "";
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }

        try {
            if (!TextUtils.isEmpty(fileContent)) {
                decryptedValue = HexUtil.decode(fileContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Content that HexUtil.decode rejects is deleted, so later reads return an empty
            // string instead of failing again.
            deleteFile(context, filePath);
        }
        return decryptedValue;
    }

    /**
     * 返回外置存储的路径
     */
    public static String getExternalFilePath(Context context, String propertyName) {
        try {
            String sdState = Environment.getExternalStorageState();
            boolean sdCardExist = sdState.equals(Environment.MEDIA_MOUNTED);
            String packageName = context.getPackageName();
            if (sdCardExist) {
                // The value lives in a hidden folder at the root of external storage, outside the
                // app's own directories.
                return Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/.shoumengsdk" + "/" + propertyName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean writeToFile(String path, String content) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(path);
            File parentFilePath = file.getParentFile();
            // Missing parent folders are created first, because FileOutputStream cannot create
            // them.
            if (!parentFilePath.exists()) {
                parentFilePath.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening without append truncates the file, so each write replaces the previous
            // value.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes());
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            DebugLog.debug("fail to write uuid to sdcard ");
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Errors are swallowed, and a missing file or unmounted storage simply does nothing.
     */
    public static void deleteFile(Context context, String filePath) {
        try {
            String savePath = FileUtils.getExternalFilePath(context, filePath);

            if (savePath != null) {
                File file = new File(savePath);
                String fileAbsolutePath = file.getAbsolutePath();
                if (file.exists()) {
                    file.delete();
                    DebugLog.debug("delete file successful : " + fileAbsolutePath);
                }
            }
        } catch (Exception e) {

        }
    }
}
