/*
 * Holds status codes, flag bits and record layouts for a dictionary file. Its methods seek a
 * FileSystemClass file to a byte offset and decode fixed-size records with that class's
 * little-endian readers. Each reader returns null if the file is not open, and otherwise a new
 * record. If an IOException occurs, the stack trace is printed and the record comes back with the
 * fields read so far, the rest left at defaults. Each writer returns DICT_ERROR_NO_FILE when the
 * file is not open. IsMultiDict and IsSearchDict sort dictionary numbers by numeric range.
 */
package com.alvonex.mylibrary.dictfunc;

import com.alvonex.mylibrary.commonfunc.FileSystemClass;

import java.io.IOException;

public class DictClass {
    /**
     * DICT_OK is 0, matching FILESYSTEM_OK, and each error code is a distinct positive value.
     */
    public static final int DICT_ERROR=1;
    public static final int DICT_OK=0;
    public static final int DICT_ERROR_NO_FILE=2;
    public static final int DICT_ERROR_NOT_DICT_FILE=3;
    public static final int DICT_ERROR_DICT_NOT_OPEN=4;
    public static final int DICT_ERROR_NO_MEMORY=5;
    public static final int DICT_ERROR_NOT_FOUND=6;
    public static final int DICT_ERROR_MAINWORD_OVERFLOW=7;

    public static final String DICT_IDENTIFIER_FLAG="DictTag";

    /**
     * 0xffffffff as a Java int is -1.
     */
    public static final int DICT_NO_NULL=0xffffffff;
    public static final int DICT_MAX_MAIN_WORD_LEN=1000;
    public static final int DICT_MAX_ONE_WORD_LEN=1024*128;

    /**
     * Names a span of a file by its file, its start address and its length in bytes.
     */
    public static class    struDictAdditiveInfo{
            public FileSystemClass fp=null;
            public int Addr =0;
            public int Len=0;
    };

    public static class struDictExpInfo{
         public FileSystemClass fp=null;
         public int Addr=0;
         public int Len=0;
    };
    /**
     * One main-word attribute: its flag bit (DICT_MAIN_WORD_ATTR_FLAG_*), its length and its
     * decoded text.
     */
    public static class struDictMainWordAttrInfo
    {
        public int AttrFlag=0;
        public int AttrLen=0;
        public String AttrContent=null;
    };

    public static class struDictGaoOneWordInfo{
        public int WordNo=0;
        public int StartPos=0;
        public int EndPos=0;
        public int Depth=0;
        /**
         * Fixed at ten entries when the record is created.
         */
        public int[] Path=new int[10];
        public int OriginWordNo=0;
        public int Flag=0;

    };

    public static class struDictSearchContentInfo{
        public int WordNum=0;
        public int WordNo=0;
        public int DictNo=0;
    };

    public static class struDictSplitWordContentInfo {
        public int OriginWordNo=0;
    };

    /**
     * Eight ints read in this order by ReadDictWordIndexInfo, giving 32 bytes on file.
     */
    public static class struDictWordIndexInfo{
        public int Flag=0;
        public int MainWordLen=0;
        public int MainWordAddr=0;
        public int MainWordAttrFlag=0;
        public int	MainWordAttrLen=0;
        public int MainWordAttrAddr=0;
        public int ContentLen=0;
        public int ContentAddr=0;
    };

    /**
     * The field order here differs from the file order. ReadDictLibInfo's sequence is the one that
     * defines the layout.
     */
    public static class struDictLibInfo{
        public int DictVer=0;
        public String DictIdentifier;
        public int DictFlag=0;
        public int DictNo=0;
        public String DictName;
        public int SourLang=0;
        public int DestLang=0;
        public int SortTableIndex=0;
        public int MaxWordLen=0;
        public int CodeType=0;
        public int CrossDictNo=0;
        public int MaxMainWordLen=0;
        public int MaxWordNum=0;
        public int MaxSplitWordNum=0;
        public int WordIndex=0;
        public int WordSplitIndex=0;
        public int MultiDictIndex=0;
        public int OtherIndex0=0;
        public int MaxOtherLen0=0;
        public int OtherIndex1=0;
        public int MaxOtherLen1=0;
        public int OtherIndex2=0;
        public int MaxOtherLen2=0;
        public int OtherIndex3=0;
        public int MaxOtherLen3=0;
        public int OtherIndex4=0;
        public int MaxOtherLen4=0;
        public int OtherIndex5=0;
        public int MaxOtherLen5=0;
        public int OtherIndex6=0;
        public int MaxOtherLen6=0;
        public int OtherIndex7=0;
        public int MaxOtherLen7=0;
        public int OtherIndex8=0;
        public int MaxOtherLen8=0;
        public int NoExpDictNo=0;
    };
    /**
     * Byte sizes of the on-file records. The header is 4 (DictVer) + 8 (identifier) + 32 (name) +
     * 33 ints of 4 bytes = 176. The word index is 8 ints = 32, a split entry is 1 int = 4, and a
     * search entry is 3 ints = 12.
     */
    public static final int STRU_DICT_LIB_INFO_SIZE=176;
    public static final int DICT_WORD_INDEX_INFO_SIZE=32;
    public static final int DICT_SPLIT_WORD_CONTENT_INFO_SIZE=4;
    public static final int DICT_SEARCH_CONTENT_INFO_SIZE=12;
    public static final int DICT_GAO_ONE_WORD_INFO_SIZE=68;




    /**
     * Main-word flags are distinct powers of two, so several can be combined with | and tested
     * with &.
     */
    public static final int DICT_MAIN_WORD_FLAG_GOTO=0x0001;
    public static final int DICT_MAIN_WORD_FLAG_HAVE_SAMPLE=0x0002;
    public static final int DICT_MAIN_WORD_FLAG_HAVE_VERB=0x0004;
    public static final int DICT_MAIN_WORD_FLAG_HAVE_NOUN=0x0008;
    public static final int DICT_MAIN_WORD_FLAG_HAVE_ADJ=0x0010;
    public static final int DICT_MAIN_WORD_FLAG_SPLIT_GOTO=0x0020;



    /**
     * Dictionary info flags are also distinct single bits, combined and tested the same way.
     */
    public static final int DICT_INFO_FLAG_IS_SEARCH=0x0001;
    public static final int DICT_INFO_FLAG_ADD_SEARCH=0x0002;
    public static final int DICT_INFO_FLAG_HAV_EXP=0x0004;
    public static final int DICT_INFO_FLAG_IS_GOTO_DICT=0x0008;
    public static final int DICT_INFO_FLAG_IS_SPLIT_DICT=0x0010;
    public static final int DICT_INFO_FLAG_ADD_VOICE=0x0020;

    //////////////////////////////////////////////////////////////////
    public static final int DICT_MODE_NORMAL=0x00000000;
    /**
     * Mode values are plain numbers, not bits: 0 is normal and 1 is split.
     */
    public static final int DICT_MODE_SPLIT=0x00000001;
    /////////////////////////////////////////////////////////////////
    public static final int DICT_MAIN_WORD_ATTR_FLAG_PHON=0x00000001;
    /**
     * Attribute flags, together with PHON (1), form four distinct bits, so one int can mark
     * several attributes.
     */
    public static final int DICT_MAIN_WORD_ATTR_FLAG_PY=0x00000002;
    public static final int DICT_MAIN_WORD_ATTR_FLAG_LATIN=0x00000004;
    public static final int DICT_MAIN_WORD_ATTR_FLAG_POS=0x00000008;


    /**
     * After DictVer, the 8-byte identifier and the 32-byte name come ints in this order: DictFlag,
     * DictNo, CrossDictNo, NoExpDictNo, the two languages, then the rest. The whole header is 176
     * bytes.
     */
    struDictLibInfo ReadDictLibInfo(FileSystemClass fp,int Offset){
        struDictLibInfo gDictLibInfo=new struDictLibInfo();
        if(fp.fs_isopen()!=0) return null;
        try {
        fp.fs_seek(Offset,FileSystemClass.FS_SEEK_SET);
        gDictLibInfo.DictVer=fp.fs_readInt();
        // One 40-byte buffer serves both strings: 8 bytes for the identifier, then 32 for the
        // name. Each string is decoded from exactly that many bytes, so zero padding stays in it
        // as NUL characters.
        byte[] buffer=new byte[40];
        fp.fs_read(buffer,8);
        gDictLibInfo.DictIdentifier=new String(buffer,0,8,"UTF-8");
        fp.fs_read(buffer,32);
        gDictLibInfo.DictName=new String(buffer,0,32,"UTF-8");
        gDictLibInfo.DictFlag=fp.fs_readInt();
        gDictLibInfo.DictNo=fp.fs_readInt();
        gDictLibInfo.CrossDictNo=fp.fs_readInt();
        gDictLibInfo.NoExpDictNo=fp.fs_readInt();
        gDictLibInfo.SourLang=fp.fs_readInt();
        gDictLibInfo.DestLang=fp.fs_readInt();
        gDictLibInfo.SortTableIndex=fp.fs_readInt();
        gDictLibInfo.MaxWordLen=fp.fs_readInt();
        gDictLibInfo.MaxMainWordLen=fp.fs_readInt();
        gDictLibInfo.CodeType=fp.fs_readInt();
        gDictLibInfo.MaxWordNum=fp.fs_readInt();
        gDictLibInfo.MaxSplitWordNum=fp.fs_readInt();
        gDictLibInfo.WordIndex=fp.fs_readInt();
        gDictLibInfo.WordSplitIndex=fp.fs_readInt();
        gDictLibInfo.MultiDictIndex=fp.fs_readInt();
        gDictLibInfo.OtherIndex0=fp.fs_readInt();
        gDictLibInfo.MaxOtherLen0=fp.fs_readInt();
        gDictLibInfo.OtherIndex1=fp.fs_readInt();
        gDictLibInfo.MaxOtherLen1=fp.fs_readInt();
        gDictLibInfo.OtherIndex2=fp.fs_readInt();
        gDictLibInfo.MaxOtherLen2=fp.fs_readInt();
        gDictLibInfo.OtherIndex3=fp.fs_readInt();
        gDictLibInfo.MaxOtherLen3=fp.fs_readInt();
        gDictLibInfo.OtherIndex4=fp.fs_readInt();
        gDictLibInfo.MaxOtherLen4=fp.fs_readInt();
        gDictLibInfo.OtherIndex5=fp.fs_readInt();
        gDictLibInfo.MaxOtherLen5=fp.fs_readInt();
        gDictLibInfo.OtherIndex6=fp.fs_readInt();
        gDictLibInfo.MaxOtherLen6=fp.fs_readInt();
        gDictLibInfo.OtherIndex7=fp.fs_readInt();
        gDictLibInfo.MaxOtherLen7=fp.fs_readInt();
        gDictLibInfo.OtherIndex8=fp.fs_readInt();
        gDictLibInfo.MaxOtherLen8=fp.fs_readInt();
        gDictLibInfo.DictIdentifier.contentEquals(DICT_IDENTIFIER_FLAG);
        }catch (IOException e) {
            e.printStackTrace();

        }
        return gDictLibInfo;


    }

    /**
     * Returns DICT_ERROR_NO_FILE (2) if the file is closed. Otherwise it positions the file at
     * Offset and returns 0, even when the seek throws.
     */
    int WriteDictLibInfo(FileSystemClass fp,int Offset,struDictLibInfo pDictInfo){
        if(fp.fs_isopen()!=0) return DICT_ERROR_NO_FILE;
        try {
            fp.fs_seek(Offset,FileSystemClass.FS_SEEK_SET);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Offset is an absolute byte position. Exactly 32 bytes are read, matching
     * DICT_WORD_INDEX_INFO_SIZE.
     */
    struDictWordIndexInfo ReadDictWordIndexInfo(FileSystemClass fp,int Offset){
        struDictWordIndexInfo gDictWordIndexInfo=new struDictWordIndexInfo();
        if(fp.fs_isopen()!=0) return null;
        try {
            fp.fs_seek(Offset,FileSystemClass.FS_SEEK_SET);
            gDictWordIndexInfo.Flag=fp.fs_readInt();
            gDictWordIndexInfo.MainWordLen=fp.fs_readInt();
            gDictWordIndexInfo.MainWordAddr=fp.fs_readInt();
            gDictWordIndexInfo.MainWordAttrFlag=fp.fs_readInt();
            gDictWordIndexInfo. MainWordAttrLen=fp.fs_readInt();
            gDictWordIndexInfo.MainWordAttrAddr=fp.fs_readInt();
            gDictWordIndexInfo.ContentLen=fp.fs_readInt();
            gDictWordIndexInfo.ContentAddr=fp.fs_readInt();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return gDictWordIndexInfo;
    }

    /**
     * Same status rules as WriteDictLibInfo: 2 when closed, otherwise 0 after the seek.
     */
    int WriteDictWordIndexInfo(FileSystemClass fp,int Offset,struDictWordIndexInfo pIndexInfo){
        if(fp.fs_isopen()!=0) return DICT_ERROR_NO_FILE;
        try {
            fp.fs_seek(Offset,FileSystemClass.FS_SEEK_SET);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads a single little-endian int, the 4 bytes of DICT_SPLIT_WORD_CONTENT_INFO_SIZE.
     */
    struDictSplitWordContentInfo ReadDictWordSplitIndexInfo(FileSystemClass fp,int Offset){
        struDictSplitWordContentInfo gDictSplitWordContentInfo=new struDictSplitWordContentInfo();
        if(fp.fs_isopen()!=0) return null;
        try {
            fp.fs_seek(Offset,FileSystemClass.FS_SEEK_SET);
            gDictSplitWordContentInfo.OriginWordNo=fp.fs_readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gDictSplitWordContentInfo;
    }

    /**
     * Same status rules as the other writers.
     */
    int WriteDictWordSplitIndexInfo(FileSystemClass fp,int Offset,struDictSplitWordContentInfo pSplitWordInfo){
        if(fp.fs_isopen()!=0) return DICT_ERROR_NO_FILE;
        try {
            fp.fs_seek(Offset,FileSystemClass.FS_SEEK_SET);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Null when the file is closed. Otherwise the file is positioned at Offset and a new record is
     * returned.
     */
    struDictSearchContentInfo ReadDictSearchContentInfo(FileSystemClass fp,int Offset){
        struDictSearchContentInfo gDictSearchContentInfo=new struDictSearchContentInfo();
        if(fp.fs_isopen()!=0) return null;
        try {
            fp.fs_seek(Offset,FileSystemClass.FS_SEEK_SET);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gDictSearchContentInfo;
    }

    int WriteDictSearchContentInfo(FileSystemClass fp,int Offset,struDictSearchContentInfo pSearchContentInfo){
        if(fp.fs_isopen()!=0) return DICT_ERROR_NO_FILE;
        try {
            fp.fs_seek(Offset,FileSystemClass.FS_SEEK_SET);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Same rules as ReadDictSearchContentInfo: null when closed, otherwise a new record after the
     * seek.
     */
    struDictGaoOneWordInfo ReadDictGaoOneWordInfo(FileSystemClass fp,int Offset){
        struDictGaoOneWordInfo gDictGaoOneWordInfo=new struDictGaoOneWordInfo();
        if(fp.fs_isopen()!=0) return null;
        try {
            fp.fs_seek(Offset,FileSystemClass.FS_SEEK_SET);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gDictGaoOneWordInfo;
    }

    int WriteDictGaoOneWordInfo(FileSystemClass fp,int Offset,struDictGaoOneWordInfo pDictGaoOneWordInfo){
        if(fp.fs_isopen()!=0) return DICT_ERROR_NO_FILE;
        try {
            fp.fs_seek(Offset,FileSystemClass.FS_SEEK_SET);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Only 480 through 499 inclusive give 0. Every other value, including negatives and 500 or
     * more, gives 1. For example, 480 gives 0 and 500 gives 1.
     */
    public int IsMultiDict(int Dict){
        if((Dict>=480)&&(Dict<500)) return 0;
        else return 1;
    }


    /**
     * Gives 1 for any nonzero number below 500, negatives included, and 0 for zero or anything 500
     * or above. For example, 499 gives 1 and 500 gives 0.
     */
    public  int IsSearchDict(int Dict){
        if(Dict!=0&&Dict<500) return 1;
        else return 0;
    }

}
