package com.fenrenix.push;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.fenrenix.push.service.PushEventHandler;
import com.fenrenix.push.service.PushNotificationBuilder;
import com.fenrenix.push.service.PushNotifier;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.util.DataStore;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.PushPlatform;
import stub.ShadowLocalServerSocket;

/**
 * The host's part in tests: Robolectric gives each test a new application, and this gives the SDK
 * what a new process, the integrating app and Android would give it.
 */
public final class TestHost {

    public static final String APP_ID = "app-1";
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";

    private static PushPlatform server;

    /** The SDK's static state as a new process has it, the app's meta-data, and the device's ANDROID_ID. */
    public static Application newProcess() throws Exception {
        // One stub platform serves every test and is reset at the start of each.
        if (server == null) {
            server = new PushPlatform();
        }
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("MPUSH_APPID", APP_ID);
        info.metaData.putString("MPUSH_GATEWAY", server.gatewayUrl());
        // ANDROID_ID is the device id that appears in the platform's request paths.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // Runs after the meta-data is set, so the cleared caches are read again from the new
        // values.
        restartProcess();
        return app;
    }

    /** Drops what lives only in the process (statics, scheduled tasks); stored data stays. */
    public static void restartProcess() throws Exception {
        ((ScheduledExecutorService) get(PushService.class, "scheduler")).shutdownNow();
        set(PushService.class, "scheduler", Executors.newSingleThreadScheduledExecutor());
        // Cached values and singletons are cleared so the next use reads them again, as a fresh
        // process would; a new scheduler replaces the one whose pending tasks were shut down.
        for (String name : new String[] {"gatewayUrl", "appInfo", "deviceId"}) {
            set(PushUtils.class, name, null);
        }
        set(PushUtils.class, "versionCode", -1);
        set(PushNotifier.class, "notificationManager", null);
        set(PushNotificationBuilder.class, "builder", null);
        set(DataStore.class, "db", null);
        set(Logger.class, "debugEnabled", false);
        ((List<?>) get(PushEventHandler.class, "receivers")).clear();
        // Resets the stub socket, so nothing from a previous test stays bound.
        ShadowLocalServerSocket.reset();
    }

    public static PushPlatform server() {
        return server;
    }

    /** Creates PushService from the start intent that the SDK sent, and delivers that start, as Android does. */
    public static ServiceController<PushService> startService(Application app) {
        // Takes the start intent the SDK queued; with no queued start, there is nothing to build
        // the service from.
        Intent intent = shadowOf(app).getNextStartedService();
        // Start id 1 is used here; tests that send more start commands use 2 and up.
        return Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
    }

    /** Runs the main looper (where broadcasts are delivered) until the condition holds, for at most 20 s. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // The looper is run before every check, so a condition that already holds returns without
        // sleeping; failure comes only after 20 s.
        long end = System.currentTimeMillis() + 20000;
        for (;;) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    public static List<String> notificationTitles(Context context) {
        List<String> titles = new ArrayList<String>();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }

    /** A listener that records each message as "title|content|ex" and answers with its given result. */
    public static class Recorder implements PushReceiverListener {
        /**
         * Copy-on-write, because onMessage may run on an SDK thread while the test reads the list.
         */
        public final List<String> messages = new CopyOnWriteArrayList<String>();
        final boolean result;

        public Recorder(boolean result) {
            this.result = result;
        }

        @Override
        public boolean onMessage(Context context, String title, String content, HashMap<String, String> ex) {
            // ex prints through HashMap's toString, e.g. "{k=v}", or "null" when absent.
            messages.add(title + "|" + content + "|" + ex);
            return result;
        }
    }

    /**
     * Reads a static field, which is why the receiver passed is null.
     */
    private static Object get(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Writes a static field; private and final-free fields only, as setAccessible gives no write
     * to static finals.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
