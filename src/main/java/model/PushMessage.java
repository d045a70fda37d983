/*
 * Stores push messages per signed-in user and raises their notifications. Manager keeps each
 * message as a map under its msgId in a "push" store routed by Katty.openid(), so each user sees
 * only their own inbox. Every field lives in the Model map through put and get, and markRead,
 * delete and show write straight back through the shared manager. show saves the message as
 * unread, then posts a notification that opens MessageActivity.
 */
package model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import json.KatType;
import cn.garvibex.kat.storage.Storage;
import cn.garvibex.nabo.R;
import cn.garvibex.nabo.katty.Katty;
import cn.garvibex.nabo.module.message.MessageActivity;
import service.KathyService;
import store.Model;

/**
 * A push message kept in the inbox of the signed-in QQ user: the notification's title (summary) and
 * content, and the Markdown body (title, message) the viewer shows; status 0 until it is read.
 */
public class PushMessage extends Model {

    public static final Manager manager = new Manager();

    public PushMessage() {
        super();
    }

    public PushMessage(Map<String, ?> map) {
        super((Map<String, Object>) map);
    }

    public static class Manager {

        private Storage inbox() {
            // Routed by the current openid, so a change of sign-in changes which messages every
            // call below sees.
            return new Storage(KathyService.receiver, "push").route(Katty.openid());
        }

        public PushMessage find(long msgId) {
            // Null when no entry is stored under that id.
            Object data = inbox().alias(msgId).explore(it -> it);
            return data == null ? null : new PushMessage(KatType.toMap(data));
        }

        public List<PushMessage> all() {
            List<PushMessage> list = inbox().collect(it -> new PushMessage(KatType.toMap(it)));
            // Sorts by created, descending: times 300 and 500 come back as 500 then 300.
            list.sort((a, b) -> Long.compare(b.getCreated(), a.getCreated()));
            return list;
        }

        /**
         * Destroys only the current user's inbox.
         */
        public void clear() {
            inbox().destroyAll();
        }

        private void save(PushMessage message) {
            inbox().alias(message.getMsgId()).update(message.getInner());
        }

        private void delete(PushMessage message) {
            inbox().alias(message.getMsgId()).destroy();
        }
    }

    public static List<PushMessage> getAll() {
        return new ArrayList<>(manager.all());
    }

    public static void clearAll() {
        manager.clear();
    }

    private String text(String key) {
        return KatType.STRING.cast(get(key));
    }

    public String getAuthor() {
        return text("author");
    }

    public void setAuthor(String author) {
        put("author", author);
    }

    public String getTitle() {
        return text("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public String getMessage() {
        return text("message");
    }

    public void setMessage(String message) {
        put("message", message);
    }

    /** The notification's title. */
    public String getSummary() {
        return text("summary");
    }

    /**
     * Sets the notification title, kept under "summary" rather than "title".
     */
    public void withTitle(String summary) {
        put("summary", summary);
    }

    public String getContent() {
        return text("content");
    }

    public void withContent(String content) {
        put("content", content);
    }

    public long getCreated() {
        return KatType.LONG.cast(get("created"));
    }

    /**
     * Stored under "created"; getCreated and the inbox order read it.
     */
    public void withTime(long millis) {
        put("created", millis);
    }

    public String getCreatedTime() {
        // Minute precision, in the default time zone, as year-month-day hour:minute.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(getCreated()));
    }

    public String getMsgId() {
        return text("msgId");
    }

    public void withMsgId(String msgId) {
        put("msgId", msgId);
    }

    public void withOpenId(String openid) {
        put("openid", openid);
    }

    public int getStatus() {
        return KatType.INT.cast(get("status"));
    }

    public void markRead() {
        // 1 marks it read; the change lasts only because it is saved back right away.
        put("status", 1);
        manager.save(this);
    }

    public void delete() {
        manager.delete(this);
    }

    /**
     * Keeps the message in the inbox and posts its notification, which opens the message list.
     */
    public void show(Context context) {
        // A message shown again is stored as unread, replacing any earlier copy under the same
        // msgId.
        put("status", 0);
        manager.save(this);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later need a channel before posting; the builder below uses the same
            // "push" id.
            notifications.createNotificationChannel(new NotificationChannel("push", "消息推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent open = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, "push") : new Notification.Builder(context);
        // The msgId's hash is the notification id, so showing the same message again replaces its
        // notification instead of adding one; auto-cancel removes it once tapped.
        notifications.notify(getMsgId().hashCode(), builder.setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(getSummary())
                .setContentText(getContent())
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
