package com.obnelor.cricketlivelineupdataion;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives pushed score updates. The data message's "messageData" value, the score JSON, goes on
 * as a local "data-event" broadcast, which MainActivity's ScoreUpdateReceiver applies.
 */
public class ScoreMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent("data-event");
        intent.putExtra("messageData", remoteMessage.getData().get("messageData"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
