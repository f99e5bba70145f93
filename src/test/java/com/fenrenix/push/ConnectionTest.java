/*
 * Drives the push SDK end to end against the stub platform. Each test starts from a fresh process
 * state through TestHost and registers the first Recorder with startPushService. Where a
 * connection is needed, connect() creates PushService from the start intent the SDK queued and
 * waits for the server to log an auth for ANDROID_ID. Messages are injected as JSON with
 * server.push. Their effects are read back from listener records, Robolectric's shadowed
 * NotificationManager, AlarmManager and PowerManager, and the requests the server logged. The last
 * test checks packet framing with no connection at all.
 */
package com.fenrenix.push;

import static com.fenrenix.push.TestHost.ANDROID_ID;
import static com.fenrenix.push.TestHost.APP_ID;
import static com.fenrenix.push.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.service.PushService;
import com.fenrenix.push.service.pb.PbMsg;
import com.fenrenix.push.service.pb.PbMsgType;
import com.fenrenix.push.util.PushUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import stub.PushPlatform;

/** Messages, notifications and keep-alive over a real connection to the stub platform. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    private Application app;
    private PushPlatform server;
    /**
     * Registered first, in start(), and answers false, so (as the first test checks) a message it
     * records still goes on to listeners added after it.
     */
    private TestHost.Recorder first = new TestHost.Recorder(false);
    /**
     * Set only by connect() or the service-restart test; tests that never start the service leave
     * it null.
     */
    private ServiceController<PushService> service;

    @Before
    public void start() throws Exception {
        // newProcess resets the shared server and the SDK's statics, so nothing from an earlier
        // test leaks in. It must run before startPushService.
        app = TestHost.newProcess();
        server = TestHost.server();
        // Registers the listener and asks Android to start PushService; the service object is only
        // created later, from that queued intent, by connect().
        PushManager.startPushService(app, first);
    }

    /**
     * Returns only once the stub server has logged an auth for this device, so pushes sent
     * afterwards have a live connection to travel over.
     */
    private void connect() throws Exception {
        service = TestHost.startService(app);
        await("the auth", () -> server.auths().contains(ANDROID_ID));
    }

    /**
     * For id "m1", tp 0 and mode 0 the body is
     * {"id":"m1","title":"Tm1","content":"Cm1","action":{"tp":0,"mode":0},"ex":{"k":"v"}}, which a
     * Recorder logs as Tm1|Cm1|{k=v}. In these tests tp 0 reaches the listeners, while tp 1 and 3
     * become notifications.
     */
    private void push(String id, int tp, int mode) throws Exception {
        server.push(ANDROID_ID, app.getPackageName(), id, "{\"id\":\"" + id + "\",\"title\":\"T" + id + "\",\"content\":\"C" + id
                + "\",\"action\":{\"tp\":" + tp + ",\"mode\":" + mode + "},\"ex\":{\"k\":\"v\"}}");
    }

    /**
     * Reads every notification posted so far through the shadow; the list grows over a test and is
     * never cleared here.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Compares through String.valueOf, so an untitled notification matches only "null". A null
     * result is what the await conditions treat as not yet posted.
     */
    private Notification notification(String title) {
        for (Notification n : notifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void messageReachesListenersInOrderUntilOneTakesIt() throws Exception {
        // second answers true, so the chain is expected to stop with it: third, added after it,
        // must see nothing.
        TestHost.Recorder second = new TestHost.Recorder(true);
        TestHost.Recorder third = new TestHost.Recorder(false);
        PushManager.addReceiverListener(second);
        PushManager.addReceiverListener(third);
        connect();
        // The first query request must carry the configured APP_ID as its single app field.
        assertEquals(Arrays.asList(APP_ID), server.requests("/api/q/a/" + ANDROID_ID).get(0).fields("app"));
        List<String> tokenPackages = new java.util.ArrayList<String>();
        // Only token broadcasts are kept, and exactly one is expected, addressed to this app's
        // package.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("android.mpushservice.action.media.TOKEN".equals(sent.getAction())) {
                tokenPackages.add(sent.getPackage());
            }
        }
        assertEquals(Arrays.asList(app.getPackageName()), tokenPackages);

        push("m1", 0, 0);
        // Waiting on second, not first, ensures the chain has reached the listener that takes the
        // message.
        await("the message", () -> !second.messages.isEmpty());
        assertEquals(Arrays.asList("Tm1|Cm1|{k=v}"), first.messages);
        assertEquals(first.messages, second.messages);
        assertTrue(third.messages.isEmpty());
        // The receipt for m1 reaches the server after delivery, so it gets its own wait before its
        // msgid is checked.
        await("the received id", () -> !server.requests("/api/s/rcv/" + ANDROID_ID).isEmpty());
        assertEquals(Arrays.asList("m1"), server.requests("/api/s/rcv/" + ANDROID_ID).get(0).fields("msgid"));
    }

    @Test
    public void pushedNotificationIsPostedWithItsMode() throws Exception {
        connect();
        // tp 1 with mode 15 must give an ongoing notification with both sound and vibrate
        // defaults, and leave a wake lock held.
        push("n1", 1, 15);
        await("the notification", () -> notification("Tn1") != null);
        Notification n = notification("Tn1");
        assertEquals("Cn1", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
        await("the wake lock", () -> ShadowPowerManager.getLatestWakeLock() != null && ShadowPowerManager.getLatestWakeLock().isHeld());

        // tp 3 with mode 0 is the contrasting case: not ongoing and with no defaults.
        push("n2", 3, 0);
        await("the second notification", () -> notification("Tn2") != null);
        n = notification("Tn2");
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(0, n.defaults);
    }

    @Test
    public void localPushIsDeliveredWhileConnected() throws Exception {
        connect();
        // With no action and no extras, due 1.5 s ahead, the local push must still show as a
        // notification while the connection stays open.
        PushManager.sendLocalPushMsg("local", "x", null, null, System.currentTimeMillis() + 1500);
        await("the local notification", () -> notification("local") != null);
    }

    @Test
    public void customBuilderGivesItsLayout() throws Exception {
        // Set before the SHOW broadcast; the posted contentView must use the layout id passed as
        // the builder's first argument.
        PushManager.setNotificationBuilder(new com.fenrenix.push.service.PushNotificationBuilder(0x7f030001, 1, 2, 3, 4));
        // Skips the server: the message JSON goes straight to the SDK as the push_show_msg extra
        // of the SHOW broadcast.
        Intent show = new Intent("android.mpushservice.action.notification.SHOW");
        show.putExtra("push_show_msg", "{\"id\":\"c1\",\"title\":\"t\",\"content\":\"c\",\"action\":{\"tp\":2,\"mode\":0}}");
        app.sendBroadcast(show);
        await("the notification", () -> notifications().size() == 1);
        assertEquals(0x7f030001, notifications().get(0).contentView.getLayoutId());
    }

    @Test
    public void twoNotificationsInOneMillisecondAreBothKept() {
        com.fenrenix.push.service.PushNotifier notifier = com.fenrenix.push.service.PushNotifier.getInstance();
        // Both calls pass the same "0000" argument back to back; two separate notifications must
        // remain rather than the second replacing the first.
        notifier.show(app, "a", "x", null, "0000", new Intent("android.mpushservice.action.media.CLICK"));
        notifier.show(app, "b", "x", null, "0000", new Intent("android.mpushservice.action.media.CLICK"));
        assertEquals(2, notifications().size());
    }

    @Test
    public void heartbeatPingsAndReconnects() throws Exception {
        connect();
        // 300000 ms is a five-minute repeat. The alarm's PendingIntent carries the service-ping
        // command that the test then replays by hand.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(300000L, alarm.interval);
        Intent ping = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("service-ping", ping.getStringExtra("service-cmd"));

        // Delivers the ping as the alarm would, with start ids 2 and 3 following the initial
        // start's 1.
        service.withIntent(ping).startCommand(0, 2);
        await("the first ping", () -> server.pings(ANDROID_ID).size() == 1);
        service.withIntent(ping).startCommand(0, 3);
        await("the second ping", () -> server.pings(ANDROID_ID).size() == 2);
        // The server logs a sequence number for each ping, expected to count 1, 2.
        assertEquals(Arrays.asList(1L, 2L), server.pings(ANDROID_ID));

        long dropped = System.currentTimeMillis();
        // After the server drops the socket, a second auth must arrive no sooner than 9000 ms
        // later.
        server.drop(ANDROID_ID);
        await("the reconnect", () -> server.auths().size() == 2);
        assertTrue(System.currentTimeMillis() - dropped >= 9000);
    }

    @Test
    public void serviceIsStartedAgainAfterDestroyAndBoot() throws Exception {
        // Started without waiting for an auth. Destroying the service must make the SDK queue a
        // fresh start of PushService.
        service = TestHost.startService(app);
        service.destroy();
        // peek leaves the intent queued and getNext removes it, so the boot check below can only
        // see a new start.
        await("the relive start", () -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
        await("the boot start", () -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void packetsKeepTheirFields() throws Exception {
        PbMsg msg = PbMsg.newBuilder().setId("i").setApp("a").setTp(PbMsgType.TXT).setD(com.fenrenix.protobuf.ByteString.copyFromUtf8("{}"))
                .setCt(42L).build();
        byte[] packet = PushUtils.encodePacket(msg);
        // The first four bytes hold the big-endian length of what follows them (ByteBuffer's
        // default order). The next byte must be 0, and decodePacket gets the bytes from offset 4
        // on.
        assertEquals(packet.length - 4, java.nio.ByteBuffer.wrap(packet).getInt());
        assertEquals(0, packet[4]);
        PbMsg parsed = PushUtils.decodePacket(Arrays.copyOfRange(packet, 4, packet.length), PbMsg.class);
        assertEquals(msg, parsed);
        assertEquals("{}", PushUtils.toMsgEntity(parsed).d);
        // The parsed message's text form must show the app field as app: "a".
        assertTrue(parsed.toString().contains("app: \"a\""));
    }
}
