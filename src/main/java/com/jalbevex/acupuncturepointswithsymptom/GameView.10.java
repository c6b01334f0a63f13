package com.jalbevex.acupuncturepointswithsymptom;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public boolean running = true;
    private SurfaceHolder holder;
    AgreementActivity activity;
    AcupointUtils.Box<PointLayout.PointButton> allPoints;
    AcupointUtils.Counter cursor;
    class HitRect {
        float left;
        float top;
        float right;
        float bottom;

        public HitRect() {
        }

        public HitRect(AcupointUtils.FloatBounds bounds) {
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

        public boolean containsPoint(float xpos, float ypos) {
            return xpos >= left && xpos <= right && ypos >= top && ypos <= bottom;
        }

        // True when any corner of the given rectangle lies inside this one.
        public boolean intersects(HitRect rect) {
            if (rect != null) {
                try {
                    float y = rect.top;

                    float a = rect.left;
                    if (containsPoint(a, y)) {
                        return true;
                    }

                    a = rect.left;
                    y = rect.bottom;
                    if (containsPoint(a, y)) {
                        return true;
                    }

                    a = rect.right;
                    y = rect.top;

                    if (containsPoint(a, y)) {
                        return true;
                    }

                    a = rect.right;
                    y = rect.bottom;

                    return containsPoint(a, y);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }
    class MeridianGroup {
        private AcupointUtils.Box<AcupointEntry> points;
        public String name;

        public MeridianGroup(String groupName) {
            try {
                name = groupName;
                points = new AcupointUtils.Box<AcupointEntry>();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public AcupointUtils.Box<AcupointEntry> getPoints() {
            return points;
        }

        public void recycle() {
            try {
                name = null;

                if (points != null) {
                    AcupointUtils.Counter idx = new AcupointUtils.Counter();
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

        public void addPoint(AcupointEntry pointEntry) {
            if (pointEntry == null) {
                return;
            }

            try {
                pointEntry.groupKey = name;
                points.add(pointEntry);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    class MeridianIndex {

        public AcupointUtils.Box<MeridianGroup> pages;

        public MeridianIndex() {
            try {
                pages = new AcupointUtils.Box<MeridianGroup>();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void recycle() {
            try {
                if (pages != null) {
                    AcupointUtils.Counter idx = new AcupointUtils.Counter();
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

        public MeridianGroup findPage(String groupName) {
            if (groupName == null) {
                return null;
            }

            try {
                AcupointUtils.Counter idx = new AcupointUtils.Counter();
                while (true) {
                    MeridianGroup curr = pages.next(idx);
                    if (curr == null) {
                        break;
                    }

                    if (AcupointUtils.equalsNonNull(curr.name, groupName)) {
                        return curr;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        public AcupointUtils.Box<AcupointEntry> findPointsByText(String query, final boolean includeGroup, final boolean includeKey) {

            AcupointUtils.Box<AcupointEntry> result = null;

            try {
                if (AcupointUtils.isNullOrEmpty(query)) {
                    return null;
                }

                if (pages == null) {
                    return null;
                }

                AcupointUtils.Counter idx = new AcupointUtils.Counter();
                while (true) {
                    MeridianGroup gp = pages.next(idx);
                    if (gp == null) {
                        break;
                    }

                    AcupointUtils.Box<AcupointEntry> points = gp.getPoints();

                    AcupointUtils.Counter pidx = new AcupointUtils.Counter();

                    while (true) {
                        AcupointEntry entry = points.next(pidx);
                        if (entry == null) {
                            break;
                        }

                        String target = null;
                        if (includeGroup) {
                            String value = readMeridianEntry(gp.name, entry.key);
                            target = value;
                        } else if (includeKey) {
                            String value = readMeridianEntry(gp.name, entry.key);
                            if (AcupointUtils.isNonEmpty(value)) {
                                target = entry.text + " " + value;
                            } else {
                                target = entry.text;
                            }

                        } else {
                            target = entry.text;
                        }

                        if (AcupointUtils.containsSubstring(target, query)) {
                            if (result == null) {
                                result = new AcupointUtils.Box<AcupointEntry>();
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

        public AcupointUtils.Box<AcupointEntry> findPointsByKey(String query) {
            AcupointUtils.Box<AcupointEntry> result = null;

            try {
                if (AcupointUtils.isNullOrEmpty(query)) {
                    return null;
                }

                if (pages == null) {
                    return null;
                }

                AcupointUtils.Counter idx = new AcupointUtils.Counter();
                while (true) {
                    MeridianGroup group = pages.next(idx);
                    if (group == null) {
                        break;
                    }

                    AcupointUtils.Box<AcupointEntry> points = group.getPoints();

                    AcupointUtils.Counter pidx = new AcupointUtils.Counter();
                    while (true) {
                        AcupointEntry entry = points.next(pidx);
                        if (entry == null) {
                            break;
                        }

                        if (AcupointUtils.containsSubstring(entry.key, query)) {
                            if (result == null) {
                                result = new AcupointUtils.Box<AcupointEntry>();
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
        public AcupointUtils.StringList buildGroupedText(AcupointUtils.Box<AcupointEntry> entries) {

            if (entries == null) {
                return null;
            }

            String  prevGroup = null;
            AcupointUtils.StringList result = new AcupointUtils.StringList();

            try {

                AcupointUtils.Counter idx = new AcupointUtils.Counter();

                StringBuilder builder = new StringBuilder();
                while (true) {
                    AcupointEntry entry = entries.next(idx);
                    if (entry == null) {
                        break;
                    }

                    if (entry.key == null) {
                        continue;
                    }

                    if (!AcupointUtils.equalsNonNull(prevGroup, entry.groupKey))
                    {
                        if (builder.length() > 0) {
                            result.add(builder.toString());
                            builder = new StringBuilder();
                        }

                        builder.append("," + entry.groupKey + ":");

                        prevGroup = entry.groupKey;

                        result.add(builder.toString());
                        builder = new StringBuilder();
                    }

                    int codeValue = entry.key.charAt(0);

                    builder.append((char) codeValue);

                }

                result.add(builder.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

    }

    class RenderThread extends Thread {


        boolean paused = false;
        public RenderThread(SurfaceHolder surfaceHolder) {
            holder = surfaceHolder;
        }


        public void run() {

            Canvas canvas = null;
            while (running) {


                try {
                    canvas = holder.lockCanvas();

                    synchronized (holder) {

                        if (running == false) {
                            return;
                        }

                        if (paused == false) {
                            drawPoints(canvas);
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

        public void drawPoints(Canvas canvas) {
            if (canvas == null) {
                return;
            }

            try {

                if (allPoints != null) {
                    cursor.index = 0;
                    while (true) {

                        PointLayout.PointButton pointButton = allPoints.next(cursor);

                        if (pointButton == null) {
                            break;
                        }

                        if (pointButton.isBitmapRecycled()) {
                            allPoints.remove(pointButton);
                            continue;
                        }

                        if (pointButton.moving) {
                            pointButton.updateDirection();
                            pointButton.stepMove();
                            pointButton.drawBitmap(canvas);
                        } else {

                            if (pointButton.alias != null) {
                                if (AcupointUtils.equalsNonNull(pointButton.alias, "PointerObj")) {
                                    ((PointResult) pointButton).drawAll(canvas);
                                } else {
                                    pointButton.drawAll(canvas);
                                }
                            } else {
                                pointButton.drawAll(canvas);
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
        float x;
        float y;

        public PointCoord(float xpos, float ypos) {
            x = xpos;
            y = ypos;
        }

    }

    class PointResult extends PointLayout.PointButton {
        private AcupointUtils.PathPaint path;
        float lastX;
        float lastY;
        int lineWidth;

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

        public PointResult(int w, int h, int l, int hl, int vl, AcupointUtils.MyReturnException reiHelper) throws Exception {
            super(w, h, l, hl, vl, reiHelper);

            try {
                initType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public PointResult(int w, int h, int l) throws Exception {
            super(w, h, l, 1, 1, null);

            try {
                initType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public PointResult(Bitmap img, int groupId) throws Exception {
            super(img, groupId);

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

        public void startPath(int width, float lineColor) {
            try {
                if (path != null) {
                    path.destroy();
                }
                path = new AcupointUtils.PathPaint(width, lineColor);
                lineWidth = width;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public void moveTo(float x, float y) {

            try {
                if (path == null) {
                    path = new AcupointUtils.PathPaint(lineWidth);
                }
                path.moveTo(x, y);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void lineTo(float x, float y) {

            try {
                if (path == null) {
                    path = new AcupointUtils.PathPaint(lineWidth);
                }

                path.lineTo(x, y);
                lastX = x;
                lastY = y;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void addArc(float radious) {
            try {
                if (path != null) {
                    path.addCircle(lastX, lastY, radious, Path.Direction.CW);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void release() {
            try {
                if (path != null) {
                    path.destroy();
                    path = null;
                }

                super.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class AcupointEntry {
        public String text;
        int slot;
        public String alias;
        public String key;
        public String groupKey;
        PointCoord group;
        public String description;

        public AcupointEntry(String keyString) {
            key = keyString;
        }


        public void clear() {

            text = null;
            alias = null;
            key = null;
            groupKey = null;
            group = null;

        }

    }

    class DialogCloser {
        AcupointUtils.ButtonHolder dialog;

        public DialogCloser(AcupointUtils.ButtonHolder dlg) {

            dialog = dlg;
        }

        public void notifyFinished() {
            try {
                if (dialog != null) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (dialog != null) {
                                    dialog.setEnabled(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
