package com.alvonex.mylibrary.commonfunc;

//--------------------------------------------------------------------------------------------------------------
// The  LangClass class holds the language numbers and names and groups them into language families
//--------------------------------------------------------------------------------------------------------------

public class LangClass {
    /**
     * Numbers run from 0 to PHON without gaps and index XHP_LangName, so the two must stay in the
     * same order.
     */
    public static final int ENG=   0 ;      // English Lang
    public static final int GER=  1 ;       // German Lang
    public static final int FRE=  2 ;       // French Lang
    public static final int SPA =  3;       // Spanish Lang
    public static final int ITA =  4;       // Italian Lang
    public static final int PORT = 5 ;      // Portuguese Lang
    public static final int DUT =  6;       // Dutch Lang
    public static final int DAN =  7;       // Danish Lang
    public static final int NOR =  8;       // NOR Norwegian
    public static final int SWE =  9;       // Sweden(Swedish) Lang
    public static final int FIN = 10;       // Finnish Lang
    public static final int EST = 11;       // Estonian Lang
    public static final int LAT = 12;       // Latvian Lang
    public static final int LIT = 13;       // Lithuanian Lang
    public static final int POL = 14;       // Polish Lang
    public static final int CZE = 15;       // Czech Lang
    public static final int SLO = 16;       // Slovak Lang
    public static final int HUN = 17;       // Hungarian Lang
    public static final int ROM = 18;       // Romanian Lang
    public static final int CRO = 19;       // Croatian Lang
    public static final int SLOV =  20;       // SLOV

    public static final int TUR   =  21;     // Turkish Lang
    public static final int FIL   =  22;     // Filipino Lang
    public static final int MAL   =  23;     // Malaysian Lang
    public static final int IND   =  24;     // Indonesian Lang
    public static final int VIET  =  25;     // Vietnamese Lang
    public static final int RUS   =  26;     // Russian Lang
    public static final int UKR   =  27;     // Ukrainian Lang
    public static final int BUL   =  28;     // Bulgarian Lang
    public static final int GRK   =  29;     // Greek Lang
    public static final int ARA   =  30;     // Arabic Lang
    public static final int PER   =  31;     // Persian Lang
    public static final int HEB   =  32;     // Hebrew Lang
    public static final int URD   =  33;     // Urdu Lang
    public static final int CAN   =  34;     // Cantonese Lang
    public static final int CHI   =  35;     // Chinese Lang
    public static final int JAP   =  36 ;    // Japanese Lang
    public static final int KOR   =  37 ;    // Korean Lang
    public static final int TIB =  38;       // Tibet Lang
    public static final int SHA =  39;       // Shanghai Lang
    public static final int THAI =  40;       // Thailand Lang
    public static final int LAO =  41;       // Lao
    public static final int CAM =  42;       // Khmer
    public static final int BUR =  43;       // Burmese Lang
    public static final int HIN =  44;       // HIN Hindi
    public static final int ARG   =  45;     // Argentina Lang
    public static final int USA   =  46;     // USA
    public static final int BRA   =  47;     // Brazil Lang
    public static final int CATA  =  48;     // Catalan Lang
    public static final int AFRI  =  49;     // AFRI
    public static final int ALBA  =  50;     // ALBA
    public static final int AZER  =  51;     // AZER
    public static final int BASQ  =  52;     // BASQ
    public static final int GALI  =  53;     // GALI
    public static final int HAIT  =  54;     // HAIT
    public static final int SUND  =  55;     // SUND
    public static final int ICEL  =  56;     // ICEL
    public static final int IRIS  =  57;     // IRIS
    public static final int KAZA  =  58;     // KAZA
    public static final int LATIN =  59;     // LATIN
    public static final int MACE  =  60;      // MACE
    public static final int MALT  =  61;      // MALT
    public static final int MONG  =  62;      // MONG
    public static final int SERB  =  63;      // SERB
    public static final int SWAH  =  64;      // SWAH Kiswahili
    public static final int WELSH =  65;      // WELSH Cymraeg
    public static final int TAGA  =  66;      // TAGA Tagalog
    public static final int JAVA  =  67;      // JAVA Basa Jawa
    public static final int BEL   =  68;      // BEL
    public static final int ARM   =  69;      // ARM
    public static final int GEO   =  70;      // GEO
    public static final int TAM   =  71;      // TAM
    public static final int BEN   =  72;      // BEN
    public static final int NEP   =  73;      // NEP
    public static final int MAM   =  74;      // MAM
    public static final int SIN   =  75;      // SIN
    public static final int KYR   =  76;      // KYR
    public static final int TURK  =  77;      // TURK
    public static final int YID   =  78;      // YID Yiddish
    public static final int TEL   =  79;      // TEL Telugu
    public static final int GUJ   =  80;      // GUJ Gujarati
    public static final int KAN   =  81;      // KAN Kannada

    public static final int PHON  =  82;      // Phonetic Symbol
    /**
     * One past the last valid language number; the table's last entry is the empty string at this
     * index.
     */
    public static final int MAX_LANG =  83;   // Max lang number

    public static final int MAX_LANG_NAME_SIZE  =  10 ;   // Max Lang Name Size

    // Language names, indexed by language number
    public static final String[] XHP_LangName = new String[]  {
            "ENG", "GER", "FRE", "SPA", "ITA", "PORT", "DUT", "DAN", "NOR", "SWE",
            "FIN", "EST", "LAT", "LIT", "POL", "CZE", "SLO", "HUN", "ROM", "CRO",
            "SLOV", "TUR", "FIL", "MAL", "IND", "VIET", "RUS", "UKR", "BUL", "GRK",
            "ARA", "PER", "HEB", "URD", "CAN", "CHI", "JAP", "KOR", "TIB", "SHA",
            "THAI", "LAO", "CAM",
            "BUR", "HIN", "ARG", "USA", "BRA", "CATA", "AFRI", "ALBA", "AZER", "BASQ",
           "GALI", "HAIT", "SUND", "ICEL", "IRIS", "KAZA", "LATIN", "MACE", "MALT", "MONG",
           "SERB", "SWAH", "WELSH", "TAGA", "JAVA", "BEL", "ARM", "GEO", "TAM", "BEN",
           "NEP", "MAM", "SIN", "KYR", "TURK", "YID", "TEL", "GUJ", "KAN", "PHON", ""
    };
// ****************************************************************
// Function:GetLangName				Get the name string of the language number
// Parameter: language number
// Return Value Description: Return the name string, or null if the number is not below MAX_LANG
// *****************************************************************/
    public String GetLangName(int LangNo) {
        // Negative numbers pass this check and throw ArrayIndexOutOfBoundsException.
        if (LangNo < MAX_LANG)
            return XHP_LangName[LangNo];
        else
        return null;
    }

// ****************************************************************
// Function:GetLangNo					Find the corresponding language for the language name
// Parameter: Language name string
// Return Value Description:
// 		The language number corresponding to a language name string,
//		Unable to find a language name that returns -1
// *****************************************************************/
    public int GetLangNo(String LangName) {
        int iCount;
        // Linear search with an exact, case-sensitive match; a null LangName throws
        // NullPointerException.
        for (iCount = 0; iCount < MAX_LANG; iCount++) {
            // The loop stops before MAX_LANG, so an empty name never matches the trailing empty
            // entry and gives -1.
            if (LangName.contentEquals(XHP_LangName[iCount]))
             return iCount;
        }
        return -1;
    }

// ****************************************************************
// Function:IsWestEuroLang        Determine if the language is a Western European language
// Parameter: Contrast Language Number
// Return Value Description:
// 		Return 1 if it is a Western European language; return 0 otherwise
// *****************************************************************/
    public int IsWestEuroLang(int LangNo) {
        // Language groups overlap nowhere except as listed here; a number may fall in no group.
        switch(LangNo) {
            case AFRI: //AFRI
            case ALBA: //ALBA
            case BASQ: //BASQ
            case CATA: //CATA
            case DUT:  //Dutch
            case ENG:  //English
            case FRE:  //French
            case GALI: //GALI
            case GER:  //German
            case HAIT: //HAIT
            case ICEL: //ICEL
            case IND:  //Indonesian Lang
            case IRIS: //IRIS
            case ITA:  //Italian
            case LATIN: //LATIN
            case MAL:  //Malaysian Lang
            case PORT: //Portuguese
            case SERB: //SERB
            case SPA:  //Spanish
            case SWAH: //SWAH
            case SWE:  //Swedish
            case FIL:  //Filipino Lang
            case TAGA: //TAGA
            case WELSH: //WELSH
            case JAVA: //JAVA
            case SUND: //SUND
            return 1;
           }
           return 0;
    }

// ****************************************************************
// Function:IsRussianLang        Determine if the language is Russian System Language
// Parameter: Contrast Language Number
// Return Value Description:
// 		Return 1 if it is a Russian System Language; return 0 otherwise
// *****************************************************************/
    public int IsRussianLang(int LangNo) {
        switch(LangNo) {
            case RUS:  //Russian Lang
            case BUL:  //Bulgarian Lang
            case KAZA: //KAZA
            case KYR:  //KYR
            case MACE: //MACE
            case MONG: //MONG
            case BEL:  //BEL
            case TURK: //TURK
            case UKR:  //Ukrainian Lang
            return 1;
        }
        return 0;
    }

// ****************************************************************
// Function:IsChineseLang        Determine if the language is Chinese System Language
// Parameter: Contrast Language Number
// Return Value Description:
// 		Return 1 if it is a Chinese System Language; return 0 otherwise
// *****************************************************************/
    public int IsChineseLang(int LangNo) {
        switch(LangNo) {
            case CHI:  //Chinese Lang
            case JAP:  //Japanese Lang
            case KOR:  //Korean Lang
            return 1;
        }
        return 0;
    }

// ****************************************************************
// Function:IsArabicLang        Determine if the language is Arabic System Language
// Parameter: Contrast Language Number
// Return Value Description:
// 		Return 1 if it is a Arabic System Language; return 0 otherwise
// *****************************************************************/
    public int IsArabicLang(int LangNo) {
        switch(LangNo) {
            case ARA:  //Arabic Lang
            case PER:  //Persian Lang
            case URD:  //Urdu
            case HEB:  //Hebrew Lang
            // YID is grouped here with the Arabic-script languages.
            case YID:  //yid Lang
	       return 1;
        }
        return 0;
    }

// ****************************************************************
// Function:IsMiddleEuroLang        Determine if the language is a Central European language
// Parameter: Contrast Language Number
// Return Value Description:
// 		Return 1 if it is a Central European language; return 0 otherwise
// *****************************************************************/
    public int IsMiddleEuroLang(int LangNo) {
		switch(LangNo) {
	   		case CRO:  //Croatian Lang
	   		case CZE:  //Czech Lang
	   		case HUN:  //Hungarian Lang
	   		case POL:  //Polish Lang
	   		case ROM:  //Romanian Lang
			case SLO:  //Slovak Lang
			case SLOV: //SLOV
				return 1;
			}
			return 0;
	}

// ****************************************************************
// Function:IsNorthEuroLang        Determine if the language is a North European language
// Parameter: Contrast Language Number
// Return Value Description:
// 		Return 1 if it is a North European language; return 0 otherwise
// *****************************************************************/
    public int IsNorthEuroLang(int LangNo) {
		switch(LangNo) {
			case DAN:  //Danish Lang
	   		case EST:  //Estonian Lang
	   		case FIN:  //Finnish Lang
	   		case LAT:  //Latvian Lang
	   		case LIT:  //Lithuanian Lang
            case NOR:  //NOR Norwegian
				return 1;
			}
			return 0;
	}

// ****************************************************************
// Function:IsTurkishLang        Determine if the language is a Turkish system language
// Parameter: Contrast Language Number
// Return Value Description:
// 		Return 1 if it is a Turkish system language; return 0 otherwise
// *****************************************************************/
    public int IsTurkishLang(int LangNo) {
		switch(LangNo) {
	   		case TUR:  //Turkish Lang
	   		case AZER: //Azer
				return 1;
		}
		return 0;
	}
// ****************************************************************
}
