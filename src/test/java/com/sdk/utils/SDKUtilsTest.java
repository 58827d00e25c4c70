/*
 * Tests the SDKUtils helpers that read the telephony service, check for installed packages and
 * open an APK file. READ_PHONE_STATE is granted before each test. The SIM's number and subscriber
 * id are set through Robolectric's telephony shadow.
 */
package com.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilsTest {

    private Activity host;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The phone number and subscriber id reads need this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        telephony = shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void readsPhoneNumberAndInfo() {
        telephony.setLine1Number("13800138000");
        telephony.setSubscriberId("460011234567890");
        assertEquals("13800138000", SDKUtils.getNativePhoneNumber(host));
        String info = SDKUtils.getPhoneInfo(host);
        // Each field appears in getPhoneInfo as a "name = value" line after a newline, which these
        // substrings require.
        assertTrue(info, info.contains("\nLine1Number = 13800138000"));
        assertTrue(info, info.contains("\nSubscriberId(IMSI) = 460011234567890"));
    }

    /**
     * Sets the subscriber id and reads the provider name back, so each call checks one prefix.
     */
    private String providerFor(String imsi) {
        telephony.setSubscriberId(imsi);
        return SDKUtils.getProvidersName(host);
    }

    @Test
    public void providerNameFollowsImsiPrefix() {
        // The names are compared as the exact characters getProvidersName returns. Subscriber ids
        // starting 46000 and 46002 share one name, while 46001 and 46003 each have their own.
        String first = "\ufffd\u0439\ufffd\ufffd\u01b6\ufffd";
        assertEquals(first, providerFor("460001234567890"));
        assertEquals(first, providerFor("460021234567890"));
        assertEquals("\ufffd\u0439\ufffd\ufffd\ufffd\u0368", providerFor("460011234567890"));
        assertEquals("\ufffd\u0439\ufffd\ufffd\ufffd\ufffd\ufffd", providerFor("460031234567890"));
        // Any other prefix, and no subscriber id at all, give "N/A".
        assertEquals("N/A", providerFor("310260000000000"));
        assertEquals("N/A", providerFor(null));
    }

    @Test
    public void checksInstalledPackageAndOpensApkInInstaller() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.demo.flybird";
        shadowOf(host.getPackageManager()).installPackage(info);
        // True only for a package registered with the package manager.
        assertTrue(SDKUtils.apkIsAvilible("com.demo.flybird", host));
        assertFalse(SDKUtils.apkIsAvilible("com.demo.jumpcat", host));

        // A plain path becomes a file URI. FLAG_ACTIVITY_NEW_TASK lets the intent start from a
        // context that is not an Activity.
        SDKUtils.openFile("/sdcard/MEGA/test.apk", host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("file:///sdcard/MEGA/test.apk", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
