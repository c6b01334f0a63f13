/*
 * Drives the ad gate in front of the main buttons with simulated touches and looper time. The
 * first touch after start, and the first touch right after an ad, run the job at once. Otherwise,
 * online, a notice panel appears, the interstitial is shown by 2 s and closes the panel, and the
 * job runs about 1 s later. Offline, a retry dialog appears instead. On the third press of its
 * can't-connect button, the counter in dsa.dat reads 3 and a countdown dialog gates the job until
 * its button enables.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Every main button goes through showAdOrRetry: first run and right after an ad straight on, online the interstitial, offline the retry dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    /**
     * Button labels of the offline dialog, matched exactly by User.press.
     */
    static final String RETRY = "인터넷 연결 후 다시 시도", CANT = "인터넷을 연결할 수 없는 환경입니다";

    /**
     * Online installs a connected Wi-Fi NetworkInfo as the shadow's active network; offline sets
     * it to null.
     */
    static void setOnline(AgreementActivity activity, boolean online) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void secondActionShowsTheInterstitialThenRunsTheJob() {
        AgreementActivity activity = User.start();
        GameView g = activity.gameView;
        // On first run the job runs without idling, so pointNameInput already exists and no dialog
        // has been shown.
        User.touch(g, g.searchButton); // first run: no ad
        assertNotNull(g.pointNameInput);
        assertNull(User.dialog());

        // shownCount is static, so the test compares against a baseline instead of assuming zero.
        int shown = InterstitialAd.shownCount;
        User.touch(g, g.symptomButton);
        Dialog panel = User.dialog();
        assertTrue(panel.isShowing());
        assertTrue(User.text(panel).contains("잠시 후 전면 광고가 표시됩니다"));
        assertNotNull(activity.adBanner);
        // After 2 s the ad has been shown once and the panel is gone, but the job has not run yet;
        // it needs another 1 s.
        User.idle(2000);
        assertEquals(shown + 1, InterstitialAd.shownCount);
        assertFalse(panel.isShowing());
        assertNull(g.symptomInput);
        User.idle(1000);
        assertNotNull(g.symptomInput); // 증상검색 input
        assertSame(activity.mainLayout, g.symptomInput.getEditText().getParent());

        // right after an ad: straight on, no panel, no ad
        User.touch(g, g.searchButton);
        // The latest dialog is still the old panel and the count is unchanged, so no new panel or
        // ad appeared.
        assertSame(panel, User.dialog());
        assertEquals(shown + 1, InterstitialAd.shownCount);
    }

    @Test
    public void offlineRetryGoesOnOnlyOnceOnline() {
        AgreementActivity activity = User.start();
        GameView g = activity.gameView;
        User.touch(g, g.searchButton); // first run
        // Going offline after the first-run touch makes the next touch reach the network check.
        setOnline(activity, false);
        User.touch(g, g.symptomButton);
        Dialog retry = User.dialog();
        assertTrue(User.text(retry).startsWith("광고 송출 실패\n인터넷이 연결되어 있지 않습니다\n"));
        // While still offline, retry only shows a toast, keeps the dialog open and does not run
        // the job.
        User.press(retry, RETRY);
        assertEquals("X: 인터넷이 연결되어 있지 않습니다", ShadowToast.getTextOfLatestToast());
        assertTrue(retry.isShowing());
        assertNull(g.symptomInput);

        setOnline(activity, true);
        int shown = InterstitialAd.shownCount;
        // Once online, the same retry closes the dialog and follows the online path. 3 s covers
        // both the ad delay and the job delay.
        User.press(retry, RETRY);
        assertFalse(retry.isShowing());
        assertTrue(User.text(User.dialog()).contains("잠시 후 전면 광고가 표시됩니다"));
        User.idle(3000);
        assertEquals(shown + 1, InterstitialAd.shownCount);
        assertNotNull(g.symptomInput);
    }

    @Test
    public void cantConnectPastTwiceOpensTheCountdown() throws Exception {
        AgreementActivity activity = User.start();
        GameView g = activity.gameView;
        User.touch(g, g.searchButton); // first run
        setOnline(activity, false);
        for (int i = 0; i < 2; i++) { // the first two go straight on
            User.touch(g, g.searchButton);
            Dialog retry = User.dialog();
            User.press(retry, CANT);
            assertFalse(retry.isShowing());
            assertSame(retry, User.dialog()); // no countdown
        }
        User.touch(g, g.symptomButton);
        User.press(User.dialog(), CANT);
        // The third press raises the counter to 3, and from this press on the countdown dialog
        // opens instead of the job running straight away.
        assertEquals(3, AdUtils.readFileInt(AppState.getInstance().dataDir + "dsa.dat", 0));
        Dialog countdown = User.dialog();
        assertTrue(User.text(countdown).contains("버튼이 활성화 됩니다."));
        Button go = findButton(countdown.getWindow().getDecorView(), "계속 진행");
        assertFalse(go.isEnabled());
        assertNull(g.symptomInput);
        // the timer (java.util.Timer, 1 s ticks) enables the button after 5 s
        long end = System.currentTimeMillis() + 8000;
        // Polls in real time because the Timer ticks on its own thread. idle(0) drains the main
        // looper between sleeps, and the 8 s deadline ends the wait if the button never enables.
        while (!go.isEnabled() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            User.idle(0);
        }
        assertTrue(go.isEnabled());
        User.press(countdown, "계속 진행");
        assertFalse(countdown.isShowing());
        assertNotNull(g.symptomInput);
    }

    /**
     * Depth-first search for the first Button whose text equals label exactly; returns null when
     * none matches. ExitPopupTest uses it too.
     */
    static Button findButton(View v, String label) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(label))
            return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), label);
                if (b != null)
                    return b;
            }
        return null;
    }
}
