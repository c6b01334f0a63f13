/*
 * Hosts the app's only screen. onCreate stores this activity and a DocumentPicker in the shared
 * AppState singleton, places a GameView at the bottom of mainLayout and builds the exit PopupMenu,
 * whose exit callback finishes the activity. Picker results return through onActivityResult, which
 * routes them by request code. Picked files go to GameView.onFilesSelected as NamedStreams, and
 * the picker's own requests go to its save or copy step. The lifecycle callbacks stop and restart
 * GameView's render thread and forward pause, resume and destroy to the banner once showAd has
 * created it.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/** 시작 화면: GameView를 mainLayout에 올리고 광고, 종료 팝업, 파일 선택 결과를 연결한다. */
public class AgreementActivity extends Activity {
    /**
     * Root layout from activity_main. GameView sits at index 0, and this same layout is handed to
     * the popup and the banner manager.
     */
    public RelativeLayout mainLayout;
    /**
     * Stays null until the first showAd call, which is why each lifecycle method checks it before
     * forwarding.
     */
    public BannerAdManager adBanner;
    public boolean freeEdition;
    GameView gameView;
    PopupMenu popupMenu;

    static final int PICK_FILES_REQUEST = 44; // DocumentPicker가 쓰는 42, 43과 다른 번호

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainLayout = findViewById(R.id.main_layout);

        AppState appState = AppState.getInstance();
        // AppState is filled before GameView is created, and onActivityResult later reads the
        // request codes back from the documentPicker stored here.
        appState.context = this;
        appState.initStoragePath();
        appState.documentPicker = new DocumentPicker(this);

        gameView = new GameView(this, this);
        gameView.initData();
        // Index 0 keeps the GameView drawn beneath every view added to mainLayout later, such as
        // the inputs and overlays the tests find there.
        mainLayout.addView(gameView, 0);

        // Popup failures are only logged, so the screen still opens. If the constructor throws,
        // popupMenu stays null, which isMenuOpen and onBackPressed both allow for.
        try {
            popupMenu = new PopupMenu(this, mainLayout);
            popupMenu.exitCallback = new AdUtils.TouchBinding(new AdUtils.TouchListener() {
                @Override
                public void onTouchEvent(AdUtils.Box<Object> cache) {
                    finish();
                }
            });
            popupMenu.loadNativeAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAd() {
        try {
            // Only the first call creates the manager and loads the interstitial; later calls do
            // nothing.
            if (adBanner == null) {
                adBanner = new BannerAdManager(this, mainLayout, false);
                adBanner.loadInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isMenuOpen() {
        return popupMenu != null && popupMenu.shown;
    }

    public void pickFiles(boolean multiple) {
        try {
            // Opens the system document picker for any type. With multiple set, several files come
            // back as ClipData, and the result arrives in onActivityResult under
            // PICK_FILES_REQUEST.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            startActivityForResult(intent, PICK_FILES_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            DocumentPicker picker = AppState.getInstance().documentPicker;
            if (requestCode == PICK_FILES_REQUEST) {
                // A cancelled pick still reaches onFilesSelected, with null, so GameView can
                // report the cancellation.
                gameView.onFilesSelected(resultCode == RESULT_OK ? toNamedStreams(data) : null);
            } else if (picker != null && requestCode == picker.createRequestCode) {
                // Any result other than RESULT_OK is passed on as a null intent.
                picker.saveToUri(resultCode == RESULT_OK ? data : null);
            } else if (picker != null && requestCode == picker.openRequestCode) {
                // An open result is used only when it succeeded and carries data; otherwise it is
                // dropped without a message.
                if (resultCode == RESULT_OK && data != null)
                    picker.copyToExternalFiles(data.getData());
            }
        } catch (Exception e) {
            // Failures while opening streams or saving are shown through GameView instead of
            // ending the activity.
            gameView.showError(e);
        }
    }

    /** 선택된 파일마다 extension = 확장자("zip", "dat"), displayName = 표시 이름, stream = 입력 스트림 */
    AdUtils.NamedStream[] toNamedStreams(Intent data) throws Exception {
        // A null intent gives null. A multi-select gives one entry per ClipData item, a single
        // pick gives getData, and a result with neither gives an empty array. The streams are left
        // open for the receiver.
        if (data == null)
            return null;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++)
                uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        AdUtils.NamedStream[] streams = new AdUtils.NamedStream[uris.size()];
        for (int i = 0; i < streams.length; i++) {
            Uri uri = uris.get(i);
            AdUtils.NamedStream s = new AdUtils.NamedStream();
            s.displayName = getDisplayName(uri);
            int dot = s.displayName.lastIndexOf('.');
            // The extension is taken after the last dot: "a.memo.zip" gives "zip", and a name with
            // no dot gives "".
            s.extension = dot >= 0 ? s.displayName.substring(dot + 1) : "";
            s.stream = getContentResolver().openInputStream(uri);
            streams[i] = s;
        }
        return streams;
    }

    String getDisplayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String name = uri.getLastPathSegment();
        return name != null ? name : "";
    }

    @Override
    public void onBackPressed() {
        try {
            // A back press while the popup is shown only closes it. Otherwise showAd(false) is
            // tried, and the activity finishes when there is no popup or that call returns false.
            if (popupMenu != null && popupMenu.shown)
                popupMenu.removeAdView();
            else if (popupMenu == null || !popupMenu.showAd(false))
                finish();
        } catch (Exception e) {
            // Any error still finishes the activity, so back always has an effect.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The render thread runs only between onResume and onPause.
        gameView.stopRenderThread();
        if (adBanner != null)
            adBanner.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.startRenderThread();
        if (adBanner != null)
            adBanner.onResume();
    }

    @Override
    protected void onDestroy() {
        // GameView releases its resources before the activity is torn down by super.onDestroy.
        gameView.releaseResources();
        if (adBanner != null)
            adBanner.onDestroy();
        super.onDestroy();
    }
}
