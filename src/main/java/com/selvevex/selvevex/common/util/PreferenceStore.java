/*
 * Lazily creates one store over a private SharedPreferences file. put writes each value through a
 * type switch, so each typed getter finds the type it expects. Writes go through apply, which
 * saves to disk in the background, while reads come from the in-memory preferences.
 */
package com.selvevex.selvevex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvevex.selvevex.service.ContextManager;

/**
 * The app's key/value settings, kept in one SharedPreferences file. Works before any Activity
 * exists: the context is the application's.
 */
public class PreferenceStore {

  private static PreferenceStore instance;

  private final SharedPreferences preferences;

  private PreferenceStore(Context context) {
    preferences = context.getSharedPreferences("selvevex_settings", Context.MODE_PRIVATE);
  }

  /**
   * Synchronized so that first calls arriving at the same time build only one store.
   */
  public static synchronized PreferenceStore getInstance() {
    if (instance == null) {
      instance = new PreferenceStore(ContextManager.getAppContext());
    }
    return instance;
  }

  /** Stores the value by its runtime type, so that the typed getters read it back. */
  public void put(String key, Object value) {
    SharedPreferences.Editor editor = preferences.edit();
    if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else if (value instanceof Integer) {
      editor.putInt(key, (Integer) value);
    } else if (value instanceof Long) {
      editor.putLong(key, (Long) value);
    } else if (value instanceof Float) {
      editor.putFloat(key, (Float) value);
    } else {
      // Any other type, such as Double, is stored as its string and reads back only through
      // getString. A null value becomes a null string, which SharedPreferences treats as removing
      // the key.
      editor.putString(key, value == null ? null : String.valueOf(value));
    }
    editor.apply();
  }

  public void putString(String key, String value) {
    put(key, value);
  }

  public void putInt(String key, int value) {
    put(key, value);
  }

  public String getString(String key, String defValue) {
    return preferences.getString(key, defValue);
  }

  public int getInt(String key, int defValue) {
    return preferences.getInt(key, defValue);
  }

  public boolean getBoolean(String key, boolean defValue) {
    return preferences.getBoolean(key, defValue);
  }
}
