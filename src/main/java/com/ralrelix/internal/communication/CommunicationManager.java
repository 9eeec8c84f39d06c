/*
 * Shows stored communications as system notifications when a visit starts. Running the job
 * registers a place listener, and each visit start walks the store: communications already
 * delivered or past expiry are skipped. Each remaining one gets a notification built by the app's
 * communication listeners, with a tap intent aimed at the click receiver. It then has its delivery
 * date stamped and is written back, so it is not shown again. After each pass a cleanup job is
 * scheduled over the same store.
 */
package com.ralrelix.internal.communication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralrelix.android.CommunicationListener;
import com.ralrelix.android.PlaceEventListener;
import com.ralrelix.android.PlaceManager;
import com.ralrelix.android.Visit;
import com.ralrelix.android.jobs.Job;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.internal.CommunicationCleanupJob;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

/**
 * On each visit start, shows the stored communications that are neither delivered nor stale.
 */
public final class CommunicationManager extends Job {
    private static final Logger LOG = LoggerFactory.getLogger(CommunicationManager.class.getName());
    private final CommunicationStore communicationStore;
    private final Context context;

    public CommunicationManager(Scheduler scheduler, Clock clock, CommunicationStore communicationStore,
            Object communicationSettings) {
        super(scheduler, clock, "CommunicationManager");
        this.communicationStore = communicationStore;
        this.context = (Context) communicationSettings;
    }

    @Override
    public void execute() {
        PlaceManager.getInstance().addListener(new PlaceEventListener() {
            @Override
            public void onVisitStart(Visit visit) {
                deliver(visit);
            }
        });
    }

    private void deliver(Visit visit) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String id : communicationStore.ids()) {
            InternalCommunication communication = communicationStore.get(id);
            // A non-zero delivery date marks a communication already shown; an expiry of 0 never
            // makes it stale.
            if (communication.getDeliveryDate() != 0 || CommunicationStore.isStale(communication)) {
                continue;
            }
            // The identifier's hash serves as both notification id and request code, so showing
            // the same identifier again replaces its notification and PendingIntent instead of
            // adding another.
            int notificationId = id.hashCode();
            Intent click = new Intent(context, NotificationClickReceiver.class)
                    .putExtra(NotificationClickReceiver.EXTRA_ID, id);
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
            // request code; FLAG_IMMUTABLE keeps the system from filling in the intent.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, click,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Every listener posts under the same id, so a later listener's notification replaces
            // an earlier one's; with no listeners nothing is shown, yet the communication is still
            // stamped as delivered below.
            for (CommunicationListener listener : com.ralrelix.android.CommunicationManager.getInstance().getListeners()) {
                Notification.Builder builder = listener.prepareCommunicationForDisplay(communication, visit, notificationId);
                manager.notify(notificationId, builder.setContentIntent(contentIntent).build());
            }
            // Written back through put because the store deserializes a fresh object on every get,
            // so changing this object alone would not reach storage.
            communication.setDeliveryDate(clock.now());
            communicationStore.put(communication);
            LOG.debug("Delivered communication {}", id);
        }
        // Scheduled after every pass, even when nothing was delivered.
        new CommunicationCleanupJob(scheduler, clock, communicationStore).schedule();
    }
}
