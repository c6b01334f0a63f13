/*
 * Checks the launched title screen. GameView must sit in mainLayout, and the four buttons must
 * carry their texts, be in drawList and lie within the screen. Rendering through TitleScreen must
 * draw the title's two lines and each button's first line, with dark pixels where the title text
 * goes.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The launcher starts, and GameView's title screen holds its four buttons and draws the title. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleScreenTest {
    @Test
    public void startShowsTitleAndFourButtons() throws Exception {
        AgreementActivity activity = User.start();
        GameView gameView = activity.gameView;
        assertSame(activity.mainLayout, gameView.getParent());

        assertEquals("혈자리 검색", TitleScreen.text(gameView.searchButton));
        assertEquals("12경맥", TitleScreen.text(gameView.meridianButton));
        assertEquals("증상검색", TitleScreen.text(gameView.symptomButton));
        assertTrue(TitleScreen.text(gameView.infoButton).startsWith("이 앱에서 제공하는 모든 정보에 대해 보증하지 않으며"));
        SpriteUtil.TreeSprite[] buttons = {gameView.searchButton, gameView.meridianButton, gameView.symptomButton, gameView.infoButton};
        for (SpriteUtil.TreeSprite b : buttons) {
            assertTrue(gameView.drawList.contains(b));
            assertTrue(b.getWidth() > 0 && b.getHeight() > 0);
            assertTrue(b.getX() >= 0 && b.getX() + b.getWidth() <= gameView.screenWidth);
            assertTrue(b.getY() >= 0 && b.getY() + b.getHeight() <= gameView.screenHeight);
        }

        TitleScreen screen = new TitleScreen(gameView);
        // TitleScreen.text joins the title's two lines with " / ", while the render below must
        // draw each line as its own string.
        assertEquals("몸에 좋은 혈자리 찾기 / ver1.11", TitleScreen.text(gameView.titleSprite));
        assertTrue(screen.texts.contains("몸에 좋은 혈자리 찾기"));
        assertTrue(screen.texts.contains("ver1.11"));
        for (SpriteUtil.TreeSprite b : buttons)
            assertTrue(screen.texts.contains(b.textLines.get(0)));
        // the black title text is in the picture, above the buttons, over the background
        SpriteUtil.TreeSprite title = gameView.titleSprite;
        // The box runs from textX to the right edge and from one text size above the baseline to
        // two below it: textY 200 and size 40 give rows 160 to 279.
        int size = (int) title.getTextSize();
        assertTrue(screen.darkPixels(title.textX, title.textY - size, gameView.screenWidth, title.textY + 2 * size) > 50);
    }
}
