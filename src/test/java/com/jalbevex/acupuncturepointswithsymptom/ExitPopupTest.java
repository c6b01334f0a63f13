/*
 * Checks the exit popup through real back key events. The native ad template is absent from the
 * layout until the popup shows, 취 소 removes it again without finishing, and 종 료 closes the popup
 * and finishes the activity.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.google.android.ads.nativetemplates.TemplateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back key opens the exit popup with its native ad; 취 소 closes it, 종 료 finishes the activity. */
@RunWith(RobolectricTestRunner.class)
public class ExitPopupTest {
    /**
     * Sends a full down and up pair so the activity's back handling runs, then advances the looper
     * 50 ms for the popup views to settle.
     */
    static void back(AgreementActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        User.idle(50);
    }

    @Test
    public void backOpensThePopupAndExitFinishes() {
        AgreementActivity activity = User.start();
        TemplateView ad = activity.findViewById(R.id.my_template);
        assertNull(ad); // taken out of the layout until the popup shows
        back(activity);
        assertTrue(activity.isMenuOpen());
        assertNotNull(activity.findViewById(R.id.my_template));
        AdGateTest.findButton(activity.mainLayout, "취 소").performClick();
        assertFalse(activity.isMenuOpen());
        assertNull(activity.findViewById(R.id.my_template));
        assertFalse(activity.isFinishing());

        back(activity);
        assertTrue(activity.isMenuOpen());
        AdGateTest.findButton(activity.mainLayout, "종 료").performClick();
        assertFalse(activity.isMenuOpen());
        assertTrue(activity.isFinishing());
    }
}
