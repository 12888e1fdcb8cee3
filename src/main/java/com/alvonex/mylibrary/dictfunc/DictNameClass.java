/*
 * Holds dictionary-number constants and lookups keyed by library number and type. As written, the
 * lookups return fixed values: -1 from GetSpecialDictNo and GetSearchDictNo, 0 from
 * GetDictFileName, GetAllDictNo and GetExampleDictNo, and 500 from GetDictHintNo.
 */
package com.alvonex.mylibrary.dictfunc;

public class DictNameClass {

    //-----------以下声明中英跨本词典的基本信息-----------
    public static final int DICT_NO_CHI_CHI_Characters=0x10001;
    /**
     * The four CHI_CHI numbers share upper half 0x1 and count 1 to 4 in the lower half, while
     * ENG_CHI starts the 0x2 range.
     */
    public static final int DICT_NO_CHI_CHI_Ancient=0x10002;
    public static final int DICT_NO_CHI_CHI_SynAnt=0x10003;
    public static final int DICT_NO_CHI_CHI_Idiom=0x10004;
    public static final int DICT_NO_ENG_CHI=0x20001;

    //-----------文件名称声明-----------------------
    int GetDictFileName(int iLibNo,int iDictNo,String strBasePath,String strFileName){
        if(strBasePath==null){
        }else{
            strBasePath=strBasePath+"%s/";
        }
        return 0;
    }

    int GetSpecialDictNo(int iLibNo,int iType){
        return -1;
    }
    int GetSearchDictNo(int iLibNo,int iType){
        return -1;
    }
    int GetAllDictNo(int iLibNo,int iType,int[] iDictArr){
        return 0;
    }
    int GetExampleDictNo(int iLibNo,int iType,int[] iDictArr){
        return 0;
    }
    int GetDictHintNo(int iLibNo,int iType){
        return 500;
    }



}
