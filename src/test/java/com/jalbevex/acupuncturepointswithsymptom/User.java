package com.jalbevex.acupuncturepointswithsymptom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Acts as a user of the app: starts it, touches GameView where a sprite is, types, reads and presses dialog buttons. */
class User {
    static AgreementActivity start() {
        // setup() takes the activity through create, start and resume, so gameView and mainLayout
        // exist when this returns.
        return Robolectric.buildActivity(AgreementActivity.class).setup().get();
    }

    /** Touches the middle of the sprite, then lets the main looper run what is due (dialogs show 10 ms after they are built). */
    static void touch(GameView gameView, SpriteUtil.TreeSprite sprite) {
        // Only ACTION_DOWN is sent, with no ACTION_UP, so GameView must act on the down alone. For
        // example, x 100 and width 200 touch at 200.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                sprite.getX() + sprite.getWidth() / 2f, sprite.getY() + sprite.getHeight() / 2f, 0);
        gameView.onTouchEvent(down);
        down.recycle();
        idle(50);
    }

    /** Lets the main looper run what is due within the next ms milliseconds. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void type(AdUtils.EditTextWrapper input, String text) {
        // setText fires the field's text watchers. The idle then runs whatever they posted.
        input.getEditText().setText(text);
        idle(50);
    }

    static Dialog dialog() {
        // Returns the latest dialog Robolectric saw. If no new dialog showed, this is an older
        // one, or null.
        return ShadowDialog.getLatestDialog();
    }

    /** The text of every TextView in the dialog (buttons included), one a line. */
    static String text(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb, null);
        return sb.toString();
    }

    /** Clicks the dialog's button (its own or one of its views) that reads label. */
    static void press(Dialog dialog, String label) {
        // found is a one-slot array so the recursion can hand back the match, and search packs the
        // label with that slot.
        View[] found = new View[1];
        collect(dialog.getWindow().getDecorView(), new StringBuilder(), new Object[]{label, found});
        if (found[0] == null)
            throw new AssertionError("no button " + label + " in:\n" + text(dialog));
        found[0].performClick();
        idle(50);
    }

    private static void collect(View v, StringBuilder sb, Object[] search) {
        // Views that are not VISIBLE are skipped along with all their children, for both text and
        // press.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            sb.append(t).append('\n');
            // Buttons are TextViews, so their labels also go into the text. If two buttons read
            // label, the last one in traversal order is clicked.
            if (search != null && v instanceof Button && t.equals(search[0]))
                ((View[]) search[1])[0] = v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), sb, search);
    }
}
