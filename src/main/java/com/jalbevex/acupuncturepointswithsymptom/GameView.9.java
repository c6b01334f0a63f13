package com.jalbevex.acupuncturepointswithsymptom;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevex.acupuncturepointswithsymptom.AdUtils.Box;
import com.jalbevex.acupuncturepointswithsymptom.AdUtils.Counter;
import com.jalbevex.acupuncturepointswithsymptom.AdUtils.FloatBounds;
import com.jalbevex.acupuncturepointswithsymptom.AdUtils.ShapeParams;
import com.jalbevex.acupuncturepointswithsymptom.AdUtils.TouchBinding;
import com.jalbevex.acupuncturepointswithsymptom.Scene.TreeSprite;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GameView
	extends SurfaceView
	implements SurfaceHolder.Callback {
	
	public RenderThread renderThread;
	
	//touch input variables:
	public boolean running=true;
	
	private SurfaceHolder surfaceHolder;
	
	AgreementActivity activity;
	
	Counter cursor2;
	
	Box<TreeSprite> allPoints;
	Box<TreeSprite> bubbleSprites;

				
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		
		try{
			int x =(int)motionEvent.getX();
			int y =(int)motionEvent.getY();
			
			if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
				synchronized (surfaceHolder) {	
	
					try{
						
						if(bubbleSprites!=null){
							TreeSprite info;	
							cursor2.index=0;
							while(true){
								
								info=bubbleSprites.next(cursor2);
								if(info==null){
									break;
								}
								if(info.hitTest(x, y)){
										if(info.info!=null){
											info.info.dispatchTouch();
											
										}
								return true;
								}
							}
						}
						
					}catch(Exception ex){
						ex.printStackTrace();
					}
	
			}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return true;
	}

	
	
	//rebuilds allPoints ordered by each sprite's layer
	public void sortFirstRegionsByLayer(){
		try{
			Box<TreeSprite> allPoints_copy=allPoints.copy();
			if(allPoints_copy==null){
				return;
			}
	
			TreeSprite info;
			int maxLayer=0;
	
			
			Counter cursorc=new Counter();
			while(true){
				
				
				info=allPoints.next(cursorc);
				if(info==null){
					break;
				}
				
				if(maxLayer<info.order){
					maxLayer=info.order;
				}
			}
			
			allPoints.clear();
			Counter cursorg;
			for(int i=0;i<((int)maxLayer)+1;i++){
	
				cursorg=new Counter();
				while(true){
					
					info=allPoints_copy.next(cursorg);
					
					if(info==null){
						break;
					}
					if(info.order==i){
						allPoints.add(info);		
					}
				}
			}
			
			allPoints_copy.clear();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	//rebuilds bubbleSprites ordered by each sprite's bubble layer
	public void sortSecondRegionsByLayer(){
		try{
		
			Box<TreeSprite> allPoints_copy;
	
			TreeSprite info;
			int maxLayer=0;
			
			
			Counter cursorc=new Counter();
			while(true){
				info=bubbleSprites.next(cursorc);
				if(info==null){
					break;
				}
				if(maxLayer<info.bubbleOrder){
					maxLayer=info.bubbleOrder;
						
				}
			}
			
			allPoints_copy=bubbleSprites.copy();
			if(allPoints_copy==null){
				return;
			}
		
			//create layers
			bubbleSprites.clear();
			
			
			int i;
			
			
			
			Counter cursorg;
			for(i=0;i<((int)maxLayer)+1;i++){
				
				cursorg=new Counter();
				while(true){
					
					info=allPoints_copy.next(cursorg);
					
					if(info==null){
						break;
					}
					if(info.bubbleOrder==i){
						bubbleSprites.add(info);
						
					}
				}
			}
			
			allPoints_copy.clear();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try{
			if (renderThread != null) {
				renderThread.start();
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		if (renderThread != null) {
			while (retry) {
				try {
					renderThread.join();
					retry = false;
				}
				catch (InterruptedException e) {}
				catch (Exception e) {}
			}
		}
	}

	
	public int percentOf(int k,int p){
		return k*p/100;
	}
	
	public void stopRenderThread(){
		if(renderThread==null){
			return;
		}
		running = false;
		try {
			renderThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		renderThread=null;
		
	}
	
	public void startRenderThread(){
		try{
			running=true;
			if(renderThread==null){
				renderThread=new RenderThread(surfaceHolder);
				if(surfaceHolder.getSurface().isValid()){
					renderThread.start();
				}
				
			}
		}catch(Exception ex){ex.printStackTrace();}
		
	}
	
	
	public float percentOfFloat(float k,float p){
		return (float)(k*p/100f);
	}
	
	
	//returns the three indexes in 1..4 other than the given one
	int[] otherIndexes(int index) throws Exception{

		if(index<1||index>4){
			return null;
		}
		
		int[] result=new int[3];
		
		if(index==1){
			result[0]=2;
			result[1]=3;
			result[2]=4;
		}else if(index==2){
			result[0]=1;
			result[1]=3;
			result[2]=4;	
		}else if(index==3){
			result[0]=1;
			result[1]=2;
			result[2]=4;	
		}else if(index==4){
			result[0]=1;
			result[1]=2;
			result[2]=3;	
		}
		
		return result;
		
	}
	
	String getBackupNotice(){
		return "\ud3f0 \uad50\uccb4 \uc2dc \uadf8\ub3d9\uc548 \uc791\uc131\ud55c \ud608\uc790\ub9ac \uba54\ubaa8 \ub370\uc774\ud130\ub97c \ubc31\uc5c5\ud558\uc5ec \uc0c8\ub85c\uc6b4 \ud3f0\uc73c\ub85c \uc62e\uae38 \uc218 \uc788\uc2b5\ub2c8\ub2e4.\n\ud3f0 \uad50\uccb4 \uc804\uc5d0 \uc774\uacf3\uc5d0\uc11c \uba3c\uc800 \uba54\ubaa8 \ub370\uc774\ud130\ub97c \ubc31\uc5c5\ud574\uc57c \ud569\ub2c8\ub2e4.";
	}
	
	String getContactText(){
		return "\ubb38\uc758\uc0ac\ud56d \ubc0f \uc624\ub958 \uc81c\ubcf4 \u2193\n\uc774\uba54\uc77c:\nhelp@support.example";
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	
	
	class ViewFactory{
		
		public TextView createTextView(String text)throws Exception{
			TextView f=new TextView(activity);

			if(AdUtils.isNonEmpty(text)){
				f.setText(text);			
			}

			return f;
		}
		
		
		public TextView createTextView(String text,boolean selectable)throws Exception{
			TextView f=new TextView(activity);

			if(AdUtils.isNonEmpty(text)){
				f.setText(text);			
			}

			if(selectable){
				f.setTextIsSelectable(true);
			}
			
			return f;
		}
		
		
		
		public ImageView createImageView(int resource)throws Exception{
			ImageView i=new ImageView(activity);
			i.setImageResource(resource);
			return i;
		}
		
		public ImageView createImageView(Bitmap bitmap)throws Exception{
			ImageView i=new ImageView(activity);
			i.setImageBitmap(bitmap);
			return i;
		}
		
		
		
		
		public EditText createEditText(String hint)throws Exception{
			EditText f=new EditText(activity);

			if(AdUtils.isNonEmpty(hint)){
				f.setHint(hint);			
			}

			return f;
		}
		
		
		public EditText createEditText(String hint,boolean singleLine)throws Exception{
			EditText f=new EditText(activity);
			

			if(singleLine){
				f.setSingleLine();
			}
			if(AdUtils.isNonEmpty(hint)){
				f.setHint(hint);			
			}

			return f;
		}	

		public EditText createEditText(String hint,boolean numeric,boolean singleLine)throws Exception{
			EditText e=new EditText(activity);
			

			if(singleLine){
				e.setSingleLine();
			}
			
			if(AdUtils.isNonEmpty(hint)){
				e.setHint(hint);			
			}
			if(numeric){
				//signed decimal number input
				e.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
			return e;
		}
		
		
		public CheckBox createCheckBox(String text)throws Exception{
			CheckBox c=new CheckBox(activity);

			if(AdUtils.isNonEmpty(text)){
				c.setText(text);			
			}

			return c;
		}
		
	}
	
	
	class ZoomableImage{
		
		public TouchBinding selectionCallback;
		
		public Box<FloatBounds> imageRegions;
		
		private PhotoViewAttacher attacher=null;

		public ZoomableImage(final ImageView imageView,float density,float scaledHeight,final Box<FloatBounds> regions){
			if(imageView==null){
				return;
			}
			
			try{				
				
				imageRegions=regions;
				
				displayState=new ShapeParams();
				displayState.paddingBottom =density;
				displayState.paddingRight =scaledHeight;
				
			
				attacher = new PhotoViewAttacher (imageView,true);
				
				attacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
		
					@Override
					public void onMatrixChanged(RectF rect) {
						
						if (rect != null){
							try{
								
								displayState.matrixLeft =rect.left;
								displayState.shadowRadius =rect.top;
								displayState.strokeWidth =rect.right;
								displayState.cornerRadius =rect.bottom;
								displayState.matrixWidth =rect.width();
								displayState.innerWidth =rect.height();
								
								//current scale relative to the original size
								displayState.paddingTop =displayState.matrixWidth /displayState.paddingBottom;
								displayState.paddingLeft =displayState.innerWidth  /displayState.paddingRight;
								
							}catch(Exception ex){
								ex.printStackTrace();
							}							
						}
					}			
				});
				
				attacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
						try{
							float x =motionEvent.getX();
							float y =motionEvent.getY();
							FloatBounds r;
							if(motionEvent.getAction()==MotionEvent.ACTION_DOWN||motionEvent.getAction()==MotionEvent.ACTION_UP){

								boolean touchDown=motionEvent.getAction()==MotionEvent.ACTION_DOWN;
								
								
								if(regions!=null){
									Counter cursor=new Counter();
									while(true){

										r=regions.next(cursor);

										if(r==null){
											return false;
										}

										//region bounds scaled and shifted to the current display matrix
										float scaledLeft =r.left*displayState.paddingTop ;
										float scaledTop =r.top*displayState.paddingLeft ;
										float scaledWidth =r.width*displayState.paddingTop ;
										float scaledHeight =r.height*displayState.paddingLeft ;
										
										if(displayState.matrixLeft <0){
											scaledLeft +=displayState.matrixLeft;
										}
										if(displayState.shadowRadius <0){
											scaledTop +=displayState.shadowRadius;
										}
										
										if(x>=scaledLeft&&x<=scaledLeft+scaledWidth){
											if(y>=scaledTop&&y<=scaledTop+scaledHeight){
												
												if(selectionCallback!=null){
													Box<Object> data_r=null;
													if(selectionCallback.cache!=null){
														data_r=selectionCallback.cache;
													}
													
													//hit region index first, then the previous data
													selectionCallback.cache=new Box<Object>();
													
													selectionCallback.cache.add(cursor.index-1);
													
													
													if(data_r!=null){
														selectionCallback.cache.add(data_r);
													}
													
													
													
													selectionCallback.dispatchTouch();
												}
												return false;
											}
										}
									}
								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
						return false;
					}

					
					@Override
					public boolean onDoubleTap(MotionEvent motionEvent) {
						return false;
					}

					
					@Override
					public boolean onDoubleTapEvent(MotionEvent motionEvent) {
						return false;
					}
				});
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}

		private ShapeParams displayState;
		public void releaseResources(){

			try{
				if(attacher!=null){
					attacher.cleanup();
					attacher=null;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			try{
				displayState=null;
				
				
				if(selectionCallback!=null){
					selectionCallback.release();
					selectionCallback=null;
				}
				
				
				if(imageRegions!=null){
					imageRegions.clear();
					imageRegions=null;
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
}
