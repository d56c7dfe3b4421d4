/*
 * Holds app-wide settings as static fields. Fixed keys and codes are finals, while runtime values
 * such as screen size, paths, current language and server settings are plain mutable statics that
 * any class may overwrite. The integer language constants are the values Util stores, maps by and
 * compares against, so each must stay distinct.
 */
package com.daldatix.eztrans.utils;

/**
 * 系统常量
 */
public class Constants {

	// debug
		public static final boolean DEBUG = false;
	//log 신고 yn
	public static final boolean LOG_YN=true;
	
	public static String PACKAGE_NAME="kr.co.daldatix.pad.ezmedi";
	public static String LOG_NAME = "ezmedi";
	public static String DIE_CHK = "";
	
	public static String ASR_IP = "203.0.113.10";
	public static String ASR_PORT = "7777";
	public static String ASR_WAR = "";
	
	/**
	 * Both sizes start at 0 and carry no real value until some code assigns them.
	 */
	public static int PHONE_WIDTH = 0;
	public static int PHONE_HEIGHT = 0;
	public static String SDCARD_PATH = "";
	public static String FILE_PATH = "";
	
	
	// 버전 확인
	public static String CONN_VERSION="0.0";
	
	// 서버 ip
	public static String ADDRESS="http://203.0.113.20:9100";
	
	// 특수사전 버전 확인
	public static String SPECIAL_DIC_VERSION="1.1";

	public static final String IFLYTEK_APP_ID = "YOUR_IFLYTEK_APP_ID";
	
	// period of validity (유효기간)
	public static String EXPIRE_DATE="00000000";
	
	// 의료 구분
	public static final String MEDI_BODY = "01";
	public static final String MEDI_HAIR = "02";
	public static final String MEDI_TRADITION = "03";
	public static final String MEDI_HEALTH = "04";
	/**
	 * Mutable, and starts as MEDI_BODY.
	 */
	public static String MEDI_TYPE = MEDI_BODY;
	/**
	 * Both start as null, as static fields without initializers do.
	 */
	public static String txt_target;             
     public static String txt_source;
     // weak point index
     public static int weak_point = 0;
	
	// 지원언어 string,int
	public static String LANG_TYPE = "EN";
	public static final String LANG_EN = "EN";
	public static final String LANG_CH = "CH";
	public static final String LANG_JP = "JP";
	
	public static final String  PRODUCT_CODE="KM01";
	
	public static final String BOOKMARK_KEY="BOOKMARK_KEY";
	public static final String PREFS_NAME="PREFS_NAME";
	
	// disk folder name
	public static final String FILE_DIR = "ezmedi";
	// 语言
	public static final int GERMAN = 49;
	public static final int GREEK = 30;
	public static final int ITALIAN = 39;
	public static final int LITHUANIAN = 370;
	public static final int PORTUGUESE = 351;
	public static final int RUSSIAN = 7;
	public static final int TURKISH = 90;
	public static final int SPANISH = 34;
	public static final int CHINESE = 86;
	public static final int FRENCH = 33;
	public static final int POLISH = 48;
	public static final int ENGLISH = 1;
	public static final int JAPANESE = 81;
	public static final int KOREAN = 82;
	public static final int DUTCH = 31;
	public static final int FINNISH = 358;
	public static final int ROMANIAN = 40;
	public static final int ARABIC = 971;
	
	/**
	 * Holds four codes in the order Korean, English, Japanese, Chinese; for example, index 2 gives
	 * JAPANESE (81).
	 */
	public static final int[] ARR_LANG = new int[]{KOREAN,ENGLISH,JAPANESE,CHINESE};
}
