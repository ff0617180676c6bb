/*
 * Owns indoor positioning for the app. startLocation registers the application object as the
 * listener that both location services share, then starts both services. stopLocation stops them,
 * and release also clears the last fix. Each fix is stored in a static field for
 * getCurrentPosition and posted on EventBus. Errors are logged and signalled with the string
 * "fail".
 */
package com.jalrovan.tdnavigationmodule;

import android.content.Context;
import android.content.Intent;

import com.jalrovan.hybridlocationservice.Position;
import com.jalrovan.hybridlocationservice.common.Logger;
import com.jalrovan.hybridlocationservice.event.LocationListener;
import com.jalrovan.hybridlocationservice.fix.LocationFix;
import com.jalrovan.hybridlocationservice.services.BtLocationService;
import com.jalrovan.hybridlocationservice.services.LocationService;
import com.jalrovan.hybridlocationservice.services.WifiLocationService;
import com.selvevex.selvevex.datatransfer.client.MapApi;
import com.selvevex.selvevex.service.ContextManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * The application: holds the app context and the storage path, and owns indoor positioning. It is
 * the location services' listener: it keeps the latest fix and posts every fix, and "fail" on an
 * error, on EventBus.
 */
public class MApplication extends ContextManager implements LocationListener {

  /**
   * Volatile because the listener callbacks write this field while UI code reads it from other
   * threads.
   */
  private static volatile Position currentPosition;

  public static Context getContext() {
    return getAppContext();
  }

  /** The app's own folder on external storage, or its private files folder when there is none. */
  public static String getStoragePath() {
    Context context = getContext();
    // External storage can be unavailable, in which case this returns null and the app's private
    // folder is used instead.
    File dir = context.getExternalFilesDir(null);
    if (dir == null) {
      dir = context.getFilesDir();
    }
    return dir.getAbsolutePath();
  }

  /** Starts Wi-Fi and BLE positioning; called once the current map's fingerprint data is current. */
  public static void startLocation() {
    Context context = getContext();
    // The application context is this MApplication, which implements LocationListener; the
    // listener must be set before the services start so their first callbacks reach it.
    LocationService.setLocationListener((LocationListener) context);
    context.startService(new Intent(context, WifiLocationService.class));
    context.startService(new Intent(context, BtLocationService.class));
  }

  public static Position getCurrentPosition() {
    return currentPosition;
  }

  public static Position getIndoorPosition() {
    return getCurrentPosition();
  }

  public static void restartLocation() {
    // Stopping first means each service goes through a full stop and a fresh start.
    stopLocation();
    startLocation();
  }

  public static void stopLocation() {
    Context context = getContext();
    context.stopService(new Intent(context, WifiLocationService.class));
    context.stopService(new Intent(context, BtLocationService.class));
  }

  /** Stops positioning and forgets the last fix, when the app's main screen goes. */
  public static void release() {
    stopLocation();
    currentPosition = null;
  }

  /** Guidance reached a park with an indoor map: bring its positioning and map data up to date. */
  public static void onIndoorDestination() {
    MapApi.initLocation();
    MapApi.initMapView();
  }

  @Override
  public void onPositionFix(LocationFix locationFix) {
    // The fix is expected to be this package's Position subtype; any other LocationFix would make
    // the cast throw.
    currentPosition = (Position) locationFix;
    EventBus.getDefault().post(locationFix);
  }

  @Override
  public void onError(int code) {
    Logger.log("location error " + code);
    // Subscribers get a bare "fail" string; the error code itself goes only to the log.
    EventBus.getDefault().post("fail");
  }

  @Override
  public void onStatusUpdate(boolean valid, double ratio) {
    Logger.log("Wi-Fi status valid:" + valid + " ratio:" + ratio);
  }

  @Override
  public void onBtStatusUpdate(boolean valid, double ratio) {
    Logger.log("BLE status valid:" + valid + " ratio:" + ratio);
  }
}
