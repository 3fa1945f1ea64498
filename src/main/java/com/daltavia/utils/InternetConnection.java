/*
 * Static checks used around sync: whether a network is connected, whether the web service answers,
 * whether the app is in the foreground, and whether each auto-sync or data service is running. The
 * service checks all scan ActivityManager's running services for the class name. AutoSyncService
 * relies on them to skip a turn while a data service is still busy.
 */
package com.daltavia.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.daltavia.api.ApiClient;
import com.daltavia.config.SalesApplication;
import com.daltavia.syncdata.CheckAutoSyncReceiveOrder;
import com.daltavia.syncdata.CheckAutoSyncSendingOrder;
import com.daltavia.syncdata.ReceivingDataService;
import com.daltavia.syncdata.SendingDataService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class InternetConnection {
  // How long isInternetReachable waits for the web service before giving up.
  private static final int REACH_TIMEOUT_MS = 10000;

  /**
   * True when the phone has a network that is connected now.
   */
  public static boolean isConnected(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = manager.getActiveNetworkInfo();
    // getActiveNetworkInfo is null when there is no network at all, for example in airplane mode.
    return network != null && network.isConnected();
  }

  /**
   * True when the web service host answers at all, whatever the status code. It blocks, so it
   * must run off the main thread.
   */
  public static boolean isInternetReachable(Context context) {
    // The cheap local check comes first, so no request is tried without a network.
    if(!isConnected(context)) {
      return false;
    }
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(ApiClient.HOST_URL).openConnection();
      connection.setConnectTimeout(REACH_TIMEOUT_MS);
      connection.setReadTimeout(REACH_TIMEOUT_MS);
      // HEAD fetches only the headers, keeping the check small.
      connection.setRequestMethod("HEAD");
      // Any HTTP status, even 404 or 500, counts as reachable; getResponseCode returns -1 only
      // when the reply isn't valid HTTP.
      return connection.getResponseCode() > 0;
    } catch(IOException e) {
      Log.w(SalesApplication.logTag, "Web service not reachable : " + e.getLocalizedMessage());
      return false;
    } finally {
      if(connection != null) {
        // Being in finally, the disconnect also runs after either return, on success or on error.
        connection.disconnect();
      }
    }
  }

  public static boolean isCheckAutoSyncReceiveOrderRunning(Context context) {
    return isServiceRunning(context, CheckAutoSyncReceiveOrder.class);
  }

  public static boolean isCheckAutoSyncSendingOrderRunning(Context context) {
    return isServiceRunning(context, CheckAutoSyncSendingOrder.class);
  }

  public static boolean isReceivingDataServiceRunning(Context context) {
    return isServiceRunning(context, ReceivingDataService.class);
  }

  public static boolean isSendingDataServiceRunning(Context context) {
    return isServiceRunning(context, SendingDataService.class);
  }

  /**
   * True when one of this app's processes is in the foreground, i.e. the user has a screen of the
   * app open.
   */
  public static boolean isAppInForeground(Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
    // getRunningAppProcesses may return null, which counts as not in the foreground.
    if(processes == null) {
      return false;
    }
    for(ActivityManager.RunningAppProcessInfo process : processes) {
      if(process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
          && process.processName.equals(context.getPackageName())) {
        return true;
      }
    }
    return false;
  }

  // The system still lists an app's own running services, which is all these checks need.
  private static boolean isServiceRunning(Context context, Class<?> service) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE lists every running service; the match is on the fully qualified class
    // name.
    for(ActivityManager.RunningServiceInfo running : manager.getRunningServices(Integer.MAX_VALUE)) {
      if(service.getName().equals(running.service.getClassName())) {
        return true;
      }
    }
    return false;
  }
}
