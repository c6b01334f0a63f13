/*
 * Searches symptoms for 팔 들기 and works the detail dialog of the points drawn for it, tapping
 * through the window so the image view's own gesture handling decides each tap. A memo is saved
 * through two 저 장 presses and then appears in the detail text below a header. Regions 0 and 1 keep
 * their memos in the one file meri_symdjk.dat, whose first int counts them; resetting one memo
 * lowers that count and leaves the other as it was.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Tapping a drawn point opens its detail dialog; its memo is saved, edited and reset in meri_<code>.dat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointMemoTest {
    /**
     * Detail text of region 0 before any memo, without the buttons that read appends.
     */
    static final String GYEONU = "견우\n[수양명대장경]\n\n# LI15 肩髃 #\n\n\"어깨 끝, 팔을 옆으로 들면 어깨뼈 봉우리 앞쪽에 생기는 오목한 곳에 있다.\"\n\n"
            + "어깨 통증, 오십견, 팔 저림, 팔 들기 어려움";

    @Test
    public void tapShowsDetailAndTheSavedMemo() throws Exception {
        GameView g = User.start().gameView;
        User.touch(g, g.symptomButton);
        User.type(g.symptomInput, "팔 들기");   // 견우, 거골 (수양명대장경), 견료
        assertEquals(GYEONU + "\n[ 닫 기 ]\n[ 메 모 ]\n", read(g, 0));

        saveMemo(g, 0, "뜸을 뜬다");
        assertEquals("성공: 정상적으로 저장되었습니다", ShadowToast.getTextOfLatestToast());
        // A saved memo adds a blank line, the header, the memo and a reset button above the close
        // and memo buttons.
        assertEquals(GYEONU + "\n\n*사용자에 의해 추가된 내용:\n뜸을 뜬다\n[메모 초기화]\n[ 닫 기 ]\n[ 메 모 ]\n", read(g, 0));
    }

    @Test
    public void editingTheFirstOfTwoMemosKeepsBothAndResetRemovesOnlyIt() throws Exception {
        GameView g = User.start().gameView;
        User.touch(g, g.symptomButton);
        User.type(g.symptomInput, "팔 들기");
        saveMemo(g, 0, "첫 메모");
        saveMemo(g, 1, "둘째 메모");
        // A longer rewrite of the first memo must not damage the second, stored after it in the
        // same file.
        saveMemo(g, 0, "고친 첫 메모, 더 길게");
        assertEquals("고친 첫 메모, 더 길게", memo(g, 0));
        assertEquals("둘째 메모", memo(g, 1));
        String file = AppState.getInstance().dataDir + "meri_symdjk.dat";
        assertEquals(2, AdUtils.readFileInt(file, 0));

        // Reset asks for confirmation; afterwards the count falls to 1, region 0 loses its reset
        // button and region 1 keeps its memo.
        User.press(tap(g, 0), "[메모 초기화]");
        User.press(User.dialog(), "[지금 초기화]");
        assertEquals("성공: 정상적으로 초기화 하였습니다", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AdUtils.readFileInt(file, 0));
        assertFalse(read(g, 0).contains("메모 초기화"));
        assertEquals("둘째 메모", memo(g, 1));
    }

    /** A single tap on the screen at the middle of the point's region of the image view (the window routes it). */
    static Dialog tap(GameView g, int region) {
        AdUtils.FloatBounds r = g.zoomableOverlay.imageRegions.getRaw(region);
        int[] at = new int[2];
        g.pointOverlay.getImageView().getLocationInWindow(at);
        // Region bounds are relative to the image view, so its window position is added: a view at
        // (0,300) with a region at x 100, width 40, y 50, height 20 gives (120,360).
        float x = at[0] + r.x + r.width / 2, y = at[1] + r.y + r.height / 2;
        View window = g.activity.getWindow().getDecorView();
        // Down at 0 ms and up at 50 ms make one short tap, sent through the decor view so normal
        // dispatch reaches the image view.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        User.idle(500);   // the single tap is confirmed after the double-tap timeout
        return User.dialog();
    }

    /** The detail dialog's text, then closes it. */
    static String read(GameView g, int region) {
        Dialog d = tap(g, region);
        String text = User.text(d);
        User.press(d, "[ 닫 기 ]");
        return text;
    }

    static String memo(GameView g, int region) {
        String text = read(g, region);
        // Cuts out the memo between the header's "내용:\n", four characters, and the reset button
        // line.
        return text.substring(text.indexOf("내용:\n") + 4, text.indexOf("\n[메모 초기화]"));
    }

    static void saveMemo(GameView g, int region, String memo) {
        User.press(tap(g, region), "[ 메 모 ]");
        Dialog d = User.dialog();
        // The memo dialog's first EditText receives the memo text.
        editText(d.getWindow().getDecorView()).setText(memo);
        User.press(d, "[ 저 장 ]");
        User.press(User.dialog(), "[ 저 장 ]");   // 최종 확인
    }

    /**
     * Depth-first search returning the first EditText found, or null.
     */
    static EditText editText(View v) {
        if (v instanceof EditText)
            return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        return null;
    }
}
