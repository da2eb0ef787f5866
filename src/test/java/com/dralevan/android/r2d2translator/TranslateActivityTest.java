/*
 * Robolectric tests that launch the app from its manifest launcher entry, enter text through the
 * field, the keyboard or a speech result, and check which raw clips the activity's SoundPool
 * played and how long playback took. setUp gives every raw clip a known length before launch.
 * launch then fetches the views and the private pool. awaitPlayback joins the activity's playback
 * threads, and plays() counts plays per clip, which clearPlayed resets between steps.
 */
package com.dralevan.android.r2d2translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {

	/** Every clip in res/raw lasts 150 ms. */
	private static final int CLIP_MS = 150;

	private Application app;
	private ActivityController<? extends Activity> controller;
	private TranslateActivity activity;
	private EditText field;
	/**
	 * The activity's own SoundPool. Its shadow records each resource played, which plays() reads
	 * and clearPlayed empties.
	 */
	private SoundPool pool;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The host's media decoder, which Robolectric lacks: it tells each clip's length.
		for (Field clip : R.raw.class.getFields()) {
			// R.raw fields are static int resource ids, hence getInt(null). Every clip gets
			// CLIP_MS here until a test registers another length.
			knowClip(clip.getInt(null), CLIP_MS);
		}
	}

	/**
	 * The info is keyed by the android.resource URI built from the numeric id, so a later call for
	 * the same clip replaces the length set in setUp.
	 */
	private void knowClip(int clip, int lengthMs) {
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + clip),
				new MediaInfo(lengthMs, 0));
	}

	/** Starts the app as the launcher does, through the manifest's MAIN/LAUNCHER activity. */
	private void launch() throws Exception {
		// Resolved from the manifest. With no launcher activity this is null and the component
		// lookup below throws.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main =
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible, so its views and
		// sounds exist before any test step.
		controller = Robolectric.buildActivity(main, launcher).setup();
		activity = (TranslateActivity) controller.get();
		field = activity.findViewById(R.id.editText1);
		// Read by field name, so renaming soundpool in TranslateActivity makes every test fail at
		// run time.
		pool = ReflectionHelpers.getField(activity, "soundpool");
	}

	/** Waits for the threads that translateMessage started to play their text out. */
	private static void awaitPlayback() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// A class-name prefix also matches nested and anonymous classes of TranslateActivity,
			// such as TranslateActivity$1. Threads of other classes are not awaited.
			if (thread.getClass().getName().startsWith(TranslateActivity.class.getName())) {
				// Each thread gets at most 10 seconds. One still running after that is left
				// behind, and its plays may be missed.
				thread.join(10_000);
			}
		}
	}

	/** How often each raw clip was played, for the clips played at all. */
	private Map<Integer, Integer> plays() throws Exception {
		Map<Integer, Integer> plays = new HashMap<>();
		for (Field clip : R.raw.class.getFields()) {
			int count = shadowOf(pool).getResourcePlaybacks(clip.getInt(null)).size();
			// Unplayed clips are left out, so a step that played nothing compares equal to an
			// empty map.
			if (count > 0) {
				plays.put(clip.getInt(null), count);
			}
		}
		return plays;
	}

	@Test
	public void openingShowsTheTranslateScreenWithItsAdAndLoadsAllClips() throws Exception {
		launch();

		assertEquals(activity.getString(R.string.translate_message), field.getHint().toString());
		assertTrue(activity.findViewById(R.id.btnSpeak).isShown());
		assertEquals("Translate", ((Button) activity.findViewById(R.id.button1)).getText().toString());
		assertTrue(activity.findViewById(R.id.imageButton1).isShown());
		RelativeLayout root = activity.findViewById(R.id.RelativeLayout1);
		assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);

		Set<Integer> loaded = new HashSet<>();
		// Each load the shadow reports calls this listener with a sample id. A clip the activity
		// never loaded triggers no call, so 28 ids means 28 distinct loaded clips.
		pool.setOnLoadCompleteListener((soundPool, sampleId, status) -> loaded.add(sampleId));
		for (Field clip : R.raw.class.getFields()) {
			shadowOf(pool).notifyResourceLoaded(clip.getInt(null), true);
		}
		assertEquals(28, loaded.size());
	}

	@Test
	public void translateButtonPlaysEachCharacterAndWaitsForItsClip() throws Exception {
		// A length the host does not know is waited out as 250 ms.
		knowClip(R.raw.silence, -1);
		launch();
		field.setText("Hi 2\u00e9!");
		// Robolectric simulates SystemClock, so only waits that advance it count, and the elapsed
		// time below comes out exact.
		long start = SystemClock.uptimeMillis();

		activity.findViewById(R.id.button1).performClick();
		awaitPlayback();

		// Six characters: H and i play h and i regardless of case, the space plays silence, and 2,
		// é and ! each fall back to alt.
		assertEquals(Map.of(R.raw.h, 1, R.raw.i, 1, R.raw.silence, 1, R.raw.alt, 3), plays());
		// Five clips of 150 ms plus the silence of unknown length, waited out as 250 ms: 750 + 250
		// = 1000 ms.
		assertEquals(5 * CLIP_MS + 250, SystemClock.uptimeMillis() - start);
	}

	@Test
	public void keyboardDoneActionPlaysTheTextAndOtherActionsAreNotConsumed() throws Exception {
		launch();
		field.setText("Ok");
		OnEditorActionListener listener = shadowOf(field).getOnEditorActionListener();

		assertFalse(listener.onEditorAction(field, EditorInfo.IME_ACTION_NEXT, null));
		awaitPlayback();
		assertEquals(Map.of(), plays());

		assertTrue(listener.onEditorAction(field, EditorInfo.IME_ACTION_DONE, null));
		awaitPlayback();
		assertEquals(Map.of(R.raw.o, 1, R.raw.k, 1), plays());
	}

	@Test
	public void speakPlaysTheFirstRecognizedResultOnceWhenFocusReturns() throws Exception {
		launch();
		field.setText("go");
		activity.translateMessage(null);
		awaitPlayback();
		// Drops the plays of the typed "go", so only what Speak brings in is counted next.
		shadowOf(pool).clearPlayed();

		activity.findViewById(R.id.btnSpeak).performClick();
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("Go", "No")));
		// Only the first result, "Go", ends up in the field. "No" is ignored.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertEquals("Go", field.getText().toString());

		// The same text as the last message still plays, since Speak forgot the last message.
		controller.windowFocusChanged(true);
		awaitPlayback();
		assertEquals(Map.of(R.raw.g, 1, R.raw.o, 1), plays());

		// A second loss and regain of focus finds no pending result, so the recognized text plays
		// only once.
		shadowOf(pool).clearPlayed();
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		awaitPlayback();
		assertEquals(Map.of(), plays());
	}

	@Test
	public void cancelledSpeechLeavesTheFieldEmptyAndPlaysNothing() throws Exception {
		launch();
		field.setText("go");

		activity.findViewById(R.id.btnSpeak).performClick();
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		controller.windowFocusChanged(true);
		awaitPlayback();

		// The "go" typed before Speak is gone even though recognition returned nothing.
		assertEquals("", field.getText().toString());
		assertEquals(Map.of(), plays());
	}

	@Test
	public void speakWithoutARecognizerShowsAToast() throws Exception {
		launch();
		// With activity checking on, starting an intent that no installed activity handles throws
		// ActivityNotFoundException, and no recognizer is registered here.
		shadowOf(app).checkActivities(true);

		activity.findViewById(R.id.btnSpeak).performClick();

		assertEquals("Opps! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutButtonShowsTheAboutTextAsALongToast() throws Exception {
		launch();

		activity.findViewById(R.id.imageButton1).performClick();

		assertEquals(activity.getString(R.string.about), ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
