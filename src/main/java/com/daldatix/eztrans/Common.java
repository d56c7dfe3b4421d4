package com.daldatix.eztrans;

public interface Common {
	/**
	 * Variant ids. Each value must stay unique within its group.
	 */
	int FULL_VERSION = 0;
	int LITE_VERSION = 1;
	int ASIANA_VERSION = 2;
	int MINI_VERSION = 3;
	int GALUXY_TAB_VERSION = 4;
	int GALUXY_TAB_TEST_VERSION = 5;
	int LGT_TEST_VERSION = 6;
	
	int DIALOG_SHARE_LIST = 1;
	int DIALOG_TWITTER_LOGIN = 2;
	int DIALOG_LOCATION_FAIL = 3;
	int DIALOG_ONE_DAY = 4;
	int DIALOG_SPECIAL_SEARCH = 5;
	int DIALOG_TTS_PLAY = 6;
	int DIALOG_VOICE_RECOG = 7;
	
	/**
	 * Request codes must stay distinct so a returned result can be matched to the request that
	 * started it.
	 */
	int VOICE_RECOGNITION_REQUEST_CODE = 1230;
	int DOMAIN_VOICE_RECOGNITION_REQUEST_CODE = 1234;
	int SUBDOMAIN_VOICE_RECOGNITION_REQUEST_CODE = 1235;
	int SEARCH_VOICE_RECOGNITION_REQUEST_CODE = 1236;
	int SPECIAL_DIALOG_VOICE_RECOGNITION_REQUEST_CODE = 1237;
	int IN_APP_CHARGE_REQUEST_CODE = 1238;

}
