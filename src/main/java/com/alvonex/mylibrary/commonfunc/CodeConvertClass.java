/*
 * Works on text held as arrays of 16-bit UTF-16 code units that end at the first 0 unit, in the
 * style of C wide strings. It moves such arrays to and from little-endian bytes and
 * one-byte-per-character bytes, measures, compares, copies and appends them, and parses leading
 * decimal digits. Most other methods test one code unit, or for the Utf8 variants the UTF-8 bytes
 * of one character packed into an int, against fixed ranges and return 1, 0 or a small category
 * number. Two converters rewrite pinyin written with tone digits or marks into accented letters
 * and superscript digits, and four more map ASCII digits to and from super- and subscript forms.
 * The only shared state is the static tables of bracket pairs, toned pinyin letters and circled
 * digits, which the methods here only read. Inputs must carry a 0 terminator and destinations must
 * fit the result plus its terminator; otherwise the array access throws
 * ArrayIndexOutOfBoundsException.
 */
package com.alvonex.mylibrary.commonfunc;

import java.io.UnsupportedEncodingException;

/**
 * Every method is an instance method, but none reads instance state, only the static tables below,
 * so any instance gives the same results.
 */
public class CodeConvertClass {
    public static final int CODETYPE_WINDOWS = 0;
    public static final int CODETYPE_UNICODE = 1;
    public static final int CODETYPE_UTF8 = 2;
    public static final int CODETYPE_GBK = 3;
    public static final int CODETYPE_GB2312 = 4;
    public static final int CODETYPE_BG5 = 5;

    /**
     * Code points kept as int, so a caller compares them with a short code unit after masking it
     * with 0xffff; none is above 0xFFFF.
     */
    public static final int SPECIAL_SYMBOL_SolidSquare = 0x25A0;    //■
    public static final int SPECIAL_SYMBOL_SolidStar = 0x2605;        //★
    public static final int SPECIAL_SYMBOL_SolidPrism = 0x25C6;    //◆
    public static final int SPECIAL_SYMBOL_SolidLeftTriangle = 0x25C0;    //◀
    public static final int SPECIAL_SYMBOL_SolidRightTriangle = 0x25B6;    //▶
    public static final int SPECIAL_SYMBOL_LeftParenthesis = 0xFF08;    //（
    public static final int SPECIAL_SYMBOL_RightParenthesis = 0xFF09;    //）
    public static final int SPECIAL_SYMBOL_SolidRound = 0x25CF;    //●
    public static final int SPECIAL_SYMBOL_SPACE_CJK = 0x3000;    //「　」

    public static final int UNICODE_HZ_START = 0x4E00;    //Unicode中汉字的起始和结束位置
    public static final int UNICODE_HZ_END = 0xFAD9;
    /**
     * Worked value: 0xFAD9 - 0x4E00 = 0xACD9, which is 44249, the plain difference between the two
     * bounds.
     */
    public static final int UNICODE_HZ_LENGTH = UNICODE_HZ_END - UNICODE_HZ_START;//汉字的长度

    /**
     * XHP_PrefixSign and XHP_PostfixSign are parallel tables of 29 entries each: index i of one
     * holds the opening mark and the same index of the other its closing mark, e.g. 0x300A with
     * 0x300B. IsPrefixAndPostfixUni and GetPrefixAndPostfixUniOppositeCode rely on this pairing,
     * so entries must be added or removed in both tables at the same index.
     */
    static int[] XHP_PrefixSign = {0x28, 0x5B, 0x7B, 0xAB, 0x2768, 0x276A, 0x276C, 0x276E, 0x2770, 0x2772, 0x2774, 0x27E6, 0x27E8, 0x27EA, 0x27EC, 0x27EE, 0x3008, 0x300A, 0x300C, 0x300E, 0x3010, 0x3014, 0x3016, 0x3018, 0x301A,
            0xFE59, 0xFE5B, 0xFE5D, 0xFF3B};    //([{«❨❪❬❮❰❲❴⟦⟨⟪⟬⟮〈《「『【〔〖〘〚﹙﹛﹝［
    static int[] XHP_PostfixSign = {0x29, 0x5D, 0x7D, 0xBB, 0x2769, 0x276B, 0x276D, 0x276F, 0x2771, 0x2773, 0x2775, 0x27E7, 0x27E9, 0x27EB, 0x27ED, 0x27EF, 0x3009, 0x300B, 0x300D, 0x300F, 0x3011, 0x3015, 0x3017, 0x3019, 0x301B,
            0xFE5A, 0xFE5C, 0xFE5E, 0xFF3D};    //)]}»❩❫❭❯❱❳❵⟧⟩⟫⟭⟯〉》」』】〕〗〙〛﹚﹜﹞］
    /**
     * The 25 non-zero values are the toned vowels written by ChangeChiPYCode, in groups of six per
     * tone (a, o, e, i, u, v order), followed by 252 for a plain 'v'; IsPinyinUnicode scans until
     * the 0, so the terminator must stay last.
     */
    static int[] XHP_PinyinCode = {257, 333, 275, 299, 363, 470, 225, 243, 233, 237, 250, 472, 462, 466, 283, 464, 468, 474, 224, 242, 232, 236, 249, 476, 252, 0};
    //带声调的拼音字母及ü，以0结尾
    static String XHP_Number_0 = "➀➁➂➃➄➅➆➇➈➉";//0x2780---0x2789
    static String XHP_Number_1 = "➊➋➌➍➎➏➐➑➒➓";//0x278a---0x2793
    static String XHP_Number_2 = "㊀㊁㊂㊃㊄㊅㊆㊇㊈㊉";//0x3280---0x3289

    /**
     * Picks the table by iType: 2 selects XHP_Number_2, 1 selects XHP_Number_1 and any other value
     * falls back to XHP_Number_0. Example: (3, 1) returns the fourth character of XHP_Number_1,
     * code 0x278d by the range noted on that string. Any number outside 0–9 returns null before a
     * table is touched.
     */
    public String GetNumberSymbol(int iNumber, int iType) {
//带圈数字01234567890
        if (iNumber < 0 || iNumber >= 10)
            return null;

        if (iType == 2)
            return XHP_Number_2.substring(iNumber, iNumber + 1);
        else if (iType == 1)
            return XHP_Number_1.substring(iNumber, iNumber + 1);
        else
            return XHP_Number_0.substring(iNumber, iNumber + 1);
    }

    public short getShort(byte[] buf) {
        // Little-endian: buf[0] is the low byte and buf[1] the high one. The masks stop sign
        // extension, so {0x34, 0x12} gives 0x1234 and a 0xFF low byte does not turn into -1 and
        // flood the high bits. buf needs at least two bytes.
        return (short) ((buf[0] & 0xff) | (buf[1] << 8 & 0xff00));
    }

    public short[] Bytes2Shorts(byte[] buf) {
        // Two bytes make one unit, so an odd trailing byte is dropped: 5 bytes give 2 units.
        int ilen = buf.length / 2;
        // One extra slot holds the 0 terminator that v_wcslen and the other wide-string helpers
        // stop at.
        short[] aszBuf = new short[ilen + 1];
        for (int i = 0; i < ilen; i++) {
            byte[] cbuf = new byte[2];
            for (int j = 0; j < 2; j++)
                cbuf[j] = buf[i * 2 + j];

            aszBuf[i] = getShort(cbuf);
        }
        aszBuf[ilen] = 0;

        return aszBuf;
    }

    public byte[] getBytes(short s) {
        // Four bytes: low byte, high byte and two zero bytes; Shorts2Bytes and Short2String use
        // only the first two.
        byte[] buf = new byte[4];
        buf[0] = (byte) (s & 0xff);
        buf[1] = (byte) ((s >> 8) & 0xff);
        buf[2] = (byte) 0;
        buf[3] = (byte) 0;
        return buf;
    }

    public byte[] Shorts2Bytes(short[] aszBuf) {
        // The length comes from the first 0 unit, not from the array size, so units after the
        // terminator are not written and an array with no 0 throws.
        int ilen = v_wcslen(aszBuf);

        // Two bytes per unit plus two zero bytes, giving a UTF-16LE byte string with a 0
        // terminator that Bytes2Shorts reads back to the same units.
        byte[] buf = new byte[ilen * 2 + 2];
        for (int i = 0; i < ilen; i++) {
            byte[] cbuf = getBytes(aszBuf[i]);
            for (int j = 0; j < 2; j++)
                buf[i * 2 + j] = cbuf[j];
        }
        buf[ilen * 2] = 0;
        buf[ilen * 2 + 1] = 0;

        return buf;
    }

    public String Short2String(short s) {
        byte[] temp = getBytes(s);
        try {
            // Decodes the single unit as UTF-16LE; that charset must be present on every Java
            // platform, so the catch path below is not expected to run.
            return new String(temp, 0, 2, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int v_wcslen(short[] aszBuf) {
        int ilen = 0;
        while (aszBuf[ilen] != 0) ilen++;

        return ilen;
    }

    /**
     * Compares unit by unit as unsigned 16-bit values, so 0x8000 and above sort after ASCII
     * instead of below it as a signed short would. A shorter string that is a prefix of the other
     * sorts first, because its 0 terminator is smaller than any unit: {'a','b',0} against
     * {'a','b','c',0} meets 0 against 'c' at index 2 and returns -1. Equal strings leave the loop
     * with both units 0 and return 0.
     */
    public int v_wcscmp(short[] aszBuf1, short[] aszBuf2) {
        int i = 0;

        while (aszBuf1[i] != 0 || aszBuf2[i] != 0) {
            int w1 = (aszBuf1[i] & 0xffff);
            int w2 = aszBuf2[i] & 0xffff;
            if (w1 == 0 && w2 == 0) return 0;

            if (w1 > w2) return 1;
            if (w1 < w2) return -1;

            i++;
        }

        if (aszBuf1[i] == aszBuf2[i]) return 0;
        if (aszBuf1[i] == 0) return -1;
        return 1;
    }

    /**
     * Copies the units before the source's first 0 and then writes the 0, so aszDst must hold at
     * least that length plus one; returns the length without the terminator.
     */
    public int v_wcscpy(short[] aszDst, short[] aszSrc) {
        int i;
        int len = v_wcslen(aszSrc);
        for (i = 0; i < len; i++) aszDst[i] = aszSrc[i];

        aszDst[len] = 0;

        return len;
    }

    /**
     * Appends the source at the destination's terminator. Example: a destination holding "ab" and
     * a source holding "cd" become "abcd" with a 0 at index 4 and return 4. aszDst must have room
     * for both lengths plus one.
     */
    public int v_wcscat(short[] aszDst, short[] aszSrc) {
        int len = v_wcslen(aszDst);
        int srclen = v_wcslen(aszSrc);
        int i;
        for (i = 0; i < srclen; i++)
            aszDst[len + i] = aszSrc[i];

        aszDst[len + i] = 0;

        return len + i;
    }

    /**
     * Parses leading ASCII decimal digits only, with no sign: "42x" reads '4' to give 4, then '2'
     * to give 42, and stops at 'x'. A first byte that is not a digit returns 0. Bytes are masked
     * to 0–255, so negative bytes never count as digits. The sum is plain int arithmetic and wraps
     * past Integer.MAX_VALUE.
     */
    public int v_atol(byte[] aszBuf) {
        int i = 0;
        int iRtn = 0;
        int chr = aszBuf[i] & 0xff;
        if (IsDigital((short) chr, 0, 0) == 1)
            iRtn = chr - '0';

        // After each digit the next byte is read before the test, so the digits must be followed
        // by some non-digit byte inside the array, such as the 0 terminator.
        while (IsDigital((short) chr, 0, 0) == 1) {
            i++;
            chr = aszBuf[i] & 0xff;
            if (IsDigital((short) chr, 0, 0) == 1)
                iRtn = iRtn * 10 + chr - '0';
        }
        return iRtn;
    }

    public int v_wtol(short[] aszBuf) {
        // The 200-byte buffer holds at most 199 units plus the 0 that StrUni2Ansi writes; a longer
        // string runs past its end.
        byte[] buf = new byte[200];
        // Each unit is cut to its low byte, so a unit such as 0x0131 reaches v_atol as the digit
        // '1'.
        StrUni2Ansi(aszBuf, -1, buf);
        return v_atol(buf);
    }

    /**
     * Each later match overrides an earlier one, so the order of checks sets the priority: KOR,
     * JAP, CHI, ARA, RUS, THAI. Find is never 0 inside the checks, so every test runs. Returns 0
     * when nothing matches.
     */
    public int IsWhichCountryChar(short iuni, int IsSmallCJK) {
        // KOR is tested first and -1 records that it did not match, so a later language can
        // replace it and the -1 can be turned back into 0 at the end.
        int Find = LangClass.KOR;

        if (IsCountryChar(Find, iuni, IsSmallCJK) != 1)
            Find = -1;

        if ((Find != 0) && (IsCountryChar(LangClass.JAP, iuni, IsSmallCJK) == 1))
            Find = LangClass.JAP;
        if ((Find != 0) && (IsCountryChar(LangClass.CHI, iuni, IsSmallCJK) == 1))
            Find = LangClass.CHI;
        if ((Find != 0) && (IsCountryChar(LangClass.ARA, iuni, IsSmallCJK) == 1))
            Find = LangClass.ARA;
        if ((Find != 0) && (IsCountryChar(LangClass.RUS, iuni, IsSmallCJK) == 1))
            Find = LangClass.RUS;
        if ((Find != 0) && (IsCountryChar(LangClass.THAI, iuni, IsSmallCJK) == 1))
            Find = LangClass.THAI;

        if (Find == -1)
            Find = 0;

        return Find;
    }

    /**
     * Returns 0 for every code unless IsSmallCJK is 1. Find ARA always gives 0.
     */
    public int IsCountryChar(int Find, short iuni, int IsSmallCJK) {
        if (IsSmallCJK == 1) {
            // Masked to an unsigned value so the 0xE800–0xE8FF test below works; as a signed short
            // those codes are negative.
            int iunic = iuni & 0xffff;
            if (Find == LangClass.CHI) { //中文
                // For Find CHI, the 0xE800–0xE8FF range counts as a match besides the CJK ranges.
                if ((iunic >= 0xe800) && (iunic <= 0xe8ff))
                    return 1;
                else
                    return IsCJKUnicode(iuni);
            } else if (Find == LangClass.KOR)  //韩文
                return IsKorUnicode(iuni);
            else if (Find == LangClass.JAP)    //日文
                return IsJapUnicode(iuni);
            else if (Find == LangClass.ARA)
                return 0;
            else if (Find == LangClass.RUS)    //俄文
                return IsRusUniCode(iuni);
            else if (Find == LangClass.THAI)    //泰语
                return IsThaiUniCode(iuni);
            else                    //不是以上国家的文字
                return 0;
        } else
            return 0;
    }

    /**
     * Narrows each unit to its low byte, stopping at a 0 unit or after ilen units, where -1 means
     * no limit. The loop tests ilen only after copying, so ilen 0 still copies one unit. A 0 byte
     * is always written after the copied bytes, so b needs one more slot than the count returned.
     * Example: 'A' (0x41) then 0x4E2D gives bytes 0x41 and 0x2D. A null source returns 0 and
     * leaves b unchanged.
     */
    public int StrUni2Ansi(short[] a, int ilen, byte[] b) {
        int i = 0;
        if (a != null) {
            do {
                if (a[i] == 0)
                    break;
                b[i] = (byte) a[i];
                i++;
            } while ((ilen == -1) || (i < ilen));
            b[i] = 0;
        }
        return i;
    }

    /**
     * Widens each byte as unsigned, 0–255, so 0xE9 becomes unit 0x00E9, not a negative value. The
     * null check is on the destination b; with a null b it returns 0 without reading a. The ilen
     * rule and the trailing 0 work as in StrUni2Ansi.
     */
    public int StrAnsi2Uni(byte[] a, int ilen, short[] b) {
        int i = 0;
        if (b != null) {
            do {
                if (a[i] == 0)
                    break;
                b[i] = (short) (a[i] & 0xff);
                i++;
            } while ((ilen == -1) || (i < ilen));
            b[i] = 0;
        }
        return i;
    }

    /**
     * Returns 1 for an opening mark found in XHP_PrefixSign, 2 for a closing mark found in
     * XHP_PostfixSign and 0 for anything else; the unit is masked so the 0x3000 and 0xFF00 ranges
     * compare as positive values.
     */
    public int IsPrefixAndPostfixUni(short sz) {
        int iUni = sz & 0xffff;

        int i;
        for (i = 0; i < XHP_PrefixSign.length; i++) {
            if (iUni == XHP_PrefixSign[i])
                break;
        }
        if (i < XHP_PrefixSign.length)
            return 1;

        for (i = 0; i < XHP_PostfixSign.length; i++) {
            if (iUni == XHP_PostfixSign[i])
                break;
        }
        if (i < XHP_PostfixSign.length)
            return 2;
        else
            return 0;
    }

    /**
     * Maps a mark to its partner through the shared table index: 0x300A gives 0x300B and 0x300B
     * gives 0x300A. No table entry is 0, so a zero iRtn after the first scan means no opening mark
     * matched. A unit in neither table returns 0.
     */
    public short GetPrefixAndPostfixUniOppositeCode(short sz) {
        int iUni = sz & 0xffff;

        int iRtn = 0;
        for (int i = 0; i < XHP_PrefixSign.length; i++) {
            if (iUni == XHP_PrefixSign[i]) {
                iRtn = XHP_PostfixSign[i];
                break;
            }
        }

        if (iRtn == 0) {
            for (int i = 0; i < XHP_PostfixSign.length; i++) {
                if (iUni == XHP_PostfixSign[i]) {
                    iRtn = XHP_PrefixSign[i];
                    break;
                }
            }
        }

        return (short) iRtn;
    }

    public int IsPinyinUnicode(short sz) {
        int iUni = sz & 0xffff;
        // Only lowercase ASCII letters are accepted here; uppercase letters return 0 unless they
        // appear in XHP_PinyinCode, and none do.
        if ((iUni >= 0x61) && (iUni <= 0x7a))
            return 1;

        for (int i = 0; XHP_PinyinCode[i] != 0; i++) {
            if (iUni == XHP_PinyinCode[i])
                return 1;
        }

        return 0;
    }

    /**
     * A tone digit 1–4 after a, o, e, i, u or v replaces the last output value with that vowel's
     * toned form, e.g. "a1" gives the first XHP_PinyinCode entry. The test uses the source value
     * before the digit, so a 'v' already written as 252 is still replaced. A digit after any other
     * letter, or at the start, is copied as is. CharOutSign is not read. Returns the output length.
     */
    public int ChangeChiPYCode(short[] aszSrc, short[] aszDes, int CharOutSign) {
        int iSrc = 0;
        int iDes = 0;

        while (aszSrc[iSrc] != 0) {
            // The iSrc > 0 test keeps a leading digit from reading aszSrc[-1] and writing
            // aszDes[-1], which would throw. Each source unit writes at most one output unit and a
            // tone digit after a vowel writes none, so aszDes as long as aszSrc always fits.
            // Example: "hao3" writes h, a, o, then '3' after source 'o' replaces the o with 466,
            // giving three units.
            if (iSrc > 0 && aszSrc[iSrc] == (short) '1') {
                if (aszSrc[iSrc - 1] == (short) 'a')
                    aszDes[iDes - 1] = 257;
                else if (aszSrc[iSrc - 1] == (short) 'o')
                    aszDes[iDes - 1] = 333;
                else if (aszSrc[iSrc - 1] == (short) 'e')
                    aszDes[iDes - 1] = 275;
                else if (aszSrc[iSrc - 1] == (short) 'i')
                    aszDes[iDes - 1] = 299;
                else if (aszSrc[iSrc - 1] == (short) 'u')
                    aszDes[iDes - 1] = 363;
                else if (aszSrc[iSrc - 1] == (short) 'v')
                    aszDes[iDes - 1] = 470;
                else
                    aszDes[iDes++] = aszSrc[iSrc];
            } else if (iSrc > 0 && aszSrc[iSrc] == (short) '2') {
                // Tone 2 uses the second group of six values in XHP_PinyinCode, in the same vowel
                // order as tone 1.
                if (aszSrc[iSrc - 1] == (short) 'a')
                    aszDes[iDes - 1] = 225;
                else if (aszSrc[iSrc - 1] == (short) 'o')
                    aszDes[iDes - 1] = 243;
                else if (aszSrc[iSrc - 1] == (short) 'e')
                    aszDes[iDes - 1] = 233;
                else if (aszSrc[iSrc - 1] == (short) 'i')
                    aszDes[iDes - 1] = 237;
                else if (aszSrc[iSrc - 1] == (short) 'u')
                    aszDes[iDes - 1] = 250;
                else if (aszSrc[iSrc - 1] == (short) 'v')
                    aszDes[iDes - 1] = 472;
                else
                    aszDes[iDes++] = aszSrc[iSrc];
            } else if (iSrc > 0 && aszSrc[iSrc] == (short) '3') {
                // Tone 3 uses the third group of six values in XHP_PinyinCode.
                if (aszSrc[iSrc - 1] == (short) 'a')
                    aszDes[iDes - 1] = 462;
                else if (aszSrc[iSrc - 1] == (short) 'o')
                    aszDes[iDes - 1] = 466;
                else if (aszSrc[iSrc - 1] == (short) 'e')
                    aszDes[iDes - 1] = 283;
                else if (aszSrc[iSrc - 1] == (short) 'i')
                    aszDes[iDes - 1] = 464;
                else if (aszSrc[iSrc - 1] == (short) 'u')
                    aszDes[iDes - 1] = 468;
                else if (aszSrc[iSrc - 1] == (short) 'v')
                    aszDes[iDes - 1] = 474;
                else
                    aszDes[iDes++] = aszSrc[iSrc];
            } else if (iSrc > 0 && aszSrc[iSrc] == (short) '4') {
                // Tone 4 uses the fourth group of six values in XHP_PinyinCode.
                if (aszSrc[iSrc - 1] == (short) 'a')
                    aszDes[iDes - 1] = 224;
                else if (aszSrc[iSrc - 1] == (short) 'o')
                    aszDes[iDes - 1] = 242;
                else if (aszSrc[iSrc - 1] == (short) 'e')
                    aszDes[iDes - 1] = 232;
                else if (aszSrc[iSrc - 1] == (short) 'i')
                    aszDes[iDes - 1] = 236;
                else if (aszSrc[iSrc - 1] == (short) 'u')
                    aszDes[iDes - 1] = 249;
                else if (aszSrc[iSrc - 1] == (short) 'v')
                    aszDes[iDes - 1] = 476;
                else
                    aszDes[iDes++] = aszSrc[iSrc];
            } else if (aszSrc[iSrc] == (short) 'v') {
                // A bare 'v' is written as 252, the last entry of XHP_PinyinCode, so
                // IsPinyinUnicode accepts the output.
                aszDes[iDes++] = 252;
            } else
                aszDes[iDes++] = aszSrc[iSrc];
            iSrc++;
        }
        aszDes[iDes] = 0;

        return iDes;
    }

    public int ChangeChiGDPYCode(short[] aszSrc, short[] aszDes, int CharOutSign) {
        int iSrc = 0;
        int iDes = 0;

        while (aszSrc[iSrc] != 0) {
            // Reading aszSrc[iSrc + 1] stays inside a terminated array, because the current unit
            // is non-zero and so the next index is at most the terminator's; a backtick or caret
            // not followed by 'e' falls through and is copied as is.
            if ((aszSrc[iSrc] == (short) 0x60) && (aszSrc[iSrc + 1] == (short) 'e')) {    // `e --> é
                aszDes[iDes++] = 233;
                // This extra step and the one at the loop end together skip both the mark and the
                // 'e'.
                iSrc++;
            } else if ((aszSrc[iSrc] == (short) 0x5e) && (aszSrc[iSrc + 1] == (short) 'e')) {    // ^e --> ê
                aszDes[iDes++] = 234;
                iSrc++;
            } else if ((aszSrc[iSrc] >= (short) 'A') && (aszSrc[iSrc] <= (short) 'Z'))
                aszDes[iDes++] = (short) (aszSrc[iSrc] + 32);
            else if ((aszSrc[iSrc] >= (short) '1') && (aszSrc[iSrc] <= (short) '6')) {
                // Digits 1–6 become the same superscript codes NumToSuperscriptCodeUni gives: 185,
                // 178 and 179 are 0xB9, 0xB2 and 0xB3, and 8308–8310 are 0x2074–0x2076. Digits 0,
                // 7, 8 and 9 fall to the final else and are copied unchanged. As in
                // ChangeChiPYCode, the output is never longer than the input.
                switch (aszSrc[iSrc]) {
                    case '1':
                        aszDes[iDes++] = 185;
                        break;
                    case '2':
                        aszDes[iDes++] = 178;
                        break;
                    case '3':
                        aszDes[iDes++] = 179;
                        break;
                    case '4':
                        aszDes[iDes++] = 8308;
                        break;
                    case '5':
                        aszDes[iDes++] = 8309;
                        break;
                    case '6':
                        aszDes[iDes++] = 8310;
                        break;
                }
            } else
                aszDes[iDes++] = aszSrc[iSrc];
            iSrc++;
        }
        aszDes[iDes] = 0;

        return iDes;
    }

    /**
     * Letters count only when IsSmallAlphabet is 1: ASCII A–Z and a–z always, and 0x249C–0x24E9 as
     * well when IsSmallCircleAlphabet is also 1. Any other flag value returns 0.
     */
    public int IsAlphabet(short sz, int IsSmallAlphabet, int IsSmallCircleAlphabet) {
        int iUni = sz & 0xffff;

        if (IsSmallAlphabet == 1) {
            if ((iUni >= 0x0041) && (iUni <= 0x005a))
                return 1;
            if ((iUni >= 0x0061) && (iUni <= 0x007a))
                return 1;
            if (IsSmallCircleAlphabet == 1) {
                if ((iUni >= 0x249c) && (iUni <= 0x24b5))
                    return 1;
                if ((iUni >= 0x24b6) && (iUni <= 0x24e9))
                    return 1;
            } else
                return 0;
        } else
            return 0;

        return 0;
    }

    public int IsCJKUnicode(short sz) {
        int iUni = sz & 0xffff;

        if ((iUni >= 0x4e00) && (iUni <= 0x9fbf)) //CJK统一汉字
            return 1;
        if ((iUni >= 0x3400) && (iUni <= 0x4dbf)) //CJK ExtensionA
            return 1;
        if ((iUni >= 0xf900) && (iUni <= 0xfaff)) //CJK增加字库
            return 1;
        if ((iUni >= 0x3190) && (iUni <= 0x319f)) //日语文言
            return 1;
        if ((iUni >= 0x2e80) && (iUni <= 0x2eff)) //中文符号
            return 1;
        if ((iUni >= 0xf100) && (iUni <= 0xf57b)) //CJK罕用汉字
            return 1;
        // This range also falls inside the 0xFF00–0xFFEF range of IsUnicodeSign, so such a unit
        // passes both tests.
        if ((iUni >= 0xff00) && (iUni <= 0xff5e)) //全形符号
            return 1;

        return 0;
    }

    public int IsCenterCombinCodeUnicode(short sz)    // combin sign in Unicode
    {
        // Signed short comparison is enough here because every bound is below 0x8000; these codes
        // all lie inside the 0x0300–0x036F range of IsCombinCodeUnicode, which also accepts
        // 0x0300.
        if (((sz >= (short) 0x0301) && (sz <= (short) 0x0314))
                || (sz == 0x0341) || (sz == 0x0340))
            return 1;
        else
            return 0;
    }

    public int IsCombinCodeUnicode(short sz)    //combin sign in Unicode
    {
        if ((sz >= (short) 0x0300) && (sz <= (short) 0x036f))
            return 1;
        else
            return 0;
    }

    /**
     * IsSmallDigital 1 accepts ASCII digits, and with IsSmallCircleDigital 1 also the ranges
     * 0x2460–0x249B, 0x2776–0x277F and 0x2780–0x2793. IsSmallDigital 0 accepts ASCII digits only,
     * and any other value returns 0. The 0x2780–0x2793 ranges match XHP_Number_0 and XHP_Number_1
     * by their range notes, while XHP_Number_2 at 0x3280 is not included.
     */
    public int IsDigital(short sz, int IsSmallDigital, int IsSmallCircleDigital) {
        int iUni = sz & 0xffff;

        if (IsSmallDigital == 1) {
            if ((iUni >= 0x0030) && (iUni <= 0x0039))
                return 1;

            if (IsSmallCircleDigital == 1) {
                if ((iUni >= 0x2460) && (iUni <= 0x2473))    /* between 9312 and 9331 */
                    return 1;
                if ((iUni >= 0x2474) && (iUni <= 0x2487))
                    return 1;
                if ((iUni >= 0x2488) && (iUni <= 0x249b))
                    return 1;
                if ((iUni >= 0x2776) && (iUni <= 0x277f))
                    return 1;
                if ((iUni >= 0x2780) && (iUni <= 0x2789))
                    return 1;
                if ((iUni >= 0x278a) && (iUni <= 0x2793))
                    return 1;
            }
        } else if (IsSmallDigital == 0) {
            if ((iUni >= 0x0030) && (iUni <= 0x0039))
                return 1;
        }

        return 0;
    }

    public int IsJapParticle(short sz) // Particle in Japan
    {
        // Exact matches against eleven fixed codes; all are below 0x8000, so the signed comparison
        // gives the same result as an unsigned one.
        if (((sz == (short) 0x304b) || (sz == (short) 0x304c) || (sz == (short) 0x305f) || (sz == (short) 0x3067)
                || (sz == (short) 0x306b) || (sz == (short) 0x306e) || (sz == (short) 0x306f) || (sz == (short) 0x3078)
                || (sz == (short) 0x3082) || (sz == (short) 0x3089) || (sz == (short) 0x3092)))
            return 1;
        else
            return 0;
    }

    public int IsJapSmallCode(short sz) // Small Code in Japan
    {
        // The 21 codes all lie in 0x3040–0x30FF, so IsJapUnicode also returns 1 for each.
        if (((sz == (short) 0x3041) || (sz == (short) 0x3043) || (sz == (short) 0x3045) || (sz == (short) 0x3047)
                || (sz == (short) 0x3049) || (sz == (short) 0x3063) || (sz == (short) 0x3083) || (sz == (short) 0x3085)
                || (sz == (short) 0x3087) || (sz == (short) 0x30a1) || (sz == (short) 0x30a3) || (sz == (short) 0x30a5)
                || (sz == (short) 0x30a7) || (sz == (short) 0x30a9) || (sz == (short) 0x30c3) || (sz == (short) 0x30e3)
                || (sz == (short) 0x30e5) || (sz == (short) 0x30e7) || (sz == (short) 0x30ee) || (sz == (short) 0x30f5)
                || (sz == (short) 0x30f6)))
            return 1;
        else
            return 0;
    }

    public int IsJapUnicode(short sz) // Char in Japan
    {
        int iUni = sz & 0xffff;
        if ((iUni >= 0x3040) && (iUni <= 0x309f))
            return 1;
        if ((iUni >= 0x30a0) && (iUni <= 0x30ff))
            return 1;
        if ((iUni >= 0x31f0) && (iUni <= 0x31FF))
            return 1;
        return 0;
    }

    public int IsKorUnicode(short sz) // Char in Korean
    {
        // 0xAC00–0xD7AF and 0xD7B0–0xD7FF together cover 0xAC00–0xD7FF without a gap.
        int iUni = sz & 0xffff;
        if ((iUni >= 0x1100) && (iUni <= 0x11ff))
            return 1;
        if ((iUni >= 0x3130) && (iUni <= 0x313f))
            return 1;
        if ((iUni >= 0xac00) && (iUni <= 0xd7af))
            return 1;
        if ((iUni >= 0xa960) && (iUni <= 0xA97F))
            return 1;
        if ((iUni >= 0xd7B0) && (iUni <= 0xd7ff))
            return 1;
        return 0;
    }

    public int IsPrefixAndPostfixUtf8(int sz) {
        // Takes one character's UTF-8 bytes packed big-endian into an int, e.g. 0x300A encodes as
        // E3 80 8A and is passed as 0xE3808A. The 29 opening and 29 closing values encode the same
        // pairs as XHP_PrefixSign and XHP_PostfixSign, and 1, 2 and 0 mean the same as in
        // IsPrefixAndPostfixUni.
        if ((sz == 0x28) || (sz == 0x5b) || (sz == 0x7b) || (sz == 0xc2ab) || (sz == 0xe29da8) || (sz == 0xe29daa) || (sz == 0xe29dac) || (sz == 0xe29dae) || (sz == 0xe29db0)
                || (sz == 0xe29db2) || (sz == 0xe29db4) || (sz == 0xe29fa6) || (sz == 0xe29fa8) || (sz == 0xe29faa) || (sz == 0xe29fac) || (sz == 0xe29fae) || (sz == 0xe38088) || (sz == 0xe3808a) || (sz == 0xe3808c) || (sz == 0xe3808e) || (sz == 0xe38090) || (sz == 0xe38094)
                || (sz == 0xe38096) || (sz == 0xe38098) || (sz == 0xe3809a) || (sz == 0xefb999) || (sz == 0xefb99b) || (sz == 0xefb99d) || (sz == 0xefbcbb))
            return 1;
        else if ((sz == 0x29) || (sz == 0x5d) || (sz == 0x7d) || (sz == 0xc2bb)
                || (sz == 0xe29da9) || (sz == 0xe29dab) || (sz == 0xe29dad) || (sz == 0xe29daf)
                || (sz == 0xe29db1) || (sz == 0xe29db3) || (sz == 0xe29db5) || (sz == 0xe29fa7)
                || (sz == 0xe29fa9) || (sz == 0xe29fab) || (sz == 0xe29fad) || (sz == 0xe29faf)
                || (sz == 0xe38089) || (sz == 0xe3808b) || (sz == 0xe3808d) || (sz == 0xe3808f)
                || (sz == 0xe38091) || (sz == 0xe38095) || (sz == 0xe38097) || (sz == 0xe38099)
                || (sz == 0xe3809b) || (sz == 0xefb99a) || (sz == 0xefb99c) || (sz == 0xefb99e)
                || (sz == 0xefbcbd))
            return 2;
        else
            return 0;
    }

    public int IsRusUniCode(short sz) // Char in Rus
    {
        if ((sz >= (short) 0x0400) && (sz <= (short) 0x052f))
            return 1;
        else
            return 0;
    }

    public int IsSubscript(short sz, int IsSmallSub) // Char subscript
    {
        // Only with IsSmallSub set to 1; any other flag value returns 0 for every code.
        if (IsSmallSub == 1) {
            if ((sz >= (short) 0x2080) && (sz <= (short) 0x2089))
                return 1;
        }
        return 0;
    }

    public int IsSuperscript(short sz, int IsSmallSup) // Char superscript
    {
        if (IsSmallSup == 1) {
            // 1, 2 and 3 are matched at 0xB9, 0xB2 and 0xB3 and the rest at 0x2070 and
            // 0x2074–0x2079, the same codes NumToSuperscriptCodeUni produces.
            if ((sz == (short) 0x2070) || (sz == (short) 0x00b9) || (sz == (short) 0x00b2) || (sz == (short) 0x00b3)
                    || ((sz >= (short) 0x2074) && (sz <= (short) 0x2079)))
                return 1;
        }
        return 0;
    }

    public int IsThaiUniCode(short sz) // Char in Thai
    {
        if ((sz >= (short) 0x0e00) && (sz <= (short) 0x0e7f))
            return 1;
        else
            return 0;
    }

    public int IsUnicodeSign(short sz)    //sign in Unicode
    {
        // Masked so that 0xFEFF and the 0xFExx and 0xFFxx ranges compare as positive values.
        int iUni = sz & 0xffff;

        if (iUni == 0xfeff)                 //Unicode BOM
            return 1;
        if ((iUni >= 0x0020) && (iUni <= 0x002f))    // marks
            /*basic punctuation*/
            return 1;
        if ((iUni >= 0x003a) && (iUni <= 0x0040))    /* marks*/
            return 1;
        if ((iUni >= 0x005b) && (iUni <= 0x0060))    /* marks*/
            return 1;
        if ((iUni >= 0x007b) && (iUni <= 0x007e))    /* marks*/
            return 1;
        // 0xB2 and 0xB3 fall in the gap between this range and the next, so they return 0 here.
        if ((iUni >= 0x00a1) && (iUni <= 0x00b1))    /* marks*/
            return 1;
        if ((iUni >= 0x00b4) && (iUni <= 0x00bf))    /* marks*/
            return 1;
        if ((iUni == 0x00d7) || (iUni == 0x00f7))    /* marks*/
            return 1;
        if ((iUni >= 0x01c0) && (iUni <= 0x01c3))    /* Latin Extended-B*/
            return 1;
        if ((iUni >= 0x02b9) && (iUni <= 0x02ee))    /* Spacing Modifiers*/
            return 1;
        if ((iUni >= 0x0370) && (iUni <= 0x0385))    /* Greek and Coptic*/
            return 1;
        if (iUni == 0x0387)                          /* Other Sign in Greek*/
            return 1;
        if ((iUni >= 0x0559) && (iUni <= 0x055f))    /* Armenian*/
            return 1;
        if (iUni == 0x0589)                          /* Armenian*/
            return 1;
        if (iUni == 0x058a)
            return 1;
        if (iUni == 0x05c0)
            return 1;
        if (iUni == 0x05c3)
            return 1;
        if (iUni == 0x05f3)
            return 1;
        if (iUni == 0x05f4)
            return 1;
        if (iUni == 0x0660)
            return 1;
        if (iUni == 0x066d)
            return 1;
        if (iUni == 0x06dd)
            return 1;
        if (iUni == 0x06de)
            return 1;
        if (iUni == 0x0609)
            return 1;
        if (iUni == 0x060a)
            return 1;
        if (iUni == 0x060d)
            return 1;
        if (iUni == 0x061b)
            return 1;
        if (iUni == 0x061f)
            return 1;
        if (iUni == 0x066a)
            return 1;
        if ((iUni >= 0x0700) && (iUni <= 0x070f))    /* Syriac*/
            return 1;
        if ((iUni >= 0x2000) && (iUni <= 0x206f))    /* General Punctuation*/
            return 1;
        // This range includes 0x2070–0x209F and the circled digits from 0x2460, so those units
        // also count as digits or super- and subscripts in the other tests.
        if ((iUni >= 0x2070) && (iUni <= 0x27ff))    /* Super/Subscripts up to Dingbats*/
            return 1;
        if ((iUni >= 0x2900) && (iUni <= 0x2bff))
            return 1;
        if ((iUni >= 0x2e00) && (iUni <= 0x2e7f))    /* Supplemental Punctuation*/
            return 1;
        if ((iUni >= 0x3000) && (iUni < 0x3005))     /* CJK symbols, ignore "々" */
            return 1;
        if ((iUni > 0x3005) && (iUni <= 0x303f))
            return 1;
        if ((iUni >= 0x3200) && (iUni <= 0x32ff))    /* Enclosed CJK LEtters and months*/
            return 1;
        if ((iUni >= 0x3300) && (iUni <= 0x33ff))    /* CJK Compatibility*/
            return 1;
        if ((iUni >= 0xfe20) && (iUni <= 0xfe2f))    //Half marks
            return 1;
        if ((iUni >= 0xfe30) && (iUni <= 0xfe4f))    /* CJK Compatibility Forme */
            return 1;
        if ((iUni >= 0xfe50) && (iUni <= 0xfe6f))    /* Small Formst */
            return 1;
        if ((iUni >= 0xff00) && (iUni <= 0xffef))    /* Half width FULL width */
            return 1;
        return 0;
    }

    /**
     * The return value is the byte length of the matched mark's UTF-8 form: 1 for ASCII marks, 2
     * for two-byte values such as 0xC2A1 and 3 for three-byte values such as 0xE38080; 0 means no
     * match. The exclusion of 0xE38085 matches the 0x3005 gap in IsUnicodeSign.
     */
    public int IsUtf8Sign(int iui) {
        if (((iui >= 0x20) && (iui <= 0x2f)) || ((iui >= 0x3a) && (iui <= 0x40))
                || ((iui >= 0x5b) && (iui <= 0x60)) || ((iui >= 0x7b) && (iui <= 0x7e))) // marks
            /*basic punctuation*/
            return 1;
        else if (((iui >= 0xc2a1) && (iui <= 0xc2b1)) || ((iui >= 0xc2b4) && (iui <= 0xc2bf))
                || (iui == 0xc397) || (iui == 0xc3b7) || ((iui >= 0xc780) && (iui <= 0xc783))
                || ((iui >= 0xcab9) && (iui <= 0xcbae)) || ((iui >= 0xcdb0) && (iui <= 0xce85)) || (iui == 0xce87)
                || ((iui >= 0xd599) && (iui <= 0xd59f)) || (iui == 0xd689) || (iui == 0xd68a)
                || (iui == 0xd780) || (iui == 0xd783) || (iui == 0xd7b3) || (iui == 0xd7b4)
                || (iui == 0xd9a0) || (iui == 0xd9ad) || (iui == 0xdb9d) || (iui == 0xdb9e)
                || (iui == 0xd889) || (iui == 0xd88a) || (iui == 0xd88c) || (iui == 0xd88d)
                || (iui == 0xd89b) || (iui == 0xd89f) || (iui == 0xd9aa))   // two-byte marks
            return 2;
        else if ((iui >= 0xedb280) && (iui <= 0xedb28f))
            return 3;
        else if (((iui >= 0xe28080) && (iui <= 0xe281af)) || ((iui >= 0xe281b0) && (iui <= 0xe29fbf))
                || ((iui >= 0xe2a480) && (iui <= 0xe2afbf)) || ((iui >= 0xe2b880) && (iui <= 0xe2b9bf)))
            return 3;
        else if (((iui >= 0xe38080) && (iui < 0xe38085)) ||
                ((iui > 0xe38085) && (iui <= 0xe380bf)) || // ignore "々"
                ((iui >= 0xe38880) && (iui <= 0xe38bbf)) ||
                ((iui >= 0xe38c80) && (iui <= 0xe38fbf)) ||
                ((iui >= 0xefb8a0) && (iui <= 0xefb8af)) ||
                ((iui >= 0xefb8b0) && (iui <= 0xefb98f)) ||
                ((iui >= 0xefb990) && (iui <= 0xefb9af)) ||
                ((iui >= 0xefbc80) && (iui <= 0xefbfaf)))
            return 3;
        else
            return 0;
    }

    public short NumToSubscriptCodeUni(short iuni) // Num-->Subscript(下标)
    {
        if ((iuni >= (short) 0x0030) && (iuni <= (short) 0x0039)) {
            // Shifts '0'–'9' to 0x2080–0x2089 by a fixed offset: '7' (0x37) becomes 0x2087.
            // SubscriptCodeToNumUni undoes it.
            return (short) (iuni + 0x2080 - 0x0030);
        } else
            return iuni;
    }

    public short NumToSuperscriptCodeUni(short iuni) // Num-->Superscript（上标）
    {
        if (iuni == (short) 0x0030) { // 0
            return (short) 0x2070;
        } else if (iuni == (short) 0x0031) { // 1
            return 0x00b9;
        } else if (iuni == (short) 0x0032) { // 2
            return 0x00b2;
        } else if (iuni == (short) 0x0033) { // 3
            return 0x00b3;
        } else if ((iuni >= (short) 0x0034) && (iuni <= (short) 0x0039)) { // 4~9
            // Worked value: '5' is 0x35, so 0x35 - 0x34 + 0x2074 gives 0x2075.
            return (short) (iuni - 0x0034 + 0x2074);
        } else
            return iuni;
    }

    public short SubscriptCodeToNumUni(short iuni) // Subscript(下标)-->Num
    {
        if ((iuni >= (short) 0x2080) && (iuni <= (short) 0x2089)) {
            // Inverse of NumToSubscriptCodeUni: 0x2087 gives 0x37; any other unit is returned
            // unchanged.
            return (short) (iuni - 0x2080 + 0x0030);
        } else
            return iuni;
    }

    public short SuperscriptCodeToNumUni(short iuni) // Superscript（上标）-->Num
    {
        if (iuni == (short) 0x2070) { // 0
            return (short) 0x0030;
        } else if (iuni == (short) 0x00b9) { // 1
            return 0x0031;
        } else if (iuni == (short) 0x00b2) { // 2
            return 0x0032;
        } else if (iuni == (short) 0x00b3) { // 3
            return 0x0033;
        } else if ((iuni >= (short) 0x2074) && (iuni <= (short) 0x2079)) { // 4~9
            // Inverse of the 4–9 case of NumToSuperscriptCodeUni: 0x2075 - 0x2074 + 0x34 gives
            // '5'.
            return (short) (iuni - 0x2074 + 0x0034);
        } else
            return iuni;
    }
}
