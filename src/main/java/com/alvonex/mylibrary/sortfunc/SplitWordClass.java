/*
 * Splits a zero-terminated short array of characters into words. SetParameter loads the text and
 * resets a cursor. GetWord then returns one word per call and updates the shared word-info object,
 * and GetAllWord loops GetWord to fill a caller-supplied 2D array, optionally skipping repeats.
 * Character classes come from CodeConvertClass. Signs separate words, and each CHI or JAP
 * character closes the current word.
 */
package com.alvonex.mylibrary.sortfunc;

import com.alvonex.mylibrary.commonfunc.CodeConvertClass;
import com.alvonex.mylibrary.commonfunc.LangClass;

public class SplitWordClass {
    /**
     * A single instance is reused; GetWordInfo returns the same object, which the next GetWord
     * call overwrites.
     */
    public static class struSplitWordInfo{
        public int Lang;
        public int EndFlag;
    }

    int XHP_Flag;
    int XHP_DefaultLang;
    short[] XHP_SplitWordContent;
    int XHP_WordBuffLen;
    /**
     * Stays 0 until SetParameter runs, and while it is 0 GetWord returns 0 at once.
     */
    int XHP_SplitFlag=0;
    int XHP_CurrLang;
    /**
     * Set to 1 when the terminating zero is reached; later GetWord calls then return 0 until
     * SetParameter resets it.
     */
    int XHP_EndFlag;
    /**
     * Index of the next character to read, advanced only by GetWord.
     */
    int XHP_CurrPos;
    struSplitWordInfo XHP_CurrWordInfo;

    public SplitWordClass(){
        XHP_CurrWordInfo=new struSplitWordInfo();
    }

    /********************************************************************************************************
     函数名称：SetParameter
     函数参数:v_Flag：标志
     v_DefaultLang：缺省语言
     v_SplitWordContent：需要进行拆分的单词
     函数返回值：1:成功
     ********************************************************************************************************/
    public int SetParameter(int v_Flag,int v_DefaultLang,short[] v_SplitWordContent) {
        CodeConvertClass pClassCodeConvertLib=new CodeConvertClass();

        XHP_Flag=v_Flag;
        XHP_DefaultLang=v_DefaultLang;
        XHP_SplitWordContent=v_SplitWordContent;
        XHP_CurrLang=v_DefaultLang;
        XHP_EndFlag=0;
        XHP_CurrPos=0;
        // The length counts elements before the first zero. A length of 0 makes GetWord return 0
        // at once, and the word buffer in GetAllWord is sized from it.
        XHP_WordBuffLen=pClassCodeConvertLib.v_wcslen(v_SplitWordContent);
        XHP_SplitFlag = 1;

        return(1);
    }

    /********************************************************************************************************
     函数名称：IsEndSymbol
     函数描述：判断字符是否为单词结束符
     ********************************************************************************************************/
    public int IsEndSymbol(short v_Char)
    {
        int iRet=0;
        CodeConvertClass pClassCodeConvertLib=new CodeConvertClass();

        // These three characters always return 0. Other characters below 0x20 return 1, digits
        // return 1, and the rest return whatever IsUnicodeSign gives.
        if((v_Char!=0xb7) && (v_Char!=0x27) && (v_Char != 0x2d))//排除·'-
        {
            iRet=1;
            if(v_Char>=0x20)
            {
                if(pClassCodeConvertLib.IsDigital(v_Char,1,1)==1)//阿拉伯数字
                    return(1);

                return pClassCodeConvertLib.IsUnicodeSign(v_Char);//标点符号
            }
        }

        return(iRet);
    }

    /********************************************************************************************************
     函数名称：GetWord
     函数描述：获取单词，包括阿拉伯单词
     函数返回值：单词长度
     ********************************************************************************************************/
    public int GetWord(short[] v_Word)
    {
        int iWordLen=0;
        CodeConvertClass pClassCodeConvertLib=new CodeConvertClass();

        // Without SetParameter, after the end was reached, or for empty text, no word is produced.
        if((XHP_SplitFlag==0) || (XHP_EndFlag==1) || (XHP_WordBuffLen==0))
            return(0);

        // When XHP_Flag is nonzero and the default language is CHI or JAP, no words are produced
        // at all.
        if(!((XHP_Flag!=0) && ((XHP_DefaultLang==LangClass.JAP) || (XHP_DefaultLang==LangClass.CHI))))
        {
            while(1==1)
            {
                // A zero ends the text. Letters collected so far are returned as the last word,
                // with EndFlag already 1, and if none were collected the result is 0.
                if(XHP_SplitWordContent[XHP_CurrPos]==0)
                {
                    v_Word[iWordLen]=0;
                    XHP_EndFlag=1;
                    XHP_CurrWordInfo.Lang=XHP_CurrLang;
                    XHP_CurrWordInfo.EndFlag=XHP_EndFlag;

                    return(iWordLen);
                }

                // Sign characters separate words and are never copied. Leading signs are skipped,
                // and a sign after letters ends the word and is consumed. For text "ab", sign,
                // "c", zero, the calls return 2 ("ab"), then 1 ("c") with EndFlag 1, then 0.
                if((pClassCodeConvertLib.IsUnicodeSign(XHP_SplitWordContent[XHP_CurrPos]))==1)
                {
                    if(iWordLen>0)
                    {
                        v_Word[iWordLen]=0;
                        XHP_CurrPos++;
                        XHP_CurrWordInfo.Lang=XHP_CurrLang;
                        XHP_CurrWordInfo.EndFlag=XHP_EndFlag;

                        return(iWordLen);
                    }
                    else
                    {
                        XHP_CurrPos++;
                        continue;
                    }
                }

                // Each CHI or JAP character is returned as a word by itself, but it is appended to
                // any letters already collected, so the word can end with it.
                if((pClassCodeConvertLib.IsCountryChar(LangClass.CHI,XHP_SplitWordContent[XHP_CurrPos],1)==1) || (pClassCodeConvertLib.IsCountryChar(LangClass.JAP,XHP_SplitWordContent[XHP_CurrPos],1)==1))
                {
                    v_Word[iWordLen++]=XHP_SplitWordContent[XHP_CurrPos++];
                    v_Word[iWordLen]=0;
                    XHP_CurrWordInfo.Lang=XHP_CurrLang;
                    XHP_CurrWordInfo.EndFlag=XHP_EndFlag;

                    return(iWordLen);
                }

                // Any other character joins the current word; v_Word must hold the word plus its
                // terminator.
                v_Word[iWordLen++]=XHP_SplitWordContent[XHP_CurrPos++];
            }
        }
        else
        {
            return(0);
        }
    }

    /********************************************************************************************************
     函数名称：GetWordInfo
     函数描述：获取当前单词信息
     ********************************************************************************************************/
    public struSplitWordInfo GetWordInfo()
    {
        return(XHP_CurrWordInfo);
    }

    /********************************************************************************************************
     函数名称：GetAllWord
     函数描述：获取所有单词，v_WordLen不为0时去除重复单词
     函数返回值：单词个数
     ********************************************************************************************************/
    public int GetAllWord(short[][] v_Word,int v_WordCount,int v_WordLen)
    {
        // No word is longer than the whole text.
        short[] chWord=new short[XHP_WordBuffLen+1];
        int iWordNum=0;
        int iWordLen=0;
        CodeConvertClass pClassCodeConvertLib=new CodeConvertClass();

        XHP_CurrPos=0;
        // XHP_CurrPos is reset but XHP_EndFlag is not. If GetWord has already reached the end,
        // call SetParameter again before this, or the loop ends at once with 0 words.
        while((iWordLen=GetWord(chWord))>0)
        {
            int i;
            // A nonzero v_WordLen turns on duplicate removal: a word equal to an earlier stored
            // one is skipped and does not count. For a b a, the result is 2.
            if(v_WordLen!=0)
            {
                if(iWordNum!=0)
                {
                    for(i=0;i<iWordNum;i++)
                    {
                        if((pClassCodeConvertLib.v_wcscmp(v_Word[i],chWord))==0)
                            break;
                    }

                    if(i<iWordNum)
                        continue;
                    else
                        pClassCodeConvertLib.v_wcscpy(v_Word[iWordNum],chWord);
                }
                else
                    pClassCodeConvertLib.v_wcscpy(v_Word[iWordNum],chWord);
            }
            else
                pClassCodeConvertLib.v_wcscpy(v_Word[iWordNum],chWord);

            // Each v_Word row must be allocated by the caller and large enough for its word, and
            // there must be at least as many rows as words returned.
            iWordNum++;
        }

        return(iWordNum);
    }

}
