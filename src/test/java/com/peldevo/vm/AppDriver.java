/*
 * Static helpers that let the Robolectric tests drive the app's screens. They start an activity,
 * click views and menu items, answer the latest dialog, pass results between screens, fake swipes
 * and media players, and seed language folders with words. Almost every helper that touches the UI
 * ends with idle(), so queued main-thread work has run before a test asserts. A screen that
 * another screen starts is not launched for the test: the test reads the started intent, builds
 * the screen itself with start, and hands its result back with returnTo.
 */
package com.peldevo.vm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Drives the app's screens the way a user and the other apps would. */
class AppDriver {

	static File root() {
		// Language folders, help images, Log.txt and the config file all sit under this folder
		// inside Robolectric's external storage.
		return new File(Environment.getExternalStorageDirectory(), "VocabularyMngr");
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		// setup() takes the activity through create, start, post-create, resume and visible; the
		// idle() after it runs the work the screen posted along the way.
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return started;
	}

	static void idle() {
		// Runs every task already due on the paused main looper without moving the fake clock, so
		// delayed posts wait for later().
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void later(long millis) {
		// Moves the main looper's clock forward by millis and runs what falls due; for example,
		// later(3000) lets a post delayed by three seconds run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Intent nextForResult(Activity activity) {
		// Pops the next intent started with startActivityForResult; when there is none, reading
		// .intent throws NullPointerException, so a missing launch fails the test.
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	/** Hands the result that a finished screen set back to the screen that started it. */
	static void returnTo(Activity caller, Intent sent, Activity finished) {
		ShadowActivity done = shadowOf(finished);
		// sent must be the very intent the caller started for this request, because Robolectric
		// looks up the request code from it.
		shadowOf(caller).receiveResult(sent, done.getResultCode(), done.getResultIntent());
		idle();
	}

	static void menu(Activity activity, int itemId) {
		shadowOf(activity).clickMenuItem(itemId);
		idle();
	}

	static AlertDialog dialog() {
		// The most recently shown dialog, whichever screen opened it; the cast fails if that
		// dialog is not an AlertDialog.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	static void pickItem(int position) {
		ListView list = dialog().getListView();
		// getChildAt indexes the rows that are laid out, so position must be a visible row; the
		// same value is passed as both position and id.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	static void select(Activity activity, int spinnerId, String item) {
		Spinner spinner = activity.findViewById(spinnerId);
		// There is no break, so the last matching item wins; if nothing matches, the spinner keeps
		// its selection and no error is raised.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
		}
		idle();
	}

	static String text(Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	/**
	 * Sets the text directly, with no key events and no idle() afterwards.
	 */
	static void type(Activity activity, int viewId, String text) {
		((TextView) activity.findViewById(viewId)).setText(text);
	}

	static void click(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		idle();
	}

	/** Start page, OK, then the category chooser when the language has categories. */
	static WordDetails practise(String language, String category) {
		StartPage page = start(StartPage.class, new Intent());
		select(page, R.id.spnAvailableLanguages, language);
		click(page, R.id.btnOK);
		// The OK button starts either the category chooser or the word screen, and only the
		// chooser case needs the detour below.
		Intent next = shadowOf(page).getNextStartedActivity();
		if (next.getComponent().getClassName().equals(SelectItemFromList.class.getName())) {
			SelectItemFromList chooser = start(SelectItemFromList.class, next);
			select(chooser, R.id.spnOptionsList, category);
			click(chooser, R.id.btnOK_AddLanguage);
			// The chooser's result goes back to the start page, which is then expected to start
			// the word screen.
			returnTo(page, next, chooser);
			next = shadowOf(page).getNextStartedActivity();
		}
		return start(WordDetails.class, next);
	}

	static LanguageManager language(String name, WordObject... words) {
		// The folder is created first, so the manager, given null as its second argument, has a
		// language to load; words are then added in the order passed.
		new FileManager().M_CreateLanguageDir(name);
		LanguageManager language = new LanguageManager(name, null);
		for (WordObject word : words) language.M_AddWord(word);
		return language;
	}

	static void swipe(Activity activity, float fromX, float toX) {
		View image = activity.findViewById(R.id.imvWordImage);
		// Sends a down, one move halfway along and an up, 10 ms apart, all at y = 100; swipeLeft
		// goes 300 → 175 → 50.
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		idle();
	}

	static void swipeLeft(Activity activity) {
		swipe(activity, 300, 50);
	}

	static void swipeRight(Activity activity) {
		swipe(activity, 50, 300);
	}

	/** Every data source plays; the list collects the players that the app creates. */
	static List<ShadowMediaPlayer> players() {
		List<ShadowMediaPlayer> created = new ArrayList<ShadowMediaPlayer>();
		// Every data source reports a 1000 ms duration and no preparation delay, so prepare and
		// start succeed at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Players are appended as they are created, so the list's last entry is the newest; the
		// listener is static, and the next call to players() replaces it.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(shadow));
		return created;
	}

	static boolean playing(List<ShadowMediaPlayer> players, File file) {
		// Only the newest player is checked; an empty list throws IndexOutOfBoundsException.
		ShadowMediaPlayer last = players.get(players.size() - 1);
		return last.getState() == ShadowMediaPlayer.State.STARTED
				&& last.getDataSource().equals(DataSource.toDataSource(file.getAbsolutePath()));
	}

	static File copy(File from, File to) throws IOException {
		// Missing parent folders are created and an existing target is overwritten, so copying to
		// the same place twice does not fail.
		to.getParentFile().mkdirs();
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return to;
	}

	static WordObject word(String name, String category, String translation, String image) {
		// The example reads "A <name> here."; the fifth argument, which PronunciationTest fills
		// with a sound file name, is left empty.
		return new WordObject(name, category, "A " + name + " here.", translation, "", image);
	}
}
