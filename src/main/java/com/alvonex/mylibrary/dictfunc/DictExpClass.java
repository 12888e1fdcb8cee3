/*
 * Reads one headword's example record from an open dictionary file and returns it as titles, where
 * each title holds numbered explanations made of text lines. Open must succeed first. It finds the
 * record through ReadDictExpInfo, checks the record's two header words, and caches the voice
 * number and title count. Until Open succeeds, every getter returns 0 or null. After that, each
 * getter seeks absolutely from BaseAddress+Addr before each read, so the getters can be called in
 * any order. Callers use GetMaxTitleNum, GetMaxExpNum and GetMaxLineNum to bound the indexes they
 * pass to GetTitleContent and GetLineContent. An IOException prints a stack trace and becomes 0 or
 * null.
 */
package com.alvonex.mylibrary.dictfunc;

import com.alvonex.mylibrary.commonfunc.FileSystemClass;

import java.io.IOException;

public class DictExpClass {//词典例证（explanation）
    /**
     * Set to 1 only as the last step of a successful Open. Every getter tests it before touching
     * exp_info, which may be null or point at a rejected record after a failed Open.
     */
    int XHP_OpenFlag=0;
    int MaxTitleNum=0;
    int iCurrWordNo=0;
    /**
     * The value -1 means the word has no voice file, and GetVoiceName then returns null. Open
     * overwrites it from record offset 8.
     */
    int iVoiceNo=-1;

    DictOpenClass MyDictionaryClass;
    DictClass.struDictExpInfo exp_info;

    public int Open(DictOpenClass pMyDict,int iWordNo) {
        // A failed Open leaves nothing of an earlier word readable.
        XHP_OpenFlag=0;
        MyDictionaryClass=pMyDict;
        iCurrWordNo=iWordNo;
        exp_info=pMyDict.ReadDictExpInfo(iWordNo,0);
        // No record (a word number out of range) or an Addr of -1 (the word has no example
        // record): nothing is opened.
        if(exp_info==null||exp_info.Addr==-1) return 0;
        try {
            // Record layout relative to BaseAddress+Addr: two header words at 0, the voice number
            // at 8, the title count at 28, and from 32 one 4-byte offset per title. Every stored
            // offset counts from the record start.
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr, FileSystemClass.FS_SEEK_SET);
            int dwTemp1=exp_info.fp.fs_readInt();
            int dwTemp2=exp_info.fp.fs_readInt();
            // If either header word differs, the record is rejected and the open flag stays 0.
            if(dwTemp1!=0x74636944 || dwTemp2!=0x00707845) return 0;

            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+8, FileSystemClass.FS_SEEK_SET);
            iVoiceNo=exp_info.fp.fs_readInt();
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+28, FileSystemClass.FS_SEEK_SET);
            MaxTitleNum=exp_info.fp.fs_readInt();

            XHP_OpenFlag=1;
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int GetMaxTitleNum(){
        if(XHP_OpenFlag!=1) return 0;
        return MaxTitleNum;
    }
    /**
     * Title i's block offset is stored at 32+4i, so title 2's is read from record offset 40. The
     * block's second word points at the content: a flag word, a byte length, then that many bytes
     * of UTF-16LE text.
     */
    public DictExpContentClass GetTitleContent(int iTitleNo,int iFlag) {
        int dwTitleAddr,dwContentAddr;
        if(XHP_OpenFlag!=1 || iTitleNo>=MaxTitleNum) return null;
        try {
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+32+iTitleNo*4, FileSystemClass.FS_SEEK_SET);
            dwTitleAddr=exp_info.fp.fs_readInt();
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+dwTitleAddr, FileSystemClass.FS_SEEK_SET);
            // The title block's first word is its explanation count, which GetMaxExpNum returns.
            // Here it is read only to move past it.
            exp_info.fp.fs_readInt();
            dwContentAddr=exp_info.fp.fs_readInt();
            if(dwContentAddr+exp_info.Addr==-1) return null;
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+dwContentAddr, FileSystemClass.FS_SEEK_SET);
            int iContentFlag=exp_info.fp.fs_readInt();
            int iContentLen=exp_info.fp.fs_readInt();

            // iContentLen counts bytes, not characters, so a length of 10 decodes to 5 UTF-16
            // characters.
            byte[] chTmp=new byte[iContentLen];
            exp_info.fp.fs_read(chTmp,iContentLen);
            String strTmp =new String(chTmp,0,iContentLen,"UTF-16LE");

            DictExpContentClass pPiece=new DictExpContentClass();
            pPiece.iFlag=iContentFlag;
            pPiece.strContent0=strTmp;
            return pPiece;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Reaches the title block the same way as GetTitleContent and returns the block's first word,
     * the number of explanations under the title.
     */
    public int GetMaxExpNum(int iTitleNo) {
        int dwTitleAddr;
        if(XHP_OpenFlag!=1 || iTitleNo>=MaxTitleNum) return 0;
        try {
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+32+iTitleNo*4, FileSystemClass.FS_SEEK_SET);
            dwTitleAddr=exp_info.fp.fs_readInt();
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+dwTitleAddr, FileSystemClass.FS_SEEK_SET);
            return exp_info.fp.fs_readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }
    /**
     * Explanation j's line-block offset sits in the title block at 8+4j, after the count and
     * content words. For example, explanation 1 is found at title block +12. The line block's
     * first word is the line count returned here.
     */
    public int GetMaxLineNum(int iTitleNo,int iExpNo){
        int dwTitleAddr,dwExpAddr,dwLineAddr;
        if(XHP_OpenFlag!=1 || iTitleNo>=MaxTitleNum) return 0;
        try {
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+32+iTitleNo*4, FileSystemClass.FS_SEEK_SET);
            dwTitleAddr=exp_info.fp.fs_readInt();
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+dwTitleAddr, FileSystemClass.FS_SEEK_SET);
            exp_info.fp.fs_readInt();
            dwExpAddr=exp_info.fp.fs_readInt();
            if(dwExpAddr+exp_info.Addr==-1) return 0;

            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+dwExpAddr, FileSystemClass.FS_SEEK_SET);
            exp_info.fp.fs_readInt();
            exp_info.fp.fs_readInt();

            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+dwTitleAddr+iExpNo*4+8, FileSystemClass.FS_SEEK_SET);
            dwLineAddr=exp_info.fp.fs_readInt();
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+dwLineAddr, FileSystemClass.FS_SEEK_SET);
            return exp_info.fp.fs_readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Follows the chain title slot, then explanation slot at 8+4·iExpNo, then line block. The line
     * block's offsets start after its count word, so line k's content offset is at 4+4k. The
     * content is then decoded as in GetTitleContent.
     */
    public DictExpContentClass GetLineContent(int iTitleNo,int iExpNo,int iLineNo,int iFlag){
        int dwTitleAddr,dwExpAddr,dwLineAddr;
        int dwContentAddr;
        if(XHP_OpenFlag!=1 || iTitleNo>=MaxTitleNum) return null;
        try {
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+32+iTitleNo*4, FileSystemClass.FS_SEEK_SET);
            dwTitleAddr=exp_info.fp.fs_readInt();
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+dwTitleAddr, FileSystemClass.FS_SEEK_SET);
            exp_info.fp.fs_readInt();
            dwExpAddr=exp_info.fp.fs_readInt();
            if(dwExpAddr+exp_info.Addr==-1) return null;

            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+dwExpAddr, FileSystemClass.FS_SEEK_SET);
            exp_info.fp.fs_readInt();
            exp_info.fp.fs_readInt();

            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+dwTitleAddr+iExpNo*4+8, FileSystemClass.FS_SEEK_SET);
            dwLineAddr=exp_info.fp.fs_readInt();
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+dwLineAddr, FileSystemClass.FS_SEEK_SET);
            exp_info.fp.fs_readInt();
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+dwLineAddr+4+iLineNo*4, FileSystemClass.FS_SEEK_SET);
            dwContentAddr=exp_info.fp.fs_readInt();
            exp_info.fp.fs_seek(MyDictionaryClass.BaseAddress+exp_info.Addr+dwContentAddr, FileSystemClass.FS_SEEK_SET);
            int iContentFlag=exp_info.fp.fs_readInt();
            int iContentLen=exp_info.fp.fs_readInt();

            byte[] chTmp=new byte[iContentLen];
            exp_info.fp.fs_read(chTmp,iContentLen);
            String strTmp =new String(chTmp,0,iContentLen,"UTF-16LE");

            DictExpContentClass pPiece=new DictExpContentClass();
            pPiece.strNum="";
            if(iLineNo==0){
                pPiece.strNum=(iExpNo+1)+".";
            }
            pPiece.strContent0=strTmp;
            pPiece.iFlag=iContentFlag;
            return pPiece;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * %06d pads to six digits, so voice 42 gives "000042.mp3"; numbers over six digits print in
     * full.
     */
    public String GetVoiceName() {
        if(XHP_OpenFlag!=1) return null;
        if(iVoiceNo==-1) return null;
        return(String.format("%06d",iVoiceNo)+".mp3");
    }

    /**
     * Holds one piece of text from the record: iFlag is the content's stored flag word, strNum is
     * the number prefix set by GetLineContent, and strContent0 is the decoded text.
     */
    public static class DictExpContentClass {
        public int  iFlag=-1;
        public String strNum="";
        public String strContent0="";
        public String strContent1="";
    }

}
