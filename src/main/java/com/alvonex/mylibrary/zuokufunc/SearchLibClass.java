/*
 * Reads a word-search library stored at a base offset inside a file opened through
 * FileSystemClass. Open must run first: it reads the header ints, loads the sort table into the
 * shared StrCmpClass and sets the open flag that every reader checks. Main words and per-flag
 * contents are reached through two levels of int address tables, each address counted from
 * BaseAddr. Each record is an int length followed by that many 16-bit units. SearchWord
 * binary-searches the main words with the loaded sort table, so the words must be stored in that
 * comparison order.
 */
package com.alvonex.mylibrary.zuokufunc;

import com.alvonex.mylibrary.commonfunc.CodeConvertClass;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.sortfunc.StrCmpClass;

import java.io.IOException;

public class SearchLibClass {
	public static final int SL_ADDR_VERSION=0;
	public static final int SL_ADDR_LANG=4;
	public static final int SL_ADDR_CODE_TYPE=8;
	public static final int SL_ADDR_MAX_CONTENT_NUM=12;
	public static final int SL_ADDR_INDEX=16;
	public static final int SL_ADDR_CONTENT_FLAG=20;
	/**
	 * Start of the per-flag address table; the entry for flag f is read at SL_ADDR_CONTENT+f*8, so
	 * flags 0 to 7 span SL_LEN_CONTENT bytes (8*8=64).
	 */
	public static final int SL_ADDR_CONTENT=24;
	public static final int SL_ADDR_OTHER_INDEX=84;
	public static final int SL_LEN_OTHER_INDEX=32;
	public static final int SL_ADDR_SORT_TABLE=120;
	/**
	 * The int at 116 is the sort table count and the int right after it, at 120, is the sort table
	 * address.
	 */
	public static final int SL_SORT_TABLE_NUM=116;
	public static final int SL_LEN_CONTENT=64;
	public static final int SL_END_ADDR=256;
	
	
	/**
	 * Size in 16-bit units of the buffers built by ReadMainWordEx, ReadContentEx and SearchWord;
	 * one unit is kept for the terminator, so at most 999 units of text fit.
	 */
	public static final int SL_MAX_WORD_LEN=1000;

	private int VerNo;
	private int Lang;
	private int CodeType;
	private int MaxContentNum;
	/**
	 * Address, relative to BaseAddr, of a table of MaxContentNum ints, one per main word, each
	 * giving that word's record address.
	 */
	private int MainWordAddr;
	private FileSystemClass searchlibfp;
	private StrCmpClass strcmpclass;
	/**
	 * Stays 0 until Open has read the whole header and sort table; while it is not 1 every reader
	 * returns its failure value.
	 */
	private int XHP_OpenFlag;
	/**
	 * Offset of the library within the file, added both to the header offsets and to every address
	 * read from the file.
	 */
	private int BaseAddr;
	public SearchLibClass()
	{
		BaseAddr=0;
		MaxContentNum=0;
		MainWordAddr=0;
		searchlibfp=new FileSystemClass();
		strcmpclass=new StrCmpClass();
	}

	//未实现，总是返回1
	public int MakeSearchLib(String  sourcepath, String  destpath,
			int  LangFlag,int  CodeTypeFlag,int totalwordnum,
			int [] sort_table_help,
            int  sort_table_no,
            String  namelist[]
			)
	{
		return 1;
	}

			
	
	/**
	 * Returns 0 whether or not the reads succeed; after an IOException the open flag is left as it
	 * was, so callers check IsOpen instead. libfp is kept for all later reads, each done as a seek
	 * followed by a read.
	 */
	public int Open(FileSystemClass libfp,int baseaddr)
	{
		searchlibfp=libfp;
		BaseAddr=baseaddr;

//读取版本号
		try {
			searchlibfp.fs_seek(BaseAddr+SL_ADDR_VERSION,FileSystemClass.FS_SEEK_SET);
			VerNo=searchlibfp.fs_readInt();
//读取语言类型
	
			searchlibfp.fs_seek(BaseAddr+SL_ADDR_LANG,FileSystemClass.FS_SEEK_SET);
			Lang=searchlibfp.fs_readInt();
			searchlibfp.fs_seek(BaseAddr+SL_ADDR_CODE_TYPE,FileSystemClass.FS_SEEK_SET);
			CodeType=searchlibfp.fs_readInt();
//取得主词数量
	
			
			searchlibfp.fs_seek(BaseAddr+SL_ADDR_MAX_CONTENT_NUM,FileSystemClass.FS_SEEK_SET);
			MaxContentNum=searchlibfp.fs_readInt();
//取得主词索引的位置
	
			
			searchlibfp.fs_seek(BaseAddr+SL_ADDR_INDEX,FileSystemClass.FS_SEEK_SET);
			MainWordAddr=searchlibfp.fs_readInt();
	
	
//先读入汉字对照表
		
			searchlibfp.fs_seek(BaseAddr+SL_SORT_TABLE_NUM,FileSystemClass.FS_SEEK_SET);
			int SortTableNo=searchlibfp.fs_readInt();
	
			searchlibfp.fs_seek(BaseAddr+SL_ADDR_SORT_TABLE,FileSystemClass.FS_SEEK_SET);
			int SortTableAddr=searchlibfp.fs_readInt();

			// The count is handed to the comparer before the table data is read into its
			// pSortTable buffer.
			strcmpclass.SetSortTableNum(SortTableNo);
			searchlibfp.fs_seek(BaseAddr+SortTableAddr,FileSystemClass.FS_SEEK_SET);
			for(int i=0;i<SortTableNo;i++)
			{
				// Each pass reads SORT_ONE_TABLE_SIZE shorts into the same pSortTable buffer, so when the
				// count is above 1 only the last table remains.
				searchlibfp.fs_readShort(strcmpclass.pSortTable,StrCmpClass.SORT_ONE_TABLE_SIZE);
			}
			XHP_OpenFlag=1;
		} catch (IOException e) {
			e.printStackTrace();
		}

		
		return 0;
	}
	
	public int IsOpen()
	{
		return XHP_OpenFlag;
	}
		
	/**
	 * Copies main word number wordorder into mainword as UTF-16 units plus a 0 terminator and
	 * returns its length, or 0 when closed, out of range, too long for the buffer or on a read
	 * error.
	 */
	public int  ReadMainWord(int wordorder,short mainword[],int stringlength)
	{
		int len=0;
		int tempaddr;
		if(IsOpen()==1&&wordorder <MaxContentNum
			&&wordorder>=0)
		{
		

			try {
				// Index entries are 4 bytes wide, so word 10 is read at BaseAddr+MainWordAddr+40;
				// the int there is the record address.
				searchlibfp.fs_seek(BaseAddr+MainWordAddr+
									4*wordorder,FileSystemClass.FS_SEEK_SET);
			
				tempaddr=searchlibfp.fs_readInt();
		
				searchlibfp.fs_seek(BaseAddr+tempaddr,FileSystemClass.FS_SEEK_SET);
				len=searchlibfp.fs_readInt();
				// The length must leave room for the terminator: with a 1000-unit buffer 999 is
				// accepted and 1000 is rejected.
				if(len<0||len>=mainword.length)
					return 0;
				searchlibfp.fs_readShort(mainword,len);
				mainword[len]=(short)'\0';
			} catch (IOException e) {
				e.printStackTrace();
				return 0;
			}
			
			
		}
		return len;
	}

	
	public String ReadMainWordEx(int wordorder,int e)
	{
		int len=0;
		int tempaddr;
		String sVal="";
		if(IsOpen()==1&&wordorder <MaxContentNum
				&&wordorder>=0)
		{
			// Twice SL_MAX_WORD_LEN bytes, since each unit is read as two little-endian bytes.
			byte szMainWord[] = new byte[SL_MAX_WORD_LEN*2];
			try {
				searchlibfp.fs_seek(BaseAddr+MainWordAddr+
									4*wordorder,FileSystemClass.FS_SEEK_SET);
				
				tempaddr=searchlibfp.fs_readInt();
				searchlibfp.fs_seek(BaseAddr+tempaddr,FileSystemClass.FS_SEEK_SET);
				len=searchlibfp.fs_readInt();
				// A length of 0 passes this check and yields an empty string rather than null.
				if(len<0||len>=szMainWord.length/2)
					return null;
				searchlibfp.fs_read(szMainWord,len*2);
				szMainWord[len*2] = 0;
				szMainWord[len*2 + 1] = 0;
				// Only the len*2 data bytes are decoded; the two zero bytes written above are not
				// part of the string.
				sVal=new String(szMainWord,0,len*2,"UTF-16LE");
			} catch (IOException e1) {
					e1.printStackTrace();
					return null;
			}
				
		}		
		else
		{
			return null;
		}
		return sVal;
	}	
	
	/**
	 * Returns 1 after copying the content of one flag for one word into content, 0 when the
	 * arguments or length are rejected or a read fails.
	 */
	public int  ReadContent(int wordorder,short content[],int contentflag)
	{
	int len;
	int tempaddr1;
	int tempaddr2;
	if(IsOpen()==1&&wordorder <MaxContentNum
		&&wordorder>=0 && contentflag>=0 && contentflag<8)//内容标记最大为7
		{
	try {
	// Flag entries are 8 bytes apart and only their first int is read; flag 2, for example, is
	// read at BaseAddr+40 and gives the address of that flag's per-word table.
	searchlibfp.fs_seek(BaseAddr+SL_ADDR_CONTENT+contentflag*8,
		 							 FileSystemClass.FS_SEEK_SET);
		tempaddr1=searchlibfp.fs_readInt();
		
		searchlibfp.fs_seek(BaseAddr+tempaddr1+4*wordorder,
					FileSystemClass.FS_SEEK_SET);
		
		tempaddr2=searchlibfp.fs_readInt();
		
		searchlibfp.fs_seek(BaseAddr+tempaddr2,FileSystemClass.FS_SEEK_SET);
		len=searchlibfp.fs_readInt();
		if(len<0||len>=content.length)
			return 0;
		
		searchlibfp.fs_readShort(content,len);
		
		content[len]=(short)'\0';
	} catch (IOException e1) {
		e1.printStackTrace();
		return 0;
	}
	}
	else
		return 0;
	return 1;
	
	}
	
	/**
	 * String form of ReadContent: decodes the record as UTF-16LE and returns null wherever
	 * ReadContent returns 0.
	 */
	public String ReadContentEx(int wordorder,int contentflag)
	{
		int len;
		int tempaddr1;
		int tempaddr2;
		String sVal="";
		if(IsOpen()==1&&wordorder <MaxContentNum
			&&wordorder>=0 && contentflag>=0 && contentflag<8)//内容标记最大为7
		{
			byte szMainWord[] = new byte[SL_MAX_WORD_LEN*2];
			try {
				searchlibfp.fs_seek(BaseAddr+SL_ADDR_CONTENT+contentflag*8,
		 							 FileSystemClass.FS_SEEK_SET);
				tempaddr1=searchlibfp.fs_readInt();
		
				searchlibfp.fs_seek(BaseAddr+tempaddr1+4*wordorder,
					FileSystemClass.FS_SEEK_SET);
		
				tempaddr2=searchlibfp.fs_readInt();
		
				searchlibfp.fs_seek(BaseAddr+tempaddr2,FileSystemClass.FS_SEEK_SET);
				len=searchlibfp.fs_readInt();
				if(len<0||len>=szMainWord.length/2)
					return null;
		
				searchlibfp.fs_read(szMainWord,len*2);
				szMainWord[len*2] = 0;
				szMainWord[len*2 + 1] = 0;
				sVal=new String(szMainWord,0,len*2,"UTF-16LE");		
			} catch (IOException e1) {
					e1.printStackTrace();
					return null;
			}
		}
		else
			return null;
	
		return sVal;
	
	}
	
	/**
	 * Returns -1 when closed or when no word compares equal under the sort table. Otherwise
	 * UnStrCmp in mode 1 locates a run of equal entries, and the first entry in it that v_wcscmp
	 * also finds equal is returned, or else the run's first entry.
	 */
	public int  SearchWord(short str[],int stringlength)
	{
		if(IsOpen()!=1)
			return -1;
		CodeConvertClass ConvertClass=new CodeConvertClass();
		int					low, high, cmp, i,j,start,end,middle=0;
		short mainword[]=new short[SL_MAX_WORD_LEN];
		low=0;					/* in case max = 0 */
		high = MaxContentNum - 1;
		while (low <= high) {
			middle = (low + high) / 2;
			ReadMainWord (middle,mainword,0);
	
			cmp=strcmpclass.UnStrCmp(str,mainword,1);
	
			if (cmp > 0)
			{
				low = middle + 1;
			}
			else 
			{
				if (cmp < 0)
	  				high = middle - 1;
				else 
					break;
			}
		}
		// The loop ended without a break, so no entry compared equal.
		if (low > high)
		{
			return -1;
		}
		else
		{
			
		// Walks back until an entry compares unequal; equal entries 3 to 5 found at middle 4 stop
		// at j=2, giving start 3. At middle 0 the walk rechecks entry 0 and ends at -1, giving
		// start 0.
		for(j=(middle>0?(middle-1):middle);j>=0;j--)
			{

				ReadMainWord (j,mainword,0);
		
				cmp=strcmpclass.UnStrCmp(str,mainword,1);
		
				if (cmp != 0)
					break;
			}
			start=j+1;
			
			// Walks forward the same way; in that example it stops at j=6, so end is 5, and from
			// the last entry it runs to MaxContentNum, giving end MaxContentNum-1.
			for(j=(middle<(MaxContentNum-1)?middle+1:middle);j<=MaxContentNum-1;j++)
			{
				ReadMainWord (j,mainword,0);
			
				cmp=strcmpclass.UnStrCmp(str,mainword,1);
			
				if (cmp != 0)
					break;
			}
			end=j-1;
			
			
			for(i=start;i<=end;i++)
			{
				ReadMainWord (i,mainword,0);
		
				if(ConvertClass.v_wcscmp(str, mainword)==0)
				{
					return i;
				}
			}
			return start;
		}
		
		
	}

	/**
	 * Valid wordorder values run from 0 to this count minus 1.
	 */
	public int  GetMaxWordNum() 
	{
		return MaxContentNum;
	}


}
