/*
 * Splits a 0-terminated UTF-16 sentence into dictionary words and single separator characters,
 * looking words up in a SearchLibClass. SplitSentence keeps a copy of the input and cuts it at
 * separator characters, recording each separator and the closing 0 as symbol entries. It hands
 * each run between them to SplitSentenceNoSymbol, which keeps the whole run if it is a word or
 * else takes the forward or backward longest-match cut with fewer pieces. Results build up in the
 * shared onesplitinfo, which the SplitGet methods read back, so each split replaces the previous
 * one.
 */
package com.alvonex.mylibrary.hzfunc;

import com.alvonex.mylibrary.commonfunc.CodeConvertClass;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.zuokufunc.SearchLibClass;

import java.io.UnsupportedEncodingException;

public class HZSplitClass { //本类实现了 一个汉字词语分割功能， 分割汉字中的标点符号，按词分割
	
	public static final int HZ_SPLIT_MAX_WORD_NUM = 100;  //表示1条语句最多有100个词语或者符号了
	public static final int HZ_SPLIT_MAX_WORD_LEN = 1000;   //一条语句的最大长度
	
	struHZOneSplitInfo onesplitinfo = new struHZOneSplitInfo(); //当前语句的切分信息
	int XHP_OpenFlag = 0; //打开标志
	
	SearchLibClass hzsearchlib = new SearchLibClass();
	FileSystemClass hzsplitfp = new FileSystemClass();
	
	int BaseAddr; //拆分库的基地址
	
	/**
	 * Symbol entries read their character back from this copy by position, so it must match the
	 * sentence last split.
	 */
	short[] CopySourWord = new short[HZ_SPLIT_MAX_WORD_LEN]; //原始语句的副本
	
	CodeConvertClass codeconvert = new CodeConvertClass();

	//表示一条语句的切分信息数据
	static class struHZOneSplitInfo 
	{
		/**
		 * Positions index into the split sentence and EndPos is inclusive, so a one-character
		 * entry has StartPos equal to EndPos.
		 */
		int SplitFlag;							//0表示没有切分过  1表示切分过
		int WordNum;								//切出来了多少个词语或符号
		int[] StartPos = new int[HZ_SPLIT_MAX_WORD_NUM];	//词语的开始位置
		int[] EndPos = new int[HZ_SPLIT_MAX_WORD_NUM];	//词语的结束位置(包含)
		int[] WordFlag = new int[HZ_SPLIT_MAX_WORD_NUM];	//是标点符号还是词 0表示是词语,1表示是标点符号
		int[] WordNo = new int[HZ_SPLIT_MAX_WORD_NUM];	//如果是词 记录这个词的大库位置,如果是符号记录0
	}
	
	public int Open(FileSystemClass fp,int iBaseAddr)
	{
		hzsplitfp = fp;
		BaseAddr = iBaseAddr;
		hzsearchlib.Open(hzsplitfp, iBaseAddr);

		XHP_OpenFlag = 1;

		return 0;
	}
	
	//判断一个字是否是分割词语的符号
	public int IsSplitWordEndSymbol(short symbol)
	{
		int nSymbol = symbol & 0xFFFF;
		
		// Middle dot, apostrophe and hyphen stay inside a run; control characters, and digits and
		// letters as IsDigital and IsAlphabet judge them, always split, so "ab" becomes two symbol
		// entries; anything else follows IsUnicodeSign.
		if(nSymbol==0x00B7 || nSymbol==0x0027 || nSymbol==0x002D) //这些符号不作为分割符
			return 0;
		if(nSymbol < 0x0020||codeconvert.IsDigital(symbol, 1,0)==1 || codeconvert.IsAlphabet(symbol, 1,0)==1)
			return 1;
		
		return codeconvert.IsUnicodeSign(symbol);
	}
	//按照标点符号分割语句, 返回切出的词语和符号的个数
	public int SplitSentence(short[] pSentence, int nStartPos) {
		int nLen, nStart, nCount;
		short WordTemp[] = new short[HZ_SPLIT_MAX_WORD_LEN];
		onesplitinfo.SplitFlag = 0;
		onesplitinfo.WordNum = 0;
		
		//保存一份数据
		codeconvert.v_wcscpy(CopySourWord, pSentence);

		//按照 标点符号 分割语句
		nLen = 0;
		nStart = 0;
		nCount = 0;
		while(true)
		{
			// Example "你好，世界" then 0, with the comma as a separator: the run 你好 at 0 goes to
			// SplitSentenceNoSymbol, the comma becomes a symbol at 2, the run 世界 at 3 follows, and
			// the 0 at 5 becomes the final symbol entry.
			if(IsSplitWordEndSymbol(pSentence[nCount]) ==  1||pSentence[nCount]== 0)
			{
				if(nLen > 0)
				{											
					// The 0 ends the run for SplitSentenceNoSymbol, which measures it with
					// v_wcslen; nStart tells it where the run sits in the sentence.
					WordTemp[nLen] = 0;
					this.SplitSentenceNoSymbol(WordTemp, nStart,nStartPos); //分割不带符号的短句
				}
				//鉴别是否是到末尾了
				if( pSentence[nCount] == 0)
				{
					// The terminator is counted in WordNum, so the return is one more than the
					// visible pieces; the SplitGetAll methods stop before it.
					onesplitinfo.StartPos[onesplitinfo.WordNum] = nCount;
					onesplitinfo.EndPos[onesplitinfo.WordNum] = nCount;
					onesplitinfo.WordFlag[onesplitinfo.WordNum] = 1;
					onesplitinfo.WordNo[onesplitinfo.WordNum] = 0;
					onesplitinfo.WordNum++;
					break;
				}
				else	//是一个标点符号
				{
					onesplitinfo.StartPos[onesplitinfo.WordNum] = nCount;
					onesplitinfo.EndPos[onesplitinfo.WordNum] = nCount;
					onesplitinfo.WordFlag[onesplitinfo.WordNum] = 1;
					onesplitinfo.WordNo[onesplitinfo.WordNum] = 0;
					onesplitinfo.WordNum++;
					// The next run begins just after this symbol.
					nStart = nCount+1;
				}
				nLen = 0;
			}
			else
			{
				WordTemp[nLen] = pSentence[nCount];
				nLen++;
			}
			nCount++;
		}

		// Set only after the loop, so the getters refuse reads while a split is unfinished.
		onesplitinfo.SplitFlag = 1;
		
		return onesplitinfo.WordNum;
	}
	
	public int SplitSentenceEx(String sourstr, int startpos)
	{
		byte[] source = new byte[HZ_SPLIT_MAX_WORD_LEN*2];
		try {
			source = sourstr.getBytes("UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return SplitSentence(codeconvert.Bytes2Shorts(source), startpos);
	}
	
	//分割不带标点符号的短句, nSentencePos 是短句在整句中的位置, 返回切出的词语个数
	public int SplitSentenceNoSymbol(short[] pSentence, int nSentencePos, int nStartPos) {
		int nCurPos, nLen, nWordCount, nWordNo;
		short[] WordTemp = new short[HZ_SPLIT_MAX_WORD_LEN];

		nCurPos = 0;
		nLen = codeconvert.v_wcslen(pSentence); //该句子的长度

		//以短句 在词库中查找
		nWordNo = hzsearchlib.SearchWord(pSentence, 1);
		// A run found whole is one word entry spanning it, e.g. a 3-character run at 4 covers 4 to
		// 6.
		if(nWordNo != -1)
		{
			//找到了完整的词
			onesplitinfo.StartPos[onesplitinfo.WordNum] = nSentencePos;
			onesplitinfo.EndPos[onesplitinfo.WordNum] = nSentencePos+nLen-1;
			onesplitinfo.WordFlag[onesplitinfo.WordNum] = 0;
			onesplitinfo.WordNo[onesplitinfo.WordNum] = nWordNo;
			onesplitinfo.WordNum++;
			return 1;
		}
		else
		{
			//未找到完整的词 只好继续分割
			//分别从前往后和从后往前按最长词切分, 取切出词数较少的结果

			int[] sufEndPos = new int[HZ_SPLIT_MAX_WORD_NUM];
			int[] sufNoArrays = new int[HZ_SPLIT_MAX_WORD_NUM];
			int nSufNum = 0;

			int[] preEndPos = new int[HZ_SPLIT_MAX_WORD_NUM];
			int[] preNoArrays = new int[HZ_SPLIT_MAX_WORD_NUM];
			int npreNum = 0;

			//从前往后, 每次取当前位置开始的最长词
			nCurPos = 0;
			while(nCurPos < nLen)
			{
				// Forward pass: from nCurPos it tries the longest candidate first, cutting at i
				// with a temporary 0 and copying nCurPos..i into WordTemp, then shrinks i until a
				// word matches or one character is left, which keeps WordNo -1 if unmatched.
				for(int i = nLen; ; i--) //把短句按照所有可能的长度，逐级递减
				{
					// At i == nLen this is the run's own 0; restoring it right after the search
					// keeps later copies from stopping early.
					short savedch = pSentence[i];
					pSentence[i] = 0;
					int j;
					for(j = 0; pSentence[j+nCurPos] != 0; j++)
						WordTemp[j] = pSentence[j+nCurPos];
					WordTemp[j] = 0;
					nWordNo = hzsearchlib.SearchWord(WordTemp, 1);

					pSentence[i] = savedch;

					if(i == nCurPos+1 || nWordNo != -1) //找到了词或者只剩一个字
					{
						// Exclusive ends in left-to-right order: ends 2 and 4 mean pieces 0..1 and
						// 2..3.
						preEndPos[npreNum] = i; //记录该词之后的索引
						preNoArrays[npreNum] = nWordNo;
						npreNum++;
						nCurPos = i;
						break;
					}
				}
			}

			//从后往前, 每次取以当前结尾结束的最长词
			int nEndPos = nLen;
			// Backward pass: candidates start at nCurPos 0 and move right, so the longest word
			// ending at nEndPos is tried first; pieces are stored right to left.
			while(nEndPos>0)
			{
				//存储下来一个被修改的字
				short savedch = pSentence[nEndPos];
				pSentence[nEndPos] = 0;
				nCurPos = 0;
				while(true)
				{
					int j;
					for(j = 0; pSentence[j+nCurPos] != 0; j++)
						WordTemp[j] = pSentence[j+nCurPos];
					WordTemp[j] = 0;
					nWordNo = hzsearchlib.SearchWord(WordTemp, 1);
						
					if(nEndPos <= 1 || nCurPos >= nEndPos || nWordNo != -1)
					{
						pSentence[nEndPos] = savedch;
						// Reaching nEndPos means no word matched, so the last character stands
						// alone and nEndPos steps back one; otherwise the end moves to the matched
						// word's start.
						if(nCurPos >= nEndPos)
						{
							sufEndPos[nSufNum] = nEndPos;
							nEndPos--;
						}
						else
						{
							sufEndPos[nSufNum] = nEndPos;
							nEndPos = nCurPos;
						}
						sufNoArrays[nSufNum] = nWordNo;
						nSufNum++;
						break;
					}
					nCurPos++;
				}
			}

			//整理出结果
			if(nSufNum <= npreNum)
			{
				nWordCount = nSufNum-1;
				// i runs downward to emit backward pieces in sentence order; each piece starts
				// where the piece stored after it ends.
				for(int i = nWordCount; i>=0; i--)
				{
					if(i == nWordCount)
						onesplitinfo.StartPos[onesplitinfo.WordNum] = nSentencePos;
					else
						onesplitinfo.StartPos[onesplitinfo.WordNum] = nSentencePos+sufEndPos[i+1];
					onesplitinfo.EndPos[onesplitinfo.WordNum] = nSentencePos+sufEndPos[i]-1;
					onesplitinfo.WordFlag[onesplitinfo.WordNum] = 0;
					onesplitinfo.WordNo[onesplitinfo.WordNum] = sufNoArrays[i];
					onesplitinfo.WordNum++;
				}
				nWordCount = nWordCount+1;
			}
			else
			{
				nCurPos = 0;
				nWordCount = npreNum;
				for(int i = nCurPos; i<npreNum; i++)
				{
					if(i == nCurPos)
						onesplitinfo.StartPos[onesplitinfo.WordNum] = nSentencePos;
					else
						onesplitinfo.StartPos[onesplitinfo.WordNum] = nSentencePos+preEndPos[i-1];
					onesplitinfo.EndPos[onesplitinfo.WordNum] = nSentencePos+preEndPos[i]-1;
					onesplitinfo.WordFlag[onesplitinfo.WordNum] = 0;
					onesplitinfo.WordNo[onesplitinfo.WordNum] = preNoArrays[i];
					onesplitinfo.WordNum++;
				}
			}
		}
		// Counts only the entries this call added after those already in onesplitinfo.
		return nWordCount;
	}
	
	//获取一个指定索引位置的 词语内容, 如果是符号 就获取相应的字
	//iFlag = 1: 读取词的内容, 其他: 读取主词
	public int SplitGetOneWord(short[] strWord, int iIndex, int iFlag) { //iIndex 从0开始
		// strWord is emptied first so a refused index leaves an empty string; the return is 0 in
		// every case.
		strWord[0] = 0;
		if(onesplitinfo.SplitFlag != 1||iIndex >= onesplitinfo.WordNum)
			return 0;
		if(onesplitinfo.WordFlag[iIndex] == 1) //得到是一个标点
		{
			strWord[0] = CopySourWord[onesplitinfo.StartPos[iIndex]];
			strWord[1] = 0;
		}
		else
		{
			// For words, iFlag 1 reads the word's content and any other value its main word, both
			// at dictionary position WordNo.
			if(iFlag == 1)
				hzsearchlib.ReadContent(onesplitinfo.WordNo[iIndex], strWord, 0);
			else
				hzsearchlib.ReadMainWord(onesplitinfo.WordNo[iIndex],strWord,0);
		}
		return 0;
	}
	
	public String SplitGetOneWordEx(int iIndex, int iFlag){
		String str = "";
		if(onesplitinfo.SplitFlag != 1||iIndex >= onesplitinfo.WordNum)
			return str;
		if(onesplitinfo.WordFlag[iIndex] == 1)
			str = codeconvert.Short2String(CopySourWord[onesplitinfo.StartPos[iIndex]]);
		else
		{
			if(iFlag == 1)
				str = hzsearchlib.ReadContentEx(onesplitinfo.WordNo[iIndex], 0);
			else
				str = hzsearchlib.ReadMainWordEx(onesplitinfo.WordNo[iIndex],0);
		}
		return str;
	}
	
	//获取所有分割好的 词语 组成一个字串（中间用空格隔开）且不包括 尾分割符号
	public int SplitGetAllWord(short[] strWord, int iFlag) {
		if(onesplitinfo.SplitFlag == 1)
		{
			short[] tempword = new short[HZ_SPLIT_MAX_WORD_LEN];
			strWord[0] = 0;
			// Stops before the terminator entry; a space goes before each later word but never
			// before a symbol, so 你好, comma, 世界 join as "你好， 世界".
			for( int i = 0; i < onesplitinfo.WordNum - 1; i++)
			{
				SplitGetOneWord(tempword, i, iFlag);
				if(i>0)
				{
					if(onesplitinfo.WordFlag[i] == 0) //这个词不是标点
					{
						short[] tmpStr = {32};
						codeconvert.v_wcscat(strWord,tmpStr);
					}
				}
				codeconvert.v_wcscat(strWord,tempword);
			}
		}
		return 0;
	}
	
	public String SplitGetAllWordEx(int flag){
		String allstr = "";
		if(onesplitinfo.SplitFlag == 1)
		{
			// Same joining as SplitGetAllWord, built as a String from SplitGetOneWordEx.
			for( int i = 0; i < onesplitinfo.WordNum - 1; i++)
			{
				String str = SplitGetOneWordEx(i, flag);
				if(i>0)
				{
					if(onesplitinfo.WordFlag[i] == 0)
					{
						allstr += " ";
					}
				}
				allstr += str;
			}
		}
		return allstr;
	}
}
