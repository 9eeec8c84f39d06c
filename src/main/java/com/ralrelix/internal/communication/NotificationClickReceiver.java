/*
 * Handles the broadcast from a tapped communication notification: looks the communication up in
 * the store by the identifier extra and passes it, as a one-element list, to each registered
 * communication listener.
 */
package com.ralrelix.internal.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrelix.android.Communication;
import com.ralrelix.android.CommunicationListener;
import com.ralrelix.internal.GimbalServicesSetup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the app's communication listeners that a communication's notification was tapped.
 */
public final class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * Set by the communication manager on the tap intent; its value is the communication
     * identifier.
     */
    static final String EXTRA_ID = "com.ralrelix.communication.ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        InternalCommunication communication = GimbalServicesSetup.getInstance().communicationStore.get(intent.getStringExtra(EXTRA_ID));
        // A communication removed from the store since its notification was shown is ignored.
        if (communication == null) {
            return;
        }
        List<Communication> communications = new ArrayList<>();
        communications.add(communication);
        for (CommunicationListener listener : com.ralrelix.android.CommunicationManager.getInstance().getListeners()) {
            listener.onNotificationClicked(communications);
        }
    }
}
