/*
 * Writes Android log lines under one tag, each prefixed with the calling thread id and the caller
 * as class.method. All four log methods do nothing unless debug is on. Flag values are read once
 * from the config flag classes when the class loads.
 */
package com.jalreto.util;

import android.util.Log;

import com.jalreto.config.flags.DbDebugFlag;
import com.jalreto.config.flags.DebugFlag;
import com.jalreto.config.flags.ShowToastFlag;
import com.jalreto.config.flags.TraceViewFlag;
import com.jalreto.config.flags.VerboseFlag;

import java.util.Locale;

@SuppressWarnings("unused")
public class Logger {
  
  public static String TAG = "Mgame";  
  
  public static boolean debug = DebugFlag.isEnabled();
  public static boolean verbose = VerboseFlag.isEnabled();
  
  public static boolean dbDebug = DbDebugFlag.isEnabled();
  public static boolean showToast = ShowToastFlag.isEnabled();
  public static boolean traceView = TraceViewFlag.isEnabled();

  public static void logVerbose(String format, Object... args) {
    if (debug)
      Log.v(TAG, buildMessage(format, args));
  }

  public static void logError(Throwable t, String format, Object... args) {
    if (debug)
      Log.e(TAG, buildMessage(format, args), t);
  }

  public static void logDebug(String format, Object... args) {
    if (debug)
      Log.d(TAG, buildMessage(format,args));
  }

  public static void logErrorMessage(String format, Object... args) {
    if (debug)
      Log.e(TAG, buildMessage(format, args));
  }

  private static String buildMessage(String format, Object... args) {
    // A varargs call with no arguments passes an empty array, not null, so the text still goes
    // through String.format and a literal % must be written %%.
    if (args != null)
      format = String.format(Locale.US, format, args);

    StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();

    String caller = "<unknown>";
    
    // Index 0 is buildMessage and index 1 is the log method, so index 2 is the code that called
    // the logger.
    for (int i = 2; i < trace.length; i++) {
      Class<?> clazz = trace[i].getClass();
      if (!clazz.equals(Logger.class)) {
        String callingClass = trace[i].getClassName();
        // Keeps only the simple name: "com.jalreto.util.ZipUtils" becomes "ZipUtils".
        callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
        // Then drops the outer class part, so Outer$Inner becomes Inner.
        callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

        caller = callingClass + "." + trace[i].getMethodName();
        break;
      }
    }
    // Example result: [12] ZipUtils.unzip: unzip failure.
    return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, format);
  }

  static{
    // Static initializers run in textual order, so the flag fields above are already set here.
    logVerbose("LogTag : debug = "+debug+", verbose = "+verbose +", dbdebug = "+dbDebug);
  }
}
