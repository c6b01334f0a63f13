package com.jalbevex.acupuncturepointswithsymptom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

// Draws the symptom points over the body image, lays out their labels so they do not overlap,
// and opens the memo dialogs that read and write the per-meridian memo files.
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    AgreementActivity activity;
    int screenWidth;
    int screenHeight;
    AppState appState;
    ViewFactory viewFactory;
    public PointDatabase pointDatabase;
    AdUtils.ImageOverlay imageView;
    class AcupointEntry {
        SymptomRecord group;
        public String description;
        public String alias;
        int sortIndex;
        public String name;
        public String category;
        public String detail;

        public AcupointEntry(String name) { this.name = name; }
        public void clear() {
            detail = null;
            alias = null;
            name = null;
            category = null;
            group = null;
        }
    }

    void drawSymptomPoints(PointLayout.PointButton point, PointLayout.PointButton background, AdUtils.Box<AcupointEntry> entries) { // 증상별 업데이트시 수혈 표시
        if (point == null) { return; }
        if (background == null) { return; }
        if (entries == null) { return; }
        try {
            AdUtils.FloatOffset bounds = new AdUtils.FloatOffset();
            //----------------------------------------------
            Bitmap baseBitmap = point.getBitmap();
            bounds.width = baseBitmap.getWidth();
            bounds.offsetX = baseBitmap.getHeight();
            //---- 모든 포인트 좌표 부집합 객체 ----//
            AdUtils.Box<AdUtils.SpotRecord> placedSpots = new AdUtils.Box<>();
            //---- 핀 아이콘 로드~ ----//
            Bitmap pinIcon = new AdUtils.BitmapLoader().loadScaledResource(R.drawable.btn_light_purple, percentOf(screenWidth, 13), percentOf(screenHeight, 2));
            AdUtils.Counter counter = new AdUtils.Counter();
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
                Bitmap pinIconCopy = AdUtils.copyBitmap(pinIcon);
                if (!pinIconCopy.isMutable()) {
                    Bitmap mutableIcon = AdUtils.copyToMutable(pinIconCopy);
                    pinIconCopy.recycle();
                    pinIconCopy = mutableIcon;
                }

                if (AdUtils.equalsNonNull(entry.category, "족태양방광경")) {
                    if (AdUtils.isNonEmpty(entry.alias)) {
                        AdUtils.drawText2(pinIconCopy, entry.name + entry.alias, percentOfFloat(bounds.width, 0.5f), textPaint.getTextSize(), textPaint);
                    } else {
                        AdUtils.drawText2(pinIconCopy, entry.name, percentOfFloat(bounds.width, 0.5f), textPaint.getTextSize(), textPaint);
                    }
                } else {
                    AdUtils.drawText2(pinIconCopy, entry.name, percentOfFloat(bounds.width, 0.5f), textPaint.getTextSize(), textPaint);
                }

                AdUtils.SpotRecord spot = new AdUtils.SpotRecord();
                spot.width = pinIconCopy.getWidth();
                spot.left = pinIconCopy.getHeight();
                spot.bottom = calcSpotPosition(entry, point, (int) spot.width);
                float spotSpacing = (spot.left + percentOfFloat(screenWidth, 1));
                //---- y 좌표 설정: 경락별로 겹치는 이름표를 아래로 내린다 ----//
                columnOffset += spotSpacing;
                if (AdUtils.equalsNonNull(entry.category, "독맥")) {
                    if (AdUtils.equalsNonNull(entry.name, "백회")) {
                        columnOffset = spot.left + textPadding;
                    }
                } else if (AdUtils.equalsNonNull(entry.category, "족태양방광경")) {
                    if (AdUtils.equalsNonNull(entry.name, "부분") || AdUtils.equalsNonNull(entry.name, "곡차") || AdUtils.equalsNonNull(entry.name, "승광")) {
                        columnOffset = spot.left + textPadding;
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
                        columnOffset = spot.left + percentOfFloat(screenHeight, 1);
                        columnOffset *= 12f;
                    }
                } else if (AdUtils.equalsNonNull(entry.category, "수궐음심포경")) {
                    if (AdUtils.containsSubstring(entry.name, "천지")) {
                        columnOffset = spot.left + percentOfFloat(screenHeight, 1);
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
                spot.right = columnOffset;
                //---- y축 위치 판단 시작~ ----//
                if ((spot.right + point.getY()) > (point.layout.getHeight() - spot.left)) {
                    spot.right = spotSpacing;
                }

                //---- y축 덮힘 검사 시작~ ----//
                if (containsSpot(placedSpots, spot)) {
                    //---- 예비 구역 설정~ ----//
                    int reserveOrder = findPointRegion(point, spot);
                    if (AdUtils.equalsNonNull(entry.name, "영향")) {
                        reserveOrder = 1;
                    }
                    int[] reserveRegions = getRegionOffsets(reserveOrder);
                    if (reserveRegions != null) {
                        //---- 예비 구역 순서대로 몸의 일정 위치르 찾아본다~ ----//
                        float fixedStartY = spot.bottom;
                        boolean regionPlaced = false;
                        for (int offset : reserveRegions) {
                            float spotY = getPointY(point, offset, spot);
                            if (spot.bottom == spotY) { continue; }         // 위치가 같으면 건너뛴다
                            spot.bottom = spotY;
                            if (containsSpot(placedSpots, spot)) { continue; }
                            regionPlaced = true;
                            break;
                        }
                        if (!regionPlaced) {
                            //---- 구역을 다 돌지 못하면 복잡도를 해소하기 위해 다른곳에 간다 ----//
                            AdUtils.Counter innerCounter = new AdUtils.Counter();
                            spot.bottom = fixedStartY;
                            spot.right = spotSpacing;
                            AdUtils.SpotRecord pt;
                            while (true) {
                                pt = placedSpots.next(innerCounter);
                                if (pt == null || ((spot.right + point.getY()) > (point.layout.getHeight() - spot.left))) {
                                    break;
                                }
                                if (isSameSpot(pt, spot)) {
                                    spot.right += spotSpacing;
                                    innerCounter.index = 0;
                                }
                            }
                            if (pt != null) {   // 바닥을 넘어서 멈춘 경우
                                //---- 그리고 예비구역에서 다음 지점을 찾는다~ ----//
                                innerCounter.index = 0;
                                mainLoop:
                                for (int offset : reserveRegions) {
                                    float spotY = getPointY(point, offset, spot);
                                    if (spot.bottom == spotY) { continue; }
                                    spot.bottom = spotY;
                                    spot.right = spotSpacing;
                                    while (true) {
                                        pt = placedSpots.next(innerCounter);
                                        if (pt == null || ((spot.right + point.getY()) > (point.layout.getHeight() - spot.left))) {
                                            break;
                                        }
                                        if (isSameSpot(pt, spot)) {
                                            spot.right += spotSpacing;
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
                try {
                    baseBitmap = AdUtils.overlayAt(baseBitmap, pinIconCopy, spot.bottom, spot.right);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (layered != null) {
                    layered.recycle();     // 메모리 누수~
                }
                //---- 지시선 생성 ----//
                float textCenterX = spot.bottom + (spot.width / 2.0f);
                if (entry.group != null) {
                    float entryX = percentOfFloat(bounds.width, entry.group.x);
                    float entryY = percentOfFloat(bounds.offsetX, entry.group.y);
                    AdUtils.PathPaint pathPaint = new AdUtils.PathPaint(Color.RED, 1);
                    pathPaint.setColor3(colorForIndex(colorIndex));
                    Canvas canvas = new Canvas(baseBitmap);
                    if (entryX > textCenterX) {
                        pathPaint.moveTo(spot.bottom + spot.width, spot.right + (spot.left / 2.0f));
                    } else {
                        pathPaint.moveTo(spot.bottom, spot.right + (spot.left / 2.0f));
                    }
                    pathPaint.lineTo(entryX, entryY);
                    pathPaint.addCircle(entryX, entryY, percentOfFloat(bounds.width, 0.4f), Path.Direction.CCW);
                    canvas.drawPath(pathPaint.getPath(), pathPaint.getPaint());
                    pathPaint.destroy();
                }
                layered = baseBitmap;
                colorIndex++;
            }
            //---- 다 끝낸후 캔버스에 마무리 밟는다 ----//
            if  (imageView == null) {
                imageView = new AdUtils.ImageOverlay(appState.context, activity.mainLayout);
                imageView.setBitmap(baseBitmap);
                imageView.setPosition(0, background.layout.getHeight());
            } else {
                imageView.updateBitmap(baseBitmap);
            }
            //---- pointDatabase 생성 ----//
            //---- 이전의 pointDatabase를 클리어 시켜주어야 한다.~ ----//
            if (pointDatabase != null) {
                pointDatabase.release();
                pointDatabase = null;
            }
            if (pointDatabase == null) {
                pointDatabase = new PointDatabase(imageView.getImageView(), bounds.width, bounds.offsetX, placedSpots);
                pointDatabase.selectionCallback = new AdUtils.TouchBinding();
                pointDatabase.selectionCallback.listener = new AdUtils.TouchListener() {
                    @Override
                    public void onTouchEvent(AdUtils.Box<Object> args) {
                        try {
                            //---------------------------------------
                            // 어느 혈자리가 클릭되었는지 찾는다.
                            //---------------------------------------
                            int orderIndex = (int) getCallbackResult(args, 0);
                            AcupointEntry entry = (AcupointEntry) entries.getRaw(orderIndex);
                            if (entry == null) {
                                new MessageHelper(activity).showMessage("실패: 혈자리를 찾을 수 없습니다");
                            } else {
                                //---------------------------------------
                                // 설명글~
                                //---------------------------------------
                                DialogManager dialog = new DialogManager(activity);
                                View[] views = new View[1];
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
                                dialog.positiveCallback.cache = new AdUtils.Box<>();
                                dialog.positiveCallback.cache.setAt(0, hasValue);
                                dialog.positiveCallback.cache.setAt(1, fileValue);
                                dialog.positiveCallback.listener = new AdUtils.TouchListener() {
                                    @Override
                                    public void onTouchEvent(AdUtils.Box<Object> args2) {
                                        try {
                                            //---------------------------------------
                                            // 뷰 출력~
                                            //---------------------------------------
                                            boolean hasContent = (boolean) getCallbackResult(args2, 0);
                                            String fileValue = (String) getCallbackResult(args2, 1);

                                            DialogManager dialog = new DialogManager(activity);
                                            View[] views = new View[2];

                                            // 설명
                                            views[0] = viewFactory.createTextView("* 혈자리 이름: " + entry.name + " *" + "\n" + "[ 내용을 추가하여 자신만의 지식 데이터를 만드세요 ]");
                                            EditText editText = viewFactory.createEditText(" [ 메모 입력 ]");
                                            if (AdUtils.isNonEmpty(fileValue)) {
                                                AdUtils.setEditTextString(editText, fileValue);
                                                AdUtils.moveCursorToEnd(editText);
                                            }
                                            views[1] = editText;
                                            dialog.positiveCallback = new AdUtils.TouchBinding();
                                            dialog.positiveCallback.cache = new AdUtils.Box<>();
                                            dialog.positiveCallback.cache.setAt(0, editText);
                                            dialog.positiveCallback.listener = new AdUtils.TouchListener() {
                                                @Override
                                                public void onTouchEvent(AdUtils.Box<Object> args3) {
                                                    try {
                                                        //--- 텍스트 읽어와야한다. ----//
                                                        String text = AdUtils.getEditTextString((EditText) getCallbackResult(args3, 0));
                                                        MessageHelper helper = new MessageHelper(appState.context);
                                                        helper.router = new CallbackRouter();
                                                        helper.router.args = new AdUtils.Box<>();
                                                        helper.router.args.add(text);
                                                        helper.router.payloadCallback = new CallbackRouter.PayloadListener() {
                                                            @Override
                                                            public void onEvent(AdUtils.Box<Object> args4) {
                                                                try {
                                                                    //---------------------------------------
                                                                    // 확인버턴이 눌렸을 때의 동작
                                                                    //---------------------------------------
                                                                    String text = (String) getCallbackResult(args4, 0);

                                                                    // 실제 내부저장 작업을 들어가야한다~
                                                                    String fname = "meri_" + categoryCode(entry.category) + ".dat";
                                                                    if (AdUtils.fileExists(appState.dataDir + fname)) {

                                                                        int index = findEntryOffset(fname, entry.name);
                                                                        if (index == -1) {        // 데이터 쓰기를 해야한다.
                                                                            //---------------------------------------
                                                                            // 파일을 읽어서 파일의 사이즈만큼 건너간다.
                                                                            //---------------------------------------
                                                                            int fileSize = (int) AdUtils.getFileSize(appState.dataDir + fname);
                                                                            byte[] bytes = AdUtils.stringToUtf8Bytes(entry.name);
                                                                            AdUtils.encodeBytes(bytes);
                                                                            String error = AdUtils.writeIntAtPosition(bytes.length, appState.dataDir, fname, fileSize);
                                                                            fileSize = fileSize + 4;
                                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                                new MessageHelper(appState.context).showAlert("오류", error, "확인");
                                                                                return;
                                                                            }
                                                                            error = AdUtils.writeBytesAt(bytes, appState.dataDir, fname, fileSize);
                                                                            fileSize = fileSize + bytes.length;
                                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                                new MessageHelper(appState.context).showAlert("오류", error, "확인");
                                                                                return;
                                                                            }

                                                                            //---------------------------------------
                                                                            // 메모추가
                                                                            //---------------------------------------
                                                                            bytes = AdUtils.stringToUtf8Bytes(text);
                                                                            AdUtils.encodeBytes(bytes);
                                                                            error = AdUtils.writeIntAtPosition(bytes.length, appState.dataDir, fname, fileSize);
                                                                            fileSize = fileSize + 4;
                                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                                new MessageHelper(appState.context).showAlert("오류", error, "확인");
                                                                                return;
                                                                            }
                                                                            error = AdUtils.writeBytesAt(bytes, appState.dataDir, fname, fileSize);
                                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                                new MessageHelper(appState.context).showAlert("오류", error, "확인");
                                                                                return;
                                                                            }

                                                                            //---------------------------------------
                                                                            // 모든 작업이 성공했으니 헤더를 증가시킨다
                                                                            //---------------------------------------
                                                                            int count = AdUtils.readFileInt(appState.dataDir + fname, 0);
                                                                            if (count < 1) {
                                                                                count = 0;
                                                                            }
                                                                            count = count + 1;
                                                                            error = AdUtils.writeIntAtPosition(count, appState.dataDir, fname, 0);
                                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                                new MessageHelper(appState.context).showAlert("오류", error, "확인");
                                                                                return;
                                                                            }
                                                                            new MessageHelper(appState.context).showMessage("성공: 정상적으로 저장되었습니다");
                                                                        } else {
                                                                            //---------------------------------------
                                                                            // 해당 위치의 메모 데이터를 삭제한다.
                                                                            //---------------------------------------

                                                                            // 이름을 건너뛴다~
                                                                            int skipLength = AdUtils.readFileInt(appState.dataDir + fname, index);
                                                                            index = index + 4 + skipLength;

                                                                            // 스트림 길이를 가져온다.
                                                                            skipLength = AdUtils.readFileInt(appState.dataDir + fname, index);      // 예 4바이트
                                                                            int deleteLength = skipLength + 4;                      // 길이를 본뜨는 4바이트가 있네~

                                                                            // 스트림을 뜯는다~
                                                                            String error = AdUtils.deleteBytesFromFile(appState.dataDir + fname, index, deleteLength);
                                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                                new MessageHelper(appState.context).showAlert("오류", error, "확인");
                                                                                return;
                                                                            }

                                                                            //---------------------------------------
                                                                            // 메모추가
                                                                            //---------------------------------------
                                                                            // 같은 키의 오프셋에 메모 데이터를 추가해준다.~
                                                                            byte[] bytes = AdUtils.stringToUtf8Bytes(text);
                                                                            AdUtils.encodeBytes(bytes);
                                                                            String error2 = AdUtils.writeIntAtPosition(bytes.length, appState.dataDir, fname, index);
                                                                            index = index + 4;
                                                                            if (AdUtils.doesNotStartWithUnderscore(error2)) {
                                                                                new MessageHelper(appState.context).showAlert("오류", error2, "확인");
                                                                                return;
                                                                            }
                                                                            error2 = AdUtils.writeBytesAt(bytes, appState.dataDir, fname, index);
                                                                            if (AdUtils.doesNotStartWithUnderscore(error2)) {
                                                                                new MessageHelper(appState.context).showAlert("오류", error2, "확인");
                                                                                return;
                                                                            }
                                                                            new MessageHelper(appState.context).showMessage("성공: 정상적으로 저장되었습니다");
                                                                        }
                                                                        //---------------------------------------
                                                                        // 아예 새로 시작
                                                                        //---------------------------------------
                                                                    } else {
                                                                        // 집계데이터를 추가해준다.
                                                                        String error = AdUtils.writeIntAtPosition(1, appState.dataDir, fname, 0);
                                                                        if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                            new MessageHelper(appState.context).showAlert("오류", error, "확인");
                                                                            return;
                                                                        }
                                                                        byte[] bytes = AdUtils.stringToUtf8Bytes(entry.name);
                                                                        AdUtils.encodeBytes(bytes);
                                                                        error = AdUtils.writeIntAtPosition(bytes.length, appState.dataDir, fname, 4);
                                                                        if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                            new MessageHelper(appState.context).showAlert("오류", error, "확인");
                                                                            return;
                                                                        }

                                                                        error = AdUtils.writeBytesAt(bytes, appState.dataDir, fname, (4 + 4));

                                                                        //---------------------------------------
                                                                        // 이름을 넣고 얼마만큼 건너가야 하는지를 설정한다.
                                                                        //---------------------------------------
                                                                        int fileOffset = (4 + 4) + bytes.length;
                                                                        if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                            new MessageHelper(appState.context).showAlert("오류", error, "확인");
                                                                            return;
                                                                        }

                                                                        //---------------------------------------
                                                                        // 메모추가
                                                                        //---------------------------------------
                                                                        bytes = AdUtils.stringToUtf8Bytes(text);
                                                                        AdUtils.encodeBytes(bytes);
                                                                        error = AdUtils.writeIntAtPosition(bytes.length, appState.dataDir, fname, fileOffset);
                                                                        fileOffset = fileOffset + 4;
                                                                        if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                            new MessageHelper(appState.context).showAlert("오류", error, "확인");
                                                                            return;
                                                                        }
                                                                        error = AdUtils.writeBytesAt(bytes, appState.dataDir, fname, fileOffset);
                                                                        if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                            new MessageHelper(appState.context).showAlert("오류", error, "확인");
                                                                            return;
                                                                        }
                                                                        new MessageHelper(appState.context).showMessage("성공: 정상적으로 저장되었습니다");
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        };
                                                        helper.showConfirm(true, 0, "최종 확인", "\"" + entry.name + "\"혈에 추가된 내용입니다:\n\n" +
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

                                if (hasValue) {
                                    dialog.neutralCallback = new AdUtils.TouchBinding();
                                    dialog.neutralCallback.listener = new AdUtils.TouchListener() {
                                        @Override
                                        public void onTouchEvent(AdUtils.Box<Object> args2) {
                                            try {
                                                //---------------------------------------
                                                // 메모 초기화를 하려면 ?
                                                //---------------------------------------
                                                MessageHelper helper = new MessageHelper(appState.context);
                                                helper.router = new CallbackRouter();
                                                helper.router.voidCallback = new CallbackRouter.VoidListener() {
                                                    @Override
                                                    public void onEvent() {
                                                        try {
                                                            //---------------------------------------
                                                            // 초기화 확인이 눌렷을때
                                                            //---------------------------------------
                                                            String fname = "meri_" + categoryCode(entry.category) + ".dat";
                                                            String error = readEntryData(fname, entry.name);            // 해당 혈자리의 모든 데이터를 날리고
                                                            if (AdUtils.doesNotStartWithUnderscore(error)) {
                                                                new MessageHelper(appState.context).showAlert("오류", error, "확인");
                                                            } else {
                                                                new MessageHelper(appState.context).showMessage("성공: 정상적으로 초기화 하였습니다");
                                                            }
                                                        } catch (Exception e) {
                                                            reportError(e);
                                                        }
                                                    }
                                                };
                                                helper.showConfirm(true, 0, "\"" + entry.name + "\"혈 메모 초기화", "지금까지 사용자가 메모한 내용을 모두 삭제하고 원래 처음 앱에 저장되어있던 초기 데이터로 복구시킵니다.\n이는 현재 선택된 \"" + entry.name + "\"혈에만 적용됩니다.\n여기서 결정되면 되돌릴수 없으니 신중하게 선택해주세요.",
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

}
