package com.jalbevex.acupuncturepointswithsymptom;

import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalbevex.acupuncturepointswithsymptom.PointLayout.PointButton;

// Builds the meridian board and handles the touch events that place the body model and its points.
public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
    int screenWidth;
    int screenHeight;

    public AdUtils.EditTextWrapper bgmPlayer;
    public AdUtils.EditTextWrapper effectPlayer;
    public PointLayout.PointButton modelButton;
    int baseOffsetY;
    int buttonOffsetY;
    int modelHeight;
    int modelOffsetX;
    AdUtils.Box<PointLayout.PointButton> allPoints;
    AdUtils.Box<PointLayout.PointButton> bubbleSprites;
    PageIndex acupointIndex;
    AdUtils.ImageOverlay imageView;
    AdUtils.PageController board;
    public PointLayout.PointButton meridianButton;

    void setupBoard()
    {
        // 점 그림판

        try
        {
            if (bgmPlayer != null)
            {
                bgmPlayer.setText("");
                bgmPlayer.detach();
            }

            if (effectPlayer != null)
            {
                effectPlayer.setText("");
                effectPlayer.detach();
            }

            int[] pageImages = new int[]{ // 배경그림
                    R.drawable.book, R.drawable.book, R.drawable.book, R.drawable.book,
                    R.drawable.book, R.drawable.book, R.drawable.book, R.drawable.book, R.drawable.book,
                    R.drawable.book, R.drawable.book, R.drawable.book, R.drawable.book, R.drawable.book
            };

            AdUtils.Box<AdUtils.ButtonText> caption = new AdUtils.Box<AdUtils.ButtonText>(); // 글자설정관리자

            AdUtils.ButtonText t = new AdUtils.ButtonText("수태음"); // 텍스트 설정
            t.setAt(1, "폐경");
            caption.add(t);
            t = new AdUtils.ButtonText("독맥");
            caption.add(t);
            t = new AdUtils.ButtonText("수소음"); // 텍스트 설정
            t.setAt(1, "심경");
            caption.add(t);
            t = new AdUtils.ButtonText("수태양"); // 텍스트 설정
            t.setAt(1, "소장경");
            caption.add(t);
            t = new AdUtils.ButtonText("임맥");
            caption.add(t);
            t = new AdUtils.ButtonText("수양명"); // 텍스트 설정
            t.setAt(1, "대장경");
            caption.add(t);
            t = new AdUtils.ButtonText("수소양"); // 텍스트 설정
            t.setAt(1, "삼초경");
            caption.add(t);
            t = new AdUtils.ButtonText("수궐음"); // 텍스트 설정
            t.setAt(1, "심포경");
            caption.add(t);
            t = new AdUtils.ButtonText("족태양"); // 텍스트 설정
            t.setAt(1, "방광경");
            caption.add(t);
            t = new AdUtils.ButtonText("족소음"); // 텍스트 설정
            t.setAt(1, "신경");
            caption.add(t);
            t = new AdUtils.ButtonText("족소양"); // 텍스트 설정
            t.setAt(1, "담경");
            caption.add(t);
            t = new AdUtils.ButtonText("족양명"); // 텍스트 설정
            t.setAt(1, "위경");
            caption.add(t);
            t = new AdUtils.ButtonText("족태음"); // 텍스트 설정
            t.setAt(1, "비경");
            caption.add(t);
            t = new AdUtils.ButtonText("족궐음"); // 텍스트 설정
            t.setAt(1, "간경");
            caption.add(t);

            AdUtils.PaintHolder textPaint = new AdUtils.PaintHolder();
            textPaint.configure(this.screenWidth, 5.0F, Color.WHITE, true);

            if (board != null)
                board.clear();

            board = new AdUtils.PageController(R.drawable.board_m12, 0, 0, pageImages, caption, textPaint,
                    percentOf(this.screenWidth, 20), percentOf(this.screenHeight, 13), allPoints, bubbleSprites);
            board.setTextLines(3); // 글줄수 설정
            board.setCharWidth(14); // 글자 크기 설정

            board.setPaddingX(baseOffsetY + buttonOffsetY); // 글자 기본 들주크기 설정
            board.setPaddingY(buttonOffsetY); // 글자 기본 들주크기 설정
            board.setMarginX(buttonOffsetY); // 글자 기본 들주크기 설정
            board.setLineHeight(buttonOffsetY); // 글자 기본 들주크기 설정

            board.touchBinding = new AdUtils.TouchBinding();
            board.touchBinding.listener = new AdUtils.TouchListener()
            {
                @Override
                public void onTouchEvent(AdUtils.Box<Object> Params)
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
                    String pageName = "독맥";

                    try
                    {
                        PointButton bt = (PointButton) getCallbackResult(box, 0);

                        // 이전 인체 모형을 지운다
                        if (modelButton != null)
                            modelButton.recycle();

                        modelButton = new PointButton(R.drawable.model_girl, screenWidth, modelHeight);
                        // 자식글점 추가(비페지)

                        bt.addNestedChild(modelButton);

                        // 부모글점에서 자식글점의 상대적위치 관리
                        modelButton.moveTo(0, modelOffsetX);
                        modelButton.info = new AdUtils.TouchBinding();
                        modelButton.info.cache = new AdUtils.Box<>();
                        modelButton.info.cache.add(modelButton);
                        modelButton.info.listener = new AdUtils.TouchListener()
                        {
                            @Override
                            public void onTouchEvent(AdUtils.Box<Object> Params)
                            {
                            }
                        };

                        allPoints.add(modelButton);
                        bubbleSprites.add(modelButton);

                        PointButton closeButton = new PointButton(R.drawable.btn_close, percentOf(screenWidth,
                                25), percentOf(screenHeight, 7));


                        modelButton.addNestedChild(closeButton);

                        // 닫기 단추는 인체 모형 바로 위에 둔다
                        closeButton.moveTo(modelButton.getX(), modelButton.getY() - closeButton.getHeight());
                        closeButton.info = new AdUtils.TouchBinding();
                        closeButton.info.cache = new AdUtils.Box<>();
                        closeButton.info.cache.add(modelButton);

                        closeButton.info.listener = new AdUtils.TouchListener()
                        {
                            @Override
                            public void onTouchEvent(AdUtils.Box<Object> Params)
                            {
                                try
                                {

                                    PointButton b = (PointButton) Params.getRaw(0);

                                    if (b != null)
                                        b.recycle();

                                    if (imageView != null)
                                    {
                                        imageView.release();
                                        imageView = null;
                                    }

                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        };

                        allPoints.add(closeButton);
                        bubbleSprites.add(closeButton);

                        if (AdUtils.containsSubstring(bt.textLines.get(0), "임맥"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);
                            PointGroup aa = acupointIndex.findPage("임맥");
                            pageName = "임맥";
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "폐경"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);
                            pageName = "수태음폐경";
                            PointGroup aa = acupointIndex.findPage("수태음폐경");
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }
                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "방광경"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);
                            pageName = "족태양방광경";
                            PointGroup aa = acupointIndex.findPage("족태양방광경");
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }
                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "신경"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);

                            pageName = "족소음신경";
                            PointGroup aa = acupointIndex.findPage("족소음신경");
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "대장경"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);
                            pageName = "수양명대장경";
                            PointGroup aa = acupointIndex.findPage("수양명대장경");
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "소장경"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);
                            pageName = "수태양소장경";
                            PointGroup aa = acupointIndex.findPage("수태양소장경");
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }
                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "담경"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);
                            pageName = "족소양담경";
                            PointGroup aa = acupointIndex.findPage("족소양담경");
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }
                        else if (AdUtils.containsSubstring(bt.textLines.get(0), "독맥"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);

                            PointGroup aa = acupointIndex.findPage("독맥");
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "위경"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);

                            pageName = "족양명위경";
                            PointGroup aa = acupointIndex.findPage("족양명위경");
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "심포경"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);
                            pageName = "수궐음심포경";
                            PointGroup aa = acupointIndex.findPage("수궐음심포경");
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "삼초경"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);
                            pageName = "수소양삼초경";
                            PointGroup aa = acupointIndex.findPage("수소양삼초경");
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }


                        else if (AdUtils.containsSubstring(bt.textLines.get(0), "수소음"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);
                            pageName = "수소음심경";
                            PointGroup aa = acupointIndex.findPage("수소음심경");
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "비경"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);
                            pageName = "족태음비경";
                            PointGroup aa = acupointIndex.findPage("족태음비경");
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }

                        else if (AdUtils.containsSubstring(bt.textLines.get(1), "간경"))
                        {
                            bubbleSprites.remove(modelButton);
                            allPoints.remove(modelButton);
                            pageName = "족궐음간경";
                            PointGroup aa = acupointIndex.findPage("족궐음간경");
                            if (aa != null)
                                drawSymptomPoints(modelButton, closeButton, aa.getPoints()); // 해당된 면의 모든 글점
                        }
                        else
                        {
                            pageName = null;
                        }

                        try
                        {
                            if (AdUtils.isNonEmpty(pageName))
                            {
                                closeButton.initTextPaint((6.0F), Color.BLACK);

                                closeButton.textLines = (new AdUtils.ButtonText(pageName)); // 글자설정관리자
                                closeButton.centerText();
                                if (closeButton.layout != null)
                                    closeButton.textY = (closeButton.layout.getTextHeight() + percentOf(screenWidth,
                                            10));
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        sortSecondRegionsByLayer(); // 새 글점들이 추가되였으므로 많료

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            board.pageView = new PointButton(R.drawable.board_m12, screenWidth, percentOf(screenHeight, 80));

            meridianButton.addNestedChild(board.pageView);

            board.showPages(0, (baseOffsetY * 3), screenWidth, percentOf(screenHeight, 85));

            sortFirstRegionsByLayer();

        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }
}
