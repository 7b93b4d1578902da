// Stand-in for the NetEase IM SDK's message service (com.netease.nimlib.sdk.msg.MsgService), whose
// server cannot be had: sessions and their messages are kept in memory. receive is where the
// service's pushes arrive: NIMClient.getService(MsgService.class).receive(message) adds the message
// to its session, tells the observers on the main thread and, when the SDK options configure
// status-bar notifications, posts one whose click starts their entrance activity with the extra
// NimIntent.EXTRA_NOTIFY_CONTENT (an ArrayList<IMMessage>).
package com.netease.nimlib.sdk.msg;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimIntent;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Like the SDK, observers are told on the main thread. Unlike the SDK, nothing here suppresses a
 * notification for the session on screen: each received message posts one when an entrance is set.
 */
public class MsgService {
    private static final String CHANNEL = "nim_message";

    private final Handler main = new Handler(Looper.getMainLooper());
    /** session key to its messages, oldest first; the most recently active session last */
    private final LinkedHashMap<String, List<IMMessage>> sessions = new LinkedHashMap<>();
    private final List<Observer<IMMessage>> observers = new ArrayList<>();

    public void receive(IMMessage message) {
        List<Observer<IMMessage>> told;
        synchronized (this) {
            String key = key(message.getSessionId(), message.getSessionType());
            List<IMMessage> messages = sessions.remove(key);
            if (messages == null) {
                messages = new ArrayList<>();
            }
            messages.add(message);
            sessions.put(key, messages);
            told = new ArrayList<>(observers);
        }
        main.post(() -> {
            for (Observer<IMMessage> observer : told) {
                observer.onEvent(message);
            }
            notify(message);
        });
    }

    /**
     * Observers get one IMMessage per call and register on MsgService itself. In the NetEase SDK,
     * receive observers register on MsgServiceObserve and are handed a List<IMMessage>.
     */
    public synchronized void observeReceiveMessage(Observer<IMMessage> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public synchronized List<IMMessage> queryMessages(String sessionId, SessionTypeEnum type) {
        List<IMMessage> messages = sessions.get(key(sessionId, type));
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    /** the last message of each session, the most recently active session first */
    public synchronized List<IMMessage> queryRecentContacts() {
        List<IMMessage> recent = new ArrayList<>();
        for (List<IMMessage> messages : sessions.values()) {
            recent.add(0, messages.get(messages.size() - 1));
        }
        return recent;
    }

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    private void notify(IMMessage message) {
        SDKOptions options = NIMClient.getOptions();
        StatusBarNotificationConfig config = options == null ? null : options.statusBarNotificationConfig;
        if (config == null || config.notificationEntrance == null) {
            return;
        }
        Context context = NIMClient.getContext();
        String nick = message.getFromAccount();
        MessageNotifierCustomization custom = options.messageNotifierCustomization;
        String content = custom == null ? null : custom.makeNotifyContent(nick, message);
        String ticker = custom == null ? null : custom.makeTicker(nick, message);
        ArrayList<IMMessage> notified = new ArrayList<>();
        notified.add(message);
        Intent intent = new Intent(context, config.notificationEntrance)
                .putExtra(NimIntent.EXTRA_NOTIFY_CONTENT, notified)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // folded: one notification, replaced by each new message; else one per session
        int id = config.notificationFolded ? 0 : key(message.getSessionId(), message.getSessionType()).hashCode();
        PendingIntent click = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri sound = config.notificationSound == null ? null : Uri.parse(config.notificationSound);
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName("消息")
                .setShowBadge(config.showBadge)
                .setLightsEnabled(config.ledARGB != 0)
                .setLightColor(config.ledARGB)
                .setSound(sound, null)
                .build());
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(config.notificationSmallIconId)
                .setColor(config.notificationColor)
                .setContentTitle(nick)
                .setContentText(content != null ? content : message.getContent())
                .setTicker(ticker != null ? ticker : nick + ": " + message.getContent())
                .setSound(sound)
                .setLights(config.ledARGB, config.ledOnMs, config.ledOffMs)
                .setAutoCancel(true)
                .setContentIntent(click)
                .build());
    }
}
