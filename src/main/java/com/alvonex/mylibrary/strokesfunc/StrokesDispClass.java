/*
 * Draws a character's stroke bitmaps, read through StrokesClass, into PNG files. Each public
 * method opens the stroke data and sizes a bitmap to the glyph scaled by zoomnum. It optionally
 * draws a grid, then calls BiHuaDisp. BiHuaDisp walks strokes and sub-strokes and passes each
 * packed bitmap to StrokeDispUpToDown, which plots set bits through StrokeDispPixel. mystroke,
 * mycanvas, zoomNum and zmcolor are shared fields, set by the public method before any drawing.
 */
package com.alvonex.mylibrary.strokesfunc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.alvonex.mylibrary.cataloguefunc.CatalogueShowClass;

import java.io.FileOutputStream;
import java.io.IOException;

public class	StrokesDispClass {
    Context mycontext;
    private Paint mypaint = new Paint();

    private Bitmap mybitmap = null;
    private Canvas mycanvas;
    StrokesClass mystroke;
    public	static	final	int	COLOR_BIHUA=0xff1e5385;
    public	static	final	int	COLOR_BASEBIHUA=0xffcccccc;
    private	int zoomNum=1;
    private	int zmcolor=COLOR_BIHUA;

    public	StrokesDispClass(Context mainctx1){
        mycontext=mainctx1;
    }
    /**
     * Writes one PNG per stroke into the directory savepath, named zm_one_<i>.png, and returns the
     * stroke count.
     */
    public	int CreateZMPictureFilePerBi(CatalogueShowClass.struCatalogueShowContentInfo contentinfo,int zoomnum,int grid_mode,String savepath){
        int	i;
        int	Bihua_num = 0;
        zoomNum=zoomnum;
        mystroke=new StrokesClass();
        try {
            mystroke.Open(contentinfo.fp, contentinfo.Addr);
            int	Height,Width;
            int	temp_width,temp_height;
            Height=mystroke.GetHeight();
            Width=mystroke.GetWidth();
            Height*=zoomNum;
            Width*=zoomNum;
            temp_width=Width;
            temp_height=Height;
            FileOutputStream fos;
            Bihua_num=mystroke.GetBiHuaNum();
            // A new bitmap for each stroke, with no background fill here.
            for(i=0;i<Bihua_num;i++)
            {
                mybitmap = Bitmap.createBitmap(temp_width, temp_height, Bitmap.Config.ARGB_8888);
                mycanvas=new Canvas();mycanvas.setBitmap(mybitmap);
                float temp_width_f,temp_height_f;
                temp_width_f=temp_width-1;
                temp_height_f=temp_height-1;
                // The grid is the outer border, both diagonals and both midlines. Right and bottom
                // edges sit at size-1 to stay inside: width 100 puts the right edge at x=99 and
                // the vertical midline at x=50.
                if(grid_mode==1)
                {
                    mypaint.setColor(Color.GRAY);
                    mycanvas.drawLine(0,0,temp_width_f,0,mypaint);
                    mycanvas.drawLine(0,0,0,temp_height_f,mypaint);
                    mycanvas.drawLine(0,0,temp_width_f,temp_height_f,mypaint);
                    mycanvas.drawLine(0,temp_height_f,temp_width_f,0,mypaint);
                    mycanvas.drawLine(0,temp_height/2.0f,temp_width_f,temp_height/2.0f,mypaint);
                    mycanvas.drawLine(temp_width/2.0f,0,temp_width/2.0f,temp_height_f,mypaint);
                    mycanvas.drawLine(0,temp_height_f,temp_width_f,temp_height_f,mypaint);
                    mycanvas.drawLine(temp_width_f,0,temp_width_f,temp_height_f,mypaint);
                }
                // The whole character is drawn grey, then strokes 0..i go over it in blue, so
                // zm_one_2.png highlights the first three strokes.
                BiHuaDisp(-1,COLOR_BASEBIHUA);
                BiHuaDisp(i,COLOR_BIHUA);
                String filename=savepath+"/zm_one_"+i+".png";
                fos = new FileOutputStream(filename);
                mybitmap.compress(Bitmap.CompressFormat.PNG,90, fos);
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Bihua_num;
    }
    /**
     * Here savepath is the full file name, and only one PNG is written.
     */
    public	int CreateZMPictureFileOneHZ(CatalogueShowClass.struCatalogueShowContentInfo contentinfo,int zoomnum,int grid_mode,String savepath){
        int	i;
        int	Bihua_num = 0;
        zoomNum=zoomnum;
        mystroke=new StrokesClass();
        try {
            // Without stroke data there is nothing to draw and no size for a bitmap.
            if(mystroke.Open(contentinfo.fp, contentinfo.Addr)!=0) return 0;
            int	Height,Width;
            int	temp_width,temp_height;
            Height=mystroke.GetHeight();
            Width=mystroke.GetWidth();
            Height*=zoomNum;
            Width*=zoomNum;
            temp_width=Width;
            temp_height=Height;
            FileOutputStream fos;
            mybitmap = Bitmap.createBitmap(temp_width, temp_height, Bitmap.Config.ARGB_8888);
            mycanvas=new Canvas();mycanvas.setBitmap(mybitmap);
            Bihua_num=mystroke.GetBiHuaNum();
            // Each pass repaints the background and grid and redraws strokes 0..i, so only the
            // last pass, with every stroke in red, reaches the file.
            for(i=0;i<Bihua_num;i++)
            {
                mypaint.setColor(0xfffffff0);
                Rect myrectf= new Rect(0,0,Width,Height);
                mycanvas.drawRect(myrectf, mypaint);
                int temp_x=0,temp_y=0;
                float temp_width_f,temp_height_f;
                temp_width_f=temp_width+temp_x-1;
                temp_height_f=temp_height+temp_y-1;
                if(grid_mode==1)
                {
                    mypaint.setColor(Color.GRAY);
                    mycanvas.drawLine(temp_x,temp_y,temp_x+temp_width_f,temp_y,mypaint);
                    mycanvas.drawLine(temp_x,temp_y,temp_x,temp_y+temp_height_f,mypaint);
                    mycanvas.drawLine(temp_x,temp_y,temp_x+temp_width_f,temp_y+temp_height_f,mypaint);
                    mycanvas.drawLine(temp_x,temp_y+temp_height_f,temp_x+temp_width_f,temp_y,mypaint);
                    mycanvas.drawLine(temp_x,temp_y+temp_height/2.0f,temp_x+temp_width_f,temp_y+temp_height/2.0f,mypaint);
                    mycanvas.drawLine(temp_x+temp_width/2.0f,temp_y,temp_x+temp_width/2.0f,temp_y+temp_height_f,mypaint);
                    mycanvas.drawLine(temp_x,temp_y+temp_height_f,temp_x+temp_width_f,temp_y+temp_height_f,mypaint);
                    mycanvas.drawLine(temp_x+temp_width_f,temp_y,temp_x+temp_width_f,temp_y+temp_height_f,mypaint);
                }
                BiHuaDisp(i,Color.RED);
            }
            fos = new FileOutputStream(savepath);
            mybitmap.compress(Bitmap.CompressFormat.PNG,90, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Bihua_num;
    }
    /**
     * An index of -1 draws every stroke; otherwise strokes 0 through index are drawn. If the data
     * is not open, the stroke count is 0 and nothing is drawn.
     */
    int BiHuaDisp(int index,int color){
        int	disp_x,disp_y,disp_h,disp_w;
        int	i,j;
        zmcolor=color;
        disp_w=mystroke.GetWidth();
        disp_h=mystroke.GetHeight();
        int Bihua_num = mystroke.GetBiHuaNum();
        int	bytesperBihua=mystroke.GetBytesPerBi();
        // One buffer, sized for a full glyph bitmap, is reused for every sub-stroke, so each
        // sub-stroke's content must fit in BytesPerBi bytes.
        byte databuf[]=new byte[bytesperBihua];
        for(i=0;(i<Bihua_num)&&((index==-1)||(i<=index));i++)
        {
            int subbihua_num=mystroke.GetSubBiHuaNum(i);
            for(j=0;j<subbihua_num;j++)
            {
                StrokesClass.struBiHuaAttr StrokeDispAttr=mystroke.GetContent(i, j,databuf);
                disp_x=StrokeDispAttr.StartX;
                disp_y=StrokeDispAttr.StartY ;
                disp_w=StrokeDispAttr.w;
                disp_h=StrokeDispAttr.h;
                StrokeDispUpToDown(databuf,disp_x,disp_y,disp_w,disp_h);
            }
        }
        return 0;
    }
    /**
     * Each row is (disp_w+7)/8 bytes with the most significant bit leftmost, offset by the
     * sub-stroke's start point.
     */
    int StrokeDispUpToDown(byte[] databuf,int disp_x,int disp_y,int disp_w,int disp_h){
        int	linesize,temp,i,j,k;
        linesize=(disp_w+7)/8;
        for(i=0;i<disp_h;i++)
            for(j=0;j<linesize;j++)
            {
                temp=databuf[i*linesize+j];
                for(k=0;k<8;k++){
                    // Stops at the padding bits of a row's last byte: with disp_w=10, only k=0 and
                    // k=1 of the second byte are read.
                    if(j*8+k>=disp_w)break;
                    // Shift binds tighter than &, so this tests bit 7-k. Sign extension of the
                    // byte leaves the low eight bits unchanged. For byte 0x90, k=0 and k=3 set
                    // pixels.
                    if((temp<<k&0x80)!=0)
                        StrokeDispPixel(j*8+disp_x+k,disp_y+i);
                }
            }
        return 0;
    }
    /**
     * Each glyph pixel becomes a zoomNum-sided square: zoom 3 maps pixel (4,2) to the rectangle
     * from (12,6) to (15,9).
     */
    void StrokeDispPixel(int disp_x,int disp_y){
        mypaint.setColor(zmcolor);
        int temp_x=disp_x*zoomNum,
                temp_y=disp_y*zoomNum;
        mycanvas.drawRect(temp_x,temp_y,temp_x+zoomNum,temp_y+zoomNum,mypaint);
    }

}
