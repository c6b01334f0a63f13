/*
 * Checks symptom search on a freshly started app. Each typed symptom is judged by assertShown,
 * which redraws the expected result on a clean model bitmap and compares it pixel by pixel with
 * GameView's model. The tests also cover the broom, the close sprite and the mode button's cycle
 * of three labels, each of which changes the sources the next typed word is matched against.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Button;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** 증상검색 — the symptom input, its mode button (DB / 메모 / DB+메모) and broom, results drawn on the model. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SymptomSearchTest {
    @Test
    public void symptomWordDrawsItsPointsAndCountThenBroomAndCloseClear() throws Exception {
        AgreementActivity activity = User.start();
        GameView g = activity.gameView;
        User.touch(g, g.symptomButton);
        assertEquals("증상 검색", g.symptomInput.getEditText().getHint().toString());
        assertEquals("DB 검색", g.searchModeButton.button.getText().toString());
        assertTrue(g.touchList.contains(g.broomstickSprite));

        User.type(g.symptomInput, "목쉼");   // 어제, 통리, 천돌
        assertShown(g, 3, ",수태음폐경:", "어", ",수소음심경:", "통", ",임맥:", "천");

        User.touch(g, g.broomstickSprite);
        assertEquals("", g.symptomInput.getEditText().getText().toString());
        // The broom drops zoomableOverlay entirely rather than leaving an empty region list.
        assertNull(g.zoomableOverlay);

        User.type(g.symptomInput, "목쉼");
        User.touch(g, g.closeButtonSprite);
        assertNull(g.modelSprite);
        assertNull(g.pointOverlay);
        assertNull(g.searchModeButton);
        assertNull(g.broomstickSprite);
        // searchModeButton wraps a Button view, so this also checks that the view left mainLayout,
        // not only that the field was nulled.
        for (int i = 0; i < activity.mainLayout.getChildCount(); i++)
            assertFalse(activity.mainLayout.getChildAt(i) instanceof Button);
    }

    @Test
    public void modeButtonCyclesAndMemoModeFindsOnlyPointsWithAMemo() throws Exception {
        GameView g = User.start().gameView;
        User.touch(g, g.symptomButton);
        User.type(g.symptomInput, "팔 들기");   // 견우, 거골 (수양명대장경), 견료
        PointMemoTest.saveMemo(g, 0, "어깨에 뜸");   // 견우

        // The Button view is clicked directly because it is not a sprite in touchList, and its
        // label is read right after without idling.
        g.searchModeButton.button.performClick();
        assertEquals("메모 검색", g.searchModeButton.button.getText().toString());
        User.type(g.symptomInput, "어깨");   // 거골 and others have it in the DB only
        assertShown(g, 1, ",수양명대장경:", "견");
        g.searchModeButton.button.performClick();
        assertEquals("DB+메모 검색", g.searchModeButton.button.getText().toString());
        User.type(g.symptomInput, "뜸");
        assertShown(g, 1, ",수양명대장경:", "견");
        g.searchModeButton.button.performClick();
        assertEquals("DB 검색", g.searchModeButton.button.getText().toString());
        // With the mode back to DB, the memo-only word finds nothing, and no result leaves
        // zoomableOverlay null.
        User.type(g.symptomInput, "뜸");
        assertNull(g.zoomableOverlay);
    }

    /** One tap region per point found, and the model carries the grouped text and "*총 N개" as runSearch writes them. */
    static void assertShown(GameView g, int count, String... grouped) throws Exception {
        assertEquals(count, g.zoomableOverlay.imageRegions.size());
        // copyOf pads with one null that the total line replaces: six grouped strings and a count
        // of 3 give seven lines ending in "*총 3개".
        String[] lines = Arrays.copyOf(grouped, grouped.length + 1);
        lines[grouped.length] = "*총 " + count + "개";
        Bitmap expected = new SpriteUtil.TreeSprite(R.drawable.model_girl, g.screenWidth, g.modelHeight).getBitmap();
        AdUtils.PaintHolder paint = new AdUtils.PaintHolder();
        paint.configure(expected.getWidth(), 2.0f, Color.BLUE, true);
        // The paint settings and the 55% and 70% text origin must match the app's own drawing,
        // since sameAs fails on any differing pixel.
        AdUtils.drawTextLines(expected, new AdUtils.PageItem(lines), g.percentOfFloat(expected.getWidth(), 55.0f),
                g.percentOfFloat(expected.getHeight(), 70.0f), paint);
        assertTrue(expected.sameAs(g.modelSprite.getBitmap()));
    }
}
