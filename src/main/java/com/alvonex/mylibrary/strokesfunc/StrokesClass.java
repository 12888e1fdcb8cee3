/*
 * Reads one character's stroke data from a FileSystemClass stream, starting at a base address.
 * Open checks two header ints against fixed values, then reads width, height and stroke count from
 * base+8. Until Open succeeds, the getters return 0 and GetContent returns null. An int at
 * base+20+stroke*4 holds the offset of that stroke's block from the base. The block starts with
 * the sub-stroke count, followed by offsets to sub-stroke records, each holding six ints and then
 * a bitmap.
 */
package com.alvonex.mylibrary.strokesfunc;

import com.alvonex.mylibrary.commonfunc.FileSystemClass;

import java.io.IOException;

public class	StrokesClass {
    public	static	final	int	STROKE_WRITE_MODE_DISP_ALL=1;			//写方式
    public	static	final	int	STROKE_WRITE_MODE_DISP_ALL_DEMO=2;		//演示方式
    public	static	final	int	STROKE_WRITE_MODE_DISP_ALL_FLASH=4;		//闪烁方式
    public	static	final	int	STROKE_WRITE_MODE_ONE_STROKE=0x100;		//单笔方式
    public	static	final	int	STROKE_WRITE_MODE_ONE_STROKE_DEMO=0x200;	//演示方式
    public	static	final	int	STROKE_WRITE_MODE_ONE_STROKE_FLASH=0x400;//闪烁方式

    public	static	final	int	STROKE_DISP_DIRECTION_UP_TO_DOWN=0;
    public	static	final	int	STROKE_DISP_DIRECTION_LEFT_TO_RIGHT=1;
    public	static	final	int	STROKE_DISP_DIRECTION_RIGHT_TO_LEFT=2;
    public	static	final	int	STROKE_DISP_DIRECTION_DOWN_TO_UP=3;

    int BaseAddr;		//该字在文件中的起始位置
    int	w,h;		//像素点数
    int	BiHuaNum;		//笔画个数
    int BytesPerBi;		// 每笔所占的字节数
    int BytesPerLine;

    int StrokeMode;

    FileSystemClass	BiHuafp=null;
    /**
     * Set to 1 only after the header matches and its fields are read; every getter tests it.
     */
    int XHP_OpenFlag=0;
    public int Open(FileSystemClass bihuafp,int baseaddr){
        int	magic_num;
        int	XHP_Flag;
        try {
            bihuafp.fs_seek(baseaddr,FileSystemClass.FS_SEEK_SET);
            magic_num=bihuafp.fs_readInt();//读取文件头标志，判断是否为笔画数据
            XHP_Flag=bihuafp.fs_readInt();

            // On a mismatch, returns -1 and the object stays unopened.
            if(magic_num==0x4F525453 && XHP_Flag==0x53454B)
            {
                BiHuafp=bihuafp;
                BaseAddr=baseaddr;
                bihuafp.fs_seek(baseaddr+0x08,FileSystemClass.FS_SEEK_SET);
                w=BiHuafp.fs_readInt();
                h=BiHuafp.fs_readInt();
                BiHuaNum=BiHuafp.fs_readInt();
                // One bit per pixel, with rows padded to whole bytes: w=50 gives 7 bytes a row,
                // and with h=50 a stroke bitmap of 350 bytes.
                BytesPerLine=(w+7)/8;
                BytesPerBi = BytesPerLine*h;
            }
            else
            {
                return -1;

            }

            XHP_OpenFlag=1;
        } catch (IOException e) {
            // After a read error 0 is still returned, but XHP_OpenFlag stays 0, so the getters
            // keep returning 0.
            e.printStackTrace();
        }
        return 0;
    }
    public	int GetWidth(){
        if(XHP_OpenFlag!=1)return 0;
        return w;
    }
    public	int GetHeight(){
        if(XHP_OpenFlag!=1)return 0;
        return h;
    }
    public	int GetBiHuaNum(){
        if(XHP_OpenFlag!=1)return 0;
        return BiHuaNum;
    }
    public	int GetBytesPerLine(){
        if(XHP_OpenFlag!=1)return 0;
        return BytesPerLine;
    }
    public	int GetBytesPerBi(){
        if(XHP_OpenFlag!=1)return 0;
        return BytesPerBi;
    }
    /**
     * The parameter hides the field of the same name and is a stroke index; stroke 2 reads its
     * block offset at BaseAddr+28.
     */
    public	int GetSubBiHuaNum(int BiHuaNum){
        if(XHP_OpenFlag!=1)return 0;
        int num=0;
        try{
            int index_addr=BaseAddr+20+BiHuaNum*4;
            BiHuafp.fs_seek(index_addr,FileSystemClass.FS_SEEK_SET);

            int SubBiHuaRAddr = BiHuafp.fs_readInt();		//相对于BaseAddr的地址
            SubBiHuaRAddr +=BaseAddr;
            BiHuafp.fs_seek(SubBiHuaRAddr,FileSystemClass.FS_SEEK_SET);
            num = BiHuafp.fs_readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return num;
    }
    /**
     * Placement of one sub-stroke: start position, bitmap width and height, a direction value and
     * its bitmap's byte count.
     */
    public static class struBiHuaAttr
    {
        public int h;
        public int w;
        public int StartX;
        public int StartY;
        public int Direction;
        public int size;
    }

    //获得笔画的内容及属性
    public	struBiHuaAttr GetContent(int XHP_BiHuaNum, int XHP_SubBiHuaNum, byte[] Content){
        // Content must hold at least size bytes; null reads only the attributes. After a read
        // error the object keeps whatever fields were read before it.
        if(XHP_OpenFlag!=1)return null;
        struBiHuaAttr XHP_GetBiHuaAttr=new struBiHuaAttr();
        try {
            int index_addr=BaseAddr+20+XHP_BiHuaNum*4;
            BiHuafp.fs_seek(index_addr,FileSystemClass.FS_SEEK_SET);

            int SubBiRAddr=BiHuafp.fs_readInt();		//在子笔的地址数组中的相对位置
            // Skips the count int at the block start: sub-stroke 1 of a block at offset R is
            // pointed to from BaseAddr+R+8.
            int SubBiAddr = BaseAddr+4+(XHP_SubBiHuaNum)*4;
            BiHuafp.fs_seek(SubBiRAddr+SubBiAddr,FileSystemClass.FS_SEEK_SET);
            int SubBiPoint=BiHuafp.fs_readInt();		//子笔与文件头的相对地址
            int ABSSubBiPoint=SubBiPoint+BaseAddr;

            BiHuafp.fs_seek(ABSSubBiPoint,FileSystemClass.FS_SEEK_SET);	//此处移动到子笔的属性处

            XHP_GetBiHuaAttr.Direction = BiHuafp.fs_readInt();//笔画书写的方向
            XHP_GetBiHuaAttr.StartX = BiHuafp.fs_readInt();
            XHP_GetBiHuaAttr.StartY = BiHuafp.fs_readInt();
            XHP_GetBiHuaAttr.w = BiHuafp.fs_readInt();
            XHP_GetBiHuaAttr.h = BiHuafp.fs_readInt();

            XHP_GetBiHuaAttr.size	= BiHuafp.fs_readInt();
            if (Content!=null)
                BiHuafp.fs_read(Content, XHP_GetBiHuaAttr.size);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return XHP_GetBiHuaAttr;
    }
}
