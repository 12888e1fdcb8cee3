/*
 * Opens one packed data file in the app's data directory and reads it as a link library of
 * numbered sub-libraries, 0 to 9, keeping the file handle and start offset of each. The
 * constructor must finish before any other method runs, because every query reads through those
 * handles and offsets. Some queries use a reader built in the constructor; others open a fresh
 * reader on the same sub-library for each call. Three tables, all indexed by the same package
 * number, give each content package a remote base URL, a local directory and a data file name.
 * GetGXFileMode uses these tables to decide whether a local package is usable, outdated or
 * missing.
 */
package com.valtavo.doushuxuezi.System;

import android.content.Context;

import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.dictfunc.DictNameClass;
import com.alvonex.mylibrary.dictfunc.DictOpenClass;
import com.alvonex.mylibrary.hzfunc.HZInfoClass;
import com.alvonex.mylibrary.hzfunc.HZPinyinClass;
import com.alvonex.mylibrary.hzfunc.HZSplitClass;
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;
import com.alvonex.mylibrary.zuokufunc.LinkLibClass;

public class MyDoushuxuezi
{
	/**
	 * Application object, cast from the context in the constructor; it supplies the file,
	 * directory and network helpers used here, and InitMyDictionary reads the dictionary entries
	 * from the instance it holds rather than from this object.
	 */
	Global global;
	private Context myContext;
	//创建链接库类
	LinkLibClass linklib;
	//创建文件系统对象
	FileSystemClass fslib;
	//基础库链接库下标为0
	public LinkLibClass.struLinkLibContentInfo linkinfo_base;
	//基础库
	public BaseLibClass myBaseLib;
	//汉字信息库链接库下标为1
	public LinkLibClass.struLinkLibContentInfo linkinfo_hzinfo;
	//汉字信息类
	public HZInfoClass myhzinfoclass;
	//汉字拼音库链接库下标为2
	public LinkLibClass.struLinkLibContentInfo linkinfo_py;
	//汉字拼音类
	public HZPinyinClass mypinyinclass;
	//破读汉字拼音扩展库链接库下标为3
	public LinkLibClass.struLinkLibContentInfo linkinfo_py_pd;
	//破读汉字拼音类
	public HZPinyinClass mypinyinpdclass;
	//汉字笔画查询库链接库下标为4
	public LinkLibClass.struLinkLibContentInfo linkinfo_hzsearchbh;
	//汉字部首查询库链接库下标为5
	public LinkLibClass.struLinkLibContentInfo linkinfo_hzsearchbs;
	//汉字拼音分词库链接库下标为6
	public LinkLibClass.struLinkLibContentInfo linkinfo_hzsplit;
	//汉字拼音分词库类
	public HZSplitClass myHZSplit;
	//中国汉字字典库1
	public LinkLibClass.struLinkLibContentInfo linkinfo_dict_chi_chi_characters;
	//中国汉字古汉字字典库2
	public LinkLibClass.struLinkLibContentInfo linkinfo_dict_chi_chi_ancient;
	//中国汉字近义词反义词库3
	public LinkLibClass.struLinkLibContentInfo linkinfo_dict_chi_chi_synant;
	/**
	 * Result holder passed into the position searches: GetBuShouPosition writes the outer and
	 * inner index into Mulu0 and Mulu1, GetBiHuaPosition writes the index into Mulu0 and sets
	 * Mulu1 to 0, and both leave it untouched when they return -1.
	 */
	public static class classMulu
	{
		//汉字笔画查询库查询结果为第0目录
		//汉字偏旁部首查询库查询结果为第0目录
		public int Mulu0;
		//汉字偏旁部首查询库查询结果为第1目录
		public int Mulu1;
		public int Mulu2;
	}
	/**
	 * Remote base for each package number; each filled entry ends with a slash because
	 * GetGXFileMode appends the version file name directly. The three tables must stay aligned
	 * entry by entry, and GetGXFileMode checks num only against this table's length, so the other
	 * two must be at least as long.
	 */
	public String[] GXURLBaseAddr=
	{
		"",
		"",
		"",
		"http://files.example/uploads/hzlearn/004_gx_dzg_new/",
		"http://files.example/uploads/hzlearn/005_gx_szj_new/",
		"http://files.example/uploads/hzlearn/006_gx_bjx_new/",
		"http://files.example/uploads/hzlearn/007_gx_qzw_new/",
		"",
		"",
		"",
		"",
		"",
		"http://files.example/uploads/hzlearn/013_gx_zgxw_new/",
		"http://files.example/uploads/hzlearn/014_gx_zzjx/",
		"http://files.example/uploads/hzlearn/015_gx_sslj/",
		"http://files.example/uploads/hzlearn/016_gx_szbf/",
		"http://files.example/uploads/hzlearn/017_gx_xj/",
		"http://files.example/uploads/hzlearn/018_gx_ddj/",
		"http://files.example/uploads/hzlearn/019_gx_hdyfj/",
		"http://files.example/uploads/hzlearn/020_gx_ss/",
		"http://files.example/uploads/hzlearn/021_gx_dx/",
		"http://files.example/uploads/hzlearn/022_gx_zy/",
		"http://files.example/uploads/hzlearn/023_gx_jgj/",
		"http://files.example/uploads/hzlearn/024_gx_ggz/",
		"http://files.example/uploads/hzlearn/025_gx_ly/",
		"",
		"http://files.example/uploads/hzlearn/027_gx_yxql/",
		"http://files.example/uploads/hzlearn/028_gx_essx/",
		"",
		"",
		"http://files.example/uploads/hzlearn/031_gx_twgx/",
		"http://files.example/uploads/hzlearn/032_gx_xyy/",
		"http://files.example/uploads/hzlearn/033_gx_hyf/",
		"http://files.example/uploads/hzlearn/034_gx_thyj/",
		"http://files.example/uploads/hzlearn/035_gx_cbf/",
		"http://files.example/uploads/hzlearn/036_gx_zwtj/",
		"http://files.example/uploads/hzlearn/037_gx_yylj/",
		"http://files.example/uploads/hzlearn/038_gx_epgf/",
		"http://files.example/uploads/hzlearn/039_gx_shishuo/",
		"http://files.example/uploads/hzlearn/040_gx_lsm/",
		"http://files.example/uploads/hzlearn/041_gx_csb/",
		"http://files.example/uploads/hzlearn/042_gx_bszs/",
		"http://files.example/uploads/hzlearn/043_gx_ltjx/",
		"http://files.example/uploads/hzlearn/044_gx_als/",
		"http://files.example/uploads/hzlearn/045_gx_jzs/",
		"http://files.example/uploads/hzlearn/046_gx_cqb/",
		"http://files.example/uploads/hzlearn/047_gx_lsf/",
		"http://files.example/uploads/hzlearn/048_gx_ygys/",
		"http://files.example/uploads/hzlearn/049_gx_qbc/",
		"http://files.example/uploads/hzlearn/050_gx_yrj/",
		"",
		"",
		"http://files.example/uploads/hzlearn/053_gx_lwdy/",
		"http://files.example/uploads/hzlearn/054_gx_slqm/",
		"",
		""
	};
	/**
	 * Local directory for each package number, with no trailing slash: GetGXFileMode adds the
	 * slash before the file names, and GXDeleteMulu removes the whole directory.
	 */
	public String[] GXLocalBaseAddr=
	{
		"",
		"",
		"",
		"/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew",
		"/data/data/com.valtavo.doushuxuezi/GuoXueSZJNew",
		"/data/data/com.valtavo.doushuxuezi/GuoXueBJXNew",
		"/data/data/com.valtavo.doushuxuezi/GuoXueQZWNew",
		"",
		"",
		"",
		"",
		"",
		"/data/data/com.valtavo.doushuxuezi/GuoXueZGXWNew",
		"/data/data/com.valtavo.doushuxuezi/GuoXueZZJX",
		"/data/data/com.valtavo.doushuxuezi/GuoXueSSLJ",
		"/data/data/com.valtavo.doushuxuezi/GuoXueSZBF",
		"/data/data/com.valtavo.doushuxuezi/GuoXueXJ",
		"/data/data/com.valtavo.doushuxuezi/GuoXueDDJ",
		"/data/data/com.valtavo.doushuxuezi/GuoXueHDYFJ",
		"/data/data/com.valtavo.doushuxuezi/GuoXueSS",
		"/data/data/com.valtavo.doushuxuezi/GuoXueDX",
		"/data/data/com.valtavo.doushuxuezi/GuoXueZY",
		"/data/data/com.valtavo.doushuxuezi/GuoXueJGJ",
		"/data/data/com.valtavo.doushuxuezi/GuoXueGGZ",
		"/data/data/com.valtavo.doushuxuezi/GuoXueLY",
		"",
		"/data/data/com.valtavo.doushuxuezi/GuoXueYXQL",
		"/data/data/com.valtavo.doushuxuezi/GuoXueESSX",
		"",
		"",
		"/data/data/com.valtavo.doushuxuezi/GuoXueTWGX",
		"/data/data/com.valtavo.doushuxuezi/GuoXueXYY",
		"/data/data/com.valtavo.doushuxuezi/GuoXueHYF",
		"/data/data/com.valtavo.doushuxuezi/GuoXueTHYJ",
		"/data/data/com.valtavo.doushuxuezi/GuoXueCBF",
		"/data/data/com.valtavo.doushuxuezi/GuoXueZWTJ",
		"/data/data/com.valtavo.doushuxuezi/GuoXueYYLJ",
		"/data/data/com.valtavo.doushuxuezi/GuoXueEPGF",
		"/data/data/com.valtavo.doushuxuezi/GuoXueSHISHUO",
		"/data/data/com.valtavo.doushuxuezi/GuoXueLSM",
		"/data/data/com.valtavo.doushuxuezi/GuoXueCSB",
		"/data/data/com.valtavo.doushuxuezi/GuoXueBSZS",
		"/data/data/com.valtavo.doushuxuezi/GuoXueLTJX",
		"/data/data/com.valtavo.doushuxuezi/GuoXueALS",
		"/data/data/com.valtavo.doushuxuezi/GuoXueJZS",
		"/data/data/com.valtavo.doushuxuezi/GuoXueCQB",
		"/data/data/com.valtavo.doushuxuezi/GuoXueLSF",
		"/data/data/com.valtavo.doushuxuezi/GuoXueYGYS",
		"/data/data/com.valtavo.doushuxuezi/GuoXueQBC",
		"/data/data/com.valtavo.doushuxuezi/GuoXueYRJ",
		"",
		"",
		"/data/data/com.valtavo.doushuxuezi/GuoXueLWDY",
		"/data/data/com.valtavo.doushuxuezi/GuoXueSLQM",
		"",
		""
	};
	/**
	 * Data file name for each package number, looked up inside the matching local directory;
	 * GetGXFileMode treats the package as unusable when this file is absent.
	 */
	public String[] GXBinName=
	{
		"",
		"",
		"",
		"gx_dzg_base.bin",
		"gx_szj_base.bin",
		"gx_bjx_base.bin",
		"gx_qzw_base.bin",
		"",
		"",
		"",
		"",
		"",
		"gx_zgxw_base.bin",
		"gx_zzjx_base.bin",
		"gx_sslj_base.bin",
		"gx_szbf_base.bin",
		"gx_xj_base.bin",
		"gx_ddj_base.bin",
		"gx_hdyfj_base.bin",
		"gx_ss_base.bin",
		"gx_dx_base.bin",
		"gx_zy_base.bin",
		"gx_jgj_base.bin",
		"gx_ggz_base.bin",
		"gx_ly_base.bin",
		"",
		"gx_yxql_base.bin",
		"gx_essx_base.bin",
		"",
		"",
		"gx_twgx_base.bin",
		"gx_xyy_base.bin",
		"gx_hyf_base.bin",
		"gx_thyj_base.bin",
		"gx_cbf_base.bin",
		"gx_zwtj_base.bin",
		"gx_yylj_base.bin",
		"gx_epgf_base.bin",
		"gx_shishuo_base.bin",
		"gx_lsm_base.bin",
		"gx_csb_base.bin",
		"gx_bszs_base.bin",
		"gx_ltjx_base.bin",
		"gx_als_base.bin",
		"gx_jzs_base.bin",
		"gx_cqb_base.bin",
		"gx_lsf_base.bin",
		"gx_ygys_base.bin",
		"gx_qbc_base.bin",
		"gx_yrj_base.bin",
		"",
		"",
		"gx_lwdy_base.bin",
		"gx_slqm_base.bin",
		"",
		""
	};
	/**
	 * Order matters: the container file must be opened before linklib.Open, and linklib before any
	 * GetSubLibAddr call.
	 */
	public MyDoushuxuezi(Context context)
	{
		// Two separate HZPinyinClass instances are needed because each is opened on a different
		// sub-library: 2 for normal pinyin and 3 for the extension.
		fslib=new FileSystemClass();
		linklib=new LinkLibClass();
		myBaseLib=new BaseLibClass();
		myhzinfoclass=new HZInfoClass();
		mypinyinclass=new HZPinyinClass();
		mypinyinpdclass=new HZPinyinClass();
		myHZSplit=new HZSplitClass();

		myContext=context;
		// The application object must be a Global, otherwise this cast throws ClassCastException
		// before anything is opened.
		global=(Global)myContext.getApplicationContext();
		//打开文件
		fslib.fs_open("/data/data/com.valtavo.doushuxuezi/dsxxz.bin",FileSystemClass.FS_OPENMODE_READ);
		//打开链接库
		linklib.Open(fslib,0);
		//创建解压目录
		if(!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/dsxxz"))
			global.fileMkDir("/data/data/com.valtavo.doushuxuezi/dsxxz");

		//指向基础内容
		linkinfo_base=linklib.GetSubLibAddr(0);
		// Each sub-library is addressed by the shared file handle plus its own start offset; the
		// readers for indexes 0 to 3 and 6 are opened here once and reused by the query methods.
		myBaseLib.Open(linkinfo_base.fp,linkinfo_base.Addr);
		//指向汉字信息库链接库
		linkinfo_hzinfo=linklib.GetSubLibAddr(1);
		myhzinfoclass.Open(linkinfo_hzinfo.fp,linkinfo_hzinfo.Addr);
		//指向汉字拼音库链接库
		linkinfo_py=linklib.GetSubLibAddr(2);
		mypinyinclass.Open(linkinfo_py.fp,linkinfo_py.Addr);
		//指向破读汉字拼音库链接库
		linkinfo_py_pd=linklib.GetSubLibAddr(3);
		mypinyinpdclass.Open(linkinfo_py_pd.fp,linkinfo_py_pd.Addr);
		//指向汉字笔画查询库链接库
		linkinfo_hzsearchbh=linklib.GetSubLibAddr(4);
		//指向汉字部首查询库链接库
		linkinfo_hzsearchbs=linklib.GetSubLibAddr(5);
		//指向汉字拼音分词库链接库
		linkinfo_hzsplit=linklib.GetSubLibAddr(6);
		// Indexes 4 and 5 are only located, not opened: GetBiHuaPosition and GetBuShouPosition
		// open a new BaseLibClass on them for each call, and InitMyDictionary opens indexes 7 to 9
		// on demand.
		myHZSplit.Open(linkinfo_hzsplit.fp,linkinfo_hzsplit.Addr);

		//中国汉字字典库1
		linkinfo_dict_chi_chi_characters=linklib.GetSubLibAddr(7);
		//中国汉字古汉字字典库2
		linkinfo_dict_chi_chi_ancient=linklib.GetSubLibAddr(8);
		//中国汉字近义词反义词库3
		linkinfo_dict_chi_chi_synant=linklib.GetSubLibAddr(9);
	}
	public HZInfoClass.struOneHzInfo GetHZData(int Number)
	{
		return myhzinfoclass.GetOneHzInfo(Number);
	}
	public String GetPyVoice(String py,int Num)
	{
		// The sound file goes into the dsxxz directory the constructor creates; distinct Num
		// values give distinct file names, for example Num 3 gives py3.mp3.
		String Mp3FileName="/data/data/com.valtavo.doushuxuezi/dsxxz/py"+Num+".mp3";
		return mypinyinclass.GetPyVoice(py,Mp3FileName);

	}
	public String GetPyVoiceEx(String speech, int Num)
	{
		// Uses the same naming as GetPyVoice, so a call here and a GetPyVoice call with the same
		// Num use the same file name.
		String Mp3FileName="/data/data/com.valtavo.doushuxuezi/dsxxz/py"+Num+".mp3";
		return mypinyinclass.GetPyVoiceEx(speech,Mp3FileName);
	}
	public String GetPinduPy(String py)
	{
		return mypinyinclass.GetPinduPy(py);
	}
	public String GetPyPdVoice(String py,int Num)
	{
		// Uses the pypd prefix and the reader on sub-library 3, so its file names never match
		// those of GetPyVoice for any Num.
		String Mp3FileName="/data/data/com.valtavo.doushuxuezi/dsxxz/pypd"+Num+".mp3";
		return mypinyinpdclass.GetPyVoice(py,Mp3FileName);
	}
	public String HzToPinyin(String Content)
	{
		// Opens its own splitter on sub-library 6 for each call instead of using myHZSplit, so
		// splitting here does not touch myHZSplit's state.
		HZSplitClass Split=new HZSplitClass();
		Split.Open(linkinfo_hzsplit.fp,linkinfo_hzsplit.Addr);

		Split.SplitSentenceEx(Content,0);
		return Split.SplitGetAllWordEx(1);
	}
	public int GetBuShouPosition(String str,classMulu mulu)
	{
		String value;
		//创建目录索引
		BaseLibClass bs=new BaseLibClass();
		//打开部首索引库
		bs.Open(linkinfo_hzsearchbs.fp,linkinfo_hzsearchbs.Addr);
		// The radical index is a two-level tree: the root lists groups, and each group lists
		// entries whose data points to the text compared with str. The search stops at the first
		// exact match, so a duplicate later in the index is never reported.
		bs.GoRoot();
		int lv1=bs.GetMaxItem();
		for(int i=0;i<lv1;i++)
		{
			// Descends into group i; GoPrePath below climbs back up, so the next GoNextPath starts
			// from the root again. A match returns before climbing, which has no effect outside
			// this call because bs is local.
			bs.GoNextPath(i);
			int lv2=bs.GetMaxItem();
			for(int j=0;j<lv2;j++)
			{
				int dat=bs.GetData(j);
				value=bs.ReadContentEx(dat,0);
				if(value.equals(str))
				{
					// Example: a match at the fifth entry of the third group gives Mulu0 = 2 and
					// Mulu1 = 4.
					mulu.Mulu0=i;
					mulu.Mulu1=j;
					return 1;
				}
			}
			bs.GoPrePath();
		}
		return -1;
	}
	public int GetBiHuaPosition(String str,classMulu mulu)
	{
		String value;
		//创建目录索引
		BaseLibClass bs=new BaseLibClass();
		//打开笔画索引库
		bs.Open(linkinfo_hzsearchbh.fp,linkinfo_hzsearchbh.Addr);
		// The stroke index is flat: every item under the root is compared directly, so only Mulu0
		// carries the position and Mulu1 is always 0 on success.
		bs.GoRoot();
		int count=bs.GetMaxItem();
		for(int i=0;i<count;i++)
		{
			int dat=bs.GetData(i);
			value=bs.ReadContentEx(dat,0);
			if(value.equals(str))
			{
				mulu.Mulu0=i;
				mulu.Mulu1=0;
				return 1;
			}
		}
		return -1;
	}
	/**
	 * Type is DICT_NO_CHI_CHI_SynAnt for synonyms and antonyms and DICT_NO_CHI_CHI_Ancient for
	 * ancient characters; any other value falls back to the character dictionary. Returns null if
	 * opening fails or DictionaryIsOpen is nonzero.
	 */
	public DictOpenClass InitMyDictionary(int Type)
	{
		// A new DictOpenClass is built on each call, so separate calls never share the returned
		// object.
		DictOpenClass mydict=new DictOpenClass();
		if(Type==DictNameClass.DICT_NO_CHI_CHI_SynAnt)
		{
			//中国汉字近义词反义词字典库
			if(mydict.OpenDictionary1(global.mydoushuxuezi.linkinfo_dict_chi_chi_synant.fp,
					global.mydoushuxuezi.linkinfo_dict_chi_chi_synant.Addr)!=0)
				return null;
		}
		else if(Type==DictNameClass.DICT_NO_CHI_CHI_Ancient)
		{
			//中国汉字古汉字字典库
			if(mydict.OpenDictionary1(global.mydoushuxuezi.linkinfo_dict_chi_chi_ancient.fp,
					global.mydoushuxuezi.linkinfo_dict_chi_chi_ancient.Addr)!=0)
				return null;
		}
		else
		{
			//中国汉字字典库
			if(mydict.OpenDictionary1(global.mydoushuxuezi.linkinfo_dict_chi_chi_characters.fp,
					global.mydoushuxuezi.linkinfo_dict_chi_chi_characters.Addr)!=0)
				return null;
		}
		if(mydict.DictionaryIsOpen()!=0)
			return null;
		return mydict;
	}
	//返回值：-1失败；1成功；2有未下载的文件需要更新！
	public int GetGXFileMode(int num,Context context)
	{
		// Only the upper bound is tested here, so callers must pass a non-negative num.
		if(num>=GXURLBaseAddr.length)
			return -1;
		String LocalBinFilePath=GXLocalBaseAddr[num]+"/"+GXBinName[num];
		// Online, the result depends on the first line of the local and remote version files;
		// offline, it only checks that the local directory and data file exist. Example online:
		// local version A and remote version B gives 2; matching versions with the data file
		// present give 1; matching versions without it give -1.
		if(global.isNetworkAvailable(context)==true)
		{
			//外链接
			String RealURLTXTPath=GXURLBaseAddr[num]+"version.txt";
			String LocalTXTPath=GXLocalBaseAddr[num]+"/version.txt";
			//外链接txt
			String RealURLVersion="";
			//本地txt
			String LocalVersion="";
			// Without a local version file there is nothing to compare, so the package counts as
			// absent even if its data file exists.
			if(!global.fileIsExists(LocalTXTPath))
			{
				//本地version.txt不存在直接退出
				return -1;
			}
			else
			{
				//获得版本号
				RealURLVersion=global.RealUrlLineContent(RealURLTXTPath,0);
				LocalVersion=global.RealLocalLineContent(LocalTXTPath,0);
				// A version mismatch deletes the whole local directory before returning 2, so the
				// caller must download again. A failed remote read keeps the local copy.
				if(LocalVersion==null)
					return -1;
				else if(RealURLVersion!=null && !LocalVersion.equals(RealURLVersion))
				{
					//删除文件夹
					global.deleteDirectory(GXLocalBaseAddr[num]);
					return 2;
				}
				else if(!global.fileIsExists(LocalBinFilePath))
					return -1;
			}
		}
		else
		{
			//没网络
			if(global.fileIsExists(GXLocalBaseAddr[num])==false
					||global.fileIsExists(LocalBinFilePath)==false)
				return -1;
		}
		//一切OK
		return 1;
	}
	//删除目录
	public boolean GXDeleteMulu(int num)
	{
		// Removes the whole local directory of package num, version file and data alike; num must
		// be a valid index, and the boolean comes straight from Global.deleteDirectory.
		return global.deleteDirectory(GXLocalBaseAddr[num]);
	}
}
