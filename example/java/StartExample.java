/*
 * Runs the SDK in Robolectric against the stub platform, end to end. It sets the app id and
 * gateway URL as application metadata and fixes ANDROID_ID. It then starts the push service with a
 * listener that prints what it gets, and waits until the stub has seen this device authenticate.
 * After that it pushes one message and one notification, and drives the main looper until a
 * notification is posted, which it prints.
 */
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

import com.fenrenix.push.PushManager;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.service.PushService;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.PushPlatform;

/**
 * Starts the SDK in its host (Robolectric) against the stub platform, pushes the two texts given in
 * -Dmessage and -Dnotification, and prints what the app got. Run it with the README's command; it is
 * not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        PushPlatform server = new PushPlatform();
        Application app = RuntimeEnvironment.getApplication();
        // The keys go on Robolectric's mutable package info for this app, so later package-manager
        // lookups of its ApplicationInfo return them.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("MPUSH_APPID", "example-app");
        info.metaData.putString("MPUSH_GATEWAY", server.gatewayUrl());
        // ClickAndListenerTest expects getPushId to return ANDROID_ID when it is set, so deviceId
        // below is this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");

        PushManager.startPushService(app, new PushReceiverListener() {
            public boolean onMessage(Context context, String title, String content, HashMap<String, String> ex) {
                System.out.println("listener got: " + title + " / " + content + " / " + ex);
                return true;
            }
        });
        // Robolectric only records started services, so the start intent from startPushService is
        // taken and the service is created and given a start command by hand.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        String deviceId = PushManager.getPushId(app);
        // Polls every 50 ms with no upper bound until the stub has recorded an auth from this
        // device id, and only then pushes.
        while (!server.auths().contains(deviceId)) {
            Thread.sleep(50);
        }

        // By LocalPushAction's rule, tp 0 makes this one a message for the listener, while tp 2
        // below makes the second a notification.
        server.push(deviceId, app.getPackageName(), "1", "{\"id\":\"1\",\"title\":\"Message\",\"content\":\""
                + System.getProperty("message", "hello") + "\",\"action\":{\"tp\":0},\"ex\":{\"from\":\"stub\"}}");
        server.push(deviceId, app.getPackageName(), "2", "{\"id\":\"2\",\"title\":\"Notification\",\"content\":\""
                + System.getProperty("notification", "world") + "\",\"action\":{\"tp\":2,\"mode\":0}}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 s, stopping once
        // one notification is posted.
        for (int i = 0; i < 100 && shadowOf(nm).size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("notification posted: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
