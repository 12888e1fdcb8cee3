/*
 * Orders two 16-bit character strings that end in a 0, returning -1, 0 or 1. UnStrCmp compares in
 * tiers and stops at the first tier that differs: sort values from up to three tables, then, if
 * asked to compare everything, superscript values, subscript values, letter case and length. Each
 * tier first skips a leading run of symbols, then walks both strings in step. Callers fill
 * pSortTable before comparing.
 */
package com.alvonex.mylibrary.sortfunc;

import com.alvonex.mylibrary.commonfunc.CodeConvertClass;

public class StrCmpClass {
    /**
     * Three tables of 0x20000 entries each, 0x60000 shorts in all, with table t starting at index
     * t*0x20000.
     */
    public	static	final	int	SORT_TABLE_NUM=3;
    public	static	final	int	SORT_ONE_TABLE_SIZE=0x20000;
    public	static	final	int	SORT_TABLE_SIZE=SORT_TABLE_NUM*SORT_ONE_TABLE_SIZE;
    public short[] pSortTable = new short[SORT_TABLE_SIZE];		//存放三个表
    /**
     * Table 0 is always consulted; this count only decides whether tables 1 and 2 are also tried.
     */
    private int 	XHP_SortTableNum=1;		//使用表的个数
    private int		Is_Dict_Flag=0;			//是否按辞典字典
    public	void	SetSortTableNum(int	i){
        // Values above SORT_TABLE_NUM are clamped to 3; smaller values are stored as given.
        XHP_SortTableNum=i>SORT_TABLE_NUM?SORT_TABLE_NUM:i;
    }
    public	void	SetSortIsDict(){Is_Dict_Flag=1;}
    /**
     * Returns 1 when CodeConvertClass reports a digit, otherwise what IsUnicodeSign returns;
     * dictionary mode forces 0 for codes 0xb7 and 0x27, so they are not skipped as symbols.
     */
    public	int IsWordEndSymbol(short i){
        CodeConvertClass codeconvertclass = new CodeConvertClass();
        if ( (Is_Dict_Flag==1) &&((i==0xb7)||(i==0x27)))return 0;
        if(codeconvertclass.IsDigital(i,1,1)==1){
            return 1;
        }
        else
            return codeconvertclass.IsUnicodeSign(i);
    }
    public	int ReadSortCode(short code,int table){
        // The code is masked to 0..0xffff before indexing and the result to 0..65535, so negative
        // shorts act as unsigned: table 1, code 0x4E00 reads index 0x24E00. A result of 0 means no
        // value in that table.
        return (pSortTable[table*SORT_ONE_TABLE_SIZE+(code & 0xffff)] & 0xffff);
    }
    //一个汉字排序表
    public	int UnStrCmpOneTable(short[] hz1 ,short hz2[],int table){
        // Both arrays must contain a 0, since every scan below stops only there.
        int	i,j;
        // Only the leading run of symbols is skipped; later symbols count if they have a sort
        // value.
        for(i=0;IsWordEndSymbol(hz1[i])==1;i++);	//不能排在除号码和-之外的符号之前
        for(j=0;IsWordEndSymbol(hz2[j])==1;j++);
        for(;(hz1[i]!='\0')&&(hz2[j]!='\0');i++,j++)
        {
            while((ReadSortCode(hz1[i],table)==0)&&(hz1[i]!='\0'))i++;	//跳过排序值为0的汉字
            while((ReadSortCode(hz2[j],table)==0)&&(hz2[j]!='\0'))j++;	//跳过排序值为0的汉字

            if((hz1[i]=='\0')&&(hz2[j]=='\0'))return 0;
            // The string whose valued characters run out first sorts lower: values 5,7 against
            // 5,7,9 give -1.
            if(hz1[i]=='\0')return -1;
            if(hz2[j]=='\0')return 1;

            // Values 12 against 30 here give -1 whatever follows.
            if(ReadSortCode(hz1[i],table)>ReadSortCode(hz2[j],table))return 1;
            if(ReadSortCode(hz1[i],table)<ReadSortCode(hz2[j],table))return -1;
        }
        while((ReadSortCode(hz1[i],table)==0)&&(hz1[i]!='\0'))i++;	//跳过排序值为0的汉字
        while((ReadSortCode(hz2[j],table)==0)&&(hz2[j]!='\0'))j++;	//跳过排序值为0的汉字

        // One string has reached its 0; any valued characters left in the other make that one
        // greater.
        if(hz1[i]!='\0')	return 1;	//无法排序的汉字放在最后
        if(hz2[j]!='\0')	return -1;
        return	0;
    }
    /**
     * Compares only superscript characters, by the numbers SuperscriptCodeToNumUni maps them to.
     */
    public	int UnStrCmpSuperscript(short[] hz1 ,short[] hz2){
        CodeConvertClass codeconvertclass = new CodeConvertClass();
        short	m,n;
        int	i,j;
        for(i=0;IsWordEndSymbol(hz1[i])==1;i++);	//不能排在除号码和-之外的符号之前
        for(j=0;IsWordEndSymbol(hz2[j])==1;j++);
        for(;(hz1[i]!='\0')&&(hz2[j]!='\0');i++,j++)
        {
            while((codeconvertclass.IsSuperscript(hz1[i],1)!=1)&&(hz1[i]!='\0'))i++;	//跳过非上标
            while((codeconvertclass.IsSuperscript(hz2[j],1)!=1)&&(hz2[j]!='\0'))j++;	//跳过非上标

            if((hz1[i]=='\0')&&(hz2[j]=='\0'))return 0;
            if(hz1[i]=='\0')return -1;
            if(hz2[j]=='\0')return 1;

            m = codeconvertclass.SuperscriptCodeToNumUni(hz1[i]);
            n = codeconvertclass.SuperscriptCodeToNumUni(hz2[j]);
            if(m>n)return 1;
            if(m<n)return -1;
        }
        // Any leftover character, superscript or not, makes its string greater.
        if(hz1[i]!='\0')	return 1;
        if(hz2[j]!='\0')	return -1;
        return	0;
    }
    /**
     * Same walk as the superscript tier, over subscripts and SubscriptCodeToNumUni values.
     */
    public	int UnStrCmpSubscript(short[] hz1 ,short[] hz2){
        short	m,n;
        int	i,j;
        CodeConvertClass codeconvertclass = new CodeConvertClass();
        for(i=0;IsWordEndSymbol(hz1[i])==1;i++);	//不能排在除号码和-之外的符号之前
        for(j=0;IsWordEndSymbol(hz2[j])==1;j++);
        for(;(hz1[i]!='\0')&&(hz2[j]!='\0');i++,j++)
        {
            while((codeconvertclass.IsSubscript(hz1[i],1)!=1)&&(hz1[i]!='\0'))i++;	//跳过非下标
            while((codeconvertclass.IsSubscript(hz2[j],1)!=1)&&(hz2[j]!='\0'))j++;	//跳过非下标

            if((hz1[i]=='\0')&&(hz2[j]=='\0'))return 0;
            if(hz1[i]=='\0')return -1;
            if(hz2[j]=='\0')return 1;

            m = codeconvertclass.SubscriptCodeToNumUni(hz1[i]);
            n = codeconvertclass.SubscriptCodeToNumUni(hz2[j]);
            if(m>n)return 1;
            if(m<n)return -1;
        }
        if(hz1[i]!='\0')	return 1;
        if(hz2[j]!='\0')	return -1;
        return	0;
    }
    public	int UnStrCmpCaps(short[] hz1 ,short[] hz2){
        int	i,j;
        for(i=0;IsWordEndSymbol(hz1[i])==1;i++);	//不能排在除号码和-之外的符号之前
        for(j=0;IsWordEndSymbol(hz2[j])==1;j++);
        for(;(hz1[i]!='\0')&&(hz2[j]!='\0');i++,j++)
        {
            // A character is skipped if any of the three tables gives it 0, whatever
            // SetSortTableNum chose.
            while(((ReadSortCode(hz1[i],0)==0)
                    ||(ReadSortCode(hz1[i],1)==0)
                    ||(ReadSortCode(hz1[i],2)==0)
                    ||(IsWordEndSymbol(hz1[i]) ==1))&&(hz1[i]!='\0')
                    )i++;	//跳过无排序值的字符和符号
            while(((ReadSortCode(hz2[j],0)==0)
                    ||(ReadSortCode(hz2[j],1)==0)
                    ||(ReadSortCode(hz2[j],2)==0)
                    ||(IsWordEndSymbol(hz2[j]) ==1))&&(hz2[j]!='\0')
                    )j++;	//跳过无排序值的字符和符号

            if((hz1[i]=='\0')&&(hz2[j]=='\0'))return 0;
            if(hz1[i]=='\0')return -1;
            if(hz2[j]=='\0')return 1;

            // Order is reversed here: the higher unsigned code sorts first, so 'a' (0x61) against
            // 'A' (0x41) gives -1.
            if((hz1[i]&0xffff) > (hz2[j]&0xffff))return -1;
            if((hz1[i]&0xffff) < (hz2[j]&0xffff))return 1;

        }
        if(hz1[i]!='\0')	return 1;
        if(hz2[j]!='\0')	return -1;
        return	0;
    }
    /**
     * Orders by length only: 3 characters against 4 gives -1.
     */
    public	int UnStrCmpCode(short[] hz1 ,short[] hz2){
        int	i,j;
        i=0;j=0;
        for(;(hz1[i]!='\0')&&(hz2[j]!='\0');i++,j++)
        {
            if((hz1[i]=='\0')&&(hz2[j]=='\0'))return 0;
            if(hz1[i]=='\0')return -1;
            if(hz2[j]=='\0')return 1;
        }
        if(hz1[i]!='\0')	return 1;
        if(hz2[j]!='\0')	return -1;
        return	0;
    }

    /**
     * XHP_CompareAll of 0 stops after the sort tables; any other value adds the superscript,
     * subscript, case and length tiers, each reached only while all earlier tiers returned 0.
     */
    public	int UnStrCmp(short[] hz1,short[] hz2,int XHP_CompareAll)
    {
        int	Code=0;

        Code=UnStrCmpOneTable(hz1,hz2,0);
        if(Code!=0)return Code;		//一个汉字排序表
        if(XHP_SortTableNum>=2){
            Code=UnStrCmpOneTable(hz1,hz2,1);
            if(Code!=0)return Code;		//一个汉字排序表
        }
        if(XHP_SortTableNum>=3){
            Code=UnStrCmpOneTable(hz1,hz2,2);
            if(Code!=0)return Code;		//一个汉字排序表
        }
        if(XHP_CompareAll==0)return Code;
        if(Code!=0)return Code;
        Code=UnStrCmpSuperscript(hz1,hz2);
        if(Code!=0)return Code;		//两个字符串中的上标按其大小排序
        Code=UnStrCmpSubscript(hz1,hz2);
        if(Code!=0)return Code;		//两个字符串中的下标按其大小排序
        Code=UnStrCmpCaps(hz1,hz2);
        if(Code!=0)return Code;		//两个字符串中的大小写
        Code=UnStrCmpCode(hz1,hz2);
        if(Code!=0)return Code;		//两个字符串的长度

        return Code;
    }
    /**
     * Strings that differ only in case, scripts or characters without a sort value compare equal
     * here.
     */
    public	int StrCmp(short[] hz1,short[] hz2)
    {
        return UnStrCmp(hz1,hz2,0);
    }
}
