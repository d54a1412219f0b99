/*
 * Reports the first uncaught exception in the process and then hands it on to whatever default
 * handler was set before. install must run first, because it stores the Context used for reporting
 * and registers the singleton. On a crash, the trace is rendered to text and parseStackTrace fills
 * the shared exceptionType and summary fields. NetMethod.onCrash then sends those two fields.
 */
package mobi.zendanix.tj.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

import mobi.zendanix.tj.event.NetMethod;
import mobi.zendanix.tj.util.DebugLog;

public class CrashHandler implements UncaughtExceptionHandler {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking and returns the same
	 * handler on every call.
	 */
	private static CrashHandler instance = new CrashHandler();
	/**
	 * The handler that was installed before install replaced it; null when none existed, in which
	 * case the crash is only reported.
	 */
	private UncaughtExceptionHandler defaultHandler;
	private Context mContext;
	private static final String TAG = "CustomCrashHandler";

	private String stackTrace = "";
	private String summary = "";
	private String exceptionType = "";

	/**
	 * Set on the first crash; any later crash reaching this handler returns at once, without
	 * reporting or delegating.
	 */
	private boolean handlingCrash = false;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {

		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// only the first crash is handled
			if (handlingCrash) {
				return;
			}
			handlingCrash = true;
			// handleCrash returns false on every path, so delegation happens whenever a previous
			// handler exists and reporting did not throw; an exception from reporting lands in the
			// catch below and skips delegation.
			if (!handleCrash(ex) && defaultHandler != null) {
				// give the crash report some time before handing over
				Thread.sleep(1000);
				defaultHandler.uncaughtException(thread, ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.info("CustomCrashHandler inner Exception");
		}
	}

	private boolean handleCrash(Throwable ex) {
		if (ex == null) {
			return false;
		}
		stackTrace = stackTraceText(ex);
		parseStackTrace(stackTrace);
		NetMethod.getInstance(mContext).onCrash(exceptionType, summary);
		return false;
	}

	private void parseStackTrace(String stackTrace) {
		try {
			if (TextUtils.isEmpty(stackTrace)) {
				exceptionType = "java.lang.RuntimeException";
				summary = "java.lang.RuntimeException";
				return;
			}
			String[] lines = stackTrace.split("\n");
			if (lines == null) {
				exceptionType = "java.lang.RuntimeException";
				summary = "java.lang.RuntimeException";
				return;
			}
			int nLineCount = Math.min(lines.length, 30);
			// get the first 30 lines
			for (int i = 0; i < nLineCount; i++) {
				summary += lines[i] + "\n";
			}

			boolean causedBy = false;
			int causeIndex = -1;
			for (int i = 0; i < lines.length; i++) {
				String aLine = lines[i];
				int causedIndex = aLine.indexOf("Caused by:");
				if (!causedBy && -1 != causedIndex) {
					causedBy = true;
					if (i >= (nLineCount)) {
						summary += aLine + "\n";
					}
					// Cuts from just after "Caused by: " to the end of the first "Exception" (or
					// "Error") on the line, e.g. "Caused by: java.lang.IllegalStateException:
					// boom" gives "java.lang.IllegalStateException".
					int eIndex = aLine.indexOf("Exception");
					if (-1 != eIndex) {
						exceptionType = aLine.substring(causedIndex
								+ "Caused by:".length() + 1, eIndex
								+ "Exception".length());
					} else {
						int errIndex = aLine.indexOf("Error");
						if (-1 != errIndex) {
							exceptionType = aLine.substring(causedIndex
									+ "Caused by:".length() + 1, errIndex
									+ "Error".length());
						} else {
							exceptionType = aLine.substring(causedIndex
									+ "Caused by:".length() + 1);
						}
					}
					causeIndex = i;
				}
				if (causedBy && i >= (nLineCount) && i > causeIndex
						&& (i < causeIndex + (nLineCount))) {
					summary += aLine + "\n";
				}

				if (!causedBy && i == 0) {
					int eIndex = aLine.indexOf("Exception");
					if (-1 != eIndex) {
						exceptionType = aLine.substring(0, eIndex
								+ "Exception".length());
					}
				}
			}
			if (TextUtils.isEmpty(summary)) {
				summary = "java.lang.RuntimeException";
			}
			if (summary.endsWith("\n")) {
				summary = summary.substring(0, summary.length() - 1);
			}
			if (TextUtils.isEmpty(summary)) {
				summary = "java.lang.RuntimeException";
			} else if (summary.length() > 8192) {
				summary = summary.substring(0, 8192);
			}
			if (TextUtils.isEmpty(exceptionType)) {
				exceptionType = "java.lang.RuntimeException";
			} else if (exceptionType.length() > 100) {
				exceptionType = "java.lang.RuntimeException";
			}
		} catch (Exception e) {
			e.printStackTrace();
			exceptionType = "java.lang.RuntimeException";
			summary = "java.lang.RuntimeException";
		}
	}

	/**
	 * Must be called before any crash, since handleCrash passes mContext to NetMethod.
	 */
	public void install(Context context) {
		mContext = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Prints the full trace, including cause chains, into a string and logs it at error level
	 * before returning it.
	 */
	private String stackTraceOf(Throwable aThrowable) {
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		aThrowable.printStackTrace(printWriter);
		printWriter.close();
		Log.e(TAG, result.toString());
		return result.toString();
	}

	private String stackTraceText(Throwable aThrowable) {
		return stackTraceOf(aThrowable);
	}

}
