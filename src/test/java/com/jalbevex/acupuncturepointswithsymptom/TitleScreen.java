/*
 * Renders GameView's sprites off screen with the app's own drawSprites and records each string
 * passed to drawText in draw order, so tests can read the texts and also inspect the pixels.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Draws GameView's sprites through its own render code (RenderThread.drawSprites) into a bitmap, noting each text drawn. */
class TitleScreen {
    final Bitmap bitmap;
    final List<String> texts = new ArrayList<>();

    TitleScreen(GameView gameView) {
        bitmap = Bitmap.createBitmap(gameView.screenWidth, gameView.screenHeight, Bitmap.Config.ARGB_8888);
        // Only the drawText(String, float, float, Paint) overload is overridden, so text drawn
        // through other overloads reaches the bitmap but not texts.
        Canvas canvas = new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        };
        // A RenderThread is built only to call drawSprites once on this canvas, and nothing here
        // starts it.
        gameView.new RenderThread(gameView.getHolder()).drawSprites(canvas);
    }

    void save(String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Number of pixels in the box that are darker than the background (the black title text). */
    int darkPixels(int left, int top, int right, int bottom) {
        int n = 0;
        // The box is clamped to the bitmap, so a negative top or a right edge past the width is
        // cut off rather than throwing.
        for (int y = Math.max(0, top); y < Math.min(bitmap.getHeight(), bottom); y++)
            for (int x = Math.max(0, left); x < Math.min(bitmap.getWidth(), right); x++) {
                int c = bitmap.getPixel(x, y);
                if (((c >> 16) & 0xff) < 30 && ((c >> 8) & 0xff) < 30 && (c & 0xff) < 30)
                    n++;
            }
        return n;
    }

    static String text(SpriteUtil.TreeSprite sprite) {
        StringBuilder sb = new StringBuilder();
        if (sprite.textLines != null)
            for (int i = 0; i < sprite.textLines.countNonNull(); i++)
                sb.append(i > 0 ? " / " : "").append(sprite.textLines.get(i));
        return sb.toString();
    }
}
