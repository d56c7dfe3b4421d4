/*
 * The start example: Robolectric is the host that runs the app here. It starts the stand-in
 * servers on loopback, points the app's settings at them, runs the launcher (UriActivity →
 * KM20Activity → UpdateActivity) to the licence refusal, then opens the main screen behind the
 * licence check and translates a sentence. It prints what each screen shows and saves a PNG of
 * it under target/start/.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daldatix.eztrans.EZTransActivity;
import com.daldatix.eztrans.R;
import com.daldatix.eztrans.UpdateActivity;
import com.daldatix.eztrans.km20.KM20Activity;
import com.daldatix.eztrans.km20.UriActivity;
import com.daldatix.eztrans.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private int screen;

	@Test
	public void start() throws Exception {
		TranslationServer server = new TranslationServer();
		AsrServer asr = new AsrServer();
		Constants.ASR_IP = "127.0.0.1";
		Constants.ASR_PORT = Integer.toString(asr.getPort());
		Device.prepare();
		Activity app = Robolectric.buildActivity(Activity.class).get();
		app.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE).edit()
				.putString("CONFIG_SERVER_ADDRESS", server.address()).commit();

		UriActivity uri = Robolectric.buildActivity(UriActivity.class).setup().get();
		KM20Activity km20 = Robolectric
				.buildActivity(KM20Activity.class, shadowOf(uri).getNextStartedActivity()).setup().get();
		Intent login = shadowOf(km20).getNextStartedActivityForResult().intent;
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, login).setup().get();
		show("login", update.getWindow().getDecorView());
		Device.waitFor(() -> ShadowDialog.getLatestDialog() != null || update.isFinishing());
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
		if (refusal != null) {
			show("licence", dialogView(refusal));
			refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Device.waitFor(update::isFinishing);
		}
		shadowOf(km20).receiveResult(login, shadowOf(update).getResultCode(),
				shadowOf(update).getResultIntent());
		System.out.println("login result " + shadowOf(update).getResultCode()
				+ (km20.isFinishing() ? ": the app closes" : ": the app goes on"));

		System.out.println("\nSecond start, behind the licence check, served by " + server.address());
		EZTransActivity main = Device.mainScreen(server).get();
		((EditText) main.findViewById(R.id.first_edit_text)).setText("안녕하세요");
		main.findViewById(R.id.translate_button).performClick();
		Device.waitFor(() -> ((TextView) main.findViewById(R.id.second_edit_text)).length() > 0);
		show("main", main.getWindow().getDecorView());
		asr.stop();
		server.close();
	}

	private static View dialogView(Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}

	/** Prints the texts a screen shows and saves a PNG of it. */
	private void show(String name, View root) throws Exception {
		System.out.println("== screen " + (++screen) + ": " + name + " ==");
		print(root);
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start/" + screen + "-" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(saved " + file + ")");
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
