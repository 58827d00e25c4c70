/*
 * Starts the ad screen under Robolectric with extras that name a bundled asset picture and
 * landscape orientation. It then checks the requested orientation and the picture set as the
 * background. Finally it checks that a tap opens the download link in a viewer and closes the
 * screen.
 */
package com.pribenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.example.newactivity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADActivityTest {

    /** Opened with the extras that SDKManage.showFromAsset sets. */
    @Test
    public void showsBundledPictureAndTapOpensDownloadLink() {
        Intent intent = new Intent()
                .putExtra("picPath", "ADPic/flybird_lan.jpg")
                .putExtra("fromAssect", true)
                .putExtra("downloadUrl", "http://127.0.0.1:8080/Ad/static/test.apk")
                .putExtra("isPortrait", false);
        // setup() drives the activity through create, start and resume, so its views exist before
        // they are looked up.
        ADActivity activity = Robolectric.buildActivity(ADActivity.class, intent).setup().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        View bg = activity.findViewById(R.id.bg);
        BitmapDrawable picture = (BitmapDrawable) bg.getBackground();
        // The bundled landscape asset is expected to decode to 64 by 36 pixels; another asset at
        // that path would fail these checks.
        assertEquals(64, picture.getBitmap().getWidth());
        assertEquals(36, picture.getBitmap().getHeight());

        bg.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:8080/Ad/static/test.apk", opened.getDataString());
        // The tap must also finish the screen, not only start the viewer.
        assertTrue(activity.isFinishing());
    }
}
