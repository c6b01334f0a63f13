package com.jalbevex.acupuncturepointswithsymptom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    AppState appState;
    ViewFactory viewFactory;
    int screenWidth;
    int screenHeight;
    private SurfaceHolder holder;
    public boolean running = true;
    public boolean firstRun;
    public RenderThread renderThread;
    public boolean memoSearchOnly = false;
    public boolean dbAndMemoSearch = false;
    int baseOffsetY;
    public PointLayout.PointButton activePoint, closeButtonSprite, searchButton, meridianButton, infoButton, leftSprite, overlaySprite;
    AdUtils.Box<PointLayout.PointButton> allPoints;
    AdUtils.Box<PointLayout.PointButton> bubbleSprites;
    public PointLayout.PointButton popupButton; //model image shown for the search results
    public AdUtils.EditTextWrapper bgmPlayer;
    public AdUtils.EditTextWrapper effectPlayer; //search input field
    AgreementActivity activity;
    DialogManager dialogManager;
    SoundPlayerManager renderer;
    public boolean isClicked;
    int modelOffsetX;
    int buttonOffsetY;
    int modelHeight;
    int status;
    AdUtils.PageController board;
    AdUtils.ImageOverlay imageView;
    public ButtonHolder hintStyle;
    public AdUtils.StateHolder stateHolder;
    PointIndex acupointIndex;
    AdUtils.Counter cursor;
    AdUtils.Counter cursor2;
    AdUtils.RepeatingTimer repeatingTimer;
    AdUtils.Box<PointResult> pendingTasks;

    public GameView(Context context, AgreementActivity activity) {
        super(context);
        try {
            holder = getHolder();
            holder.addCallback(this);
            this.activity = activity;
            appState = AppState.getInstance();
            appState.resources = context.getResources();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
            appState.screenWidth = screenWidth;
            appState.screenHeight = screenHeight;
            appState.ready = true;
            cursor = new AdUtils.Counter();
            cursor2 = new AdUtils.Counter();
            renderer = SoundPlayerManager.getInstance();
            allPoints = new AdUtils.Box<>();
            bubbleSprites = new AdUtils.Box<>();
            baseOffsetY = percentOf(screenWidth, 10); //10 percent of screen width.
            buttonOffsetY = baseOffsetY / 2;
            pendingTasks = new AdUtils.Box<>();
            modelHeight = percentOf(screenHeight, 80); // 80 percent of screen height
            modelOffsetX = percentOf(screenHeight, 16); // 16 percent of screen height
            viewFactory = new ViewFactory();
            activePoint = new PointLayout.PointButton(R.drawable.bg, screenWidth, screenHeight); //background image with the title on it
            activePoint.moveTo(0, 0);
            activePoint.initTextPaint(5.0f, Color.BLACK);
            activePoint.textLines = new AdUtils.StringList("몸에 좋은 혈자리 찾기"); //title
            activePoint.textLines.setAt(1, "ver1.11");
            activePoint.drawX += percentOf(screenWidth, 5);
            activePoint.drawY = percentOf(screenHeight, 35);
            activePoint.order = 10;
            activePoint.setListOwners(allPoints, bubbleSprites);
            allPoints.add(activePoint);
            initPointData();
            searchButton = new PointLayout.PointButton(R.drawable.btn_red, baseOffsetY * 4, baseOffsetY * 2);
            searchButton.moveTo(buttonOffsetY, percentOf(screenHeight, 40));

            searchButton.initTextPaint(6.0f, Color.WHITE);
            searchButton.textLines = new AdUtils.StringList("혈자리 검색");
            searchButton.centerText();
            searchButton.info = new AdUtils.TouchBinding();
            searchButton.info.listener = new AdUtils.TouchListener() {
                @Override
                public void onTouchEvent(AdUtils.Box<Object> oList) {
                    try {
                        showAdOrRetry(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
            activePoint.addNestedChild(searchButton);
            allPoints.add(searchButton);
            bubbleSprites.add(searchButton);

            meridianButton = new PointLayout.PointButton(R.drawable.btn_blue, searchButton.getWidth(), searchButton.getHeight());
            meridianButton.moveTo(searchButton.getX(), searchButton.layout.getTotalHeight() + buttonOffsetY);
            meridianButton.initTextPaint(8.0f, Color.WHITE);
            meridianButton.textLines = new AdUtils.StringList("12경맥");
            meridianButton.centerText();
            meridianButton.info = new AdUtils.TouchBinding();
            meridianButton.info.listener = new AdUtils.TouchListener() {
                @Override
                public void onTouchEvent(AdUtils.Box<Object> oList) {
                    try {
                        onMeridianButtonClick();
                    } catch (Exception e) {
                        showError(e);
                    }
                }
            };
            activePoint.addNestedChild(meridianButton);
            allPoints.add(meridianButton);
            bubbleSprites.add(meridianButton);

            infoButton = new PointLayout.PointButton(R.drawable.option, percentOf(screenWidth, 10), percentOf(screenHeight, 10));
            activePoint.addNestedChild(infoButton);
            infoButton.moveTo(screenWidth - infoButton.getWidth() - percentOf(screenWidth, 5), percentOf(screenHeight, 60));

            infoButton.initTextPaint(3.0f, Color.BLACK);
            infoButton.textLines = new AdUtils.StringList("이 앱에서 제공하는 모든 정보에 대해 보증하지 않으며\n부정확할 가능성도 내포하고 있으니\n참고용으로만 활용할 수 있습니다.\n치료 행위에 대한 근거 자료로 활용할 수 없습니다.\n이 앱에서 제공하는 모든 정보는\n공부 목적 및 진행 중인 연구의 과정 또는 참고 자료에 불과하며\n어떠한 것도 보증하지 않습니다.\n치료 행위에 대한 정보를 얻으시려면 반드시\n의료 전문가와 상의해 주십시오."); //disclaimer

            infoButton.drawX = percentOf(screenWidth, 5);
            infoButton.drawY = infoButton.drawY + infoButton.getHeight() + percentOf(screenHeight, 10);

            infoButton.info = new AdUtils.TouchBinding();
            infoButton.info.listener = new AdUtils.TouchListener() {
                @Override
                public void onTouchEvent(AdUtils.Box<Object> oList) {
                    try {
                        showBackupMenu();
                    } catch (Exception e) {
                        reportError(e);
                    }
                }
            };
            allPoints.add(infoButton);
            bubbleSprites.add(infoButton);

            showPointButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onMeridianButtonClick() throws Exception {
        if (showAdOrRetry(0)) {
            AdUtils.DelayedCallback callback = new AdUtils.DelayedCallback();
            callback.callback = new AdUtils.ResultCallback() {
                @Override
                public void onResult(AdUtils.Box<Object> oList) {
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

    void setupSearchInput() throws Exception {
        if (bgmPlayer != null) {
            bgmPlayer.setText("");
            bgmPlayer.detach();
        }
        if (effectPlayer == null) {
            effectPlayer = new AdUtils.EditTextWrapper(appState.appContext, activity.mainLayout, true);
            effectPlayer.setHint("여기에 혈자리 이름을 입력하세요");
            effectPlayer.setHintTextColor(Color.BLACK);
            effectPlayer.setPositionX(buttonOffsetY + baseOffsetY * 2);
            effectPlayer.setPositionY(buttonOffsetY + baseOffsetY);
            effectPlayer.addTextWatcher(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence input, int p2, int p3, int p4) {
                    try {
                        if (input != null) {
                            if (acupointIndex == null) {
                                initPointData();
                            }
                            if (acupointIndex != null) {
                                AdUtils.Box<AcupointEntry> searchResult = acupointIndex.findPointsByKey(input.toString());
                                if (searchResult != null) {
                                    if (searchResult.size() > 0) {
                                        if (popupButton != null) {
                                            popupButton.recycle();
                                        }
                                        popupButton = new PointLayout.PointButton(R.drawable.model_girl, screenWidth, modelHeight);
                                        popupButton.moveTo(0, modelOffsetX);
                                        popupButton.info = new AdUtils.TouchBinding();
                                        popupButton.info.listener = new AdUtils.TouchListener() {

                                            @Override
                                            public void onTouchEvent(AdUtils.Box<Object> p1) {
                                            }

                                        };

                                        searchButton.addNestedChild(popupButton);
                                        PointLayout.PointButton closeButton = new PointLayout.PointButton(R.drawable.btn_close, percentOf(screenWidth, 25), percentOf(screenHeight, 7));
                                        popupButton.addNestedChild(closeButton);
                                        closeButton.moveTo(popupButton.getX(), popupButton.getY() - closeButton.getHeight());
                                        closeButton.info = new AdUtils.TouchBinding();
                                        closeButton.info.listener = new AdUtils.TouchListener() {
                                            @Override
                                            public void onTouchEvent(AdUtils.Box<Object> p1) {
                                                try {
                                                    if (imageView != null) {
                                                        imageView.release();
                                                        imageView = null;
                                                    }
                                                    if (popupButton != null) {
                                                        popupButton.recycle();
                                                        popupButton = null;
                                                    }
                                                    if (effectPlayer != null) {
                                                        effectPlayer.setText("");
                                                        effectPlayer.detach();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        allPoints.add(closeButton);
                                        bubbleSprites.add(closeButton);
                                        showPointDetail(popupButton, closeButton, searchResult);
                                        sortSecondRegionsByLayer();
                                    }
                                } else {
                                    if (imageView != null) {
                                        imageView.release();
                                        imageView = null;
                                    }
                                    if (popupButton != null) {
                                        popupButton.recycle();
                                        popupButton = null;
                                    }
                                }
                            }
                        } else {
                            if (imageView != null) {
                                imageView.release();
                                imageView = null;
                            }
                            if (popupButton != null) {
                                popupButton.recycle();
                                popupButton = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        effectPlayer.attach();
        effectPlayer.focus();
    }

    class AcupointEntry {
        public String name, meridian, alias, pinyin, description;
        SymptomRecord group;
        int sortOrder;

        public AcupointEntry(String name) {
            this.name = name;
        }

        public void clear() {
            pinyin = null;
            alias = null;
            name = null;
            meridian = null;
            group = null;
        }
    }
}
