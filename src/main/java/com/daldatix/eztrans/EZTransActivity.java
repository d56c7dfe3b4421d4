/*
 * Runs the translator's main screen. It builds the home, special dictionary, bookmark and config
 * tabs, then shows one content view at a time through setVisibleTabIndicator. Typed or spoken text
 * goes to TSManager.translate, whose listeners fill the result box, and the TTS engine speaks that
 * result in the target language. TSManager must be initialized first in onCreate, because the
 * flags, TTS, share text and voice language all read its source and target languages. Dialogs are
 * built by integer id in createDialog, and processiongVoiceRecog tracks a running recognition
 * until a dialog callback, activity result or tab switch clears it.
 */
package com.daldatix.eztrans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.daldatix.eztrans.exconn.CopySender;
import com.daldatix.eztrans.exconn.FacebookSender;
import com.daldatix.eztrans.exconn.KakaoTalkMessageSender;
import com.daldatix.eztrans.exconn.MailSender;
import com.daldatix.eztrans.exconn.MessageSender;
import com.daldatix.eztrans.exconn.SMSSender;
import com.daldatix.eztrans.exconn.TwitterSender;
import com.daldatix.eztrans.net.TSManager;
import com.daldatix.eztrans.tts.MediaTTSEngine;
import com.daldatix.eztrans.tts.TTSEngine;
import com.daldatix.eztrans.tts.TTSPlayController;
import com.daldatix.eztrans.ui.BookmarkListAdapter;
import com.daldatix.eztrans.ui.EJCSpecialDicView;
import com.daldatix.eztrans.ui.IConfigView;
import com.daldatix.eztrans.ui.KEJSpecialDicView;
import com.daldatix.eztrans.ui.KJSpecialDicView;
import com.daldatix.eztrans.ui.L3SpecialDicView;
import com.daldatix.eztrans.ui.SearchListAdapter;
import com.daldatix.eztrans.ui.SpecialDicView;
import com.daldatix.eztrans.utils.Util;
import com.daldatix.eztrans.utils.Utils;
import com.daldatix.eztrans.vr.ASR3_0VRecognizer;
import com.daldatix.eztrans.vr.ETRIVRListener;
import com.daldatix.eztrans.utils.Constants;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class EZTransActivity extends TabActivity implements Common {

	/**
	 * Tag used by trace and by the ad loading log line.
	 */
	public static final String LOG_TAG = "CSLI_ET";
	private final String IFLYTEK_APP_ID = "YOUR_IFLYTEK_APP_ID";

	ImageButton ttsButton;
	EditText originalText;
	TextView transelatedText;
	Menu menu;
	String beforeTab;
	TSManager tsManager;
	SpecialManager specialManager;
	BookmarkManager bookmarkManager;
	IConfigView configView;
	TTSEngine ttsEngine;
	TTSPlayController ttSPlayController;
	private ASR3_0VRecognizer asr3_0Recognizer;

	boolean isInitSpecialTab = false;
	boolean isInitBookmarkTab = false;
	/**
	 * While false, the next click on the source box or translate button only clears the box
	 * instead of translating. initTransTextView sets it true during onCreate.
	 */
	boolean firstClick = false;
	/**
	 * Fixed to true here. When false, the special tab is never added, and the bookmark and config
	 * indicators sit one index lower in setVisibleTabIndicator.
	 */
	boolean availableSpecialTab = true;
	/**
	 * Tag of the tab shown last. setVisibleTabIndicator falls back to it when the special
	 * dictionary has not loaded.
	 */
	String lastTab = "HOME_TAB";
	/**
	 * Raised by the shake listener when it starts recognition. Cleared by every recognition dialog
	 * close path, by onActivityResult and by each tab switch.
	 */
	boolean processiongVoiceRecog = false;
	/**
	 * Stays null when the layout has no translate_auto id. processVRUI then always translates the
	 * recognised text.
	 */
	CheckBox autoCheckBox;

	LocationChecker locationChecker;
	SpecialDicView sdView;
	ListView bookmarkListView;
	AlertDialog alert;
	/**
	 * Keyed by the display names in R.array.share_name. Filled in onCreate and read by the share
	 * list dialog.
	 */
	HashMap<String, MessageSender> messageSenderMap = new HashMap<String, MessageSender>();
	/**
	 * Built once by createVRDialog at the end of onCreate and handed out for DIALOG_VOICE_RECOG.
	 */
	Dialog vRecogDialog = null;
	Animation translateLeftAnim;

	/**
	 * what 2 re-enables the TTS button once playback has started. what 3 shows the special
	 * dictionary view. Other codes posted here match no case and have no effect.
	 */
	private final Handler handler = new MainHandler(this);

	/**
	 * Starts voice recognition on a strong movement. It fires when the x value exceeds 4.5 in
	 * magnitude while no recognition is running, or when y and z both exceed 4.5. For example,
	 * values {5, 0, 0} start it only if processiongVoiceRecog is false.
	 */
	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (!processiongVoiceRecog
					&& Math.abs(event.values[0]) > 4.5
					|| (event.values != null && event.values.length >= 3 && (Math
							.abs(event.values[1]) > 4.5 && Math
							.abs(event.values[2]) > 4.5))) {
				processiongVoiceRecog = true;
				// Passes the special dictionary view's voice button, so sdView must already exist
				// through initSpecialTabView.
				requestVoiceRecog(sdView.getVrButton());
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * Redraws the home tab from TSManager's current languages. The switches set the large flag
	 * backgrounds, and getFlagDrawId and getFlagTextId supply the small flags and labels. A code
	 * outside the four constants leaves the large flags as they were, while the small ones fall
	 * back to Korean.
	 */
	final void changeCountry() {
		View view = getTabHost().findViewById(R.id.home_tab2);
		switch (tsManager.getSourceLanguage()) {
		case Constants.ENGLISH:
			((ImageView) (view.findViewById(R.id.first_flag_img)))
					.setBackgroundResource(R.drawable.bt_america);
			break;
		case Constants.CHINESE:
			((ImageView) (view.findViewById(R.id.first_flag_img)))
					.setBackgroundResource(R.drawable.bt_china);
			break;
		case Constants.JAPANESE:
			((ImageView) (view.findViewById(R.id.first_flag_img)))
					.setBackgroundResource(R.drawable.bt_japan);
			break;
		case Constants.KOREAN:
			((ImageView) (view.findViewById(R.id.first_flag_img)))
					.setBackgroundResource(R.drawable.bt_korea);
			break;
		}
		switch (tsManager.getTargetLanguage()) {
		case Constants.ENGLISH:
			((ImageView) (view.findViewById(R.id.second_flag_img)))
					.setBackgroundResource(R.drawable.bt_america);
			break;
		case Constants.CHINESE:
			((ImageView) (view.findViewById(R.id.second_flag_img)))
					.setBackgroundResource(R.drawable.bt_china);
			break;
		case Constants.JAPANESE:
			((ImageView) (view.findViewById(R.id.second_flag_img)))
					.setBackgroundResource(R.drawable.bt_japan);
			break;
		case Constants.KOREAN:
			((ImageView) (view.findViewById(R.id.second_flag_img)))
					.setBackgroundResource(R.drawable.bt_korea);
			break;
		}

		((ImageView) view.findViewById(R.id.first_upper_flag))
				.setImageResource(getFlagDrawId(tsManager.getSourceLanguage()));
		((ImageView) view.findViewById(R.id.first_below_flag))
				.setImageResource(getFlagDrawId(tsManager.getTargetLanguage()));

		((TextView) view.findViewById(R.id.first_upper_text))
				.setText(getFlagTextId(tsManager.getSourceLanguage()));
		((TextView) view.findViewById(R.id.first_below_text))
				.setText(getFlagTextId(tsManager.getTargetLanguage()));

		// configView is still null during the first call from onCreate, because intiConfigView
		// runs later.
		if (configView != null) {
			configView.changeCountry();
		}
	}

	/**
	 * Builds the reusable recognition dialog. The confirm button ends recording through finishVR.
	 * The cancel button and a back-key cancel halt the recognizer. Every close path clears
	 * processiongVoiceRecog so a new recognition can start.
	 */
	private void createVRDialog() {
		vRecogDialog = new Dialog(this);
		final View recogView = LayoutInflater.from(this).inflate(R.layout.recog, null);

		ImageButton comButton = (ImageButton) recogView
				.findViewById(R.id.vr_com_btn);
		comButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishVR();
				vRecogDialog.dismiss();
				processiongVoiceRecog = false;
			}
		});

		ImageButton cancelButton = (ImageButton) recogView
				.findViewById(R.id.vr_cancel_btn);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				processVRecogDialogCancel();

				vRecogDialog.dismiss();
				processiongVoiceRecog = false;
			}
		});

		// The window feature has to be requested before setContentView, which follows.
		vRecogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Colour 0 is fully transparent, so only the inflated layout shows, with the screen behind
		// dimmed to half.
		vRecogDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		vRecogDialog.setContentView(recogView);

		WindowManager.LayoutParams lp = vRecogDialog.getWindow()
				.getAttributes();
		lp.dimAmount = 0.5f;
		vRecogDialog.getWindow().setAttributes(lp);

		vRecogDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// Only below API level 8 is the open effect played by hand: a scale from half size
				// with a fade from half alpha over 200 ms. onDismiss clears the animation under
				// the same check.
				if (Build.VERSION.SDK_INT < 8) {
					AnimationSet anim = new AnimationSet(false);
					anim.addAnimation(new ScaleAnimation(0.5f, 1, 0.5f, 1,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f));
					anim.addAnimation(new AlphaAnimation(0.5f, 1));
					anim.setDuration(200);
					anim.setInterpolator(new DecelerateInterpolator());

					recogView.startAnimation(anim);
				}
			}
		});
		vRecogDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				processVRecogDialogCancel();
				processiongVoiceRecog = false;
			}
		});

		vRecogDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (Build.VERSION.SDK_INT < 8) {
							recogView.clearAnimation();
						}
						processiongVoiceRecog = false;
					}
				});
	}

	/**
	 * Maps a language constant to its flag drawable. Any unknown code gets the Korean flag.
	 */
	private int getFlagDrawId(int countryId) {
		int id = R.drawable.bt_korea;
		switch (countryId) {
		case Constants.ENGLISH:
			id = R.drawable.bt_america;
			break;
		case Constants.JAPANESE:
			id = R.drawable.bt_japan;
			break;
		case Constants.KOREAN:
			id = R.drawable.bt_korea;
			break;
		case Constants.CHINESE:
			id = R.drawable.bt_china;
			break;
		}
		return id;
	}

	/**
	 * Maps a language constant to its label string. Any unknown code gets the Korean label.
	 */
	final int getFlagTextId(int countryId) {
		int id = R.string.config_title_kor;
		switch (countryId) {
		case Constants.ENGLISH:
			id = R.string.config_title_eng;
			break;
		case Constants.JAPANESE:
			id = R.string.config_title_jap;
			break;
		case Constants.KOREAN:
			id = R.string.config_title_kor;
			break;
		case Constants.CHINESE:
			id = R.string.config_title_cha;
			break;
		}
		return id;
	}

	/**
	 * Connects the bookmark list to a new adapter with delete and speak listeners, then loads
	 * bookmarks through init. The adapter receives data only when at least one bookmark exists:
	 * the sort type, the special manager's domain map and the sorted list.
	 */
	final void initBookmarkTabView() {
		bookmarkListView = (ListView) getTabHost().getTabContentView()
				.findViewById(R.id.bookmark_tab)
				.findViewById(R.id.bookmark_list);
		bookmarkListView.setDivider(null);
		final BookmarkListAdapter adapter = new BookmarkListAdapter(
				getLayoutInflater());
		adapter.setDelListener(new BookmarkDeleteListener(this, adapter));
		adapter.setTtsListener(new BookmarkSpeakListener(this, adapter));
		bookmarkListView.setAdapter(adapter);
		bookmarkManager.init();
		if (bookmarkManager.getCount() > 0) {
			adapter.setBookmarkList(bookmarkManager.getSortType(),
					specialManager.getDomainMap(), bookmarkManager.sort());
		}
	}

	/**
	 * A search request searches the special dictionary under the selected sub-domain, a special
	 * dialog request only shows the text, and a voice request fills the home tab. The flag is
	 * cleared even for a cancelled result. The toast appears only for the first two.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String vrText = null;
		processiongVoiceRecog = false;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SEARCH_VOICE_RECOGNITION_REQUEST_CODE:
				vrText = getVoiceResult(data);
				// Assumes sdView is built and its small spinner holds a SubDomain. The recognised
				// word is searched under that entry's domain id and its own id.
				SubDomain subDomain = (SubDomain) sdView.getSmallSpinner()
						.getSelectedItem();
				specialManager.searchWord(
						(SearchListAdapter) sdView.getSearchListView()
								.getAdapter(), subDomain.domainid, subDomain.id,
						vrText);
				break;
			case SPECIAL_DIALOG_VOICE_RECOGNITION_REQUEST_CODE:
				vrText = getVoiceResult(data);
				break;
			case VOICE_RECOGNITION_REQUEST_CODE:
				processVRUI(getVoiceResult(data));
				break;
			}

			if (vrText != null) {
				Toast.makeText(this, vrText, Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView on the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main2);
		// TSManager is set up first with the id code from the launching intent. On failure, a
		// toast is shown and onCreate returns, leaving every later field unset.
		try {
			tsManager = new TSManager();
			tsManager.setImei(getIntent().getStringExtra("INTENT_ID_CODE"));
			tsManager.initialize(this);
		} catch (Exception e) {
			Log.w(EZTransActivity.class.getSimpleName(), e);
			Toast.makeText(this, getString(R.string.update_msg_0),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Both listeners are registered only after initialize has succeeded.
		tsManager.setTranslationListener(new TranslationResultListener(this));

		tsManager.setVRTranslationListener(new VoiceTranslationListener(this));

		specialManager = new SpecialManager(getResources());
		bookmarkManager = new BookmarkManager(this);
		tsManager.getProductCode();
		TabHost tabHost = getTabHost();

		// Tab for Home
		setTabIndicator(tabHost, "HOME_TAB",
				R.drawable.ft_interpretation_p, R.id.home_tab2);

		// The special tab indicator is added only when available, so indicator positions after it
		// depend on this flag.
		if (availableSpecialTab) {
			// Tab for SpecialDic
			setTabIndicator(tabHost, "SPECIAL_TAB",
					R.drawable.ft_conversation_p, R.id.special_tab);
		}

		// Tab for Bookmark
		setTabIndicator(tabHost, "BOOKMARK_TAB",
				R.drawable.ft_favorites_p, R.id.bookmark_tab);
		// Tab for Config
		setTabIndicator(tabHost, "CONFIG_TAB", R.drawable.ft_setting_p,
				R.id.config_tab);
		// Index 0 is the home tab. setVisibleTabIndicator then sets the icons and visibility by
		// hand.
		tabHost.setCurrentTab(0);
		setVisibleTabIndicator("HOME_TAB");
		translateLeftAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_left_in);

		// Translate tab. Listener & properties
		OnClickListener flagOnClicklistener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				FlagConfigDialog fcd = new FlagConfigDialog(
						EZTransActivity.this);
				fcd.show();
			}
		};
		tabHost.findViewById(R.id.home_tab2).findViewById(
				R.id.first_upper_flag).setOnClickListener(flagOnClicklistener);
		tabHost.findViewById(R.id.home_tab2).findViewById(
				R.id.first_below_flag).setOnClickListener(flagOnClicklistener);

		tabHost.findViewById(R.id.home_tab2).findViewById(R.id.first_upper_text)
				.setOnClickListener(flagOnClicklistener);
		tabHost.findViewById(R.id.home_tab2).findViewById(R.id.first_below_text)
				.setOnClickListener(flagOnClicklistener);
		((ImageButton) findViewById(R.id.rbutton))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						FlagConfigDialog fcd = new FlagConfigDialog(
								EZTransActivity.this);
						fcd.show();
					}
				});

		if (availableSpecialTab) {
			((ImageButton) tabHost.getTabContentView()
					.findViewById(R.id.home_tab2)
					.findViewById(R.id.translate_button))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							processTranslate();
						}
					});
		}

		// Looked up by name, so a layout without this id yields 0 and autoCheckBox stays null.
		int vrIdAutoId = getResources().getIdentifier(
				getApplication().getPackageName() + ":id/translate_auto",
				null, null);
		if (vrIdAutoId > 0) {
			autoCheckBox = (CheckBox) findViewById(vrIdAutoId);
		}

		View tab2 = tabHost.getTabContentView().findViewById(R.id.home_tab2);
		((ImageButton) tab2.findViewById(R.id.translate_button))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						processUIForTransBT();
					}
				});

		((ImageButton) tab2.findViewById(R.id.bsave_button))
				.setOnClickListener(new BookmarkSaveListener(this));

		originalText = (EditText) findViewById(R.id.first_edit_text);
		originalText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initFirstClickOriginalText();
			}
		});
		transelatedText = (TextView) findViewById(R.id.second_edit_text);
		// TYPE_NULL keeps the soft keyboard from opening for the result box.
		transelatedText.setInputType(InputType.TYPE_NULL);
		transelatedText.setSingleLine(false);
		// Clears both boxes and sets firstClick to true.
		initTransTextView();

		ttsButton = (ImageButton) tab2.findViewById(R.id.tts_button);
		ttsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				processTTS();
			}
		});
		tab2.findViewById(R.id.vr_button).setOnClickListener(
				new VoiceClickListener(this));

		// Draws the flags for the restored languages. The config view does not exist yet, so its
		// refresh is skipped.
		changeCountry();

		// Only these exact share names get a sender. Any other name in the array does nothing when
		// picked. Twitter's dialog id matches its case in createDialog.
		String[] shares = getResources().getStringArray(R.array.share_name);
		for (String share : shares) {
			if ("Twitter".equals(share)) {
				TwitterSender sender = new TwitterSender();
				sender.setDialogId(DIALOG_TWITTER_LOGIN);
				messageSenderMap.put(share, sender);
			} else if ("SMS".equals(share)) {
				messageSenderMap.put(share, new SMSSender());
			} else if ("Mail".equals(share)) {
				messageSenderMap.put(share, new MailSender());
			} else if ("Facebook".equals(share)) {
				messageSenderMap.put(share, new FacebookSender());
			} else if ("Copy".equals(share)) {
				messageSenderMap.put(share, new CopySender());
			} else if ("Kakao Talk".equals(share)) {
				messageSenderMap.put(share, new KakaoTalkMessageSender());
			}
		}

		((ImageButton) findViewById(R.id.share_button))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialog(DIALOG_SHARE_LIST);
					}
				});

		if (!intiConfigView()) {
			return;
		}

		// The ad comes from a web view if the layout has advertiseweb, otherwise from the ad
		// library view if it has adView, otherwise nothing is loaded.
		int advertiseWebId = getResources().getIdentifier(
				getApplication().getPackageName() + ":id/advertiseweb", null,
				null);
		if (advertiseWebId > 0) {
			WebView adWebView = (WebView) findViewById(advertiseWebId);
			adWebView.requestFocus();

			adWebView.getSettings().setJavaScriptEnabled(true);

			// Screen width in dips is pixels times 160 over densityDpi. For example, 720 px at 320
			// dpi gives 360, below 400, so the standard URL loads. 1080 px at 240 dpi gives 720,
			// which uses advertise_url_400 unless it is blank.
			float dpi = 160.0F / getResources().getDisplayMetrics().densityDpi;
			float wdips = getResources().getDisplayMetrics().widthPixels * dpi;
			int wdip = (int) wdips;

			String adURL = getString(R.string.advertise_url);
			System.out.println("wdip" + wdip);
			if (wdip < 400) {
				adWebView.loadUrl(adURL);
				System.out.println("1");
			} else {
				String adURL400 = getString(R.string.advertise_url_400);
				if (adURL400 == null || "".equals(adURL400.trim())) {
					adWebView.loadUrl(adURL);
					System.out.println("3");
				} else {
					adWebView.loadUrl(adURL400);
					Log.v(LOG_TAG, "Load ad 400");
					System.out.println("2");
				}
			}
		} else {
			int adViewId = getResources().getIdentifier(
					getApplication().getPackageName() + ":id/adView", null,
					null);
			if (adViewId > 0) {
				AdView adView = (AdView) findViewById(adViewId);
				AdRequest adRequest = new AdRequest();
				adView.loadAd(adRequest);
			}
		}

		// TTS starts after TSManager, because the engine loads the current target language.
		initTTSEngine();
		// The special dictionary loads on its own thread, so onCreate does not wait for it.
		checkSPDic();

		getIntent().getIntExtra("INTENT_DIALING_TYPE", -1);
		// -1 means the intent carried no area code. Otherwise a LocationChecker verifies the area
		// and reports to AreaCheckListener.
		int areaCode = getIntent().getIntExtra("INTENT_LOCATION_AREACODE", -1);
		if (areaCode != -1) {
			locationChecker = new LocationChecker(this);
			locationChecker.setAreaCode(areaCode);
			locationChecker.setLocationCheckerListener(new AreaCheckListener(this));
			locationChecker.start(false);
		}
		// The recognition dialog is built last. DIALOG_VOICE_RECOG gets null if onCreate returned
		// before this line.
		createVRDialog();
	}

	/**
	 * Both overloads route to createDialog, and the Bundle is not read.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return createDialog(id);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		return createDialog(id);
	}

	/**
	 * Releases the TTS engine and clears the media engine's cache, then stops the location check
	 * if one was started.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ttsEngine != null) {
			ttsEngine.unload();
			if (ttsEngine instanceof MediaTTSEngine) {
				((MediaTTSEngine) ttsEngine).clearCache();
			}
		}
		if (locationChecker != null) {
			locationChecker.stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation, and only the positive button finishes the activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			AlertDialog.Builder quit = new AlertDialog.Builder(this);
			quit.setTitle(getString(R.string.main_msg_3))
					.setMessage(getString(R.string.main_msg_4))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setCancelable(true)
					.setPositiveButton(getString(R.string.confirm_title),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							}).setNegativeButton(getString(R.string.cancel_title),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}

							});
			quit.create().show();
			return true;
		} else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
			AudioManager audio = (AudioManager) getBaseContext()
					.getSystemService(Context.AUDIO_SERVICE);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;
		} else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
			AudioManager audio = (AudioManager) getBaseContext()
					.getSystemService(Context.AUDIO_SERVICE);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Bookmarks and translator state are written whenever the activity leaves the screen. The
		// bookmarks are absent when onCreate stopped at a failed initialize.
		if (bookmarkManager != null) {
			bookmarkManager.save(this);
		}
		tsManager.save();
		super.onStop();
	}

	/**
	 * Set TTS output
	 */
	protected void processTTS() {
		// The button is disabled while playback is being started. Handler message 2 enables it
		// again.
		if (!ttsButton.isEnabled()) {
			return;
		}
		if (!ttsEngine.isValidLanguage(tsManager.getTargetLanguage())) {
			Toast.makeText(this, getString(R.string.main_msg_5),
					Toast.LENGTH_SHORT).show();
			return;
		}
		String text = transelatedText.getText().toString().trim();
		// Blank or whitespace-only text plays nothing and leaves the button enabled.
		if (!"".equals(text)) {
			ttsButton.setEnabled(false);
			// Reloads the engine only when the target language changed since the last load.
			loadTTSEngine2(tsManager.getTargetLanguage());
			ttsEngine.play(text);
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Set translation
	 */
	protected void processTranslate() {
		// While firstClick is false, the call only clears the source box and shows a hint. Later
		// calls translate any non-blank text.
		if (!firstClick) {
			firstClick = true;
			originalText.setText("");
			Toast.makeText(this,
					getResources().getString(R.string.trans_info),
					Toast.LENGTH_SHORT).show();
		} else {
			if (!originalText.getText().toString().trim().equals("")) {
				if (!ttsEngine.isValidLanguage(tsManager.getTargetLanguage())) {
					Toast.makeText(this, getString(R.string.main_msg_5),
							Toast.LENGTH_SHORT).show();
				}

				// The second argument tells translate whether the engine can speak the target
				// language. An unsupported language is still translated after the warning toast.
				tsManager.translate(originalText.getText().toString(),
						ttsEngine.isValidLanguage(tsManager
								.getTargetLanguage()));
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.trans_info),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Logs only when Utils.DEBUG is set.
	 */
	final void trace(String s) {
		if (Utils.DEBUG) {
			Log.v(LOG_TAG, s);
		}
	}

	/**
	 * Init UI
	 * 
	 */
	protected void processUIForTransBT() {
		// A true result means this click just cleared the box, so nothing is translated.
		if (!initFirstClickOriginalText()) {
			// On the UI thread, where processTranslate's toasts can show; translate runs its own
			// network thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					processTranslate();

				}
			});
		}

	}

	/**
	 * Puts recognised text in the source box. It translates at once unless an auto checkbox exists
	 * and is unchecked, in which case the old result is cleared.
	 */
	protected void processVRUI(String text) {
		originalText.setText(text);
		if (autoCheckBox != null && !autoCheckBox.isChecked()) {
			transelatedText.setText("");
		} else {
			processTranslate();
		}
	}

	/**
	 * Halts the recognizer only if requestVoiceRecog has created one.
	 */
	protected void processVRecogDialogCancel() {
		if (asr3_0Recognizer != null) {
			asr3_0Recognizer.haltVoiceRecognition();
		}
	}

	protected void finishVR() {
		// TSManager's own recognizer is finished if it is recording. Otherwise the recognizer from
		// requestVoiceRecog is told to finish.
		if (tsManager.getVoiceRecognizer().isRecording()) {
			tsManager.getVoiceRecognizer().finish();
		} else if (asr3_0Recognizer != null) {
			asr3_0Recognizer.finish();
		}
	}

	/**
	 * Change UI after Click 'translate' button
	 */
	protected boolean initFirstClickOriginalText() {
		// Returns true only on the call that did the clearing, and false on every later one.
		if (!firstClick) {
			firstClick = true;
			originalText.setText("");
			return true;
		}
		return false;
	}

	/**
	 * Init translation TextView
	 */
	protected void initTransTextView() {
		originalText.setText("");
		transelatedText.setText("");
		firstClick = true;
	}

	/**
	 * Builds and initialises the normal config view. It always returns true, so onCreate
	 * continues.
	 */
	protected boolean intiConfigView() {
		configView = new NormalConfigView(this);
		configView.onInit();

		return true;
	}

	/**
	 * Create Special Dictionary view
	 */

	final void initSpecialTabView() {

		if (availableSpecialTab) {
			int lang3 = getResources().getIdentifier(
					getApplication().getPackageName() + ":id/lang_3_buttion",
					null, null);
			if (lang3 > 0) {
				sdView = new L3SpecialDicView(tsManager.getProductCode());
			} else {
				String skip = getIntent().getStringExtra("INTENT_SP_SKIP");
				if (skip == null) {
					sdView = new KEJSpecialDicView();
				} else {
					if ("EJC".equals(skip)) {
						sdView = new EJCSpecialDicView();
					} else if ("kJ".equals(skip)) {
						sdView = new KJSpecialDicView();
					} else {
						sdView = new KEJSpecialDicView();
					}
				}
			}
			sdView.setActivity(EZTransActivity.this);
			sdView.init();
		}
	}

	/**
	 * The media engine takes the language array passed in the intent and preloads the target
	 * language. The play controller wraps the same engine for DIALOG_TTS_PLAY.
	 */
	private void initTTSEngine() {
		ttsEngine = new MediaTTSEngine(tsManager, getIntent()
				.getIntArrayExtra("INTENT_TTS_LANG"));
		ttsEngine.setTTSPlayerListener(new TTSProgressListener(this));
		ttsEngine.loadEngine(tsManager.getTargetLanguage());
		ttSPlayController = new TTSPlayController(ttsEngine);
	}

	/**
	 * Compares with the engine's loaded language, so repeated plays in one language skip the
	 * unload and reload.
	 */
	final void loadTTSEngine2(int language) {
		if (ttsEngine.getLanguage() != language) {
			loadTTSEngineInteral(language);
		}
	}

	private void loadTTSEngineInteral(int language) {
		ttsEngine.unload();
		ttsEngine.loadEngine(language);
	}

	/**
	 * Maps the source language to a name, with unknown codes treated as English. The shared
	 * recognizer then gets its context before init, then its listener, SSL off and the language
	 * set from Util, before recognition starts. Results arrive through VoiceRecogListener.
	 */
	protected void requestVoiceRecog(View view) {
		String strLanguage = tsManager.getSourceLanguage() == Constants.KOREAN ? "Korean"
				: tsManager.getSourceLanguage() == Constants.CHINESE ? "Chinese"
						: tsManager.getSourceLanguage() == Constants.JAPANESE ? "Japanese"
								: "English";
		asr3_0Recognizer = Asr3_Single.getASRinstance();
		asr3_0Recognizer.setcontext(EZTransActivity.this);
		asr3_0Recognizer.init();
		asr3_0Recognizer.setListener(new VoiceRecogListener(this));
		asr3_0Recognizer.setSSL(false);
		asr3_0Recognizer.setLang(Util.getAsrLangSet(this, strLanguage));
		asr3_0Recognizer.startVoiceRecognition();

	}

	/**
	 * Stamps each search result with the special manager's current language and redraws the list.
	 * An empty adapter is left untouched.
	 */
	private void refreshSPSearchList() {
		final SearchListAdapter adapter = (SearchListAdapter) sdView
				.getSearchListView().getAdapter();
		if (!adapter.isEmpty()) {
			for (int i = 0, size = adapter.getCount(); i < size; i++) {
				adapter.getSearchResult(i).language = specialManager
						.getLanguage();
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Set current tab
	 * 
	 * @param lasttab
	 *            tag of the tab to show
	 * @return content view of the shown tab
	 */
	protected View setVisibleTabIndicator(String lasttab) {
		// Any tab switch releases the recognition guard.
		processiongVoiceRecog = false;

		TabHost tabHost = getTabHost();
		View tabRoll = null;
		tabHost.findViewById(R.id.home_tab2).setVisibility(View.GONE);
		// The special tab is refused until the background loader has initialised the dictionary.
		// The previous tab is shown instead, with a toast.
		if ("SPECIAL_TAB".equals(lasttab) && !specialManager.initialized) {
			lasttab = this.lastTab;
			Toast.makeText(this,
					"Dictionay loading Fail. Try agian later or Rerun program",
					Toast.LENGTH_LONG).show();
		}
		if ("HOME_TAB".equals(lasttab)) {
			((ImageButton) tabHost.getTabWidget().getChildTabViewAt(0)
					.findViewById(R.id.tab_button))
					.setImageResource(R.drawable.ft_interpretation);
			// Bookmark sits at index 2 with the special tab and 1 without, and config is one
			// further. For example, with the special tab present, bookmark is at 2 and config at
			// 3.
			int postion = 1;
			if (availableSpecialTab) {
				postion = 2;
				((ImageButton) tabHost.getTabWidget().getChildTabViewAt(1)
						.findViewById(R.id.tab_button))
						.setImageResource(R.drawable.ft_conversation_p);
			}

			((ImageButton) tabHost.getTabWidget()
					.getChildTabViewAt(postion + 0).findViewById(R.id.tab_button))
					.setImageResource(R.drawable.ft_favorites_p);
			((ImageButton) tabHost.getTabWidget()
					.getChildTabViewAt(postion + 1).findViewById(R.id.tab_button))
					.setImageResource(R.drawable.ft_setting_p);

			tabRoll = tabHost.findViewById(R.id.home_tab2);
			tabRoll.setVisibility(View.VISIBLE);
			changeCountry();
			tabHost.findViewById(R.id.special_tab).setVisibility(View.GONE);
			tabHost.findViewById(R.id.bookmark_tab).setVisibility(View.GONE);
			tabHost.findViewById(R.id.config_tab).setVisibility(View.GONE);

		} else if ("SPECIAL_TAB".equals(lasttab)) {
			((ImageButton) tabHost.getTabWidget().getChildTabViewAt(0)
					.findViewById(R.id.tab_button))
					.setImageResource(R.drawable.ft_interpretation_p);
			((ImageButton) tabHost.getTabWidget().getChildTabViewAt(1)
					.findViewById(R.id.tab_button))
					.setImageResource(R.drawable.ft_conversation);

			((ImageButton) tabHost.getTabWidget().getChildTabViewAt(2)
					.findViewById(R.id.tab_button))
					.setImageResource(R.drawable.ft_favorites_p);
			((ImageButton) tabHost.getTabWidget().getChildTabViewAt(3)
					.findViewById(R.id.tab_button))
					.setImageResource(R.drawable.ft_setting_p);

			tabRoll = tabHost.findViewById(R.id.special_tab);
			tabHost.findViewById(R.id.home_tab2).setVisibility(View.GONE);
			tabRoll.setVisibility(View.VISIBLE);
			tabHost.findViewById(R.id.bookmark_tab).setVisibility(View.GONE);
			tabHost.findViewById(R.id.config_tab).setVisibility(View.GONE);
			// Showing the dictionary view is posted as message 3 carrying the tab view, so it runs
			// after this method returns.
			Message message = Message.obtain();
			message.what = 3;
			message.obj = tabRoll;
			handler.sendMessage(message);

		} else if ("BOOKMARK_TAB".equals(lasttab)) {
			((ImageButton) tabHost.getTabWidget().getChildTabViewAt(0)
					.findViewById(R.id.tab_button))
					.setImageResource(R.drawable.ft_interpretation_p);
			int position = 1;
			if (availableSpecialTab) {
				position = 2;
				((ImageButton) tabHost.getTabWidget().getChildTabViewAt(1)
						.findViewById(R.id.tab_button))
						.setImageResource(R.drawable.ft_conversation_p);
			}

			((ImageButton) tabHost.getTabWidget().getChildTabViewAt(position + 0)
					.findViewById(R.id.tab_button))
					.setImageResource(R.drawable.ft_favorites);
			((ImageButton) tabHost.getTabWidget()
					.getChildTabViewAt(position + 1)
					.findViewById(R.id.tab_button))
					.setImageResource(R.drawable.ft_setting_p);

			tabRoll = tabHost.findViewById(R.id.bookmark_tab);
			tabHost.findViewById(R.id.home_tab2).setVisibility(View.GONE);
			tabHost.findViewById(R.id.special_tab).setVisibility(View.GONE);
			tabRoll.setVisibility(View.VISIBLE);
			tabHost.findViewById(R.id.config_tab).setVisibility(View.GONE);

		} else if ("CONFIG_TAB".equals(lasttab)) {
			((ImageButton) tabHost.getTabWidget().getChildTabViewAt(0)
					.findViewById(R.id.tab_button))
					.setImageResource(R.drawable.ft_interpretation_p);
			int position = 1;
			if (availableSpecialTab) {
				position = 2;
				((ImageButton) tabHost.getTabWidget().getChildTabViewAt(1)
						.findViewById(R.id.tab_button))
						.setImageResource(R.drawable.ft_conversation_p);
			}

			((ImageButton) tabHost.getTabWidget().getChildTabViewAt(position + 0)
					.findViewById(R.id.tab_button))
					.setImageResource(R.drawable.ft_favorites_p);
			((ImageButton) tabHost.getTabWidget()
					.getChildTabViewAt(position + 1)
					.findViewById(R.id.tab_button))
					.setImageResource(R.drawable.ft_setting);

			tabRoll = tabHost.findViewById(R.id.config_tab);
			tabHost.findViewById(R.id.home_tab2).setVisibility(View.GONE);
			tabHost.findViewById(R.id.special_tab).setVisibility(View.GONE);
			tabHost.findViewById(R.id.bookmark_tab).setVisibility(View.GONE);
			// The config view refreshes its language display before it becomes visible.
			configView.changeCountry();
			tabRoll.setVisibility(View.VISIBLE);

		}
		// Stores the tag actually shown, which may be the fallback. An unknown tag shows nothing,
		// returns null and is still stored.
		this.lastTab = lasttab;
		return tabRoll;
	}

	/**
	 * Inflates the shared tab layout and tags its button with the tab id. TabClickListener can
	 * then tell which tab was pressed.
	 */
	private ImageButton setTabIndicator(TabHost tabHost, String TabID,
			int iconId, int contentId) {
		View tab = getLayoutInflater().inflate(R.layout.tab, null);
		ImageButton tabButton = (ImageButton) tab.findViewById(R.id.tab_button);
		tabButton.setImageResource(iconId);
		tabButton.setTag(TabID);
		tabHost.addTab(tabHost.newTabSpec(TabID).setIndicator(tab)
				.setContent(contentId));

		tabButton.setOnClickListener(new TabClickListener(this));
		return tabButton;
	}

	/**
	 * Builds and initialises a TSManager without setting an id code.
	 */
	protected TSManager createTSManager() {
		TSManager tsManager = new TSManager();
		tsManager.initialize(this);
		return tsManager;
	}

	public void addBookmark(final Bookmark bookmark) {
		// Shows one of two messages depending on whether BookmarkManager.add accepted the
		// bookmark.
		if (bookmarkManager.add(bookmark)) {
			Toast.makeText(this,
					getResources().getString(R.string.bookmark_info1),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.bookmark_info2),
					Toast.LENGTH_SHORT).show();
		}

	}

	protected Dialog createDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Each share name in the same array maps to its sender. The text reads "[source]:original"
		// and "[target]:translation" on two lines, with labels from getCountyName. Any exception
		// from send is discarded, and a name with no sender does nothing.
		case DIALOG_SHARE_LIST:
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.main_msg_7))
					.setItems(R.array.share_name,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String[] shares = getResources()
											.getStringArray(R.array.share_name);
									MessageSender sender = messageSenderMap
											.get(shares[which]);
									if (sender != null) {
										sender.setText("["
												+ getCountyName(tsManager.getSourceLanguage())
												+ "]:"
												+ originalText.getText().toString()
												+ "\n["
												+ getCountyName(tsManager.getTargetLanguage())
												+ "]:"
												+ transelatedText.getText().toString());
										sender.setActivity(EZTransActivity.this);
										try {
											sender.send();
										} catch (Exception e) {
										}
									}
								}
							}).create();

			break;

		// Relies on onCreate having stored a Twitter sender under that exact name.
		case DIALOG_TWITTER_LOGIN:
			return ((TwitterSender) messageSenderMap.get("Twitter"))
					.createDialog();
		// Cannot be cancelled, and its only button finishes the activity.
		case DIALOG_LOCATION_FAIL:
			dialog = new AlertDialog.Builder(this)
					.setTitle("서비스 지역 인증 실패")
					.setMessage(getString(R.string.main_msg_21))
					.setPositiveButton(getString(R.string.confirm_title),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setCancelable(false).create();
			break;

		// Both buttons only close the dialog.
		case DIALOG_ONE_DAY:
			dialog = new AlertDialog.Builder(this)
					.setTitle("유료 구매")
					.setMessage(
							"일일 무료 이용 횟수가 만료되었습니다. 일일 무제한 이용을 하실려면 확인 버튼을 누르세요")
					.setPositiveButton(getString(R.string.confirm_title),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							})
					.setNegativeButton(getString(R.string.cancel_title),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}

							}).setCancelable(true).create();
			break;

		// The play dialog receives the result text as it stands when the dialog is created.
		case DIALOG_TTS_PLAY:
			return ttSPlayController.createTTSPlayDialog(EZTransActivity.this,
					transelatedText.getText().toString());

		// Returns the dialog prebuilt by createVRDialog. Unknown ids fall through and return null.
		case DIALOG_VOICE_RECOG:
			dialog = vRecogDialog;
			break;

		}
		return dialog;
	}

	/**
	 * Check SP dictionary template file.
	 */
	protected void checkSPDic() {
		// SpecialDicLoader runs off the UI thread. Until it sets specialManager.initialized, the
		// special tab is refused.
		new Thread(new SpecialDicLoader(this)).start();
	}

	public TSManager getTSManager() {
		return tsManager;
	}

	public TTSEngine getTtsEngine() {
		return ttsEngine;
	}

	private String getVoiceResult(Intent data) {
		ArrayList<String> matches = data
				.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		String text = "";
		// Takes the best match, trimmed, or "" when the recognizer returned no matches.
		if (!matches.isEmpty()) {
			text = matches.get(0).trim();
		}
		return text;
	}

	protected String getCountyName(int key) {
		String[] countryNames = getResources().getStringArray(
				R.array.country_name);
		// Index 0 is Korean and the default, 1 is English, 2 is Japanese and 3 is Chinese.
		String countryName = countryNames[0];
		switch (key) {
		case Constants.ENGLISH:
			countryName = countryNames[1];
			break;
		case Constants.JAPANESE:
			countryName = countryNames[2];
			break;
		case Constants.KOREAN:
			countryName = countryNames[0];
			break;
		case Constants.CHINESE:
			countryName = countryNames[3];
			break;
		}
		return countryName;

	}

	public SpecialManager getSpecialManager() {
		return specialManager;
	}

}
