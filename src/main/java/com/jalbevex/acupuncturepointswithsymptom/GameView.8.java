package com.jalbevex.acupuncturepointswithsymptom;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    AdLayer adLayer;
    AdUtils.BoardLayer board;
    PointTask acupointIndex;
    AdUtils.AdCursor<PointCanvas.Point> allPoints;
    AdUtils.AdCursor<PointCanvas.Point> bubbleSprites;
    AdUtils.AdCursor<PointResult> pendingTasks;
    ViewFactory viewFactory;
    public PointCanvas.Point activePoint;

    // Recycles every entry of the cursor, then clears it
    void drainAndClose(AdUtils.AdCursor<PointResult> c) {
        if (c == null) return;
        try {
            AdUtils.Counter i = new AdUtils.Counter();
            PointResult v;
            while ((v = c.next(i)) != null) v.recycle();
            c.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void releaseResources() {
        try {
            viewFactory = null;    // Clear this first

            if (pendingTasks != null) {
                AdUtils.Counter i = new AdUtils.Counter();
                PointResult v;
                while ((v = pendingTasks.next(i)) != null) v.recycle();
                pendingTasks.clear();
                pendingTasks = null;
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

            clearSelection();

            if (activePoint != null) {
                activePoint.recycle();
                activePoint = null;
            }

            // Clear collections
            if (allPoints != null) {
                allPoints.clear();
                allPoints = null;
            }
            if (bubbleSprites != null) {
                bubbleSprites.clear();
                bubbleSprites = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
