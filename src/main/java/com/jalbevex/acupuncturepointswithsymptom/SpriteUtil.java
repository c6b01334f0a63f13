/*
 * Builds and manages animated bitmap sprites for a canvas-drawn screen, each with optional text
 * drawn beside it and a simple per-tick movement toward a target. Sprite loads or takes a bitmap
 * and wraps it in an AdUtils.FrameGrid that picks the source cell for the current frame and the
 * destination rectangle on screen. Drawing and movement are driven from outside: a caller sets a
 * target, calls updateDirection, sets moving, then calls stepMove and a draw method once per
 * frame. CenterSprite adds a center point and ordering fields, and TreeSprite links sprites into a
 * tree so moves, clones and recycling reach the children. SpriteList is a growable array with null
 * holes and two cursor styles, and the static helpers recycle or remove sprites from arrays and
 * AdUtils.Box lists.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class SpriteUtil {
    /**
     * Global switch read only when a sprite is built from a resource: true decodes through
     * AdUtils.loadResourceScaledSafe with a sample size, false decodes the full resource and then
     * scales it, so changing it affects only sprites constructed afterwards.
     */
    public static boolean safeDecodeEnabled = true;
    /**
     * Distance added per axis on each movement tick by stepMove for every sprite whose speedFactor
     * is 0; with the value 40 a sprite moving right from x 100 sits at 140, then 180.
     */
    public static int defaultStep = 40;

    /**
     * A single drawable sprite that owns one bitmap holding its frames side by side, a layout
     * choosing which frame to copy and where to place it, an optional block of text lines, and the
     * position state used for stepped movement. Failures in almost every method are printed and
     * swallowed, so callers see default values rather than exceptions.
     */
    public static class Sprite implements Cloneable {
        /**
         * When true, hitTest answers false for every point, whatever the layout contains.
         */
        public boolean hitTestDisabled;
        /**
         * Per-axis arrival flags written by stepMove; they are cleared again as soon as both
         * become true, so they are only true between ticks of an unfinished move.
         */
        public boolean reachedX;
        public boolean reachedY;
        /**
         * Time in milliseconds, from System.currentTimeMillis, at which the last move reached its
         * target; initState resets it to 0.
         */
        public long moveEndTime;

        // flag set to recycled.
        public boolean recycled;
        // the flag indicate that show or do not show this sprite.
        public boolean hidden;

        // flag set to running state.
        public boolean playing;
        // the flag indicate that move or do not move this sprite
        public boolean moving;

        // Store the last tick time for animation
        private long lastTickTime;

        // Callback fired when the repeated animation ends
        DialogCallbacks animationEndCallback;

        // times to repeat the animation
        private int repeatCount;

        /**
         * Position advanced by stepMove; it is separate from the layout's visible rectangle, which
         * only changes when moveTo is called with it.
         */
        AdUtils.Point2 currentPos;
        /**
         * Destination of the current move; the caller sets it, then calls updateDirection before
         * setting moving, because the direction in step is derived from it.
         */
        AdUtils.Point2 targetPos;
        /**
         * Direction per axis, each -1, 0 or 1, as set by updateDirection; stepMove multiplies it
         * by the speed, and a 0 marks that axis as already arrived.
         */
        AdUtils.Point2 step;

        // Layout for the sprite
        AdUtils.FrameGrid layout;

        AdUtils.TouchBinding touchBinding;

        // for text
        AdUtils.PageItem textLines;
        /**
         * Stays null until resetText, an initTextPaint overload or setTextPaint supplies one;
         * while null, drawTextLines(Canvas), the align methods and the text-size setters do
         * nothing.
         */
        private Paint textPaint;

        /**
         * Extra horizontal shift added to textX by both moveTo overloads; at 0 the text starts
         * exactly at the right edge of the first cell.
         */
        int xOffset;

        /**
         * Distance per tick for this sprite; 0 falls back to the shared defaultStep.
         */
        int speedFactor;
        // How many frames are there?
        protected int frameCount;
        // which frame should we show?
        private int frameIndex;

        /**
         * Baseline origin of the first text line; every moveTo overwrites both values, so an
         * alignment or centering call has to be repeated after the sprite moves.
         */
        int textX, textY;

        /**
         * Owned by the sprite: recycle, setBitmap and replaceBitmap recycle it, so a bitmap passed
         * in must not be used elsewhere afterwards unless assignBitmap swapped it out first.
         */
        private Bitmap bitmap;

        // use to show message
        AlertDialogHelper messageHelper;

        /**
         * Loads the frames from a resource with a default sample size of 64; the outcome is
         * reported through status rather than an exception.
         */
        public Sprite(int resId, int frameWidth, int frameHeight, int numFrames, int scaleDenom, AdUtils.MyReturnException status) {
            try {
                initFromResource(resId, frameWidth, frameHeight, numFrames, scaleDenom, status, 64);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same as the other resource constructor but with an explicit sample size, which only the
         * safe-decode path uses.
         */
        public Sprite(int resId, int frameWidth, int frameHeight, int numFrames, int scaleDenom, AdUtils.MyReturnException status, int sampleSize) {
            try {
                initFromResource(resId, frameWidth, frameHeight, numFrames, scaleDenom, status, sampleSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Keeps the given bitmap object as is, with no scaling, and treats it as frameCount frames
         * laid out in one row.
         */
        public Sprite(Bitmap bitmap, int frameCount) {
            try {
                this.bitmap = bitmap;
                this.frameCount = frameCount;
                initState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds a one-frame sprite from a copy of the bitmap scaled to the given size.
         */
        public Sprite(Bitmap bitmap, int frameWidth, int frameHeight) {
            try {
                this.initFromBitmap(bitmap, frameWidth, frameHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Loads the bitmap for a resource and then resets the sprite state; status.handled ends
         * true only when a bitmap was obtained, and an OutOfMemoryError is stored in
         * status.exception. initState runs even when loading failed, so a failed sprite still has
         * positions and a layout, just with a null bitmap.
         */
        private void initFromResource(int resId, int frameWidth, int frameHeight, int frameCount,
                                      int scaleDenom, AdUtils.MyReturnException status, int sampleSize) {
            try {
                // Cleared first so that a status object reused from an earlier load cannot still
                // report success.
                if (status != null) {
                    status.handled = false;
                }
                this.frameCount = frameCount;
                if (SpriteUtil.safeDecodeEnabled) {
                    // A resource id of 0 skips decoding; the bitmap stays null and handled stays
                    // false.
                    if (resId != 0) {
                        try {
                            // OutOfMemoryError is an Error, not an Exception, so the outer catch
                            // would not stop it; it is caught here so a failed decode leaves a
                            // sprite without a bitmap instead of unwinding.
                            bitmap = AdUtils.loadResourceScaledSafe(resId, frameWidth, frameHeight, scaleDenom, sampleSize);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            if (status != null) {
                                status.exception = e;
                            }
                        }
                    }
                } else {
                    if (resId != 0) {
                        try {
                            Bitmap fullBitmap = new AdUtils.BitmapLoader().loadResource(
                                    AppState.getInstance().resources, resId);
                            // The whole decoded image is scaled to exactly frameWidth by
                            // frameHeight, and the unscaled image is discarded.
                            bitmap = Bitmap.createScaledBitmap(fullBitmap, frameWidth, frameHeight, false);
                            // Bitmap.createScaledBitmap can return its source when the size
                            // already matches; recycling in that case would destroy the sprite's
                            // own bitmap, hence the identity check.
                            if (bitmap != fullBitmap) fullBitmap.recycle();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            if (status != null) {
                                status.exception = e;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Success is judged only by whether a bitmap now exists, so any failure that left
                // it null, caught or not, reads as unhandled.
                if (status != null && bitmap != null) {
                    status.handled = true;
                }
                // Run on success and on failure alike, which also builds the layout from whatever
                // bitmap was obtained.
                initState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Makes the sprite a single frame from a scaled copy of bmp; bmp itself is not recycled
         * here, and a null bmp leaves the sprite without a bitmap.
         */
        private void initFromBitmap(Bitmap bmp, int frameWidth, int frameHeight) {
            try {
                this.frameCount = 1;
                if (bmp != null) {
                    // If bmp already has the requested size, createScaledBitmap may hand back bmp
                    // itself, in which case the sprite and the caller share one bitmap.
                    bitmap = Bitmap.createScaledBitmap(bmp, frameWidth, frameHeight, false);
                }
                initState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Tears the sprite down: stops and hides it, recycles the bitmap, releases the layout,
         * clears the text and drops the positions and callback. Afterwards isBitmapRecycled
         * reports true through the recycled flag, and initState must run before movement or layout
         * methods can work again.
         */
        public void recycle() {
            try {
                playing = false;
                // Set before releasing anything so that the draw methods, which check hidden and
                // playing, skip this sprite from now on.
                hidden = true;

                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = null;
                }

                if (layout != null) {
                    layout.release();
                    layout = null;
                }

                if (textLines != null) {
                    textLines.clear();
                    textLines = null;
                }

                step = null;
                targetPos = null;
                currentPos = null;
                if (animationEndCallback != null) {
                    // Reset before the reference is dropped so that whatever it holds is released
                    // too.
                    animationEndCallback.reset();
                    animationEndCallback = null;
                }
                recycled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Puts animation and movement back to their starting state with fresh zero positions and
         * rebuilds the layout; the bitmap and frameCount must already be set, because the layout
         * is created from them.
         */
        public void initState() {
            try {
                frameIndex = 0;
                lastTickTime = 0;
                hidden = false;
                playing = false;
                currentPos = new AdUtils.Point2();
                targetPos = new AdUtils.Point2();
                step = new AdUtils.Point2();
                reachedX = false;
                reachedY = false;
                moveEndTime = 0;
                // Built from the current bitmap field, so a bitmap installed later through
                // setBitmap, assignBitmap or replaceBitmap does not pass through this step.
                createLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Wraps the bitmap in a new FrameGrid treated as a single row of frameCount columns, which
         * is the layout advanceFrame later steps through.
         */
        public void createLayout() {
            try {
                layout = new AdUtils.FrameGrid(bitmap);
                layout.frameCount = frameCount;
                layout.colCount = frameCount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Changes the frame count and keeps the layout's column and frame counts in step with it;
         * the row count and the current frameIndex are left as they are.
         */
        public void setFrameCount(int count) {
            try {
                frameCount = count;
                if (layout != null) {
                    layout.colCount = count;
                    layout.frameCount = count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Places the layout's visible rectangle at (x, y), returns the layout's own result, and
         * puts the text origin to the right of the first cell at the rectangle's top. Example: a
         * left edge of 100, a cell width of 64 and an xOffset of 8 give textX 172.
         */
        public boolean moveTo(int x, int y) {
            if (layout == null) {
                return false;
            }
            boolean result = false;
            try {
                result = layout.setVisiblePosition(x, y);
                textX = layout.visibleRect.left + layout.getCellWidth();
                if (xOffset != 0) {
                    textX += xOffset;
                }
                textY = layout.visibleRect.top;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Same placement for a Point2 with no result; if the layout has no visible rectangle
         * afterwards, the text origin is left unchanged.
         */
        public void moveTo(AdUtils.Point2 target) {
            try {
                if (layout == null) {
                    return;
                }
                layout.setVisiblePosition(target);
                if (layout.visibleRect == null) {
                    return;
                }
                textX = layout.visibleRect.left + layout.getCellWidth();
                if (xOffset != 0) {
                    textX += xOffset;
                }
                textY = layout.visibleRect.top;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Left edge of the on-screen rectangle, or 0 when there is no layout or rectangle, so 0
         * does not by itself show that the sprite was placed.
         */
        public int getX() {
            try {
                if (layout == null || layout.visibleRect == null) {
                    return 0;
                }
                return layout.visibleRect.left;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        public int getY() {
            try {
                if (layout == null || layout.visibleRect == null) {
                    return 0;
                }
                return layout.visibleRect.top;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Field-by-field copy from Object.clone with the layout, the three positions and the
         * bitmap replaced by copies, so recycling or moving one sprite leaves the other intact.
         * textLines, textPaint, animationEndCallback and messageHelper are not replaced and stay
         * shared between the two.
         */
        @Override
        public Object clone() {
            Object result = null;
            try {
                result = super.clone();
                Sprite copy = (Sprite) result;
                if (layout != null) {
                    copy.layout = (AdUtils.FrameGrid) layout.clone();
                }
                if (currentPos != null) copy.currentPos = (AdUtils.Point2) currentPos.clone();
                if (targetPos != null) copy.targetPos = (AdUtils.Point2) targetPos.clone();
                if (step != null) copy.step = (AdUtils.Point2) step.clone();
                if (bitmap != null) copy.bitmap = AdUtils.copyBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Shows the current frame and moves frameIndex on, wrapping to 0 after the last frame;
         * each wrap uses up one repeat when repeatCount is positive, and the last one stops the
         * animation and dispatches animationEndCallback. Example: frameCount 4 and repeatCount 2
         * stop after the eighth tick, while repeatCount 0 never stops.
         */
        public void advanceFrame() {
            try {
                long now = System.currentTimeMillis();
                // lastTickTime is shared with stepMove, so when both run in the same millisecond
                // only the first one does anything on that call.
                if (now > lastTickTime) {
                    lastTickTime = now;
                    if (layout != null) {
                        // A grid with several rows is addressed by a single running index, while a
                        // single row is addressed by frame count and column.
                        if (layout.rowCount > 1) {
                            layout.selectIndex(frameIndex);
                        } else {
                            layout.selectFrame(frameCount, frameIndex);
                        }
                    }
                    ++frameIndex;
                    if (frameIndex >= frameCount) {
                        frameIndex = 0;
                        // The short-circuit keeps repeatCount 0 from counting down, which is what
                        // lets a zero count loop without end.
                        if (repeatCount > 0 && --repeatCount == 0) {
                            stopAnimation();
                            animationEndCallback.dispatch();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Advances currentPos one step toward targetPos while moving is true, then places the
         * sprite there; once both axes have arrived it snaps to the target, clears moving and
         * records moveEndTime. It does nothing unless targetPos was set and updateDirection called
         * before moving was switched on.
         */
        public void stepMove() {
            try {
                if (moving) {
                    long now = System.currentTimeMillis();
                    if (now > lastTickTime) {
                        lastTickTime = now;

                        // Each axis moves by direction times speed until it has arrived. Example:
                        // currentPos.x 100, targetPos.x 170, step.x 1 and speedFactor 0 give 140,
                        // then 180.
                        if (!reachedX) {
                            if (speedFactor == 0) {
                                currentPos.x += step.x * SpriteUtil.defaultStep;
                            } else {
                                currentPos.x += step.x * speedFactor;
                            }
                        }

                        if (!reachedY) {
                            if (speedFactor == 0) {
                                currentPos.y += step.y * SpriteUtil.defaultStep;
                            } else {
                                currentPos.y += step.y * speedFactor;
                            }
                        }

                        // Move to the new current position
                        moveTo(currentPos.x, currentPos.y);

                        // determine whether we reached a X destination
                        if (step.x == -1) {
                            // Arrival is checked against the target in the direction of travel, so
                            // stepping past it still counts; in the example above 180 is at least
                            // 170, so that axis stops there.
                            if (currentPos.x <= targetPos.x) {
                                reachedX = true;
                            }
                        } else if (step.x == 1) {
                            if (currentPos.x >= targetPos.x) {
                                reachedX = true;
                            }
                        } else {
                            // This is when step.x == 0
                            reachedX = true;
                        }

                        // determine whether we reached a Y destination
                        if (step.y == -1) {
                            if (currentPos.y <= targetPos.y) {
                                reachedY = true;
                            }
                        } else if (step.y == 1) {
                            if (currentPos.y >= targetPos.y) {
                                reachedY = true;
                            }
                        } else {
                            // This is when step.y == 0
                            reachedY = true;
                        }

                        // if reach to destination X,Y, then snap to the target position
                        if (reachedX && reachedY) {
                            // Snapping to the target removes any overshoot, so the 180 from the
                            // example ends at exactly 170; the arrival flags are cleared for the
                            // next move.
                            moving = false;
                            reachedX = reachedY = false;
                            moveEndTime = now;
                            moveTo(targetPos.x, targetPos.y);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sign of targetPos.x minus currentPos.x as -1, 0 or 1; for example current 100 and target
         * 40 give -1.
         */
        public int getDirectionX() {
            try {
                if (currentPos.x > targetPos.x) {
                    return -1;
                } else if (currentPos.x < targetPos.x) {
                    return 1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Sign of targetPos.y minus currentPos.y, computed the same way as getDirectionX.
         */
        public int getDirectionY() {
            try {
                if (currentPos.y > targetPos.y) {
                    return -1;
                } else if (currentPos.y < targetPos.y) {
                    return 1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Fills step from the current and target positions; stepMove depends on it, since after
         * initState step is zero and a move would arrive at once without going anywhere.
         */
        public void updateDirection() {
            try {
                step.x = getDirectionX();
                step.y = getDirectionY();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts animating and shows the sprite without touching frameIndex or the repeat count.
         */
        public void play() {
            playing = true;
            hidden = false;
        }

        /**
         * Starts an animation that stops after repeatCount full cycles, or loops when it is 0;
         * each call creates a new callback object, replacing any earlier one.
         */
        public void playAnimation(int repeatCount) {
            try {
                animationEndCallback = new DialogCallbacks();
                this.repeatCount = repeatCount;
                play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Draws only while playing, unlike drawBitmap, which also draws a stopped sprite that is
         * not hidden.
         */
        public void drawAnimated(Canvas canvas) {
            try {
                if (playing) {
                    advanceFrame();
                    drawBitmap(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The text part ignores playing and depends only on hidden, so the text stays visible
         * after an animation has stopped unless the sprite was hidden.
         */
        public void drawAnimatedWithText(Canvas canvas) {
            try {
                drawAnimated(canvas);
                drawTextLines(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Draws the current frame unless the sprite is hidden, advancing the frame first when it
         * is playing; a missing bitmap or layout draws nothing.
         */
        public void drawBitmap(Canvas canvas) {
            try {
                if (hidden) {
                    return;
                }
                if (playing) {
                    advanceFrame();
                }
                try {
                    if (bitmap != null && layout != null) {
                        // cellRect is the region of the frame sheet to copy and visibleRect the
                        // screen rectangle it is scaled into; a null Paint uses default drawing.
                        canvas.drawBitmap(bitmap, layout.cellRect, layout.visibleRect, null);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Draws the text lines, creating a bold paint from the given size and color on first use;
         * once a paint exists the arguments are ignored, so later calls cannot change size or
         * color through here.
         */
        public void drawTextLines(Canvas canvas, int baseWidth, int sizePercent, int color) {
            try {
                if (textLines == null) {
                    return;
                }
                if (textLines.size() == 0) {
                    return;
                }
                if (hidden) {
                    return;
                }
                if (textPaint == null) {
                    initTextPaint(baseWidth, sizePercent, color, true);
                }
                try {
                    // Lines are spaced by the text size from the first baseline; a textY of 100
                    // and a size of 24 put three lines at 100, 124 and 148.
                    int lineCount = textLines.countNonNull();
                    for (int lineIdx = 0; lineIdx < lineCount; ++lineIdx) {
                        canvas.drawText(
                                textLines.get(lineIdx),
                                textX,
                                textY + (textPaint.getTextSize() * lineIdx),
                                textPaint
                        );
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Draws the text lines with the existing paint only, drawing nothing until a paint has
         * been set up elsewhere.
         */
        public void drawTextLines(Canvas canvas) {
            try {
                if (textLines == null) {
                    return;
                }
                if (textLines.size() == 0) {
                    return;
                }
                if (hidden) {
                    return;
                }
                if (textPaint == null) {
                    return;
                }
                try {
                    int lineCount = textLines.countNonNull();
                    int lineIdx;
                    for (lineIdx = 0; lineIdx < lineCount; ++lineIdx) {
                        if (textLines == null) {
                            return;
                        }
                        canvas.drawText(
                                textLines.get(lineIdx),
                                textX,
                                textY + (textPaint.getTextSize() * lineIdx),
                                textPaint
                        );
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Frame first and text second, so the text is painted over the bitmap where they overlap.
         */
        public void drawAll(Canvas canvas) {
            try {
                drawBitmap(canvas);
                drawTextLines(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Installs a new bitmap and recycles the old one unless it is already recycled; null is
         * accepted and leaves the sprite without a bitmap. The layout is not rebuilt.
         */
        public void setBitmap(Bitmap bmp) {
            try {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = bmp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Swaps in a bitmap without recycling the old one, leaving the previous bitmap to whoever
         * holds it.
         */
        public void assignBitmap(Bitmap bmp) {
            bitmap = bmp;
        }

        /**
         * Returns the live bitmap, not a copy, so recycling it from outside also affects this
         * sprite.
         */
        Bitmap getBitmap() {
            return bitmap;
        }

        /**
         * Reports the bitmap's own state when there is one, and otherwise the recycled flag set by
         * recycle, so a sprite that never had a bitmap reads as not recycled.
         */
        public boolean isBitmapRecycled() {
            try {
                if (bitmap != null) {
                    return bitmap.isRecycled();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return recycled;
        }

        /**
         * Like setBitmap but ignores a null argument and recycles the old bitmap without first
         * checking whether it was already recycled.
         */
        public void replaceBitmap(Bitmap bmp) {
            if (bmp == null) {
                return;
            }
            try {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = bmp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * True when the sprite cannot be drawn: no bitmap, a recycled bitmap, no layout, or no
         * visible rectangle.
         */
        public boolean isInvalid() {
            try {
                if (bitmap == null) {
                    return true;
                }
                if (bitmap.isRecycled()) {
                    return true;
                }
                if (layout == null) {
                    return true;
                }
                if (layout.visibleRect == null) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Silently ignored until a text paint exists.
         */
        public void setTextColor(int color) {
            try {
                if (textPaint == null) {
                    return;
                }
                textPaint.setColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts an empty set of text lines and makes sure a paint exists; an existing paint keeps
         * its old size, color and weight, because initTextPaint only acts when there is none.
         */
        public void resetText(int baseWidth, int sizePercent, int color, boolean bold) {
            try {
                if (textLines != null) {
                    textLines.clear();
                }
                textLines = new AdUtils.PageItem();
                initTextPaint(baseWidth, sizePercent, color, bold);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates the text paint once, with its size taken as sizePercent of baseWidth through
         * AdUtils.percentOf; when a paint already exists it does nothing.
         */
        public void initTextPaint(int baseWidth, int sizePercent, int color, boolean bold) {
            try {
                if (textPaint == null) {
                    textPaint = new Paint();
                    if (bold) {
                        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    }
                    textPaint.setColor(color);
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setTextSize(AdUtils.percentOf(baseWidth, sizePercent));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates a bold, shadowed text paint sized as a fractional percentage of the screen width
         * from AppState, then aligns the text to the sprite's top; it also does nothing when a
         * paint already exists.
         */
        public void initTextPaint(float widthPercent, int color) {
            try {
                if (textPaint == null) {
                    textPaint = new Paint();
                    textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    textPaint.setColor(color);
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setTextSize(AdUtils.percentOfFloat(
                            AppState.getInstance().screenWidth, widthPercent));
                    textPaint.setShadowLayer(1, 0, 0, Color.BLACK);
                    // Run at creation so the text origin starts below the sprite's top-left corner
                    // at the sprite's current position.
                    alignTextTop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Android draws text with y as the baseline, so one font spacing above the visible bottom
         * makes a single line end at the sprite's lower edge.
         */
        public void alignTextBottom() {
            try {
                if (textPaint != null) {
                    textX = getX();
                    textY = layout.getVisibleBottom() - (int) textPaint.getFontSpacing();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Puts the first baseline one font spacing below the top so a line's glyphs sit inside the
         * sprite instead of above it.
         */
        public void alignTextTop() {
            try {
                if (textPaint != null) {
                    textX = getX();
                    textY = getY() + (int) textPaint.getFontSpacing();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts the text at the right edge of the visible rectangle, one font spacing below its
         * top.
         */
        public void alignTextRight() {
            try {
                if (textPaint != null) {
                    textX = layout.getVisibleRight();
                    textY = getY() + (int) textPaint.getFontSpacing();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void centerText() {
            try {
                if (textPaint != null && textLines != null) {
                    String longestLine = textLines.longest();
                    if (longestLine != null) {
                        alignTextTop();
                        if (layout != null) {
                            textX += layout.getCellWidth() / 2;
                            textY += layout.getCellHeight() / 2;
                        } else {
                            textX += getWidth() / 2;
                            textY += getHeight() / 2;
                        }
                        textX = (int) (textX - (textPaint.measureText(longestLine) / 2));
                        textY = (int) (textY - (textPaint.getFontSpacing() / 1.5f));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Resizes an existing paint to sizePercent of baseWidth; it is a no-op while there is no
         * paint.
         */
        public void setTextSize(int baseWidth, int sizePercent) {
            try {
                if (textPaint == null) {
                    return;
                }
                textPaint.setTextSize(AdUtils.percentOf(baseWidth, sizePercent));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Resizes an existing paint to a percentage of the screen width held in AppState.
         */
        public void setTextSize(int widthPercent) {
            try {
                if (textPaint == null) {
                    return;
                }
                textPaint.setTextSize(AdUtils.percentOf(
                        AppState.getInstance().screenWidth, widthPercent));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setTextPaint(Paint paint) {
            textPaint = paint;
        }

        public Paint getTextPaint() {
            return textPaint;
        }

        public float getTextSize() {
            try {
                if (textPaint != null) {
                    return textPaint.getTextSize();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Width of text in the sprite's paint, or 0 when there is no paint or the text is null or
         * empty by AdUtils.isNullOrEmpty.
         */
        public float measureText(String text) {
            try {
                if (textPaint == null) {
                    return 0f;
                }
                if (AdUtils.isNullOrEmpty(text)) {
                    return 0f;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return textPaint.measureText(text);
        }

        /**
         * Stops and hides the sprite and asks the layout to clear its visible rectangle; show
         * alone makes it visible again but does not restart it.
         */
        public void stopAnimation() {
            try {
                hidden = true;
                playing = false;
                if (layout != null) {
                    layout.clearVisibleRect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only clears hidden; playing, frame and position stay as they were.
         */
        public void show() {
            hidden = false;
        }

        public boolean isVisible() {
            return !hidden;
        }

        /**
         * New sprite around a full-size copy of this bitmap with the same frame count; position,
         * text and movement state start fresh. With no bitmap it throws instead of returning.
         */
        public Sprite copy() throws Exception {
            return new Sprite(
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    frameCount
            );
        }

        /**
         * Width of the whole bitmap, which for a sheet of several frames spans all of them; 0 when
         * there is no usable bitmap.
         */
        public int getWidth() {
            try {
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap.getWidth();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        public int getHeight() {
            try {
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap.getHeight();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        public boolean collidesWith(Sprite other) {
            return false;
        }

        /**
         * Point test against the layout, false when hit testing is off or there is no layout.
         */
        public boolean hitTest(int x, int y) throws Exception {
            if (hitTestDisabled) {
                return false;
            }
            if (layout == null) {
                return false;
            }
            return layout.containsPoint(x, y);
        }

        /**
         * Shows text through an AlertDialogHelper created on first use with that call's context;
         * later calls reuse it, so the context given to them is not used.
         */
        public void showText(Context context, String text) {
            // Do not show text if it is null
            if (text == null) {
                return;
            }
            if (context == null) {
                return;
            }
            try {
                if (messageHelper == null) {
                    messageHelper = new AlertDialogHelper(context);
                }
                messageHelper.showText(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sprite with a computed center and the fields TreeSprite uses for nesting and ordering.
     */
    public static class CenterSprite extends Sprite {
        /**
         * Set by TreeSprite's add methods and pushChildrenDown: a nested child gets depth plus 1
         * and touchOrder minus 1 relative to its parent.
         */
        int depth;
        int touchOrder;
        String label;
        /**
         * Filled only by the resource constructor; sprites built from a bitmap keep 0.
         */
        int resourceId; // store the resource id

        public CenterSprite(Bitmap bitmap, int frameCount) throws Exception {
            super(bitmap, frameCount);
        }

        public CenterSprite(Bitmap bitmap, int frameWidth, int frameHeight) throws Exception {
            super(bitmap, frameWidth, frameHeight);
        }

        public CenterSprite(int resId, int frameWidth, int frameHeight, int frameCount, int scaleDenom, AdUtils.MyReturnException status) throws Exception {
            super(resId, frameWidth, frameHeight, frameCount, scaleDenom, status);
            resourceId = resId;
        }

        /**
         * Left edge plus half the bitmap width; without a bitmap both parts can be 0, so the
         * center falls back to the origin.
         */
        int getCenterX() {
            return getX() + (getWidth() / 2);
        }

        int getCenterY() {
            return getY() + (getHeight() / 2);
        }
    }

    /**
     * Sprite that can hold child TreeSprites and keeps them in step when the parent moves, is
     * cloned or is recycled. Each node can also point at two shared outside lists, which recycle
     * removes it and its children from.
     */
    public static class TreeSprite extends CenterSprite implements Cloneable {
        // To used as Tree,will store TreeSprite objects in box structure
        AdUtils.Box<TreeSprite> children;
        /**
         * Lists owned outside the node in which it may be registered; children added afterwards
         * inherit the same references.
         */
        AdUtils.Box<TreeSprite> primaryList;
        AdUtils.Box<TreeSprite> secondaryList;

        /**
         * When true, isBitmapRecycled always reports false for this node.
         */
        boolean frozen;
        /**
         * The value matched by findByLabel and findAllByLabel; the label field from CenterSprite
         * is not consulted.
         */
        String nodeLabel;
        String alias;

        // pass user data
        Object userData;

        public TreeSprite(int resId, int frameWidth, int frameHeight, int frameCount, int scaleDenom, AdUtils.MyReturnException status) throws Exception {
            super(resId, frameWidth, frameHeight, frameCount, scaleDenom, status);
        }

        /**
         * One frame, no extra scaling and no status object, so a load failure is not reported to
         * the caller.
         */
        public TreeSprite(int resId, int frameWidth, int frameHeight) throws Exception {
            super(resId, frameWidth, frameHeight, 1, 1, null);
        }

        public TreeSprite(Bitmap bmp, int frameCount) throws Exception {
            super(bmp, frameCount);
        }

        public TreeSprite(Bitmap bmp, int frameWidth, int frameHeight) throws Exception {
            super(bmp, frameWidth, frameHeight);
        }

        /**
         * Removes each child from both owner lists and recycles it, which repeats the same walk
         * through that child's own children, then removes this node from the lists and tears down
         * its own sprite state.
         */
        @Override
        public void recycle() {
            try {
                if (children != null) {
                    AdUtils.Counter counter = new AdUtils.Counter();
                    for (TreeSprite child = children.next(counter);
                         child != null;
                         child = children.next(counter)) {
                        if (primaryList != null) {
                            // Removed before recycling so that the owner lists never keep a
                            // recycled sprite.
                            primaryList.remove(child);
                        }
                        if (secondaryList != null) {
                            secondaryList.remove(child);
                        }
                        child.recycle();
                    }
                    children.clear();
                    children = null;
                }
                if (primaryList != null) {
                    primaryList.remove(this);
                }
                if (secondaryList != null) {
                    secondaryList.remove(this);
                }
                secondaryList = null;
                primaryList = null;
                super.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Copies the node through Sprite.clone and then replaces its children with clones; the
         * owner lists and userData stay shared with the original.
         */
        @Override
        public Object clone() {
            Object result = null;
            try {
                result = super.clone();
                TreeSprite copy = (TreeSprite) result;
                if (copy.children != null) {
                    // At this point copy.children is still the original's box, so cloneChildren
                    // reads the original children and returns a new box of their clones, each of
                    // which clones its own subtree the same way.
                    copy.children = copy.cloneChildren(copy);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Sets the two owner lists for this node only; children already added keep the references
         * they were given when added.
         */
        public void setListOwners(AdUtils.Box<TreeSprite> primary, AdUtils.Box<TreeSprite> secondary) {
            primaryList = primary;
            secondaryList = secondary;
        }

        /**
         * Returns a new box with a clone of every child of parent, or null when parent or its
         * children are missing, so a childless copy keeps a null box.
         */
        private AdUtils.Box<TreeSprite> cloneChildren(TreeSprite parent) throws Exception {
            if (parent == null) {
                return null;
            }
            if (parent.children == null) {
                return null;
            }
            AdUtils.Counter counter = new AdUtils.Counter();
            counter.index = 0;
            AdUtils.Box<TreeSprite> clones = new AdUtils.Box<>();
            for (TreeSprite child = parent.children.next(counter);
                 child != null;
                 child = parent.children.next(counter)) {
                clones.add((TreeSprite) child.clone());
            }
            return clones;
        }

        /**
         * A frozen node never reports a recycled bitmap; otherwise it answers as Sprite does.
         */
        @Override
        public boolean isBitmapRecycled() {
            if (frozen) {
                return false;
            }
            try {
                return super.isBitmapRecycled();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Adds child at the same depth and touchOrder as this node and passes on the owner lists;
         * null, or the node itself, is ignored.
         */
        public void addChild(TreeSprite child) {
            if (child == null) {
                return;
            }
            if (child == this) {
                return;
            }
            try {
                if (children == null) {
                    children = new AdUtils.Box<>();
                }
                // Always true after the line above; the child's fields are updated before it is
                // stored.
                if (children != null) {
                    child.depth = depth;
                    child.touchOrder = touchOrder;
                    child.primaryList = primaryList;
                    child.secondaryList = secondaryList;
                    children.add(child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds child one level deeper: a parent with depth 2 and touchOrder 5 gives the child
         * depth 3 and touchOrder 4; the owner lists are passed on as well.
         */
        public void addNestedChild(TreeSprite child) {
            if (child == null) {
                return;
            }
            if (child == this) {
                return;
            }
            try {
                if (children == null) {
                    children = new AdUtils.Box<>();
                }
                if (children != null) {
                    child.depth = depth + 1;
                    child.touchOrder = touchOrder - 1;
                    child.primaryList = primaryList;
                    child.secondaryList = secondaryList;
                    children.add(child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same as addNestedChild but stored through addUnique, so adding a child that is already
         * in the box should not store it twice; its depth, order and lists are still overwritten.
         */
        public void addNestedChildUnique(TreeSprite child) {
            if (child == null) {
                return;
            }
            if (child == this) {
                return;
            }
            try {
                if (children == null) {
                    children = new AdUtils.Box<>();
                }
                if (children != null) {
                    child.depth = depth + 1;
                    child.touchOrder = touchOrder - 1;
                    child.primaryList = primaryList;
                    child.secondaryList = secondaryList;
                    children.addUnique(child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Loads a new child from a resource with no extra scaling and adds it at this node's
         * level.
         */
        public TreeSprite addNewChild(int resId, int frameWidth, int frameHeight, int frameCount) throws Exception {
            TreeSprite child = new TreeSprite(resId, frameWidth, frameHeight, frameCount, 1, null);
            addChild(child);
            return child;
        }

        /**
         * Loads a new child from a resource and adds it one level deeper than this node.
         */
        public TreeSprite addNewNestedChild(int resId, int frameWidth, int frameHeight, int frameCount) throws Exception {
            TreeSprite child = new TreeSprite(resId, frameWidth, frameHeight, frameCount, 1, null);
            addNestedChild(child);
            return child;
        }

        /**
         * Checks this node and then only its direct children, returning the first match; deeper
         * descendants are not searched.
         */
        public TreeSprite findByLabel(String targetLabel) {
            if (targetLabel == null) {
                return null;
            }
            try {
                if (nodeLabel != null && AdUtils.equalsNonNull(nodeLabel, targetLabel)) {
                    return this;
                }
                if (children != null) {
                    AdUtils.Counter counter = new AdUtils.Counter();
                    for (TreeSprite child = children.next(counter);
                         child != null;
                         child = children.next(counter)) {
                        if (AdUtils.equalsNonNull(child.nodeLabel, targetLabel)) {
                            return child;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Adds to result every node in the whole subtree, this node first, whose nodeLabel
         * matches, and returns the same box; a null result starts a new one and a null label
         * returns null.
         */
        public AdUtils.Box<TreeSprite> findAllByLabel(String targetLabel, AdUtils.Box<TreeSprite> result) {
            if (targetLabel == null) {
                return null;
            }
            try {
                if (result == null) {
                    result = new AdUtils.Box<>();
                }
                if (nodeLabel != null && AdUtils.equalsNonNull(nodeLabel, targetLabel)) {
                    result.add(this);
                }
                if (children != null) {
                    AdUtils.Counter counter = new AdUtils.Counter();
                    for (TreeSprite child = children.next(counter);
                         child != null;
                         child = children.next(counter)) {
                        result = child.findAllByLabel(targetLabel, result);
                    }
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Last child in the box, or null when the node has never had children.
         */
        public TreeSprite getLastChild() throws Exception {
            if (children == null) {
                return null;
            }
            return children.getLast();
        }

        /**
         * Moves this node and shifts every child by the same offset, and since each child runs
         * this same override, the whole subtree keeps its shape. Example: a parent at (10,20)
         * moved to (50,20) shifts a child at (30,60) to (70,60).
         */
        @Override
        public boolean moveTo(int targetX, int targetY) {
            try {
                // The offset has to be taken before super.moveTo, because afterwards getX and getY
                // already return the new position.
                int deltaX = targetX - getX();
                int deltaY = targetY - getY();
                super.moveTo(targetX, targetY);
                if (children != null) {
                    AdUtils.Counter counter = new AdUtils.Counter();
                    for (TreeSprite child = children.next(counter);
                         child != null;
                         child = children.next(counter)) {
                        child.moveTo(child.getX() + deltaX, child.getY() + deltaY);
                    }
                }
                // Reports true whenever no exception occurred, whatever the layout returned.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Adds this node and then all its descendants, depth first and parent before children;
         * nothing is added when shapes is null.
         */
        public void collectAll(AdUtils.Box<CenterSprite> shapes) {
            if (shapes == null) {
                return;
            }
            try {
                shapes.add(this);
                if (children != null) {
                    AdUtils.Counter counter = new AdUtils.Counter();
                    for (TreeSprite child = children.next(counter);
                         child != null;
                         child = children.next(counter)) {
                        child.collectAll(shapes);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Renumbers the whole subtree from this node: with depth 0 and touchOrder 10, children get
         * 1 and 9 and grandchildren 2 and 8.
         */
        public void pushChildrenDown() {
            try {
                if (children != null) {
                    AdUtils.Counter counter = new AdUtils.Counter();
                    for (TreeSprite child = children.next(counter);
                         child != null;
                         child = children.next(counter)) {
                        child.depth = depth + 1;
                        child.touchOrder = touchOrder - 1;
                        child.pushChildrenDown();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Moves each child to this node's top-left corner and then does the same one level down,
         * so each child's subtree is gathered at that child's corner.
         */
        public void alignChildren() {
            try {
                if (children != null) {
                    AdUtils.Counter counter = new AdUtils.Counter();
                    for (TreeSprite child = children.next(counter);
                         child != null;
                         child = children.next(counter)) {
                        child.moveTo(getX(), getY());
                        child.alignChildren();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Stops and hides the direct children only; grandchildren and this node itself keep
         * running.
         */
        public void stopChildren() {
            try {
                if (children != null) {
                    AdUtils.Counter counter = new AdUtils.Counter();
                    for (TreeSprite child = children.next(counter);
                         child != null;
                         child = children.next(counter)) {
                        child.stopAnimation();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Growable array of sprites where removal leaves a null hole and add refills the first hole;
     * counts and iteration skip the holes.
     */
    public static class SpriteList {
        public Sprite[] items;
        /**
         * Position for next(); only one iteration can use it at a time, and next(Counter) leaves
         * it alone.
         */
        int cursor = 0;

        /**
         * Recycles every sprite and drops the array; use clear instead when the sprites are still
         * in use elsewhere.
         */
        public void recycle() {
            try {
                if (items != null) {
                    for (int idx = 0; idx < items.length; ++idx) {
                        Sprite sprite = items[idx];
                        if (sprite != null) {
                            sprite.recycle();
                            items[idx] = null;
                        }
                    }
                    items = null;
                    cursor = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Drops all references without recycling any sprite, leaving the list empty with no array.
         */
        public void clear() {
            try {
                if (items != null) {
                    for (int idx = 0; idx < items.length; ++idx) {
                        if (items[idx] != null) {
                            items[idx] = null;
                        }
                    }
                    items = null;
                    cursor = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * True for a missing array, a negative index, or one at or past the array length.
         */
        public boolean isIndexOutOfRange(int idx) {
            try {
                if (items == null || idx >= items.length) {
                    return true;
                }
                if (idx < 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Replaces the array with a larger one and copies the old slots over. With extraCount 0 it
         * adds 10 slots, or makes 10 when there is no array; otherwise it adds exactly extraCount,
         * so a length of 10 with extraCount 6 gives 16.
         */
        private void grow(int extraCount) {
            try {
                Sprite[] oldItems = items;
                int newSize = oldItems == null ? 10 : (oldItems.length + 10);
                Sprite[] newItems = new Sprite[extraCount == 0 ? newSize : (oldItems == null ? 0 : oldItems.length) + extraCount];
                if (oldItems != null) {
                    int idx = 0;
                    while (idx < items.length) {
                        newItems[idx] = items[idx];
                        ++idx;
                    }
                }
                items = newItems;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Puts item in the first null slot, growing by 10 when none is free; null items are
         * refused.
         */
        public boolean add(Sprite item) {
            if (item == null) {
                return false;
            }
            try {
                if (items == null) {
                    grow(0);
                }
                int idx = 0;
                while (idx < items.length) {
                    if (items[idx] == null) {
                        items[idx] = item;
                        return true;
                    }
                    ++idx;
                }
                // After a full scan idx equals the old length, which is the first new slot; a full
                // list of 10 therefore grows to 20 and stores the item at index 10.
                grow(0);
                items[idx] = item;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Adds item unless that same object is already present, and answers with a status string
         * instead of a boolean; an empty list is given an array first so that the scan has
         * something to check.
         */
        public String addIfAbsent(Sprite item) throws Exception {
            if (item == null) {
                return "null";
            }
            if (items == null) {
                grow(0);
            }
            for (int idx = 0; idx < items.length; ++idx) {
                if (items[idx] == item) {
                    return "dupl";
                }
            }
            return add(item) ? "_Ok" : "FALSE";
        }

        /**
         * Stores item at idx, growing the array to reach it, but never overwrites an occupied
         * slot; it returns true for any non-null item, whether or not it was stored.
         */
        public boolean putIfEmpty(Sprite item, int idx) {
            if (item == null) {
                return false;
            }
            try {
                if (items == null) {
                    grow(0);
                }
                if (this.items.length <= idx) {
                    grow(idx + 1 - this.items.length);
                }
                if (items[idx] == null) {
                    items[idx] = item;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Stores item at idx and overwrites whatever was there; an index past the end grows the
         * array just enough, so set(15, s) on a length of 10 grows it to 16.
         */
        public boolean set(int idx, Sprite item) {
            if (item == null) {
                return false;
            }
            try {
                if (items == null) {
                    grow(0);
                }
                if (items.length <= idx) {
                    grow(idx + 1 - items.length);
                }
                items[idx] = item;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Item at idx, or null when the index is out of range or the slot is a hole.
         */
        public Sprite get(int idx) throws Exception {
            if (items == null) {
                return null;
            }
            if (isIndexOutOfRange(idx)) {
                return null;
            }
            return items[idx];
        }

        public void resetCursor() {
            cursor = 0;
        }

        /**
         * Next non-null item from the shared cursor, or null at the end; call resetCursor to start
         * again from the beginning.
         */
        public Sprite next() {
            try {
                if (items == null) {
                    return null;
                }
                int idx = cursor;
                while (idx < items.length) {
                    Sprite item = items[idx];
                    if (item == null) {
                        ++idx;
                        continue;
                    }
                    cursor = idx + 1;
                    return item;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same iteration, but the position lives in the caller's counter, so several iterations
         * over one list can run at once.
         */
        public Sprite next(AdUtils.Counter counter) {
            try {
                if (items == null) {
                    return null;
                }
                if (counter == null) {
                    return null;
                }
                if (counter.index >= items.length) {
                    return null;
                }
                try {
                    int idx = counter.index;
                    while (idx < items.length) {
                        if (items[idx] == null) {
                            ++idx;
                            continue;
                        }
                        counter.index = idx + 1;
                        return items[idx];
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Leaves a hole at idx rather than shifting the later items down, so indexes of other
         * items stay valid.
         */
        public boolean removeAt(int idx) {
            try {
                if (isIndexOutOfRange(idx)) {
                    return false;
                }
                items[idx] = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Clears the first slot holding this exact object, compared by identity; true only when
         * one was found.
         */
        public boolean remove(Sprite item) {
            try {
                if (items == null) {
                    return false;
                }
                for (int idx = 0; idx < items.length; ++idx) {
                    if (items[idx] == item) {
                        items[idx] = null;
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Number of occupied slots, not the array length.
         */
        public int count() {
            if (items == null) {
                return 0;
            }
            int total = 0;
            try {
                for (int idx = 0; idx < items.length; ++idx) {
                    if (items[idx] != null) {
                        ++total;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return total;
        }

        public int size() {
            return count();
        }

        /**
         * Moves items down into holes while keeping their order: [A, null, null, B] becomes [A, B,
         * null, null].
         */
        public void compact() {
            try {
                if (items == null) {
                    return;
                }
                int idx = 0;
                while (idx < items.length) {
                    if (items[idx] == null) {
                        int nextIdx = idx + 1;
                        while (nextIdx < items.length) {
                            Sprite nextItem = items[nextIdx];
                            if (nextItem == null) {
                                ++nextIdx;
                                continue;
                            }
                            items[idx] = nextItem;
                            items[nextIdx] = null;
                            break;
                        }
                    }
                    ++idx;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Makes room for all of other's items, packs this list, then appends them in order; it
         * uses other's shared cursor, so that cursor is reset and ends at the end.
         */
        public void addAll(SpriteList other) {
            if (other == null) {
                return;
            }
            try {
                int otherSize = other.size();
                if (items == null) {
                    grow(otherSize);
                }
                int freeSlots = items.length - size();
                if (otherSize > freeSlots) {
                    grow(otherSize - freeSlots);
                }
                compact();
                other.resetCursor();
                while (true) {
                    Sprite item = other.next();
                    if (item == null) {
                        break;
                    }
                    add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recycles each sprite in the array and nulls its slot; the array itself stays the same
     * length.
     */
    public static void recycleSprites(Sprite[] items) {
        if (items == null) {
            return;
        }
        try {
            for (int idx = 0; idx < items.length; ++idx) {
                Sprite item = items[idx];
                if (item != null) {
                    item.recycle();
                    items[idx] = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles every sprite in the box and then empties it.
     */
    public static void recycleSprites(AdUtils.Box<Sprite> list) {
        if (list == null) {
            return;
        }
        try {
            AdUtils.Counter counter = new AdUtils.Counter();
            for (Sprite item = list.next(counter);
                 item != null;
                 item = list.next(counter)) {
                item.recycle();
            }
            list.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the Box version, for a box of CenterSprite.
     */
    public static void recycleCenterSprites(AdUtils.Box<CenterSprite> list) {
        if (list == null) {
            return;
        }
        try {
            AdUtils.Counter counter = new AdUtils.Counter();
            for (CenterSprite item = list.next(counter);
                 item != null;
                 item = list.next(counter)) {
                item.recycle();
            }
            list.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes each sprite of toRemove from list without recycling it; either box being null does
     * nothing.
     */
    public static void removeCenterSprites(AdUtils.Box<CenterSprite> list, AdUtils.Box<CenterSprite> toRemove) {
        if (list == null) {
            return;
        }
        if (toRemove == null) {
            return;
        }
        try {
            AdUtils.Counter counter = new AdUtils.Counter();
            for (CenterSprite item = toRemove.next(counter);
                 item != null;
                 item = toRemove.next(counter)) {
                list.remove(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same removal for a box of TreeSprite; removed nodes keep their children and are not
     * recycled.
     */
    public static void removeTreeSprites(AdUtils.Box<TreeSprite> list, AdUtils.Box<TreeSprite> toRemove) {
        if (list == null) {
            return;
        }
        if (toRemove == null) {
            return;
        }
        try {
            AdUtils.Counter counter = new AdUtils.Counter();
            for (TreeSprite item = toRemove.next(counter);
                 item != null;
                 item = toRemove.next(counter)) {
                list.remove(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles every node, each taking its subtree and owner-list entries with it, then empties
     * the box.
     */
    public static void recycleTreeSprites(AdUtils.Box<TreeSprite> list) {
        if (list == null) {
            return;
        }
        try {
            AdUtils.Counter counter = new AdUtils.Counter();
            for (TreeSprite item = list.next(counter);
                 item != null;
                 item = list.next(counter)) {
                item.recycle();
            }
            list.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
