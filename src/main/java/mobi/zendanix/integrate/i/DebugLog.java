/*
 * Logging with a switch decided once, when the class loads: debug output is on only if a regular
 * file named debug exists at the root of external storage. debug, logInfo and logException obey
 * that switch, while logAlways and logVerbose always write, under two different tags.
 */
package mobi.zendanix.integrate.i;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DebugLog {

  public static final String LOG_TAG = "zendanix_debug";
  public static boolean debugEnabled = false;

  static {
    String fileName = Environment.getExternalStorageDirectory() + "/debug";
    debugEnabled = new File(fileName).isFile();
  }

  public static void debug(String msg){
    if (debugEnabled) {
      Log.v(LOG_TAG, ""+msg);
    }
  }

  public static void logAlways(String msg) {
    Log.v(LOG_TAG, ""+msg);
  }

  public static void logException(Exception exp) {
    if (debugEnabled) {
      exp.printStackTrace();
    }
  }

  public static void logInfo(String msg) {
    debug(msg);
  }

  public static void logVerbose(String msg) {
    // Concatenating with "" means a null message is logged as the text "null".
    Log.v("sdk_debug", "" + msg);
  }
}
