/*
 * Posts status-bar notifications for three kinds of news through one private notify method, which
 * picks a channel-based builder on Android 8 and later or the old builder before it, wraps the tap
 * intent in a PendingIntent and posts under a tag and an id. Messages and announcements open
 * FragmentChangeActivity at a screen position, and that position is also their notification id.
 * Order-log notifications open OrderAllDetailsActivity, with the log type as tag and the log row's
 * server id as id. A later call with the same tag and id replaces the notification already shown.
 */
package com.daltavia.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calbebex.delux.sales.R;
import com.daltavia.activities.FragmentChangeActivity;
import com.daltavia.activities.OrderAllDetailsActivity;

/**
 * Status bar notifications raised by the background sync. A tap opens the screen that shows the
 * news: messages, announcements or the order's log.
 */
public class Notifications {
  /**
   * Used only on Android 8 and later. The channel's name the user sees is the app_name string.
   */
  private static final String CHANNEL_ID = "sales_updates";
  // FragmentChangeActivity's "position" of the messages and the news screens.
  private static final int MESSAGES_POSITION = 2;
  private static final int NEWS_POSITION = 4;
  // Tags keep the three kinds apart; a newer notification of one kind and id replaces the older.
  private static final String MESSAGES_TAG = "staff_messages";
  private static final String NEWS_TAG = "announcements";

  /**
   * New staff messages; a tap opens the messages screen.
   */
  public static void showNotification(Context context, String title, String text) {
    // The id is fixed at 2 and the tag is fixed, so each new batch of messages replaces the
    // previous messages notification instead of adding another.
    notify(context, MESSAGES_TAG, MESSAGES_POSITION, title, text, menuIntent(context, MESSAGES_POSITION));
  }

  /**
   * New announcements (news); a tap opens the news screen.
   */
  public static void showAnnouncement(Context context, String title, String text) {
    notify(context, NEWS_TAG, NEWS_POSITION, title, text, menuIntent(context, NEWS_POSITION));
  }

  /**
   * A new order log entry. One notification per log row (serverId), under its log type; a tap
   * opens the order on its LOG tab.
   */
  public static void showNotification(Context context, int serverId, String message, String logType, int orderId) {
    // The order screen gets the order id, plus a boolean extra that marks it as opened from a
    // notification.
    Intent intent = new Intent(context, OrderAllDetailsActivity.class);
    intent.putExtra("order_id", orderId);
    intent.putExtra("notification", true);
    // NEW_TASK lets the activity start from outside any activity's task. CLEAR_TOP brings an
    // existing instance of the target forward and drops the screens above it.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // The title is always the app name. Two log types with the same serverId show as two
    // notifications, because their tags differ.
    notify(context, logType, serverId, context.getString(R.string.app_name), message, intent);
  }

  /**
   * Shared by the two menu-screen notifications. The position extra chooses which screen
   * FragmentChangeActivity shows.
   */
  private static Intent menuIntent(Context context, int position) {
    Intent intent = new Intent(context, FragmentChangeActivity.class);
    intent.putExtra("position", position);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

  /**
   * Every public method ends here. tag and id identify the notification to the
   * NotificationManager; id alone is the PendingIntent's request code.
   */
  private static void notify(Context context, String tag, int id, String title, String text, Intent intent) {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification.Builder builder;
    // From Android 8 every notification needs a channel; creating an existing one again is a no-op.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
          context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
      builder = new Notification.Builder(context, CHANNEL_ID);
    } else {
      builder = new Notification.Builder(context);
    }
    // UPDATE_CURRENT puts this call's extras into a PendingIntent that already exists for the id.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // The PendingIntent above is matched by its request code and by the intent apart from its
    // extras, so the tag plays no part in it. setAutoCancel removes the notification when it is
    // tapped. DEFAULT_ALL uses the system's default sound, vibration and lights.
    builder.setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(title)
        .setContentText(text)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
        .setDefaults(Notification.DEFAULT_ALL);
    // Passing the tag means a notification with the same id but a different tag is left in place.
    manager.notify(tag, id, builder.build());
  }
}
