/*
 * Exercises the option dialog behind the info button. Contact copies the shown e-mail address to
 * the clipboard. Backup packs the memo files into a zip in dataDir and can copy it out through a
 * create-document picker, and restore reads that zip back through the open picker. Memos are
 * written straight into meri_<code>.dat in the memo dialog's layout, and picker results are
 * delivered with receiveResult, so they go through the activity's onActivityResult. The second
 * test covers refusals: nothing to back up, restore without the agree box, a wrongly named file
 * and a cancelled pick.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The option menu's contact, memo backup and memo restore, run from the option button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionMenuTest {
    static Dialog option(AgreementActivity activity) {
        User.touch(activity.gameView, activity.gameView.infoButton);
        return User.dialog();
    }

    @Test
    public void contactCopiesTheShownAddress() {
        AgreementActivity activity = User.start();
        User.press(option(activity), "문 의");
        Dialog contact = User.dialog();
        String shown = User.text(contact);
        // Takes the line after the "이메일:\n" marker; the +5 skips that marker's five characters.
        String address = shown.substring(shown.indexOf("이메일:\n") + 5).split("\n")[0];
        User.press(contact, "↑ 이메일 주소 복사");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("성공: 복사했습니다", ShadowToast.getTextOfLatestToast());
    }

    /** Writes one memo the way the memo dialog saves it: meri_<code>.dat = count, then length-prefixed encoded name and value. */
    static void saveMemo(GameView gameView, String meridian, String point, String memo) throws Exception {
        // Offsets assume 4-byte ints. For point 중부, whose 6 UTF-8 bytes stay 6 after in-place
        // encoding, the file holds count 1 at 0, length 6 at 4, the name at 8 to 13, the value
        // length at 14 and the value from 18.
        String dir = AppState.getInstance().dataDir, dat = "meri_" + gameView.categoryCode(meridian) + ".dat";
        byte[] name = AdUtils.toUtf8Bytes(point), value = AdUtils.toUtf8Bytes(memo);
        AdUtils.encodeBytes(name);
        AdUtils.encodeBytes(value);
        AdUtils.writeIntAtPosition(1, dir, dat, 0);
        AdUtils.writeIntAtPosition(name.length, dir, dat, 4);
        AdUtils.writeBytesAt(name, dir, dat, 8);
        AdUtils.writeIntAtPosition(value.length, dir, dat, 8 + name.length);
        AdUtils.writeBytesAt(value, dir, dat, 12 + name.length);
    }

    /** Hands the activity's last started picker the given file as the user's choice (null: the user cancels). */
    static Intent choose(AgreementActivity activity, File file) {
        // Answers the oldest picker intent not yet consumed; a cancelled result carries no data.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (file == null)
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        else
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        User.idle(50);
        return started.intent;
    }

    @Test
    public void backupSavesTheZipAndRestoreBringsTheMemosBack() throws Exception {
        AgreementActivity activity = User.start();
        GameView gameView = activity.gameView;
        String dir = AppState.getInstance().dataDir;
        saveMemo(gameView, "수태음폐경", "중부", "기침에 좋다");
        saveMemo(gameView, "독맥", "백회", "두통");

        User.press(option(activity), "메모 데이터 백업");
        Dialog notice = User.dialog();
        assertTrue(User.text(notice).contains(gameView.getBackupNotice()));
        User.press(notice, "메모 데이터 백업하기");
        // Backup writes the zip into dataDir itself, and it must hold exactly these two entries in
        // this order.
        File zip = new File(dir + "bloodspot_memo_jalbevex.zip");
        List<String> entries = new ArrayList<>();
        try (java.util.zip.ZipFile z = new ZipFile(zip)) {
            z.stream().forEach(e -> entries.add(e.getName()));
        }
        assertEquals(Arrays.asList("bloodspot_memo_jalbevex.dat", "몸에좋은혈자리 앱 다운로드 링크.html"), entries);
        Dialog done = User.dialog();
        User.press(done, "백업 파일 저장소로 복사");
        File saved = new File(activity.getCacheDir(), "bloodspot_memo_jalbevex.zip");
        // The create-document result points at a file in the cache dir, and saving must copy the
        // zip there byte for byte.
        Intent create = choose(activity, saved);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertTrue(Arrays.equals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(saved.toPath())));
        assertEquals("성공: 저장했습니다\n(Success: Saved)", ShadowToast.getTextOfLatestToast());
        assertEquals(done, User.dialog()); // no error dialog after it

        // a new phone: the data folder holds nothing
        for (File f : new File(dir).listFiles())
            f.delete();
        // With the folder emptied the lookup returns null, so the values found after restore must
        // have come from the zip.
        assertEquals(null, gameView.readMeridianEntry("수태음폐경", "중부"));
        User.press(option(activity), "메모 데이터 복원");
        User.press(User.dialog(), "복원 파일 선택\n(bloodspot_memo_jalbevex.zip 또는 bloodspot_memo_jalbevex.dat 파일 선택)");
        // The cache copy keeps the name bloodspot_memo_jalbevex.zip, which restore accepts.
        choose(activity, saved);
        Dialog ready = User.dialog();
        assertTrue(User.text(ready).contains("bloodspot_memo_jalbevex.zip 파일을 선택하였습니다."));
        User.press(ready, "[복원 시작]");
        assertEquals("기침에 좋다", gameView.readMeridianEntry("수태음폐경", "중부"));
        assertEquals("두통", gameView.readMeridianEntry("독맥", "백회"));
    }

    @Test
    public void noMemoNoBackupAndOnlyTheBackupFileRestores() throws Exception {
        AgreementActivity activity = User.start();
        User.press(option(activity), "메모 데이터 백업");
        User.press(User.dialog(), "메모 데이터 백업하기"); // the data folder holds only firstrun.dat
        assertEquals("백업할 메모 데이터가 없습니다", ShadowToast.getTextOfLatestToast());

        // with memos the agree box must be checked before the picker opens
        saveMemo(activity.gameView, "수태음폐경", "중부", "기침");
        User.press(option(activity), "메모 데이터 복원");
        User.press(User.dialog(), "복원 파일 선택\n(bloodspot_memo_jalbevex.zip 또는 bloodspot_memo_jalbevex.dat 파일 선택)");
        Dialog warning = User.dialog();
        // Without the agree box no picker starts, and the null from
        // getNextStartedActivityForResult confirms it.
        User.press(warning, "복원 파일 선택");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("복원 동의에 체크되지 않았습니다."));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        User.press(warning, "복원 동의"); // the agree box
        User.press(warning, "복원 파일 선택");
        // A one-byte file under any other name is refused with the not-selected message.
        File other = new File(activity.getCacheDir(), "memo_backup.zip");
        Files.write(other.toPath(), new byte[]{1});
        choose(activity, other);
        assertTrue(User.text(User.dialog()).contains("백업 파일이 선택되지 않았습니다.\nbloodspot_memo_jalbevex.zip 또는"));

        // Opening the picker directly and cancelling it reaches onFilesSelected with null, which
        // only toasts and leaves the stored memo unchanged.
        activity.pickFiles(false);
        choose(activity, null);
        assertEquals("취소됨: 백업 파일이 선택되지 않았습니다", ShadowToast.getTextOfLatestToast());
        assertEquals("기침", activity.gameView.readMeridianEntry("수태음폐경", "중부"));
    }
}
