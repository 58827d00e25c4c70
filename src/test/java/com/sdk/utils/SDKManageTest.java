package com.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.newactivity.R;
import com.pribenia.sdk.ADActivity;
import com.sdk.model.AdInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import adserver.AdServer;

/**
 * Runs the jobs through SDKManage as a host Activity does, against the ad server's stand-in serving
 * a copy of stubs/adserver/www. Its list holds flybird and racecar; the bundled one flybird and
 * jumpcat.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKManageTest {

    /**
     * A fresh folder per test means files deleted by one test are back for the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Root the server serves from; tests delete files here to make the server answer 404.
     */
    private File www;
    private AdServer server;
    private Activity host;
    /**
     * Each listener callback appends "succ id" or "fail reason" in call order, so a single string
     * comparison checks both the sequence and the values.
     */
    private final List<String> answers = new ArrayList<String>();
    private final SDKManage.orderListener listener = new SDKManage.orderListener() {
        public void onSucc(String productID) {
            answers.add("succ " + productID);
        }

        public void onFail(String reason) {
            answers.add("fail " + reason);
        }
    };

    @Before
    public void setUp() throws Exception {
        // SDKManage is a process-wide singleton, and path is read once from external storage.
        setStatic("mInstance", null);
        // Setting it again per test puts the SDK's files under this test's external storage
        // directory, where the assertions look for MEGA/Pic and MEGA/test.apk.
        setStatic("path", Environment.getExternalStorageDirectory() + "/MEGA/");
        www = tmp.newFolder("www");
        Path from = new File("stubs/adserver/www").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // files::iterator makes the stream usable in a for-each. Files.walk lists a directory
            // before its entries, so each folder exists before files are copied into it.
            for (Path p : (Iterable<Path>) files::iterator) {
                // For the top folder itself the relative path is empty and resolves to www, which
                // createDirectories accepts as already there.
                Path to = www.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        // Port 0 lets the system choose a free port; tests read it back through url() instead of
        // fixing one.
        server = new AdServer(0, www);
        server.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void setStatic(String name, Object value) throws Exception {
        // getDeclaredField reaches private statics and setAccessible lifts the access check; if a
        // field is renamed, setUp fails with NoSuchFieldException.
        Field field = SDKManage.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with Robolectric's package manager, so checks for installed apps
        // see it.
        shadowOf(host.getPackageManager()).installPackage(info);
    }

    /** type is a ConnectivityManager.TYPE_*, or -1 for no network. */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null as the active network means no network; otherwise a connected network of the given
        // type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds, as background work reports to it. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of about 20 ms, roughly ten seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs what has been posted to the main looper, such as AsyncTask callbacks and
            // handler messages, which would otherwise not run while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private SDKManage initWithServerList(boolean portrait) throws InterruptedException {
        // With racecar installed, flybird is the one app on the server list that is not installed.
        install("com.demo.racecar");
        // Each setter returns the instance, so the calls chain. Debug mode makes init request
        // /Ad/test.php, as loadsListFromServerWithNetwork checks.
        final SDKManage sdk = SDKManage.getInstance(host).setServer(server.url())
                .setDebugMode(true).setOritation(portrait).init();
        // The list arrives asynchronously; the tests take a level of 1 as the list being loaded.
        waitFor(() -> sdk.getLevel() == 1);
        return sdk;
    }

    private Intent startedAd() throws InterruptedException {
        final Intent[] started = new Intent[1];
        // A lambda cannot assign a local, so the intent goes into a one-element array.
        // getNextStartedActivity removes the intent it returns, so it has to be kept the first
        // time it is seen.
        waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(ADActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void loadsListFromServerWithNetwork() throws Exception {
        initWithServerList(false);
        assertTrue(server.requests.contains("GET /Ad/test.php"));
    }

    @Test
    public void loadsBundledListWithoutNetwork() {
        // With no network, init reaches level 1 with no wait, and the server is never asked.
        network(-1);
        install("com.demo.jumpcat");
        install("com.demo.racecar");
        SDKManage sdk = SDKManage.getInstance(host).setServer(server.url()).init();
        assertEquals(1, sdk.getLevel());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void loadsBundledListWhenServerListFails() throws Exception {
        // The online list now answers 404. With debug off, init asks for /Ad/AdInfos.php and then
        // falls back to the bundled list.
        new File(www, "Ad/AdInfos.php").delete();
        install("com.demo.jumpcat");
        final SDKManage sdk = SDKManage.getInstance(host).setServer(server.url())
                .setDebugMode(false).init();
        waitFor(() -> sdk.getLevel() == 1);
        assertTrue(server.requests.contains("GET /Ad/AdInfos.php"));
    }

    @Test
    public void orderAnswersByInstalledAppsAndShowsBundledAdOffWifi() throws Exception {
        SDKManage sdk = initWithServerList(true);
        // Traced: "unknown" has no price and fails with 0. "sword" at price 1 succeeds and starts
        // nothing. "shield" at price 2 fails with 1 and starts the ad screen.
        sdk.order("unknown", listener);
        sdk.setPrice("sword", 1);
        sdk.order("sword", listener);
        assertNull(shadowOf(host).getNextStartedActivity());
        sdk.setPrice("shield", 2);
        sdk.order("shield", listener);
        assertEquals("[fail 0, succ sword, fail 1]", answers.toString());

        // Off Wi-Fi the ad is the bundled portrait picture of the app that is not installed.
        Intent ad = startedAd();
        // This is the portrait picture, matching setOritation(true); the landscape tests get the
        // _lan name instead.
        assertEquals("ADPic/flybird_por.jpg", ad.getStringExtra("picPath"));
        assertTrue(ad.getBooleanExtra("fromAssect", false));
        assertTrue(ad.getBooleanExtra("isPortrait", false));
    }

    @Test
    public void downloadsPictureOnWifiAndAdScreenShowsIt() throws Exception {
        // On Wi-Fi the picture is fetched from the server instead of taken from the assets.
        network(ConnectivityManager.TYPE_WIFI);
        SDKManage sdk = initWithServerList(false);
        sdk.setPrice("shield", 2);
        sdk.order("shield", listener);

        Intent ad = startedAd();
        // The saved copy goes under MEGA/Pic, with _2 added to the served name flybird_lan.jpg.
        File picture = new File(Environment.getExternalStorageDirectory(), "MEGA/Pic/flybird_lan_2.jpg");
        // Comparing File paths normalises duplicate separators, so a path built from a folder that
        // ends in a slash still matches.
        assertEquals(picture.getPath(), new File(ad.getStringExtra("picPath")).getPath());
        assertFalse(ad.getBooleanExtra("fromAssect", true));
        assertArrayEquals(Files.readAllBytes(new File(www, "Ad/pic/flybird_lan.jpg").toPath()),
                Files.readAllBytes(picture.toPath()));

        // Opening the screen from the same intent checks that a file path is read when fromAssect
        // is false.
        ADActivity screen = Robolectric.buildActivity(ADActivity.class, ad).setup().get();
        BitmapDrawable background = (BitmapDrawable) screen.findViewById(R.id.bg).getBackground();
        assertEquals(64, background.getBitmap().getWidth());
        screen.findViewById(R.id.bg).performClick();
        // The server writes its own address over {host} in the list, so the download link points
        // back at this test server.
        assertEquals(server.url() + "/Ad/static/test.apk",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void cachedPictureOfCurrentVersionOpensWithoutDownload() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        File picture = new File(Environment.getExternalStorageDirectory(), "MEGA/Pic/flybird_lan_2.jpg");
        picture.getParentFile().mkdirs();
        // A file with the expected name but placeholder bytes; the checks below show it is used as
        // it is, with nothing downloaded over it.
        Files.write(picture.toPath(), "cached".getBytes());
        SDKManage sdk = initWithServerList(false);
        sdk.setPrice("shield", 2);
        sdk.order("shield", listener);

        // No waitFor here: with the picture cached, the ad must already have started when order
        // returns.
        Intent ad = shadowOf(host).getNextStartedActivity();
        assertNotNull(ad);
        assertEquals(picture.getPath(), new File(ad.getStringExtra("picPath")).getPath());
        assertEquals("cached", new String(Files.readAllBytes(picture.toPath())));
    }

    @Test
    public void pictureNotServedOrUnreachableOpensBundledPicture() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // The picture request now gets a 404.
        new File(www, "Ad/pic/flybird_lan.jpg").delete();
        SDKManage sdk = initWithServerList(false);
        sdk.setPrice("shield", 2);
        sdk.order("shield", listener);

        Intent ad = startedAd();
        assertEquals("ADPic/flybird_lan.jpg", ad.getStringExtra("picPath"));
        assertTrue(ad.getBooleanExtra("fromAssect", false));

        // A picture request that cannot connect falls back the same way.
        server.stop();
        // The server is stopped, so this picture request cannot connect at all.
        sdk.order("shield", listener);
        ad = startedAd();
        assertEquals("ADPic/flybird_lan.jpg", ad.getStringExtra("picPath"));
        assertTrue(ad.getBooleanExtra("fromAssect", false));
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void detailDialogShowsAppOrPlainMessage() {
        AdInfo app = new AdInfo();
        app.appName = "Fly Bird";
        app.appVersion = "1.2";
        app.appSize = "3.5";
        app.title = "Flap through the pipes";
        app.appDescribe = "A one-button game.";
        SDKManage sdk = SDKManage.getInstance(host);
        sdk.showAdDetail(app);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Fly Bird", text(dialog, R.id.detail_title));
        // Version and size are shown after two spaces, and "M" is appended to the size.
        assertEquals("  1.2", text(dialog, R.id.detail_version));
        assertEquals("  3.5M", text(dialog, R.id.detail_filesize));
        assertEquals("Flap through the pipes", text(dialog, R.id.detail_content));
        assertEquals("A one-button game.", text(dialog, R.id.detail_description));

        // A null app gives a plain message dialog instead of the detail layout; its message is the
        // single letter s.
        sdk.showAdDetail(null);
        assertEquals("s", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void detailButtonDownloadsApkInPartsWithProgressAndOpensInstallerOnce() throws Exception {
        // Even with an empty AdInfo, the button downloads the served /Ad/static/test.apk into
        // MEGA.
        SDKManage.getInstance(host).setServer(server.url()).showAdDetail(new AdInfo());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.detail_downButton1).performClick();
        // This toast text marks the end of the download; waiting for it lets the file and
        // notification checks run after all parts are written.
        waitFor(() -> "下载结束".equals(ShadowToast.getTextOfLatestToast()));

        File apk = new File(Environment.getExternalStorageDirectory(), "MEGA/test.apk");
        byte[] served = Files.readAllBytes(new File(www, "Ad/static/test.apk").toPath());
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // With a length not divisible by 5, the last part is shorter. For a 1003-byte file the
        // block size is (1003 + 4) / 5 = 201, the parts start at 0, 201, 402, 603 and 804, and the
        // last part covers bytes 804 to 1002.
        assertTrue(served.length % 5 != 0);
        // Five parts make five Range requests; the first request, which only reads the length,
        // carries no Range header.
        assertEquals(5, server.requests.stream().filter(r -> r.contains("bytes=")).count());

        NotificationManager nm = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        // Applying the RemoteViews inflates the notification's layout, so its progress bar and
        // text can be read.
        View progress = shadowOf(nm).getNotification(0).contentView.apply(host, null);
        // DownloadTask reports curSize equal to allSize once, after every part has finished, so
        // 100 here shows that last report reached the notification.
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.content_view_progress)).getProgress());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.content_view_text1)).getText().toString());

        Intent installer = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getPath(), installer.getData().getPath());
        // No second start: the installer was opened once.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
