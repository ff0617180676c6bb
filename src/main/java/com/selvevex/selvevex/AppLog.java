/*
 * Writes messages to Android logcat under one tag and appends some of them as timestamped lines to
 * files in a "log" folder under MApplication.getStoragePath(). warn goes only to logcat. error and
 * logException also append to the default file on every call. info appends only when appLogEnabled
 * is true; that flag is read from the "APP_LOG" preference (default false) when the class is
 * initialised. All file writes go through appendToFile, which opens, writes and closes the file on
 * each call and reports its own failures to logcat instead of throwing.
 */
package com.selvevex.selvevex;

import android.util.Log;

import com.alibaba.fastjson.util.IOUtils;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.jalrovan.tdnavigationmodule.MApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.commons.lang3.time.DateFormatUtils;

public class AppLog {

  /**
   * 控制要不要把info的输出记录下来
   */
  public static boolean appLogEnabled = PreferenceStore.getInstance().getBoolean("APP_LOG", false);

  public static void warn(String msg) {
    Log.w("EnjoyCar", msg);
  }

  /**
   * A null message is dropped entirely: it is neither logged nor written.
   */
  public static void error(String msg) {
    if (msg != null) {
      Log.e("EnjoyCar", msg);
      appendToDefaultFile(msg);
    }
  }

  public static void info(String msg) {
    if (msg != null) {
      Log.i("EnjoyCar", msg);
      if (appLogEnabled) {
        appendToDefaultFile(msg);
      }
    }
  }

  /**
   * Prints the throwable's trace, then each cause's trace down the chain, into one string that
   * goes to logcat and the default file; a failure while building it is logged and swallowed.
   */
  public static void logException(Throwable throwable) {
    try {
      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);
      throwable.printStackTrace(printWriter);
      Throwable causedTh = throwable.getCause();
      while (causedTh != null) {
        causedTh.printStackTrace(printWriter);
        causedTh = causedTh.getCause();
      }
      printWriter.close();
      String result = stringWriter.toString();
      Log.e("EnjoyCar", result);
      appendToDefaultFile(result);
    } catch (Exception e) {
      Log.e("EnjoyCar", e.toString());
    }
  }

  public static void writeLog(String msg, String filename) {
    appendToFile(msg, filename);
  }

  private static void appendToDefaultFile(String content) {
    appendToFile(content, "EnjoyParking.log");
  }

  /**
   * Each line is the timestamp prefix (ending in a space), the content and a newline, in the
   * platform default charset; append mode keeps earlier lines in the file.
   */
  private static void appendToFile(String content, String filename) {
    FileOutputStream fileOutputStream = null;
    try {
      String dateInfo = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.S ");
      String dirName = MApplication.getStoragePath() + "/log/";
      File dir = new File(dirName);
      if (!dir.exists()) {
        // Only the result of mkdirs is logged; if it failed, opening the stream below throws and
        // the catch reports it.
        boolean mkdirsRet = dir.mkdirs();
        Log.i("EnjoyCar", "mkdirs:" + mkdirsRet);
      }
      fileOutputStream = new FileOutputStream(dirName + filename, true);
      fileOutputStream.write(dateInfo.getBytes());
      fileOutputStream.write(content.getBytes());
      fileOutputStream.write("\n".getBytes());
    } catch (Exception e) {
      Log.e("EnjoyCar", e.toString());
    } finally {
      IOUtils.close(fileOutputStream);
    }
  }

  /**
   * Uses the same folder rule as appendToFile; a missing file, a failed delete or any throwable
   * passes silently.
   */
  public static void deleteLogFile(String filename) {
    try {
      String dirName = MApplication.getStoragePath() + "/log/";
      String fileName = dirName + filename;
      File file = new File(fileName);
      if (file.exists()) {
        boolean deleteAnswer = file.delete();
      }
    } catch (Throwable throwable) {
      //ignore
    }
  }

}
