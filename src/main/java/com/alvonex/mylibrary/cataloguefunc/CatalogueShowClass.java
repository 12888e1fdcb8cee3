/*
 * Reads a multi-language catalogue data set with one file per language. A 25-int header is read
 * from offset 0 of two chosen language files. A CatalogueClass built from the first chosen file's
 * catalogue index drives folder-style navigation, and each move refills a shared array of node
 * attributes for the current path. The read methods use a header's per-type index to find an
 * offset table, then fetch an item's bytes or only its position. Open must succeed first; until
 * then most methods return 0, null or CATALOGUE_SHOW_ERROR_NOT_OPEN.
 */
package com.alvonex.mylibrary.cataloguefunc;

import com.alvonex.mylibrary.commonfunc.FileSystemClass;

import java.io.IOException;

public class CatalogueShowClass {

	/**
	 * Status codes returned by the public methods, numbered 0 to 4 in the order listed.
	 */
	public static final int CATALOGUE_SHOW_OK             =0;
	public static final int CATALOGUE_SHOW_ERROR_NOT_OPEN =CATALOGUE_SHOW_OK+1;
	public static final int CATALOGUE_SHOW_ERROR_NO_FILE  =CATALOGUE_SHOW_ERROR_NOT_OPEN+1;
	public static final int CATALOGUE_SHOW_ERROR_NO_MEMORY=CATALOGUE_SHOW_ERROR_NO_FILE+1;
	public static final int CATALOGUE_SHOW_ERROR          =CATALOGUE_SHOW_ERROR_NO_MEMORY+1;

	/**
	 * Type selectors for the read methods: CONTENT is 0, VOICE is 1 and OTHER_1 to OTHER_8 are 2
	 * to 9, so READ_CONTENT_MAX is 10, one past the last selector.
	 */
	public static final int CATALOGUE_SHOW_CONTENT  =CATALOGUE_SHOW_OK;
	public static final int CATALOGUE_SHOW_VOICE    =CATALOGUE_SHOW_CONTENT+1;
	public static final int CATALOGUE_SHOW_OTHER_1  =CATALOGUE_SHOW_VOICE+1;
	public static final int CATALOGUE_SHOW_OTHER_2  =CATALOGUE_SHOW_OTHER_1+1;
	public static final int CATALOGUE_SHOW_OTHER_3  =CATALOGUE_SHOW_OTHER_2+1;
	public static final int CATALOGUE_SHOW_OTHER_4  =CATALOGUE_SHOW_OTHER_3+1;
	public static final int CATALOGUE_SHOW_OTHER_5  =CATALOGUE_SHOW_OTHER_4+1;
	public static final int CATALOGUE_SHOW_OTHER_6  =CATALOGUE_SHOW_OTHER_5+1;
	public static final int CATALOGUE_SHOW_OTHER_7  =CATALOGUE_SHOW_OTHER_6+1;
	public static final int CATALOGUE_SHOW_OTHER_8  =CATALOGUE_SHOW_OTHER_7+1;
	public static final int CATALOGUE_SHOW_READ_CONTENT_MAX =CATALOGUE_SHOW_OTHER_8+1;
	/**
	 * Size of XHP_p_AllLangList, which Open fills one entry per language, so max_lang must not
	 * exceed 80.
	 */
	static final int CATALOGUE_SHOW_MAX_LANG =80;

	/**
	 * Result of ReadContentInfo and ReadBaseContentInfo: the file to read from, an absolute byte
	 * address and a length, left as null, 0 and 0 when nothing is found.
	 */
	public static class struCatalogueShowContentInfo {
		public int    Addr;
		public int    Len;
		public FileSystemClass  fp;
	}


	/**
	 * 1 between a successful Open and Close, 0 otherwise; most methods test it before touching the
	 * arrays below.
	 */
	int   XHP_OpenFlag;
	int   XHP_MaxLang;
	/**
	 * Each Pos field indexes XHP_fp and XHP_p_AllLangList, and the matching Lang field caches the
	 * language number stored there. Pair 1 selects header XHP_csinfo1 and, in Open, the file the
	 * catalogue is built from; pair 2 selects XHP_csinfo2.
	 */
	int   XHP_CurrLangPos1, XHP_CurrLang1, XHP_CurrLangPos2, XHP_CurrLang2;
	int  XHP_p_AllLangList[];
	/**
	 * Number of valid entries in XHP_p_nodeattr for the current path; GetCurrItemData and
	 * NoNextMuLu use it as their bound.
	 */
	int  XHP_CurrMaxItem;
	FileSystemClass XHP_fp[];
	struCatalogueShowInfo XHP_csinfo1;
	struCatalogueShowInfo XHP_csinfo2;
	CatalogueClass XHP_catalogue;
	/**
	 * Sized once in Open to the catalogue's GetMaxItem so that any path's item list fits.
	 */
	CatalogueClass.struCatalogueNodeAttr[] XHP_p_nodeattr;

	public CatalogueShowClass () {
		XHP_OpenFlag = 0;
		XHP_p_AllLangList = new int[CATALOGUE_SHOW_MAX_LANG];
		XHP_csinfo1 =new struCatalogueShowInfo ();
		XHP_csinfo2 =new struCatalogueShowInfo ();
		XHP_catalogue = new CatalogueClass();
	}

	/**
	 * Opens ps_lang_filenames[i] for each of the max_lang languages, joined to ps_path with "/"
	 * when a path is given, and records pi_lang_list[i]. Both arrays need at least max_lang
	 * entries. It selects position 0 for both languages, reads the headers, builds the catalogue
	 * and loads the root item list. It returns NO_FILE or NO_MEMORY after calling Close on
	 * failure.
	 */
	public int Open(int max_lang,int[] pi_lang_list,String ps_path,String[] ps_lang_filenames) throws IOException {
		int i;
		FileSystemClass ofp;
		String  buffer;

		if (XHP_OpenFlag == 1) {
			Close ();
			XHP_OpenFlag = 0;
		}
		XHP_MaxLang = max_lang;

		// A fresh array each time means the slots after a failed open are null, which Close relies
		// on.
		XHP_fp = new FileSystemClass[max_lang];

		for (i=0;i<XHP_MaxLang;i++) {
			if (ps_path != null) {
				buffer = ps_path + "/" + ps_lang_filenames[i];
			} else {
				buffer = ps_lang_filenames[i];
			}
			ofp = new FileSystemClass();
			if (ofp.fs_open(buffer, FileSystemClass.FS_OPENMODE_READ) != 0) {
				Close ();
				return CATALOGUE_SHOW_ERROR_NO_FILE;
			}
			XHP_fp[i] = ofp;
			XHP_p_AllLangList[i] = pi_lang_list[i];
		}

		// The flag must be set before ReadInfo, which does nothing while it is 0.
		XHP_OpenFlag = 1;
		XHP_CurrLangPos1 = 0;
		XHP_CurrLang1 = XHP_p_AllLangList[XHP_CurrLangPos1];
		XHP_CurrLangPos2 = 0;
		XHP_CurrLang2 = XHP_p_AllLangList[XHP_CurrLangPos2];
		ReadInfo ();
		if (XHP_catalogue.Init(XHP_fp[XHP_CurrLangPos1],XHP_csinfo1.CatalogueIndex) !=0) {
			Close ();
			return CATALOGUE_SHOW_ERROR_NO_MEMORY;
		}

		XHP_p_nodeattr = new CatalogueClass.struCatalogueNodeAttr[XHP_catalogue.GetMaxItem()];

		XHP_CurrMaxItem = XHP_catalogue.ReadCurrPathMaxDataNum();
		XHP_catalogue.ReadCurrPathAllData(XHP_p_nodeattr);

		return CATALOGUE_SHOW_OK;
	}

	/**
	 * Closes each handle that fs_isopen reports as 0 and clears the flag; the handles stay in
	 * XHP_fp. Before any Open, XHP_MaxLang is 0, so the loop does not run.
	 */
	public int Close () throws IOException {
		int i;
		for (i =0;i<XHP_MaxLang;i++) {
			// slots after a failed open in Open() are still empty
			if (XHP_fp[i] != null && XHP_fp[i].fs_isopen() == 0) {
				XHP_fp[i].fs_close();
			}
		}
		XHP_OpenFlag = 0;
		return CATALOGUE_SHOW_OK;
	}

	public int GetMaxLang()
	{
		if (XHP_OpenFlag == 0) return 0;
		return XHP_MaxLang;
	}

	/**
	 * Changes the two language positions and re-reads both headers. The catalogue built in Open is
	 * not rebuilt, so the item list and depth stay the same.
	 */
	public int SetCurrLang (int curr_pos1, int curr_pos2) throws IOException {
		if (XHP_OpenFlag == 0) return CATALOGUE_SHOW_ERROR_NOT_OPEN;
		if (curr_pos1 >= XHP_MaxLang) return CATALOGUE_SHOW_ERROR;
		if (curr_pos2 >= XHP_MaxLang) return CATALOGUE_SHOW_ERROR;

		XHP_CurrLangPos1 = curr_pos1;
		XHP_CurrLang1 = XHP_p_AllLangList[XHP_CurrLangPos1];
		XHP_CurrLangPos2 = curr_pos2;
		XHP_CurrLang2 = XHP_p_AllLangList[XHP_CurrLangPos2];
		ReadInfo ();
		return CATALOGUE_SHOW_OK;
	}

	/**
	 * pos must lie from 0 to GetMaxLang()-1.
	 */
	public int GetLangNo(int pos)
	{
		if (XHP_OpenFlag == 0) return -1;
		return XHP_p_AllLangList[pos];
	}


	/**
	 * File header read from offset 0: 25 ints in field order. Each Index field is the byte offset
	 * of a section's offset table, and the read methods treat 0 or less as no section.
	 */
	class struCatalogueShowInfo {
		int     VerNo;
		int     Lang;
		int    CodeType;
		int    CatalogueIndex;
		int    MaxContentNum;
		int    ContentIndex;
		int    MaxContentLen;
		int    VoiceIndex;
		int    MaxVoiceLen;
		int    OtherIndex1;
		int    MaxOtherLen1;
		int    OtherIndex2;
		int    MaxOtherLen2;
		int    OtherIndex3;
		int    MaxOtherLen3;
		int    OtherIndex4;
		int    MaxOtherLen4;
		int    OtherIndex5;
		int    MaxOtherLen5;
		int    OtherIndex6;
		int    MaxOtherLen6;
		int    OtherIndex7;
		int    MaxOtherLen7;
		int    OtherIndex8;
		int    MaxOtherLen8;
	}
	/**
	 * Field reads must stay in this order because they follow the header layout in the file.
	 */
	void ReadInfoOne (FileSystemClass  fp, int loc, struCatalogueShowInfo pcsinfo) throws IOException {
		fp.fs_seek(loc,FileSystemClass.FS_SEEK_SET);
		pcsinfo.VerNo = fp.fs_readInt();
		pcsinfo.Lang = fp.fs_readInt();
		pcsinfo.CodeType = fp.fs_readInt();
		pcsinfo.CatalogueIndex = fp.fs_readInt();
		pcsinfo.MaxContentNum = fp.fs_readInt();

		pcsinfo.ContentIndex = fp.fs_readInt();
		pcsinfo.MaxContentLen = fp.fs_readInt();

		pcsinfo.VoiceIndex = fp.fs_readInt();
		pcsinfo.MaxVoiceLen = fp.fs_readInt();

		pcsinfo.OtherIndex1 = fp.fs_readInt();
		pcsinfo.MaxOtherLen1 = fp.fs_readInt();
		pcsinfo.OtherIndex2 = fp.fs_readInt();
		pcsinfo.MaxOtherLen2 = fp.fs_readInt();
		pcsinfo.OtherIndex3 = fp.fs_readInt();
		pcsinfo.MaxOtherLen3 = fp.fs_readInt();
		pcsinfo.OtherIndex4 = fp.fs_readInt();
		pcsinfo.MaxOtherLen4 = fp.fs_readInt();
		pcsinfo.OtherIndex5 = fp.fs_readInt();
		pcsinfo.MaxOtherLen5 = fp.fs_readInt();
		pcsinfo.OtherIndex6 = fp.fs_readInt();
		pcsinfo.MaxOtherLen6 = fp.fs_readInt();
		pcsinfo.OtherIndex7 = fp.fs_readInt();
		pcsinfo.MaxOtherLen7 = fp.fs_readInt();
		pcsinfo.OtherIndex8 = fp.fs_readInt();
		pcsinfo.MaxOtherLen8 = fp.fs_readInt();
	}
	/**
	 * When both positions are equal, the same file is read twice into both headers.
	 */
	public int ReadInfo () throws IOException {
		if (XHP_OpenFlag == 0) return CATALOGUE_SHOW_ERROR_NOT_OPEN;

		ReadInfoOne(XHP_fp[XHP_CurrLangPos1], 0, XHP_csinfo1);
		ReadInfoOne(XHP_fp[XHP_CurrLangPos2], 0, XHP_csinfo2);

		return CATALOGUE_SHOW_OK;
	}


	public int GetMaxDepth()
	{
		if (XHP_OpenFlag == 0) return 0;

		return XHP_catalogue.GetMaxDepth();
	}

	public int GetCurrDepth()
	{
		if (XHP_OpenFlag == 0) return 0;

		return XHP_catalogue.GetCurrDepth();
	}


	public int GetCurrItem()
	{
		if (XHP_OpenFlag == 0) return 0;

		return XHP_catalogue.GetCurrItem();
	}

	public int GetMaxItem()
	{
		if (XHP_OpenFlag == 0) return 0;

		return XHP_CurrMaxItem;
	}

	/**
	 * Returns a reference into the shared array, whose entries are refilled by every navigation
	 * call.
	 */
	public CatalogueClass.struCatalogueNodeAttr GetCurrItemData(int pos)
	{
		if (XHP_OpenFlag == 0) return null;

		if (pos >= XHP_CurrMaxItem) {
			return null;
		} else {
			return  XHP_p_nodeattr[pos];
		}
	}

	/**
	 * Unlike GetCurrItemData, this checks neither the open flag nor pos against the item count.
	 */
	public int GetData(int pos)
	{
		return XHP_p_nodeattr[pos].Data;
	}


	/**
	 * Flag 1 marks an entry that GoNextPath can enter; such an entry gives OK (0), any other gives
	 * ERROR.
	 */
	public int IsMuLu (int pos)
	{
		if (XHP_OpenFlag == 0) return CATALOGUE_SHOW_ERROR_NOT_OPEN;
		if (XHP_p_nodeattr[pos].Flag == 1) {
			return CATALOGUE_SHOW_OK;
		} else {
			return CATALOGUE_SHOW_ERROR;
		}
	}

	/**
	 * Gives OK only when no current item has Flag 1; for flags 0,0,0 it gives OK, and for flags
	 * 0,1 it stops at i=1 with ERROR.
	 */
	public int NoNextMuLu()
	{
		if (XHP_OpenFlag == 0) return CATALOGUE_SHOW_ERROR_NOT_OPEN;
		int i;
		int ret;
		ret = CATALOGUE_SHOW_OK;
		for (i =0 ;i<XHP_CurrMaxItem;i++) {
			if (XHP_p_nodeattr[i].Flag == 1) {
				ret = CATALOGUE_SHOW_ERROR;
				break;
			}
		}
		return ret;
	}

	/**
	 * Descends into item pos at the current depth, then reloads the count and items before it
	 * returns, so that the item cache matches the new path.
	 */
	public int GoNextPath(int pos) throws IOException {
		int CurrDepth;

		if (XHP_OpenFlag == 0) return CATALOGUE_SHOW_ERROR_NOT_OPEN;
		if (XHP_p_nodeattr[pos].Flag == 1) {
			CurrDepth = XHP_catalogue.GetCurrDepth();
			XHP_catalogue.GoNextPath(CurrDepth,pos);
			XHP_CurrMaxItem = XHP_catalogue.ReadCurrPathMaxDataNum();
			XHP_catalogue.ReadCurrPathAllData(XHP_p_nodeattr);
			return CATALOGUE_SHOW_OK;
		} else {
			return  CATALOGUE_SHOW_ERROR;
		}
	}

	/**
	 * Depth 0 is the root and returns ERROR, which ends the loop in GoRoot.
	 */
	public int GoPrePath() throws IOException {
		if (XHP_OpenFlag == 0) return CATALOGUE_SHOW_ERROR_NOT_OPEN;
		if (XHP_catalogue.GetCurrDepth() > 0) {
			XHP_catalogue.GoPrePath();
			XHP_CurrMaxItem = XHP_catalogue.ReadCurrPathMaxDataNum();
			XHP_catalogue.ReadCurrPathAllData(XHP_p_nodeattr);
			return CATALOGUE_SHOW_OK;
		} else {
			return CATALOGUE_SHOW_ERROR;
		}
	}

	/**
	 * Steps up one level at a time until GoPrePath fails at depth 0, or at once if not open.
	 */
	public void GoRoot () throws IOException {
		while (GoPrePath() == CATALOGUE_SHOW_OK) {
		}
	}


	/**
	 * Copies item ContentIndex of the chosen section into p_dst and returns its length, or 0 on
	 * any rejection. The bound uses the first header's MaxContentNum even when AttrLangPos selects
	 * the second language.
	 */
	public int ReadContent(int AttrLangPos,int ContentIndex,byte[] p_dst,int dst_len,int type) throws IOException {
		FileSystemClass  fp;
		struCatalogueShowInfo pcsinfo;
		int    Index;
		int  startindex,startaddr,endaddr,len;

		if (XHP_OpenFlag == 0)  return 0;
		if (ContentIndex >= XHP_csinfo1.MaxContentNum) return 0;
		if (AttrLangPos == 0) {
			fp = XHP_fp[XHP_CurrLangPos1];
			pcsinfo = XHP_csinfo1;
		} else {
			fp = XHP_fp[XHP_CurrLangPos2];
			pcsinfo = XHP_csinfo2;
		}
		if (type == CATALOGUE_SHOW_CONTENT) {
			Index = pcsinfo.ContentIndex;
		} else if (type == CATALOGUE_SHOW_VOICE) {
			Index = pcsinfo.VoiceIndex;
		} else if (type == CATALOGUE_SHOW_OTHER_1) {
			Index = pcsinfo.OtherIndex1;
		} else if (type == CATALOGUE_SHOW_OTHER_2) {
			Index = pcsinfo.OtherIndex2;
		} else if (type == CATALOGUE_SHOW_OTHER_3) {
			Index = pcsinfo.OtherIndex3;
		} else if (type == CATALOGUE_SHOW_OTHER_4) {
			Index = pcsinfo.OtherIndex4;
		} else if (type == CATALOGUE_SHOW_OTHER_5) {
			Index = pcsinfo.OtherIndex5;
		} else if (type == CATALOGUE_SHOW_OTHER_6) {
			Index = pcsinfo.OtherIndex6;
		} else if (type == CATALOGUE_SHOW_OTHER_7) {
			Index = pcsinfo.OtherIndex7;
		} else if (type == CATALOGUE_SHOW_OTHER_8) {
			Index = pcsinfo.OtherIndex8;
		} else {
			return 0;
		}
		if (Index <= 0) return 0;

		// offset table: entry n and n+1 give start and end of item n, relative to Index
		startindex = Index + ContentIndex*4;
		// The end entry is read first. For example, with Index 1000 and ContentIndex 2, the
		// entries at 1008 and 1012 holding 40 and 65 give len 25, read from byte 1040.
		fp.fs_seek(startindex+4,FileSystemClass.FS_SEEK_SET);
		endaddr = fp.fs_readInt();
		fp.fs_seek(startindex,FileSystemClass.FS_SEEK_SET);
		startaddr = fp.fs_readInt();
		len = endaddr - startaddr;
		// Both checks leave room for the two terminator bytes written after the data; for example,
		// a 25-byte item needs p_dst to hold at least 27 bytes.
		if (len < 0 || len > dst_len) return 0;
		if (len > p_dst.length - 2) return 0;
		fp.fs_seek(startaddr+Index,FileSystemClass.FS_SEEK_SET);
		fp.fs_read(p_dst,len);
		// Two zero bytes end the data, so the buffer also ends correctly when it holds two-byte
		// characters.
		p_dst[len] = 0;
		p_dst[len+1] = 0;
		return  len;
	}

	/**
	 * Does the same table lookup as ReadContent but returns the file, the absolute address and the
	 * length without reading data. Len is not checked here, so callers must check it before
	 * reading at Addr.
	 */
	public struCatalogueShowContentInfo ReadContentInfo(int AttrLangPos,int ContentIndex,int type) throws IOException {
		struCatalogueShowContentInfo info = new struCatalogueShowContentInfo();
		FileSystemClass  fp;
		struCatalogueShowInfo pcsinfo;
		int   Index;
		int  startindex,startaddr,endaddr;

		info.fp = null;
		info.Addr = 0;
		info.Len = 0;

		if (XHP_OpenFlag == 0)  return info;
		if (ContentIndex >= XHP_csinfo1.MaxContentNum) return info;
		if (AttrLangPos == 0) {
			fp      = XHP_fp[XHP_CurrLangPos1];
			pcsinfo = XHP_csinfo1;
		} else {
			fp      = XHP_fp[XHP_CurrLangPos2];
			pcsinfo = XHP_csinfo2;
		}
		if (type == CATALOGUE_SHOW_CONTENT) {
			Index = pcsinfo.ContentIndex;
		} else if (type == CATALOGUE_SHOW_VOICE) {
			Index = pcsinfo.VoiceIndex;
		} else if (type == CATALOGUE_SHOW_OTHER_1) {
			Index = pcsinfo.OtherIndex1;
		} else if (type == CATALOGUE_SHOW_OTHER_2) {
			Index = pcsinfo.OtherIndex2;
		} else if (type == CATALOGUE_SHOW_OTHER_3) {
			Index = pcsinfo.OtherIndex3;
		} else if (type == CATALOGUE_SHOW_OTHER_4) {
			Index = pcsinfo.OtherIndex4;
		} else if (type == CATALOGUE_SHOW_OTHER_5) {
			Index = pcsinfo.OtherIndex5;
		} else if (type == CATALOGUE_SHOW_OTHER_6) {
			Index = pcsinfo.OtherIndex6;
		} else if (type == CATALOGUE_SHOW_OTHER_7) {
			Index = pcsinfo.OtherIndex7;
		} else if (type == CATALOGUE_SHOW_OTHER_8) {
			Index = pcsinfo.OtherIndex8;
		} else {
			return info;
		}
		if (Index <= 0) return info;

		startindex = Index + ContentIndex*4;
		fp.fs_seek(startindex+4,FileSystemClass.FS_SEEK_SET);
		endaddr = fp.fs_readInt();
		fp.fs_seek(startindex,FileSystemClass.FS_SEEK_SET);
		startaddr = fp.fs_readInt();

		info.fp  = fp;
		info.Addr = startaddr  + Index;
		info.Len  = endaddr - startaddr;
		return  info;
	}

	/**
	 * Gives the start of the chosen section itself as Addr, with Len 0, without checking
	 * MaxContentNum or reading any table entry.
	 */
	public struCatalogueShowContentInfo ReadBaseContentInfo(int AttrLangPos,int type) throws IOException {
		struCatalogueShowContentInfo info = new struCatalogueShowContentInfo();
		FileSystemClass  fp;
		struCatalogueShowInfo pcsinfo;
		int   Index;

		info.fp = null;
		info.Addr = 0;
		info.Len = 0;

		if (XHP_OpenFlag == 0)  return info;
		if (AttrLangPos == 0) {
			fp      = XHP_fp[XHP_CurrLangPos1];
			pcsinfo = XHP_csinfo1;
		} else {
			fp      = XHP_fp[XHP_CurrLangPos2];
			pcsinfo = XHP_csinfo2;
		}
		if (type == CATALOGUE_SHOW_CONTENT) {
			Index = pcsinfo.ContentIndex;
		} else if (type == CATALOGUE_SHOW_VOICE) {
			Index = pcsinfo.VoiceIndex;
		} else if (type == CATALOGUE_SHOW_OTHER_1) {
			Index = pcsinfo.OtherIndex1;
		} else if (type == CATALOGUE_SHOW_OTHER_2) {
			Index = pcsinfo.OtherIndex2;
		} else if (type == CATALOGUE_SHOW_OTHER_3) {
			Index = pcsinfo.OtherIndex3;
		} else if (type == CATALOGUE_SHOW_OTHER_4) {
			Index = pcsinfo.OtherIndex4;
		} else if (type == CATALOGUE_SHOW_OTHER_5) {
			Index = pcsinfo.OtherIndex5;
		} else if (type == CATALOGUE_SHOW_OTHER_6) {
			Index = pcsinfo.OtherIndex6;
		} else if (type == CATALOGUE_SHOW_OTHER_7) {
			Index = pcsinfo.OtherIndex7;
		} else if (type == CATALOGUE_SHOW_OTHER_8) {
			Index = pcsinfo.OtherIndex8;
		} else {
			return info;
		}
		if (Index <= 0) return info;


		info.fp  = fp;
		info.Addr = Index;
		info.Len  = 0;
		return  info;
	}

}
