package com.valtavo.doushuxuezi.HZInput;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valtavo.doushuxuezi.System.Global;
import com.alvonex.mylibrary.hzfunc.HZInfoClass;
import com.alvonex.mylibrary.strokesfunc.StrokesClass;

public class HzStrokesClass extends SurfaceView implements SurfaceHolder.Callback,Runnable {


	private Thread MyThread;                       // 绘图线程
	private volatile boolean MyThreadFlag= false;            // 标记变量 线程
	private Paint mypaint = new Paint();;           // 屏幕的画笔
	private int pSize = 3;                      // 笔锋的大小
	private Bitmap mybitmap = null;                // 用于缓冲的位图对象
	private Canvas mycanvas;						// 画布

	int DEMO_SPEED = 10;

	public static final int COLOR_BK = Color.LTGRAY;
	public static final int COLOR_WRITING = Color.RED;
	public static final int COLOR_BIHUA = Color.BLUE;
	public static final int COLOR_BIHUA_SUBSTEP = 0xFFFF00FF;	//逐笔书写时 显示当前笔画颜色

	int BiHuaStartX; 						//显示笔画界面的起始X坐标
	int BiHuaStartY;
	int BiHuaEndX;
	int BiHuaEndY;
	int MaxBiHuaNum;

	boolean ZMWriteMode = true;
	float fBiHuaFontSize = 40;			//笔画数文字的大小


	int oldX = -1;
	int oldY = -1;
	int zoomNum = 1;						//字体的缩放倍数

	int UserDot = 0;
	volatile int ShowMode;							//当前显示模式 0正常模式 1自动演示笔画 2逐笔书写显示 -1空闲 等待书写
	volatile int ExitFlag = 0;						//退出标志
	//记录旧的屏幕宽度 高度
	int ScreenW,ScreenH;
	int OldScreenW,OldScreenH;

	public static final int STROKES_SIZE_W = 96;
	public static final int STROKES_SIZE_H = 96;
	String MyHz = "";


	//逐笔书写功能
	int ZMSubstepFlag = 0;		//当前处于逐笔书写
	int ZMSubstepCurrBihuaNum = 0;

	StrokesClass[] mystroke = new StrokesClass[3];     //笔画结构

	Point[] mypoint = new Point[3];     //每个笔顺在画布上的起始位置
	int StrokesNum = 0;

	Global global;
	Context mycontext;

	//笔画显示 坐标类
	class Point{
		float x,y;
		@Override
		public String toString(){
			return x+", "+y;
		}
	}

	//往home 推出 后  view surface 将会被摧毁
	private SurfaceHolder sfh;
	public HzStrokesClass(Context context,AttributeSet attrs) {
		super(context,attrs);
		mycontext = context;

		sfh = this.getHolder();
		sfh.addCallback(this);

		global = (Global)context.getApplicationContext();
		// StrokesSpeed 3, 2 and 1 give a 5, 10 and 15 ms pause per frame; any other value gives 20
		// ms.
		if(global.StrokesSpeed == 3 ){//快
			DEMO_SPEED = 5;
		}else if(global.StrokesSpeed == 2){//中
			DEMO_SPEED = 10;
		}else if(global.StrokesSpeed == 1){//慢
			DEMO_SPEED = 15;
		}else { //调试
			DEMO_SPEED = 20;
		}
	}

	// 窗口创建 类似于oncreate
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		InitStrokesInfo(0); //0 代表完全初始化

		MyThread= new Thread(this);                      // 创建一个绘图线程
		MyThreadFlag = true;                     // 标记变量，表示线程可以执行
		MyThread.start();                       // 开始执行线程
	}

	// 当Surface在格式或大小上发生改变时。该方法被调用
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		StopStrokesDemo();
		// The drawing thread ends its pass first: the bitmap and strokes are not replaced under it.
		synchronized (this) {
			BiHuaClear();

			Canvas canvas = holder.lockCanvas();
			// Mode 1 keeps the existing Canvas and rebuilds only the bitmap and layout for the new
			// size.
			InitStrokesInfo(1); //1 代表半初始化
			holder.unlockCanvasAndPost(canvas);
		}
	}

	// 当Surface被销毁时被调用
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		//线程停止
		if(MyThreadFlag)
			MyThread.interrupt();
		MyThreadFlag= false;
		// The thread stops its animation and ends before the surface goes.
		StopStrokesDemo();
		try {
			MyThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	//根据不同 模式 重新初始化 各项数据
	//mode 0 完全初始化 mode 1换屏 重新初始化
	void InitStrokesInfo(int mode){

		//记录旧的数据
		OldScreenW = ScreenW;
		OldScreenH = ScreenH;
		ScreenW = this.getWidth();       //获取界面宽度  注意这里返回的是这个View的宽度
		ScreenH = this.getHeight();

		//倍数计算
		BiHuaStartX = 0;
		BiHuaStartY = 0;

		// 10 pixels are kept below the grid; the scale is the whole number of 96-pixel cells that
		// fit both ways. A 600x800 view gives min(8, 6) = 6, which is then reduced to 5.
		int TallNum = (ScreenH-BiHuaStartY-10)/STROKES_SIZE_H;
		int WideNum = (ScreenW-BiHuaStartX)/STROKES_SIZE_W;  //按宽度算倍数

		if(TallNum > WideNum)
			TallNum = WideNum;

		zoomNum = TallNum;

		//倍数大于4时 减小一倍
		if(zoomNum > 4){
			zoomNum--;
		}

		//重新计算显示 笔画框的位置
		BiHuaStartX = (ScreenW-STROKES_SIZE_W*zoomNum)/2;
		// The grid is centred across the width, but only a fifth of the spare height goes above
		// it, so it sits near the top. With height 800 and scale 5: (800-480-10)/5 = 62.
		BiHuaStartY = (ScreenH-STROKES_SIZE_H*zoomNum-10)/5;

		BiHuaEndX = BiHuaStartX + STROKES_SIZE_W*zoomNum;
		BiHuaEndY = BiHuaStartY + STROKES_SIZE_H*zoomNum;

		// The bitmap is always rebuilt at the current view size; on a resize the old canvas object
		// is kept and simply pointed at the new bitmap.
		mybitmap = Bitmap.createBitmap(ScreenW, ScreenH, Bitmap.Config.ARGB_4444);
		if(mode == 0){ //完全初始化时 创建画布  换屏时沿用原画布
			mycanvas = new Canvas();
		}
		mycanvas.setBitmap(mybitmap);
		ClearBackground(Color.WHITE);

		//将汉字读入 笔画
		ReadZMInfo();

		ShowMode = 0;
		drawBk();
		drawBiHua(0,-1);
	}

	@Override
	public void run() {
		while(MyThreadFlag) {
			// Each pass holds the view, so the UI thread changes the character or size between passes.
			synchronized (this) {
			// Mode 1 plays the demo on this thread, then falls back to mode 0. ExitFlag 2 makes it
			// reload the character first, and any exit request is cleared afterward.
			if(ShowMode == 1){

				drawBk();
				drawBiHua(0,-1);
				draw();
				drawBiHua(1,-1);
				if(ExitFlag == 2){
					ReadZMInfo();
				}

				ShowMode = 0;
				ExitFlag = 0;
				drawBk();
				drawBiHua(0,-1);
				draw();
			}else if(ShowMode == 0){ //正常模式
				draw();
				// Mode 0 posts the bitmap once and goes idle (-1). Touch writing and the step
				// buttons only act while idle.
				ShowMode = -1;//正常模式转换为 空闲状态
			}else if(ShowMode == 2){//逐笔书写 显示
				drawBk();
				drawBiHua(0,-1);
				drawBiHua(2,ZMSubstepCurrBihuaNum);
				drawBiHua(3,ZMSubstepCurrBihuaNum);

				if(ExitFlag == 1){ //手动点击 按钮 退出逐笔书写
					ExitFlag = 0;
					drawBk();
					drawBiHua(0,-1);
					draw();
				}
				ShowMode = 0;//切换回正常模式
				ExitFlag = 0;
				// UserDot above 0 tells BiHuaClear that there is something on the grid to wipe.
				UserDot = 1;  //用于通知清空笔画按钮上的按钮显示
			}
			}

			try{
				Thread.sleep(DEMO_SPEED);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}


	//试写  View触摸 响应
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if(ZMWriteMode == false){
			return super.onTouchEvent(event);
		}

		//不让父控件拦截触摸事件
		this.getParent().requestDisallowInterceptTouchEvent(true);

		int x,y;
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:{

				// Writing is accepted only while idle, so the user's strokes never mix with an
				// animation running on the drawing thread.
				if(ShowMode != -1){ //除了空闲模式  其余模式 一律不可书写
					break;
				}

				x = (int) event.getX();
				y = (int) event.getY();

				if(x < BiHuaStartX || x >= BiHuaEndX)//超出笔画框
					break;
				if(y < BiHuaStartY || y >= BiHuaEndY)
					break;

				//通过颜色判断 是否在笔画上
				int PixelColor = 0;
				PixelColor = mybitmap.getPixel(x,y);
				if( PixelColor != COLOR_BIHUA && PixelColor != COLOR_BK && PixelColor != COLOR_WRITING && PixelColor != COLOR_BIHUA_SUBSTEP)
					break;

				mypaint.setColor(Color.RED);
				// -1 marks the start of a new stroke, which gets a dot; later moves join to the
				// previous point with a round-capped line twice the pen radius wide.
				if(oldX == -1 && oldY==-1){
					mycanvas.drawCircle(x, y, pSize*zoomNum, mypaint);
					UserDot++;
				}else{
					mypaint.setStrokeWidth(pSize*zoomNum*2);
					// 设置连接绘制笔节格式为圆形
					mypaint.setStrokeJoin(Paint.Join.ROUND);
					// 设置绘制笔尖形状为圆形
					mypaint.setStrokeCap(Paint.Cap.ROUND);
					mycanvas.drawLine(oldX, oldY, x, y, mypaint);

					// The stroke width is put back to 1 because the grid lines and pixel fills
					// share this paint.
					mypaint.setStrokeWidth(1);
					UserDot++;
				}
				oldX = x; //注意oldx使用为 bitmap里面的 单位坐标
				oldY = y;
				ShowMode = 0; //切换回正常模式
				draw();
				postInvalidate();
				ClearClearButton(1);

				return true;
			}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:{   // 1 3 停止书写 笔锋结束
				oldX=-1;
				oldY=-1;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	public void SetDisplayHz(String hz){
		this.MyHz = hz;
	}
	public int GetShowMode() {
		return ShowMode;
	}

	public void SetBiHuaFontSize(float fontsize) {
		this.fBiHuaFontSize = fontsize;
	}

	//选字模式 和 手动书写模式切换
	public void setZMWriteMode(boolean bWrite){
		ZMWriteMode = bWrite;
	}

	//接收 自动演示笔画
	public void StartStrokesDemo(){
		ShowMode = 1;
		postInvalidate();
	}

	//停止笔画演示
	public void StopStrokesDemo(){
		//退出逐笔书写
		ZMSubstepFlag = 0;
		// ExitFlag is only raised while a demo or a step is running, so the drawing thread is the
		// one that clears it.
		if(ShowMode == 1 || ShowMode == 2) //退出自动演示笔画 或者 逐笔顺序点击 模式
			ExitFlag = 1;
	}

	//点击逐笔书写笔画  手动选择显示哪一笔
	public void ShowBiHua(int BiHuaNum){  //BiHuaNum 中从0开始
		//清除上一个脏笔画 显示一个新的笔画
		if(ShowMode != -1 || ZMSubstepFlag != 0){ //仅空闲且非逐笔书写时可显示
			return;
		}

		BiHuaClear();

		ShowMode = 0;
		drawBk();
		drawBiHua(0,-1);
		drawBiHua(2,BiHuaNum);
		draw();
		postInvalidate();
		UserDot = 1;
	}


	public void BiHuaClear(){
		if(UserDot > 0){
			oldX = -1;
			oldY = -1;
			ShowMode = 0;
			drawBk();
			drawBiHua(0,-1);
			draw();
			postInvalidate();
		}
	}

	//获取逐笔书写状态
	public int GetZMSubsteipFlag(){
		return ZMSubstepFlag;
	}

	//逐笔书写 按钮
	public void ZMSubstepStart(){
		if(ShowMode == -1){
			BiHuaClear(); //开始之前需要清空当前点击的 笔画

			ZMSubstepCurrBihuaNum = 0;
			ZMSubstepFlag = 1;
			ShowMode = 2; //逐笔书写
			postInvalidate();
		}
	}
	//逐笔书写 下一笔
	public void ZMSubstepNext(){
		if(ShowMode == -1 && ZMSubstepFlag == 1){

			// The step count stops at the last stroke; MaxBiHuaNum is valid only after a display
			// pass has run.
			if(ZMSubstepCurrBihuaNum +1 < MaxBiHuaNum ){
				ZMSubstepCurrBihuaNum++;
				ShowMode = 2; //逐笔书写
				postInvalidate();
			}
		}
	}
	//逐笔书写 重新演示
	public void ZMSubstepRepeat(){
		if(ShowMode == -1 && ZMSubstepFlag == 1){
			ShowMode = 2; //逐笔书写
			postInvalidate();
		}
	}


	//广播通知相关控件 改变清空按钮的显示
	private void ClearClearButton(int btnshow){
		Intent intent=new Intent();
		intent.putExtra("btnshow",btnshow);
		// The action string must match the receiver that updates the clear button.
		intent.setAction("com.valtavo.doushuxuezi.strokesshow");   //名字注意
		mycontext.sendBroadcast(intent);
	}

	// 切换 显示的字
	public void ChangeCurrShowZM(String CurrMyOneword) {
		StopStrokesDemo();
		ClearClearButton(0);

		// A running demo stops first; the strokes are not reloaded under the drawing thread.
		synchronized (this) {
			SetDisplayHz(CurrMyOneword);
			ReadZMInfo();

			ShowMode = 0;
			drawBk();
			drawBiHua(0,-1);
			draw();
			postInvalidate();
		}
	}

	public void draw(){

		// After surfaceDestroyed the flag is false, which keeps lockCanvas from being called on a
		// surface that no longer exists.
		if(MyThreadFlag){ //surface 销毁后不再绘制
			Canvas canvas = sfh.lockCanvas(null);
			canvas.drawBitmap(mybitmap, 0, 0, null);  // 绘图
			sfh.unlockCanvasAndPost(canvas);
		}
	}

	private void ClearBackground(int BkColor){
		mypaint.setColor(BkColor);

		Rect r = new Rect(0,0,ScreenW,ScreenH);
		mycanvas.drawRect(r,mypaint);
	}
	public void drawBk(){
		float BiHuaTallX = BiHuaStartX  ;
		float BiHuaTallY = BiHuaStartY ;
		float BiHuaWidth = zoomNum*STROKES_SIZE_W;
		float BiHuaTall = zoomNum*STROKES_SIZE_H;

		float BiHuaTallEndX = BiHuaTallX+BiHuaWidth;
		float BiHuaTallEndY = BiHuaTallY+BiHuaTall;

		ClearBackground(Color.WHITE);
		mypaint.setColor(COLOR_BIHUA);
		mycanvas.drawLine(BiHuaTallX, BiHuaTallY, BiHuaTallEndX, BiHuaTallY, mypaint);			//top
		mycanvas.drawLine(BiHuaTallX, BiHuaTallY, BiHuaTallX, BiHuaTallEndY, mypaint);			//left
		mycanvas.drawLine(BiHuaTallX, BiHuaTallY, BiHuaTallEndX, BiHuaTallEndY, mypaint);			//line
		mycanvas.drawLine(BiHuaTallX, BiHuaTallEndY, BiHuaTallEndX, BiHuaTallY, mypaint);			//line
		mycanvas.drawLine(BiHuaTallX, BiHuaTallY+BiHuaTall/2, BiHuaTallEndX, BiHuaTallY+BiHuaTall/2, mypaint);		//横着
		mycanvas.drawLine(BiHuaTallX + BiHuaWidth/2, BiHuaTallY, BiHuaTallX + BiHuaWidth/2, BiHuaTallEndY, mypaint);	//竖着
		mycanvas.drawLine(BiHuaTallX, BiHuaTallEndY, BiHuaTallEndX, BiHuaTallEndY, mypaint);		//bottom
		mycanvas.drawLine(BiHuaTallEndX, BiHuaTallY, BiHuaTallEndX, BiHuaTallEndY, mypaint);		//right
		// Redrawing the grid wipes the user's ink, so the dot count is reset to 0.
		UserDot = 0;
	}

	void drawCurrBiHuaNum(int CurrBiHua,int MaxBiHua)
	{
		String s = " 笔画： " + CurrBiHua+"/"+MaxBiHua ;
		// 设置文字大小
		mypaint.setTextSize(fBiHuaFontSize);

		Paint.FontMetrics fm = mypaint.getFontMetrics();
		float font_height = fm.bottom - fm.top + 0;
		float h = ScreenW;
		// The stroke counter text goes in the strip just below the grid. That strip is painted
		// white first so the previous count is erased.
		float MyTextPos = BiHuaStartY + zoomNum*STROKES_SIZE_H+1;
		float MyRealPos = MyTextPos+font_height;

		//清除 背景 空着
		mypaint.setColor(Color.WHITE);
		Rect r = new Rect(0,(int)MyTextPos,(int)h,(int)MyRealPos);
		mycanvas.drawRect(r,mypaint);

		mypaint.setColor(Color.DKGRAY);
		mypaint.setTextAlign(Paint.Align.CENTER);
		mycanvas.drawText(s, h/2 ,MyRealPos-4, mypaint);
	}

	//显示模式位: 1静态 2动画 4循环演示 0x100/0x200/0x400 仅显示当前选定笔画
	public void drawBiHua(int MyShowMode, int CurrBiHua) {
		int i = 0;
		struDispAttr mydisp = null;

		for(i =0;i < StrokesNum;i++){

			mydisp = new struDispAttr();
			mydisp.strokes = mystroke[i];
			mydisp.canvas = mycanvas;    //把画布交给笔画类  由其完成绘制
			mydisp.zoomNum = zoomNum;

			if(MyShowMode == 1){ //演示笔顺
				mydisp.WriteMaxBiHua = -1;
				mydisp.color = COLOR_BIHUA;
				mydisp.DispMode = StrokesClass.STROKE_WRITE_MODE_DISP_ALL_DEMO;
			}else if(MyShowMode == 2){//对选定的笔画 静态显示
				mydisp.WriteMaxBiHua = CurrBiHua;
				mydisp.color = COLOR_BIHUA;
				mydisp.DispMode = StrokesClass.STROKE_WRITE_MODE_DISP_ALL;
			}else if(MyShowMode == 3){//逐笔书写 最新笔画的颜色
				mydisp.CurrBiHua = CurrBiHua;
				// The limit is one past the current stroke, so strokes 0..CurrBiHua are drawn and
				// only CurrBiHua gets the highlight colour.
				mydisp.WriteMaxBiHua = CurrBiHua+1; //显示到当前笔画为止
				mydisp.color = COLOR_BIHUA_SUBSTEP;
				mydisp.DispMode = StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_DEMO;
			}else{ //正常显示
				mydisp.WriteMaxBiHua = -1;
				mydisp.color = COLOR_BK;
				mydisp.DispMode = StrokesClass.STROKE_WRITE_MODE_DISP_ALL;

			}
			//当前默认显示一个字
			mydisp.startx = (int) mypoint[i].x;         //当前字显示在 画布的位置startx
			mydisp.starty = (int) mypoint[i].y;

			// A return of 1 means ExitFlag interrupted the drawing, and the remaining characters
			// are skipped.
			if(BiHuaDisp(mydisp) == 1){ //被中断
				break;
			}
		}//一个字笔画显示完毕

		//自动演示中顺利完成 笔画演示 启动清空按钮
		if(ShowMode == 1 && MyShowMode == 1){
			ClearClearButton(2);
		}
	}

	int BiHuaDisp(struDispAttr mydisp) {
		int i =0,j =0,m = 0;
		int MyBiHuaNum = 0,MyWriteBiHuaNum=0;
		int bAnimation = 0; //显示全部笔画

		// Any of the DISP_ALL modes makes every stroke drawn; otherwise only the stroke equal to
		// CurrBiHua is drawn, and only in one of the ONE_STROKE modes.
		if((mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_DISP_ALL) !=0  || (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_DISP_ALL_DEMO) !=0 || (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_DISP_ALL_FLASH) !=0 )
			bAnimation = 1;

		// MaxBiHuaNum is refreshed on every display pass; ZMSubstepNext relies on it to stop at
		// the last stroke.
		MyBiHuaNum =MaxBiHuaNum= mydisp.strokes.GetBiHuaNum();
		if(mydisp.WriteMaxBiHua != -1){
			MyWriteBiHuaNum = mydisp.WriteMaxBiHua;//指定显示的最大笔画
		}else{
			MyWriteBiHuaNum = MyBiHuaNum;
		}

		// One buffer sized for the largest stroke is reused for every segment that GetContent
		// fills.
		byte[] datas = new byte[mydisp.strokes.GetBytesPerBi()];

		// m is only advanced for looping modes (DISP_ALL_FLASH or ONE_STROKE_FLASH); every other
		// mode leaves through the break after one pass.
		for(m=0;m<5;){

			//逐个笔画显示
			for(i=0;i<MyWriteBiHuaNum;i++){
				drawCurrBiHuaNum(i+1,MyBiHuaNum);
				//每一笔画分段
				int SubNum = mydisp.strokes.GetSubBiHuaNum(i);
				for(j = 0;j < SubNum;j++){
					StrokesClass.struBiHuaAttr bihuainfo = mydisp.strokes.GetContent(i,j,datas);
					if(bihuainfo.Direction == StrokesClass.STROKE_DISP_DIRECTION_UP_TO_DOWN) {
						if (bAnimation == 1 ||   //演示动画 或者静态
								(((mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE) != 0 || (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_DEMO) != 0||(mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_FLASH) != 0) && i == mydisp.CurrBiHua)) {
							if (StrokeDispUpToDown(mydisp, datas, bihuainfo.StartX, bihuainfo.StartY, bihuainfo.w, bihuainfo.h) == 1)
								return 1;
						}
					}else if(bihuainfo.Direction == StrokesClass.STROKE_DISP_DIRECTION_LEFT_TO_RIGHT){
						if (bAnimation == 1 ||   //演示动画 或者静态
								(((mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE) != 0 || (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_DEMO) != 0 || (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_FLASH) != 0) && i == mydisp.CurrBiHua)) {
							if (StrokeDispLeftToRight(mydisp, datas, bihuainfo.StartX, bihuainfo.StartY, bihuainfo.w, bihuainfo.h) == 1)
								return 1;
						}
					}else if(bihuainfo.Direction == StrokesClass.STROKE_DISP_DIRECTION_RIGHT_TO_LEFT){
						if (bAnimation == 1 ||   //演示动画 或者静态
								(((mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE) != 0 || (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_DEMO) != 0 || (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_FLASH) != 0) && i == mydisp.CurrBiHua)) {
							if (StrokeDispRightToLeft(mydisp, datas, bihuainfo.StartX, bihuainfo.StartY, bihuainfo.w, bihuainfo.h) == 1)
								return 1;
						}
					}else if(bihuainfo.Direction == StrokesClass.STROKE_DISP_DIRECTION_DOWN_TO_UP){
						if (bAnimation == 1 ||   //演示动画 或者静态
								(((mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE) != 0 || (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_DEMO) != 0 || (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_FLASH) != 0) && i == mydisp.CurrBiHua)) {
							if (StrokeDispDownToUp(mydisp, datas, bihuainfo.StartX, bihuainfo.StartY, bihuainfo.w, bihuainfo.h) == 1)
								return 1;
						}
					}
				}
			}

			//循环演示 笔顺
			if(((mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_DISP_ALL_FLASH) == 0) && (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_FLASH) == 0){//除了循环演示  其余不循环
				break;
			}
			m++;
			// The grid is redrawn between passes, but not after the fifth, so the last pass stays
			// on screen.
			if(m < 5){  //最多演示5遍
				//演示结束后
				StrokesSleep();

				drawBk();
				StrokesSleep();
			}
		}
		return 0;//正常显示结束
	}

	//以行的方式显示 笔画点 从上到下
	int StrokeDispUpToDown(HzStrokesClass.struDispAttr mydisp,byte[] buffer,int StartX,int StartY,int Width,int Height){

		int i=0,j=0,k=0;
		int n1 = 0,n2 = 0,val = 0;

		int x= 0;

		x = (Width+7)/8;
		for(i=0;i<Height;i++){  //遍历行 由上----下 按行显示
			for(j= 0;j<x;j++){ //读某一个字节流
				// Each bitmap row takes (Width+7)/8 bytes, so Width 10 gives 2 bytes per row; bit
				// 7 of each byte is the leftmost pixel, so shifting left by k and testing 0x80
				// reads pixel k of that byte.
				val = buffer[i * x + j];
				for(k = 0;k<8;k++){    //遍历出每一点
					// Only the last byte of a row can hold padding bits; stopping at Width keeps
					// those bits from being drawn as pixels.
					if(j*8+k >= Width){//最后一字节 不满
						break;
					}

					n1 = StartX + j * 8 + k;
					n2 = StartY + i;

					//查看点是否存在
					if (((val << k) & 0x80) != 0) {
						StrokeDispPixel(mydisp,n1,n2);
					}

				}//遍历出每一点

				// ExitFlag is set from the UI thread by StopStrokesDemo; checking it after every
				// byte lets a running animation stop within one byte's worth of pixels.
				if(ExitFlag > 0)
					return 1;
			}//读某一个字节流

			// Only animated modes (DISP_ALL_DEMO or ONE_STROKE_DEMO) post a frame and pause after each
			// row; static modes draw the whole stroke off screen and post once at the end.
			if((mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_DISP_ALL_DEMO) !=0  || (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_DEMO) !=0 ){
				StrokesSleep();
			}

		}//遍历line for循环

		return 0;
	}
	//以行的方式显示 笔画  从下到上
	int StrokeDispDownToUp(HzStrokesClass.struDispAttr mydisp,byte[] buffer,int StartX,int StartY,int Width,int Height){
		int i=0,j=0,k=0;
		int n1 = 0,n2 = 0,val = 0;
		int x= 0;

		x = (Width+7)/8;
		//行
		for(i = Height-1;i>=0;i--){
			for(j= 0;j<x;j++){ //列

				val = buffer[i * x + j];
				for(k = 0;k<8;k++){    //遍历出每一点

					if(j*8+k >= Width){//最后一字节 不满
						break;
					}

					n1 = StartX + j * 8 + k;
					n2 = StartY + i;

					if (((val << k) & 0x80) != 0) {
						StrokeDispPixel(mydisp,n1,n2);
					}

				}//遍历出每一点

				if(ExitFlag > 0)
					return 1;
			}//读某一个字节流

			if((mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_DISP_ALL_DEMO) !=0  || (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_DEMO) !=0 ){
				StrokesSleep();
			}

		}//遍历line for循环
		return 0;
	}

	int StrokeDispLeftToRight(HzStrokesClass.struDispAttr mydisp,byte[] buffer,int StartX,int StartY,int Width,int Height){
		int i=0,j=0;
		int n1 = 0,n2 = 0,val = 0;
		int x= 0;

		x = (Width+7)/8;
		for(i = 0;i < Width;i++){//竖着遍历 从左到右  i代表 列
			for(j =0;j < Height;j++){	//j代表 行
				//i 就相当于 x/8 * 8 + x%8

				val = buffer[j*x+i/8];  //选择这个字节流
				int st = i%8;		//点在这个流里面的第几位数据
				n1 = StartX + i;
				n2 = StartY + j;
				if(((val<<st)&0x80) != 0){    //高位 显示在左边
					StrokeDispPixel(mydisp,n1,n2);
				}

				// Checked after every pixel so a column sweep can be cut short as soon as ExitFlag
				// is raised.
				if(ExitFlag > 0)
					return 1;
			}//遍历line for循环

			if((mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_DISP_ALL_DEMO) !=0  || (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_DEMO) !=0){
				StrokesSleep();
			}
		}
		return 0;
	}

	int StrokeDispRightToLeft(HzStrokesClass.struDispAttr mydisp,byte[] buffer,int StartX,int StartY,int Width,int Height){
		int i=0,j=0;
		int n1 = 0,n2 = 0,val = 0;
		int x= 0;

		x = (Width+7)/8;
		for(i = Width-1;i>=0;i--){
			for(j = 0;j < Height;j++){
				//i 相当于 x/8 * 8 + x%8

				val = buffer[j*x+i/8];  //选择这个字节流
				int st = i%8;		//点在这个流里面的第几位数据
				n1 = StartX + i;
				n2 = StartY + j;
				if(((val<<st) &  0x80) != 0){    //高位 显示在左边
					StrokeDispPixel(mydisp,n1,n2);
				}

				if(ExitFlag > 0)
					return 1;
			}//遍历line for循环

			if((mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_DISP_ALL_DEMO) !=0  || (mydisp.DispMode & StrokesClass.STROKE_WRITE_MODE_ONE_STROKE_DEMO) !=0 ){
				StrokesSleep();
			}

		}
		return 0;
	}

	void StrokesSleep(){
		draw();

		//演示延迟
		try {
			Thread.sleep(DEMO_SPEED);
		}
		catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	void StrokeDispPixel(HzStrokesClass.struDispAttr mydisp,int x,int y){

		mypaint.setColor(mydisp.color);

		//汉字放在canvas上的一个bitmap了 所以这里用相对坐标
		int startx = mydisp.startx + x * mydisp.zoomNum;
		int starty = mydisp.starty + y * mydisp.zoomNum;

		mydisp.canvas.drawRect(BiHuaStartX+startx,BiHuaStartY+starty,
				BiHuaStartX+startx+zoomNum,BiHuaStartY+starty+zoomNum,mypaint);
	}


	void ReadZMInfo(){
		char ch;
		HZInfoClass.struOneHzInfo zminfo;

		StrokesNum=0;
		mypoint[0] = new Point();
		mypoint[0].x = 0;
		mypoint[0].y = 0;

		// Only the first character of MyHz is loaded. MyHz must be non-empty before this runs.
		ch = MyHz.charAt(0);		//第一个笔顺对应的字
		zminfo = global.mydoushuxuezi.GetHZData(ch);
		mystroke[StrokesNum] = new StrokesClass();
		mystroke[StrokesNum].Open(zminfo.zminfo.fp,zminfo.zminfo.Addr);
		StrokesNum++;

	}

	//显示属性结构
	class struDispAttr
	{
		StrokesClass strokes;        //相应笔画类
		int startx,starty;            //汉字显示在 画布上位置
		int CurrBiHua;                //当前选定笔画
		int WriteMaxBiHua;            //指定显示的 笔画 小于 最大笔画
		int DispMode;                //显示模式
		int color;                    //显示颜色
		Canvas canvas;                        //绘制用画布
		int zoomNum;
	};
};
