/*
 * Runs as a JUnit test only to launch the app without a device and report its title screen. It
 * renders GameView's sprites to a PNG, then prints the screen size, the title, each button's
 * position, size and text, and every string drawn. It asserts nothing, so it passes unless a step
 * throws.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): mvn -q test -Dtest=StartApp
 * Launches AgreementActivity under Robolectric, draws the title screen through GameView's render code into
 * target/screen.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AgreementActivity activity = User.start();
        GameView gameView = activity.gameView;
        TitleScreen screen = new TitleScreen(gameView);
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory is absent.
        screen.save("target/screen.png");

        System.out.println("Started " + activity.getClass().getSimpleName() + ", screen " + gameView.screenWidth + "x" + gameView.screenHeight
                + " drawn to target/screen.png");
        System.out.println("Title: " + TitleScreen.text(gameView.titleSprite));
        SpriteUtil.TreeSprite[] buttons = {gameView.searchButton, gameView.meridianButton, gameView.symptomButton, gameView.infoButton};
        for (SpriteUtil.TreeSprite b : buttons)
            System.out.println("Button at (" + b.getX() + "," + b.getY() + ") " + b.getWidth() + "x" + b.getHeight() + ": "
                    + TitleScreen.text(b).replace('\n', ' '));
        System.out.println("Texts drawn: " + String.join(" | ", screen.texts).replace('\n', ' '));
    }
}
