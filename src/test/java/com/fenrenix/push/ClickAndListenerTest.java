/*
 * Drives the SDK through the broadcasts it listens for and checks the results in Robolectric's
 * shadows. It covers the activities started, values in DataStore, WebView calls, listener calls
 * and log entries. Each test starts from TestHost.newProcess with the push service started.
 */
package com.fenrenix.push;

import static com.fenrenix.push.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenrenix.push.richmedia.MPushWebView;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.util.DataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Notification clicks, listener order, push id, debug log. */
@RunWith(RobolectricTestRunner.class)
public class ClickAndListenerTest {

    private Application app;

    @Before
    public void start() throws Exception {
        app = TestHost.newProcess();
        PushManager.startPushService(app);
        // startPushService records a service start; clearing it leaves only what each test causes.
        shadowOf(app).clearStartedServices();
    }

    /** The CLICK broadcast that a shown notification carries. */
    private Intent click(String id, int tp, String val, String action) {
        // The tp value picks the target, as the tests show: 1 opens the activity that mpush_act
        // maps val to, 2 the launcher, and 3 a web page at val.
        Intent intent = new Intent("android.mpushservice.action.media.CLICK");
        intent.putExtra("message_string", "{\"id\":\"" + id + "\",\"title\":\"t\",\"content\":\"c\",\"action\":{\"tp\":" + tp
                + ",\"val\":\"" + val + "\"},\"ex\":{\"k\":\"v\"}}");
        intent.putExtra("action", action);
        app.sendBroadcast(intent);
        // The broadcast is handled on the main looper, so it is idled before reading the started
        // activity, which is null when none was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void clickOpensMappedActivityAppOrWebPage() {
        // Maps the name "news" to an activity class; here MPushWebView serves as any activity the
        // app has.
        DataStore.put("mpush_act", "{\"news\":\"" + MPushWebView.class.getName() + "\"}");
        Intent opened = click("o1", 1, "news", app.getPackageName());
        assertEquals(MPushWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals("t", opened.getStringExtra("title"));
        assertEquals("c", opened.getStringExtra("content"));
        // The ex JSON object arrives as a serializable map that prints as "{k=v}".
        assertEquals("{k=v}", String.valueOf(opened.getSerializableExtra("ex")));

        ComponentName launcher = new ComponentName(app.getPackageName(), "com.example.app.MainActivity");
        // Robolectric's package manager has no launcher activity until one is registered with a
        // MAIN/LAUNCHER filter; tp 2 then resolves to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        opened = click("o2", 2, "", app.getPackageName());
        assertEquals(launcher, opened.getComponent());
        assertEquals("t", opened.getStringExtra("title"));

        opened = click("o3", 3, "http://127.0.0.1/page", app.getPackageName());
        // The tp 3 intent is resolved through the package manager, then the page is built from it
        // to see which URL it loaded.
        assertEquals(MPushWebView.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        MPushWebView page = Robolectric.buildActivity(MPushWebView.class, opened).setup().get();
        // The WebView is the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/page", shadowOf(web).getLastLoadedUrl());

        // A click whose action names another package starts nothing, yet its id is still recorded.
        assertNull(click("o4", 2, "", "com.other.app"));
        // Each clicked id is appended followed by "&", in click order, o4 included.
        assertEquals("o1&o2&o3&o4&", DataStore.get("mpush_open_id"));
    }

    @Test
    public void backGoesBackInWebHistoryElseCloses() {
        // The page takes the package name as its intent action and reads its URL from the
        // "mpushwebview-intent" extra.
        Intent intent = new Intent(app.getPackageName()).putExtra("mpushwebview-intent", "http://127.0.0.1/a");
        ActivityController<MPushWebView> controller = Robolectric.buildActivity(MPushWebView.class, intent).setup();
        MPushWebView page = controller.get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(web).setCanGoBack(true);
        // A back press is a down then an up event; with history, goBack runs once and the page
        // stays open.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());

        shadowOf(web).setCanGoBack(false);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The count stays at 1: without history, back does not call goBack and finishes the page
        // instead.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    private PushReceiverListener named(List<String> calls, String name) {
        // add returns true, so "&& false" makes every listener return false, and none stops the
        // chain.
        return (context, title, content, ex) -> calls.add(name) && false;
    }

    @Test
    public void listenersAreCalledInTheirOrder() throws Exception {
        List<String> calls = new ArrayList<String>();
        PushReceiverListener a = named(calls, "a");
        PushReceiverListener b = named(calls, "b");
        // The expected order below puts c first and d last around b and a, which come from b being
        // inserted at 0 before a. Only four calls are expected, so the repeated add of b and
        // insert of a make no second entries.
        PushManager.addReceiverListener(a);
        PushManager.insertReceiverListener(b, 0);
        PushManager.setReceiverListener(named(calls, "c"), false);
        PushManager.setReceiverListener(named(calls, "d"), true);
        PushManager.addReceiverListener(b);
        PushManager.insertReceiverListener(a, 0);

        // A MESSAGE broadcast hands its JSON to the listeners rather than showing a notification.
        Intent message = new Intent("android.mpushservice.action.media.MESSAGE");
        message.putExtra("message_string", "{\"id\":\"m\",\"title\":\"t\",\"content\":\"c\"}");
        app.sendBroadcast(message);
        // TestHost.await waits until four calls arrive instead of idling the looper.
        await("the listeners", () -> calls.size() == 4);
        assertEquals(Arrays.asList("c", "b", "a", "d"), calls);
    }

    @Test
    public void pushIdIsAndroidIdElseOneKeptId() {
        assertEquals(TestHost.ANDROID_ID, PushManager.getPushId(app));
        // With ANDROID_ID gone, getPushId still returns a non-null id, and the same one on a
        // second call.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        String id = PushManager.getPushId(app);
        assertNotNull(id);
        assertEquals(id, PushManager.getPushId(app));
    }

    @Test
    public void debugModeSwitchesTheSdkLog() {
        // A ping command broadcast is used as an event that the SDK logs under the app's package
        // name.
        Intent ping = new Intent("android.intent.action.CMD").putExtra("service-cmd", "service-ping");
        PushManager.setDebugMode(true);
        app.sendBroadcast(ping);
        shadowOf(Looper.getMainLooper()).idle();
        // With debug on, the ping leaves exactly one entry under the package-name tag.
        assertEquals(1, ShadowLog.getLogsForTag(app.getPackageName()).size());

        PushManager.setDebugMode(false);
        app.sendBroadcast(ping);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one entry: with debug off, the second ping logs nothing.
        assertEquals(1, ShadowLog.getLogsForTag(app.getPackageName()).size());
    }
}
