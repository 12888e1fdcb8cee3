/*
 * Serves pinyin data from a library file through fixed tables and record lookups. The fixed tables
 * hold initials, finals, letters and search letters. The lookups map a syllable string to its
 * record and read that record's display form, its character or its sound data. Open binds a
 * BaseLibClass at the given address, steps into the root's first path and caches the record count;
 * each method that reads records returns null, 0 or -1 until Open has succeeded. The string
 * lookups all go through GetPyPosition, a linear scan over the records, then read one numbered
 * item of the record found.
 */
package com.alvonex.mylibrary.hzfunc;

import com.alvonex.mylibrary.cataloguefunc.CatalogueShowClass;
import com.alvonex.mylibrary.commonfunc.CodeConvertClass;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;

import java.io.IOException;
import java.io.RandomAccessFile;

//该类用来管理汉字的拼音数据及拼音的发音
public class HZPinyinClass {
	//拼音查询用的首字母表
	private static final String[] pySearchWordsStr = {
			    "a","b","c","d","e","f","g","h","j",
	            "k","l","m","n","o","p","q","r","s",
	            "t","w","x","y","z"
	};
	
	//各首字母分组在拼音库中的起始索引
	private static int[] pySearchWordsPos = new int[]{
			0,25,105,
			280,395,420,
			465,560,660,
			730,825,955,
			1050,1175,1185,
			1270,1340,1410,
			1585,1685,1730,
			1800,1875,2060
	};
	//单韵母
	private static final String[] pyDanYunMuStr = new String[]{
		"a","o","e","i","u","ü"	
	};
	
	//复韵母
	private static final String[] pyFuYunMuStr = new String[] {
		"ai","ei","ui","ao","ou","iu","ie","üe","er","an","en","in","un","ün","ang","eng","ing","ong"	
	};

	//声母
	private static final String[] pyShengMuStr = new String[] {
		"b","p","m","f","d","t","n","l","g","k","h","j","q","x","zh","ch","sh","r","z","c","s",
		"y","w"
	};
	
	
	//整体认读音节
	private static final String[] pyZhengTiStr = new String[] {
		"zhi","chi","shi","ri","zi","ci","si","yi","wu",
		"yu","ye","yue","yuan","yin","yun","ying"
	};
	
	//大写字母
	private static final String[] pyDaXieStr = new String[] {
		"A","B","C","D","E","F","G","H","I","J","K","L","M","N",
		"O","P","Q","R","S","T","U","V","W","X","Y","Z"
	};
	
	//小写字母
	private static final String[] pyXiaoXieStr = new String[] {
		"a","b","c","d","e","f","g","h","i","j","k","l","m","n",
		"o","p","q","r","s","t","u","v","w","x","y","z"
	};
	
	//这里定义拼音显示的类型
	public static final int PINYIN_STRING_MODE_SEARCH         = 0;	//这个就是拼音查询的表
	public static final int PINYIN_STRING_MODE_DAN_YUN_MU     = 1;	//单韵母
	public static final int PINYIN_STRING_MODE_FU_YUN_MU      = 2;
	public static final int PINYIN_STRING_MODE_SHENG_MU       = 3;
	public static final int PINYIN_STRING_MODE_ZHENG_TI       = 4;
	public static final int PINYIN_STRING_MODE_DA_XIE         = 5; 	//大写字母
	public static final int PINYIN_STRING_MODE_XIAO_XIE       = 6;  //小写字母
	
	
	//处理拼音字串
	public String[] ReadPinyinString(int iIndex) { //把所需要的字串作为数组读出来
		// Hands back the class's own static arrays rather than copies, so a caller writing into
		// the result changes it for every later call; an unknown mode gives null.
		if( iIndex == PINYIN_STRING_MODE_SEARCH ) 
			return pySearchWordsStr; //拼音查询表
		else if( iIndex == PINYIN_STRING_MODE_DAN_YUN_MU)
			return pyDanYunMuStr;//单韵母
		else if( iIndex == PINYIN_STRING_MODE_FU_YUN_MU )
			return pyFuYunMuStr;//复韵母
		else if( iIndex == PINYIN_STRING_MODE_SHENG_MU )
			return pyShengMuStr;//声母
		else if( iIndex == PINYIN_STRING_MODE_ZHENG_TI )
			return pyZhengTiStr;//整体
		else if( iIndex == PINYIN_STRING_MODE_DA_XIE )
			return pyDaXieStr;//大写
		else if( iIndex == PINYIN_STRING_MODE_XIAO_XIE )
			return pyXiaoXieStr;//小写
		return null;
	}
	
	
	//根据input： 返回 此拼音索引的 所在分组的起始索引位置
	public int GetPinyinStartPos(int iZMIndex) { 
		int i;
		// The 24 entries bound the 23 letter groups: entry i starts group i and entry i+1 starts
		// the next, so the last entry only closes the z group; example: index 30 lies in [25,
		// 105), giving 25.
		for(i = 0;i<pySearchWordsPos.length; i++) {
			if(iZMIndex >= pySearchWordsPos[i]
			   &&iZMIndex < pySearchWordsPos[i+1])
				break;
		}
		return pySearchWordsPos[i];
	}
	//根据提供的拼音索引,返回所在分组的结束索引位置
	public int GetPinyinEndPos(int iZMIndex) {
		int i;
		for(i = 0;i<pySearchWordsPos.length; i++) {
			if(iZMIndex >= pySearchWordsPos[i]
			   &&iZMIndex < pySearchWordsPos[i+1])
				break;
		}
		// Same search as GetPinyinStartPos; the end is the next group's start less 5, so index 30
		// gives 105 - 5 = 100.
		return pySearchWordsPos[i+1]-5;
	}
	
	public int GetPinyinSearchPos(int iZMIndex) { //返回第iZMIndex个首字母分组的起始索引
		// Takes a group number (0 for "a" up to 22 for "z"), not a record index.
		return pySearchWordsPos[iZMIndex];
	}
	
	BaseLibClass myBaseLib = new BaseLibClass();
	int XHP_OpenFlag = 0; //打开标志
	
	/**
	 * Bounds the index checks in ReadPy and ReadHz and the scan in GetPyPosition.
	 */
	int MaxPyNum; //拼音数据的条数
	
	
	//从一个文件中装载拼音
	//成功返回1，失败返回-1
	public int Open(FileSystemClass myfsc,int iBaseAddr) {
		if(myBaseLib.Open(myfsc, iBaseAddr) == -1) //关联到了一个具体的库
			return -1;
		myBaseLib.GoRoot();//跳回到根
		myBaseLib.GoNextPath(0);
		
		MaxPyNum = myBaseLib.GetMaxItem();
		
		XHP_OpenFlag = 1;
		
		return 1;
	}
	
	
	//返回拼音个数
	public int GetPinyinTotalNum() {
		if(XHP_OpenFlag != 1)
			return 0;
		return MaxPyNum;
	}
	
	
	//iIndex: 第几条拼音
	//nMode: 0 读第1项内容, 其他读第0项内容
	public String ReadPy(int iIndex,int nMode)  //读出大库中拼音字串的内容
	{
		if(XHP_OpenFlag != 1 || iIndex >= MaxPyNum)
			return null;
		// GetData maps the record number to the value ReadContentEx takes.
		iIndex = myBaseLib.GetData(iIndex);
		
		// Mode 0 reads item 1, which GetPinduPy returns; any other mode reads item 0, the string
		// GetPyPosition compares against.
		if(nMode == 0)
			return myBaseLib.ReadContentEx(iIndex,1);

		
		return myBaseLib.ReadContentEx(iIndex,0);
	}
	//iIndex是索引
	public String ReadHz(int iIndex) //返回第iIndex条拼音对应的汉字
	{
		if(XHP_OpenFlag != 1 || iIndex >= MaxPyNum)
			return null;
		iIndex = myBaseLib.GetData(iIndex);
		return myBaseLib.ReadContentEx(iIndex,2);
	}
	
	
	public int GetPyPosition(String pystring) //这个拼音在大库对应的第几个位置
	{
		String tempstr;
		if(XHP_OpenFlag != 1)
			return -1;
		// Each try reads one record, so the cost grows with MaxPyNum; compareTo makes the match
		// exact and case-sensitive, and the first equal record wins.
		for(int i = 0; i < MaxPyNum; i++)
		{
			tempstr =  this.ReadPy(i,1);
			if(tempstr.compareTo(pystring) == 0) //比较其中的拼音字串
				return i;
		}
		return -1;
	}
	
	public String GetHZ(String pystring)
	{
		int iIndex;
		if(XHP_OpenFlag != 1)
			return null;
		
		iIndex = this.GetPyPosition(pystring);
		if(iIndex ==  -1)
			return null;
		
		// Item 2 of the matched record.
		return this.ReadHz(iIndex);
		
	}
	
	public String GetPinduPy(String inputstr)
	{
		int iIndex;
		if(XHP_OpenFlag != 1)
			return null;
		
		iIndex = this.GetPyPosition(inputstr);
		if(iIndex ==  -1)
			return null;
		return this.ReadPy(iIndex,0);
		
	}
	
	
	public String GetPyVoice(String inputstr, String knowfilepath) //把该拼音的发音数据写入指定路径的文件，返回该路径
	{
		int iIndex;
		if(XHP_OpenFlag != 1)
			return null;
		
		//查该词
		iIndex = this.GetPyPosition(inputstr);
		if(iIndex ==  -1)
			return null;
		
		// Writes item 3 of the record at iIndex to the file; the path is returned as soon as a
		// match was found.
		myBaseLib.ReadContentToFileByPosition(iIndex, 3, knowfilepath);
		
		return knowfilepath;
	}
	
	
	//文本的发音
	public String GetPyVoiceEx(String inputstr, String knowfilepath) //把拼音串中各拼音的发音数据依次写入指定文件
	{
		//inputstr: 输入的拼音，拼音之间用非拼音字符隔开	如：mei nv yi dan xiao zhao chu dai
		//knowfilepath: 输出文件的全路径
		CodeConvertClass codeconvert = new CodeConvertClass();
		short zm;

		if(XHP_OpenFlag != 1)
			return null;							

		RandomAccessFile file = null;
		try
		{
			// "rw" creates the file if needed and setLength(0) drops old content, so the output
			// holds only this call's sound data.
			file = new RandomAccessFile(knowfilepath, "rw"); //先建立文件
			file.setLength(0);

			// The added space gives the last syllable a separator, so the loop flushes it like the
			// others.
			inputstr = inputstr+" ";		//保证最后一个拼音也会被处理
			int nOldPos = 0;
			
			for(int nCurPos = 0; nCurPos < inputstr.length(); nCurPos++)
			{				
				zm = (short)inputstr.charAt(nCurPos);
				
				// Any character IsPinyinUnicode rejects ends the current syllable, whose text runs
				// from nOldPos up to nCurPos; two separators in a row give an empty string to look
				// up.
				if (codeconvert.IsPinyinUnicode(zm) == 0)
				{
					String cspy = inputstr.substring(nOldPos, nCurPos); //取出前面的拼音
					// 根据拼音取其位置
					int nIndex = GetPyPosition(cspy);
					// Syllables that are not found are skipped, so the output joins the sound data
					// of the known ones in input order.
					if(nIndex != -1)
					{
						CatalogueShowClass.struCatalogueShowContentInfo strCon = myBaseLib.ReadContentInfo(nIndex,3);
						//取发音数据 再写入该文件中
						int nAddr = strCon.Addr;
						int nLen = strCon.Len;
						
						byte buf[] = new byte[65536];
						// Reads go through the RandomAccessFile behind item 3's FileSystemClass,
						// starting at the stored address.
						strCon.fp.fs_GetFileID().seek(nAddr);

						int nReadLen;
						for(int iCopiedLen = 0; iCopiedLen<nLen; iCopiedLen += nReadLen)					//数据较大 需要分段读取
						{
							// Copies in pieces of at most 65536 bytes; nLen 150000 gives 65536,
							// 65536, then 18928.
							if(iCopiedLen+65536<nLen)
								nReadLen = 65536;
							else
								nReadLen = nLen-iCopiedLen;
							strCon.fp.fs_GetFileID().read(buf, 0, nReadLen);
							file.write(buf, 0, nReadLen);
						}
					}	
					nOldPos = nCurPos+1;
				}	
			}
			file.close();

			return knowfilepath;
		}
		catch (IOException e)
		{
			// On an I/O failure the file is closed if it was opened and null is returned; bytes
			// already written stay in it.
			e.printStackTrace();
			try {
				if (file != null) file.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			return null;
		}
	}
}
