/*
 * Opens a binary dictionary, either from a file path or from a stream the caller already has open
 * at a base offset. It reads the dictionary's header and word-ordering table, then answers lookups
 * against fixed-size word index records found at BaseAddress + WordIndex + WordNo *
 * DICT_WORD_INDEX_INFO_SIZE. The open state is kept in XHP_DictOpenFlag, where 0 means open, and
 * the readers check it and the stream's fs_isopen result before reading; if either fails they
 * return 0, -1 or null. XHP_DictMode chooses between the full word table and the split-word table,
 * so the same word number reaches different records depending on the last SetDictMode call.
 * DictFindWord binary-searches main words with DictStrCmp, and DictFindAllWordList builds on it
 * and on SplitWordClass to collect a word and its split parts.
 */
package com.alvonex.mylibrary.dictfunc;

import com.alvonex.mylibrary.commonfunc.CodeConvertClass;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.commonfunc.LangClass;
import com.alvonex.mylibrary.sortfunc.SplitWordClass;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 词典库文件操作类实现
 */
public class DictOpenClass {

    /**
     * 词典结构库实例
     */
    DictClass XHP_mydict = new DictClass();
    /**
     * 装载获取词典单元的词典库信息
     */
    DictClass.struDictLibInfo XHP_dictinfo = new DictClass.struDictLibInfo();
    /**
     * 装载获取搜索词典单元的词典库信息
     */
    DictClass.struDictLibInfo XHP_searchdictinfo = new DictClass.struDictLibInfo();
    /**
     * 当前词典库对应的无例证词典
     */
    DictClass.struDictSearchContentInfo XHP_noexpsearchinfo = new DictClass.struDictSearchContentInfo();
    /**
     * 装载词汇排序比较表信息
     */
    DictStrCmpClass dictstrcmp = new DictStrCmpClass();
    /**
     * 词典库是否已经初始化标志（0表示已经初始化）
     */
    int XHP_DictInitFlag = 1;
    /**
     * 词典库打开标志（0表示词典库已经打开）
     */
    int XHP_DictOpenFlag = 1;
    /**
     * 词典目录
     */
    String XHP_DictLibPath;
    /**
     * 词典库文件操作实例
     */
    FileSystemClass XHP_fpDict = new FileSystemClass();
    /**
     * 词典库工作模式（0:完整词典模式，1:分词模式）
     */
    int XHP_DictMode = DictClass.DICT_MODE_NORMAL;
    /**
     * 搜索词典单元的词典文件操作实例
     */
    FileSystemClass XHP_fpSearchDict = new FileSystemClass();
    /**
     * 起始基地址
     */
    public int BaseAddress = 0;
    /**
     * 当前搜索词典的语种
     */
    int XHP_SearchDictLang;
    /**
     * 当前搜索词典的编号
     */
    int XHP_SearchDictNo = -1;
    /**
     * 多词典时目标语种
     */
    int XHP_MultiDestLang;

    /**
     * 打开词典库
     *
     * @param dictpath 词典库路径和名称
     * @return 返回错误代码（0:成功，2:打开词典失败）
     */
    public int OpenDictionary(String dictpath) {
        // err stays 0 unless a step fails, so a run that reaches the open-flag step returns 0; a
        // failing fs_open or an IOException while reading the header or sort table gives
        // DICT_ERROR_NO_FILE.
        int err = 0;
        //已经打开词文件的处理
        if (DictionaryIsOpen() == 0) {
            // Reopening first closes the current dictionary, which also closes any open search
            // dictionary; a nonzero close result is returned as is and nothing new is opened.
            err = CloseDictionary();
            if (err != 0)
                return err;
        }

        try {
            // The do/while(false) lets each step leave with break, so a failed open skips the
            // remaining steps and falls through to the single return.
            do {
                //1.打开词典文件
                if (XHP_fpDict.fs_open(dictpath, FileSystemClass.FS_OPENMODE_READ) != 0) {
                    err = DictClass.DICT_ERROR_NO_FILE;
                    break;
                }

                //2.记录文件目录路径
                // The directory part is kept so that search dictionaries can be opened from the
                // same folder later; a path with no '/' keeps an empty one.
                XHP_DictLibPath = dictpath.substring(0, Math.max(dictpath.lastIndexOf('/'), 0));

                //3.读取辞典目录信息
                BaseAddress = 0;
                // BaseAddress is reset to 0 because a file opened by path holds the dictionary
                // from its first byte. The header read at that offset supplies SortTableIndex,
                // WordIndex, WordSplitIndex, the word counts and the flags used by every later
                // lookup.
                XHP_dictinfo = XHP_mydict.ReadDictLibInfo(XHP_fpDict, BaseAddress);

                //4.读取和保存排序表信息
                XHP_fpDict.fs_seek(BaseAddress + XHP_dictinfo.SortTableIndex, FileSystemClass.FS_SEEK_SET);
                // The sort table is read as DICT_SORT_TABLE_SIZE shorts, three tables of one entry
                // for each UTF-16 code unit, and DictStrCmp uses it to order words.
                XHP_fpDict.fs_readShort(dictstrcmp.pSortTable, DictStrCmpClass.DICT_SORT_TABLE_SIZE);

                //5.词典库打开标记
                XHP_DictOpenFlag = 0;
            } while (false);
        } catch (IOException e) {
            // The exception is only printed, and the caller sees DICT_ERROR_NO_FILE.
            // XHP_DictOpenFlag stays 1 because the flag step was never reached.
            e.printStackTrace();
            err = DictClass.DICT_ERROR_NO_FILE;
        }

        return err;
    }

    /**
     * @param fp          词典库文件操作实例
     * @param BaseAddress 起始基地址
     * @return 返回错误代码（0:成功）
     */
    public int OpenDictionary1(FileSystemClass fp, int BaseAddress) {
        // Unlike OpenDictionary, no file is opened here: the caller's stream is taken over and
        // BaseAddress records where the dictionary starts inside it. Example: with BaseAddress
        // 4096 and a header SortTableIndex of 200, the sort table is read from byte 4296.
        int err = 0;
        //已经打开词文件的处理
        if (DictionaryIsOpen() == 0) {
            err = CloseDictionary();
            if (err != 0)
                return err;
        }

        //1.打开词典文件
        XHP_fpDict = fp;
        // The field is set before the header read so that every later lookup, which adds this
        // field to header offsets, stays relative to the embedded dictionary. CloseDictionary will
        // call fs_close on this shared stream while it reports open.
        this.BaseAddress = BaseAddress;

        try {
            //2.读取辞典目录信息
            XHP_dictinfo = XHP_mydict.ReadDictLibInfo(fp, BaseAddress);

            //3.读取和保存排序表信息
            XHP_fpDict.fs_seek(BaseAddress + XHP_dictinfo.SortTableIndex, FileSystemClass.FS_SEEK_SET);
            // Same table read as OpenDictionary: it fills dictstrcmp.pSortTable in place, so
            // DictFindWord comparisons follow this dictionary's order.
            XHP_fpDict.fs_readShort(dictstrcmp.pSortTable, DictStrCmpClass.DICT_SORT_TABLE_SIZE);

            //4.词典库打开标记
            XHP_DictOpenFlag = 0;
        } catch (IOException e) {
            // On an IOException the open flag stays 1 and DICT_ERROR_NO_FILE is returned, even
            // though the caller's stream is already stored in XHP_fpDict.
            e.printStackTrace();
            err = DictClass.DICT_ERROR_NO_FILE;
        }

        return err;
    }

    /**
     * 关闭词典库
     *
     * @return 返回错误代码（0:成功）
     */
    public int CloseDictionary() {
        // The search dictionary is closed first. The main stream is closed only when the open flag
        // is 0 and fs_isopen reports 0; the flag is then set to 1, so DictionaryIsOpen and every
        // reader treat the dictionary as closed.
        int err = 0;
        try {
            do {
                //1.关闭打开的搜索辞典
                err = CloseSearchDictionary();
                if (err != 0)
                    break;

                //2.关闭打开的辞典
                if (XHP_DictOpenFlag == 0) {
                    //当前流实例没被使用才可以关闭
                    if (XHP_fpDict.fs_isopen() == 0)
                        XHP_fpDict.fs_close();
                    //词典库打开标记
                    XHP_DictOpenFlag = 1;
                }

            } while (false);
        } catch (IOException e) {
            // A failing fs_close is printed but not reported: err stays 0, and because the
            // exception skips the flag reset, XHP_DictOpenFlag stays 0.
            e.printStackTrace();
        }
        return err;
    }

    /**
     * 判断词典库是否打开
     *
     * @return 返回0表示已经打开或者没有被关闭
     * 返回1表示没有打开词典或者已经被关闭了
     */
    public int DictionaryIsOpen() {
        // Returns the raw flag, so 0 means open, and the readers in this class use != 0 as their
        // closed test.
        return XHP_DictOpenFlag;
    }

    /**
     * 打开搜索词典单元
     *
     * @param SearchSourLang 搜索词典的源语种
     * @param SearchDictNo   搜索词典的词典号
     * @return 返回错误代码（0:成功，2:打开搜索词典单元失败）
     */
    public int OpenSearchDictionary(int SearchSourLang, int SearchDictNo) {
        // When the search stream is already open for the same language and number, the method
        // returns 0 without reopening. Otherwise it closes the old stream, asks DictNameClass for
        // a file name based on XHP_DictLibPath, opens it, and reads its header at offset 0 into
        // XHP_searchdictinfo.
        int err = 0;
        DictNameClass dictName = new DictNameClass();
        String SearchFileName = "";

        do {
            //1.搜索词典是否重新打开处理
            if (XHP_fpSearchDict.fs_isopen() == 0) {
                // The cached language and number identify what is open, so a repeat call with the
                // same pair does nothing and returns 0.
                if (SearchSourLang == XHP_SearchDictLang && SearchDictNo == XHP_SearchDictNo)
                    break;
                // A different pair closes the current search stream first, which also resets the
                // cached pair to -1.
                err = CloseSearchDictionary();
                if (err != 0)
                    break;
            }

            //2.生成打开的搜索词典文件名
            dictName.GetDictFileName(SearchSourLang, SearchDictNo, XHP_DictLibPath, SearchFileName);

            //3.打开搜索词典单元
            if (XHP_fpSearchDict.fs_open(SearchFileName, FileSystemClass.FS_OPENMODE_READ) != 0) {
                // On a failed open the cached pair is not updated, so a later call with the same
                // pair tries the open again.
                err = DictClass.DICT_ERROR_NO_FILE;
                break;
            }

            //4.读取搜索词典单元目录信息
            XHP_searchdictinfo = XHP_mydict.ReadDictLibInfo(XHP_fpSearchDict, 0);

            //5.搜索词典对应的源语种和词典号记录
            XHP_SearchDictLang = SearchSourLang;
            // The pair is stored only after the header has been read, and it is what the reuse
            // check above compares against.
            XHP_SearchDictNo = SearchDictNo;

        } while (false);

        return err;
    }

    /**
     * 关闭搜索词典单元
     *
     * @return 返回错误代码（0:成功）
     */
    public int CloseSearchDictionary() {
        // Returns 0 in every case: a failing fs_close is printed and ignored. The cached language
        // and number are reset to -1 whether or not a stream was open.
        int err = 0;
        do {
            //1.关闭搜索词典单元
            if (XHP_fpSearchDict.fs_isopen() == 0) {
                //当前流实例没被使用才可以关闭
                try {
                    XHP_fpSearchDict.fs_close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //2.搜索词典对应的源语种和词典号恢复到初始状态
            XHP_SearchDictLang = -1;
            XHP_SearchDictNo = -1;

        } while (false);

        return err;
    }

    /**
     * 设置当前工作模式
     *
     * @param DictMode 定义工作模式
     * @return 返回错误代码（0:执行成功）
     */
    public int SetDictMode(int DictMode) {
        // Any value other than DICT_MODE_SPLIT falls back to DICT_MODE_NORMAL, so XHP_DictMode
        // holds one of those two modes. The mode decides which word count and which index table
        // the readers below use.
        if (DictMode == DictClass.DICT_MODE_SPLIT)
            XHP_DictMode = DictMode;
        else
            XHP_DictMode = DictClass.DICT_MODE_NORMAL;
        return 0;
    }

    /**
     * 设置当前无例证词典号
     *
     * @param noexpsearchinfo 定义当前无例证词典
     * @return 返回错误代码（0:执行成功）
     */
    public int SetNoExpSearchDictNo(DictClass.struDictSearchContentInfo noexpsearchinfo) {
        // The caller's object is stored by reference, so later changes the caller makes to it are
        // seen through this field.
        XHP_noexpsearchinfo = noexpsearchinfo;
        return 0;
    }

    /**
     * 设置多词典时目标语种
     *
     * @param MultiDictDestLang 定义当前需要查的目标语种
     * @return 返回错误代码（0:执行成功）
     */
    public int SetMultiDictDestLang(int MultiDictDestLang) {
        XHP_MultiDestLang = MultiDictDestLang;
        return 0;
    }


    /**
     * 获取词典源语种
     *
     * @return 返回词典库源语种
     */
    public int GetDictSourLang() {
        // The header getters answer only while the dictionary is open. A closed dictionary yields
        // 0 rather than the header values left over from an earlier open.
        if (DictionaryIsOpen() == 0) {
            return XHP_dictinfo.SourLang;
        }
        return 0;
    }

    /**
     * 获取词典库目的语种
     *
     * @return 返回词典库目的语种
     */
    public int GetDictDestLang() {
        if (DictionaryIsOpen() == 0) {
            return XHP_dictinfo.DestLang;
        }

        return 0;
    }

    /**
     * @return 返回词条总数， 0为无效值
     */
    public int GetDictTotalNum() {
        // In split mode the count is MaxSplitWordNum, otherwise MaxWordNum. The valid word-number
        // range 0..count-1 used by the readers and by DictFindWord therefore follows the current
        // mode; a closed dictionary reports 0.
        if (DictionaryIsOpen() == 0) {
            if (XHP_DictMode == DictClass.DICT_MODE_SPLIT)
                return XHP_dictinfo.MaxSplitWordNum;
            else
                return XHP_dictinfo.MaxWordNum;
        }
        return 0;
    }

    /**
     * 获取词典编号
     *
     * @return 返回词典编号
     */
    public int GetDictNo() {
        // Returns -1 when closed, while the language getters return 0.
        if (DictionaryIsOpen() != 0)
            return -1;

        return XHP_dictinfo.DictNo;
    }

    /**
     * 查询指定词条号在词典库中真实词典编号（包括了例证词典合体）
     *
     * @param WordNo 查询词条号， 从0开始，到GetDictTotalNum()-1
     * @return 返回真实词典编号
     */
    public int GetRealDictNo(int WordNo) {
        // Returns -1 when the dictionary is closed, when the stream is not open, or when WordNo is
        // at or past the current mode's count.
        int dictno = -1;
        int MaxWordNum;
        int WordIndex;

        if (DictionaryIsOpen() != 0)
            return -1;
        if (XHP_fpDict.fs_isopen() != 0)
            return -1;
        if (XHP_DictMode == DictClass.DICT_MODE_SPLIT) {
            MaxWordNum = XHP_dictinfo.MaxSplitWordNum;
            WordIndex = XHP_dictinfo.WordSplitIndex;
        } else {
            MaxWordNum = XHP_dictinfo.MaxWordNum;
            WordIndex = XHP_dictinfo.WordIndex;
        }
        if (WordNo >= MaxWordNum)
            return -1;
        // When XHP_mydict.IsSearchDict gives nonzero and the header has DICT_INFO_FLAG_HAV_EXP,
        // the header's own DictNo is returned. With the flag alone, the DictNo stored in the
        // word's search-content record is returned. With the flag clear, dictno stays -1.
        if (XHP_mydict.IsSearchDict(XHP_dictinfo.DictNo) != 0 && IsNoExpDict(XHP_dictinfo.DictNo) != 0) {
            dictno = XHP_dictinfo.DictNo;
        } else if (IsNoExpDict(XHP_dictinfo.DictNo) != 0) {
            int addr;
            // The index record for WordNo starts at WordIndex + WordNo *
            // DICT_WORD_INDEX_INFO_SIZE. The search-content record is read 8 bytes plus two bytes
            // per main-word unit after that start. Example: WordIndex 1000, WordNo 3 and
            // MainWordLen 5 give BaseAddress + 1000 + 3 * DICT_WORD_INDEX_INFO_SIZE + 18.
            addr = WordIndex + WordNo * DictClass.DICT_WORD_INDEX_INFO_SIZE;
            DictClass.struDictWordIndexInfo ret;
            ret = XHP_mydict.ReadDictWordIndexInfo(XHP_fpDict, BaseAddress + addr);
            addr += 8 + ret.MainWordLen * 2;

            DictClass.struDictSearchContentInfo dictSearchContentInfo;
            dictSearchContentInfo = XHP_mydict.ReadDictSearchContentInfo(XHP_fpDict, BaseAddress + addr);
            dictno = dictSearchContentInfo.DictNo;
        }

        return dictno;
    }

    /**
     * 判断当前词典库是否是GOTO词典
     *
     * @return 返回词典库种类（0:GOTO词典， 1:普通词典，4: 无效词典）
     */
    public int IsGOTODict() {
        // When closed this returns DICT_ERROR_DICT_NOT_OPEN, which callers that compare the result
        // with 0 treat as not a GOTO dictionary.
        if (DictionaryIsOpen() != 0)
            return DictClass.DICT_ERROR_DICT_NOT_OPEN;
        // DICT_INFO_FLAG_IS_GOTO_DICT marks a GOTO dictionary, for which the result is 0; the
        // result is inverted compared with IsNoExpDict.
        return ((XHP_dictinfo.DictFlag & DictClass.DICT_INFO_FLAG_IS_GOTO_DICT) == 0) ? 1 : 0;
    }

    /**
     * 判断是非是无例证词典
     *
     * @param WordNo 词条号
     * @return 返回判断结果
     */
    public int IsNoExpDict(int WordNo) {
        // When closed this returns DICT_ERROR_DICT_NOT_OPEN, which is nonzero, so GetRealDictNo
        // checks the open flag before relying on this result.
        if (DictionaryIsOpen() != 0)
            return DictClass.DICT_ERROR_DICT_NOT_OPEN;
        // The result is 1 when the flag has DICT_INFO_FLAG_HAV_EXP, 0 otherwise. The WordNo
        // argument is not used.
        return ((XHP_dictinfo.DictFlag & DictClass.DICT_INFO_FLAG_HAV_EXP) == 0) ? 0 : 1;
    }

    /**
     * 获取词典库版本
     *
     * @return 返回版本号
     */
    public int GetDictVer() {
        if (DictionaryIsOpen() != 0)
            return 0;
        return XHP_dictinfo.DictVer;
    }

    /**
     * 获取词典的特征
     *
     * @return 返回词典的特征信息
     */
    public int GetDictFlag() {
        // Closed yields 0, so callers masking the result, such as GetSplitDictOriginWordNo and
        // DictFindAllWordList, see no flags set.
        if (DictionaryIsOpen() != 0)
            return 0;
        return XHP_dictinfo.DictFlag;
    }

    /**
     * 获取词典名称
     *
     * @param DictName 词典名称返回的内容
     * @return 返回错误代码（0:GetDictName函数运行成功;4:未打开辞典导致的失败）
     */
    public int GetDictName(StringBuilder DictName) {
        // The name is appended to whatever the builder already holds, so an empty builder is
        // needed to get the name alone. Nothing is appended when the dictionary is closed.
        if (DictionaryIsOpen() != 0)
            return DictClass.DICT_ERROR_DICT_NOT_OPEN;
        DictName.append(XHP_dictinfo.DictName);
        return 0;
    }

    /**
     * 得到词典库中某词条的词条信息
     *
     * @param WordNo 词条号
     * @return 返回词条的属性标志
     */
    public int GetDictWordFlag(int WordNo) {
        // Returns 0 for a closed dictionary, a stream that is not open, or a WordNo at or past the
        // current mode's count, which is the same value an entry with no flag bits returns.
        if (DictionaryIsOpen() != 0)
            return 0;
        if (XHP_fpDict.fs_isopen() != 0)
            return 0;

        int MaxWordNum;
        int WordIndex;
        if (XHP_DictMode == DictClass.DICT_MODE_SPLIT) {
            MaxWordNum = XHP_dictinfo.MaxSplitWordNum;
            WordIndex = XHP_dictinfo.WordSplitIndex;
        } else {
            MaxWordNum = XHP_dictinfo.MaxWordNum;
            WordIndex = XHP_dictinfo.WordIndex;
        }

        if (WordNo >= MaxWordNum)
            return 0;

        DictClass.struDictWordIndexInfo wordindexinfo;
        // Only the fixed-size index record is read; its Flag carries per-entry bits such as
        // DICT_MAIN_WORD_FLAG_GOTO, which the main-word readers test.
        wordindexinfo = XHP_mydict.ReadDictWordIndexInfo(XHP_fpDict, BaseAddress + (WordIndex + WordNo * DictClass.DICT_WORD_INDEX_INFO_SIZE));
        return wordindexinfo.Flag;
    }

    /**
     * 本地获取分词词典的原词典词号
     *
     * @param SplitWordNo 分词词条号
     * @return 返回原词典的词号，或者返回（-1：操作失败）
     */
    int GetSplitDictOriginWordNo(int SplitWordNo) {
        // Works only when the header has DICT_INFO_FLAG_IS_SPLIT_DICT, and it reads the split
        // table whatever XHP_DictMode is. DictFindAllWordList calls it while in split mode to turn
        // a split word number into the original dictionary's word number.
        int MaxWordNum;
        int WordIndex;

        if (DictionaryIsOpen() != 0)
            return -1;
        if (XHP_fpDict.fs_isopen() != 0)
            return -1;
        if ((GetDictFlag() & DictClass.DICT_INFO_FLAG_IS_SPLIT_DICT) == 0)
            return -1;

        MaxWordNum = XHP_dictinfo.MaxSplitWordNum;
        WordIndex = XHP_dictinfo.WordSplitIndex;


        if (SplitWordNo >= MaxWordNum)
            return -1;

        DictClass.struDictWordIndexInfo wordindexinfo;
        // The index record's ContentAddr, with BaseAddress added, points at the split-content
        // record whose OriginWordNo is returned.
        wordindexinfo = XHP_mydict.ReadDictWordIndexInfo(XHP_fpDict, BaseAddress + (WordIndex + SplitWordNo * DictClass.DICT_WORD_INDEX_INFO_SIZE));

        DictClass.struDictSplitWordContentInfo wordsplitinfo;
        wordsplitinfo = XHP_mydict.ReadDictWordSplitIndexInfo(XHP_fpDict, BaseAddress + wordindexinfo.ContentAddr);

        return wordsplitinfo.OriginWordNo;
    }

    /**
     * 获取词典库中某词条的主词
     *
     * @param WordNo      词条号
     * @param MainWordBuf 用户所获取到的主词缓冲区
     * @param Flag        读取属性（0x4000:处理GOTO词条）
     * @return 返回实际获取到的主词字符数
     */
    public int ReadDictMainWord(int WordNo, short[] MainWordBuf, int Flag) {
        // Returns the number of UTF-16 units copied into MainWordBuf and writes a 0 after them, so
        // the buffer needs MainWordLen + 1 slots. It returns 0 for a closed dictionary, a stream
        // that is not open, an out-of-range WordNo, or an IOException.
        int MaxWordNum;
        int WordIndex;

        if (DictionaryIsOpen() != 0)
            return 0;
        if (XHP_fpDict.fs_isopen() != 0)
            return 0;
        if (XHP_DictMode == DictClass.DICT_MODE_SPLIT) {
            MaxWordNum = XHP_dictinfo.MaxSplitWordNum;
            WordIndex = XHP_dictinfo.WordSplitIndex;
        } else {
            MaxWordNum = XHP_dictinfo.MaxWordNum;
            WordIndex = XHP_dictinfo.WordIndex;
        }

        if (WordNo >= MaxWordNum)
            return 0;

        try {
            //1.处理GOTO词典链表数据
            if (IsGOTODict() == 0 && (Flag & 0x4000) != 0) {
                DictClass.struDictWordIndexInfo wordindexinfo;
                wordindexinfo = XHP_mydict.ReadDictWordIndexInfo(XHP_fpDict,
                        BaseAddress + (WordIndex + WordNo * DictClass.DICT_WORD_INDEX_INFO_SIZE));

                if ((wordindexinfo.Flag & DictClass.DICT_MAIN_WORD_FLAG_GOTO) != 0) {
                    int Addr = wordindexinfo.MainWordAddr + wordindexinfo.MainWordLen * 2;
                    XHP_fpDict.fs_seek(BaseAddress + Addr, FileSystemClass.FS_SEEK_SET);
                    WordNo = XHP_fpDict.fs_readInt();
                }
            }

            //2.读取单词信息
            DictClass.struDictWordIndexInfo wordindexinfo;
            // The record is read again for the possibly redirected WordNo, so the text returned is
            // the target's main word; only one redirect step is taken.
            wordindexinfo = XHP_mydict.ReadDictWordIndexInfo(XHP_fpDict,
                    BaseAddress + (WordIndex + WordNo * DictClass.DICT_WORD_INDEX_INFO_SIZE));

            //3.定位主词数据
            XHP_fpDict.fs_seek(BaseAddress + wordindexinfo.MainWordAddr, FileSystemClass.FS_SEEK_SET);

            //4.读取主词数据
            XHP_fpDict.fs_readShort(MainWordBuf, wordindexinfo.MainWordLen);

            // The 0 after the text ends the word for code that scans up to a zero unit.
            // MainWordLen must be smaller than MainWordBuf.length, or this store throws
            // ArrayIndexOutOfBoundsException.
            MainWordBuf[wordindexinfo.MainWordLen] = 0;
            return wordindexinfo.MainWordLen;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * String form of ReadDictMainWord, with the same open, range and single-redirect handling. It
     * decodes MainWordLen * 2 bytes as UTF-16LE and returns null on any failure instead of 0.
     */
    public String ReadDictMainWord1(int WordNo, int Flag) {
        if (DictionaryIsOpen() != 0)
            return null;
        if (XHP_fpDict.fs_isopen() != 0)
            return null;

        int MaxWordNum;
        int WordIndex;
        if (XHP_DictMode == DictClass.DICT_MODE_SPLIT) {
            MaxWordNum = XHP_dictinfo.MaxSplitWordNum;
            WordIndex = XHP_dictinfo.WordSplitIndex;
        } else {
            MaxWordNum = XHP_dictinfo.MaxWordNum;
            WordIndex = XHP_dictinfo.WordIndex;
        }
        if (WordNo >= MaxWordNum)
            return null;

        try {
            if (IsGOTODict() == 0 && (Flag & 0x4000) != 0) {
                DictClass.struDictWordIndexInfo wordindexinfo;
                wordindexinfo = XHP_mydict.ReadDictWordIndexInfo(XHP_fpDict,
                        BaseAddress + (WordIndex + WordNo * DictClass.DICT_WORD_INDEX_INFO_SIZE));

                if ((wordindexinfo.Flag & DictClass.DICT_MAIN_WORD_FLAG_GOTO) != 0) {
                    int Addr = wordindexinfo.MainWordAddr + wordindexinfo.MainWordLen * 2;
                    XHP_fpDict.fs_seek(BaseAddress + Addr, FileSystemClass.FS_SEEK_SET);
                    WordNo = XHP_fpDict.fs_readInt();
                }
            }

            //2.读取单词信息
            DictClass.struDictWordIndexInfo wordindexinfo;
            wordindexinfo = XHP_mydict.ReadDictWordIndexInfo(XHP_fpDict,
                    BaseAddress + (WordIndex + WordNo * DictClass.DICT_WORD_INDEX_INFO_SIZE));

            int size = wordindexinfo.MainWordLen * 2;
            byte[] bArr = new byte[size];
            XHP_fpDict.fs_seek(BaseAddress + wordindexinfo.MainWordAddr, FileSystemClass.FS_SEEK_SET);
            XHP_fpDict.fs_read(bArr, size);
            // The byte count is always twice the unit count, so the little-endian UTF-16 decode
            // yields exactly MainWordLen units.
            return new String(bArr, 0, size, "UTF-16LE");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取词典库中某词条的主词附加信息（词类，变格等）
     *
     * @param WordNo 词条号
     * @param Flag   缺省属性
     * @return 返回 struDictMainWordAttrInfo类型，的结构体，可用来读取信息
     */
    public DictClass.struDictMainWordAttrInfo ReadDictMainWordAttr(int WordNo, int Flag) {
        // Returns null for a closed dictionary, a stream that is not open, an out-of-range WordNo,
        // a MainWordAttrFlag of 0 or -1, or an IOException. Otherwise it returns the flag, the
        // length, and the attribute text read from MainWordAttrAddr.
        if (DictionaryIsOpen() != 0)
            return null;
        if (XHP_fpDict.fs_isopen() != 0)
            return null;

        int MaxWordNum;
        int WordIndex;
        if (XHP_DictMode == DictClass.DICT_MODE_SPLIT) {
            MaxWordNum = XHP_dictinfo.MaxSplitWordNum;
            WordIndex = XHP_dictinfo.WordSplitIndex;
        } else {
            MaxWordNum = XHP_dictinfo.MaxWordNum;
            WordIndex = XHP_dictinfo.WordIndex;
        }
        if (WordNo >= MaxWordNum)
            return null;

        try {
            //2.读取单词信息
            DictClass.struDictWordIndexInfo wordindexinfo;
            wordindexinfo = XHP_mydict.ReadDictWordIndexInfo(XHP_fpDict,
                    BaseAddress + (WordIndex + WordNo * DictClass.DICT_WORD_INDEX_INFO_SIZE));

            DictClass.struDictMainWordAttrInfo info = new DictClass.struDictMainWordAttrInfo();

            // A zero flag means no attribute data, and the -1 test below rejects the invalid
            // marker, so only other flag values lead to a read.
            if (wordindexinfo.MainWordAttrFlag == 0)
                return null;

            info.AttrFlag = wordindexinfo.MainWordAttrFlag;


            info.AttrLen = wordindexinfo.MainWordAttrLen;

            if (info.AttrFlag != -1) //MainWordAttr 若是无效则属性为-1
            {
                int Addr = wordindexinfo.MainWordAttrAddr;
                XHP_fpDict.fs_seek(BaseAddress + Addr, FileSystemClass.FS_SEEK_SET);
                // AttrLen counts UTF-16 units, so the byte count is twice it: AttrLen 6 reads
                // twelve bytes and decodes them to a six-unit String.
                int size = info.AttrLen * 2;
                byte[] bArr = new byte[size];
                XHP_fpDict.fs_read(bArr, size);
                info.AttrContent = new String(bArr, 0, size, "UTF-16LE");
            } else {
                return null;
            }
            return info;


        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据词条号获取词典库中某词条的释义信息所在基地址和长度
     *
     * @param WordNo 词条号
     * @param Flag   缺省属性
     * @return 返回 struDictExpInfo 类型，的结构体，可用来读取信息
     */
    public DictClass.struDictExpInfo ReadDictExpInfo(int WordNo, int Flag) {
        // Nothing beyond the index record is read. The result hands back the shared XHP_fpDict
        // stream with ContentAddr and a byte length, and Addr is stored without BaseAddress added,
        // unlike the reads in this class.
        if (DictionaryIsOpen() != 0)
            return null;
        if (XHP_fpDict.fs_isopen() != 0)
            return null;

        int MaxWordNum;
        int WordIndex;
        if (XHP_DictMode == DictClass.DICT_MODE_SPLIT) {
            MaxWordNum = XHP_dictinfo.MaxSplitWordNum;
            WordIndex = XHP_dictinfo.WordSplitIndex;
        } else {
            MaxWordNum = XHP_dictinfo.MaxWordNum;
            WordIndex = XHP_dictinfo.WordIndex;
        }
        if (WordNo >= MaxWordNum)
            return null;

        DictClass.struDictWordIndexInfo wordindexinfo;
        wordindexinfo = XHP_mydict.ReadDictWordIndexInfo(XHP_fpDict,
                BaseAddress + (WordIndex + WordNo * DictClass.DICT_WORD_INDEX_INFO_SIZE));

        // ContentLen is in UTF-16 units and Len is in bytes, so ContentLen 150 gives Len 300.
        int len = wordindexinfo.ContentLen * 2;
        DictClass.struDictExpInfo wordexpinfo = new DictClass.struDictExpInfo();
        wordexpinfo.fp = XHP_fpDict;
        wordexpinfo.Addr = wordindexinfo.ContentAddr;
        wordexpinfo.Len = len;
        return wordexpinfo;
    }

    /**
     * 获取前几个或者后几个
     *
     * @param BaseWordNo 参考词条号
     * @param Flag       前或者后的标志
     * @return 返回某个单词的词条编号
     */
    public int GetDictPreNextWordNo(int BaseWordNo, int Flag) {
        // Flag 1 steps forward and any other value steps back, and both directions wrap. Example
        // with 10 entries: from 9 forward gives 0, from 0 back gives 9, and from 4 back gives 3.
        int WordNo;

        // In a GOTO dictionary, stepping skips redirect entries that have DICT_MAIN_WORD_FLAG_GOTO.
        // Stepping wraps at both ends, so a table where every entry is a redirect never ends the
        // loop.
        if (IsGOTODict() == 0) {
            //跳过GOTO词条
            int WordIndex;
            // The index table follows the current mode, as GetDictTotalNum does, so the wrap
            // bounds and the redirect test use the same table.
            WordIndex = XHP_DictMode == DictClass.DICT_MODE_SPLIT ? XHP_dictinfo.WordSplitIndex : XHP_dictinfo.WordIndex;
            do {
                if (Flag == 1)     //向后
                {
                    if (BaseWordNo >= GetDictTotalNum() - 1)
                        BaseWordNo = 0;
                    else
                        BaseWordNo++;
                } else {
                    if (BaseWordNo == 0)
                        BaseWordNo = GetDictTotalNum() - 1;
                    else
                        BaseWordNo--;
                }

                DictClass.struDictWordIndexInfo wordindexinfo;
                wordindexinfo = XHP_mydict.ReadDictWordIndexInfo(XHP_fpDict,
                        BaseAddress + (WordIndex + BaseWordNo * DictClass.DICT_WORD_INDEX_INFO_SIZE));
                if ((wordindexinfo.Flag & DictClass.DICT_MAIN_WORD_FLAG_GOTO) == 0)
                    return BaseWordNo;
            } while (true);
        } else {
            // The do/while(true) with an unconditional break runs once, and no record is read. On
            // a closed dictionary the count is 0, so a backward step from 0 gives -1 and any
            // forward step from a nonnegative number gives 0.
            do {
                if (Flag == 1) {
                    if (BaseWordNo >= GetDictTotalNum() - 1)
                        WordNo = 0;
                    else
                        WordNo = BaseWordNo + 1;
                } else {
                    if (BaseWordNo == 0)
                        WordNo = GetDictTotalNum() - 1;
                    else
                        WordNo = BaseWordNo - 1;
                }
                break;
            } while (true);
        }

        return WordNo;
    }

    /**
     * Result of DictFindWord. FindResult 0 means FindNum equal entries start at WordNo. FindResult
     * 1 means FindNum is 0 and WordNo is the nearest position for the word.
     */
    public static class struDictFindResult {
        public int FindResult;    //0:find result,1:not find
        public int FindNum;
        public int WordNo;        //当结果为0时为相同单词里的第一个,否则为相同单词里的位置加一
    }

    /**
     * 单词查询
     *
     * @param Word 要查询的单词
     * @return 返回找到的单词的信息
     */
    public struDictFindResult DictFindWord(short[] Word) {
        // Binary search over 0..GetDictTotalNum()-1 in the current mode's table, which relies on
        // entries being stored in DictStrCmp order. An empty table makes last -1, so the loop
        // exits at once and FindResult 1 with WordNo 0 is returned.
        int len = GetDictTotalNum() - 1;
        int first = 0;
        int last = first + len;
        int middle = 0;
        int Equal;
        int FindNum;
        int MiddleFirst, MiddleLast, MiddleEqual;
        // wordbuf is reused for every probe. Since ReadDictMainWord writes a 0 after the text,
        // each main word must be shorter than DICT_MAX_MAIN_WORD_LEN units.
        short[] wordbuf = new short[DictClass.DICT_MAX_MAIN_WORD_LEN];
        struDictFindResult FindWordIndexResult = new struDictFindResult();
        FindWordIndexResult.FindResult = 1;
        FindWordIndexResult.FindNum = 0;
        FindWordIndexResult.WordNo = 0;

        do {
            if (first > last)
                break;

            // Example with 8 entries: first 0 and last 7 give middle 3; if the word sorts after
            // entry 3, first becomes 4 and the next middle is 5.
            middle = (first + last) / 2;

            // Flag 0 turns off GOTO redirection, so each probe compares the entry's own text at
            // that position.
            ReadDictMainWord(middle, wordbuf, 0);

            // A negative result means the searched word sorts before the probed entry; a positive
            // result means it sorts after it.
            Equal = dictstrcmp.DictStrCmp(Word, wordbuf);

            if (Equal < 0)    //单词表中当前单词大于查询单词，则查询范围向前移，重新进行查询
            {
                last = middle - 1;
                continue;
            } else            //单词表中当前单词小于查询单词，则查询范围向后移，重新进行查询
            {
                if (Equal > 0) {
                    first = middle + 1;
                    continue;
                }

                //相等则查找相同的单词有几个，然后返回
                MiddleFirst = middle;

                // The downward scan starts one below the hit. At middle 0 nothing is below, so the
                // scan rechecks entry 0, finds it equal, moves to -1 and stops.
                if (MiddleFirst > 0)
                    MiddleFirst--;

                while (MiddleFirst >= 0) {
                    ReadDictMainWord(MiddleFirst, wordbuf, 0);
                    Equal = dictstrcmp.DictStrCmp(Word, wordbuf);
                    if (Equal == 0) {
                        MiddleFirst--;
                    } else {
                        break;
                    }
                }
                // The loop overshoots by one, to the first unequal entry or to -1, so the
                // increment lands on the first equal entry.
                MiddleFirst++;

                MiddleLast = middle;

                // The upward scan works the same way. At the last entry MiddleLast is not
                // incremented, so the loop rechecks that entry and moves one past it, and the
                // decrement below restores it.
                if (MiddleLast < GetDictTotalNum() - 1)
                    MiddleLast++;

                while (MiddleLast <= GetDictTotalNum() - 1) {
                    ReadDictMainWord(MiddleLast, wordbuf, 0);
                    Equal = dictstrcmp.DictStrCmp(Word, wordbuf);
                    if (Equal == 0) {
                        MiddleLast++;
                    } else {
                        break;
                    }
                }

                MiddleLast--;

                FindWordIndexResult.FindNum = 0;
                MiddleEqual = 0;

                // The run is compared once more to count FindNum and to set middle to its first
                // equal entry, which becomes WordNo. Example: entries 4, 5 and 6 equal with a hit
                // at 5 give MiddleFirst 4, MiddleLast 6, FindNum 3 and WordNo 4.
                for (FindNum = MiddleFirst; FindNum <= MiddleLast; FindNum++) {
                    ReadDictMainWord(FindNum, wordbuf, 0);
                    Equal = dictstrcmp.DictStrCmp(Word, wordbuf);

                    if (Equal == 0) {
                        FindWordIndexResult.FindNum++;
                        if (MiddleEqual == 0) {
                            FindWordIndexResult.FindResult = 0;
                            MiddleEqual = 1;
                            middle = FindNum;
                        }
                    }
                }
                FindWordIndexResult.WordNo = middle;
                return FindWordIndexResult;
            }

        } while (true);

        // On a miss, WordNo is 0 when the word sorts before every entry, the last entry when it
        // sorts after all of them, and otherwise first, where the word would be inserted. Example
        // with 8 entries and a word between entries 2 and 3: the search ends with last 2 and first
        // 3, giving WordNo 3.
        if (last < 0) {
            FindWordIndexResult.WordNo = 0;
        } else {
            if (first >= GetDictTotalNum()) {
                FindWordIndexResult.WordNo = last;
            } else {
                FindWordIndexResult.WordNo = first;
            }
        }
        FindWordIndexResult.FindResult = 1;
        return FindWordIndexResult;
    }

    /**
     * 单词查询1
     *
     * @param Word 要查询的单词
     * @return 返回找到的单词的信息
     */
    public struDictFindResult DictFindWord1(String Word) {
        // The String is encoded as UTF-16LE bytes and turned into shorts by Bytes2Shorts before
        // the same search. If getBytes throws, the exception is printed and an empty array is
        // converted and searched.
        byte[] bArr = new byte[0];
        try {
            bArr = Word.getBytes("UTF_16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        short[] dArr = new CodeConvertClass().Bytes2Shorts(bArr);
        return DictFindWord(dArr);
    }

    /**
     * One hit collected by DictFindAllWordList: the dictionary's source language and number, the
     * word number, and a Level of 0 for a direct match or 1 and above for split-word matches.
     */
    public static class struDictFindAllResult {
        public int Lang;
        public int DictNo;
        public int WordNo;
        public int Level;
    }

    /**
     * 生成一条查询记录
     */
    struDictFindAllResult WriteDictFindAllWordListItem(int Lang, int DictNo, int WordNo, int Level) {
        struDictFindAllResult ret = new struDictFindAllResult();
        ret.Lang = Lang;
        ret.DictNo = DictNo;
        ret.WordNo = WordNo;
        ret.Level = Level;
        return ret;
    }

    /**
     * 查找单词本身及其分词结果对应的所有词条，分词结果按级别从高到低排序
     *
     * @return 返回找到的词条数
     */
    public int DictFindAllWordList(short[] UserInputWord, int WordListLen, struDictFindAllResult[] pDictFindAllResultList) {
        // Fills pDictFindAllResultList with up to WordListLen hits and returns how many. Direct
        // matches of the cleaned input come first at Level 0, then entries matched by its split
        // words at Level 1 or more, sorted by falling Level. Any return after the direct search
        // leaves the mode at normal, whatever SetDictMode set before.
        SplitWordClass splitwordclass;
        short[][] SplitWordBuf;
        int SplitWordNum;
        short[] UserInputWordNormal;
        int UserInputWordNormalLen = UserInputWord.length;
        int WordNo;
        int TtlWordNum = 0;
        int OrgTtlWordNum;
        int UserInputWordLen;
        int SplitWordFlag;

        do {
            // Only the first unit is tested here: an input starting with 0 returns 0 hits before
            // any cleaning or mode change.
            UserInputWordLen = UserInputWord[0];
            if (UserInputWordLen == 0)
                return TtlWordNum;

            // The cleaned copy is as long as the input, which is enough because ClearInputWord
            // only drops units. It returns 0 for languages other than CHI and CAN, so such input
            // ends here with 0 hits.
            UserInputWordNormal = new short[UserInputWordNormalLen];
            UserInputWordNormalLen = ClearInputWord(XHP_dictinfo.SourLang, UserInputWord, UserInputWordNormal);
            if (UserInputWordNormalLen == 0)
                return TtlWordNum;

            //1.在辞典中直接查找单词
            SetDictMode(DictClass.DICT_MODE_NORMAL);        //执行在完整辞典库中的查找定位
            struDictFindResult finddictindex;
            finddictindex = DictFindWord(UserInputWordNormal);
            // Direct hits are stored from slot 0 at Level 0, in index order from the run's first
            // entry, and storing stops once the list is full.
            if (finddictindex.FindResult == 0) {
                OrgTtlWordNum = 0;
                for (int i = 0; i < finddictindex.FindNum; i++) {
                    WordNo = finddictindex.WordNo + i;
                    pDictFindAllResultList[OrgTtlWordNum] = WriteDictFindAllWordListItem(XHP_dictinfo.SourLang, XHP_dictinfo.DictNo, WordNo, 0);
                    OrgTtlWordNum++;
                    if (OrgTtlWordNum >= WordListLen)
                        break;
                }
            } else {
                OrgTtlWordNum = 0;
            }
            // A list already filled by direct hits is returned without split-word matching.
            if (OrgTtlWordNum >= WordListLen)
                return OrgTtlWordNum;

            //2.分词词典中直接查找定位
            TtlWordNum = OrgTtlWordNum;
            // DICT_INFO_FLAG_IS_SPLIT_DICT marks a split-word table; in that mode split word
            // numbers are mapped back to full-table word numbers before they are stored.
            SplitWordFlag = GetDictFlag() & DictClass.DICT_INFO_FLAG_IS_SPLIT_DICT;
            if (SplitWordFlag != 0)     //分词词典，则直接处理分词
                SetDictMode(DictClass.DICT_MODE_SPLIT);
            // SplitWordClass receives the cleaned word and the source language and fills up to 100
            // split words in a 100 by 200 buffer; the arguments 0 and 1 are passed as they stand.
            splitwordclass = new SplitWordClass();
            SplitWordBuf = new short[100][200];
            splitwordclass.SetParameter(0, XHP_dictinfo.SourLang, UserInputWordNormal);
            SplitWordNum = splitwordclass.GetAllWord(SplitWordBuf, 100, 1);
            for (int j = 0; j < SplitWordNum; j++) {
                // Each split word is searched in the current mode. In a split dictionary the hits
                // are split-table numbers, mapped through GetSplitDictOriginWordNo before they are
                // compared or stored.
                finddictindex = DictFindWord(SplitWordBuf[j]);
                if (finddictindex.FindResult == 0) {
                    for (int i = 0; i < finddictindex.FindNum; i++) {
                        WordNo = finddictindex.WordNo + i;
                        if (SplitWordFlag != 0)
                            WordNo = GetSplitDictOriginWordNo(finddictindex.WordNo + i);
                        // An entry already in the list is not added again. A split hit at Level 1
                        // or above has its Level raised by one, while a Level 0 direct hit stays
                        // at 0. Example: an entry reached by three split words ends at Level 3.
                        if (TtlWordNum != 0) {
                            //已在列表中的词条只提升级别，不重复添加
                            int k;
                            for (k = 0; k < TtlWordNum; k++) {
                                if (pDictFindAllResultList[k].WordNo != WordNo)
                                    continue;
                                if (pDictFindAllResultList[k].Level > 0)
                                    pDictFindAllResultList[k].Level++;
                                break;
                            }
                            if (k < TtlWordNum)
                                continue;
                        }
                        // New split hits enter at Level 1, after all direct hits.
                        pDictFindAllResultList[TtlWordNum] = WriteDictFindAllWordListItem(XHP_dictinfo.SourLang, XHP_dictinfo.DictNo, WordNo, 1);
                        TtlWordNum++;
                        if (TtlWordNum >= WordListLen)
                            break;
                    }
                }
                if (TtlWordNum >= WordListLen)
                    break;
            }

            //排序
            for (int i = OrgTtlWordNum; i < TtlWordNum - 1; i++) {
                // Bubble sort over slots OrgTtlWordNum..TtlWordNum-1 only, swapping when the later
                // Level is strictly higher. Direct hits therefore stay first, and split hits with
                // equal Levels keep the order they were found in. Example: Levels 1, 3, 2 become
                // 3, 2, 1.
                for (int j = OrgTtlWordNum; j < (TtlWordNum - 1 - (i - OrgTtlWordNum)); j++) {
                    if (pDictFindAllResultList[j + 1].Level <= pDictFindAllResultList[j].Level)
                        continue;
                    struDictFindAllResult tmpSDictFindAllResult = pDictFindAllResultList[j];
                    pDictFindAllResultList[j] = pDictFindAllResultList[j + 1];
                    pDictFindAllResultList[j + 1] = tmpSDictFindAllResult;
                }
            }
        } while (false);
        // Reached after the split search, so the mode is normal when the list is returned.
        SetDictMode(DictClass.DICT_MODE_NORMAL);
        return TtlWordNum;
    }

    /**
     * Returns 0 for every input without reading anything, and MainWordBuf is left as passed.
     */
    public int ReadMultiDictWord(int Lang, int DictNo, int WordNo, short[] MainWordBuf) {
        return 0;
    }

    /**
     * 读取附加信息实例
     *
     * @param Type 需要读取的内容类型（0:读取原词典本行特殊性数据；2-9读取附录1到附录8）
     * @return 返回需要读取的内容的类型结构体实例
     */
    public DictClass.struDictAdditiveInfo ReadDictAdditiveInfo(int Type) {
        // Maps Type to a header address and length without reading. Type 0 uses OtherIndex0 with
        // MaxOtherLen1, and 2 through 9 use OtherIndex1..8 with MaxOtherLen1..8. Type 1, any other
        // value, a closed dictionary, or a stream that is not open gives null.
        if (DictionaryIsOpen() != 0)
            return null;
        if (XHP_fpDict.fs_isopen() != 0)
            return null;

        DictClass.struDictAdditiveInfo info = new DictClass.struDictAdditiveInfo();
        // Each match breaks out of the do/while(false) to the single return of info; falling
        // through every test reaches return null. Addr holds the header offset without BaseAddress
        // added, as in ReadDictExpInfo.
        do {
            if (Type == 0) {
                info.fp = XHP_fpDict;
                info.Addr = XHP_dictinfo.OtherIndex0;
                info.Len = XHP_dictinfo.MaxOtherLen1;
                break;
            }
            if (Type == 2) {
                info.fp = XHP_fpDict;
                info.Addr = XHP_dictinfo.OtherIndex1;
                info.Len = XHP_dictinfo.MaxOtherLen1;
                break;
            }
            if (Type == 3) {
                info.fp = XHP_fpDict;
                info.Addr = XHP_dictinfo.OtherIndex2;
                info.Len = XHP_dictinfo.MaxOtherLen2;
                break;
            }
            if (Type == 4) {
                info.fp = XHP_fpDict;
                info.Addr = XHP_dictinfo.OtherIndex3;
                info.Len = XHP_dictinfo.MaxOtherLen3;
                break;
            }
            if (Type == 5) {
                info.fp = XHP_fpDict;
                info.Addr = XHP_dictinfo.OtherIndex4;
                info.Len = XHP_dictinfo.MaxOtherLen4;
                break;
            }
            if (Type == 6) {
                info.fp = XHP_fpDict;
                info.Addr = XHP_dictinfo.OtherIndex5;
                info.Len = XHP_dictinfo.MaxOtherLen5;
                break;
            }
            if (Type == 7) {
                info.fp = XHP_fpDict;
                info.Addr = XHP_dictinfo.OtherIndex6;
                info.Len = XHP_dictinfo.MaxOtherLen6;
                break;
            }
            if (Type == 8) {
                info.fp = XHP_fpDict;
                info.Addr = XHP_dictinfo.OtherIndex7;
                info.Len = XHP_dictinfo.MaxOtherLen7;
                break;
            }
            if (Type == 9) {
                info.fp = XHP_fpDict;
                info.Addr = XHP_dictinfo.OtherIndex8;
                info.Len = XHP_dictinfo.MaxOtherLen8;
                break;
            }
            return null;
        } while (false);
        return info;
    }

    /**
     * For CHI and CAN, copies only the units between UNICODE_HZ_START and UNICODE_HZ_END, up to
     * the input's first 0, then writes a 0 and returns the count kept. Any other language writes
     * nothing and returns 0. The input needs a 0 unit to end the scan, and ClearedWord needs room
     * for the kept units plus the 0.
     */
    public int ClearInputWord(int Lang, short[] UserInputWord, short[] ClearedWord) {
        int SrcOff;
        int DestOff = 0;
        short SearchCh;

        if (Lang == LangClass.CHI || Lang == LangClass.CAN) {
            SrcOff = 0;
            DestOff = 0;

            SearchCh = GetDictLangSearchCh(Lang);

            //1.Keep only CJK characters
            while (UserInputWord[SrcOff] != 0) {
                // Masking with 0xFFFF reads each short as an unsigned 16-bit unit, so units at or
                // above 0x8000, which are negative as shorts, are compared by their real value.
                if ((UserInputWord[SrcOff] & 0xFFFF) >= CodeConvertClass.UNICODE_HZ_START && (UserInputWord[SrcOff] & 0xFFFF) <= CodeConvertClass.UNICODE_HZ_END) {
                    ClearedWord[DestOff] = UserInputWord[SrcOff];
                    SrcOff++;
                    DestOff++;
                    continue;
                }
                SrcOff++;
            }

            //2.Important, copy '\0' to the end of the destination word
            ClearedWord[DestOff] = 0;
        }
        return DestOff;
    }

    /**
     * Returns the fixed unit 0x5416 for CHI and CAN and 0 for every other language.
     */
    public short GetDictLangSearchCh(int Lang) {
        if (Lang == LangClass.CHI || Lang == LangClass.CAN) {
            return 0x5416;
        }

        return 0;
    }
}
