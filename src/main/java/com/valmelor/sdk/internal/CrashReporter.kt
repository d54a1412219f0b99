/*
 * Captures uncaught exceptions into per-crash log files and uploads them on a later start. install
 * puts a CrashHandler in place as the default handler, and that handler writes one timestamped
 * file into a Crash folder under the external cache before passing the crash on. The same install
 * call then runs CrashLogUploader over that folder, which sends each file on an IO thread and
 * deletes it only when the server answers with code 0. Both sides meet only through CRASH_DIR_NAME
 * and externalCacheDir, so the writer and the uploader must keep pointing at the same folder.
 */
package com.valmelor.sdk.internal

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.format.DateFormat
import com.valmelor.sdk.KYGameSdk
import com.valmelor.sdk.internal.http.ApiClient
import com.valmelor.sdk.sdkVersionCode
import com.valmelor.sdk.sdkVersionName
import com.valmelor.sdk.util.Logger
import com.valmelor.sdk.util.model
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.lang.Thread.UncaughtExceptionHandler

class CrashReporter {
    companion object {
        private const val CRASH_DIR_NAME = "Crash"
        private const val LOG_TAG = "Crash"
        private const val BUFFER_SIZE = 8192

        /**
         * The CrashHandler is built before setDefaultUncaughtExceptionHandler runs, so its
         * defaultHandler field records the previous handler rather than itself.
         */
        fun install(context: Context) {
            // Install our crash handler
            Thread.setDefaultUncaughtExceptionHandler(
                CrashHandler(context)
            )

            // Try to report last crash log
            CrashLogUploader(context).uploadCrashLogs()
        }

        /**
         * Each call names a new file by the current millisecond time, e.g. 1700000000000.log, so
         * crashes in different milliseconds never overwrite each other.
         */
        private fun createCrashLogFile(ctx: Context): File {
            // Try to create the folder for storage the crash logs.
            val dir = File(ctx.externalCacheDir, CRASH_DIR_NAME)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            return File(dir, "${System.currentTimeMillis()}.log")
        }
    }

    private class CrashHandler(private val context: Context) : UncaughtExceptionHandler {
        /**
         * Handler that was the default when this instance was created; every crash is forwarded to
         * it after the log is written.
         */
        private var defaultHandler =
            Thread.getDefaultUncaughtExceptionHandler()

        @SuppressLint("WrongConstant")
        private fun writeCrashLog(tr: Throwable) {
            // Any exception from this lookup or from the file writing below reaches the catch in
            // uncaughtException, so a failed log never stops the crash from being forwarded.
            val pi = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            val date = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())

            // save as file
            val logFile = createCrashLogFile(context)
            // use closes the PrintWriter and the FileWriter under it even if a println throws, so
            // the file handle is released before the process dies.
            val pw = PrintWriter(BufferedWriter(FileWriter(logFile)))

            pw.use {
                pw.println("KYGameFxSdkV2 Crash: ")
                pw.println("${date}")

                // Try to print user information
                val user = KYGameSdk.getLoggedUser()
                if (user != null) {
                    pw.println("-----")
                    pw.println("Login User: ${user.userId}")
                }

                pw.println("SDK Version: $sdkVersionCode -- $sdkVersionName")
                pw.println("App Version: ${getVersionCode(pi)} -- ${pi.versionName}")
                pw.println("Android Version: ${Build.VERSION.RELEASE} -- ${Build.VERSION.SDK_INT}")
                pw.println("Vendor: ${Build.MANUFACTURER}")
                pw.println("Model: ${Build.MODEL}")
                pw.println("CPU ABI: ${getCpuAbi()}")

                pw.println()
                // The stack trace follows a blank line, after the header lines, including the
                // causes that printStackTrace prints.
                tr.printStackTrace(pw)
                pw.flush()
            }

            Logger.debug(LOG_TAG, "Crash log written in ${logFile.absolutePath}")
        }

        private fun getVersionCode(pi: PackageInfo): String {
            // longVersionCode exists only from API 28 (P); older devices fall back to the int
            // versionCode.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                "${pi.longVersionCode}"
            } else
                "${pi.versionCode}"
        }

        @SuppressLint("ObsoleteSdkInt")
        private fun getCpuAbi(): String {
            // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI; before API
            // 21 only the single CPU_ABI field exists.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                Build.SUPPORTED_ABIS[0]
            else
                Build.CPU_ABI
        }

        /**
         * Runs on the crashing thread. The previous handler gets the same thread and throwable;
         * when there is none, the process is killed so it does not keep running after the crash.
         */
        override fun uncaughtException(t: Thread, e: Throwable) {
            Logger.debug(LOG_TAG, "Begin capture exception")

            try {
                writeCrashLog(e)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Forward to original
            if (defaultHandler != null) {
                defaultHandler!!.uncaughtException(t, e)
            } else {
                Process.killProcess(Process.myPid())
            }
        }
    }

    /**
     * Reads the saved crash files and sends them to the server, keeping each file until the server
     * confirms it.
     */
    class CrashLogUploader(private val context: Context) {
        fun uploadCrashLogs() {
            val dir = File(context.externalCacheDir, CRASH_DIR_NAME)
            if (!dir.exists()) {
                return
            }

            // listFiles returns null when the path is not a readable directory, and that case ends
            // here like an empty folder.
            val files = dir.listFiles()
            if (files == null || files.isEmpty()) {
                return
            }

            // Sent as device_model: the OS release with its API level, e.g. "13(33)".
            val osVersion = "${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"

            // The file list is taken before the IO task runs, so a log written while the upload is
            // running waits for the next install.
            AsyncExecutor.runOnIoThread {
                files.forEach {
                    Logger.debug(LOG_TAG, "${it.path}")

                    try {
                        Logger.debug(LOG_TAG, "f length = ${it.length()}")

                        // Files under 8192 bytes are sent whole; a larger one sends only what a
                        // single read puts into an 8192-byte buffer, e.g. at most the first 8192
                        // bytes of a 10000-byte file.
                        val content = if (it.length() < BUFFER_SIZE) {
                            it.readText()
                        } else {
                            val buf = ByteArray(BUFFER_SIZE)
                            val input = it.inputStream()
                            input.read(buf)
                            input.close()
                            String(buf)
                        }

                        // execute is a blocking call, so it holds this IO thread until the
                        // response or an exception arrives.
                        val response = ApiClient.getService().uploadCrashLog(content, model, osVersion).execute()
                        if (response.isSuccessful) {
                            val result = response.body()
                            // The file is deleted only on HTTP success with body code 0; any other
                            // outcome leaves it in place for the next install to send again.
                            if (result != null && result.code == 0) {
                                Logger.debug(LOG_TAG, "Report crash log success.")
                                it.delete()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

    }
}
