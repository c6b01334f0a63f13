package com.jalbevex.acupuncturepointswithsymptom;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    AdHostActivity activity;
    AppState appState;
    public AdUtils.EditTextWrapper effectPlayer;
    public AdUtils.EditTextWrapper bgmPlayer;
    AdUtils.ImageOverlay imageView;
    public PointLayout.PointButton leftSprite;
    public PointLayout.PointButton closeButtonSprite;
    public PointLayout.PointButton broomstickSprite;
    int screenWidth;
    int screenHeight;
    AdUtils.AdCursor<PointLayout.PointButton> allPoints;
    AdUtils.AdCursor<PointLayout.PointButton> bubbleSprites;
    int baseOffsetY;
    int buttonOffsetY;
    public AdUtils.AdViewHolder hintStyle;
    public boolean memoSearchOnly = false;
    public boolean dbAndMemoSearch = false;
    public PointLayout.PointButton modelSprite;
    int modelHeight;
    int modelOffsetX;
    AdUtils.AdCursor<PointResult> pendingTasks;
    PointSearcher acupointIndex;
    public PointDatabase pointDatabase;
    public PointLayout.PointButton activePoint;

    void releaseSprites() {
        try {
            if (imageView != null) {
                imageView.release();
                imageView = null;
            }
            if (closeButtonSprite != null) {
                closeButtonSprite.release();
                closeButtonSprite = null;
            }
            if (pointDatabase != null) {
                pointDatabase.release();
                pointDatabase = null;
            }
            if (modelSprite != null) {
                modelSprite.stopChildren();
                if (modelSprite.textLines != null) modelSprite.textLines.blankNonEmpty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void runSearch(String query) {
        try {
            AdUtils.AdCursor results = acupointIndex.findPointsByText(query, memoSearchOnly, dbAndMemoSearch);
            if (results != null) {
                if (results.size() > 0) {
                    if (modelSprite != null) {
                        modelSprite.release();
                        modelSprite = null;
                    }
                    if (modelSprite == null) {
                        modelSprite = new PointLayout.PointButton(R.drawable.model_girl, screenWidth, modelHeight);
                        modelSprite.moveTo(0, modelOffsetX);
                        modelSprite.initTextPaint(2.5f, Color.BLUE);
                        modelSprite.info = new AdUtils.TaskRunnable();
                        modelSprite.info.touchListener = new AdUtils.TouchListener() {
                            @Override
                            public void onTouchEvent(AdUtils.AdCursor<Object> tag) {
                            }
                        };
                        leftSprite.addNestedChild(modelSprite);
                        if (closeButtonSprite != null) {
                            closeButtonSprite.release();
                            closeButtonSprite = null;
                        }
                        closeButtonSprite = new PointLayout.PointButton(R.drawable.btn_close, percentOf(screenWidth, 17), percentOf(screenHeight, 7));
                        activePoint.addNestedChild(closeButtonSprite);
                        closeButtonSprite.moveTo(modelSprite.getX(), modelSprite.getY() - closeButtonSprite.getHeight());
                        closeButtonSprite.info = new AdUtils.TaskRunnable();
                        closeButtonSprite.info.cache = new AdUtils.AdCursor<>();
                        closeButtonSprite.info.touchListener = new AdUtils.TouchListener() {
                            @Override
                            public void onTouchEvent(AdUtils.AdCursor<Object> tag) {
                                try {
                                    drainAndClose(pendingTasks);
                                    if (imageView != null) {
                                        imageView.release();
                                        imageView = null;
                                    }
                                    if (modelSprite != null) {
                                        modelSprite.release();
                                        modelSprite = null;
                                    }
                                    if (bgmPlayer != null) {
                                        bgmPlayer.setText("");
                                        bgmPlayer.detach();
                                    }
                                    if (closeButtonSprite != null) {
                                        closeButtonSprite.release();
                                        closeButtonSprite = null;
                                    }
                                    if (hintStyle != null) {
                                        dbAndMemoSearch = false;
                                        memoSearchOnly = false;
                                        if (hintStyle.button != null && activity.mainLayout != null) {
                                            activity.mainLayout.removeView(hintStyle.button);
                                        }
                                        hintStyle.release();
                                        hintStyle = null;
                                    }
                                    if (pointDatabase != null) {
                                        pointDatabase.release();
                                        pointDatabase = null;
                                    }
                                    clearSelection();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        allPoints.add(closeButtonSprite);
                        bubbleSprites.add(closeButtonSprite);
                        sortSecondRegionsByLayer();
                    } else {
                        modelSprite.stopChildren();
                        modelSprite.show();
                        if (closeButtonSprite != null) closeButtonSprite.show();
                    }
                    AdUtils.ButtonText groupedText = acupointIndex.buildGroupedText(results);
                    AdUtils.PaintHolder paint = new AdUtils.PaintHolder();
                    paint.configure(modelSprite.getWidth(), 2.0f, Color.BLUE, true);
                    groupedText.add("*총 " + results.size() + "개");
                    AdUtils.drawTextLines(modelSprite.getBitmap(), groupedText, percentOfFloat(modelSprite.getWidth(), 55.0f), percentOfFloat(modelSprite.getHeight(), 70.0f), paint);
                    drawSymptomPoints(modelSprite, closeButtonSprite, results);
                } else {
                    releaseSprites();
                }
            } else {
                releaseSprites();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSelection() {
        try {
            if (broomstickSprite != null) {
                if (allPoints != null) allPoints.remove(broomstickSprite);
                if (bubbleSprites != null) bubbleSprites.remove(broomstickSprite);
                broomstickSprite.release();
                broomstickSprite = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void addBroomstick() {
        try {
            if (broomstickSprite == null) {
                broomstickSprite = new PointLayout.PointButton(R.drawable.broomstick, percentOf(screenWidth, 10), percentOf(screenHeight, 6));
                broomstickSprite.moveTo(percentOf(screenWidth, 85), baseOffsetY + buttonOffsetY);
                broomstickSprite.info = new AdUtils.TaskRunnable();
                broomstickSprite.info.touchListener = new AdUtils.TouchListener() {
                    @Override
                    public void onTouchEvent(AdUtils.AdCursor<Object> tag) {
                        try {
                            if (bgmPlayer != null) bgmPlayer.setText("");
                        } catch (Exception e) {
                            showError(e);
                        }
                    }
                };
                activePoint.addNestedChild(broomstickSprite);
                allPoints.addUnique(broomstickSprite);
                bubbleSprites.addUnique(broomstickSprite);
                sortFirstRegionsByLayer();
                sortSecondRegionsByLayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void addSearchControls() {
        try {
            if (effectPlayer != null) {
                effectPlayer.setText("");
                effectPlayer.detach();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (bgmPlayer == null) {
                bgmPlayer = new AdUtils.EditTextWrapper(appState.context, activity.mainLayout, true);
                bgmPlayer.setHint("증상 검색");
                bgmPlayer.setHintTextColor(Color.argb(255, 227, 87, 188));
                bgmPlayer.setPositionX(percentOf(screenWidth, 45));
                bgmPlayer.setPositionY(baseOffsetY + buttonOffsetY);
                bgmPlayer.getEditText().setWidth(percentOf(screenWidth, 30));
                bgmPlayer.addTextWatcher(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            if (s != null) {
                                if (acupointIndex == null) loadPointDatabase();
                                if (acupointIndex != null) {
                                    String query = s.toString();
                                    runSearch(query);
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
            bgmPlayer.attach();
            bgmPlayer.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (hintStyle == null) {
                hintStyle = new AdUtils.AdViewHolder(null, "DB 검색", activity);
                // Cycles the search mode: DB -> memo -> DB+memo -> DB
                hintStyle.touchTarget.touchListener = new AdUtils.TouchListener() {
                    @Override
                    public void onTouchEvent(AdUtils.AdCursor<Object> tag) {
                        try {
                            if (hintStyle != null && hintStyle.button != null) {
                                CharSequence text = hintStyle.button.getText();
                                if (text != null) {
                                    String title = text.toString();
                                    if (AdUtils.isNonEmpty(title)) {
                                        if (AdUtils.containsSubstring(title, "메모")) {
                                            if (AdUtils.containsSubstring(title, "DB")) {
                                                hintStyle.button.setText("DB 검색");
                                                dbAndMemoSearch = false;
                                                memoSearchOnly = false;
                                            } else {
                                                hintStyle.button.setText("DB+메모 검색");
                                                memoSearchOnly = false;
                                                dbAndMemoSearch = true;
                                            }
                                        } else {
                                            hintStyle.button.setText("메모 검색");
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
                Button button = hintStyle.button;
                button.setX(percentOf(screenWidth, 17));
                button.setY(baseOffsetY + buttonOffsetY);
                activity.mainLayout.addView(button);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addBroomstick();
    }

    void reportError(Exception e) {
        if (e != null) {
            try {
                final String string = e.getMessage();
                appState.showMessage(string);
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    String[] listDataFiles() throws Exception {
        String ext = "dat";
        String[] fileNames = AdUtils.listFilesByExtension(appState.dataPath, ext);
        if (isEmpty(fileNames)) {
            return null;
        }
        int count = 0;
        for (int i = 0; i < fileNames.length; i++) {
            if (!AdUtils.isNonEmpty(fileNames[i]) == false && !AdUtils.equalsIgnoreCase(fileNames[i], "agreed.dat") && !AdUtils.equalsIgnoreCase(fileNames[i], "firstrun.dat")) {
                count++;
            }
        }
        if (count < 1) {
            return null;
        }
        String[] result = new String[count];
        int idx = 0;
        for (int i = 0; i < fileNames.length; i++) {
            if (!AdUtils.isNonEmpty(fileNames[i]) == false && !AdUtils.equalsIgnoreCase(fileNames[i], "agreed.dat") && !AdUtils.equalsIgnoreCase(fileNames[i], "firstrun.dat")) {
                result[idx++] = appState.dataPath + fileNames[i];
            }
        }
        return result;
    }
}
