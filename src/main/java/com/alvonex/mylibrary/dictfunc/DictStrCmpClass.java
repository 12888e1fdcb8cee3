/*
 * Orders dictionary headwords held as zero-terminated arrays of UTF-16 code units. pSortTable
 * packs three 65536-entry tables of sort codes, indexed by table number and unsigned code unit;
 * nothing in this class writes it. DictUnStrCmp runs tables 0, 1 and 2 in turn, and in full mode
 * breaks remaining ties by superscripts, subscripts, case and raw code. DictStrCmp uses only the
 * tables. Each comparison returns -1, 0 or 1 and reads until the 0 terminator, which every array
 * must contain.
 */
package com.alvonex.mylibrary.dictfunc;

import com.alvonex.mylibrary.commonfunc.CodeConvertClass;

public class DictStrCmpClass {
    public static final int DICT_SORT_ONE_TABLE_SIZE = 65536;
    public static final int DICT_SORT_TABLE_NUM =  3;
    public static final int DICT_SORT_TABLE_SIZE = (DICT_SORT_TABLE_NUM*DICT_SORT_ONE_TABLE_SIZE);
    /**
     * Entry i*65536+c holds the sort code of code unit c in table i.
     */
    public short[] pSortTable = new short[DICT_SORT_TABLE_SIZE];

    int IsDictWordEndSymbol(short ch){//判断是否字头（字词）中的非汉字非字母字符
        CodeConvertClass ccc=new CodeConvertClass();
        if(ch==0x00B7 || ch == 0x27) return 0;  //Unicode中的标点符号，0xB7,0x27,在词典中排序中可以不予理睬
        // Digits count as end symbols; any other character takes IsUnicodeSign's answer.
        if(ccc.IsDigital(ch,1,1)==1) return 1;
        return ccc.IsUnicodeSign(ch);
    }
    int DictReadSortCode(short ch,int i) {// 读取排序码，ch 是要求排序码的字符，i是排序表的序号0-2
        // Masking keeps code units and codes above 0x7FFF positive. For example, (short)0x8000 in
        // table 1 reads index 65536+32768=98304.
        return pSortTable[i*DICT_SORT_ONE_TABLE_SIZE+(0xffff & ch)] & 0xffff;
    }
    int DictUnStrCmpOneTable(short[] pUnStr1, short[] pUnStr2,int iTable) {//按照排序表进行逐个字符比较，iTable 所用的语言排序表序号
        int p1,p2;
        // Only a leading run of end symbols is skipped; each loop stops at the first character
        // that is not one.
        for(p1=0;IsDictWordEndSymbol(pUnStr1[p1])==1;p1++){}
        for(p2=0;IsDictWordEndSymbol(pUnStr2[p2])==1;p2++){}

        while(pUnStr1[p1]!=0 && pUnStr2[p2]!=0){
            while(0==DictReadSortCode(pUnStr1[p1],iTable) && pUnStr1[p1]!=0) p1++;
            while(0==DictReadSortCode(pUnStr2[p2],iTable) && pUnStr2[p2]!=0) p2++;
            if(pUnStr1[p1]==0 && pUnStr2[p2]==0) return 0;
            if(pUnStr1[p1]==0) return -1;
            if(pUnStr2[p2]==0) return 1;

            if(DictReadSortCode(pUnStr1[p1],iTable) > DictReadSortCode(pUnStr2[p2],iTable)) return 1;
            if(DictReadSortCode(pUnStr1[p1],iTable) < DictReadSortCode(pUnStr2[p2],iTable)) return -1;

            p1++;p2++;
        }
        while( DictReadSortCode(pUnStr1[p1],iTable) == 0 && pUnStr1[p1]!=0) p1++;
        while( DictReadSortCode(pUnStr2[p2],iTable) == 0 && pUnStr2[p2]!=0) p2++;
        // With codes a=5 and b=6, "ab" against "a" ties on a, then the second word ends with b
        // left over, giving 1: the longer word sorts after.
        if(pUnStr1[p1]!=0) return 1;
        else if(pUnStr2[p2]!=0) return -1;
        return 0;
    }
    /**
     * Compares only superscript characters, by the value SuperscriptCodeToNumUni gives, and skips
     * everything else. A word with no superscripts sorts before one that has some.
     */
    int DictUnStrCmpSuperscript(short[] pUnStr1, short[] pUnStr2) { //比较上右标
        CodeConvertClass ccc=new CodeConvertClass();
        int p1,p2;
        for(p1=0;IsDictWordEndSymbol(pUnStr1[p1])==1;p1++){}
        for(p2=0;IsDictWordEndSymbol(pUnStr2[p2])==1;p2++){}
        while(pUnStr1[p1]!=0 && pUnStr2[p2]!=0){
            while(ccc.IsSuperscript(pUnStr1[p1],1)!=1 && pUnStr1[p1]!=0) p1++;
            while(ccc.IsSuperscript(pUnStr2[p2],1)!=1 && pUnStr2[p2]!=0) p2++;
            if(pUnStr1[p1]==0 && pUnStr2[p2]==0) return 0;
            if(pUnStr1[p1]==0) return -1;
            if(pUnStr2[p2]==0) return 1;

            short ch1=ccc.SuperscriptCodeToNumUni(pUnStr1[p1]);
            short ch2=ccc.SuperscriptCodeToNumUni(pUnStr2[p2]);
            if(ch1>ch2) return 1;
            if(ch1<ch2) return -1;
            p1++;p2++;
        }
        while(ccc.IsSuperscript(pUnStr1[p1],1)!=1 && pUnStr1[p1]!=0) p1++;
        while(ccc.IsSuperscript(pUnStr2[p2],1)!=1 && pUnStr2[p2]!=0) p2++;
        if(pUnStr1[p1]!=0) return 1;
        else if(pUnStr2[p2]!=0) return -1;
        return 0;
    }
    /**
     * Works like the superscript comparison but on subscript characters, using IsSubscript and
     * SubscriptCodeToNumUni.
     */
    int DictUnStrCmpSubscript(short[] pUnStr1, short[] pUnStr2) { //比较下右标
        CodeConvertClass ccc=new CodeConvertClass();
        int p1,p2;
        for(p1=0;IsDictWordEndSymbol(pUnStr1[p1])==1;p1++){}
        for(p2=0;IsDictWordEndSymbol(pUnStr2[p2])==1;p2++){}
        while(pUnStr1[p1]!=0 && pUnStr2[p2]!=0){
            while(ccc.IsSubscript(pUnStr1[p1],1)!=1 && pUnStr1[p1]!=0) p1++;
            while(ccc.IsSubscript(pUnStr2[p2],1)!=1 && pUnStr2[p2]!=0) p2++;
            if(pUnStr1[p1]==0 && pUnStr2[p2]==0) return 0;
            if(pUnStr1[p1]==0) return -1;
            if(pUnStr2[p2]==0) return 1;

            short ch1=ccc.SubscriptCodeToNumUni(pUnStr1[p1]);
            short ch2=ccc.SubscriptCodeToNumUni(pUnStr2[p2]);
            if(ch1>ch2) return 1;
            if(ch1<ch2) return -1;
            p1++;p2++;
        }
        while(ccc.IsSubscript(pUnStr1[p1],1)!=1 && pUnStr1[p1]!=0) p1++;
        while(ccc.IsSubscript(pUnStr2[p2],1)!=1 && pUnStr2[p2]!=0) p2++;
        if(pUnStr1[p1]!=0) return 1;
        else if(pUnStr2[p2]!=0) return -1;
        return 0;
    }
    int DictUnStrCmpCaps(short[] pUnStr1, short[] pUnStr2) { //小写与大写同一字词比较，排序时小写在前面
        int p1,p2;
        for(p1=0;IsDictWordEndSymbol(pUnStr1[p1])==1;p1++){}
        for(p2=0;IsDictWordEndSymbol(pUnStr2[p2])==1;p2++){}
        while(pUnStr1[p1]!=0 && pUnStr2[p2]!=0){
            // A character is skipped when any of the three tables gives it 0 or it is an end
            // symbol, so only characters that every table sorts are compared.
            while(
                    (DictReadSortCode(pUnStr1[p1],0)==0 || DictReadSortCode(pUnStr1[p1],1)==0 || DictReadSortCode(pUnStr1[p1],2)==0
                            || IsDictWordEndSymbol(pUnStr1[p1])==1) && pUnStr1[p1]!=0
                    ) p1++;
            while(
                    (DictReadSortCode(pUnStr2[p2],0)==0 || DictReadSortCode(pUnStr2[p2],1)==0 || DictReadSortCode(pUnStr2[p2],2)==0
                            || IsDictWordEndSymbol(pUnStr2[p2])==1) && pUnStr2[p2]!=0
                    ) p2++;
            if(pUnStr1[p1]==0 && pUnStr2[p2]==0) return 0;
            if(pUnStr1[p1]==0) return -1;
            if(pUnStr2[p2]==0) return 1;
            int t=pUnStr2[p2],s=pUnStr1[p1];
            if(s<0) s+=65536;//按无符号字符码比较
            if(t<0) t+=65536;
            // The higher raw code sorts first: 'a' (0x61) against 'A' (0x41) gives -1.
            if(s>t) return -1;
            if(s<t) return 1;
            p1++;p2++;
        }
        // Unlike the loop, this tail check skips nothing, so any character left over makes its
        // word sort after.
        if(pUnStr1[p1]!=0) return 1;
        else if(pUnStr2[p2]!=0) return -1;
        return 0;
    }
    /**
     * Compares the unsigned character codes in order; when one string is a prefix of the other,
     * the shorter one is -1.
     */
    int DictUnStrCmpCode(short[] pUnStr1, short[] pUnStr2)
    {
        int p1=0,p2=0;
        while(pUnStr1[p1]!=0 && pUnStr2[p2]!=0){
            if(pUnStr1[p1]==0 && pUnStr2[p2]==0) return 0;
            if(pUnStr1[p1]==0) return -1;
            if(pUnStr2[p2]==0) return 1;
            // Masking makes (short)0x8000 compare as 32768, above 0x0061, rather than as a
            // negative value.
            if(pUnStr1[p1]!=pUnStr2[p2]) return (pUnStr1[p1]&0xffff)>(pUnStr2[p2]&0xffff)?1:-1;
            p1++;p2++;
        }
        if(pUnStr1[p1]!=0) return 1;
        else if(pUnStr2[p2]!=0) return -1;
        return 0;
    }
    int DictUnStrCmp(short[] pUnStr1,short[] pUnStr2,int iMode){//iMode为0时只按三个排序表比较；否则依次再比较上标、下标、大小写和字符码
        // Table 1 is consulted only when table 0 ties, and table 2 only when both tie.
        int i=DictUnStrCmpOneTable(pUnStr1,pUnStr2,0);
        if(i!=0) return i;
        i=DictUnStrCmpOneTable(pUnStr1,pUnStr2,1);
        if(i!=0) return i;
        i=DictUnStrCmpOneTable(pUnStr1,pUnStr2,2);
        // In mode 0 the table-2 result is final, so words that tie on all three tables compare as
        // 0.
        if(iMode==0) return i;
        if(i!=0) return i;

        // Each later test runs only when every earlier one tied. DictUnStrCmpCode comes last and
        // separates any two arrays that differ before their terminators.
        i=DictUnStrCmpSuperscript(pUnStr1,pUnStr2);
        if(i!=0) return i;
        i=DictUnStrCmpSubscript(pUnStr1,pUnStr2);
        if(i!=0) return i;
        i=DictUnStrCmpCaps(pUnStr1,pUnStr2);
        if(i!=0) return i;
        i=DictUnStrCmpCode(pUnStr1,pUnStr2);
        return i;
    }
    /**
     * Always uses mode 0, so words equal under the three tables match even if their superscripts
     * or case differ.
     */
    int DictStrCmp(short[] pUnStr1, short[] pUnStr2) {
        return DictUnStrCmp(pUnStr1,pUnStr2,0);
    }
}
