/*
 * Robolectric tests that drive the main screen against a local TranslationServer. setUp prepares
 * the device and builds the screen through Device.mainScreen, and tearDown closes the server.
 * Helpers type text and press translate, switch tabs, lay out list rows and read private fields by
 * reflection. Background work such as translation and audio is awaited with Device.waitFor on a
 * condition. Each test then checks what the screen shows, which protocol the server last saw,
 * which audio files appear in the cache directory, and what the media players are doing.
 */
package com.daldatix.eztrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daldatix.eztrans.tts.MediaTTSEngine;
import com.daldatix.eztrans.tts.TTSPlayController;
import com.daldatix.eztrans.ui.KJSpecialDicView;
import com.daldatix.eztrans.ui.SearchListAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.Device;
import standin.TranslationServer;

/** The main screen's translation, speech, pairs, bookmarks, phrases, sharing, speech player and
 * keys, started behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Audio from translations, bookmarks and phrases is written here, and the tests below check
	 * the file names.
	 */
	static final File CACHE = new File("/sdcard/eztrans/cache/");

	TranslationServer server;
	/**
	 * Kept so a test can drive the lifecycle, as the bookmark test does with pause and stop.
	 */
	ActivityController<EZTransActivity> controller;
	EZTransActivity activity;

	@Before
	public void setUp() throws Exception {
		Device.prepare();
		server = new TranslationServer();
		// This is the default screen; tests that need another language pair build their own, as
		// the speech refusal test does.
		controller = Device.mainScreen(server);
		activity = controller.get();
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field declared in a
		// superclass is not found.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	View view(int id) {
		return activity.findViewById(id);
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Types the text, presses translate and waits until the result field is no longer empty.
	 */
	void translate(String text) {
		((EditText) view(R.id.first_edit_text)).setText(text);
		view(R.id.translate_button).performClick();
		Device.waitFor(() -> text(R.id.second_edit_text).length() > 0);
	}

	MediaPlayer enginePlayer() throws Exception {
		// mediaPlayer is private to the engine and stays null until something has been played,
		// which the refusal test relies on.
		return (MediaPlayer) field(activity.getTtsEngine(), "mediaPlayer");
	}

	void tab(int index) {
		activity.getTabHost().getTabWidget().getChildTabViewAt(index).findViewById(R.id.tab_button)
				.performClick();
		Device.waitFor(() -> true);
	}

	View row(ListView list, int position) {
		// populateItems makes the ListView create its child rows; without it getChildAt would find
		// none.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	@Test
	public void translateFillsBothFields() {
		// With target 86, the test expects the source to gain a full stop and the server's answer
		// to carry its language tag, sent under TQTS001.
		activity.tsManager.setTargetLanguage(86);
		translate("안녕하세요");
		assertEquals("안녕하세요.", text(R.id.first_edit_text));
		assertEquals("[ch] 안녕하세요。", text(R.id.second_edit_text));
		assertEquals("TQTS001", server.lastProtocol);
	}

	@Test
	public void translateWithEmptyFieldAsksForText() {
		// An empty source field only shows the trans_info toast, and the result field stays empty.
		view(R.id.translate_button).performClick();
		Device.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.trans_info), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.second_edit_text));
	}

	@Test
	public void speakPlaysTheAudioOfTheTranslation() throws Exception {
		activity.autoCheckBox.setChecked(false);
		translate("hello");
		// The translation's audio is stored as trans.ogg in the cache, and the test expects the
		// file to begin with RIFF.
		byte[] audio = Files.readAllBytes(new File(CACHE, "trans.ogg").toPath());
		assertEquals("RIFF", new String(audio, 0, 4));
		view(R.id.tts_button).performClick();
		Device.waitFor(() -> true);
		assertTrue(enginePlayer().isPlaying());
		assertTrue(view(R.id.tts_button).isEnabled());

		MediaTTSEngine engine = (MediaTTSEngine) activity.getTtsEngine();
		// playForCall starts playing at once and stops by itself when the clip ends.
		engine.playForCall("[ja] 다음。");
		assertTrue(engine.isPlaying());
		Device.waitFor(() -> !engine.isPlaying());
	}

	@Test
	public void speakRefusesATargetWithoutSpeech() throws Exception {
		// On a screen built for 82 to 81 and then switched to target 1, the target has no speech.
		// The speak button only shows main_msg_5, and no player is created.
		controller = Device.mainScreen(server, 82, 81);
		activity = controller.get();
		activity.tsManager.setTargetLanguage(1);
		translate("안녕");
		view(R.id.tts_button).performClick();
		assertEquals(activity.getString(R.string.main_msg_5), ShadowToast.getTextOfLatestToast());
		assertEquals(null, enginePlayer());
	}

	@Test
	public void flagDialogAndConfigTabChangeThePair() {
		view(R.id.rbutton).performClick();
		FlagConfigDialog dialog = (FlagConfigDialog) ShadowDialog.getLatestDialog();
		ListView pairs = findList(dialog.getWindow().getDecorView());
		// Item 2 of the pair list selects 82 to 1 and closes the dialog, after which the lower
		// label shows the English title.
		pairs.performItemClick(null, 2, 2);
		assertFalse(dialog.isShowing());
		assertEquals(82, activity.tsManager.getSourceLanguage());
		assertEquals(1, activity.tsManager.getTargetLanguage());
		assertEquals(activity.getString(R.string.config_title_eng), text(R.id.first_below_text));

		tab(3);
		// On the config tab, config_body3 selects 86 to 82, and the labels on tab 0 follow once
		// that tab is shown again.
		activity.findViewById(R.id.config_body3).performClick();
		assertEquals(86, activity.tsManager.getSourceLanguage());
		assertEquals(82, activity.tsManager.getTargetLanguage());
		tab(0);
		assertEquals(activity.getString(R.string.config_title_cha), text(R.id.first_upper_text));
		assertEquals(activity.getString(R.string.config_title_kor), text(R.id.first_below_text));
	}

	@Test
	public void configTabShowsEachPairAndIgnoresOthers() {
		// Each pair should put the source name into one label and the target into the next, both
		// in white. The rows hold two pairs each, so locale types 0–1, 2–3 and 4–5 belong to rows
		// 1, 2 and 3. For example, i = 3 (pair 1 to 82) expects type 2 or 3.
		int[][] pairs = { { 82, 81 }, { 81, 82 }, { 82, 1 }, { 1, 82 }, { 82, 86 }, { 86, 82 } };
		String[] names = { "한국어 일본어", "일본어 한국어", "한국어 영어", "영어 한국어", "한국어 중국어", "중국어 한국어" };
		int[] first = { R.id.country_name1, R.id.country_name1, R.id.country_name3, R.id.country_name3,
				R.id.country_name5, R.id.country_name5 };
		for (int i = 0; i < pairs.length; i++) {
			activity.tsManager.setSourceLanguage(pairs[i][0]);
			activity.tsManager.setTargetLanguage(pairs[i][1]);
			activity.configView.changeCountry();
			TextView name = (TextView) activity.findViewById(first[i]);
			TextView next = (TextView) activity.findViewById(first[i] == R.id.country_name5
					? R.id.country_name6 : first[i] == R.id.country_name3 ? R.id.country_name4 : R.id.country_name2);
			assertEquals(names[i], name.getText() + " " + next.getText());
			assertEquals(android.graphics.Color.WHITE, name.getCurrentTextColor());
			assertEquals(i / 2 + 1, ((NormalConfigView) activity.configView).currentLocaleType / 2 + 1);
		}
		// A pair outside the table, 1 to 81, sets locale type 5 and greys the first label.
		activity.tsManager.setSourceLanguage(1);
		activity.tsManager.setTargetLanguage(81);
		activity.configView.changeCountry();
		assertEquals(5, ((NormalConfigView) activity.configView).currentLocaleType);
		assertEquals(android.graphics.Color.DKGRAY, ((TextView) activity.findViewById(R.id.country_name1))
				.getCurrentTextColor());
	}

	static ListView findList(View view) {
		// Searches the view tree depth-first and returns the first ListView it meets, or null if
		// there is none.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView list = findList(group.getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	@Test
	public void bookmarksAreSavedListedSpokenDeletedAndKept() throws Exception {
		translate("감사합니다");
		// Saving a bookmark confirms with bookmark_info1, and the bookmarks tab then lists it with
		// the translated text.
		view(R.id.bsave_button).performClick();
		assertEquals(activity.getString(R.string.bookmark_info1), ShadowToast.getTextOfLatestToast());
		tab(2);
		ListView list = (ListView) activity.findViewById(R.id.bookmark_list);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(((TextView) row(list, 0).findViewById(R.id.bm_text)).getText().toString()
				.contains("[ja] 감사합니다。"));

		// Speaking a bookmark writes its audio to the cache as <created time>.ogg and then plays
		// it.
		row(list, 0).findViewById(R.id.bm_tts_buttion).performClick();
		long stamp = activity.bookmarkManager.getItem(0).getCreatedTime();
		Device.waitFor(() -> !activity.getTtsEngine().isPlaying());
		assertTrue(new File(CACHE, stamp + ".ogg").length() > 44);
		assertTrue(enginePlayer().isPlaying());

		// Pausing and stopping the screen saves the bookmarks, so a new manager reads one back.
		controller.pause().stop();
		assertEquals(1, new BookmarkManager(activity).getCount());

		// Deleting the row empties the adapter at once.
		row(list, 0).findViewById(R.id.bm_delete_buttion).performClick();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void phraseDictionaryListsSpeaksAndBookmarks() throws Exception {
		tab(1);
		// The phrase view is built after the tab switch, so the test waits for it.
		Device.waitFor(() -> activity.sdView != null);
		// The phrase data offers three categories, and the first list holds two phrases, each with
		// its translation in the current language.
		assertEquals(3, activity.sdView.getBigSpinner().getAdapter().getCount());
		assertEquals("인사", activity.sdView.getBigSpinner().getAdapter().getItem(0).toString());
		ListView list = activity.sdView.getSearchListView();
		SearchListAdapter adapter = (SearchListAdapter) list.getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("こんにちは。", adapter.getSearchResult(0).getTranslatedText());

		RadioButton chinese = (RadioButton) activity.findViewById(R.id.lang_2_buttion);
		// Choosing the lang_2 button switches the translations shown to Chinese within the same
		// adapter.
		chinese.performClick();
		assertEquals("你好。", adapter.getSearchResult(0).getTranslatedText());

		row(list, 0).findViewById(R.id.special_tts_buttion).performClick();
		// Phrase audio is cached as language_phraseId.ogg, here 86_1001.ogg.
		Device.waitFor(() -> new File(CACHE, "86_1001.ogg").exists() && !activity.getTtsEngine().isPlaying());
		assertTrue(new File(CACHE, "86_1001.ogg").length() > 44);

		// The bookmark button on the second row stores that phrase with its current translation.
		row(list, 1).findViewById(R.id.special_bookmark_buttion).performClick();
		assertEquals(1, activity.bookmarkManager.getCount());
		assertEquals("初次见面。", activity.bookmarkManager.getItem(0).getTranslatedSentence());
	}

	@Test
	public void phrasesReplayOnlyTheirOwnAudio() throws Exception {
		MediaTTSEngine engine = (MediaTTSEngine) activity.getTtsEngine();
		CACHE.mkdirs();
		// An empty file is placed where the audio for phrase 1001 would be cached, named after the
		// engine's language.
		File cached = new File(CACHE, engine.getLanguage() + "_1001.ogg");
		cached.createNewFile();
		engine.playSP("こんにちは。", 1001);
		engine.playSP("はじめまして。", 1002);
		Device.waitFor(() -> !engine.isPlaying());
		// Replaying 1001 after 1002 must load the cached file for 1001, not keep the source of the
		// phrase played last.
		engine.playSP("こんにちは。", 1001);
		assertEquals(DataSource.toDataSource(cached.getPath()), shadowOf(enginePlayer()).getDataSource());
	}

	@Test
	public void koreanJapaneseDictionaryTakesAnEnglishSourceLikeJapanese() {
		// With source language 1, KJSpecialDicView still sets the phrase manager to language 82.
		activity.tsManager.setSourceLanguage(1);
		KJSpecialDicView kj = new KJSpecialDicView();
		kj.setActivity(activity);
		kj.init();
		kj.show();
		assertEquals(82, activity.getSpecialManager().getLanguage());
	}

	@Test
	public void shareSendsBothTextsByMailAndCopy() {
		translate("안녕");
		view(R.id.share_button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The shared text labels each side with its language name, one side per line.
		String text = "[한국어]:안녕.\n[일본어]:[ja] 안녕。";
		// Item 1 of the share dialog sends the text with ACTION_SEND, and item 4 copies the same
		// text to the clipboard.
		shadowOf(dialog).clickOnItem(1);
		Intent mail = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));

		view(R.id.share_button).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void longTextIsTranslated() throws Exception {
		// Long text goes out as a separate request, TQTS002, and comes back as the target's tagged
		// translation.
		assertEquals("[en] 긴 문장입니다.", activity.tsManager.tranlateLongText(82, "긴 문장입니다.", 1));
		assertEquals("TQTS002", server.lastProtocol);
	}

	@Test
	public void speechPlayerPlaysPausesAndStops() throws Exception {
		activity.autoCheckBox.setChecked(false);
		translate("hello");
		// Dialog 6 is the speech player, and it shows the last translation.
		activity.showDialog(6);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("[ja] hello。", ((TextView) dialog.findViewById(R.id.ttsText)).getText().toString());
		ToggleButton play = (ToggleButton) dialog.findViewById(R.id.t_play);
		MediaPlayer player = (MediaPlayer) field(activity.ttSPlayController, "mediaPlayer");
		// The toggle alternates play and pause on the controller's own MediaPlayer; stop resets
		// the toggle and the seek bar to 0.
		play.performClick();
		assertTrue(player.isPlaying());
		play.performClick();
		assertFalse(player.isPlaying());
		play.performClick();
		dialog.findViewById(R.id.t_stop).performClick();
		assertFalse(player.isPlaying());
		assertFalse(play.isChecked());
		assertEquals(0, ((SeekBar) dialog.findViewById(R.id.ttsSeekBar)).getProgress());

		Thread playback = (Thread) field(activity.ttSPlayController, "thread");
		// Cancelling the dialog ends the playback thread, after which the controller can build a
		// fresh dialog for other text.
		dialog.cancel();
		// The cancelled dialog's playback thread ends.
		Device.waitFor(() -> !playback.isAlive());
		android.app.Dialog again = activity.ttSPlayController.createTTSPlayDialog(activity, "[ja] again。");
		again.show();
		assertTrue(again.isShowing());
	}

	@Test
	public void backAsksBeforeQuittingAndVolumeKeysChangeMusic() {
		// Back first shows the main_msg_4 confirmation, and only its positive button finishes the
		// activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.main_msg_4), shadowOf(quit).getMessage().toString());
		assertFalse(activity.isFinishing());
		quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.waitFor(() -> true);
		assertTrue(activity.isFinishing());

		AudioManager audio = (AudioManager) activity.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		// The volume keys move STREAM_MUSIC one step each, with or without a KeyEvent: 5 goes to
		// 6, then two presses down bring it to 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
