package com.jalbevex.acupuncturepointswithsymptom;

import android.graphics.Bitmap;

import com.jalbevex.acupuncturepointswithsymptom.PointLayout.PointButton;

public class AdUtils {
	/**
	 * 속성클라스 (터치리벤트를 받기 위해 물건(텍스트창이나 그림)들이 가지고있는 객체)
	 * 
	 */
	public static class TouchBinding {
		TouchListener listener;

		public TouchBinding() {

		}

		public TouchBinding(TouchListener listener) {
			this.listener = listener;
		}

		RecyclableList<Object> cache;

		public void clear() {
			this.listener = null;
			if (cache != null) {
				cache.clear();
				cache = null;
			}
		}

		public void dispatchTouch() {
			if (this.listener != null)
				this.listener.onTouchEvent(cache);
		}
	}

	static public interface TouchListener {
		/**
		 * 물건을 누르는것을 수신하기 위한 함수
		 * @param xwdobject 데이터를 보내는 객체
		 */
		void onTouchEvent(RecyclableList<Object> xwdobject);
	}
	
	public static class PageRange {
		/**
		 * 페지값을 가지고있는다.
		 */
		int start;
		int end;

		public PageRange() {

		}

		public PageRange(int start, int end) {
			this.start = start;
			this.end = end;
		}
	}
	
	public static class Counter
	{
		int i;
	}

	/**
	 * 페지를 조작하기 위한 모임
	 * 
	 */
	public static class PageController {
		public TouchBinding touchBinding;
		/**
		 * 한페지에 현시될 글자개수
		 */
		private int pageChunk = 10;
		/**
		 * 한페지에 현시될 글행개수
		 */
		private int textLines = 5;
		private int viewWidth;
		/**
		 * 이전버턴아이디
		 */
		private int prevButtonId;
		/**
		 * 다음버턴아이디
		 */
		private int nextButtonId;
		private PointLayout.PointButton nextButton;
		private PointLayout.PointButton prevButton;
		public PointLayout.PointButton pageView;
		private boolean singleLine;
		private RecyclableList<PointButton> attachedViews;
		private RecyclableList<PointButton> recycledViews;
		/**
		 * 바뀌는 글의 간격
		 */
		private int charWidth;
		
		/** Padding (x-axis) */
		private int paddingX;
		
		/** Padding (y-axis) */
		private int paddingY;
		
		/** Line height */
		private int lineHeight;
		private int pageOffset;
		private int pageLength;

		/**
		 * 도형관리자 (페지에 전시될 도형들을 관리한다)
		 */
		public SelectionSet pageRenderer;
		public PageController(int marginName, int imagePressed, int imageMovie, int[] ids, RecyclableList<SymptomEntry> book, TextStyle textAttr, int viewWidth, int viewHeight, RecyclableList<PointButton> uiViews, RecyclableList<PointButton> elapsedTimes)
		{
			this.viewWidth = marginName;
			this.prevButtonId = imagePressed;
			this.nextButtonId = imageMovie;
			this.attachedViews = uiViews;
			this.recycledViews = elapsedTimes;
			this.pageBuilder = new PageBuilder(ids, book, textAttr, viewWidth, viewHeight, uiViews, elapsedTimes);
		}
		public PageController(int marginName, int imagePressed, int imageMovie, Bitmap[] ids, RecyclableList<SymptomEntry> book, TextStyle textAttr, int viewWidth, int viewHeight, RecyclableList<PointButton> uiViews, RecyclableList<PointButton> elapsedTimes)
		{
			this.viewWidth = marginName;
			this.prevButtonId = imagePressed;
			this.nextButtonId = imageMovie;
			this.attachedViews = uiViews;
			this.recycledViews = elapsedTimes;
			this.pageBuilder = new PageBuilder(ids, book, textAttr, viewWidth, viewHeight, uiViews, elapsedTimes);
		}
		/**
		 * 페지창조사
		 */
		public PageBuilder pageBuilder;

		public void setTextLines(int lengths) {
			this.textLines = lengths;
		}

		public void setCharWidth(int lengths) {
			this.charWidth = lengths;
		}
		public void setLineHeight(int lengths) {
			this.lineHeight = lengths;
		}

		public void enableSingleLine() {
			this.singleLine = true;
		}

		public void setPageChunk(int lengths) {
			this.pageChunk = lengths;
		}
		
		public void setPaddingX(int lengths) {
			this.paddingX = lengths;
		}
		
		public void setPaddingY(int lengths) {
			this.paddingY = lengths;
		}

		/**
		 * 페지를 전시하기 위한 함수 (용법: 페지를 전시하기 위한 함수)
		 * @param x 전시될 페지의 x 축 좌표점
		 * @param y 전시될 페지의 y축 좌표점
		 * @param imageWidth 전시될 도형의 너비
		 * @param imageHeight 전시될 도형의 높이
		 * @throws Exception
		 */
		public void showPages(int x, int y, int imageWidth,
				int imageHeight) throws Exception {
			AppState sys = AppState.getInstance();
			if (pageView == null) {
				pageView = new PointLayout.PointButton(this.viewWidth,
						imageWidth, imageHeight, 1, 1, null);
				pageView.order = 1;
			}
			pageView.moveTo(x, y);
			pageView.info = new TouchBinding();
			pageView.info.listener = new TouchListener() {
				@Override
				public void onTouchEvent(RecyclableList<Object> xwdobject) {
					try {

						if (currentPage != null) {
							PointLayout.appendTreeSprites(attachedViews,
									currentPage);
							PointLayout.appendTreeSprites(recycledViews,
									currentPage);
							PointLayout.recycleTreeSprites(currentPage);
							currentPage = null;
						}
						if (touchBinding != null) {
							touchBinding.dispatchTouch();
						}
						clear();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			this.attachedViews.add(pageView);
			this.recycledViews.add(pageView);

			if (this.prevButtonId != 0) {
				prevButton = new PointLayout.PointButton(this.prevButtonId,
						AdUtils.percentOf(sys.marginX, 15), AdUtils.percentOf(
								sys.marginY, 15), 1, 1, null);
				int x1 = pageView.getX() + AdUtils.percentOf(sys.marginX,10);
				int y1 = pageView.layout.getVisibleBottom() - prevButton.getWidth() - AdUtils.percentOf(sys.marginY,10);
				prevButton.moveTo(x1, y1);
				prevButton.info = new TouchBinding();
				prevButton.info.listener = new TouchListener() {
					@Override
					public void onTouchEvent(RecyclableList<Object> xwdobject) {
						try {
							AppState sys = AppState.getInstance();
							int niDebtId = (pageOffset) - pageLength;
							if (pageOffset == niDebtId) {
								new AlertDialogHelper(sys.context)
										.showMessage("첫 페이지 입니다(this is first page)");
								return;
							}
							PageRange range = new PageRange(
									niDebtId - pageChunk, niDebtId);
							if (range.start < 0) {
								new AlertDialogHelper(sys.context)
								.showMessage("첫 페이지 입니다(this is first page)");
								return;
							}
							if (range.end < pageChunk)
								range.end = pageChunk;
							RecyclableList<PointLayout.PointButton> page = pageBuilder
									.buildPage(textLines, charWidth, lineHeight,
											range, getTouchListener());
							if (page != null && page.size() > 0) {
								pageLength = page.size();
								pageOffset = niDebtId;
								PointLayout.appendTreeSprites(attachedViews,
										currentPage);
								PointLayout.appendTreeSprites(recycledViews,
										currentPage);
								PointLayout.recycleTreeSprites(currentPage);
								currentPage = page;
								reorderRecycledViews();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				this.attachedViews.add(prevButton);
				this.recycledViews.add(prevButton);
			}

			if (this.nextButtonId != 0) {
				nextButton = new PointLayout.PointButton(this.nextButtonId,
						AdUtils.percentOf(sys.marginX, 15), AdUtils.percentOf(
								sys.marginY, 15), 1, 1, null);

				int vx = pageView.layout.getVisibleRight()
						- nextButton.getWidth() - AdUtils.percentOf(sys.marginX,10);
				int vy = pageView.layout.getVisibleBottom()
						- nextButton.getWidth() - AdUtils.percentOf(sys.marginY,10);
				nextButton.moveTo(vx, vy);

				nextButton.info = new TouchBinding();
				nextButton.info.listener = new TouchListener() {
					@Override
					public void onTouchEvent(RecyclableList<Object> xwdobject) {
						try {
							AppState sys = AppState.getInstance();
							PageRange range = new PageRange(pageOffset,
									pageOffset + pageChunk);
							RecyclableList<PointLayout.PointButton> page = pageBuilder
									.buildPage(textLines, charWidth, lineHeight, range,
											getTouchListener());
							if (page != null) {
								if (page.size() > 0) {
									pageLength = page.size();
									pageOffset += pageLength;
									PointLayout.appendTreeSprites(
											attachedViews, currentPage);
									PointLayout.appendTreeSprites(
											recycledViews, currentPage);
									PointLayout.recycleTreeSprites(currentPage);
									currentPage = page;
									reorderRecycledViews();
								} else {
									new AlertDialogHelper(sys.context)
											.showMessage("마지막 페이지 입니다(this is last page)");
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				this.attachedViews.add(nextButton);
				this.recycledViews.add(nextButton);
			}

			this.pageOffset = pageChunk;
			PageRange range = new PageRange(0, pageChunk);
			
			int vx = pageView.getX() + (paddingX == 0 ? AdUtils.percentOf(sys.marginX, 10) : paddingX);
			int vy = pageView.getY() + (paddingY == 0 ? AdUtils.percentOf(sys.marginY, 10) : paddingY);

			if (singleLine) {
				pageBuilder.enableSingleLine();
			}

			pageBuilder.anchorView = pageView;
			currentPage = pageBuilder.layoutPage(vx, vy, textLines, charWidth, lineHeight, range, getTouchListener());
			reorderRecycledViews();
		}

		private TouchListener touchListener;

		public void setTouchListener(TouchListener value) {
			this.touchListener = value;
		}

		private TouchListener getTouchListener() {
			return touchListener;
		}
		
		private void reorderRecycledViews() {
			if (this.recycledViews != null) {
				Counter it = new Counter();
				
				int zorder = 0;
				for (PointButton item = recycledViews.next(it); item!=null; item=recycledViews.next(it)) {
					if (zorder < item.order) zorder = item.order;
				}
				RecyclableList<PointButton> temp = recycledViews.copy();
				if (temp!=null) {
					recycledViews.clear();
					for (int i=0; i < (zorder + 1); i++) {
						it = new Counter();
						for (PointButton item = temp.next(it); item!=null; item=temp.next(it)) {
							if (item.order == i) {
								recycledViews.add(item);
							}
						}
					}
					temp.clear();
				}
			}
		}

		private PointButton releaseView(PointButton uiView) {
			if (uiView != null) {
				if (this.attachedViews != null) {
					this.attachedViews.remove(uiView);
				}
				if (this.recycledViews != null) {
					this.recycledViews.remove(uiView);
				}
				uiView.recycle();
			}
			uiView = null;
			return uiView;
		}

		/**
		 * 페지구성하기
		 */
		private RecyclableList<PointLayout.PointButton> currentPage;

		/**
		 * 해당한 전시요소를 삭제한다.
		 */
		public void clear() {
			if (touchBinding != null) {
				touchBinding.clear();
				touchBinding = null;
			}
			if (currentPage != null) {
				PointLayout.appendTreeSprites(attachedViews, currentPage);
				PointLayout.appendTreeSprites(recycledViews, currentPage);
				
				PointLayout.recycleTreeSprites(currentPage);

				currentPage = null;
			}
			if (pageBuilder != null) {
				pageBuilder.clear();
				pageBuilder = null;
			}
			prevButton = releaseView(prevButton);
			nextButton = releaseView(nextButton);
			pageView = releaseView(pageView);
		}
	}
}
