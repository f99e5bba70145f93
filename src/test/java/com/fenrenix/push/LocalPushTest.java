/*
 * Exercises scheduled local notifications on a fresh process state, with no server connection.
 * sendLocalPushMsg returns a key per push. At its time, the push fires as a notification, or, for
 * action tp 0, as a message to the registered Recorder. The pending pushes live in DataStore under
 * keys matched by local-push%, which must be empty once everything has fired or been refused.
 * Tests cover firing order, rejection of past times, cancellation by key and all at once,
 * rescheduling after restartProcess, and DataStore's prefix lookup.
 */
package com.fenrenix.push;

import static com.fenrenix.push.TestHost.await;
import static com.fenrenix.push.TestHost.notificationTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.util.DataStore;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Local notifications, and the DataStore rules their delivery rests on. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

    private Application app;
    /**
     * Answers false and records only what tp 0 pushes deliver to it.
     */
    private TestHost.Recorder listener = new TestHost.Recorder(false);

    @Before
    public void start() throws Exception {
        app = TestHost.newProcess();
        PushManager.startPushService(app, listener);
    }

    /**
     * Only tp is set; the tests use 0 for a listener message and 1 or 2 for a notification.
     */
    private static LocalPushAction action(int tp) {
        LocalPushAction action = new LocalPushAction();
        action.tp = tp;
        return action;
    }

    @Test
    public void eachPushIsDeliveredAtItsOwnTime() throws Exception {
        long now = System.currentTimeMillis();
        // Due 1.5 s and 4 s ahead, so the notification must come first and the message later; the
        // two returned keys must differ.
        String first = PushManager.sendLocalPushMsg("first", "shown", action(1), null, now + 1500);
        String second = PushManager.sendLocalPushMsg("second", "told", action(0), Collections.singletonMap("k", "v"), now + 4000);
        assertNotEquals(first, second);

        await("the notification", () -> notificationTitles(app).contains("first"));
        assertTrue(listener.messages.isEmpty());
        await("the message", () -> !listener.messages.isEmpty());
        // 2 s lies between the two due times, so this checks the message did not fire early.
        assertTrue(System.currentTimeMillis() >= now + 2000);
        assertEquals(Arrays.asList("second|told|{k=v}"), listener.messages);
        assertEquals(Arrays.asList("first"), notificationTitles(app));
        assertTrue(DataStore.getKeys("local-push%").isEmpty());
    }

    @Test
    public void pastTimeGivesNullAndStoresNothing() {
        // A time already past gives null and leaves nothing stored.
        assertNull(PushManager.sendLocalPushMsg("late", "x", action(1), null, System.currentTimeMillis() - 1000));
        assertTrue(DataStore.getKeys("local-push%").isEmpty());
    }

    @Test
    public void cancelledPushesAreNotDelivered() throws Exception {
        long now = System.currentTimeMillis();
        String dropped = PushManager.sendLocalPushMsg("dropped", "x", action(1), null, now + 1500);
        PushManager.sendLocalPushMsg("kept", "x", action(1), null, now + 1500);
        // Both were due at the same moment; only the push whose key was returned is cancelled.
        PushManager.cancelLocalPushForKey(dropped);
        await("the kept one", () -> notificationTitles(app).contains("kept"));

        PushManager.sendLocalPushMsg("all", "x", action(1), null, System.currentTimeMillis() + 1500);
        PushManager.cancelAllLocalPush();
        // Sleeps past the 1.5 s due time, then one await call idles the main looper once, so any
        // late delivery would be posted before the check.
        Thread.sleep(2000);
        await("no more", () -> true);
        assertEquals(Arrays.asList("kept"), notificationTitles(app));
    }

    @Test
    public void restartReschedulesStoredPushes() throws Exception {
        PushManager.sendLocalPushMsg("stored", "x", action(2), null, System.currentTimeMillis() + 1500);
        // restartProcess replaces the scheduler and clears statics but keeps DataStore, so only
        // the stored record can bring this push back once the service starts again.
        TestHost.restartProcess();
        PushManager.startPushService(app, listener);
        await("the stored push", () -> notificationTitles(app).contains("stored"));
    }

    @Test
    public void dataStorePairsKeysAndValuesByPrefix() {
        DataStore.put("local-pushB", "b");
        DataStore.put("other", "o");
        DataStore.put("local-pushA", "a");
        DataStore.put("my-local-push", "m");
        // Keys come back in key order, not insertion order, and my-local-push is left out, so %
        // matches only at the end (a prefix match); values follow the same order.
        assertEquals(Arrays.asList("local-pushA", "local-pushB"), DataStore.getKeys("local-push%"));
        assertEquals(Arrays.asList("a", "b"), DataStore.getValues("local-push%"));
    }
}
