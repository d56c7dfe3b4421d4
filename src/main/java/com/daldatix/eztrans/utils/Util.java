/*
 * Converts between the app's language forms: English names such as "Korean", the integer codes in
 * Constants, two-letter codes, three-letter recognizer codes and numeric codes for direction
 * pairs. Two lookup tables are filled by static initializers when the class loads. The other
 * methods are if-else chains that return a fixed default when nothing matches. getAsrLangSet picks
 * one of the two recognizer-code methods by name, and the two boolean methods test name sets of
 * their own.
 */
package com.daldatix.eztrans.utils;

import android.content.Context;

import java.util.HashMap;

public final class Util {
	
	/**
	 * Keys are "source/target" built from the int constants, so Korean then Japanese gives
	 * "82/81", which maps to 7000.
	 */
	static HashMap<String, Integer> langPairMapDialogTran = new HashMap<String, Integer>();
	static {	
			langPairMapDialogTran.put(String.valueOf(Constants.KOREAN)+"/"+String.valueOf(Constants.JAPANESE),
					7000);
			langPairMapDialogTran.put(String.valueOf(Constants.JAPANESE)+"/"+String.valueOf(Constants.KOREAN),
					7001);
			langPairMapDialogTran.put(String.valueOf(Constants.KOREAN)+"/"+String.valueOf(Constants.ENGLISH),
					7002);
			langPairMapDialogTran.put(String.valueOf(Constants.ENGLISH)+"/"+String.valueOf(Constants.KOREAN),
					7003);
			langPairMapDialogTran.put(String.valueOf(Constants.KOREAN)+"/"+String.valueOf(Constants.CHINESE),
					7004);
			langPairMapDialogTran.put(String.valueOf(Constants.CHINESE)+"/"+String.valueOf(Constants.KOREAN),
					7005);
			langPairMapDialogTran.put(String.valueOf(Constants.ENGLISH)+"/"+String.valueOf(Constants.JAPANESE),
					7006);
			langPairMapDialogTran.put(String.valueOf(Constants.JAPANESE)+"/"+String.valueOf(Constants.ENGLISH),
					7007);
			langPairMapDialogTran.put(String.valueOf(Constants.ENGLISH)+"/"+String.valueOf(Constants.CHINESE),
					7008);
			langPairMapDialogTran.put(String.valueOf(Constants.CHINESE)+"/"+String.valueOf(Constants.ENGLISH),
					7009);
			langPairMapDialogTran.put(String.valueOf(Constants.CHINESE)+"/"+String.valueOf(Constants.JAPANESE),
					7018);
			langPairMapDialogTran.put(String.valueOf(Constants.JAPANESE)+"/"+String.valueOf(Constants.CHINESE),
					7019);
			langPairMapDialogTran.put(String.valueOf(Constants.ENGLISH)+"/"+String.valueOf(Constants.FRENCH),
					7010);
			langPairMapDialogTran.put(String.valueOf(Constants.FRENCH)+"/"+String.valueOf(Constants.ENGLISH),
					7011);
			langPairMapDialogTran.put(String.valueOf(Constants.ENGLISH)+"/"+String.valueOf(Constants.GERMAN),
					7012);
			langPairMapDialogTran.put(String.valueOf(Constants.GERMAN)+"/"+String.valueOf(Constants.ENGLISH),
					7013);
			langPairMapDialogTran.put(String.valueOf(Constants.ENGLISH)+"/"+String.valueOf(Constants.ITALIAN),
					7014);
			langPairMapDialogTran.put(String.valueOf(Constants.ITALIAN)+"/"+String.valueOf(Constants.ENGLISH),
					7015);
			langPairMapDialogTran.put(String.valueOf(Constants.ENGLISH)+"/"+String.valueOf(Constants.SPANISH),
					7016);
			langPairMapDialogTran.put(String.valueOf(Constants.SPANISH)+"/"+String.valueOf(Constants.ENGLISH),
					7017);
			langPairMapDialogTran.put(String.valueOf(Constants.ENGLISH)+"/"+String.valueOf(Constants.PORTUGUESE),
					7028);
			langPairMapDialogTran.put(String.valueOf(Constants.PORTUGUESE)+"/"+String.valueOf(Constants.ENGLISH),
					7029);
			langPairMapDialogTran.put(String.valueOf(Constants.ENGLISH)+"/"+String.valueOf(Constants.RUSSIAN),
					7032);
			langPairMapDialogTran.put(String.valueOf(Constants.RUSSIAN)+"/"+String.valueOf(Constants.ENGLISH),
					7033);
	}
	
	
	/**
	 * Maps exact English names to their Constants codes; lookups trim the name but are
	 * case-sensitive.
	 */
	static HashMap<String, Integer> nationalLangNum = new HashMap<String, Integer>();
	static {
			nationalLangNum.put("Arabic", Constants.ARABIC);
		nationalLangNum.put("Dutch", Constants.DUTCH);
		nationalLangNum.put("Finnish", Constants.FINNISH);
		nationalLangNum.put("English", Constants.ENGLISH);
		nationalLangNum.put("French", Constants.FRENCH);
		nationalLangNum.put("German", Constants.GERMAN);
		nationalLangNum.put("Greek", Constants.GREEK);
		nationalLangNum.put("Italian", Constants.ITALIAN);
		nationalLangNum.put("Lithuanian", Constants.LITHUANIAN);
		nationalLangNum.put("Polish", Constants.POLISH);// 48
		nationalLangNum.put("Portuguese", Constants.PORTUGUESE);
		nationalLangNum.put("Romanian", Constants.ROMANIAN);// 40
		nationalLangNum.put("Russian", Constants.RUSSIAN);
		nationalLangNum.put("Spanish", Constants.SPANISH);
		nationalLangNum.put("Turkish", Constants.TURKISH);
		nationalLangNum.put("Chinese", Constants.CHINESE);
		nationalLangNum.put("Korean", Constants.KOREAN);
		nationalLangNum.put("Japanese", Constants.JAPANESE);
	}

	/**
	 * Only these four exact names are recognized; any other value, null included, yields "ko".
	 */
	public static String changeRalrozoTTSLang(String lang) {
		String strLang = "ko";
		if ("Korean".equals(lang)) {
			strLang = "ko";
		} else if ("Japanese".equals(lang)) {
			strLang = "ja";
		} else if ("Chinese".equals(lang)) {
			strLang = "zh";
		} else if ("English".equals(lang)) {
			strLang = "en";
		}
		return strLang;
	}

	/**
	 * Uses contains, so langSet may be a longer string that includes a name. Checks run in order
	 * and the first hit wins, so "Korean/English" gives "kor"; langSet must not be null.
	 */
	public static String getAsr3_0LangSet(Context context, String langSet) {
		String asrLangSet = "kor";
		if (langSet.contains("Korean")) {
			asrLangSet = "kor";
		} else if (langSet.contains("Japanese")) {
			asrLangSet = "jpn";
		} else if (langSet.contains("English")) {
			asrLangSet = "eng";
		} else if (langSet.contains("Chinese")) {
			asrLangSet = "chn";
		}
		return asrLangSet;
	}

	public static String getAsrLangSet(Context context, String langSet) {

		// Korean, Japanese and English go to the shorter mapping. "Chinese" matches none of these,
		// so it falls through to the broader mapping, which also returns "chn".
		if (langSet.contains("Korean") || langSet.contains("Japanese") || //
				langSet.contains("English")) {
			return getAsr3_0LangSet(context, langSet);
		}

		return getVocapiaAsrLangSet(context, langSet);
	}

	public static int getLangPairMapDialogTran(String lang_pair) {
		// An unknown pair returns 7000, the same value as the Korean/Japanese pair. " 1/82 " is
		// trimmed to "1/82" and gives 7003; lang_pair must not be null.
		int dialog_tran_face = 7000;
		if (langPairMapDialogTran.containsKey(lang_pair.trim())) {
			dialog_tran_face=langPairMapDialogTran.get(lang_pair.trim());
		} 
		return dialog_tran_face;
	}
	
	public static int getNationalLangNum(String lang) {
		// Returns -1 when the trimmed name is not in the table, e.g. "korean" in lower case.
		int num = -1;
		if (nationalLangNum.containsKey(lang.trim())) {
			num=nationalLangNum.get(lang.trim());
		} 
		return num;
	}

	/**
	 * Returns the index of the first exact match, e.g. "English" in {"Korean","English"} gives 1.
	 * A null argument or no match also gives 0, which looks the same as a match at index 0, and
	 * array elements must be non-null.
	 */
	public static int getSpinnerOldPosition(String[] lang, String old_lang) {
		int position = 0;
		if (null == lang || null == old_lang) {
			return position;
		} else {
			for (int i = 0; i < lang.length; i++) {
				if (lang[i].equals(old_lang)) {
					position = i;
					break;
				} else {
					continue;
				}
			}
			return position;
		}

	}

	public static String getVocapiaAsrLangSet(Context context, String langSet) {
		// Checks run in order and the first name found wins; a string with none of them gives
		// "eng".
		String asrLangSet = "eng";
		if (langSet.contains("Arabic")) {
			asrLangSet = "ara";
		} else if (langSet.contains("Dutch")) {
			asrLangSet = "dut";
		} else if (langSet.contains("Finnish")) {
			asrLangSet = "fin";
		} else if (langSet.contains("English")) {
			asrLangSet = "eng";
		} else if (langSet.contains("French")) {
			asrLangSet = "fre";
		} else if (langSet.contains("German")) {
			asrLangSet = "ger";
		} else if (langSet.contains("Greek")) {
			asrLangSet = "gre";
		} else if (langSet.contains("Italian")) {
			asrLangSet = "ita";
		} else if (langSet.contains("Lithuanian")) {
			asrLangSet = "lit";
		} else if (langSet.contains("Polish")) {
			asrLangSet = "pol";
		} else if (langSet.contains("Portuguese")) {
			asrLangSet = "por";
		} else if (langSet.contains("Romanian")) {
			asrLangSet = "rum";
		} else if (langSet.contains("Russian")) {
			asrLangSet = "rus";
		} else if (langSet.contains("Spanish")) {
			asrLangSet = "spa";
		} else if (langSet.contains("Turkish")) {
			asrLangSet = "tur";
		} else if (langSet.contains("Chinese")) {
			asrLangSet = "chn";
		}
		return asrLangSet;
	}
	
	public static String langIntToStr(int lang) {
		// Only six codes are mapped, so any other int, e.g. GERMAN (49), yields "en".
		String langStr = "en";
		if (Constants.KOREAN == lang) {
			langStr = "ko";
		} else if (Constants.ENGLISH == lang) {
			langStr = "en";
		} else if (Constants.JAPANESE == lang) {
			langStr = "ja";
		} else if (Constants.CHINESE == lang) {
			langStr = "zh";
		} else if (Constants.FRENCH == lang) {
			langStr = "fr";
		} else if (Constants.SPANISH == lang) {
			langStr = "es";
		}
		return langStr;
	}
	
	public static int langStrToInt(String lang) {
		// Trims before comparing, so " ko " gives KOREAN. Unknown codes give 1, the value of
		// ENGLISH, and a null argument throws.
		lang = lang.trim();
		int langInt = 1;
		if ("ko".equals(lang)) {
			langInt = Constants.KOREAN;
		} else if ("en".equals(lang)) {
			langInt = Constants.ENGLISH;
		} else if ("ja".equals(lang)) {
			langInt = Constants.JAPANESE;
		} else if ("zh".equals(lang)) {
			langInt = Constants.CHINESE;
		} else if ("fr".equals(lang)) {
			langInt = Constants.FRENCH;
		} else if ("es".equals(lang)) {
			langInt = Constants.SPANISH;
		}
		return langInt;
	}
	
	/**
	 * False only for the four exact names; anything else, including null, gives true.
	 */
	public static boolean useGoogleTTS(String lang) {
		if ("Korean".equals(lang) || "Japanese".equals(lang) //
				|| "Chinese".equals(lang) || "English".equals(lang)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Unlike the method above, "Chinese" is not excluded here and gives true, matching
	 * getAsrLangSet, which sends Chinese to the broader mapping.
	 */
	public static boolean useVocapiaVR(String lang) {
		if ("Korean".equals(lang) || "Japanese".equals(lang) //
				|| "English".equals(lang)) {
			return false;
		} else {
			return true;
		}
	}
}
