/*
 * Checks the reports the SDK sends to the stub platform apart from message delivery: custom
 * screens, alias, tags, device statistics and opened-message ids, the update check with its
 * dialog, and crash files. Each test starts from newProcess and startPushService and reads what
 * arrived through server.requests by path. ping() drives the retries by replaying the heartbeat's
 * start command on a PushService created on first use. With the server set failing or refusing,
 * the tests check that data kept in DataStore, such as mpush_act_error and mpush_crash, stays
 * until an upload succeeds.
 */
package com.fenrenix.push;

import static com.fenrenix.push.TestHost.ANDROID_ID;
import static com.fenrenix.push.TestHost.APP_ID;
import static com.fenrenix.push.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.fenrenix.push.richmedia.MPushWebView;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.util.DataStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stub.PushPlatform;

/** Custom screens, alias, tags, statistics, update check and crash reports, checked at the stub platform. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private Application app;
    private PushPlatform server;
    private ServiceController<PushService> service;
    /**
     * Counts ping() calls so each start command gets a new start id.
     */
    private int pings;

    @Before
    public void start() throws Exception {
        app = TestHost.newProcess();
        server = TestHost.server();
    }

    @After
    public void restoreCrashHandler() {
        // Clears any default handler left by the test, such as the crash test's, so later tests do
        // not route their exceptions into it.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** A connected mobile network, named as a device names it. */
    private void onMobileNetwork() {
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true);
        // Set by reflection because the statistics test expects exactly "MOBILE" in the net field.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
    }

    private List<PushPlatform.Request> sent(String path) {
        return server.requests(path);
    }

    /** The heartbeat's service-ping start command, delivered as the alarm would. */
    private void ping() {
        // Created on the first ping only, since startService consumes the SDK's queued start
        // intent.
        if (service == null) {
            service = TestHost.startService(app);
        }
        // Start ids run 2, 3 and so on after the initial start's 1.
        service.withIntent(new Intent(app, PushService.class).putExtra("service-cmd", "service-ping")).startCommand(0, ++pings + 1);
    }

    @Test
    public void screensAreReportedOnceAndRetriedAfterFailure() throws Exception {
        String path = "/api/dv/" + ANDROID_ID + "/screen/" + APP_ID;
        PushManager.startPushService(app);
        Map<String, Class> views = Collections.<String, Class>singletonMap("news", MPushWebView.class);
        PushManager.setCustomViews(views);
        // mpush_act appears once the report has gone through; it stores a JSON map from each
        // screen name to its class name.
        await("the screen report", () -> DataStore.get("mpush_act") != null);
        assertEquals(Arrays.asList("news"), sent(path).get(0).fields("screen"));
        assertEquals("{\"news\":\"" + MPushWebView.class.getName() + "\"}", DataStore.get("mpush_act"));
        // Setting the same views again must send nothing, so after a short wait the count is still
        // 1.
        PushManager.setCustomViews(views);
        Thread.sleep(500);
        assertEquals(1, sent(path).size());

        // With the server failing, the new views wait in mpush_act_error. The next ping retries
        // them and clears that key on success. The retry is the third request on the path: first
        // report, failed attempt, retry.
        server.setFailing(true);
        PushManager.setCustomViews(Collections.<String, Class>singletonMap("shop", Activity.class));
        await("the failed report", () -> DataStore.get("mpush_act_error") != null);
        server.setFailing(false);
        ping();
        await("the retry", () -> DataStore.get("mpush_act_error") == null);
        assertEquals(Arrays.asList("shop"), sent(path).get(2).fields("screen"));
        assertEquals("{\"shop\":\"android.app.Activity\"}", DataStore.get("mpush_act"));
    }

    @Test
    public void aliasReachesTheServer() throws Exception {
        PushManager.startPushService(app);
        String alias = "/api/dv/" + ANDROID_ID + "/alias/" + APP_ID;
        PushManager.setAlias("a");
        await("the alias", () -> sent(alias).size() == 1);
        // A null alias reaches the server as an empty alias field.
        PushManager.setAlias(null);
        await("the empty alias", () -> sent(alias).size() == 2);
        assertEquals("a", sent(alias).get(0).field("alias"));
        assertEquals("", sent(alias).get(1).field("alias"));
    }

    @Test
    public void tagsReachTheServer() throws Exception {
        PushManager.startPushService(app);
        String tag = "/api/dv/" + ANDROID_ID + "/tag";
        PushManager.tag(true, "x", "y");
        await("the tags", () -> sent(tag).size() == 1);
        // Sends the mpush_testing tag with off 1, where tag(true, "x", "y") sent off 0.
        PushManager.makeTestPhone(false);
        await("the testing tag", () -> sent(tag).size() == 2);
        // With no tags given, nothing is sent, so the count stays at 2.
        PushManager.tag(true);
        Thread.sleep(500);
        assertEquals(2, sent(tag).size());
        assertEquals(Arrays.asList("x", "y"), sent(tag).get(0).fields("tag"));
        assertEquals("0", sent(tag).get(0).field("off"));
        assertEquals(APP_ID, sent(tag).get(0).field("app"));
        assertEquals(Arrays.asList("mpush_testing"), sent(tag).get(1).fields("tag"));
        assertEquals("1", sent(tag).get(1).field("off"));
    }

    @Test
    public void statisticsAreReportedOnceAndPeriodically() throws Exception {
        // Version code, operator, location, a stored reconnect count of 3 and a mobile network are
        // all set before the start, because the periodic report is checked for each of them.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 7;
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Op");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.5);
        location.setLongitude(116.25);
        // The same location for both providers, so the expected loc value does not depend on which
        // provider is read.
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, location);
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("mpush_shared_line_error", 3).commit();
        onMobileNetwork();

        String once = "/api/statis/" + ANDROID_ID + "/" + APP_ID;
        String periodic = "/api/statis/" + ANDROID_ID;
        // One start gives a one-off report on the path ending in APP_ID, marked done by
        // mpush_statis_only, and a periodic report on the device-only path.
        PushManager.startPushService(app);
        await("the device report", () -> DataStore.get("mpush_statis_only") != null);
        await("the periodic report", () -> sent(periodic).size() == 1);
        assertEquals(APP_ID, sent(once).get(0).field("app"));
        assertEquals("android", sent(once).get(0).field("os"));
        PushPlatform.Request report = sent(periodic).get(0);
        assertEquals("Op", report.field("operator"));
        assertEquals("7", report.field("appver"));
        assertEquals("3", report.field("reconnect"));
        assertEquals("39.5,116.25", report.field("loc"));
        assertEquals("MOBILE", report.field("net"));

        // A second start plus a ping must repeat neither report. Instead, the ping sends the
        // opened ids stored "&"-separated ("o1&o2&" gives o1, o2) and clears the key.
        PushManager.startPushService(app);
        DataStore.put("mpush_open_id", "o1&o2&");
        ping();
        await("the opened ids", () -> DataStore.get("mpush_open_id") == null);
        assertEquals(Arrays.asList("o1", "o2"), sent("/api/s/read/" + ANDROID_ID).get(0).fields("msgid"));
        assertEquals(1, sent(once).size());
        assertEquals(1, sent(periodic).size());

        // A last periodic time seven hours back must make the next ping send another periodic
        // report, this time with a reconnect count of 0.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("statis-set-lastTime", System.currentTimeMillis() - 7 * 3600000L).commit();
        ping();
        await("the next periodic report", () -> sent(periodic).size() == 2);
        assertEquals("0", sent(periodic).get(1).field("reconnect"));
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Scans every live thread's stack; true while any thread still has a frame of the named class.
     */
    private static boolean threadInside(String className) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void updateShowsDialogThatOpensTheDownload() throws Exception {
        PushManager.startPushService(app);
        String ver = "/api/ver/" + ANDROID_ID + "/" + APP_ID;
        onMobileNetwork();
        // On a mobile network with false, no version request may be sent at all.
        PushManager.update(activity(), false);
        Thread.sleep(500);
        assertTrue(sent(ver).isEmpty());

        server.publishVersion(APP_ID, 3, 1700000000000L, "fixes", "http://127.0.0.1/app.apk", false);
        Activity activity = activity();
        PushManager.update(activity, true);
        await("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message lists the version, the publish date formatted as yyyy-MM-dd in the default
        // time zone, and the notes. When the update is not forced, the negative button is visible.
        assertEquals("更新版本：v3\n更新日期：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(1700000000000L))
                + "\nfixes", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == android.view.View.VISIBLE);
        // The click waits until no thread is still inside UpdateCheckCallback.
        await("the callback's thread to be free", () -> !threadInside("com.fenrenix.push.service.UpdateCheckCallback"));
        // The positive button must open the download URL with ACTION_VIEW from the activity that
        // asked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the download", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/app.apk", download.getDataString());

        server.publishVersion(APP_ID, 4, 1700000000000L, "must", "http://127.0.0.1/app.apk", true);
        PushManager.update(activity(), true);
        // A forced version must give a new dialog whose negative button is not visible.
        await("the forced dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void crashIsSavedAndUploadedUntilTheServerTakesIt() throws Exception {
        // The crash file is expected on external storage, so its state is set to mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<String> platform = new java.util.concurrent.CopyOnWriteArrayList<String>();
        // Set before startPushService, and expected to be called only after the SDK has saved the
        // crash: it records the message together with the mpush_crash value at that moment.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> platform.add(ex.getMessage() + " after " + DataStore.get("mpush_crash")));
        PushManager.startPushService(app);
        PushManager.onResume(activity());
        PushManager.onResume(activity());
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        // mpush_crash holds "@" followed by the file name, so dropping the first character gives
        // the name under .mpushcrash.
        String name = DataStore.get("mpush_crash").substring(1);
        assertEquals(Arrays.asList("boom after @" + name), platform);
        File file = new File(Environment.getExternalStorageDirectory(), ".mpushcrash/" + name);
        assertTrue(file.exists());

        String upload = "/api/statis/err/" + ANDROID_ID + "/" + APP_ID;
        String before = DataStore.get("mpush_crash");
        server.setFailing(true);
        ping();
        // A failed upload changes mpush_crash but keeps both the name and the file, and so does a
        // refused one below.
        await("the failed upload", () -> !before.equals(DataStore.get("mpush_crash")));
        assertTrue(DataStore.get("mpush_crash").contains(name));
        assertTrue(file.exists());

        String failed = DataStore.get("mpush_crash");
        server.setFailing(false);
        server.setRefusing(true);
        ping();
        await("the refused upload", () -> !failed.equals(DataStore.get("mpush_crash")));
        assertTrue(DataStore.get("mpush_crash").contains(name));
        assertTrue(file.exists());

        server.setRefusing(false);
        // Only an accepted upload deletes the file and drops the name from mpush_crash. The last
        // request must carry ver 0 and the crash text as its file part.
        ping();
        await("the upload", () -> !file.exists());
        PushPlatform.Request sent = sent(upload).get(sent(upload).size() - 1);
        assertEquals("0", sent.field("ver"));
        assertTrue(new String(sent.files.get("file"), StandardCharsets.UTF_8).contains("boom"));
        assertFalse(DataStore.get("mpush_crash").contains(name));
    }
}
