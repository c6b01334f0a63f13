/*
 * Walks the meridian board end to end on a screen as tall as the view. 12경맥 opens, after 1 s, a
 * board of fourteen captions. A caption opens a model sprite whose first child is a close button
 * titled with the meridian, plus an overlay image in mainLayout with one tap region per table
 * point. Closing removes the overlay from the layout and the button from touchList, and recycles
 * the model's bitmap. The second test repeats this for every caption and requires distinct
 * meridians, region counts equal to the table's, and labels that do not overlap.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** 12경맥 -> board of the 14 meridian captions -> a caption -> the model with that meridian's points; close removes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeridianBoardTest {
    /** Starts the app, touches 12경맥 (first run: no ad) and waits out the 1 s delay; returns the board's captions. */
    static List<SpriteUtil.TreeSprite> openBoard(GameView gameView) {
        User.touch(gameView, gameView.meridianButton);
        // The board is built only after the 1 s delay, so it is still null right after the touch.
        assertNull(gameView.board);
        User.idle(1000);
        List<SpriteUtil.TreeSprite> captions = new ArrayList<>();
        AdUtils.Counter c = new AdUtils.Counter();
        // next with one shared Counter walks the board's children in order and returns null after
        // the last.
        for (SpriteUtil.TreeSprite s = gameView.board.pageView.children.next(c); s != null; s = gameView.board.pageView.children.next(c))
            captions.add(s);
        return captions;
    }

    static SpriteUtil.TreeSprite closeButton(SpriteUtil.TreeSprite model) {
        // The model's first child is its close button, titled with the meridian name.
        return model.children.next(new AdUtils.Counter());
    }

    @Test
    public void captionShowsItsMeridianPointsOnTheModel() {
        AgreementActivity activity = User.start();
        GameView gameView = activity.gameView;
        assertEquals(gameView.screenHeight, gameView.getHeight()); // the window shows all that it draws
        List<SpriteUtil.TreeSprite> captions = openBoard(gameView);
        assertEquals(14, captions.size());
        SpriteUtil.TreeSprite lung = captions.get(0);
        assertEquals("수태음 / 폐경", TitleScreen.text(lung));
        for (SpriteUtil.TreeSprite c : captions) // all laid out on the screen, each one touchable
            assertTrue(c.getY() + c.getHeight() <= gameView.screenHeight && gameView.touchList.contains(c));

        User.touch(gameView, lung);
        SpriteUtil.TreeSprite model = gameView.modelButton;
        SpriteUtil.TreeSprite close = closeButton(model);
        assertEquals("수태음폐경", TitleScreen.text(close));
        ImageView overlay = gameView.pointOverlay.getImageView();
        assertSame(activity.mainLayout, overlay.getParent());
        Bitmap drawn = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        AdUtils.Box<AdUtils.FloatBounds> regions = gameView.zoomableOverlay.imageRegions;
        assertEquals(7, regions.size()); // one per point of 수태음폐경 in the table
        for (int i = 0; i < regions.size(); i++) { // the point's label is drawn where its tap region is
            AdUtils.FloatBounds r = regions.getRaw(i);
            // Samples the centre of each region, e.g. x 100 and width 40 give x 120. The overlay
            // pixel there must differ from the model's, which shows a label was drawn at that
            // spot.
            int x = (int) (r.x + r.width / 2), y = (int) (r.y + r.height / 2);
            assertNotEquals(model.getBitmap().getPixel(x, y), drawn.getPixel(x, y));
        }

        User.touch(gameView, close);
        assertNull(gameView.pointOverlay);
        assertNull(overlay.getParent());
        assertFalse(gameView.touchList.contains(close));
        // The model's bitmap is recycled on close, so it must not be drawn or read afterwards.
        assertTrue(model.isBitmapRecycled());
    }

    @Test
    public void everyCaptionMapsToItsMeridianWithLabelsApart() {
        GameView gameView = User.start().gameView;
        Set<String> meridians = new HashSet<>();
        for (SpriteUtil.TreeSprite caption : openBoard(gameView)) {
            User.touch(gameView, caption);
            SpriteUtil.TreeSprite close = closeButton(gameView.modelButton);
            String meridian = TitleScreen.text(close);
            assertEquals(TitleScreen.text(caption).replace(" / ", ""), meridian); // 수태음 / 폐경 -> 수태음폐경
            // Set.add returns false for a repeat, so no two captions may open the same meridian.
            assertTrue(meridians.add(meridian));
            AdUtils.Box<AdUtils.FloatBounds> regions = gameView.zoomableOverlay.imageRegions;
            assertEquals(meridian, gameView.acupointIndex.findPage(meridian).getPoints().size(), regions.size());
            for (int i = 0; i < regions.size(); i++)
                for (int j = 0; j < i; j++) {
                    AdUtils.FloatBounds a = regions.getRaw(i), b = regions.getRaw(j);
                    // Strict rectangle overlap test, so regions that only share an edge count as
                    // apart: a at x 0 with width 10 and b at x 10 fail 10 < 10.
                    assertFalse(meridian, a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height);
                }
            // Each model is closed before the next caption is touched.
            User.touch(gameView, close);
        }
        assertEquals(new HashSet<>(Arrays.asList(AcupointDataTest.MERIDIANS)), meridians);
    }
}
