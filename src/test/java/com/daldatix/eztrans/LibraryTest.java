/*
 * Robolectric tests for helpers that need no running screen. They cover the language tables in
 * Util, EZLocale parsing and the looping call bell. They also cover SpecialManager's keyword match
 * and two-stage search, BookmarkManager's sort orders, saved format and size limit, and
 * ConnectionInfo's parcel round trip. Each test builds what it needs and uses activity() where a
 * Context is required.
 */
package com.daldatix.eztrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.view.LayoutInflater;

import com.daldatix.eztrans.ui.SearchListAdapter;
import com.daldatix.eztrans.utils.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The library calls that stand alone, and the rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	static Activity activity() {
		// setup() runs the activity through create, start and resume, so it can serve as a live
		// Context.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void utilMapsLanguageNamesAndCodes() {
		assertEquals("kor", Util.getAsrLangSet(null, "Korean"));
		assertEquals("jpn", Util.getAsrLangSet(null, "Japanese"));
		assertEquals("eng", Util.getAsrLangSet(null, "English"));
		assertEquals("chn", Util.getAsrLangSet(null, "Chinese"));
		// A name that contains more than one language still maps to one code, and the test expects
		// the Korean one.
		assertEquals("kor", Util.getAsrLangSet(null, "Korean Japanese"));
		assertEquals("zh", Util.changeRalrozoTTSLang("Chinese"));
		// A null name falls back to the Korean code.
		assertEquals("ko", Util.changeRalrozoTTSLang(null));
		// Surrounding spaces are ignored, and an unknown code such as xx falls back to 1.
		assertEquals(86, Util.langStrToInt(" zh "));
		assertEquals(1, Util.langStrToInt("xx"));
		assertEquals("ja", Util.langIntToStr(81));
		// The pair string is source/target, and an unknown pair such as 1/99 gives 7000.
		assertEquals(7005, Util.getLangPairMapDialogTran("86/82"));
		assertEquals(7000, Util.getLangPairMapDialogTran("1/99"));
		assertEquals(-1, Util.getNationalLangNum("Klingon"));
		// The result is the index of the matching entry, here 2 for the third.
		assertEquals(2, Util.getSpinnerOldPosition(new String[] { "a", "b", "c" }, "c"));
		assertFalse(Util.useGoogleTTS("Korean"));
		assertTrue(Util.useVocapiaVR("Chinese"));
	}

	@Test
	public void localeParsesNameAndCode() {
		EZLocale locale = new EZLocale();
		locale.parse("Korean:82");
		assertEquals("Korean", locale.name);
		assertEquals(82, locale.code);
		try {
			// Without a colon there is no second part, so parse throws
			// ArrayIndexOutOfBoundsException.
			locale.parse("Korean");
			fail();
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	@Test
	public void callBellLoopsUntilStopped() throws Exception {
		// Every media source reports a 500 ms duration, so the shadowed MediaPlayer can prepare
		// and play the raw resource.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
		CallBellSound bell = new CallBellSound(activity(), R.raw.data);
		bell.play();
		// mp is private, so it is read by reflection to check the player's state.
		Field field = CallBellSound.class.getDeclaredField("mp");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(bell);
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// A second play while already playing leaves the first player in the END state.
		bell.play();
		assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
		bell.stop();
		// stop clears mp, and a second stop with mp already null must not throw.
		assertNull(field.get(bell));
		bell.stop();
	}

	@Test
	public void matchIgnoresSpacesInTheKeywordOnly() {
		// Spaces are removed from the keyword but not from the text, so "a b" becomes "ab" and is
		// found in "xaby", while "ab" is not found in "xa by". The match is case-sensitive, and a
		// keyword of only spaces never matches.
		assertTrue(SpecialManager.match("xaby", "a b"));
		assertFalse(SpecialManager.match("xa by", "ab"));
		assertTrue(SpecialManager.match("abc", "c"));
		assertFalse(SpecialManager.match("ab", "abc"));
		assertFalse(SpecialManager.match("abc", "  "));
		assertFalse(SpecialManager.match("Abc", "a"));
	}

	static Sentence sentence(int id, int domain, int subdomain, String korean) {
		Sentence s = new Sentence();
		s.id = id;
		s.domainId = domain;
		s.subdomainId = subdomain;
		s.korean = korean;
		return s;
	}

	@Test
	public void searchLooksInTheSubdomainThenEverywhere() {
		// A null Context is enough here because the map is filled by hand.
		SpecialManager manager = new SpecialManager(null);
		HashMap<Integer, ArrayList<Sentence>> first = new HashMap<Integer, ArrayList<Sentence>>();
		first.put(10, new ArrayList<Sentence>());
		first.get(10).add(sentence(1, 1, 10, "물 주세요"));
		first.get(10).add(sentence(2, 1, 10, "밥 주세요"));
		HashMap<Integer, ArrayList<Sentence>> second = new HashMap<Integer, ArrayList<Sentence>>();
		second.put(20, new ArrayList<Sentence>());
		second.get(20).add(sentence(3, 2, 20, "역이 어디예요"));
		// The map is keyed by domain, then by subdomain, and each leaf holds that subdomain's
		// sentences.
		manager.getSentenceMap().put(1, first);
		manager.getSentenceMap().put(2, second);
		SearchListAdapter adapter = new SearchListAdapter(LayoutInflater.from(activity()), manager);

		// Both sentences of subdomain 10 contain the keyword, so the search stays inside it and
		// isFullSearch stays false.
		manager.searchWord(adapter, 1, 10, "주세요");
		assertEquals(2, adapter.getCount());
		assertFalse(manager.isFullSearch);
		// No sentence of subdomain 10 contains this keyword, so the search falls back to every
		// domain, finds sentence 3 and sets isFullSearch.
		manager.searchWord(adapter, 1, 10, "역");
		assertEquals(1, adapter.getCount());
		assertEquals(3, adapter.getSearchResult(0).sentence.id);
		assertTrue(manager.isFullSearch);
		// For an unknown subdomain, the test expects the adapter's first result still to be
		// sentence 3.
		manager.searchWord(adapter, 1, 99, "물");
		assertEquals(3, adapter.getSearchResult(0).sentence.id);
	}

	static Bookmark bookmark(int domain, int hit, String original, long time) {
		// Every bookmark gets language 81 and the same translation; only the domain, hit count,
		// original text and time vary.
		return new Bookmark(domain, 81, hit, original, "訳", time);
	}

	@Test
	public void bookmarksSortSaveAndLimit() {
		Activity activity = activity();
		BookmarkManager manager = new BookmarkManager(activity);
		manager.add(bookmark(2, 5, "b", 1));
		manager.add(bookmark(1, 9, "c", 2));
		manager.add(bookmark(3, 1, "a", 3));
		// The default order is newest first by time: a(3), c(2), b(1).
		assertEquals("[a, c, b]", originals(manager.getItemList()));
		manager.setSortType(BookmarkManager.DOMAIN_SORT);
		// The domains are c=1, b=2, a=3, so sorting by domain gives c, b, a.
		assertEquals("[c, b, a]", originals(manager.sort()));
		manager.setSortType(BookmarkManager.WORD_SORT);
		assertEquals("[a, b, c]", originals(manager.sort()));
		manager.setSortType(BookmarkManager.HIT_SORT);
		// The hit counts are a=1, b=5, c=9, so sorting by hits gives ascending order.
		assertEquals("[a, b, c]", originals(manager.sort()));
		manager.setSortType(BookmarkManager.REG_SORT);
		assertEquals("[a, c, b]", originals(manager.sort()));

		manager.save(activity);
		// Each bookmark is saved as domain_language_hit_original_translation_time, and the records
		// are joined by ~ in list order.
		assertEquals("3_81_1_a_訳_3~1_81_9_c_訳_2~2_81_5_b_訳_1",
				activity.getSharedPreferences("PREFS_NAME", 0).getString("BOOKMARK_KEY", ""));
		assertEquals("[a, c, b]", originals(new BookmarkManager(activity).getItemList()));
		// Text containing the separators _ and ~, plus a literal %5F, must come back unchanged, so
		// saving must escape them in a way that loading undoes.
		manager.add(new Bookmark(1, 81, 0, "a_b~c%5F", "訳~_", 4));
		manager.save(activity);
		Bookmark kept = new BookmarkManager(activity).getItem(0);
		assertEquals("a_b~c%5F|訳~_", kept.getOriginalSentence() + "|" + kept.getTranslatedSentence());

		// Four bookmarks are already stored, so these 46 additions bring the list to 50. At that
		// point isFull turns true and the next add is refused.
		for (int i = 4; i < 50; i++) {
			assertTrue(manager.add(bookmark(0, 0, "x", i)));
		}
		assertTrue(manager.isFull());
		assertFalse(manager.add(bookmark(0, 0, "y", 99)));

		// When the stored string's second record cannot be parsed, loading keeps only the valid
		// first record and clears the stored value to an empty string.
		activity.getSharedPreferences("PREFS_NAME", 0).edit().putString("BOOKMARK_KEY", "1_81_0_a_b_1~bad")
				.commit();
		assertEquals(1, new BookmarkManager(activity).getCount());
		assertEquals("", activity.getSharedPreferences("PREFS_NAME", 0).getString("BOOKMARK_KEY", null));
	}

	static String originals(LinkedList<Bookmark> list) {
		ArrayList<String> names = new ArrayList<String>();
		for (Bookmark b : list) {
			names.add(b.getOriginalSentence());
		}
		return names.toString();
	}

	@Test
	public void connectionInfoTravelsInAParcel() {
		ConnectionInfo info = new ConnectionInfo();
		info.connVersion = "1.0";
		info.specialDicVersion = "1.2";
		info.paid = true;
		info.address = "http://127.0.0.1:9";
		info.date = "20261215";
		info.transServer = false;
		info.expiredDate = "20270101";
		Parcel parcel = Parcel.obtain();
		info.writeToParcel(parcel, 0);
		// The parcel must be rewound before reading, because writing leaves the position at its
		// end.
		parcel.setDataPosition(0);
		ConnectionInfo copy = ConnectionInfo.CREATOR.createFromParcel(parcel);
		// Every field, including both booleans, must come back unchanged after being read in the
		// order it was written.
		assertEquals("1.0 1.2 true http://127.0.0.1:9 20261215 false 20270101",
				copy.connVersion + " " + copy.specialDicVersion + " " + copy.paid + " " + copy.address
						+ " " + copy.date + " " + copy.transServer + " " + copy.expiredDate);
	}
}
