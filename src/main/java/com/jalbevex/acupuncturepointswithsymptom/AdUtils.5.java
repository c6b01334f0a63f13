package com.jalbevex.acupuncturepointswithsymptom;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import java.util.Timer;
import java.util.TimerTask;

public class AdUtils {

    public static class TouchBinding {
        Box<Object> cache;
        TouchListener listener;

        public TouchBinding() {
        }

        public TouchBinding(TouchListener value) {
            this.listener = value;
        }
        public void clear() {
            listener = null;
            if (cache != null) {
                cache.clear();
                cache = null;
            }
        }

        public void dispatchTouch() {
            if (listener != null) {
                listener.onTouchEvent(cache);
            }
        }
    }

    public static class RepeatingTimer {
        private TimerTask task;
        private TouchBinding target;
        private long period;
        private Timer timer;

        public RepeatingTimer() {
            try {
                timer = new Timer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void start(long period, TouchBinding target) throws Exception {
            cancelTask();
            this.period = period;
            this.target = target;
            task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (RepeatingTimer.this.target != null) {
                            RepeatingTimer.this.target.dispatchTouch();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            timer.schedule(task, 0, period);
        }

        public void cancelQuietly() {
            try {
                cancelTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void restart() throws Exception {
            start(period, target);
        }

        public void cancelTask(){
            try {
                if (task != null) {
                    task.cancel();
                    task = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void release() {
            try {
                cancelTask();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                target = null;
                period = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class FrameGrid implements Cloneable, Parcelable {
        public static final Parcelable.Creator<FrameGrid> CREATOR = new Parcelable.Creator<FrameGrid>() {
            @Override
            public FrameGrid createFromParcel(Parcel parcel) {
                return new FrameGrid(parcel);
            }
            @Override
            public FrameGrid[] newArray(int i) {
                return new FrameGrid[i];
            }
        };

        public IntPoint size;
        public Rect cellRect;
        protected Rect visibleRect;
        int colCount;
        int rowCount;
        int frameCount;
        int index;
        int cellWidth;
        int cellHeight;

        public void setVisibleRect(Rect visibleRect) {
            this.visibleRect = visibleRect;
        }

        public Rect getVisibleRect() {
            return visibleRect;
        }

        public int getVisibleTop() {
            return visibleRect==null ? 0 : visibleRect.top;
        }

        public int getVisibleLeft() {
            return visibleRect==null ? 0 : visibleRect.left;
        }

        public int getVisibleRight() {
            return visibleRect==null ? 0 : visibleRect.right;
        }

        public int getVisibleBottom() {
            return visibleRect==null ? 0 : visibleRect.bottom;
        }

        public boolean containsPoint(int x, int y) {
            return visibleRect != null && visibleRect.contains(x, y);
        }

        protected FrameGrid(Parcel in) {
            cellRect = in.readParcelable(Rect.class.getClassLoader());
            visibleRect = in.readParcelable(Rect.class.getClassLoader());
            size = in.readParcelable(IntPoint.class.getClassLoader());
            frameCount = in.readInt();
            index = in.readInt();
            rowCount = in.readInt();
            colCount = in.readInt();
        }

        public void release(){
            visibleRect = null;
            cellRect = null;
            size = null;
        }

        public FrameGrid(Bitmap bmp) {
            size = new IntPoint();
            cellRect = new Rect();
            visibleRect = new Rect();

            colCount = 1;
            rowCount = 1;
            frameCount = 1;
            index = 0;
            cellRect.bottom = 0;
            cellRect.right = 0;
            cellRect.top = 0;
            cellRect.left = 0;
            visibleRect.bottom = 0;
            visibleRect.right = 0;
            visibleRect.top = 0;
            visibleRect.left = 0;
            if (bmp == null) return;
            size.pointX = cellWidth = bmp.getWidth();
            size.pointY = cellHeight = bmp.getHeight();
            cellRect.right = visibleRect.right = size.pointX;
            cellRect.bottom = visibleRect.bottom = size.pointY;
        }

        // Treats the bitmap as a horizontal strip of equal-width frames.
        public void selectFrame(int count, int aframe) {
            if (count == 0) count = frameCount;
            if (aframe >= count) aframe = 0;
            try {
                int cell_wh = size.pointX / count;
                cellRect.left = cell_wh * aframe;
                cellRect.right = cellRect.left + cell_wh;
                visibleRect.right = visibleRect.left + cell_wh;
                frameCount = count;
                index = aframe;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Treats the bitmap as a grid of rowCount x colCount frames, indexed row by row.
        public void selectIndex(int aframe) {
            int x2 = 0;
            int x3 = 0;
            if (aframe >= frameCount) aframe = 0;
            if (size == null) return;
            cellHeight = size.pointY / rowCount;
            cellWidth = size.pointX / colCount;

            if (aframe != 0) {
                x2 = aframe / colCount;
                x3 = aframe % colCount;
            }
            cellRect.left = cellWidth * x3;
            cellRect.right = cellRect.left + cellWidth;
            cellRect.top = cellHeight * x2;
            cellRect.bottom = cellRect.top + cellHeight;
            visibleRect.right = visibleRect.left + cellWidth;
            visibleRect.bottom = visibleRect.top + cellHeight;
            index = aframe;
        }

        public int getCellWidth() {
            if (size == null) return 0;
            return size.pointX / colCount;
        }

        public int getCellHeight() {
            try {
                return size.pointY / rowCount;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        public boolean setVisiblePosition(int x, int y) {
            if (visibleRect == null || size == null) return false;
            try {
                visibleRect.left = x;
                visibleRect.top = y;
                visibleRect.right = visibleRect.left + (size.pointX / colCount);
                visibleRect.bottom = visibleRect.top + (size.pointY / rowCount);
                return true;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return false;
        }

        public void setVisiblePosition(PointParcelable point) {
            setVisiblePosition(point.x, point.y);
        }

        public void clearVisibleRect(){
            if(visibleRect != null) {
                visibleRect.bottom = 0;
                visibleRect.right = 0;
                visibleRect.top = 0;
                visibleRect.left = 0;
            }
        }

        @Override
        public Object clone() {
            Object b = null;
            try {
                b = super.clone();
                ((FrameGrid)b).cellRect = new Rect(((FrameGrid)b).cellRect);
                ((FrameGrid)b).visibleRect = new Rect(((FrameGrid)b).visibleRect);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(cellRect, flags);
            dest.writeParcelable(visibleRect, flags);
            dest.writeParcelable(size, flags);
            dest.writeInt(frameCount);
            dest.writeInt(index);
            dest.writeInt(rowCount);
            dest.writeInt(colCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class IntArrayHolder implements Parcelable {
        public static final Creator<IntArrayHolder> CREATOR = new Creator<IntArrayHolder>() {
            @Override
            public IntArrayHolder createFromParcel(Parcel in) {
                return new IntArrayHolder(in);
            }

            @Override
            public IntArrayHolder[] newArray(int size) {
                return new IntArrayHolder[size];
            }
        };
        public int[] values;

        public IntArrayHolder() {
        }

        protected IntArrayHolder(Parcel in) {
            values = in.createIntArray();
        }

        public void clear() {
            values = null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeIntArray(values);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
