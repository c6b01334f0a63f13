/*
 * Runs the main screen of the app as a SurfaceView. A RenderThread draws the sprites in drawList
 * over and over, and onTouchEvent sends each press to the first sprite in touchList whose area
 * contains it; both take the lock on holder, which the list sorts also take. The title sprite
 * carries buttons for three lookups (by point name, by meridian board and by symptom text), and
 * each one passes through showAdOrRetry before handleDialogResult or setupBoard builds the mode.
 * drawAcupoints draws the results as labelled pins and leader lines on a copy of the body image,
 * and ZoomableImage maps taps on that image back to entries, whose memos live in per-meridian .dat
 * files that can be zipped for backup and unpacked again. Construct the view, then call initData
 * to create the render thread, and surfaceCreated starts it.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevex.acupuncturepointswithsymptom.AdUtils.Box;
import com.jalbevex.acupuncturepointswithsymptom.AdUtils.Counter;
import com.jalbevex.acupuncturepointswithsymptom.AdUtils.FloatBounds;
import com.jalbevex.acupuncturepointswithsymptom.AdUtils.ShapeParams;
import com.jalbevex.acupuncturepointswithsymptom.AdUtils.TouchBinding;
import com.jalbevex.acupuncturepointswithsymptom.SpriteUtil.TreeSprite;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Shared singleton holding resources, screen size, data directory and the message and dialog
     * helpers; the constructor stores resources and screen size in it before any sprite is built.
     */
    AppState appState;
    /**
     * Builds the plain TextView, EditText, ImageView and CheckBox views placed in dialogs;
     * releaseResources sets it to null first.
     */
    ViewFactory viewFactory;
    int screenWidth;
    int screenHeight;
    private SurfaceHolder holder;
    /**
     * Loop condition of RenderThread; surfaceDestroyed and stopRenderThread clear it before
     * joining the thread, and startRenderThread sets it again.
     */
    public boolean running = true;
    /**
     * Set by initData only when firstrun.dat is missing; showAdOrRetry consumes it once, so the
     * first lookup after install opens without an ad.
     */
    public boolean firstRun;
    public RenderThread renderThread;
    /**
     * Search-mode flags set by the mode button in symptom search and passed to findPointsByText:
     * both false searches the built-in detail text, memoSearchOnly searches only saved memos,
     * dbAndMemoSearch searches the two joined.
     */
    public boolean memoSearchOnly = false;
    public boolean dbAndMemoSearch = false;
    /**
     * Base layout step, 10 percent of screen width; on a 1080-pixel-wide screen it is 108 and
     * halfLayoutUnit is 54, and most buttons and inputs are placed in these steps.
     */
    int layoutUnit;
    public SpriteUtil.TreeSprite titleSprite, closeButtonSprite, searchButton, meridianButton, infoButton, symptomButton, overlaySprite;
    /**
     * Sprites drawn each frame by drawSprites in list order, so sortDrawListByDepth must run after
     * sprites are added to keep higher depth values drawn on top.
     */
    AdUtils.Box<SpriteUtil.TreeSprite> drawList;
    /**
     * Sprites tested by onTouchEvent in list order, the first hit winning; sortTouchListByOrder
     * puts lower touchOrder values first.
     */
    AdUtils.Box<SpriteUtil.TreeSprite> touchList;
    public SpriteUtil.TreeSprite nameSearchModel; //model image shown for the search results
    /**
     * Symptom text input, created once by addSearchControls and afterwards only detached and
     * attached again, so its text watcher stays registered for the life of the view.
     */
    public AdUtils.EditTextWrapper symptomInput;
    public AdUtils.EditTextWrapper pointNameInput; //search input field
    AgreementActivity activity;
    SoundPlayerManager soundManager;
    public boolean isClicked;
    /**
     * Top of every body model sprite, 16 percent of screen height, while modelHeight is 80
     * percent; on a 1920-pixel-tall screen these are 307 and 1536.
     */
    int modelOffsetY;
    int halfLayoutUnit;
    int modelHeight;
    int status;
    /**
     * Meridian board built by setupBoard; replaced on each build and cleared when its own touch
     * binding fires or when resources are released.
     */
    AdUtils.PageController board;
    /**
     * Layer on the activity's main layout that shows the bitmap drawAcupoints composed; every
     * close handler releases it and sets it to null, so the next drawAcupoints call creates a
     * fresh one at the new close button.
     */
    AdUtils.ImageOverlay pointOverlay;
    public AdUtils.ButtonHolder searchModeButton;
    /**
     * Point data loaded by initPointData; both text watchers reload it when it is null before they
     * search.
     */
    MeridianIndex acupointIndex;
    /**
     * Cursor reused by drawSprites on every frame and reset to 0 there; touchCursor plays the same
     * part for onTouchEvent.
     */
    AdUtils.Counter drawCursor;
    AdUtils.Counter touchCursor;
    /**
     * Ticks the countdown in showCountdownDialog; opening a new countdown releases the previous
     * timer first.
     */
    AdUtils.RepeatingTimer countdownTimer;
    /**
     * PointResult sprites, drained by the symptom close button through drainAndClose and by
     * releaseResources.
     */
    AdUtils.Box<PointResult> pointResults;

    /**
     * Builds the title screen: it measures the display, loads the point table, creates the title
     * background and the search, meridian, info and symptom buttons, and registers each button in
     * drawList and touchList.
     */
    public GameView(Context context, AgreementActivity activity) {
        super(context);
        try {
            holder = getHolder();
            holder.addCallback(this);
            this.activity = activity;
            appState = AppState.getInstance();
            appState.resources = context.getResources();
            // Screen size in pixels from the default display, e.g. 1080 by 1920; every sprite size
            // and position below is a percentage of it, and appState keeps a copy for other
            // classes.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
            appState.screenWidth = screenWidth;
            appState.screenHeight = screenHeight;
            appState.ready = true;
            drawCursor = new AdUtils.Counter();
            touchCursor = new AdUtils.Counter();
            soundManager = SoundPlayerManager.getInstance();
            drawList = new AdUtils.Box<>();
            touchList = new AdUtils.Box<>();
            layoutUnit = percentOf(screenWidth, 10); //10 percent of screen width.
            halfLayoutUnit = layoutUnit / 2;
            pointResults = new AdUtils.Box<>();
            modelHeight = percentOf(screenHeight, 80); // 80 percent of screen height
            modelOffsetY = percentOf(screenHeight, 16); // 16 percent of screen height
            viewFactory = new ViewFactory();
            // Full-screen background that is the root of the sprite tree, with the buttons nested
            // under it; it goes into drawList only, so it is never hit-tested and never takes a
            // touch.
            titleSprite = new SpriteUtil.TreeSprite(R.drawable.bg, screenWidth, screenHeight); //background image with the title on it
            titleSprite.moveTo(0, 0);
            titleSprite.initTextPaint(5.0f, Color.BLACK);
            titleSprite.textLines = new AdUtils.PageItem("몸에 좋은 혈자리 찾기"); //title
            // Second text line of the title, stored at index 1 of the same PageItem.
            titleSprite.textLines.setAt(1, "ver1.11");
            // The title text starts 5 percent of width to the right of its default x and at 35
            // percent of screen height, e.g. y 672 on a 1920-pixel screen.
            titleSprite.textX += percentOf(screenWidth, 5);
            titleSprite.textY = percentOf(screenHeight, 35);
            titleSprite.touchOrder = 10;
            titleSprite.setListOwners(drawList, touchList);
            drawList.add(titleSprite);
            initPointData();
            // Search button four layout units wide and two tall, e.g. 432 by 216, placed half a
            // unit from the left edge and 40 percent down (768).
            searchButton = new SpriteUtil.TreeSprite(R.drawable.btn_red, layoutUnit * 4, layoutUnit * 2);
            searchButton.moveTo(halfLayoutUnit, percentOf(screenHeight, 40));

            searchButton.initTextPaint(6.0f, Color.WHITE);
            searchButton.textLines = new AdUtils.PageItem("혈자리 검색");
            searchButton.centerText();
            searchButton.touchBinding = new AdUtils.TouchBinding();
            searchButton.touchBinding.listener = new AdUtils.TouchListener() {
                @Override
                public void onTouchEvent(AdUtils.Box<Object> data) {
                    try {
                        // Type 1 asks showAdOrRetry to open the point-name input through
                        // handleDialogResult once any ad step is done; errors are only printed
                        // here.
                        showAdOrRetry(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
            // Nested under the title, and also put into both lists by hand below, because the
            // nesting alone is not what this code relies on for drawing and hit tests.
            titleSprite.addNestedChild(searchButton);
            drawList.add(searchButton);
            touchList.add(searchButton);

            // Same size as the search button and placed half a unit below its visible bottom, so
            // the buttons form one column.
            meridianButton = new SpriteUtil.TreeSprite(R.drawable.btn_blue, searchButton.getWidth(), searchButton.getHeight());
            meridianButton.moveTo(searchButton.getX(), searchButton.layout.getVisibleBottom() + halfLayoutUnit);
            meridianButton.initTextPaint(8.0f, Color.WHITE);
            meridianButton.textLines = new AdUtils.PageItem("12경맥");
            meridianButton.centerText();
            meridianButton.touchBinding = new AdUtils.TouchBinding();
            meridianButton.touchBinding.listener = new AdUtils.TouchListener() {
                @Override
                public void onTouchEvent(AdUtils.Box<Object> data) {
                    try {
                        // Errors here open a dialog through showError, unlike the search button's
                        // handler, which only prints them.
                        onMeridianButtonClick();
                    } catch (Exception e) {
                        showError(e);
                    }
                }
            };
            titleSprite.addNestedChild(meridianButton);
            drawList.add(meridianButton);
            touchList.add(meridianButton);

            // Info button 10 percent of width by 10 percent of height, right-aligned with a 5
            // percent margin: on a 1080-wide screen its x is 1080 - 108 - 54 = 918.
            infoButton = new SpriteUtil.TreeSprite(R.drawable.option, percentOf(screenWidth, 10), percentOf(screenHeight, 10));
            titleSprite.addNestedChild(infoButton);
            infoButton.moveTo(screenWidth - infoButton.getWidth() - percentOf(screenWidth, 5), percentOf(screenHeight, 60));

            infoButton.initTextPaint(3.0f, Color.BLACK);
            infoButton.textLines = new AdUtils.PageItem("이 앱에서 제공하는 모든 정보에 대해 보증하지 않으며\n부정확할 가능성도 내포하고 있으니\n참고용으로만 활용할 수 있습니다.\n치료 행위에 대한 근거 자료로 활용할 수 없습니다.\n이 앱에서 제공하는 모든 정보는\n공부 목적 및 진행 중인 연구의 과정 또는 참고 자료에 불과하며\n어떠한 것도 보증하지 않습니다.\n치료 행위에 대한 정보를 얻으시려면 반드시\n의료 전문가와 상의해 주십시오."); //disclaimer

            // The disclaimer text starts at 5 percent of width and at one button height plus 10
            // percent of screen height below its default y.
            infoButton.textX = percentOf(screenWidth, 5);
            infoButton.textY = infoButton.textY + infoButton.getHeight() + percentOf(screenHeight, 10);

            infoButton.touchBinding = new AdUtils.TouchBinding();
            infoButton.touchBinding.listener = new AdUtils.TouchListener() {
                @Override
                public void onTouchEvent(AdUtils.Box<Object> data) {
                    try {
                        showOptionMenu();
                    } catch (Exception e) {
                        reportError(e);
                    }
                }
            };
            drawList.add(infoButton);
            touchList.add(infoButton);

            // Runs last because the symptom button is placed from meridianButton's visible bottom.
            addSymptomButton();
        } catch (Exception e) {
            // A construction error is only printed, so a failure part way leaves the later sprites
            // missing.
            e.printStackTrace();
        }
    }

    /**
     * Entry point for the meridian board. showAdOrRetry returns true in every case except a
     * missing network, and handleDialogResult(0) inside it does nothing, so this delayed call, one
     * second later, is what builds the board. With no network the retry dialog takes over and
     * calls back here or into setupBoard.
     */
    void onMeridianButtonClick() throws Exception {
        if (showAdOrRetry(0)) {
            AdUtils.DelayedDispatcher callback = new AdUtils.DelayedDispatcher();
            callback.callback = new AdUtils.ResultCallback() {
                @Override
                public void onResult(AdUtils.Box<Object> data) {
                    try {
                        setupBoard();
                    } catch (Exception e) {
                        e.printStackTrace();
                        appState.showMessage(e.getMessage());
                    }
                }
            };
            callback.run(1000);
        }
    }

    /**
     * Switches to point-name search: the symptom input is emptied and detached, the name input is
     * created once together with its text watcher, and then it is attached and focused.
     */
    void setupSearchInput() throws Exception {
        if (symptomInput != null) {
            symptomInput.setText("");
            symptomInput.detach();
        }
        if (pointNameInput == null) {
            // Name input at x = half a unit plus two units and y = half a unit plus one unit, e.g.
            // 270 and 162 on a 1080-wide screen.
            pointNameInput = new AdUtils.EditTextWrapper(appState.context, activity.mainLayout, true);
            pointNameInput.setHint("여기에 혈자리 이름을 입력하세요");
            pointNameInput.setHintTextColor(Color.BLACK);
            pointNameInput.setPositionX(halfLayoutUnit + layoutUnit * 2);
            pointNameInput.setPositionY(halfLayoutUnit + layoutUnit);
            pointNameInput.addTextWatcher(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence input, int start, int before, int count) {
                    // Runs on every edit. A null result from findPointsByName covers both an empty
                    // query and no match, because that search only creates its box on the first
                    // hit; so when a box exists its size check always passes.
                    try {
                        if (input != null) {
                            if (acupointIndex == null) {
                                initPointData();
                            }
                            if (acupointIndex != null) {
                                AdUtils.Box<AcupointEntry> searchResult = acupointIndex.findPointsByName(input.toString());
                                if (searchResult != null) {
                                    if (searchResult.size() > 0) {
                                        if (nameSearchModel != null) {
                                            // The previous result model is recycled before a new
                                            // one is built, so each keystroke that finds matches
                                            // replaces the model instead of stacking a second one.
                                            nameSearchModel.recycle();
                                        }
                                        // New body model at full width and modelHeight, moved to
                                        // modelOffsetY and nested under the search button.
                                        nameSearchModel = new SpriteUtil.TreeSprite(R.drawable.model_girl, screenWidth, modelHeight);
                                        nameSearchModel.moveTo(0, modelOffsetY);
                                        nameSearchModel.touchBinding = new AdUtils.TouchBinding();
                                        // The model's handler is empty, so dispatching a touch to
                                        // it does nothing.
                                        nameSearchModel.touchBinding.listener = new AdUtils.TouchListener() {

                                            @Override
                                            public void onTouchEvent(AdUtils.Box<Object> data) {
                                            }

                                        };

                                        searchButton.addNestedChild(nameSearchModel);
                                        // Close button 25 percent of width by 7 percent of height,
                                        // set directly above the model: its y is the model's y
                                        // minus its own height, e.g. 307 - 134 = 173.
                                        SpriteUtil.TreeSprite closeButton = new SpriteUtil.TreeSprite(R.drawable.btn_close, percentOf(screenWidth, 25), percentOf(screenHeight, 7));
                                        nameSearchModel.addNestedChild(closeButton);
                                        closeButton.moveTo(nameSearchModel.getX(), nameSearchModel.getY() - closeButton.getHeight());
                                        closeButton.touchBinding = new AdUtils.TouchBinding();
                                        closeButton.touchBinding.listener = new AdUtils.TouchListener() {
                                            @Override
                                            public void onTouchEvent(AdUtils.Box<Object> data) {
                                                // Closing releases the overlay and the model, then
                                                // empties and detaches the name input; each field is
                                                // nulled right after its release, so later code
                                                // never sees a released object.
                                                try {
                                                    if (pointOverlay != null) {
                                                        pointOverlay.release();
                                                        pointOverlay = null;
                                                    }
                                                    if (nameSearchModel != null) {
                                                        nameSearchModel.recycle();
                                                        nameSearchModel = null;
                                                    }
                                                    if (pointNameInput != null) {
                                                        pointNameInput.setText("");
                                                        pointNameInput.detach();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        drawList.add(closeButton);
                                        touchList.add(closeButton);
                                        // Draws every matching point onto the model's bitmap and
                                        // shows it in pointOverlay, placed under this close
                                        // button.
                                        drawAcupoints(nameSearchModel, closeButton, searchResult);
                                        // The new close button was appended at the end, so
                                        // touchList is sorted again to keep lower touchOrder
                                        // values first.
                                        sortTouchListByOrder();
                                    }
                                } else {
                                    // With no match, the previous overlay and model are removed so
                                    // old results do not stay on screen.
                                    if (pointOverlay != null) {
                                        pointOverlay.release();
                                        pointOverlay = null;
                                    }
                                    if (nameSearchModel != null) {
                                        nameSearchModel.recycle();
                                        nameSearchModel = null;
                                    }
                                }
                            }
                        } else {
                            if (pointOverlay != null) {
                                pointOverlay.release();
                                pointOverlay = null;
                            }
                            if (nameSearchModel != null) {
                                nameSearchModel.recycle();
                                nameSearchModel = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Attach and focus run on every call, because the close handlers and the other modes
        // detach the input but keep the object.
        pointNameInput.attach();
        pointNameInput.requestFocus();
    }

    // Reads the acupoint table R.raw.acupoints (UTF-8, one point per line, 8 TAB-separated fields:
    // meridian, pointNo, name, alias, x%, y%, description, detail) into acupointIndex: one MeridianGroup per meridian.
    void initPointData() {
        try {
            // The resource is read as UTF-8 text line by line. The field is replaced with a new
            // empty index before reading, so a failure midway leaves only the points read up to
            // that line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(AppState.getInstance().resources.openRawResource(R.raw.acupoints), "UTF-8"));
            acupointIndex = new MeridianIndex();
            MeridianGroup group = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and lines starting with # are treated as comments in the table.
                if (line.trim().length() == 0 || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                // A new group starts whenever the meridian column differs from the previous
                // line's, so each meridian's lines must be contiguous; a meridian that appears
                // again later becomes a second group with the same name, and findPage only returns
                // the first.
                if (group == null || !AdUtils.equalsNonNull(group.name, f[0])) {
                    group = new MeridianGroup(f[0]);
                    acupointIndex.addPage(group);
                }
                // Fields are taken by position. A line with fewer than eight fields, or a number
                // column that is not an integer, throws, and that ends the whole load in the catch
                // below.
                AcupointEntry entry = new AcupointEntry(f[2]);
                entry.alias = f[3];
                entry.detail = f[7];
                entry.description = f[6];
                entry.pointNo = Integer.parseInt(f[1]);
                // The two coordinates are percentages of the model bitmap: x 50 means half the
                // bitmap width when drawAcupoints marks the point.
                entry.coord = new PointCoord(Float.parseFloat(f[4]), Float.parseFloat(f[5]));
                // addPoint also copies the group name into the entry's category, which later picks
                // the label layout rules and the memo file name.
                group.addPoint(entry);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Eraser sprite shown in symptom mode; a tap on it empties the symptom input.
     */
    public SpriteUtil.TreeSprite broomstickSprite;
    /**
     * Body model for symptom search results, nested under symptomButton; zoomableOverlay wraps the
     * overlay's image view to give pinch zoom and tap lookup.
     */
    public SpriteUtil.TreeSprite modelSprite;
    public ZoomableImage zoomableOverlay;

    /**
     * Clears the symptom result display after a search with no match: it releases the overlay, the
     * close button and the zoom handler, and keeps modelSprite but stops its children and blanks
     * its text lines.
     */
    void releaseSprites() {
        try {
            if (pointOverlay != null) {
                pointOverlay.release();
                pointOverlay = null;
            }
            if (closeButtonSprite != null) {
                closeButtonSprite.recycle();
                closeButtonSprite = null;
            }
            if (zoomableOverlay != null) {
                zoomableOverlay.releaseResources();
                zoomableOverlay = null;
            }
            if (modelSprite != null) {
                modelSprite.stopChildren();
                if (modelSprite.textLines != null) modelSprite.textLines.blankNonEmpty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Symptom search: it finds the points whose text contains the query in the current mode,
     * rebuilds the model and its close button, prints the grouped list of names on the model, and
     * composes the point overlay. An empty query or no match makes findPointsByText return null,
     * which leads to releaseSprites.
     */
    void runSearch(String query) {
        try {
            AdUtils.Box results = acupointIndex.findPointsByText(query, memoSearchOnly, dbAndMemoSearch);
            if (results != null) {
                if (results.size() > 0) {
                    // Any existing model is recycled and nulled here, so the creation branch below
                    // runs on every call that has results.
                    if (modelSprite != null) {
                        modelSprite.recycle();
                        modelSprite = null;
                    }
                    if (modelSprite == null) {
                        modelSprite = new SpriteUtil.TreeSprite(R.drawable.model_girl, screenWidth, modelHeight);
                        modelSprite.moveTo(0, modelOffsetY);
                        modelSprite.initTextPaint(2.5f, Color.BLUE);
                        modelSprite.touchBinding = new AdUtils.TouchBinding();
                        modelSprite.touchBinding.listener = new AdUtils.TouchListener() {
                            @Override
                            public void onTouchEvent(AdUtils.Box<Object> tag) {
                            }
                        };
                        // The model is nested under symptomButton, while its close button is
                        // nested under titleSprite.
                        symptomButton.addNestedChild(modelSprite);
                        if (closeButtonSprite != null) {
                            closeButtonSprite.recycle();
                            closeButtonSprite = null;
                        }
                        // Close button 17 percent of width by 7 percent of height, placed directly
                        // above the model.
                        closeButtonSprite = new SpriteUtil.TreeSprite(R.drawable.btn_close, percentOf(screenWidth, 17), percentOf(screenHeight, 7));
                        titleSprite.addNestedChild(closeButtonSprite);
                        closeButtonSprite.moveTo(modelSprite.getX(), modelSprite.getY() - closeButtonSprite.getHeight());
                        closeButtonSprite.touchBinding = new AdUtils.TouchBinding();
                        closeButtonSprite.touchBinding.payload = new AdUtils.Box<>();
                        closeButtonSprite.touchBinding.listener = new AdUtils.TouchListener() {
                            @Override
                            public void onTouchEvent(AdUtils.Box<Object> tag) {
                                // Close takes down the whole symptom mode: the PointResult
                                // sprites, the overlay, the model, the input, the close button,
                                // the mode button and its layout view, the zoom handler and the
                                // eraser. The mode flags go back to plain DB search, so the next
                                // session rebuilds the button in that mode.
                                try {
                                    drainAndClose(pointResults);
                                    if (pointOverlay != null) {
                                        pointOverlay.release();
                                        pointOverlay = null;
                                    }
                                    if (modelSprite != null) {
                                        modelSprite.recycle();
                                        modelSprite = null;
                                    }
                                    if (symptomInput != null) {
                                        symptomInput.setText("");
                                        symptomInput.detach();
                                    }
                                    if (closeButtonSprite != null) {
                                        closeButtonSprite.recycle();
                                        closeButtonSprite = null;
                                    }
                                    if (searchModeButton != null) {
                                        dbAndMemoSearch = false;
                                        memoSearchOnly = false;
                                        if (searchModeButton.button != null && activity.mainLayout != null) {
                                            activity.mainLayout.removeView(searchModeButton.button);
                                        }
                                        searchModeButton.release();
                                        searchModeButton = null;
                                    }
                                    if (zoomableOverlay != null) {
                                        zoomableOverlay.releaseResources();
                                        zoomableOverlay = null;
                                    }
                                    removeBroomstick();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        // The close button is registered in both lists, and touchList is sorted
                        // again so it is hit-tested in order.
                        drawList.add(closeButtonSprite);
                        touchList.add(closeButtonSprite);
                        sortTouchListByOrder();
                    } else {
                        modelSprite.stopChildren();
                        modelSprite.show();
                        if (closeButtonSprite != null) closeButtonSprite.show();
                    }
                    // Builds one line per meridian header followed by the first letters of the
                    // matching names, as described on buildGroupedText.
                    AdUtils.PageItem groupedText = acupointIndex.buildGroupedText(results);
                    AdUtils.PaintHolder paint = new AdUtils.PaintHolder();
                    paint.configure(modelSprite.getWidth(), 2.0f, Color.BLUE, true);
                    // Adds a final total line, e.g. *총 12개 for twelve matches.
                    groupedText.add("*총 " + results.size() + "개");
                    // Writes the text into the model's own bitmap, starting at 55 percent of its
                    // width and 70 percent of its height, e.g. x 594 on a model 1080 pixels wide.
                    AdUtils.drawTextLines(modelSprite.getBitmap(), groupedText, percentOfFloat(modelSprite.getWidth(), 55.0f), percentOfFloat(modelSprite.getHeight(), 70.0f), paint);
                    // Pins and leader lines go onto the same bitmap after the text, and then show
                    // through pointOverlay.
                    drawAcupoints(modelSprite, closeButtonSprite, results);
                } else {
                    // Zero results keep the model but remove the overlay and the close button
                    // through releaseSprites.
                    releaseSprites();
                }
            } else {
                releaseSprites();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the eraser out of both lists before recycling it, so neither drawSprites nor
     * onTouchEvent reaches a recycled sprite; does nothing when no eraser exists.
     */
    public void removeBroomstick() {
        try {
            if (broomstickSprite != null) {
                if (drawList != null) drawList.remove(broomstickSprite);
                if (touchList != null) touchList.remove(broomstickSprite);
                broomstickSprite.recycle();
                broomstickSprite = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the eraser only once, at 85 percent of width and one and a half units down (918, 162
     * on 1080 pixels), next to the symptom input.
     */
    void addBroomstick() {
        try {
            if (broomstickSprite == null) {
                broomstickSprite = new SpriteUtil.TreeSprite(R.drawable.broomstick, percentOf(screenWidth, 10), percentOf(screenHeight, 6));
                broomstickSprite.moveTo(percentOf(screenWidth, 85), layoutUnit + halfLayoutUnit);
                broomstickSprite.touchBinding = new AdUtils.TouchBinding();
                broomstickSprite.touchBinding.listener = new AdUtils.TouchListener() {
                    @Override
                    public void onTouchEvent(AdUtils.Box<Object> tag) {
                        try {
                            if (symptomInput != null) symptomInput.setText("");
                        } catch (Exception e) {
                            showError(e);
                        }
                    }
                };
                titleSprite.addNestedChild(broomstickSprite);
                // addUnique keeps a repeated call from listing the sprite twice; both lists are
                // then sorted again because the new sprite was appended at the end.
                drawList.addUnique(broomstickSprite);
                touchList.addUnique(broomstickSprite);
                sortDrawListByDepth();
                sortTouchListByOrder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to symptom search: it empties and detaches the name input, creates the symptom
     * input and the mode button on first use, attaches and shows the input, and adds the eraser.
     * Each step has its own try, so a failure in one still lets the later steps run.
     */
    void addSearchControls() {
        try {
            if (pointNameInput != null) {
                pointNameInput.setText("");
                pointNameInput.detach();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (symptomInput == null) {
                symptomInput = new AdUtils.EditTextWrapper(appState.context, activity.mainLayout, true);
                symptomInput.setHint("증상 검색");
                symptomInput.setHintTextColor(Color.argb(255, 227, 87, 188));
                // Symptom input at 45 percent of width and one and a half units down, 30 percent
                // of width wide: x 486, y 162 and width 324 on 1080 pixels.
                symptomInput.setPositionX(percentOf(screenWidth, 45));
                symptomInput.setPositionY(layoutUnit + halfLayoutUnit);
                symptomInput.getEditText().setWidth(percentOf(screenWidth, 30));
                symptomInput.addTextWatcher(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // Every edit runs the full search again with the whole current text; a
                            // null sequence only releases the result sprites.
                            if (s != null) {
                                if (acupointIndex == null) initPointData();
                                if (acupointIndex != null) {
                                    runSearch(s.toString());
                                }
                            } else {
                                releaseSprites();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
            symptomInput.attach();
            symptomInput.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (searchModeButton == null) {
                // The mode button is created without an owner and starts in plain DB mode,
                // matching the cleared flags.
                searchModeButton = new AdUtils.ButtonHolder(null, "DB 검색", activity);
                // Cycles the search mode: DB -> memo -> DB+memo -> DB
                searchModeButton.touchTarget.listener = new AdUtils.TouchListener() {
                    @Override
                    public void onTouchEvent(AdUtils.Box<Object> tag) {
                        try {
                            if (searchModeButton != null && searchModeButton.button != null) {
                                // The button label is the only record of the current mode. The
                                // memo word is tested first because the combined label contains
                                // both words: combined goes back to DB, memo-only goes to
                                // combined, and any other label goes to memo-only.
                                CharSequence text = searchModeButton.button.getText();
                                if (text != null) {
                                    String title = text.toString();
                                    if (AdUtils.isNonEmpty(title)) {
                                        if (AdUtils.containsSubstring(title, "메모")) {
                                            if (AdUtils.containsSubstring(title, "DB")) {
                                                searchModeButton.button.setText("DB 검색");
                                                dbAndMemoSearch = false;
                                                memoSearchOnly = false;
                                            } else {
                                                searchModeButton.button.setText("DB+메모 검색");
                                                memoSearchOnly = false;
                                                dbAndMemoSearch = true;
                                            }
                                        } else {
                                            searchModeButton.button.setText("메모 검색");
                                            memoSearchOnly = true;
                                            dbAndMemoSearch = false;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            reportError(e);
                        }
                    }
                };
                Button button = searchModeButton.button;
                // Placed at 17 percent of width on the input's row and added to the main layout,
                // but only when the holder is new; the close handler removes the view and nulls
                // the holder, so the next call adds it again.
                button.setX(percentOf(screenWidth, 17));
                button.setY(layoutUnit + halfLayoutUnit);
                activity.mainLayout.addView(button);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addBroomstick();
    }

    /**
     * Shows the exception message through appState.showMessage and prints the trace; null is
     * ignored. showError does the same with the error dialog instead.
     */
    void reportError(Exception e) {
        if (e != null) {
            try {
                appState.showMessage(e.getMessage());
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns full paths of the .dat files in the data directory that hold user data, leaving out
     * agreed.dat, firstrun.dat, dsa.dat and the backup archive name, or null when none remain. One
     * pass counts and a second fills, so the array has exactly that size: agreed.dat,
     * meri_immac.dat and firstrun.dat give one path.
     */
    String[] listDataFiles() throws Exception {
        String[] fileNames = AdUtils.listDirectoryByExtension(appState.dataDir, "dat");
        if (isEmpty(fileNames)) {
            return null;
        }
        int count = 0;
        for (int i = 0; i < fileNames.length; i++) {
            // The double negation is true only for a non-empty name; the excluded names are
            // compared without regard to case.
            if (!AdUtils.isNonEmpty(fileNames[i]) == false && !AdUtils.equalsIgnoreCase(fileNames[i], "agreed.dat") && !AdUtils.equalsIgnoreCase(fileNames[i], "firstrun.dat") && !AdUtils.equalsIgnoreCase(fileNames[i], "bloodspot_memo_jalbevex.dat") && !AdUtils.equalsIgnoreCase(fileNames[i], "dsa.dat")) {
                count++;
            }
        }
        if (count < 1) {
            return null;
        }
        String[] result = new String[count];
        int idx = 0;
        for (int i = 0; i < fileNames.length; i++) {
            if (!AdUtils.isNonEmpty(fileNames[i]) == false && !AdUtils.equalsIgnoreCase(fileNames[i], "agreed.dat") && !AdUtils.equalsIgnoreCase(fileNames[i], "firstrun.dat") && !AdUtils.equalsIgnoreCase(fileNames[i], "bloodspot_memo_jalbevex.dat") && !AdUtils.equalsIgnoreCase(fileNames[i], "dsa.dat")) {
                // The listed name is joined to dataDir directly, so dataDir has to end with a path
                // separator.
                result[idx++] = appState.dataDir + fileNames[i];
            }
        }
        return result;
    }

    /**
     * Second stage of restore. The staged backup .dat is itself a zip that backupMemos made, and
     * the dialog's negative callback unpacks it into the data directory. When no staged file
     * exists, only an error dialog appears.
     */
    void confirmRestore(final String fileTitle) throws Exception {
        if(AdUtils.fileExists(this.appState.dataDir+"bloodspot_memo_jalbevex.dat")){
            final AdPanel dialog=new AdPanel(this.activity);
            View[] contentViews=new View[]{this.viewFactory.createTextView(fileTitle+" 파일을 선택하였습니다.\n\n복원 준비가 끝났습니다.\n현재 선택된 백업 파일의 메모 데이터를 복원하시겠습니까?")};
            dialog.negativeCallback=new AdUtils.TouchBinding();
            dialog.negativeCallback.listener=new AdUtils.TouchListener(){
                @Override
                public void onTouchEvent(AdUtils.Box<Object> args){
                    try{
                        String[] files=new ZipExtractor().unzipFile(GameView.this.appState.dataDir+"bloodspot_memo_jalbevex.dat",GameView.this.appState.dataDir);
                        // Which message appears depends only on whether unzipFile returned null or
                        // an empty array, or a list of names.
                        if(isEmpty(files)){
                            GameView.this.appState.showMessage("성공: 복원을 성공적으로 완료하였습니다");
                        }
                        else{
                            GameView.this.appState.showMessage("복원을 완료했습니다");
                        }
                    }
                    catch(Exception exx){
                        reportError(exx);
                    }
                }
            };
            dialog.showViewDialog(true, 0, "복원 준비 완료", "[복원 취소]", "[복원 시작]",null,contentViews);
        }
        else{
            this.appState.showErrorDialog("백업 파일이 존재하지 않습니다");
        }
    }

    /**
     * First stage of restore. A .zip is written to restorememo.zip, any old staged backup is
     * deleted, and the archive is unpacked; if that produced bloodspot_memo_jalbevex.dat, the zip
     * is deleted and confirmRestore asks before the next step. A .dat is written directly as the
     * staged backup. The display name is passed on for the confirmation text.
     */
    void restoreBackupFile(final AdUtils.NamedStream s){
        try{
            String ext=s.extension;
            String path=s.displayName;
            if(AdUtils.equalsIgnoreCase(ext, "zip")){
                byte[] source=this.readStream(s.stream);
                // writeBytesAt signals success with text that starts with an underscore; any other
                // result is shown as an error.
                String errorMsg=AdUtils.writeBytesAt(source, this.appState.dataDir,  "restorememo.zip", 0);
                if(AdUtils.doesNotStartWithUnderscore(errorMsg)){
                    this.appState.showErrorDialog(errorMsg);
                }
                else{
                    String zipFilePath=this.appState.dataDir+"restorememo.zip";
                    if(AdUtils.fileExists(zipFilePath)){
                        // The old staged file is deleted first, so finding it after unzipping
                        // shows that the archive contained it.
                        if(AdUtils.fileExists(this.appState.dataDir+"bloodspot_memo_jalbevex.dat")){
                            AdUtils.deleteFile(this.appState.dataDir+"bloodspot_memo_jalbevex.dat");
                        }
                        new ZipExtractor().unzipFile(zipFilePath,this.appState.dataDir);
                        if(AdUtils.fileExists(this.appState.dataDir+"bloodspot_memo_jalbevex.dat")){
                            AdUtils.deleteFile(zipFilePath);
                            confirmRestore(path);
                        }
                        else{
                            this.appState.showErrorDialog("정의되지 않은 오류");
                        }
                    }
                }
            }
            else if(AdUtils.equalsIgnoreCase(ext, "dat")){
                // A null stream or a failed read gives null, and this branch then does nothing.
                byte[] source=this.readStream(s.stream);
                if(source!=null){
                    String errorMsg;
                    if(AdUtils.fileExists(this.appState.dataDir+"bloodspot_memo_jalbevex.dat")){
                        AdUtils.deleteFile(this.appState.dataDir+"bloodspot_memo_jalbevex.dat");
                    }
                    errorMsg=AdUtils.writeBytesAt(source, this.appState.dataDir,  "bloodspot_memo_jalbevex.dat", 0);
                    if(AdUtils.doesNotStartWithUnderscore(errorMsg)){
                        this.appState.showErrorDialog(errorMsg);
                    }
                    else{
                        confirmRestore(path);
                    }
                }
            }
        }
        catch(Exception ex){
            this.reportError(ex);
        }
    }

    /**
     * Accepts the stream only when getFileBaseName of the title equals the backup name without
     * regard to case; any other file gets an error dialog explaining which names are accepted.
     */
    void checkAndRestore(final String title,final AdUtils.NamedStream s)throws Exception{
        String realName=AdUtils.getFileBaseName(title);
        if(AdUtils.equalsIgnoreCase(realName, "bloodspot_memo_jalbevex")){
            this.restoreBackupFile(s);
        }
        else{
            this.appState.showErrorDialog("백업 파일이 선택되지 않았습니다.\nbloodspot_memo_jalbevex.zip 또는 bloodspot_memo_jalbevex.dat 파일을 선택해 주십시오.");
        }
    }

    /**
     * Receives the chosen files and handles only the first. The zip and dat extensions go on to
     * checkAndRestore, and any other extension gets an error dialog. A null or empty array, or an
     * exception, ends at the cancellation message.
     */
    public void onFilesSelected(final AdUtils.NamedStream[] streams){
        try{
            if(streams!=null&&streams.length>0&&streams[0]!=null){
                String ext=streams[0].extension;
                String path=streams[0].displayName;
                if(AdUtils.equalsIgnoreCase(ext, "zip")){
                    this.checkAndRestore(path,streams[0]);
                    return;
                }
                else if(AdUtils.equalsIgnoreCase(ext, "dat")){
                    this.checkAndRestore(path,streams[0]);
                    return;
                }
                else{
                    this.appState.showErrorDialog("백업 파일이 선택되지 않았습니다.\nbloodspot_memo_jalbevex.zip 또는 bloodspot_memo_jalbevex.dat 파일을 선택해 주십시오.");
                    return;
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            this.appState.showErrorDialog(ex.getMessage());
        }
        this.appState.showMessage("취소됨: 백업 파일이 선택되지 않았습니다");
    }
    /**
     * Prints the trace and shows the message in the error dialog; null is ignored, and a failure
     * of the dialog itself is only printed.
     */
    void showError(final Exception ex){
        if(ex!=null){
            try{
                ex.printStackTrace();
                this.appState.showErrorDialog(ex.getMessage());
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }
    }

    /**
     * Options dialog with three buttons: contact details, memo backup and memo restore. Each
     * button opens its own dialog, and failures inside the handlers go to reportError.
     */
    void showOptionMenu() throws Exception {
        final AdPanel dialog=new AdPanel(this.activity);
        View[] contentViews=new View[3];
        AdUtils.ButtonHolder mailInfo=new AdUtils.ButtonHolder(null,"문 의", this.activity);
        mailInfo.touchTarget.listener=new AdUtils.TouchListener(){
            @Override
            public void onTouchEvent(AdUtils.Box<Object> args){
                try{
                    final AdPanel contactDialog=new AdPanel(GameView.this.activity);
                    TextView tv2=new TextView(GameView.this.activity);
                    tv2.setTextIsSelectable(true);
                    // The text is selectable, so the contact details can also be copied by hand.
                    tv2.setText(getContactText());
                    View[] contentViews2=new View[2];
                    contentViews2[0]=tv2;
                    // Created with contactDialog as owner; the handler reads payload index 0 as
                    // the owning panel and dismisses it after copying.
                    AdUtils.ButtonHolder bh2=new AdUtils.ButtonHolder(contactDialog,"↑ 이메일 주소 복사",GameView.this.activity);
                    bh2.touchTarget.listener=new AdUtils.TouchListener(){
                        @Override
                        public void onTouchEvent(AdUtils.Box<Object> args){
                            try{
                                AdPanel ownerDialog=(AdPanel)getCallbackResult(args, 0);
                                // Copies the fixed support address to the clipboard and confirms
                                // with a short message.
                                new MailSender(activity).copyToClipboard("help@support.example");
                                appState.showMessage("성공: 복사했습니다");
                                if(ownerDialog!=null){
                                    ownerDialog.dismiss();
                                }
                            }
                            catch(Exception ex){
                                showError(ex);
                            }
                        }
                    };
                    contentViews2[1]=bh2.button;
                    contactDialog.showViewDialog(false, 0, null, "[ 닫 기 ]",null,null,contentViews2);
                }
                catch(Exception ex){
                    reportError(ex);
                }
            }
        };
        contentViews[0]=mailInfo.button;
        AdUtils.ButtonHolder bh=new AdUtils.ButtonHolder(null,"메모 데이터 백업", this.activity);
        bh.touchTarget.listener=new AdUtils.TouchListener(){
            @Override
            public void onTouchEvent(AdUtils.Box<Object> args){
                try{
                    final AdPanel backupDialog=new AdPanel(GameView.this.activity);
                    View[] contentViews2=new View[2];
                    // Backup dialog: a notice text and a button that runs backupMemos; its
                    // exceptions, including the one thrown when there is nothing to back up, reach
                    // reportError.
                    contentViews2[0]=viewFactory.createTextView(getBackupNotice());
                    AdUtils.ButtonHolder bh2=new AdUtils.ButtonHolder(null,"메모 데이터 백업하기", GameView.this.activity);
                    bh2.touchTarget.listener=new AdUtils.TouchListener(){
                        @Override
                        public void onTouchEvent(AdUtils.Box<Object> args){
                            try{
                                backupMemos();
                            }
                            catch(Exception ex){
                                reportError(ex);
                            }
                        }
                    };
                    contentViews2[1]=bh2.button;
                    backupDialog.showViewDialog(false, 0, "메모 백업", "[ 닫 기 ]",null,null,contentViews2);
                }
                catch(Exception ex){
                    reportError(ex);
                }
            }
        };
        contentViews[1]=bh.button;
        // The holder variable is reused for the third button after the second button's view was
        // stored in the array.
        bh=new AdUtils.ButtonHolder(null,"메모 데이터 복원", this.activity);
        bh.touchTarget.listener=new AdUtils.TouchListener(){
            @Override
            public void onTouchEvent(AdUtils.Box<Object> args){
                try{
                    restoreMemos();
                }
                catch(Exception ex){
                    reportError(ex);
                }
            }
        };
        contentViews[2]=bh.button;
        dialog.showViewDialog(false, 0, "옵션", "[ 닫 기 ]",null,null,contentViews);
    }
    /**
     * Reads slot i of a callback payload without throwing; a null box, a missing slot or any error
     * gives null, so callers that unbox the result to int throw inside their own try in that case.
     */
    Object getCallbackResult(final AdUtils.Box<Object> args,int i) {
        if(args!=null){
            try{
                return args.getRaw(i);
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Null or zero length counts as empty.
     */
    boolean isEmpty(String[] array){
        if(array==null){
            return true;
        }
        try{
            return array.length<1;
        }
        catch(Exception ex){
            ex.printStackTrace();
            return true;
        }
    }
    boolean isEmpty(int[] array){
        if(array==null){
            return true;
        }
        try{
            return array.length<1;
        }
        catch(Exception ex){
            ex.printStackTrace();
            return true;
        }
    }

    boolean isNotEmpty(int[] array){
        return !isEmpty(array);
    }
    boolean isNotEmpty(String[] array){
        return !isEmpty(array);
    }

    /**
     * Called once after construction. It writes the one-byte firstrun.dat marker on first launch,
     * sorts both lists, and creates the render thread that surfaceCreated starts later; without
     * this call surfaceCreated has no thread to start.
     */
    public void initData(){
        try{
            if(!AdUtils.fileExists(this.appState.dataDir+"firstrun.dat")){
                firstRun=true;
                AdUtils.writeByteAt((byte)1, this.appState.dataDir, "firstrun.dat",0);
            }
            this.sortDrawListByDepth();
            this.sortTouchListByOrder();
            renderThread=new RenderThread(holder);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

// Builds the meridian board and handles the touch events that place the body model and its points.
    public SpriteUtil.TreeSprite modelButton;

    /**
     * Builds the meridian board of 14 pages, one per caption, and installs the page touch handler
     * that opens the body model with the chosen meridian's points. Both text inputs are cleared
     * and detached first because this mode has no input field.
     */
    void setupBoard()
    {
        // 점 그림판

        try
        {
            if (symptomInput != null)
            {
                symptomInput.setText("");
                symptomInput.detach();
            }

            if (pointNameInput != null)
            {
                pointNameInput.setText("");
                pointNameInput.detach();
            }

            // Fourteen page backgrounds, one per caption below; the two lists must keep the same
            // length and order.
            int[] pageImages = new int[]{ // 배경그림
                    R.drawable.book, R.drawable.book, R.drawable.book, R.drawable.book,
                    R.drawable.book, R.drawable.book, R.drawable.book, R.drawable.book, R.drawable.book,
                    R.drawable.book, R.drawable.book, R.drawable.book, R.drawable.book, R.drawable.book
            };

            // Caption order sets page order. Each caption's first line is the meridian group and
            // its optional second line is the organ name that the page handler tests.
            AdUtils.Box<AdUtils.PageItem> caption = new AdUtils.Box<AdUtils.PageItem>(); // 글자설정관리자

            AdUtils.PageItem t = new AdUtils.PageItem("수태음"); // 텍스트 설정
            t.setAt(1, "폐경");
            caption.add(t);
            t = new AdUtils.PageItem("독맥");
            caption.add(t);
            t = new AdUtils.PageItem("수소음"); // 텍스트 설정
            t.setAt(1, "심경");
            caption.add(t);
            t = new AdUtils.PageItem("수태양"); // 텍스트 설정
            t.setAt(1, "소장경");
            caption.add(t);
            t = new AdUtils.PageItem("임맥");
            caption.add(t);
            t = new AdUtils.PageItem("수양명"); // 텍스트 설정
            t.setAt(1, "대장경");
            caption.add(t);
            t = new AdUtils.PageItem("수소양"); // 텍스트 설정
            t.setAt(1, "삼초경");
            caption.add(t);
            t = new AdUtils.PageItem("수궐음"); // 텍스트 설정
            t.setAt(1, "심포경");
            caption.add(t);
            t = new AdUtils.PageItem("족태양"); // 텍스트 설정
            t.setAt(1, "방광경");
            caption.add(t);
            t = new AdUtils.PageItem("족소음"); // 텍스트 설정
            t.setAt(1, "신경");
            caption.add(t);
            t = new AdUtils.PageItem("족소양"); // 텍스트 설정
            t.setAt(1, "담경");
            caption.add(t);
            t = new AdUtils.PageItem("족양명"); // 텍스트 설정
            t.setAt(1, "위경");
            caption.add(t);
            t = new AdUtils.PageItem("족태음"); // 텍스트 설정
            t.setAt(1, "비경");
            caption.add(t);
            t = new AdUtils.PageItem("족궐음"); // 텍스트 설정
            t.setAt(1, "간경");
            caption.add(t);

            AdUtils.PaintHolder textPaint = new AdUtils.PaintHolder();
            textPaint.configure(this.screenWidth, 5.0F, Color.WHITE, true);

            // Any earlier board is cleared before the new one replaces it.
            if (board != null)
                board.clear();

            // The two percentage arguments give 20 percent of width and 13 percent of height, i.e.
            // 216 and 249 on a 1080 by 1920 screen.
            board = new AdUtils.PageController(R.drawable.board_m12, 0, 0, pageImages, caption, textPaint,
                    percentOf(this.screenWidth, 20), percentOf(this.screenHeight, 13), drawList, touchList);
            board.setTextLines(3); // 글줄수 설정
            board.setPageChunk(14); // 글자 크기 설정

            board.setPaddingX(layoutUnit + halfLayoutUnit); // 글자 기본 들주크기 설정
            board.setPaddingY(halfLayoutUnit); // 글자 기본 들주크기 설정
            board.setCharWidth(halfLayoutUnit); // 글자 기본 들주크기 설정
            board.setLineHeight(halfLayoutUnit); // 글자 기본 들주크기 설정

            board.touchBinding = new AdUtils.TouchBinding();
            // A touch on the board itself clears it and drops the reference.
            board.touchBinding.listener = new AdUtils.TouchListener()
            {
                @Override
                public void onTouchEvent(AdUtils.Box<Object> data)
                {
                    try
                    {
                        if (board != null)
                        {
                            board.clear();
                            board = null;
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            };

            board.setTouchListener(new AdUtils.TouchListener()
            {
                @Override
                public void onTouchEvent(AdUtils.Box<Object> box)
                {
                    // Default name for the caption tests: the 독맥 branch below does not assign it,
                    // so this starting value becomes the close button's title for that page.
                    String pageName = "독맥";

                    try
                    {
                        // Payload index 0 is the page sprite that was touched, and its caption
                        // lines decide the meridian.
                        TreeSprite bt = (TreeSprite) getCallbackResult(box, 0);

                        // 이전 인체 모형을 지운다
                        if (modelButton != null)
                            modelButton.recycle();

                        // The previous model is recycled first so only one exists; the new one is
                        // nested under the touched page at modelOffsetY.
                        modelButton = new TreeSprite(R.drawable.model_girl, screenWidth, modelHeight);
                        // 자식글점 추가(비페지)

                        bt.addNestedChild(modelButton);

                        // 부모글점에서 자식글점의 상대적위치 관리
                        modelButton.moveTo(0, modelOffsetY);
                        modelButton.touchBinding = new AdUtils.TouchBinding();
                        modelButton.touchBinding.payload = new AdUtils.Box<>();
                        // The model carries itself in its own payload, and the close button below
                        // carries it the same way, so the close handler recycles it from data
                        // index 0.
                        modelButton.touchBinding.payload.add(modelButton);
                        modelButton.touchBinding.listener = new AdUtils.TouchListener()
                        {
                            @Override
                            public void onTouchEvent(AdUtils.Box<Object> data)
                            {
                            }
                        };

                        drawList.add(modelButton);
                        touchList.add(modelButton);

                        TreeSprite closeButton = new TreeSprite(R.drawable.btn_close, percentOf(screenWidth,
                                25), percentOf(screenHeight, 7));


                        modelButton.addNestedChild(closeButton);

                        // 닫기 단추는 인체 모형 바로 위에 둔다
                        closeButton.moveTo(modelButton.getX(), modelButton.getY() - closeButton.getHeight());
                        closeButton.touchBinding = new AdUtils.TouchBinding();
                        closeButton.touchBinding.payload = new AdUtils.Box<>();
                        closeButton.touchBinding.payload.add(modelButton);

                        closeButton.touchBinding.listener = new AdUtils.TouchListener()
                        {
                            @Override
                            public void onTouchEvent(AdUtils.Box<Object> data)
                            {
                                try
                                {

                                    TreeSprite b = (TreeSprite) data.getRaw(0);

                                    if (b != null)
                                        b.recycle();

                                    if (pointOverlay != null)
                                    {
                                        pointOverlay.release();
                                        pointOverlay = null;
                                    }

                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        };

                        drawList.add(closeButton);
                        touchList.add(closeButton);

                        // Captions are matched by substring in this fixed order: 임맥, 독맥 and 수소음
                        // are tested on the first caption line, the others by organ name on the
                        // second. Each matched branch takes the model back out of both lists, so
                        // the points appear only through pointOverlay.
                        if (AdUtils.containsSubstring(bt.textLines.get(0), "임맥"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);
                            MeridianGroup meridian = acupointIndex.findPage("임맥");
                            pageName = "임맥";
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "폐경"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);
                            pageName = "수태음폐경";
                            MeridianGroup meridian = acupointIndex.findPage("수태음폐경");
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }
                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "방광경"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);
                            pageName = "족태양방광경";
                            MeridianGroup meridian = acupointIndex.findPage("족태양방광경");
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }
                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "신경"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);

                            pageName = "족소음신경";
                            MeridianGroup meridian = acupointIndex.findPage("족소음신경");
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "대장경"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);
                            pageName = "수양명대장경";
                            MeridianGroup meridian = acupointIndex.findPage("수양명대장경");
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "소장경"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);
                            pageName = "수태양소장경";
                            MeridianGroup meridian = acupointIndex.findPage("수태양소장경");
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }
                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "담경"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);
                            pageName = "족소양담경";
                            MeridianGroup meridian = acupointIndex.findPage("족소양담경");
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }
                        else if (AdUtils.containsSubstring(bt.textLines.get(0), "독맥"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);

                            MeridianGroup meridian = acupointIndex.findPage("독맥");
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "위경"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);

                            pageName = "족양명위경";
                            MeridianGroup meridian = acupointIndex.findPage("족양명위경");
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "심포경"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);
                            pageName = "수궐음심포경";
                            MeridianGroup meridian = acupointIndex.findPage("수궐음심포경");
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "삼초경"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);
                            pageName = "수소양삼초경";
                            MeridianGroup meridian = acupointIndex.findPage("수소양삼초경");
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }


                        else if (AdUtils.containsSubstring(bt.textLines.get(0), "수소음"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);
                            pageName = "수소음심경";
                            MeridianGroup meridian = acupointIndex.findPage("수소음심경");
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "비경"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);
                            pageName = "족태음비경";
                            MeridianGroup meridian = acupointIndex.findPage("족태음비경");
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "간경"))
                        {
                            touchList.remove(modelButton);
                            drawList.remove(modelButton);
                            pageName = "족궐음간경";
                            MeridianGroup meridian = acupointIndex.findPage("족궐음간경");
                            if (meridian != null)
                                drawAcupoints(modelButton, closeButton, meridian.getPoints()); // 해당된 면의 모든 글점
                        }
                        else
                        {
                            // No caption matched: no title is written and the plain model stays in
                            // both lists, drawn and touchable.
                            pageName = null;
                        }

                        try
                        {
                            // Writes the full meridian name on the close button, centred, with its
                            // text y 10 percent of width below the button's visible top.
                            if (AdUtils.isNonEmpty(pageName))
                            {
                                closeButton.initTextPaint((6.0F), Color.BLACK);

                                closeButton.textLines = (new AdUtils.PageItem(pageName)); // 글자설정관리자
                                closeButton.centerText();
                                if (closeButton.layout != null)
                                    closeButton.textY = (closeButton.layout.getVisibleTop() + percentOf(screenWidth,
                                            10));
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        sortTouchListByOrder(); // 새 글점들이 추가되였으므로 많료

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // Page view at full width and 80 percent of height, nested under the meridian button.
            board.pageView = new TreeSprite(R.drawable.board_m12, screenWidth, percentOf(screenHeight, 80));

            meridianButton.addNestedChild(board.pageView);

            // Pages are shown from y = three layout units (324 on 1080 pixels), over full width
            // and 85 percent of height (1632).
            board.showPages(0, (layoutUnit * 3), screenWidth, percentOf(screenHeight, 85));

            // The board added sprites, so drawList is sorted by depth again before the next frame.
            sortDrawListByDepth();

        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }

	/**
	 * Re-enables a button when the countdown reaches zero; runOnUiThread keeps the view change on
	 * the UI thread no matter which thread calls notifyFinished.
	 */
	class DialogCloser 
	{
		AdUtils.ButtonHolder targetButton;
		public DialogCloser(AdUtils.ButtonHolder button) 
		{
			targetButton = button;
		}

		/**
		 * Does nothing when no button was given; errors on either thread are printed.
		 */
		public void notifyFinished() 
		{
			try 
			{
				if (targetButton != null) 
				{
					activity.runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							try 
							{
								if (targetButton != null) targetButton.setButtonEnabled(true);
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					});
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Seconds left in the countdown dialog; set when the dialog opens and lowered by the timer
	 * callback.
	 */
	int remainingSeconds;

	// Data file layout: int entry count, then for each entry an int-prefixed encoded name
	// followed by an int-prefixed encoded value. Returns the offset of the matching entry.
	int findEntryOffset(String dat, String name) throws Exception
	{
		// Returns -1 for a null file name, an empty name, a missing file or a count below 1, and
		// also when no entry matches.
		if (dat == null) return -1;
		if (AdUtils.isNullOrEmpty(name)) return -1;
		if (AdUtils.isMissingFile(appState.dataDir + dat)) return -1;
		String path = appState.dataDir + dat;
		int count = AdUtils.readFileInt(path, 0);
		if (count < 1) return -1;
		int offset = 4;
		for (int i = 0; i < count; i++)
		{
			// Walks one record; names are stored encoded and are decoded in place before
			// comparison. Example: at offset 4 a name length of 6 puts the name at 8 to 13 and the
			// value length at 14; a value length of 10 moves the next record to 14 + 4 + 10 = 28.
			int nameLength = AdUtils.readFileInt(path, offset);
			int nameStart = offset + 4;
			byte[] nameBytes = AdUtils.readFileRange(path, nameStart, nameLength);
			int valueLengthPos = nameStart + nameLength;
			AdUtils.decodeBytes(nameBytes);
			// The returned offset points at the record's name-length field, which the memo save
			// code relies on when it skips over the name.
			if (AdUtils.equalsNonNull(AdUtils.fromUtf8Bytes(nameBytes), name)) return offset;
			offset = valueLengthPos + 4 + AdUtils.readFileInt(path, valueLengthPos);
		}
		return -1;
	}

	/**
	 * Maps each of the 14 meridian names to the short code used in the meri_ memo file and wvad_
	 * file names; null or any other name gives null.
	 */
	String categoryCode(String meridian) throws Exception 
	{
		if (meridian == null) return null;
		if (AdUtils.equalsNonNull(meridian, "독맥")) return "dokmac";
		if (AdUtils.equalsNonNull(meridian, "임맥")) return "immac";
		if (AdUtils.equalsNonNull(meridian, "수궐음심포경")) return "skuspk";
		if (AdUtils.equalsNonNull(meridian, "수소양삼초경")) return "ssysck";
		if (AdUtils.equalsNonNull(meridian, "족궐음간경")) return "jkukk";
		if (AdUtils.equalsNonNull(meridian, "족소양담경")) return "jsydk";
		if (AdUtils.equalsNonNull(meridian, "수소음심경")) return "ssusk";
		if (AdUtils.equalsNonNull(meridian, "수태양소장경")) return "stysjk";
		if (AdUtils.equalsNonNull(meridian, "족태음비경")) return "jtubk";
		if (AdUtils.equalsNonNull(meridian, "족양명위경")) return "jymwk";
		if (AdUtils.equalsNonNull(meridian, "수태음폐경")) return "stupk";
		if (AdUtils.equalsNonNull(meridian, "수양명대장경")) return "symdjk";
		if (AdUtils.equalsNonNull(meridian, "족태양방광경")) return "jtybkk";
		if (AdUtils.equalsNonNull(meridian, "족소음신경")) return "jsusk";
		return null;
	}

	// Removes the named entry and lowers the entry count; returns a message string.
	String removeEntry(String dat, String name)
	{
		try
		{
			// Walks the records as findEntryOffset does. On a match, the bytes from the record
			// start up to the next record (both length fields, name and value) are cut out, and
			// the count at offset 0 is rewritten one lower. Example: count 3 with the match
			// running from 28 up to the next record at 56 removes 28 bytes and writes 2.
			if (dat == null || name == null) return "input parameter null";
			String path = appState.dataDir + dat;
			int count = AdUtils.readFileInt(path, 0);
			// Neither this text nor not found data starts with an underscore, so callers show both
			// as errors.
			if (count < 1) return "not exist data";
			int offset = 4;
			int index = 0;
			while (index < count)
			{
				int nameLength = AdUtils.readFileInt(path, offset);
				int nameStart = offset + 4;
				byte[] nameBytes = AdUtils.readFileRange(path, nameStart, nameLength);
				int valueLengthPos = nameStart + nameLength;
				AdUtils.decodeBytes(nameBytes);
				String entryName = AdUtils.fromUtf8Bytes(nameBytes);
				int next = valueLengthPos + 4 + AdUtils.readFileInt(path, valueLengthPos);
				if (AdUtils.equalsNonNull(entryName, name))
				{
					String error = AdUtils.deleteBytesFromFile(path, offset, next - offset);
					if (AdUtils.doesNotStartWithUnderscore(error)) return error;
					return AdUtils.writeIntAtPosition(count - 1, appState.dataDir, dat, 0);
				}
				index++;
				offset = next;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached when no record matches or after an exception was printed.
		return "not found data";
	}

	/**
	 * Returns the decoded memo stored under name in the given file, or null when an argument is
	 * null, the file has no records, nothing matches or reading fails. Name and value bytes are
	 * both decoded in place before UTF-8 conversion.
	 */
	String readEntryValue(String dat, String name)
	{
		if (dat == null) return null;
		if (name == null) return null;
		try
		{
			String path = appState.dataDir + dat;
			int count = AdUtils.readFileInt(path, 0);
			if (count < 1) return null;
			int offset = 4;
			for (int i = 0; i < count; i++)
			{
				int nameLength = AdUtils.readFileInt(path, offset);
				offset += 4;
				byte[] nameBytes = AdUtils.readFileRange(path, offset, nameLength);
				int valueLengthPos = offset + nameLength;
				AdUtils.decodeBytes(nameBytes);
				String entryName = AdUtils.fromUtf8Bytes(nameBytes);
				int valueLength = AdUtils.readFileInt(path, valueLengthPos);
				int valueStart = valueLengthPos + 4;
				if (AdUtils.equalsNonNull(entryName, name))
				{
					byte[] valueBytes = AdUtils.readFileRange(path, valueStart, valueLength);
					AdUtils.decodeBytes(valueBytes);
					return AdUtils.fromUtf8Bytes(valueBytes);
				}
				// Moves to the next record: a 10-byte value starting at 18 puts the next record at
				// 28.
				offset = valueStart + valueLength;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Looks up a point's memo by meridian name, reading meri_<code>.dat only when that file
	 * exists; empty arguments give null.
	 */
	String readMeridianEntry(String meridian, String name)
	{
		try
		{
			if (AdUtils.isNullOrEmpty(meridian)) return null;
			if (AdUtils.isNullOrEmpty(name)) return null;
			String dat = "meri_" + categoryCode(meridian) + ".dat";
			if (AdUtils.fileExists(appState.dataDir + dat))
			{
				return readEntryValue(dat, name);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Adds the green symptom button below the meridian button. A tap is ignored while the
	 * activity's menu is open; otherwise it asks showAdOrRetry for type 2, which leads to
	 * addSearchControls.
	 */
	void addSymptomButton() 
	{
		try 
		{
			symptomButton = new SpriteUtil.TreeSprite(R.drawable.btn_green, layoutUnit * 4, layoutUnit * 2);
			symptomButton.moveTo(meridianButton.getX(), meridianButton.layout.getVisibleBottom()+halfLayoutUnit);
			symptomButton.initTextPaint(7f, Color.WHITE);
			symptomButton.textLines = new AdUtils.PageItem("증상검색");
			symptomButton.centerText();
			titleSprite.addNestedChild(symptomButton);
			drawList.add(symptomButton);
			symptomButton.touchBinding = new AdUtils.TouchBinding();
			symptomButton.touchBinding.listener = new AdUtils.TouchListener() 
			{
				@Override
				public void onTouchEvent(AdUtils.Box<Object> cache) 
				{
					try 
					{
						if (!activity.isMenuOpen()) 
						{
							showAdOrRetry(2);
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			};
			touchList.add(symptomButton);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches the code carried through the ad and network steps: 1 opens point-name search and
	 * 2 symptom search. Any other value, including 0 for the board, does nothing here, because the
	 * board paths call setupBoard themselves.
	 */
	void handleDialogResult(int res) 
	{
		try 
		{
			if (res == 1) 
			{
				setupSearchInput();
			} 
			else if (res == 2) 
			{
				addSearchControls();
			}
		} 
		catch (Exception e) 
		{
			showError(e);
		}
	}

	/**
	 * Dismisses a panel and returns null so a caller can clear its reference in the same
	 * statement; dismiss errors are printed.
	 */
	AdPanel releaseDialog(AdPanel dlg) 
	{
		if (dlg != null) {
			try
			{
				dlg.dismiss();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Shown after the offline button was pressed more than twice. The continue button stays
	 * disabled while a one-second timer counts down, and then continues with resultCode in the
	 * same way as the other paths.
	 */
	void showCountdownDialog(int hitCount, int resultCode) 
	{
		try 
		{
			int seconds = hitCount;
			// Countdown length: 5 seconds for fewer than 5 presses, otherwise presses plus 5,
			// capped at 20; e.g. 3 gives 5, 7 gives 12 and 16 gives 20.
			remainingSeconds = (seconds < 5) ? 5 : (seconds + 5);
			if (remainingSeconds > 20) remainingSeconds = 20;
			final AdPanel dlg = new AdPanel(activity);
			final TextView timerText = viewFactory.createTextView(remainingSeconds + "초 후");
			TextView desc = viewFactory.createTextView("버튼이 활성화 됩니다.\n인터넷이 연결되어 있으면 지연 시간 없이 진행됩니다.");
			final AdUtils.ButtonHolder btn = new AdUtils.ButtonHolder(dlg, "계속 진행", activity);
			btn.setButtonEnabled(false);
			// Slot 1 of the button payload carries the code, and the handler reads slot 0 back as
			// the owning dialog.
			btn.touchTarget.payload.setAt(1, resultCode);
			btn.touchTarget.listener = new AdUtils.TouchListener() 
			{
				@Override
				public void onTouchEvent(AdUtils.Box<Object> cache) 
				{
					try 
					{
						AdPanel d = (AdPanel) getCallbackResult(cache, 0);
						// Code 0 builds the board directly; other codes go through
						// handleDialogResult.
						int res = (Integer) getCallbackResult(cache, 1);
						releaseDialog(d);
						if (res == 0) 
						{
							setupBoard();
						} 
						else 
						{
							handleDialogResult(res);
						}
					} 
					catch (Exception e) 
					{
						showError(e);
					}
				}
			};
			try 
			{
				// The earlier timer is released, so only this dialog's timer lowers the shared
				// remainingSeconds.
				if (countdownTimer != null) 
				{
					countdownTimer.release();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			countdownTimer = new AdUtils.RepeatingTimer();
			
			AdUtils.TouchBinding timerCallback = new AdUtils.TouchBinding();
			timerCallback.payload = new AdUtils.Box<Object>();
			// Timer payload: slot 0 is the countdown label and slot 1 the button to enable.
			timerCallback.payload.setAt(0, timerText);
			timerCallback.payload.setAt(1, btn);
			timerCallback.listener = new AdUtils.TouchListener() 
			{
				@Override
				public void onTouchEvent(AdUtils.Box<Object> cache) 
				{
					try {
						TextView t = (TextView) getCallbackResult(cache, 0);
						AdUtils.ButtonHolder b = (AdUtils.ButtonHolder) getCallbackResult(cache, 1);
						// Each tick shows the current value and then lowers it, so from 5 the
						// label reads 5, 4, 3, 2, 1, 0, and the button is enabled on the tick that
						// shows 0.
						t.setText(remainingSeconds + "초 후");
						if (remainingSeconds <= 0) 
						{
							countdownTimer.release();
							new DialogCloser(b).notifyFinished();
						} 
						else 
						{
							remainingSeconds--;
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			};
			countdownTimer.start(1000L, timerCallback);
			dlg.positiveCallback = new AdUtils.TouchBinding();
			// Cancelling the dialog stops and drops the timer, so it no longer updates a closed
			// dialog.
			dlg.positiveCallback.listener = new AdUtils.TouchListener() 
			{
				@Override
				public void onTouchEvent(AdUtils.Box<Object> cache) 
				{
					try 
					{
						if (countdownTimer != null) 
						{
							countdownTimer.release();
							countdownTimer = null;
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			};
			dlg.showViewDialog(true, 0, "광고 송출 실패", "( 취 소 )", null, null, new View[] { timerText, desc, btn.button });
		} 
		catch (Exception e) 
		{
			showError(e);
		}
	}

	/** 광고 레이어 */
	AdPanel adLayer;
	/** 광고 보였는지 플래그 */
	public boolean adShownFlag;
	
	/** 인터넷 연결 실패 대화창 띄우기
	 * @param type 다음 처리에 쓰일 코드 */
	void showNetworkRetryDialog(final int type) {
		AdUtils.ButtonHolder btn0;
		try {
			// Dialog with a message and two buttons; both holders are owned by the dialog and
			// carry type in payload slot 1.
			final AdPanel dialog = new AdPanel(activity);
			View[] buttons = new View[3];

			// 인터넷 연결을 할수없다는 메시지 표시
			buttons[0] = viewFactory.createTextView("인터넷이 연결되어 있지 않습니다");

			// 버튼0 - 다시 시도
			btn0 = new AdUtils.ButtonHolder(dialog, "인터넷 연결 후 다시 시도", this.activity);
			btn0.touchTarget.payload.setAt(1, type);
			btn0.touchTarget.listener = new AdUtils.TouchListener() {
				@Override
				public void onTouchEvent(AdUtils.Box<Object> data) {
					try {
						AdPanel dialog = (AdPanel) getCallbackResult(data, 0);
						// Retry goes on only when a connection is now present: type 0 goes back
						// through onMeridianButtonClick, other types through showAdOrRetry, so the
						// ad step runs again.
						int type = (Integer) getCallbackResult(data, 1);
						// 와이파이나 데이터망 연결상태를 처리한다
						if (AdUtils.isWifiOrDataConnected(appState.context)) {
							releaseDialog(dialog);
							if (type == 0) {
								onMeridianButtonClick();
							} else {
								showAdOrRetry(type);
							}
						} else {
							// 네트워크 미연결 알리기
							appState.showMessage("X: 인터넷이 연결되어 있지 않습니다");
						}
					} catch (Exception ex) {
						showError(ex);
					}
				}
			};
			buttons[1] = btn0.button;

			// 버튼1 - 연결할 수 없음
			AdUtils.ButtonHolder btn2 = new AdUtils.ButtonHolder(dialog, "인터넷을 연결할 수 없는 환경입니다", activity);
			btn2.touchTarget.payload.setAt(1, type);
			btn2.touchTarget.listener = new AdUtils.TouchListener() {
				@Override
				public void onTouchEvent(AdUtils.Box<Object> data) {
					try {
						AdPanel dialog = (AdPanel) getCallbackResult(data, 0);
						int type = (Integer) getCallbackResult(data, 1);
						releaseDialog(dialog);
						// 이 버튼을 누른 회수를 dsa.dat 에 기록한다
						try {
							// 이 회수를 넘으면 카운트다운 대화창을 띄운다
							final int maxConsequitiveAdCondition = 2;
							// dsa.dat holds one int press counter at offset 0. The first press
							// creates it with 1 and continues, the second raises it to 2 and
							// continues, and from the third press on the count is above 2, so the
							// countdown dialog replaces the direct continuation.
							if (AdUtils.fileExists(appState.dataDir + "dsa.dat")) {
								int pressCount = AdUtils.readFileInt(appState.dataDir + "dsa.dat", 0);
								pressCount++;
								AdUtils.writeIntAtPosition(pressCount, appState.dataDir, "dsa.dat", 0);
								if (pressCount > maxConsequitiveAdCondition) {
									showCountdownDialog(pressCount, type);
									return;
								}
							} else {
								AdUtils.writeIntAtPosition(1, appState.dataDir, "dsa.dat", 0);
							}
						} catch (Exception error) {
							error.printStackTrace();
						}

						// 경혈지도를 처음 그리는 경우
						if (type == 0) {
							// Below the threshold the requested mode opens at once, without an ad.
							setupBoard();
						} else {
							handleDialogResult(type);
						}
					} catch (Exception ex) {
						showError(ex);
					}
				}
			};
			buttons[2] = btn2.button;

			dialog.showViewDialog(true, 0, "광고 송출 실패", "( 닫 기 )", null, null, buttons);
		} catch (Exception ex) {
			showError(ex);
		}
	}

	/** 광고 보이거나 "인터넷 연결후 다시 시도" 창 띄우기
	 * @param type 다음 처리에 쓰일 코드
	 * @return 인터넷이 연결되어 있지 않으면 false, 아니면 true */
	boolean showAdOrRetry(final int type) {
		// Three paths. On first launch the flag is cleared and the mode opens at once. Right after
		// an ad, adShownFlag is cleared and the mode opens at once, so ads alternate with ad-free
		// lookups. Otherwise, with no network the retry dialog opens and false is returned; with a
		// network a notice panel appears, the interstitial follows two seconds later, and the mode
		// opens one second after that.
		try {
			// 첫 시작인 경우에는 광고를 보여주지 않는다
			if (firstRun) {
				firstRun = false;
				handleDialogResult(type);
			} else if (adShownFlag) {
				// 방금 광고를 보인 경우에는 광고 없이 넘어간다
				adShownFlag = false;
                handleDialogResult(type);
			} else {
				if (!AdUtils.isWifiOrDataConnected(appState.context)) {
					showNetworkRetryDialog(type);
					return false;
				}
				// A leftover notice panel is dismissed before a new one is made.
				if (adLayer != null)
					adLayer.dismiss();
				adLayer = new AdPanel(this.activity);

                View[] views = new View[1];
                TextView noticeText = new TextView(this.activity);
                noticeText.setText("잠시 후 전면 광고가 표시됩니다\n");
                views[0] = noticeText;

				adLayer.showViewDialog(false, 0, null, null, null, null, views);
				// The ad object is requested now, and again after the delay if it is still
				// missing.
				if (activity.adBanner == null) {
					activity.showAd();
				}

				AdUtils.DelayedDispatcher noticeDelay = new AdUtils.DelayedDispatcher();
				noticeDelay.callback = new AdUtils.ResultCallback() {
					@Override
					public void onResult(AdUtils.Box<Object> data) {
						try {
							// 와이파이나 데이터망 연결상태를 처리한다
							if (AdUtils.isWifiOrDataConnected(appState.context)) {
								// Inside this branch the connection was checked again after the
								// delay; if it dropped meanwhile, the retry dialog opens instead.
								if (activity.adBanner == null) {
									activity.showAd();
								}
								if (activity.adBanner != null) {
                                    // The flag is set before the interstitial shows, so the next
                                    // request skips the ad.
                                    adShownFlag = true;
									activity.adBanner.showInterstitial();
								}

								// 광고를 띄우고 다음 처리로 넘어가기
								AdUtils.DelayedDispatcher nextStepDelay = new AdUtils.DelayedDispatcher();
								nextStepDelay.callback = new AdUtils.ResultCallback() {
									@Override
									public void onResult(AdUtils.Box<Object> data) {
										try {
											handleDialogResult(type);
										} catch(Exception e) {
											showError(e);
										}
									}
								};
								nextStepDelay.run(1000L);
							} else {
								showNetworkRetryDialog(type);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The notice panel is dismissed after the delay on every path, including a
						// failed network check.
						if (adLayer != null) {
							adLayer.dismiss();
							adLayer = null;
						}
					}
				};
				noticeDelay.run(2000L);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// True is also returned after an exception, so only the early no-network path reports
		// false.
		return true;
	}

	/** 혈위 버튼에 대해 혈위아이콘의 위치를 계산한다.
     * @param acupoint  혈위데이터
     * @param model 인체 모형
     * @param spotWidth 혈위아이콘 너비
	 * @return 위치값 */
	int calcSpotPosition(AcupointEntry acupoint, TreeSprite model, int spotWidth) throws Exception {
		// Chooses the label's x from the meridian and the point number. Fixed cases return at
		// once; the others set one of four flags that map to the same x positions as regions 1 to
		// 4 of getRegionX. The meridians not listed, six of the fourteen, get 0.
		if (acupoint == null)
			return 0;
		if (model == null)
			return 0;

		// 위치번호 1
		boolean skin_Left = false;
		// 위치번호 2
		boolean skin_Right = false;
		// 위치번호 3
		boolean skin_ContainingCenter = false;
		// 위치번호 4
		boolean skin_BottomTryCenter = false;

		// Bladder meridian by number on a 1080-wide model: points 1 to 4 return 10, 5 and 6 go to
		// region 2 (378), 35 to 38 return 594, 39 to 60 go to region 3, 61 to 67 to region 1, and
		// the rest (7 to 34 and above 67) to the right edge.
		if (AdUtils.equalsNonNull(acupoint.category, "족태양방광경")) {
			if (acupoint.pointNo >= 1 && acupoint.pointNo <= 4) {
				return percentOf(model.getWidth(), 1);
			} else if (acupoint.pointNo == 5 || acupoint.pointNo == 6) {
				skin_Right = true;
			} else if (acupoint.pointNo >= 35 && acupoint.pointNo <= 38) {
				return percentOf(model.getWidth(), 55);
			} else if (acupoint.pointNo == 39 || acupoint.pointNo == 40 || (acupoint.pointNo >= 41 && acupoint.pointNo <= 60)) {
				skin_ContainingCenter = true;
			} else if (acupoint.pointNo >= 61 && acupoint.pointNo <= 67) {
				skin_Left = true;
			} else {
				return model.layout.getVisibleRight() - spotWidth - percentOf(this.screenWidth, 1);
			}
		} else if (AdUtils.equalsNonNull(acupoint.category, "수태음폐경")) {
			skin_Right = true;
		} else if (AdUtils.equalsNonNull(acupoint.category, "수양명대장경")) {
			if (AdUtils.equalsNonNull(acupoint.name, "거골")) {
				return model.layout.getVisibleRight() - spotWidth - percentOf(this.screenWidth, 1);
			} else if (AdUtils.equalsNonNull(acupoint.name, "견우")) {
				return model.layout.getVisibleRight() - spotWidth - percentOf(this.screenWidth, 1);
			} else{
				return model.getX() + percentOf(this.screenWidth, 1);
			}
		} else if (AdUtils.equalsNonNull(acupoint.category, "수태양소장경")) {
			skin_ContainingCenter = true;
		} else if (AdUtils.equalsNonNull(acupoint.category, "독맥")) {
			// Governor vessel: points up to 20 go to the right edge and later ones to the left.
			if (acupoint.pointNo <= 20) {
				return model.layout.getVisibleRight() - spotWidth - percentOf(this.screenWidth, 1);
			} else {
				return model.getX() + percentOf(this.screenWidth, 1);
			}
        } else if (AdUtils.equalsNonNull(acupoint.category, "족소양담경")) {
			if (acupoint.pointNo >= 21) {
				return model.getX() + percentOf(this.screenWidth, 1);
			} else {
				return model.layout.getVisibleRight() - spotWidth - percentOf(this.screenWidth, 1);
			}
		} else if (AdUtils.equalsNonNull(acupoint.category, "족양명위경")) {
			if (acupoint.pointNo >= 5 && acupoint.pointNo <= 7) {
				skin_ContainingCenter = true;
			} else if (acupoint.pointNo >= 31) {
                skin_Right = true;
			} else {
				skin_Left = true;
			}
		} else if (AdUtils.equalsNonNull(acupoint.category, "수소양삼초경")) {
			// Triple burner: 18 to 23 go to the centre region, 1 to 4 and 16 to 17 to 35 percent,
			// and the rest to the right edge.
			if (acupoint.pointNo >= 18 && acupoint.pointNo <= 23) {
				skin_ContainingCenter = true;
			} else if ((acupoint.pointNo >= 16 && acupoint.pointNo <= 17) || (acupoint.pointNo >= 1 && acupoint.pointNo <= 4)) {
				skin_Right = true;
			} else {
                skin_BottomTryCenter = true;
            }
		}

		if (skin_Left) {
			return model.getX() + percentOf(this.screenWidth, 1);
		} else if (skin_Right) {
			return percentOf(model.getWidth(), 35);
		} else if (skin_ContainingCenter) {
			return percentOf(model.getWidth(), 55);
		} else if (skin_BottomTryCenter) {
			return model.layout.getVisibleRight() - spotWidth - percentOf(this.screenWidth, 1);
		}

		return 0;
	}

    /**
     * 혈위 위치번호에 조응하는 X값 얻기(그림 X값)
     * @param model 인체 모형
     * @param region    위치번호
     * @param spotbounds 혈위아이콘 영역
     * @return X값
     */
    float getRegionX(TreeSprite model, int region, AdUtils.FloatBounds spotbounds) throws Exception {
        // Region 1 is the model's x plus 1 percent of screen width, 2 and 3 are 35 and 55 percent
        // of model width, 4 is the visible right edge minus the label width and 1 percent; any
        // other number returns 0.
        if (region == 1) {
            return model.getX() + percentOf(this.screenWidth, 1);
        } else if (region == 2) {
            return percentOf(model.getWidth(), 35);
        } else if (region == 3) {
            return percentOf(model.getWidth(), 55);
        } else if (region == 4) {
            return model.layout.getVisibleRight() - spotbounds.width - percentOf(this.screenWidth, 1);
        }
        return 0;
    }

    /**
     * 혈위의 위치번호 구하기
     * @param model 인체 모형
     * @param spotbounds 혈위아이콘 영역
     * @return 위치번호(1~4), 영역이 없으면 0
     */
    int findPointRegion(TreeSprite model, AdUtils.FloatBounds spotbounds) throws Exception {
        // Reverse of getRegionX: a label at x 0 counts as region 1; otherwise it is the first
        // region whose window, from that region's x to x plus the label width, contains the
        // label's x, and region 4 when none does. E.g. with a 140-wide label on a 1080 model, x
        // 400 lies in 378 to 518, so region 2.
        if (spotbounds == null)
            return 0;
        if (spotbounds.x == 0f)
            return 1;

        float itemWidth = spotbounds.width;
        float regionX = model.getX() + percentOf(this.screenWidth, 1);
        if (spotbounds.x >= regionX && spotbounds.x <= regionX + itemWidth) {
            return 1;
        }
        regionX = percentOf(model.getWidth(), 35);
        if (spotbounds.x >= regionX && spotbounds.x <= regionX + itemWidth) {
            return 2;
        }
        regionX = percentOf(model.getWidth(), 55);
        if (spotbounds.x >= regionX && spotbounds.x <= regionX + itemWidth) {
            return 3;
        }
        return 4;
    }

    /** 경혈 문자열을 경혈종류별 파일에 기록한다
     * @param acupoint 경혈데이터
     * @return 성공하면 null, 아니면 오류 메시지 */
	String appendSpotName(AcupointEntry acupoint) {
		// Appends the point name as a length-prefixed UTF-8 record to wvad_<code>.dat and raises
		// the count at offset 0, creating the file with count 1 when it is missing. Unlike the
		// meri_ files these bytes are not encoded. Returns null on success, or an error text after
		// undoing what was already written.
		int pos;
		try {
			if (acupoint == null) return "error: not found spot";

			String fileName = "wvad_" + categoryCode(acupoint.category) + ".dat";

			// 파일이 이미 생성되여있는지 검사한다
			if (AdUtils.fileExists(appState.dataDir + fileName)) {
				// 파일크기 얻기
				pos = (int) AdUtils.getFileLength(appState.dataDir + fileName);
				if (pos < 0) return "error: fail to get file size";

				// 파일 끝에 문자열 길이 쓰기
				byte[] nameBytes = AdUtils.toUtf8Bytes(acupoint.name);
				// For an existing 30-byte file and a 6-byte name: the length goes at 30, the name
				// at 34 to 39, and then the count is read, raised and written back.
				int nameLength = nameBytes.length;
				String result = AdUtils.writeIntAtPosition(nameLength, appState.dataDir, fileName, pos);
				if (AdUtils.doesNotStartWithUnderscore(result)) {
					return result;
				}
				pos += 4;

				// 문자열 바이트 쓰기
				result = AdUtils.writeBytesAt(nameBytes, appState.dataDir, fileName, pos);
				if (AdUtils.doesNotStartWithUnderscore(result)) {
					// 앞서 쓴 길이를 되돌리기
					AdUtils.deleteBytesFromFile(appState.dataDir + fileName, pos - 4, 4);
					return result;
				}

				// 항목 개수 갱신
				int cnt = AdUtils.readFileInt(appState.dataDir + fileName, 0);
				if (cnt < 0) cnt = 0;
				cnt++;
				result = AdUtils.writeIntAtPosition(cnt, appState.dataDir, fileName, 0);
				if (AdUtils.doesNotStartWithUnderscore(result)) {
					// The count update failed, so the whole record, 4 plus the name length, is cut
					// off again.
					AdUtils.deleteBytesFromFile(appState.dataDir + fileName, pos - 4, 4 + nameLength);
					return result;
				}
				return null;

			}

			// 새 파일: 항목 개수 1 쓰기
			String result = AdUtils.writeIntAtPosition(1, appState.dataDir, fileName, 0);
			if (AdUtils.doesNotStartWithUnderscore(result)) {
				return result;
			}

			// New-file layout: count 1 at 0, name length at 4, name bytes from 8; a failure at
			// either later step deletes the file.
			byte[] nameBytes = AdUtils.toUtf8Bytes(acupoint.name);
			// 문자열 길이 쓰기
			result = AdUtils.writeIntAtPosition(nameBytes.length, appState.dataDir, fileName, 4);
			if (AdUtils.doesNotStartWithUnderscore(result)) {
				AdUtils.deleteFile(appState.dataDir + fileName);
				return result;
			}

			// 문자열 바이트 쓰기
			result = AdUtils.writeBytesAt(nameBytes, appState.dataDir, fileName, 8);
			if (AdUtils.doesNotStartWithUnderscore(result)) {
				AdUtils.deleteFile(appState.dataDir + fileName);
				return result;
			}

			return null;

		} catch(Exception e) {
			e.printStackTrace();
			return "exception: " + e.getMessage();
		}
	}

    /** 매번 다른 색체 얻기
     * @param index 번호 */
    int colorForIndex(int index)
    {
        // Cycles through five set colours by index modulo 6 (red, violet, orange, blue,
        // orange-red); remainder 5 and negative indexes keep the purple default. E.g. index 7
        // gives the second colour.
        int color = Color.argb(255, 134, 1, 175);
        try {
            int r = index % 6;
            switch (r) {
                case 0:
                    color = Color.RED;
                    break;
                case 1:
                    color = Color.argb(255, 61, 1, 164);
                    break;
                case 2:
                    color = Color.argb(255, 251, 153, 2);
                    break;
                case 3:
                    color = Color.BLUE;
                    break;
                case 4:
                    color = Color.argb(255, 253, 83, 8);
                    break;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return color;
    }

	/** 두 영역이 겹치면 같은 경혈로 본다 */
	private boolean isSameSpot(AdUtils.FloatBounds source, AdUtils.FloatBounds cand) throws Exception {
		// Two labels count as the same spot when any corner of cand lies inside source, edges
		// included; null on either side never matches.
		if (source == null || cand == null)
			return false;

		return new HitRect(source).intersects(new HitRect(cand));
	}

	/** 경혈그림 목록 검색
	 * @param spots      경혈그림 목록
	 * @param searchItem 검색할 경혈  */
	boolean containsSpot(AdUtils.Box<AdUtils.FloatBounds> spots, AdUtils.FloatBounds searchItem) {
		// Linear scan of every placed label with a fresh cursor; true at the first overlap, false
		// for null inputs or after an error.
		if (spots == null) return false;
		if (searchItem == null) return false;
		try {
			AdUtils.Counter counter = new AdUtils.Counter();
			while (true) {
				AdUtils.FloatBounds itemInList = spots.next(counter);
				if (itemInList == null)
					break;
				if (isSameSpot(itemInList, searchItem))
					return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}


// Draws the symptom points over the body image, lays out their labels so they do not overlap,
// and opens the memo dialogs that read and write the per-meridian memo files.
    class AcupointEntry {
        /**
         * Position of the point on the body image, as percentages of the bitmap size.
         */
        PointCoord coord;
        public String description;
        public String alias;
        /**
         * Point number within its meridian, used by the number rules in calcSpotPosition.
         */
        int pointNo;
        public String name;
        public String category;
        public String detail;

        public AcupointEntry(String name) { this.name = name; }
        /**
         * Drops the strings and the coordinates so a recycled index holds no text.
         */
        public void clear() {
            detail = null;
            alias = null;
            name = null;
            category = null;
            coord = null;
        }
    }

    /**
     * Composes the result image. Starting from the model's bitmap it draws a named pin label for
     * each entry, moves labels so they do not overlap, links each label to its point with a
     * coloured line and dot, shows the bitmap in pointOverlay, and wraps it in a new ZoomableImage
     * whose taps open that point's details and memo dialogs. A null model, close button or entry
     * list does nothing.
     */
    void drawAcupoints(SpriteUtil.TreeSprite model, SpriteUtil.TreeSprite closeButton, AdUtils.Box<AcupointEntry> entries) { // 증상별 업데이트시 수혈 표시
        if (model == null) { return; }
        if (closeButton == null) { return; }
        if (entries == null) { return; }
        try {
            AdUtils.FloatOffset imageSize = new AdUtils.FloatOffset();
            //----------------------------------------------
            Bitmap baseBitmap = model.getBitmap();
            // Sizes come from the bitmap's pixels; point coordinates and label bounds are all in
            // this bitmap space, which ZoomableImage later scales to the display.
            imageSize.width = baseBitmap.getWidth();
            imageSize.height = baseBitmap.getHeight();
            //---- 모든 포인트 좌표 부집합 객체 ----//
            AdUtils.Box<AdUtils.FloatBounds> placedSpots = new AdUtils.Box<>();
            //---- 핀 아이콘 로드~ ----//
            Bitmap pinIcon = new AdUtils.BitmapLoader().loadScaledResource(R.drawable.btn_light_purple, percentOf(screenWidth, 13), percentOf(screenHeight, 2));
            AdUtils.Counter counter = new AdUtils.Counter();
            // The pin background loaded above is 13 percent of width by 2 percent of height (140
            // by 38 on 1080 by 1920), and textPadding is 1 percent of height, 19.2.
            float textPadding = percentOfFloat(screenHeight, 1);
            AdUtils.PaintHolder textPaint = new AdUtils.PaintHolder();
            textPaint.configure(screenWidth, 2.5f, Color.WHITE, true);
            Bitmap layered = null;
            float columnOffset = 0;
            int colorIndex = 0;
            //----------------------------------------------
            while (true) {
                AcupointEntry entry = entries.next(counter);
                if (entry == null) { break; }
                // Each entry gets its own copy of the pin so names are not drawn over one another;
                // drawing needs a mutable bitmap, so an immutable copy is swapped for a mutable
                // one.
                Bitmap pinIconCopy = AdUtils.copyBitmap(pinIcon);
                if (!pinIconCopy.isMutable()) {
                    Bitmap mutableIcon = AdUtils.copyToMutable(pinIconCopy);
                    pinIconCopy.recycle();
                    pinIconCopy = mutableIcon;
                }

                if (AdUtils.equalsNonNull(entry.category, "족태양방광경")) {
                    // Bladder labels add the alias after the name when there is one.
                    if (AdUtils.isNonEmpty(entry.alias)) {
                        AdUtils.drawText(pinIconCopy, entry.name + entry.alias, percentOfFloat(imageSize.width, 0.5f), textPaint.getTextSize(), textPaint);
                    } else {
                        AdUtils.drawText(pinIconCopy, entry.name, percentOfFloat(imageSize.width, 0.5f), textPaint.getTextSize(), textPaint);
                    }
                } else {
                    AdUtils.drawText(pinIconCopy, entry.name, percentOfFloat(imageSize.width, 0.5f), textPaint.getTextSize(), textPaint);
                }

                AdUtils.FloatBounds spot = new AdUtils.FloatBounds();
                spot.width = pinIconCopy.getWidth();
                spot.height = pinIconCopy.getHeight();
                // x comes from the meridian rules, and y from the running column offset below.
                spot.x = calcSpotPosition(entry, model, (int) spot.width);
                // Row pitch is label height plus 1 percent of width, e.g. 38 + 10.8 = 48.8.
                float spotSpacing = (spot.height + percentOfFloat(screenWidth, 1));
                //---- y 좌표 설정: 경락별로 겹치는 이름표를 아래로 내린다 ----//
                columnOffset += spotSpacing;
                // columnOffset has just grown by one row, so each label sits one row below the one
                // before. The named points below reset it to a fixed row to restart that
                // meridian's column at a set height; e.g. 비관 uses (38 + 19.2) × 12 = 686.4 on a
                // 1920-tall screen.
                if (AdUtils.equalsNonNull(entry.category, "독맥")) {
                    if (AdUtils.equalsNonNull(entry.name, "백회")) {
                        columnOffset = spot.height + textPadding;
                    }
                } else if (AdUtils.equalsNonNull(entry.category, "족태양방광경")) {
                    if (AdUtils.equalsNonNull(entry.name, "부분") || AdUtils.equalsNonNull(entry.name, "곡차") || AdUtils.equalsNonNull(entry.name, "승광")) {
                        columnOffset = spot.height + textPadding;
                    } else if (AdUtils.equalsNonNull(entry.name, "통천")) {
                        columnOffset = 0;
                    } else if (AdUtils.equalsNonNull(entry.name, "복삼")) {
                        columnOffset = spotSpacing * 21.0f;
                    }
                } else if (AdUtils.equalsNonNull(entry.category, "족소양담경")) {
                    if (AdUtils.containsSubstring(entry.name, "견정")) {
                        columnOffset = spotSpacing * 3.0f;
                    } else if (AdUtils.equalsNonNull(entry.name, "청회")) {
                        columnOffset = spotSpacing * 2.0f;
                    }
                } else if (AdUtils.equalsNonNull(entry.category, "족소음신경")) {
                    if (AdUtils.equalsNonNull(entry.name, "유부")) {
                        columnOffset = percentOfFloat(screenHeight, 1);
                    }
                } else if (AdUtils.equalsNonNull(entry.category, "족양명위경")) {
                    if (AdUtils.equalsNonNull(entry.name, "두유")) {
                        columnOffset = spotSpacing;
                    } else if (AdUtils.containsSubstring(entry.name, "거료")) {
                        columnOffset = spotSpacing * 4.0f;
                    } else if (AdUtils.equalsNonNull(entry.name, "비관")) {
                        columnOffset = spot.height + percentOfFloat(screenHeight, 1);
                        columnOffset *= 12f;
                    }
                } else if (AdUtils.equalsNonNull(entry.category, "수궐음심포경")) {
                    if (AdUtils.containsSubstring(entry.name, "천지")) {
                        columnOffset = spot.height + percentOfFloat(screenHeight, 1);
                        columnOffset *= 8.0f;
                    }
                } else if (AdUtils.equalsNonNull(entry.category, "수소양삼초경")) {
                    if (AdUtils.containsSubstring(entry.name, "예풍")) {
                        columnOffset = spotSpacing * 4.0f;
                    } else if (AdUtils.containsSubstring(entry.name, "양지")) {
                        columnOffset = spotSpacing * 7.0f;
                    }
                } else if (AdUtils.equalsNonNull(entry.category, "수소음심경")) {
                    if (AdUtils.containsSubstring(entry.name, "극천")) {
                        columnOffset = spotSpacing * 8.0f;
                    }
                } else if (AdUtils.equalsNonNull(entry.category, "수양명대장경")) {
                    if (AdUtils.equalsNonNull(entry.name, "영향")) {
                        columnOffset = spotSpacing * 1.0f;
                    }
                } else if (AdUtils.equalsNonNull(entry.category, "족궐음간경")) {
                    if (AdUtils.equalsNonNull(entry.name, "기문")) {
                        columnOffset = spotSpacing * 10f;
                    }
                } else if (AdUtils.equalsNonNull(entry.category, "수태음폐경")) {
                    if (AdUtils.equalsNonNull(entry.name, "중부")) {
                        columnOffset = spotSpacing * 5.0f;
                    }
                } else if (AdUtils.equalsNonNull(entry.category, "족태음비경")) {
                    if (AdUtils.equalsNonNull(entry.name, "주영")) {
                        columnOffset = spotSpacing * 7.0f;
                    }
                }
                spot.y = columnOffset;
                //---- y축 위치 판단 시작~ ----//
                if ((spot.y + model.getY()) > (model.layout.getVisibleBottom() - spot.height)) {
                    // A label that would pass the model's visible bottom goes back to the first
                    // row.
                    spot.y = spotSpacing;
                }

                //---- y축 덮힘 검사 시작~ ----//
                if (containsSpot(placedSpots, spot)) {
                    //---- 예비 구역 설정~ ----//
                    int reserveOrder = findPointRegion(model, spot);
                    // 영향 is treated as region 1, so its other choices are 2, 3 and 4 whatever its
                    // x.
                    if (AdUtils.equalsNonNull(entry.name, "영향")) {
                        reserveOrder = 1;
                    }
                    // On overlap the label first tries the other three regions in order at the
                    // same y, skipping any region at its current x, and stops at the first free
                    // one.
                    int[] reserveRegions = otherIndexes(reserveOrder);
                    if (reserveRegions != null) {
                        //---- 예비 구역 순서대로 몸의 일정 위치르 찾아본다~ ----//
                        float startX = spot.x;
                        boolean regionPlaced = false;
                        for (int region : reserveRegions) {
                            float regionX = getRegionX(model, region, spot);
                            if (spot.x == regionX) { continue; }         // 위치가 같으면 건너뛴다
                            spot.x = regionX;
                            if (containsSpot(placedSpots, spot)) { continue; }
                            regionPlaced = true;
                            break;
                        }
                        // No free region: go back to the original x and move down row by row until
                        // no placed label overlaps or the bottom is passed. The cursor restarts at
                        // 0 after each move, so every placed label is checked against the new y.
                        if (!regionPlaced) {
                            //---- 구역을 다 돌지 못하면 복잡도를 해소하기 위해 다른곳에 간다 ----//
                            AdUtils.Counter innerCounter = new AdUtils.Counter();
                            spot.x = startX;
                            spot.y = spotSpacing;
                            AdUtils.FloatBounds pt;
                            while (true) {
                                pt = placedSpots.next(innerCounter);
                                if (pt == null || ((spot.y + model.getY()) > (model.layout.getVisibleBottom() - spot.height))) {
                                    break;
                                }
                                if (isSameSpot(pt, spot)) {
                                    spot.y += spotSpacing;
                                    innerCounter.index = 0;
                                }
                            }
                            // pt is non-null only when the loop stopped at the bottom; then each
                            // other region is scanned from the top in the same way, and the first
                            // that fits before the bottom is kept. If none fits, the label keeps
                            // the last position tried and overlaps.
                            if (pt != null) {   // 바닥을 넘어서 멈춘 경우
                                //---- 그리고 예비구역에서 다음 지점을 찾는다~ ----//
                                mainLoop:
                                for (int region : reserveRegions) {
                                    float regionX = getRegionX(model, region, spot);
                                    if (spot.x == regionX) { continue; }
                                    spot.x = regionX;
                                    innerCounter.index = 0;
                                    spot.y = spotSpacing;
                                    while (true) {
                                        pt = placedSpots.next(innerCounter);
                                        if (pt == null || ((spot.y + model.getY()) > (model.layout.getVisibleBottom() - spot.height))) {
                                            break;
                                        }
                                        if (isSameSpot(pt, spot)) {
                                            spot.y += spotSpacing;
                                            innerCounter.index = 0;
                                        }
                                    }
                                    if (pt == null) {   // 바닥을 넘지 않고 자리를 찾았다
                                        break mainLoop;
                                    }
                                }
                            }
                        }
                    }
                }
                //---- 좌표 스팟 완료 ----//
                placedSpots.add(spot);
                // One bounds object per entry, in entry order, was just added, so a tap's region
                // index in ZoomableImage is also the entry's index.
                try {
                    // overlayAt returns the bitmap with the pin drawn, and its result replaces
                    // baseBitmap; an error skips this pin but its bounds stay registered.
                    baseBitmap = AdUtils.overlayAt(baseBitmap, pinIconCopy, spot.x, spot.y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (layered != null) {
                    layered.recycle();     // 메모리 누수~
                }
                //---- 지시선 생성 ----//
                float textCenterX = spot.x + (spot.width / 2.0f);
                // The leader line starts at the label's right edge when the point lies to the
                // right of the label's centre, otherwise at its left edge; e.g. coordinates 30 and
                // 40 on a 1000 by 1500 bitmap give the point 300, 600.
                if (entry.coord != null) {
                    float entryX = percentOfFloat(imageSize.width, entry.coord.x);
                    float entryY = percentOfFloat(imageSize.height, entry.coord.y);
                    AdUtils.PathPaint pathPaint = new AdUtils.PathPaint(Color.RED, 1);
                    // The colour changes per entry through colorForIndex, so neighbouring lines
                    // differ.
                    pathPaint.setColor(colorForIndex(colorIndex));
                    Canvas canvas = new Canvas(baseBitmap);
                    if (entryX > textCenterX) {
                        pathPaint.moveTo(spot.x + spot.width, spot.y + (spot.height / 2.0f));
                    } else {
                        pathPaint.moveTo(spot.x, spot.y + (spot.height / 2.0f));
                    }
                    pathPaint.lineTo(entryX, entryY);
                    // A small circle with a radius of 0.4 percent of bitmap width marks the point
                    // itself.
                    pathPaint.addCircle(entryX, entryY, percentOfFloat(imageSize.width, 0.4f), Path.Direction.CCW);
                    canvas.drawPath(pathPaint.getPath(), pathPaint.getPaint());
                    pathPaint.destroy();
                }
                layered = baseBitmap;
                colorIndex++;
            }
            //---- 다 끝낸후 캔버스에 마무리 밟는다 ----//
            if  (pointOverlay == null) {
                // The overlay is created once, below the close button's visible bottom; later
                // calls replace its bitmap and keep its position.
                pointOverlay = new AdUtils.ImageOverlay(appState.context, activity.mainLayout);
                pointOverlay.setBitmap(baseBitmap);
                pointOverlay.setPosition(0, closeButton.layout.getVisibleBottom());
            } else {
                pointOverlay.updateBitmap(baseBitmap);
            }
            //---- zoomableOverlay 생성 ----//
            //---- 이전의 zoomableOverlay를 클리어 시켜주어야 한다.~ ----//
            if (zoomableOverlay != null) {
                // A fresh ZoomableImage is built each time, so its tap regions are this call's
                // placedSpots.
                zoomableOverlay.releaseResources();
                zoomableOverlay = null;
            }
            if (zoomableOverlay == null) {
                zoomableOverlay = new ZoomableImage(pointOverlay.getImageView(), imageSize.width, imageSize.height, placedSpots);
                zoomableOverlay.selectionCallback = new AdUtils.TouchBinding();
                zoomableOverlay.selectionCallback.listener = new AdUtils.TouchListener() {
                    @Override
                    public void onTouchEvent(AdUtils.Box<Object> args) {
                        try {
                            //---------------------------------------
                            // 어느 혈자리가 클릭되었는지 찾는다.
                            //---------------------------------------
                            int orderIndex = (int) getCallbackResult(args, 0);
                            // Slot 0 is the index of the tapped label, which equals the entry's
                            // index in entries.
                            AcupointEntry entry = entries.getRaw(orderIndex);
                            if (entry == null) {
                                new AlertDialogHelper(activity).showTextDelayed("실패: 혈자리를 찾을 수 없습니다");
                            } else {
                                //---------------------------------------
                                // 설명글~
                                //---------------------------------------
                                AdPanel dialog = new AdPanel(activity);
                                View[] views = new View[1];
                                // Details text: meridian, alias, description and then the built-in
                                // detail, with the user's memo appended under a heading when one
                                // is stored.
                                String text = "";
                                if (entry.category != null) {          // 경락
                                    text += "[" + entry.category + "]\n\n";
                                }
                                if (entry.alias != null) {             // 별칭
                                    text += "# " + entry.alias + " #\n\n";
                                }
                                if (entry.description != null) {
                                    text += "\"" + entry.description + "\"\n\n";
                                }

                                //---- 파일이름 성립 ----//
                                String fname = "meri_" + categoryCode(entry.category) + ".dat";

                                //---- dat파일이 있는 경우에만 읽기 한다~ ----//
                                String fileValue = null;
                                // The memo file is read only when it exists; otherwise fileValue
                                // stays null and no memo is shown.
                                if (AdUtils.fileExists(appState.dataDir + fname)) {
                                    fileValue = readEntryValue(fname, entry.name);
                                }
                                boolean hasValue = false;
                                if (AdUtils.isNonEmpty(fileValue)) {
                                    if (entry.detail != null) {            // 설명 사용
                                        text += entry.detail;
                                    }
                                    text += "\n\n*사용자에 의해 추가된 내용:\n" + fileValue;
                                    hasValue = true;
                                } else {
                                    if (entry.detail != null) {            // 설명 사용
                                        text += entry.detail;
                                    }
                                }

                                views[0] = viewFactory.createTextView(text, false);
                                dialog.positiveCallback = new AdUtils.TouchBinding();
                                dialog.positiveCallback.payload = new AdUtils.Box<>();
                                // The memo flag and text reach the memo button's handler through
                                // the payload.
                                dialog.positiveCallback.payload.setAt(0, hasValue);
                                dialog.positiveCallback.payload.setAt(1, fileValue);
                                dialog.positiveCallback.listener = new AdUtils.TouchListener() {
                                    @Override
                                    public void onTouchEvent(AdUtils.Box<Object> args2) {
                                        try {
                                            //---------------------------------------
                                            // 뷰 출력~
                                            //---------------------------------------
                                            boolean hasContent = (boolean) getCallbackResult(args2, 0);
                                            String fileValue = (String) getCallbackResult(args2, 1);

                                            AdPanel dialog = new AdPanel(activity);
                                            View[] views = new View[2];

                                            // 설명
                                            views[0] = viewFactory.createTextView("* 혈자리 이름: " + entry.name + " *" + "\n" + "[ 내용을 추가하여 자신만의 지식 데이터를 만드세요 ]");
                                            // Memo editor: a title line and an edit box prefilled
                                            // with the current memo, with the cursor at its end.
                                            EditText editText = viewFactory.createEditText(" [ 메모 입력 ]");
                                            if (AdUtils.isNonEmpty(fileValue)) {
                                                AdUtils.setEditTextString(editText, fileValue);
                                                AdUtils.moveCursorToEnd(editText);
                                            }
                                            views[1] = editText;
                                            dialog.positiveCallback = new AdUtils.TouchBinding();
                                            dialog.positiveCallback.payload = new AdUtils.Box<>();
                                            dialog.positiveCallback.payload.setAt(0, editText);
                                            dialog.positiveCallback.listener = new AdUtils.TouchListener() {
                                                @Override
                                                public void onTouchEvent(AdUtils.Box<Object> args3) {
                                                    try {
                                                        //--- 텍스트 읽어와야한다. ----//
                                                        String text = AdUtils.getEditTextString((EditText) getCallbackResult(args3, 0));
                                                        // The text is read at save time; a confirmation
                                                        // dialog then shows it, and only its positive button
                                                        // writes the file.
                                                        AlertDialogHelper helper = new AlertDialogHelper(appState.context);
                                                        helper.positiveCallback = new DialogCallbacks();
                                                        helper.positiveCallback.payload = new AdUtils.Box<>();
                                                        helper.positiveCallback.payload.add(text);
                                                        helper.positiveCallback.payloadListener = new DialogCallbacks.PayloadListener() {
                                                            @Override
                                                            public void onEvent(AdUtils.Box<Object> args4) {
                                                                try {
                                                                    //---------------------------------------
                                                                    // 확인버턴이 눌렸을 때의 동작
                                                                    //---------------------------------------
                                                                    String text = (String) getCallbackResult(args4, 0);

                                                                    // 실제 내부저장 작업을 들어가야한다~
                                                                    String fname = "meri_" + categoryCode(entry.category) + ".dat";
                                                                    // Saving has three cases: the meridian file exists
                                                                    // without a record for this point, it exists with
                                                                    // one, or it does not exist yet.
                                                                    if (AdUtils.fileExists(appState.dataDir + fname)) {

                                                                        // No record yet: an encoded name record and an
                                                                        // encoded value record are appended at the end, then
                                                                        // the count rises. For a 40-byte file and a 6-byte
                                                                        // name: name length at 40, name 44 to 49, value
                                                                        // length at 50, value from 54.
                                                                        int index = findEntryOffset(fname, entry.name);
                                                                        if (index == -1) {        // 데이터 쓰기를 해야한다.
                                                                            //---------------------------------------
                                                                            // 파일을 읽어서 파일의 사이즈만큼 건너간다.
                                                                            //---------------------------------------
                                                                            int fileSize = (int) AdUtils.getFileLength(appState.dataDir + fname);
                                                                            byte[] bytes = AdUtils.toUtf8Bytes(entry.name);
                                                                            AdUtils.encodeBytes(bytes);
                                                                            String error = AdUtils.writeIntAtPosition(bytes.length, appState.dataDir, fname, fileSize);
                                                                            fileSize = fileSize + 4;
                                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                                new AlertDialogHelper(appState.context).showDelayedDialog("오류", error, "확인");
                                                                                return;
                                                                            }
                                                                            error = AdUtils.writeBytesAt(bytes, appState.dataDir, fname, fileSize);
                                                                            fileSize = fileSize + bytes.length;
                                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                                new AlertDialogHelper(appState.context).showDelayedDialog("오류", error, "확인");
                                                                                return;
                                                                            }

                                                                            //---------------------------------------
                                                                            // 메모추가
                                                                            //---------------------------------------
                                                                            bytes = AdUtils.toUtf8Bytes(text);
                                                                            AdUtils.encodeBytes(bytes);
                                                                            error = AdUtils.writeIntAtPosition(bytes.length, appState.dataDir, fname, fileSize);
                                                                            fileSize = fileSize + 4;
                                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                                new AlertDialogHelper(appState.context).showDelayedDialog("오류", error, "확인");
                                                                                return;
                                                                            }
                                                                            error = AdUtils.writeBytesAt(bytes, appState.dataDir, fname, fileSize);
                                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                                new AlertDialogHelper(appState.context).showDelayedDialog("오류", error, "확인");
                                                                                return;
                                                                            }

                                                                            //---------------------------------------
                                                                            // 모든 작업이 성공했으니 헤더를 증가시킨다
                                                                            //---------------------------------------
                                                                            int count = AdUtils.readFileInt(appState.dataDir + fname, 0);
                                                                            // The count rises only after both records were
                                                                            // written; a count below 1 is treated as 0 before
                                                                            // adding one.
                                                                            if (count < 1) {
                                                                                count = 0;
                                                                            }
                                                                            count = count + 1;
                                                                            error = AdUtils.writeIntAtPosition(count, appState.dataDir, fname, 0);
                                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                                new AlertDialogHelper(appState.context).showDelayedDialog("오류", error, "확인");
                                                                                return;
                                                                            }
                                                                            new AlertDialogHelper(appState.context).showTextDelayed("성공: 정상적으로 저장되었습니다");
                                                                        } else {
                                                                            //---------------------------------------
                                                                            // 해당 위치의 메모 데이터를 삭제한다.
                                                                            //---------------------------------------

                                                                            // 이름을 건너뛴다~
                                                                            int skipLength = AdUtils.readFileInt(appState.dataDir + fname, index);
                                                                            // index is the record's start, so skipping 4 bytes
                                                                            // plus the name length lands on the value's length
                                                                            // field.
                                                                            index = index + 4 + skipLength;

                                                                            // 스트림 길이를 가져온다.
                                                                            skipLength = AdUtils.readFileInt(appState.dataDir + fname, index);      // 예 4바이트
                                                                            // The value and its 4-byte length are cut out; a
                                                                            // 10-byte value removes 14 bytes starting at that
                                                                            // field.
                                                                            int deleteLength = skipLength + 4;                      // 길이를 본뜨는 4바이트가 있네~

                                                                            // 스트림을 뜯는다~
                                                                            String error = AdUtils.deleteBytesFromFile(appState.dataDir + fname, index, deleteLength);
                                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                                new AlertDialogHelper(appState.context).showDelayedDialog("오류", error, "확인");
                                                                                return;
                                                                            }
                                                                            byte[] tail = AdUtils.readFileRange(appState.dataDir + fname, index, 0);   // 뒤따르는 항목들: 덮어쓰지 않도록 보관했다가 새 메모 뒤에 다시 쓴다

                                                                            //---------------------------------------
                                                                            // 메모추가
                                                                            //---------------------------------------
                                                                            // 같은 키의 오프셋에 메모 데이터를 추가해준다.~
                                                                            byte[] bytes = AdUtils.toUtf8Bytes(text);
                                                                            AdUtils.encodeBytes(bytes);
                                                                            // The new value length and bytes go where the old
                                                                            // value was, and the saved tail is written after
                                                                            // them, so the record keeps its place and the count
                                                                            // is unchanged.
                                                                            String error2 = AdUtils.writeIntAtPosition(bytes.length, appState.dataDir, fname, index);
                                                                            index = index + 4;
                                                                            if (AdUtils.doesNotStartWithUnderscore(error2)) {
                                                                                new AlertDialogHelper(appState.context).showDelayedDialog("오류", error2, "확인");
                                                                                return;
                                                                            }
                                                                            error2 = AdUtils.writeBytesAt(bytes, appState.dataDir, fname, index);
                                                                            if (tail != null && !AdUtils.doesNotStartWithUnderscore(error2)) error2 = AdUtils.writeBytesAt(tail, appState.dataDir, fname, index + bytes.length);
                                                                            if (AdUtils.doesNotStartWithUnderscore(error2)) {
                                                                                new AlertDialogHelper(appState.context).showDelayedDialog("오류", error2, "확인");
                                                                                return;
                                                                            }
                                                                            new AlertDialogHelper(appState.context).showTextDelayed("성공: 정상적으로 저장되었습니다");
                                                                        }
                                                                        //---------------------------------------
                                                                        // 아예 새로 시작
                                                                        //---------------------------------------
                                                                    } else {
                                                                        // 집계데이터를 추가해준다.
                                                                        String error = AdUtils.writeIntAtPosition(1, appState.dataDir, fname, 0);
                                                                        if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                            new AlertDialogHelper(appState.context).showDelayedDialog("오류", error, "확인");
                                                                            return;
                                                                        }
                                                                        byte[] bytes = AdUtils.toUtf8Bytes(entry.name);
                                                                        AdUtils.encodeBytes(bytes);
                                                                        error = AdUtils.writeIntAtPosition(bytes.length, appState.dataDir, fname, 4);
                                                                        if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                            new AlertDialogHelper(appState.context).showDelayedDialog("오류", error, "확인");
                                                                            return;
                                                                        }

                                                                        error = AdUtils.writeBytesAt(bytes, appState.dataDir, fname, (4 + 4));

                                                                        //---------------------------------------
                                                                        // 이름을 넣고 얼마만큼 건너가야 하는지를 설정한다.
                                                                        //---------------------------------------
                                                                        int fileOffset = (4 + 4) + bytes.length;
                                                                        if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                            new AlertDialogHelper(appState.context).showDelayedDialog("오류", error, "확인");
                                                                            return;
                                                                        }

                                                                        //---------------------------------------
                                                                        // 메모추가
                                                                        //---------------------------------------
                                                                        bytes = AdUtils.toUtf8Bytes(text);
                                                                        AdUtils.encodeBytes(bytes);
                                                                        error = AdUtils.writeIntAtPosition(bytes.length, appState.dataDir, fname, fileOffset);
                                                                        fileOffset = fileOffset + 4;
                                                                        if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                            new AlertDialogHelper(appState.context).showDelayedDialog("오류", error, "확인");
                                                                            return;
                                                                        }
                                                                        error = AdUtils.writeBytesAt(bytes, appState.dataDir, fname, fileOffset);
                                                                        if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                            new AlertDialogHelper(appState.context).showDelayedDialog("오류", error, "확인");
                                                                            return;
                                                                        }
                                                                        new AlertDialogHelper(appState.context).showTextDelayed("성공: 정상적으로 저장되었습니다");
                                                                    }
                                                                } catch (Exception e) {
                                                                    showError(e);
                                                                }
                                                            }
                                                        };
                                                        helper.showDialog(true, 0, "최종 확인", "\"" + entry.name + "\"혈에 추가된 내용입니다:\n\n" +
                                                                        text + "\n\n--------\n내용이 맞으면 저장하십시오.",
                                                                "[ 저 장 ]", "[ 취 소 ]");
                                                    } catch (Exception e) {
                                                        reportError(e);
                                                    }
                                                }
                                            };
                                            dialog.showViewDialog(true, 0, "메모", "[ 저 장 ]", "[ 취 소 ]",
                                                    null, views);
                                        } catch (Exception e) {
                                            reportError(e);
                                        }
                                    }
                                };

                                // A reset button is offered only when a memo exists; after its own
                                // confirmation it removes this point's record.
                                if (hasValue) {
                                    dialog.neutralCallback = new AdUtils.TouchBinding();
                                    dialog.neutralCallback.listener = new AdUtils.TouchListener() {
                                        @Override
                                        public void onTouchEvent(AdUtils.Box<Object> args2) {
                                            try {
                                                //---------------------------------------
                                                // 메모 초기화를 하려면 ?
                                                //---------------------------------------
                                                AlertDialogHelper helper = new AlertDialogHelper(appState.context);
                                                helper.positiveCallback = new DialogCallbacks();
                                                helper.positiveCallback.voidListener = new DialogCallbacks.VoidListener() {
                                                    @Override
                                                    public void onEvent() {
                                                        try {
                                                            //---------------------------------------
                                                            // 초기화 확인이 눌렷을때
                                                            //---------------------------------------
                                                            String fname = "meri_" + categoryCode(entry.category) + ".dat";
                                                            // removeEntry deletes name and value and lowers the
                                                            // count; an underscore-prefixed result means it
                                                            // succeeded.
                                                            String error = removeEntry(fname, entry.name);            // 해당 혈자리의 모든 데이터를 날리고
                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                new AlertDialogHelper(appState.context).showDelayedDialog("오류", error, "확인");
                                                            } else {
                                                                new AlertDialogHelper(appState.context).showTextDelayed("성공: 정상적으로 초기화 하였습니다");
                                                            }
                                                        } catch (Exception e) {
                                                            reportError(e);
                                                        }
                                                    }
                                                };
                                                helper.showDialog(true, 0, "\"" + entry.name + "\"혈 메모 초기화", "지금까지 사용자가 메모한 내용을 모두 삭제하고 원래 처음 앱에 저장되어있던 초기 데이터로 복구시킵니다.\n이는 현재 선택된 \"" + entry.name + "\"혈에만 적용됩니다.\n여기서 결정되면 되돌릴수 없으니 신중하게 선택해주세요.",
                                                        "[지금 초기화]", "[ 취 소 ]");
                                            } catch (Exception e) {
                                                reportError(e);
                                            }
                                        }
                                    };
                                    dialog.showViewDialog(false, 0, entry.name, "[ 메 모 ]", "[ 닫 기 ]",
                                            "[메모 초기화]", views);
                                } else {
                                    dialog.showViewDialog(false, 0, entry.name, "[ 메 모 ]", "[ 닫 기 ]", null, views);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Recycles every entry of the cursor, then clears it
    void drainAndClose(AdUtils.Box<PointResult> results) {
        // Null is ignored; afterwards the box is empty but still usable.
        if (results == null) return;
        try {
            AdUtils.Counter i = new AdUtils.Counter();
            PointResult v;
            while ((v = results.next(i)) != null) v.recycle();
            results.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees what the view owns in a fixed order: pending PointResult sprites, the point index, the
     * board, the ad notice panel, the eraser, the title tree, and then both lists. With the lists
     * null, onTouchEvent and drawSprites skip their loops.
     */
    void releaseResources() {
        try {
            viewFactory = null;    // Clear this first

            if (pointResults != null) {
                AdUtils.Counter i = new AdUtils.Counter();
                PointResult v;
                while ((v = pointResults.next(i)) != null) v.recycle();
                pointResults.clear();
                pointResults = null;
            }

            if (acupointIndex != null) {
                acupointIndex.recycle();
                acupointIndex = null;
            }

            if (board != null) {
                board.clear();
                board = null;
            }

            if (adLayer != null) {
                adLayer.dismiss();
                adLayer = null;
            }

            removeBroomstick();

            if (titleSprite != null) {
                titleSprite.recycle();
                titleSprite = null;
            }

            // Clear collections
            if (drawList != null) {
                drawList.clear();
                drawList = null;
            }
            if (touchList != null) {
                touchList.clear();
                touchList = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

				
	/**
	 * Only ACTION_DOWN is handled: touchList is walked in order and the first sprite whose area
	 * contains the point dispatches its binding and ends the search; a hit sprite without a
	 * binding still ends it. True is returned for every event, so the view keeps receiving the
	 * gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		
		try{
			int x =(int)motionEvent.getX();
			int y =(int)motionEvent.getY();
			
			if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
				// Same lock as the render loop and the sorts, so the list is not rebuilt while it
				// is being walked.
				synchronized (holder) {	
	
					try{
						
						if(touchList!=null){
							TreeSprite sprite;	
							// The shared cursor is reset before each walk.
							touchCursor.index=0;
							while(true){
								
								sprite=touchList.next(touchCursor);
								if(sprite==null){
									break;
								}
								if(sprite.hitTest(x, y)){
										if(sprite.touchBinding!=null){
											sprite.touchBinding.dispatchTouch();
											
										}
								return true;
								}
							}
						}
						
					}catch(Exception ex){
						ex.printStackTrace();
					}
	
			}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return true;
	}

	
	
	//rebuilds drawList ordered by each sprite's layer
	public void sortDrawListByDepth(){
		try{
			synchronized (holder) {  // drawSprites가 같은 잠금 안에서 목록을 돈다
				// Rebuilds in bucket passes: find the largest depth, then copy sprites from a
				// snapshot once per depth from 0 upwards, keeping their relative order within a
				// depth. Depths 2, 0, 1, 0 become 0, 0, 1, 2; a sprite with a negative depth
				// matches no pass and is left out.
				Box<TreeSprite> snapshot=drawList.copy();
				if(snapshot==null){
					return;
				}
	
				TreeSprite sprite;
				int maxLayer=0;
	
			
				Counter scanCursor=new Counter();
				while(true){
				
				
					sprite=drawList.next(scanCursor);
					if(sprite==null){
						break;
					}
				
					if(maxLayer<sprite.depth){
						maxLayer=sprite.depth;
					}
				}
			
				drawList.clear();
				Counter copyCursor;
				for(int i=0;i<maxLayer+1;i++){
	
					copyCursor=new Counter();
					while(true){
					
						sprite=snapshot.next(copyCursor);
					
						if(sprite==null){
							break;
						}
						if(sprite.depth==i){
							drawList.add(sprite);		
						}
					}
				}
			
				snapshot.clear();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	//rebuilds touchList ordered by each sprite's bubble layer
	public void sortTouchListByOrder(){
		// Same rebuild as sortDrawListByDepth but keyed on touchOrder, so lower values are
		// hit-tested first; orders 3, 0, 3 become 0, 3, 3, with the two 3s in their old order.
		try{
			synchronized (holder) {  // drawSprites가 같은 잠금 안에서 목록을 돈다
		
				Box<TreeSprite> snapshot;
	
				TreeSprite sprite;
				int maxLayer=0;
			
			
				Counter scanCursor=new Counter();
				while(true){
					sprite=touchList.next(scanCursor);
					if(sprite==null){
						break;
					}
					if(maxLayer<sprite.touchOrder){
						maxLayer=sprite.touchOrder;
						
					}
				}
			
				snapshot=touchList.copy();
				if(snapshot==null){
					return;
				}
		
				//create layers
				touchList.clear();
			
			
				int i;
			
			
			
				Counter copyCursor;
				for(i=0;i<maxLayer+1;i++){
				
					copyCursor=new Counter();
					while(true){
					
						sprite=snapshot.next(copyCursor);
					
						if(sprite==null){
							break;
						}
						if(sprite.touchOrder==i){
							touchList.add(sprite);
						
						}
					}
				}
			
				snapshot.clear();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// Starts the thread made by initData. After surfaceDestroyed the field is null, so from
		// then on a new thread comes only from startRenderThread.
		try{
			if (renderThread != null) {
				renderThread.start();
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the loop and waits for the thread to end before the surface goes away, retrying
		// the join when interrupted; afterwards the field is null.
		boolean retry = true;
		if (renderThread != null) {
			running = false;
			while (retry) {
				try {
					renderThread.join();
					retry = false;
				}
				catch (InterruptedException e) {}
				catch (Exception e) {}
			}
			renderThread = null;
		}
	}

	
	/**
	 * Integer percentage, multiplied first and truncated: 1080 × 10 / 100 = 108 and 1079 × 10 /
	 * 100 = 107.
	 */
	public int percentOf(int value,int percent){
		return value*percent/100;
	}
	
	/**
	 * Clears running and waits once for the thread; if the join is interrupted, the exception is
	 * printed and the field is still nulled.
	 */
	public void stopRenderThread(){
		if(renderThread==null){
			return;
		}
		running = false;
		try {
			renderThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		renderThread=null;
		
	}
	
	/**
	 * Sets running and creates a thread only when none exists; it starts at once when the surface
	 * is valid, and otherwise surfaceCreated starts it later.
	 */
	public void startRenderThread(){
		try{
			running=true;
			if(renderThread==null){
				renderThread=new RenderThread(holder);
				if(holder.getSurface().isValid()){
					renderThread.start();
				}
				
			}
		}catch(Exception ex){ex.printStackTrace();}
		
	}
	
	
	/**
	 * Float percentage without truncation, e.g. 1920 × 2.5 / 100 = 48.
	 */
	public float percentOfFloat(float value,float percent){
		return value*percent/100f;
	}
	
	
	//returns the three indexes in 1..4 other than the given one
	int[] otherIndexes(int index) throws Exception{

		// Outside 1 to 4 gives null, which makes drawAcupoints skip its other-region search; e.g.
		// 3 gives 1, 2, 4.
		if(index<1||index>4){
			return null;
		}
		
		int[] result=new int[3];
		
		if(index==1){
			result[0]=2;
			result[1]=3;
			result[2]=4;
		}else if(index==2){
			result[0]=1;
			result[1]=3;
			result[2]=4;	
		}else if(index==3){
			result[0]=1;
			result[1]=2;
			result[2]=4;	
		}else if(index==4){
			result[0]=1;
			result[1]=2;
			result[2]=3;	
		}
		
		return result;
		
	}
	
	/**
	 * Fixed notice shown above the backup button.
	 */
	String getBackupNotice(){
		return "\ud3f0 \uad50\uccb4 \uc2dc \uadf8\ub3d9\uc548 \uc791\uc131\ud55c \ud608\uc790\ub9ac \uba54\ubaa8 \ub370\uc774\ud130\ub97c \ubc31\uc5c5\ud558\uc5ec \uc0c8\ub85c\uc6b4 \ud3f0\uc73c\ub85c \uc62e\uae38 \uc218 \uc788\uc2b5\ub2c8\ub2e4.\n\ud3f0 \uad50\uccb4 \uc804\uc5d0 \uc774\uacf3\uc5d0\uc11c \uba3c\uc800 \uba54\ubaa8 \ub370\uc774\ud130\ub97c \ubc31\uc5c5\ud574\uc57c \ud569\ub2c8\ub2e4.";
	}
	
	/**
	 * Fixed text of the contact dialog.
	 */
	String getContactText(){
		return "\ubb38\uc758\uc0ac\ud56d \ubc0f \uc624\ub958 \uc81c\ubcf4 \u2193\n\uc774\uba54\uc77c:\nhelp@support.example";
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	
	
	/**
	 * Creates dialog views bound to the activity; empty or null text and hints are left unset.
	 */
	class ViewFactory{
		
		public TextView createTextView(String text)throws Exception{
			TextView f=new TextView(activity);

			if(AdUtils.isNonEmpty(text)){
				f.setText(text);			
			}

			return f;
		}
		
		
		/**
		 * Variant that can make the text selectable; drawAcupoints passes false.
		 */
		public TextView createTextView(String text,boolean selectable)throws Exception{
			TextView f=new TextView(activity);

			if(AdUtils.isNonEmpty(text)){
				f.setText(text);			
			}

			if(selectable){
				f.setTextIsSelectable(true);
			}
			
			return f;
		}
		
		
		
		public ImageView createImageView(int resource)throws Exception{
			ImageView i=new ImageView(activity);
			i.setImageResource(resource);
			return i;
		}
		
		public ImageView createImageView(Bitmap bitmap)throws Exception{
			ImageView i=new ImageView(activity);
			i.setImageBitmap(bitmap);
			return i;
		}
		
		
		
		
		public EditText createEditText(String hint)throws Exception{
			EditText f=new EditText(activity);

			if(AdUtils.isNonEmpty(hint)){
				f.setHint(hint);			
			}

			return f;
		}
		
		
		/**
		 * singleLine true limits the box to one line of text.
		 */
		public EditText createEditText(String hint,boolean singleLine)throws Exception{
			EditText f=new EditText(activity);
			

			if(singleLine){
				f.setSingleLine();
			}
			if(AdUtils.isNonEmpty(hint)){
				f.setHint(hint);			
			}

			return f;
		}	

		public EditText createEditText(String hint,boolean numeric,boolean singleLine)throws Exception{
			EditText e=new EditText(activity);
			

			if(singleLine){
				e.setSingleLine();
			}
			
			if(AdUtils.isNonEmpty(hint)){
				e.setHint(hint);			
			}
			if(numeric){
				//signed decimal number input
				e.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
			return e;
		}
		
		
		public CheckBox createCheckBox(String text)throws Exception{
			CheckBox c=new CheckBox(activity);

			if(AdUtils.isNonEmpty(text)){
				c.setText(text);			
			}

			return c;
		}
		
	}
	
	
	/**
	 * Adds pinch zoom to an image view and turns single taps into a selection: it tracks the
	 * displayed rectangle and scale, maps each region from bitmap space to the screen, and
	 * dispatches selectionCallback with the index of the region hit.
	 */
	class ZoomableImage{
		
		public TouchBinding selectionCallback;
		
		/**
		 * Label bounds in bitmap pixels, one per entry; this is the same box as the placedSpots of
		 * the drawAcupoints call that made the object.
		 */
		public Box<FloatBounds> imageRegions;
		
		private PhotoViewAttacher attacher=null;

		public ZoomableImage(final ImageView imageView,float imageWidth,float imageHeight,final Box<FloatBounds> regions){
			// A null view leaves the object without an attacher or display state.
			if(imageView==null){
				return;
			}
			
			try{				
				
				imageRegions=regions;
				
				displayState=new ShapeParams();
				// Original bitmap size, the divisor for the scale.
				displayState.originalWidth =imageWidth;
				displayState.originalHeight =imageHeight;
				
			
				attacher = new PhotoViewAttacher (imageView,true);
				
				attacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
		
					@Override
					public void onMatrixChanged(RectF rect) {
						
						if (rect != null){
							try{
								
								// Called on every zoom or pan with the displayed rectangle; a
								// 1000-wide bitmap shown 2000 wide gives scaleX 2.
								displayState.displayLeft =rect.left;
								displayState.displayTop =rect.top;
								displayState.displayRight =rect.right;
								displayState.displayBottom =rect.bottom;
								displayState.displayWidth =rect.width();
								displayState.displayHeight =rect.height();
								
								//current scale relative to the original size
								displayState.scaleX =displayState.displayWidth /displayState.originalWidth;
								displayState.scaleY =displayState.displayHeight  /displayState.originalHeight;
								
							}catch(Exception ex){
								ex.printStackTrace();
							}							
						}
					}			
				});
				
				attacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
						// Each region is mapped with the current scale plus the negative part of
						// the display offset; e.g. region x 100 at scale 2 with displayLeft -50
						// gives 150. The first region that contains the tap wins.
						try{
							float x =motionEvent.getX();
							float y =motionEvent.getY();
							FloatBounds r;
							if(motionEvent.getAction()==MotionEvent.ACTION_DOWN||motionEvent.getAction()==MotionEvent.ACTION_UP){

								boolean touchDown=motionEvent.getAction()==MotionEvent.ACTION_DOWN;
								
								
								if(regions!=null){
									Counter cursor=new Counter();
									while(true){

										r=regions.next(cursor);

										if(r==null){
											// No region was hit; false leaves the tap to the
											// attacher's default handling.
											return false;
										}

										//region bounds scaled and shifted to the current display matrix
										float scaledLeft =r.x*displayState.scaleX ;
										float scaledTop =r.y*displayState.scaleY ;
										float scaledWidth =r.width*displayState.scaleX ;
										float scaledHeight =r.height*displayState.scaleY ;
										
										if(displayState.displayLeft <0){
											scaledLeft +=displayState.displayLeft;
										}
										if(displayState.displayTop <0){
											scaledTop +=displayState.displayTop;
										}
										
										if(x>=scaledLeft&&x<=scaledLeft+scaledWidth){
											if(y>=scaledTop&&y<=scaledTop+scaledHeight){
												
												if(selectionCallback!=null){
													Box<Object> previousData=null;
													if(selectionCallback.payload!=null){
														previousData=selectionCallback.payload;
													}
													
													//hit region index first, then the previous data
													selectionCallback.payload=new Box<Object>();
													
													// cursor.index minus one is the slot of the region
													// that next just returned, and drawAcupoints'
													// handler uses it as the entry index; the old
													// payload box is nested at slot 1 instead of merged.
													selectionCallback.payload.add(cursor.index-1);
													
													
													if(previousData!=null){
														selectionCallback.payload.add(previousData);
													}
													
													
													
													selectionCallback.dispatchTouch();
												}
												return false;
											}
										}
									}
								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
						return false;
					}

					
					@Override
					public boolean onDoubleTap(MotionEvent motionEvent) {
						return false;
					}

					
					@Override
					public boolean onDoubleTapEvent(MotionEvent motionEvent) {
						return false;
					}
				});
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}

		private ShapeParams displayState;
		/**
		 * Detaches the zoom handling and empties the regions box, which is the placedSpots box of
		 * the drawAcupoints call that created this object.
		 */
		public void releaseResources(){

			try{
				if(attacher!=null){
					attacher.cleanup();
					attacher=null;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			try{
				displayState=null;
				
				
				if(selectionCallback!=null){
					selectionCallback.clear();
					selectionCallback=null;
				}
				
				
				if(imageRegions!=null){
					imageRegions.clear();
					imageRegions=null;
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	

    class HitRect {
        /**
         * Edges of a label's bounds: right and bottom are x plus width and y plus height.
         */
        float left;
        float top;
        float right;
        float bottom;

        public HitRect() {
        }

        public HitRect(AdUtils.FloatBounds bounds) {
            if (bounds != null) {
                try {
                    left = bounds.x;
                    top = bounds.y;
                    right = bounds.x + bounds.width;
                    bottom = bounds.y + bounds.height;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Inclusive on every edge, so labels that only touch count as overlapping.
         */
        public boolean containsPoint(float xpos, float ypos) {
            return xpos >= left && xpos <= right && ypos >= top && ypos <= bottom;
        }

        // True when any corner of the given rectangle lies inside this one.
        public boolean intersects(HitRect rect) {
            // E.g. this rectangle at 0,0 to 100,40 and a rectangle whose top-left is 50,20 match
            // on the first corner tested.
            if (rect != null) {
                try {
                    float y = rect.top;

                    float x = rect.left;
                    if (containsPoint(x, y)) {
                        return true;
                    }

                    x = rect.left;
                    y = rect.bottom;
                    if (containsPoint(x, y)) {
                        return true;
                    }

                    x = rect.right;
                    y = rect.top;

                    if (containsPoint(x, y)) {
                        return true;
                    }

                    x = rect.right;
                    y = rect.bottom;

                    return containsPoint(x, y);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }
    class MeridianGroup {
        /**
         * Points of one meridian in table order.
         */
        private AdUtils.Box<AcupointEntry> points;
        public String name;

        public MeridianGroup(String groupName) {
            try {
                name = groupName;
                points = new AdUtils.Box<AcupointEntry>();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public AdUtils.Box<AcupointEntry> getPoints() {
            return points;
        }

        /**
         * Clears each entry's text and empties the box; the group cannot be used afterwards
         * because points is null.
         */
        public void recycle() {
            try {
                name = null;

                if (points != null) {
                    AdUtils.Counter idx = new AdUtils.Counter();
                    while (true) {
                        AcupointEntry entry = points.next(idx);
                        if (entry == null) {
                            break;
                        }

                        entry.clear();
                    }
                    points.clear();
                    points = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Copies the group name into the entry's category before storing it; null is ignored.
         */
        public void addPoint(AcupointEntry pointEntry) {
            if (pointEntry == null) {
                return;
            }

            try {
                pointEntry.category = name;
                points.add(pointEntry);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    class MeridianIndex {

        /**
         * Meridian groups in the order their first line appears in the table.
         */
        public AdUtils.Box<MeridianGroup> pages;

        public MeridianIndex() {
            try {
                pages = new AdUtils.Box<MeridianGroup>();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Recycles each group and then drops the box.
         */
        public void recycle() {
            try {
                if (pages != null) {
                    AdUtils.Counter idx = new AdUtils.Counter();
                    while (true) {
                        MeridianGroup gp = pages.next(idx);
                        if (gp == null) {
                            break;
                        }
                        gp.recycle();

                    }
                    pages.clear();
                    pages = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public void addPage(MeridianGroup newPage) {
            try {
                if (pages != null) {
                    pages.add(newPage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * First group with exactly this name, or null.
         */
        public MeridianGroup findPage(String groupName) {
            if (groupName == null) {
                return null;
            }

            try {
                AdUtils.Counter idx = new AdUtils.Counter();
                while (true) {
                    MeridianGroup curr = pages.next(idx);
                    if (curr == null) {
                        break;
                    }

                    if (AdUtils.equalsNonNull(curr.name, groupName)) {
                        return curr;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Scans every point of every group and collects those whose chosen text contains the
         * query: plain mode uses the built-in detail, memo mode only the stored memo, combined
         * mode the detail, a space and the memo. Returns null for an empty query or no match. In
         * the memo modes each point reads its meridian file again, so one search reads a file once
         * per point of that meridian.
         */
        public AdUtils.Box<AcupointEntry> findPointsByText(String query, final boolean memoOnly, final boolean dbAndMemo) {

            AdUtils.Box<AcupointEntry> result = null;

            try {
                if (AdUtils.isNullOrEmpty(query)) {
                    return null;
                }

                if (pages == null) {
                    return null;
                }

                AdUtils.Counter idx = new AdUtils.Counter();
                while (true) {
                    MeridianGroup gp = pages.next(idx);
                    if (gp == null) {
                        break;
                    }

                    AdUtils.Box<AcupointEntry> points = gp.getPoints();

                    AdUtils.Counter pidx = new AdUtils.Counter();

                    while (true) {
                        AcupointEntry entry = points.next(pidx);
                        if (entry == null) {
                            break;
                        }

                        String target = null;
                        if (memoOnly) {
                            target = readMeridianEntry(gp.name, entry.name);
                        } else if (dbAndMemo) {
                            String value = readMeridianEntry(gp.name, entry.name);
                            if (AdUtils.isNonEmpty(value)) {
                                target = entry.detail + " " + value;
                            } else {
                                target = entry.detail;
                            }

                        } else {
                            target = entry.detail;
                        }

                        if (AdUtils.containsSubstring(target, query)) {
                            if (result == null) {
                                result = new AdUtils.Box<AcupointEntry>();
                            }

                            result.add(entry);
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Collects points whose name contains the query, in table order; a one-character query
         * returns every name containing that character. Returns null for an empty query or no
         * match.
         */
        public AdUtils.Box<AcupointEntry> findPointsByName(String query) {
            AdUtils.Box<AcupointEntry> result = null;

            try {
                if (AdUtils.isNullOrEmpty(query)) {
                    return null;
                }

                if (pages == null) {
                    return null;
                }

                AdUtils.Counter idx = new AdUtils.Counter();
                while (true) {
                    MeridianGroup group = pages.next(idx);
                    if (group == null) {
                        break;
                    }

                    AdUtils.Box<AcupointEntry> points = group.getPoints();

                    AdUtils.Counter pidx = new AdUtils.Counter();
                    while (true) {
                        AcupointEntry entry = points.next(pidx);
                        if (entry == null) {
                            break;
                        }

                        if (AdUtils.containsSubstring(entry.name, query)) {
                            if (result == null) {
                                result = new AdUtils.Box<AcupointEntry>();
                            }
                            result.add(entry);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        // Emits a ",group:" header whenever the group changes, followed by the first letters of the keys in that group.
        public AdUtils.PageItem buildGroupedText(AdUtils.Box<AcupointEntry> entries) {

            // Example: names Alpha and Beta in G1 and Gamma in G2 give the lines ,G1: then AB then
            // ,G2: then G. Entries without a name are skipped and start no header.
            if (entries == null) {
                return null;
            }

            String  prevGroup = null;
            AdUtils.PageItem result = new AdUtils.PageItem();

            try {

                AdUtils.Counter idx = new AdUtils.Counter();

                StringBuilder builder = new StringBuilder();
                while (true) {
                    AcupointEntry entry = entries.next(idx);
                    if (entry == null) {
                        break;
                    }

                    if (entry.name == null) {
                        continue;
                    }

                    if (!AdUtils.equalsNonNull(prevGroup, entry.category))
                    {
                        if (builder.length() > 0) {
                            result.add(builder.toString());
                            builder = new StringBuilder();
                        }

                        builder.append("," + entry.category + ":");

                        prevGroup = entry.category;

                        result.add(builder.toString());
                        builder = new StringBuilder();
                    }

                    builder.append(entry.name.charAt(0));

                }

                result.add(builder.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

    }

    /**
     * Draw loop thread: locks the surface canvas, draws drawList under the holder lock, posts the
     * frame, and repeats while running is set.
     */
    class RenderThread extends Thread {


        /**
         * When true the loop skips drawing and waits on the thread object after posting.
         */
        boolean paused = false;
        public RenderThread(SurfaceHolder surfaceHolder) {
            // Stores the holder in the view's own holder field, the lock shared with touch
            // handling and the list sorts.
            holder = surfaceHolder;
        }


        public void run() {

            Canvas canvas = null;
            while (running) {


                try {
                    // lockCanvas can return null while the surface is not ready; drawSprites then
                    // does nothing and nothing is posted.
                    canvas = holder.lockCanvas();

                    synchronized (holder) {

                        // Checked again under the lock, so a stop that happened while waiting for
                        // it ends the loop without drawing; the finally block still posts the
                        // locked canvas.
                        if (running == false) {
                            return;
                        }

                        if (paused == false) {
                            drawSprites(canvas);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        try {
                            holder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // After each frame the thread checks paused under its own monitor and blocks in
                // wait while it is set.
                synchronized (this) {
                    try {
                        if (paused) {
                            wait();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Draws each sprite in drawList order: recycled sprites are removed along the way, moving
         * ones take one step and draw only their bitmap, and the rest draw with their children
         * through drawAll.
         */
        public void drawSprites(Canvas canvas) {
            if (canvas == null) {
                return;
            }

            try {

                if (drawList != null) {
                    drawCursor.index = 0;
                    while (true) {

                        SpriteUtil.TreeSprite sprite = drawList.next(drawCursor);

                        if (sprite == null) {
                            break;
                        }

                        if (sprite.isBitmapRecycled()) {
                            drawList.remove(sprite);
                            continue;
                        }

                        if (sprite.moving) {
                            sprite.updateDirection();
                            sprite.stepMove();
                            sprite.drawBitmap(canvas);
                        } else {

                            if (sprite.alias != null) {
                                // Sprites tagged PointerObj are PointResult instances whose
                                // drawAll strokes their path before drawing the sprite itself.
                                if (AdUtils.equalsNonNull(sprite.alias, "PointerObj")) {
                                    ((PointResult) sprite).drawAll(canvas);
                                } else {
                                    sprite.drawAll(canvas);
                                }
                            } else {
                                sprite.drawAll(canvas);
                            }

                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    class PointCoord {
        /**
         * Percentages of the bitmap width and height, not pixels.
         */
        float x;
        float y;

        public PointCoord(float xpos, float ypos) {
            x = xpos;
            y = ypos;
        }

    }

    class PointResult extends SpriteUtil.TreeSprite {
        /**
         * Line path drawn under the sprite; lastX and lastY keep the end of the last lineTo for
         * addArc.
         */
        private AdUtils.PathPaint path;
        float lastX;
        float lastY;
        int lineColor;

        /**
         * Destroys the path, zeroes the stored end point, and recycles the sprite.
         */
        @Override
        public void recycle() {
            try {

                if (path != null) {
                    path.destroy();
                    path = null;
                }
                lastX = lastY = 0;
                super.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Each constructor tags the sprite through initType so drawSprites knows to draw its path.
         */
        public PointResult(int resId, int frameWidth, int frameHeight, int frameCount, int scaleDenom, AdUtils.MyReturnException errorInfo) throws Exception {
            super(resId, frameWidth, frameHeight, frameCount, scaleDenom, errorInfo);

            try {
                initType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public PointResult(int resId, int frameWidth, int frameHeight) throws Exception {
            super(resId, frameWidth, frameHeight, 1, 1, null);

            try {
                initType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public PointResult(Bitmap image, int frameCount) throws Exception {
            super(image, frameCount);

            try {
                initType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Tags this button so the render loop draws its path as well.
        private void initType() {

            alias = "PointerObj";

        }

        @Override
        public void drawAll(Canvas canvas) {
            try {
                if (path != null) {

                    if (canvas != null) {
                        canvas.drawPath(path.getPath(), path.getPaint());
                    }
                }
                super.drawAll(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Replaces any path with a new one in the given colour and width, and keeps the colour for
         * paths that moveTo or lineTo create later.
         */
        public void startPath(int color, float strokeWidth) {
            try {
                if (path != null) {
                    path.destroy();
                }
                path = new AdUtils.PathPaint(color, strokeWidth);
                lineColor = color;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Starts a sub-path, first creating a path in lineColor if none exists.
         */
        public void moveTo(float x, float y) {

            try {
                if (path == null) {
                    path = new AdUtils.PathPaint(lineColor);
                }
                path.moveTo(x, y);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void lineTo(float x, float y) {

            try {
                if (path == null) {
                    path = new AdUtils.PathPaint(lineColor);
                }

                path.lineTo(x, y);
                lastX = x;
                lastY = y;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Circle centred on the end of the last lineTo; does nothing before a path exists.
         */
        public void addArc(float radius) {
            try {
                if (path != null) {
                    path.addCircle(lastX, lastY, radius, Path.Direction.CW);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same clean-up as recycle, except the stored end point is kept.
         */
        public void release() {
            try {
                if (path != null) {
                    path.destroy();
                    path = null;
                }

                super.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Builds the memo backup. Every user .dat file, leaving out the same four names as
	 * listDataFiles, is zipped into bloodspot_memo_jalbevex.dat, which is zipped again with a
	 * small HTML page into bloodspot_memo_jalbevex.zip; the intermediate files are deleted and a
	 * dialog offers to copy the zip out. Throws when there is nothing to back up, which the caller
	 * reports.
	 */
	void backupMemos()
	throws Exception
	{
		String[] names = AdUtils.listDirectoryByExtension(appState.dataDir, "dat");
		if (isEmpty(names)) throw new Exception("백업할 메모 데이터가 없습니다");
		// Counting first and filling second gives the path array exactly one slot per included
		// file.
		int fileCount = 0;
		for (int i = 0; i < names.length; i++)
		{
			if (AdUtils.isNonEmpty(names[i]))
			{
				if ((AdUtils.equalsIgnoreCase(names[i], "agreed.dat"))
					|| (AdUtils.equalsIgnoreCase(names[i], "bloodspot_memo_jalbevex.dat")) || (AdUtils.equalsIgnoreCase(names[i], "dsa.dat"))
					|| (AdUtils.equalsIgnoreCase(names[i], "firstrun.dat"))) continue;
				fileCount++;
			}
		}
		if (fileCount < 1) throw new Exception("백업할 메모 데이터가 없습니다");
		String[] fileList = new String[fileCount];
		fileCount = 0;
		for (int i = 0; i < names.length; i++)
		{
			if (AdUtils.isNonEmpty(names[i]))
			{
				if ((AdUtils.equalsIgnoreCase(names[i], "agreed.dat"))
					|| (AdUtils.equalsIgnoreCase(names[i], "bloodspot_memo_jalbevex.dat")) || (AdUtils.equalsIgnoreCase(names[i], "dsa.dat"))
					|| (AdUtils.equalsIgnoreCase(names[i], "firstrun.dat"))) continue;
				fileList[fileCount] = appState.dataDir + names[i];
				fileCount++;
			}
		}
		ZipExtractor zx = new ZipExtractor();
		String datBackupPath = appState.dataDir + "bloodspot_memo_jalbevex.dat";
		// Any old intermediate is deleted before the new one is written.
		if (AdUtils.fileExists(datBackupPath)) AdUtils.deleteFile(datBackupPath);
		zx.zipFiles(fileList, datBackupPath);
		// Relative file name, joined to dataDir for writing and zipping and quoted in the
		// instructions text.
		String htmlPath = "몸에좋은혈자리 앱 다운로드 링크.html";
		AdUtils.writeBytesAt(AdUtils.toUtf8Bytes("<html><body>몸에 좋은 혈자리 앱 다운로드<br/><a href=\"https://play.google.com/store/apps/details?id=com.jalbevex.acupuncturepointswithsymptom\">구글Play스토어</a><br/><a href=\"https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=0000751738\">원스토어</a></body></html>"), appState.dataDir, htmlPath, 0);
		// The outer zip holds the inner archive and the page; restore unpacks the outer one in
		// restoreBackupFile and the inner one in confirmRestore.
		zx.zipFiles(new String[]{ datBackupPath, appState.dataDir + htmlPath }, appState.dataDir + "bloodspot_memo_jalbevex.zip");
		AdUtils.deleteFile(datBackupPath);
		AdUtils.deleteFile(appState.dataDir + htmlPath);
		AdPanel pn = new AdPanel(activity);
		View[] views = new View[2];
		AdUtils.ButtonHolder copyButton = new AdUtils.ButtonHolder(null, "백업 파일 저장소로 복사", activity);
		copyButton.touchTarget.listener = new AdUtils.TouchListener(){
						@Override
						public void onTouchEvent(AdUtils.Box<Object> data)
						{
							try
							{
								// Creates the DocumentPicker once, keeps it in appState, and asks
								// it to create a document from the zip in the data directory.
								if (appState.documentPicker == null) appState.documentPicker = new DocumentPicker(activity);
								appState.documentPicker.createDocument(appState.dataDir, "bloodspot_memo_jalbevex.zip");
								}
								catch (Exception ex)
								{
									reportError(ex);
								}
							}
						};
		views[0] = copyButton.button;
		views[1] = viewFactory.createTextView("백업 파일 bloodspot_memo_jalbevex.zip 파일을 생성했습니다.\n이 백업 파일 안에는 지금까지 작성했던 메모 데이터가 저장되어 있습니다.\n이 백업 파일을 원하는 위치에 저장한 후 외부 저장 장치(USB)로 복사하거나 또는 본인 이메일 주소로 전송합니다.\n그리고 폰을 교체한 후 새 폰에 bloodspot_memo_jalbevex.zip 백업 파일을 전송하여 저장합니다.\n새 폰에서 \"몸에 좋은 혈자리\" 앱을 다운로드하여 설치합니다.\n앱을 어떤 경로로 다운로드할지 모르실 경우 bloodspot_memo_jalbevex.zip 백업 파일의 압축을 풉니다. 압축을 풀면 \"" + htmlPath + "\" 파일이 있는데 파일 탐색기에서 해당 파일을 실행합니다. 그러면 앱스토어 별로 다운로드할 수 있는 링크가 제공되는데 원하는 앱스토어를 선택해서 앱을 다운로드하시면 됩니다.\n새 폰에서 몸에 좋은 혈자리 앱을 다운로드하여 설치하였다면 앱을 실행하고 첫 화면에서 옵션 버튼을 누르고 복원 메뉴로 들어갑니다.\n복원 메뉴에서 bloodspot_memo_jalbevex.zip 파일을 선택하면 됩니다.\nbloodspot_memo_jalbevex.zip 파일의 압축을 푼 경우 안에 들어있는 bloodspot_memo_jalbevex.dat 파일을 선택해도 됩니다.\n복원이 완료되면 이전에 쓰던 폰에서 작성한 메모 데이터가 새 폰에 그대로 이식됩니다.");
		pn.showViewDialog(true, 0, "백업 완료", "[ 닫 기 ]", null, null, views);
	}
void restoreMemos()
throws Exception
{
	// Restore menu with one button. When user memo files already exist, a warning with an
	// agreement checkbox must be ticked before the file chooser opens; otherwise the chooser opens
	// directly.
	AdPanel pn = new AdPanel(activity);
	View[] views = new View[2];
	views[0] = viewFactory.createTextView("이전에 쓰시던 폰에서 생성한 bloodspot_memo_jalbevex.zip 또는 bloodspot_memo_jalbevex.dat 백업 파일을 선택하면 이전 폰에서 작성한 메모 데이터를 그대로 현재 폰에 복원할 수 있습니다.");
	AdUtils.ButtonHolder selectButton = new AdUtils.ButtonHolder(null, "복원 파일 선택\n(bloodspot_memo_jalbevex.zip 또는 bloodspot_memo_jalbevex.dat 파일 선택)", activity);
	selectButton.touchTarget.listener = new AdUtils.TouchListener(){
					@Override
					public void onTouchEvent(AdUtils.Box<Object> data)
					{
						try
						{
							String[] backupFile  = listDataFiles();
							if (isEmpty(backupFile))
							{
								activity.pickFiles(false);
							}
							else
							{
								AdPanel pn2 = new AdPanel(activity);
								View[] views2 = new View[3];
								views2[0] = viewFactory.createTextView("기존에 작성한 메모 데이터가 존재합니다.\n백업 파일을 적용하여 메모 데이터를 복원할 경우 기존에 작성한 메모 데이터는 모두 삭제되고 복구할 수 없으며 복원된 백업 파일의 메모 데이터가 새롭게 적용됩니다.\n복원을 계속 진행하려면 이 주의 사항을 이해한 상태에서 동의에 체크하고 백업 파일을 선택하면 됩니다.");
								LinearLayout layout = new LinearLayout(activity);
								CheckBox agreeBox = viewFactory.createCheckBox("복원 동의");
								layout.addView(agreeBox);
								// The checkbox is the holder's owner, so the handler reads it from
								// payload slot 0; slot 1 is set to the warning dialog.
								AdUtils.ButtonHolder confirmButton = new AdUtils.ButtonHolder(agreeBox, "복원 파일 선택", activity);
								// index 1 of the callback data carries the dialog so it can be closed
								confirmButton.touchTarget.payload.setAt(1, pn2);
								confirmButton.touchTarget.listener = new AdUtils.TouchListener(){
															@Override
															public void onTouchEvent(AdUtils.Box<Object> data)
															{
																try
																{
																	CheckBox cb = (CheckBox)getCallbackResult(data, 0);
																	AdPanel pn3 = (AdPanel)getCallbackResult(data, 1);
																	if (cb != null)
																	{
																		// Only a ticked box closes the warning and opens the
																		// chooser; otherwise a message explains that the
																		// agreement is needed.
																		if (cb.isChecked())
																		{
																			if (pn3 != null) pn3.dismiss();
																			activity.pickFiles(false);}
																		else appState.showMessage("복원 동의에 체크되지 않았습니다.\n복원 동의에 체크하지 않으면 복원 작업을 진행할 수 없습니다.");}
																	else appState.showMessage("복원 동의에 체크되지 않았습니다.\n복원 동의에 체크하지 않으면 복원 작업을 진행할 수 없습니다.");
																	}
																	catch (Exception ex)
																	{
																		reportError(ex);
																	}
																}
															};
								layout.addView(confirmButton.button);
								views2[1] = layout;
								pn2.showViewDialog(false, 0, "주의!", "[ 취 소 ]", null, null, views2);
							}
							}
							catch (Exception ex)
							{
								reportError(ex);
							}
						}
					};
	views[1] = selectButton.button;
	pn.showViewDialog(false, 0, "메모 복원 메뉴", "[ 닫 기 ]", null, null, views);
	}
	byte[] readStream(InputStream in)
	{
		// Reads the whole stream into memory in 1 KB chunks and closes it in every case; a null
		// stream or a read error gives null. A 2500-byte file takes reads of 1024, 1024 and 452
		// bytes.
		if (in != null)
		{
			byte[] buff;
			try
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				buff = new byte[1024];
				int len;
				while ((len = in.read(buff)) > -1 ) 
				{
					bos.write(buff, 0, len);
				}

				bos.flush();
				return bos.toByteArray();
			}catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				try { in.close(); } catch (Exception ex) { ex.printStackTrace(); }
			}
		}
		return null;
	}
}
