/*
 * Reads the stored facts about one Chinese character from a data file: its pinyin readings,
 * strokes, radical, structure, traditional form, level, five-element data and one content-info
 * record. Open only keeps the file and the base address. GetOneHzInfo then finds the character's
 * entry in an index that gives 8 bytes to each character. It reads from that entry the offset of a
 * small per-character library and copies items 0 to 8 of that library into a new struOneHzInfo.
 */
package com.alvonex.mylibrary.hzfunc;

import com.alvonex.mylibrary.cataloguefunc.CatalogueShowClass;
import com.alvonex.mylibrary.commonfunc.CodeConvertClass;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;

import java.io.IOException;

public class HZInfoClass {
	//单个汉字的信息
	public static class struOneHzInfo {
		public String strHZCode;					//该字符串包含的汉字
		public int iPinYinNum;						//该字的拼音个数
		/**
		 * Filled by splitting item 1 on spaces; slots past iPinYinNum stay null.
		 */
		public String[] strPYData = new String[10]; 	//该字的所有拼音字符串,一个字不能超过10种拼音
		public String strBiHua;						//该字的笔画数据
		public String strBuShou;					//该字的部首数据
		public String strJieGou;					//该字的结构数据，比如：左右，上下，上中下
		public String strFanTi;						//该字的繁体字串
		public String strLevel;						//该字的字等级
		public String strWuXing;					//该字的五行数据
		public CatalogueShowClass.struCatalogueShowContentInfo zminfo = new CatalogueShowClass.struCatalogueShowContentInfo(); //该字第8项内容的信息
	}

	FileSystemClass hzfp;
	int iBaseAddr = 0;				//这个库的基地址
	// 一开始的基地址要通过Open过程传入
	// 函数内如果对文件进行定位，都必须要用 iBaseAddr + 相对于库的偏移
	
	int XHP_OpenFlag;			//打开标志
	
	public HZInfoClass() {
	}
	//该类从一个文件中读取文字的基本信息
	public int Open(FileSystemClass mycompfp,int pBaseAddr) { //第二个参数用来告知 该类的功能数据的存储地址
		// Open must run before GetOneHzInfo, which uses hzfp directly; it returns 1 without
		// checking anything.
		hzfp = mycompfp;
		iBaseAddr = pBaseAddr;
		return 1;
	}
	public struOneHzInfo GetOneHzInfo(int zmcode) {   //参数是汉字的unicode码
		//由于该文字信息库的记录顺序是按照文字的顺序记录的，所以可以直接寻址
		int iAddr,index;
		String retstring;
		struOneHzInfo onehzinfo;

		iAddr = iBaseAddr;
		// U+4E01 gives index 1; codes below 0x4E00 give a negative index and seek before the
		// table.
		index = zmcode - CodeConvertClass.UNICODE_HZ_START;  //汉字的unicode从4E00开始，-4e00后则变成对应的从0开始的数组下标了
		try {
			onehzinfo = new struOneHzInfo();
			// Example: zmcode 0x4E02 gives index 2, so the entry starts at iBaseAddr + 16 and the
			// offset read next sits at iBaseAddr + 20.
			hzfp.fs_seek(iAddr + index * 8, FileSystemClass.FS_SEEK_SET); //每个字在索引表中占8个字节
			hzfp.fs_readInt(); //跳过索引项的第一个整数
			// The offset is relative to the library, so iBaseAddr is added back when the
			// per-character library is opened.
			iAddr = hzfp.fs_readInt();//当前字的信息相对于库的偏移
			BaseLibClass hzinfolib = new BaseLibClass(); //每个字的信息存为一个小库
			if (hzinfolib.Open(hzfp, iBaseAddr + iAddr) == -1) //iAddr为这个小库的起始位置
				return null;
			hzinfolib.GoRoot();

			index = hzinfolib.GetData(0);
			onehzinfo.strHZCode = hzinfolib.ReadContentEx(index, 0);
			retstring = hzinfolib.ReadContentEx(index, 1); //该字的所有拼音, 以空格分割
			onehzinfo.iPinYinNum = 0;
			// i marks where the current reading starts; "hao hào" gives "hao" (space found at 3),
			// then i = 4 and "hào" as the last reading, while two adjacent spaces produce an empty
			// reading.
			int i = 0;
			while(true) {		//将该字的所有读音放在String数组中
				int iSpace = retstring.indexOf(" ",i); //从第i个字符开始寻找空格
				if (iSpace == -1) { //没找到就当成最后一个了
					onehzinfo.strPYData[onehzinfo.iPinYinNum++] = retstring.substring(i, retstring.length());
					break;
				}
				else { //找到就把空格当成间隔符，并把拼音记录进去
					onehzinfo.strPYData[onehzinfo.iPinYinNum++] = retstring.substring(i, iSpace);
					i = iSpace + 1;
				}
			}
			onehzinfo.strBiHua = hzinfolib.ReadContentEx(index, 2); //该字的笔画
			// Items 2 to 7 become "" when absent, so callers can use them without null checks.
			if(onehzinfo.strBiHua == null )
				onehzinfo.strBiHua = "";
			//部首
			onehzinfo.strBuShou = hzinfolib.ReadContentEx(index, 3);
			if(onehzinfo.strBuShou == null)
				onehzinfo.strBuShou = "";
			//结构
			onehzinfo.strJieGou = hzinfolib.ReadContentEx(index, 4);
			if(onehzinfo.strJieGou == null)
				onehzinfo.strJieGou = "";
			//该字对应的繁体字
			onehzinfo.strFanTi = hzinfolib.ReadContentEx(index, 5);
			if(onehzinfo.strFanTi == null)	//空处理
				onehzinfo.strFanTi = "";
			//字等级
			onehzinfo.strLevel = hzinfolib.ReadContentEx(index, 6);
			if(onehzinfo.strLevel == null)	
				onehzinfo.strLevel = "";
			//五行
			onehzinfo.strWuXing = hzinfolib.ReadContentEx(index, 7);
			if(onehzinfo.strWuXing == null)	
				onehzinfo.strWuXing = "";
			onehzinfo.zminfo = hzinfolib.ReadContentInfo(0, 8);
		} catch (IOException e) {
			// I/O failures come out as an unchecked RuntimeException, while a per-character
			// library that fails to open gives null instead.
			throw new RuntimeException(e);
		}
		return onehzinfo;
	}
}
