/*
 * Checks the two SDK listeners the app registers: visit callbacks are logged at verbose level, and
 * a communication becomes a notification whose tap opens its link. Each test reads listeners
 * straight from the SDK managers without adding any, so they must already be present before the
 * test body runs. tearDown removes planted Timber trees and resets SDK state, so the next test's
 * application registers its listeners anew.
 */
package com.galvotor.gimbal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import com.galvotor.R;
import com.ralrelix.SdkReset;
import com.ralrelix.android.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class GimbalHandlersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Both steps are needed: without uprooting, the capturing tree would keep collecting in later
     * tests, and without the reset the managers would keep this application's listeners.
     */
    @After public void tearDown() throws Exception { Timber.uprootAll(); SdkReset.reset(); }

    /**
     * The empty anonymous subclass keeps id, title and description fixed, so only the URL varies
     * between cases.
     */
    private static Communication comm(String url) { return new Communication("c1", "Talk", "Hall A at 10", url) {}; }

    @Test public void visitsAreLogged() {
        List<String> log = new ArrayList<>();
        // Only verbose calls are captured, so the expected log also shows that the visit messages
        // go out at that level.
        Timber.plant(new Timber.HollowTree() {
            @Override public void v(String message, Object... args) { log.add(message); }
        });
        Visit visit = new Visit(new Visit.Place("p1", "Hall A"), 1000, 0);
        // Feeds start then end to every registered place listener; the exact two-line result means
        // no other listener adds verbose lines for these calls.
        for (PlaceEventListener l : PlaceManager.getInstance().getListeners()) { l.onVisitStart(visit); l.onVisitEnd(visit); }
        assertEquals(List.of("Start Visit for Hall A", "End Visit for Hall A"), log);
    }

    @Test public void communicationBecomesNotificationAndTapOpensLink() {
        CommunicationListener listener = CommunicationManager.getInstance().getListeners().get(0);
        Notification n = listener.prepareCommunicationForDisplay(comm("https://x.example/a"), null, 7).build();
        assertEquals("galvotor_pushes", n.getChannelId());
        assertEquals("Talk", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hall A at 10", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The description is expected in both the plain and the expanded text.
        assertEquals("Hall A at 10", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());

        // An empty URL must start no activity. The real one must start a VIEW intent with
        // NEW_TASK, which Android requires when starting an activity from a non-activity context
        // such as the application.
        listener.onNotificationClicked(new ArrayList<>(List.of(comm(""))));
        assertNull(shadowOf(app).getNextStartedActivity());
        listener.onNotificationClicked(new ArrayList<>(List.of(comm("https://x.example/a"))));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://x.example/a"), intent.getData());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
