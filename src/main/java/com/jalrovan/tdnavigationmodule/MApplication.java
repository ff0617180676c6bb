package com.jalrovan.tdnavigationmodule;

import android.content.Context;

import com.selvevex.selvevex.service.ContextManager;

import java.io.File;

/**
 * The application: holds the app context and the storage path.
 */
public class MApplication extends ContextManager {

  public static Context b() {
    return getAppContext();
  }

  /** The app's own folder on external storage, or its private files folder when there is none. */
  public static String getStoragePath() {
    Context context = b();
    File dir = context.getExternalFilesDir(null);
    if (dir == null) {
      dir = context.getFilesDir();
    }
    return dir.getAbsolutePath();
  }
}
