/*
 * Small checks of AdUtils and AdPanel helpers. Native graphics mode makes bitmap pixels real, so
 * scaled images can be sampled.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The dialog, file, list, text and bitmap helpers of AdUtils and AdPanel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelperTest {
    @Test
    public void choiceDialogKeepsTheCancelableAsked() {
        AgreementActivity activity = User.start();
        // The first argument asks for a cancelable dialog, and the dialog shown must keep that
        // setting.
        new AdPanel(activity).showDialog(true, "메시지", "확인");
        User.idle(50);
        assertTrue(shadowOf(User.dialog()).isCancelable());
    }

    @Test
    public void overwriteBytesAtReplacesTheBytesInPlace() throws Exception {
        User.start();
        String dir = AppState.getInstance().dataDir;
        Files.write(new File(dir + "ow.dat").toPath(), new byte[]{1, 2, 3, 4});
        // Writing {9,9} at offset 1 of {1,2,3,4} replaces bytes 1 and 2 and keeps the file length,
        // giving {1,9,9,4}; success is returned as "_Ok".
        assertEquals("_Ok", AdUtils.overwriteBytesAt(new byte[]{9, 9}, dir, "ow.dat", 1));
        assertArrayEquals(new byte[]{1, 9, 9, 4}, Files.readAllBytes(new File(dir + "ow.dat").toPath()));
    }

    @Test
    public void listsSkipEmptySlots() {
        AdUtils.Box<String> box = new AdUtils.Box<>();
        box.add("a");
        box.add("b");
        box.add("c");
        // After removing "a", getLast must still return "c", the last element present.
        box.remove("a");
        assertEquals("c", box.getLast());
        // minExcluding(7) over {5,2,7} ignores 7 and returns 2.
        assertEquals(2, new AdUtils.ByteList(new byte[]{5, 2, 7}).minExcluding((byte) 7));
    }

    @Test
    public void splitIntoChunksGivesColumnWidePieces() {
        // Seven characters split every 3 give "abc", "def" and a shorter last piece "g".
        assertArrayEquals(new String[]{"abc", "def", "g"}, AdUtils.splitIntoChunks("abcdefg", 3));
    }

    @Test
    public void scaleBitmapFillsTheRequestedHeight() {
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A 10x10 red bitmap scaled to 20x40 with false must still be red at (10,35), near the
        // bottom, so the result fills the full height.
        Bitmap scaled = AdUtils.scaleBitmap(red, 20, 40, false);
        assertEquals(Color.RED, scaled.getPixel(10, 35));
    }
}
