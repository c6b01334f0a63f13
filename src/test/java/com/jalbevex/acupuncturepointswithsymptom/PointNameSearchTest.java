/*
 * Drives the point-name search of a freshly started app as a user would: openSearch taps the
 * search sprite, then User.type sets the field's text and idles the main looper 50 ms so GameView
 * can react. The tests check what a match, a miss, empty text and the close sprite leave in
 * GameView's fields and in mainLayout, and that the symptom input gives way to the name field
 * after the ad sequence.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** 혈자리 검색 -> type a point name -> the model with that point drawn; no match / empty -> nothing shown; close clears. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointNameSearchTest {
    /**
     * Relies on being the first tap after User.start; its asserts run after User.touch's 50 ms
     * idle, which is too short for the ad sequence the second test waits out.
     */
    static GameView openSearch(AgreementActivity activity) {
        GameView gameView = activity.gameView;
        User.touch(gameView, gameView.searchButton); // first run: no ad
        EditText field = gameView.pointNameInput.getEditText();
        assertSame(activity.mainLayout, field.getParent());
        assertEquals("여기에 혈자리 이름을 입력하세요", field.getHint().toString());
        return gameView;
    }

    @Test
    public void typedNameShowsThatPointOnTheModel() {
        AgreementActivity activity = User.start();
        GameView gameView = openSearch(activity);
        User.type(gameView.pointNameInput, "중부");

        SpriteUtil.TreeSprite model = gameView.nameSearchModel;
        assertNotNull(model);
        ImageView overlay = gameView.pointOverlay.getImageView();
        assertSame(activity.mainLayout, overlay.getParent());
        AdUtils.Box<AdUtils.FloatBounds> regions = gameView.zoomableOverlay.imageRegions;
        assertEquals(1, regions.size()); // the tap region of 중부
        AdUtils.FloatBounds r = regions.getRaw(0);
        // Takes the centre of the region, truncated by the int cast: a region at x 100 with width
        // 41 gives 100 + 20.5 = 120.5, so pixel column 120.
        int x = (int) (r.x + r.width / 2), y = (int) (r.y + r.height / 2);
        // The overlay bitmap is read at the same coordinates as the model bitmap, so the check
        // needs both to share one pixel space.
        Bitmap drawn = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        assertNotEquals(model.getBitmap().getPixel(x, y), drawn.getPixel(x, y)); // its label is drawn there
    }

    @Test
    public void symptomInputMakesWayAfterTheAd() {
        AgreementActivity activity = User.start();
        GameView gameView = activity.gameView;
        User.touch(gameView, gameView.symptomButton); // 증상검색 on the first run
        EditText symptom = gameView.symptomInput.getEditText();
        assertSame(activity.mainLayout, symptom.getParent());
        User.touch(gameView, gameView.searchButton); // now through the ad: notice, 2 s, interstitial, 1 s
        // The 2 s and 1 s named above add up to 3000 ms, and idling 3100 ms lets the last step run
        // before the asserts.
        User.idle(3100);
        assertNull(symptom.getParent());
        assertSame(activity.mainLayout, gameView.pointNameInput.getEditText().getParent());
    }

    @Test
    public void noMatchOrEmptyShowsNothingAndCloseClears() {
        AgreementActivity activity = User.start();
        GameView gameView = openSearch(activity);
        for (String text : new String[]{"없는혈자리", ""}) {
            User.type(gameView.pointNameInput, "합곡");
            // The overlay and the close button are captured now because the next type nulls
            // pointOverlay and nameSearchModel, which leaves only these references to check.
            ImageView overlay = gameView.pointOverlay.getImageView();
            SpriteUtil.TreeSprite close = MeridianBoardTest.closeButton(gameView.nameSearchModel);
            User.type(gameView.pointNameInput, text);
            // The typed text is the assertion message, so a failure shows which of the two inputs
            // broke.
            assertNull(text, gameView.nameSearchModel);
            assertNull(text, gameView.pointOverlay);
            assertNull(text, overlay.getParent());
            assertFalse(text, gameView.touchList.contains(close));
        }

        User.type(gameView.pointNameInput, "합곡");
        ImageView overlay = gameView.pointOverlay.getImageView();
        // Closing by tap rather than by typing must also reset the field: it must be left with
        // empty text and no parent.
        User.touch(gameView, MeridianBoardTest.closeButton(gameView.nameSearchModel));
        assertNull(gameView.nameSearchModel);
        assertNull(overlay.getParent());
        EditText field = gameView.pointNameInput.getEditText();
        assertEquals("", field.getText().toString());
        assertNull(field.getParent()); // detached from mainLayout
    }
}
