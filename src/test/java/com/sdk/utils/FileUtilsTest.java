/*
 * Tests three FileUtils helpers against a temporary folder and the app's assets. They write an
 * input stream to a file in a folder that does not exist yet, read a JSON asset as one string and
 * load an asset picture. A second test covers assets that are not there.
 */
package com.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void writesStreamReadsJsonAssetAndLoadsAssetPicture() throws Exception {
        byte[] bytes = new byte[10000];
        // The cast wraps every 256, so the 10000 bytes cycle through all byte values and a dropped
        // or shifted chunk fails the comparison.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        // MEGA does not exist under the temporary root yet, so the write has to create it.
        String dir = tmp.getRoot() + "/MEGA/";
        File written = FileUtils.write2SDFromInput(dir, "a.bin", new ByteArrayInputStream(bytes));
        assertArrayEquals(bytes, Files.readAllBytes(written.toPath()));

        String lines = new String(Files.readAllBytes(new File("src/main/assets/ADJson/AdInfoSimple.json").toPath()), "UTF-8");
        // getJson must return the asset's lines joined with their newlines removed; reading the
        // same file from the source tree ties the check to the asset as shipped.
        assertEquals(lines.replace("\n", ""), FileUtils.getJson(context, "ADJson/AdInfoSimple.json"));

        BitmapDrawable picture = (BitmapDrawable) FileUtils.getAssertDrawable(context, "ADPic/jumpcat_por.jpg");
        assertEquals(36, picture.getBitmap().getWidth());
    }

    @Test
    public void missingAssetGivesEmptyJsonAndNoPicture() {
        // A missing asset gives an empty string and a null drawable rather than an exception.
        assertEquals("", FileUtils.getJson(context, "ADJson/missing.json"));
        assertNull(FileUtils.getAssertDrawable(context, "ADPic/missing.jpg"));
    }
}
