/*
 * The device's part, which Robolectric plays for the tests and the start: /sdcard, the IMEI,
 * media durations, the main looper, and the main screen started behind the licence check.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.daldatix.eztrans.ConnectionInfo;
import com.daldatix.eztrans.EZTransActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class Device {

	static final File SDCARD = new File("/sdcard");

	public static void prepare() {
		delete(new File(SDCARD, "eztrans"));
		SDCARD.mkdirs();
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("350000000000001");
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	public static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	/** Runs the main looper until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The main screen behind the licence check, served by the translation stand-in. */
	public static ActivityController<EZTransActivity> mainScreen(TranslationServer server,
			int... ttsLanguages) {
		ConnectionInfo info = new ConnectionInfo();
		info.address = server.address();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				EZTransActivity.class);
		intent.putExtra("INTENT_CONNINFO", info);
		intent.putExtra("INTENT_PRODUCT_CODE", "KM01");
		intent.putExtra("INTENT_TTS_LANG",
				ttsLanguages.length > 0 ? ttsLanguages : new int[] { 82, 81, 1, 86 });
		ActivityController<EZTransActivity> controller = Robolectric
				.buildActivity(EZTransActivity.class, intent).setup();
		final EZTransActivity activity = controller.get();
		waitFor(() -> activity.getSpecialManager().initialized);
		return controller;
	}
}
