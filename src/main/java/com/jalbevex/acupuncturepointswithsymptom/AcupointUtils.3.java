package com.jalbevex.acupuncturepointswithsymptom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

public class AcupointUtils {

	

	public static class TouchBinding {
		Box<Object> cache;
		TouchListener listener;

		public TouchBinding() {
		}

		public TouchBinding(TouchListener listener) {
			this.listener = listener;
		}

		public void clear() {
			this.listener = null;
			if (this.cache != null) {
				this.cache.clear();
				this.cache = null;
			}
		}

		public void dispatchTouch() {
			if (this.listener != null) {
				this.listener.onTouchEvent(this.cache);
			}
		}
	}

	public static interface TouchListener {
		void onTouchEvent(Box<Object> cache);
	}

	public static class PageRange {
		int start;
		int end;

		public PageRange() {
		}

		public PageRange(int start, int end) {
			this.start = start;
			this.end = end;
		}
	}

	static interface ResultCallback {
		void onResult(Box<Object> cache);
	}

	/**
	 * Posts the callback with the cached data on the main thread after a delay.
	 */
	public static class DelayedDispatcher {
		ResultCallback callback;
		Box<Object> cache;

		public void clear() {
			if (this.cache != null) {
				this.cache.clear();
				this.cache = null;
			}
			this.callback = null;
		}

		public void run(long delayMillis) {
			if (this.callback == null) return;
			try {
				Handler mainHandler = new Handler(Looper.getMainLooper());
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (DelayedDispatcher.this.callback == null) return;
						DelayedDispatcher.this.callback.onResult(DelayedDispatcher.this.cache);
					}
				}, delayMillis);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates sprites from resource ids or bitmaps and lays them out in a grid,
	 * optionally attaching text and touch listeners.
	 */
	public static class PageBuilder {
		private int[] ids;
		private Bitmap[] bitmaps;
		private Box<SpriteUtil.TreeSprite> primaryList;
		private Box<SpriteUtil.TreeSprite> secondaryList;
		private PaintHolder style;
		private int spriteWidth;
		private int spriteHeight;
		private int originX;
		private int originY;
		public SpriteUtil.TreeSprite parentButton;
		private Box<StringList> entries;
		private boolean singleLine;
		public SparseIntList selection;

		public PageBuilder(int[] ids, Box<StringList> entries, PaintHolder style, int width, int height,
				Box<SpriteUtil.TreeSprite> primary, Box<SpriteUtil.TreeSprite> secondary) {
			this.ids = ids;
			this.entries = entries;
			this.style = style;
			this.spriteWidth = width;
			this.spriteHeight = height;
			this.primaryList = primary;
			this.secondaryList = secondary;
		}

		public PageBuilder(Bitmap[] bitmaps, Box<StringList> entries, PaintHolder style, int width, int height,
				Box<SpriteUtil.TreeSprite> primary, Box<SpriteUtil.TreeSprite> secondary) {
			this.bitmaps = bitmaps;
			this.entries = entries;
			this.style = style;
			this.spriteWidth = width;
			this.spriteHeight = height;
			this.primaryList = primary;
			this.secondaryList = secondary;
		}

		public void enableSingleLine() {
			this.singleLine = true;
		}

		public Box<SpriteUtil.TreeSprite> layoutFromOrigin(int perRow, int colSpacing, int rowSpacing,
				PageRange range, TouchListener listener) {
			return layoutPoints(originX, originY, perRow, colSpacing, rowSpacing, range, listener);
		}

		public Box<SpriteUtil.TreeSprite> layoutPoints(int perRow, PageRange range, TouchListener listener) {
			return layoutPoints(originX, originY, perRow, range, listener);
		}

		public Box<SpriteUtil.TreeSprite> layoutPoints(int startX, int startY, int perRow, PageRange range,
				TouchListener listener) {
			return layoutPoints(startX, startY, perRow, 0, range, listener);
		}

		public Box<SpriteUtil.TreeSprite> layoutPoints(int startX, int startY, int perRow, int lineSpacing,
				PageRange range, TouchListener listener) {
			return layoutPoints(startX, startY, perRow, 0, lineSpacing, range, listener);
		}

		public Box<SpriteUtil.TreeSprite> layoutPoints(int startX, int startY, int perRow, int colSpacing,
				int rowSpacing, PageRange range, TouchListener listener) {
			if (this.ids == null && this.bitmaps == null) {
				return null;
			}
			Box<SpriteUtil.TreeSprite> result = new Box<SpriteUtil.TreeSprite>();
			try {
				this.originX = startX;
				this.originY = startY;
				int startIdx = 0;
				int endIdx = 0;
				if (range != null) {
					startIdx = range.start;
					endIdx = range.end;
				} else if (this.ids != null) {
					endIdx = this.ids.length;
				} else if (this.bitmaps != null) {
					endIdx = this.bitmaps.length;
				}
				if (this.ids != null) {
					if (endIdx >= this.ids.length) {
						endIdx = this.ids.length;
					}
				} else if (this.bitmaps != null && endIdx >= this.bitmaps.length) {
					endIdx = this.bitmaps.length;
				}
				int gridCol = 0;
				int currentX = startX;
				SpriteUtil.TreeSprite btn = null;
				for (int idx = startIdx; idx < endIdx; idx++) {
					if (this.ids != null) {
						btn = new SpriteUtil.TreeSprite(this.ids[idx], this.spriteWidth, this.spriteHeight, 1, 1, null);
					} else if (this.bitmaps != null) {
						btn = new SpriteUtil.TreeSprite(this.bitmaps[idx], this.spriteWidth, this.spriteHeight);
					}
					if (btn == null) {
						continue;
					}
					btn.moveTo(currentX, startY);
					if (this.entries != null) {
						StringList lines = this.entries.getNth(idx);
						if (lines != null) {
							btn.textLines = lines.copy();
						}
						if (btn.textLines != null) {
							if (this.style != null) {
								btn.setTextPaint(this.style.getPaint());
							} else {
								btn.initTextPaint(5.0f, -16777216);
							}
							if (this.singleLine) {
								btn.alignTextRight();
							} else {
								btn.centerText();
							}
						}
					}
					if (this.parentButton != null) {
						this.parentButton.addNestedChild(btn);
					}
					if (listener != null && this.secondaryList != null) {
						btn.info = new TouchBinding();
						btn.info.cache = new Box<Object>();
						btn.info.cache.add(btn);
						btn.info.listener = listener;
						this.secondaryList.add(btn);
					}
					if (this.primaryList != null) {
						this.primaryList.add(btn);
					}
					result.add(btn);
					currentX += btn.getWidth();
					if (colSpacing > 0) {
						currentX += colSpacing;
					}
					gridCol++;
					// Wrap to the next row once the row is full
					if (perRow > 0 && gridCol >= perRow) {
						gridCol = 0;
						startY += btn.getHeight();
						if (rowSpacing > 0) {
							startY += rowSpacing;
						}
						currentX = startX;
					}
					if (this.selection != null && this.selection.contains(idx)) {
						AppState appState = AppState.getInstance();
						SpriteUtil.TreeSprite overlay = new SpriteUtil.TreeSprite(
								R.drawable.new_icon,
								AcupointUtils.percentOf(appState.screenWidth, 4),
								AcupointUtils.percentOf(appState.screenHeight, 4));
						btn.addNestedChild(overlay);
						overlay.moveTo(btn.getX() - (overlay.getWidth() / 2), btn.getY());
						this.primaryList.add(overlay);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		public void clear() {
			this.secondaryList = null;
			this.primaryList = null;
			this.ids = null;
		}
	}

	/**
	 * Collects line segments into a path and draws them, along with text labels.
	 */
	public static class LineRenderer {
		Path path = new Path();
		Paint linePaint = new Paint();
		Paint textPaint = new Paint();
		ArrayList<TextLabel> labels = new ArrayList<TextLabel>();
		boolean hidden = false;
		int segmentCount = 0;

		public void release() {
			this.hidden = true;
			if (this.path != null) {
				this.path.close();
				this.path = null;
			}
			this.textPaint = null;
			this.linePaint = null;
			if (this.labels != null) {
				for (int i = 0; i < this.labels.size(); i++) {
					TextLabel label = this.labels.get(i);
					if (label != null) {
						label.release();
					}
				}
				this.labels.clear();
				this.labels = null;
			}
		}

		public LineRenderer() {
			AppState appState = AppState.getInstance();
			this.linePaint.setColor(-1);
			this.linePaint.setStrokeWidth(AcupointUtils.percentOfInt(appState.screenWidth, 1.5));
			this.linePaint.setStyle(Paint.Style.STROKE);
			this.textPaint.setTextSize(AcupointUtils.percentOf(appState.screenHeight, 5));
			this.textPaint.setTypeface(
					Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		}

		public void reset() {
			this.path.close();
			this.path = new Path();
			this.segmentCount = 0;
			this.labels.clear();
		}

		public void setColor(int color) {
			this.linePaint.setColor(color);
			this.textPaint.setColor(color);
		}

		public void addLine(int x1, int y1, int x2, int y2) {
			this.path.moveTo((float) x1, (float) y1);
			this.path.lineTo((float) x2, (float) y2);
			this.segmentCount++;

			int midX = 0;
			if (x1 > x2) {
				midX = (x1 - x2) / 2;
			} else if (x1 < x2) {
				midX = (x2 - x1) / 2;
			}
			int midY = 0;
			if (y1 > y2) {
				midY = (y1 - y2) / 2;
			} else if (y1 < y2) {
				midY = (y2 - y1) / 2;
			}
		}

		public void draw(Canvas canvas) {
			try {
				if (!this.hidden) {
					canvas.drawPath(this.path, this.linePaint);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		public void drawLabels(Canvas canvas) {
			if (!this.hidden) {
				for (int i = 0; i < this.labels.size(); i++) {
					TextLabel label = this.labels.get(i);
					canvas.drawText(label.text, label.x, label.y, this.textPaint);
				}
			}
		}
	}

	public static class TextLabel {
		String text;
		int y;
		int x;
		private Paint paint;

		public void release() {
			this.text = null;
			this.paint = null;
		}

		public TextLabel() {
			this.text = new String();
			this.y = 0;
			this.x = 0;
			initPaint();
		}

		public TextLabel(String text, int x, int y) {
			this.text = text;
			this.x = x;
			this.y = y;
			initPaint();
		}

		private void initPaint() {
			this.paint = new Paint();
			this.paint.setTypeface(
					Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			this.paint.setColor(-1);
		}

		public void setTextSize(float size) {
			this.paint.setTextSize(size);
		}

		public void setColor(int color) {
			this.paint.setColor(color);
		}

		public Paint getPaint() {
			return this.paint;
		}
	}

	/**
	 * An integer array with cursor-based allocation.
	 */
	public static class IntCursorList {
		public int[] elements = null;
		int cursor = 0;

		public IntCursorList() {
		}

		public IntCursorList(int capacity) {
			if (capacity < 1) return;
			this.elements = new int[capacity];
			this.cursor = 0;
		}

		public IntCursorList(int[] values) {
			if (values == null) return;
			this.elements = values;
			this.cursor = 0;
		}

		public void allocate(int capacity) {
			if (capacity < 1) return;
			this.elements = new int[capacity];
			this.cursor = 0;
		}

		public void release() {
			if (this.elements != null) {
				this.elements = null;
			}
		}

		public void clearValues() {
			if (this.elements == null) return;
			for (int i = 0; i < this.elements.length; i++) {
				this.elements[i] = 0;
			}
		}

		// Advances the cursor to the next non-zero value, wrapping around to the start
		public int nextValue() {
			if (this.elements == null) {
				return 0;
			}
			if (this.cursor >= this.elements.length) {
				this.cursor = 0;
				for (int i = this.cursor; i < this.elements.length; i++) {
					if (this.elements[i] != 0) {
						this.cursor = i;
						return this.elements[i];
					}
				}
				for (int i = 0; i < this.elements.length; i++) {
					if (this.elements[i] != 0) {
						this.cursor = i;
						return this.elements[i];
					}
				}
				return 0;
			}
			this.cursor++;
			for (int i = this.cursor; i < this.elements.length; i++) {
				if (this.elements[i] != 0) {
					this.cursor = i;
					return this.elements[i];
				}
			}
			for (int i = 0; i < this.elements.length; i++) {
				if (this.elements[i] != 0) {
					this.cursor = i;
					return this.elements[i];
				}
			}
			return 0;
		}

		public boolean isOutOfRange(int index) {
			if (index >= this.elements.length) return true;
			if (index < 0) return true;
			return false;
		}

		public boolean contains(int value) {
			if (this.elements == null) return false;
			for (int i = 0; i < this.elements.length; i++) {
				if (this.elements[i] == value) return true;
			}
			return false;
		}

		// Enlarges the backing array by 10 slots, keeping the old values
		private void grow() {
			int[] old = this.elements;
			if (old == null) {
				this.elements = new int[10];
			} else {
				this.elements = new int[old.length + 10];
			}
			AcupointUtils.copyIntsTo(old, this.elements);
		}

		public void add(int value) {
			if (this.elements == null) {
				grow();
			}
			if (this.elements.length <= this.cursor) {
				grow();
			}
			int[] arr = this.elements;
			int pos = this.cursor;
			this.cursor = pos + 1;
			arr[pos] = value;
		}

		public boolean addUnique(int value) {
			if (this.contains(value)) return false;
			this.add(value);
			return true;
		}

		public int get(int index) {
			if (this.isOutOfRange(index)) return 0;
			return this.elements[index];
		}

		public void resetCursor() {
			this.cursor = 0;
		}

		public NextResult next() {
			NextResult result = new NextResult();
			if (this.cursor >= this.elements.length) {
				result.valid = false;
				return result;
			}
			this.cursor++;
			result.value = this.elements[this.cursor - 1];
			result.valid = true;
			return result;
		}

		public int count() {
			return this.cursor;
		}

		public int indexOfMax() {
			int maxVal = -999999;
			int maxIdx = 0;
			for (int i = 0; i < this.elements.length; i++) {
				if (this.elements[i] > maxVal) {
					maxIdx = i;
					maxVal = this.elements[i];
				}
			}
			return maxIdx;
		}

		public int maxExcluding(int excluded) {
			int maxVal = -999999;
			boolean found = false;
			int i = 0;
			while (i < this.count() && 100 >= i) {
				if (this.elements[i] != excluded) {
					found = true;
					if (this.elements[i] > maxVal) {
						maxVal = this.elements[i];
					}
				}
				i++;
			}
			if (!found) {
				return 0;
			}
			return maxVal;
		}

		public int[] copyPrefix(int length) {
			if (length < 1) {
				return null;
			}
			if (this.elements.length < length) {
				return null;
			}
			int[] result = new int[length];
			for (int i = 0; i < length; i++) {
				result[i] = this.elements[i];
			}
			return result;
		}
	}

	/**
	 * Result of IntCursorList.next().
	 */
	public static class NextResult {
		public boolean valid;
		public int value;
	}

}
