/*
 * Robolectric tests of the game screen, which is reached from the word screen's game menu item. A
 * test types an answer and fires the keyboard's done action, moves the fake clock past delayed
 * steps, and reads the word count, the score and the final dialog. Answers come from each word's
 * example text. players() records the media players so the tests can check that each player given
 * a sound is released when the game ends.
 */
package com.peldevo.vm;

import static com.peldevo.vm.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameModeTest {

	private static GameMode openGame(String category) {
		WordDetails words = practise("Klingon", category);
		menu(words, R.id.action_game_mode);
		return start(GameMode.class, shadowOf(words).getNextStartedActivity());
	}

	/** The words have no picture, so the example "A name here." still names the word. */
	private static String answer(GameMode game) {
		// For example, "A rosso here." becomes "rosso".
		return text(game, R.id.lblWordExampleGameMode).replace("A ", "").replace(" here.", "");
	}

	private static void tryAnswer(GameMode game, String typed) {
		// Submits through the text field's editor action, as the keyboard's done key would, then
		// runs the posted work.
		type(game, R.id.txtWordNameGameMode, typed);
		((EditText) game.findViewById(R.id.txtWordNameGameMode)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	/** Each player that was given a sound (the word screen's first one never is) has been released. */
	private static void assertReleased(List<ShadowMediaPlayer> players) {
		// At least two players must exist, so the loop cannot pass on an empty list.
		assertTrue(players.size() > 1);
		for (ShadowMediaPlayer player : players) {
			// Players that were never given a data source are skipped.
			if (player.getDataSource() != null) assertEquals(ShadowMediaPlayer.State.END, player.getState());
		}
	}

	@Test
	public void rightWrongAndAskedAnswersThenFinalScore() {
		language("Klingon", word("cane", "Animals", "", ""), word("rosso", "Colors", "", ""),
				word("gatto", "Animals", "", ""));
		List<ShadowMediaPlayer> players = players();
		GameMode game = openGame("All");
		// All holds the three words, so the counter starts at 3.
		assertEquals("Words left: 3", text(game, R.id.lblWordCategoryGameMode));

		tryAnswer(game, "wrong");
		// A wrong answer empties the input field.
		assertEquals("", text(game, R.id.txtWordNameGameMode));
		tryAnswer(game, answer(game));
		// A right answer after a wrong try scores nothing: still 0 of 3.
		assertEquals("Score: 0/3", text(game, R.id.lblWordTranslationGameMode));
		// Three seconds pass, so the next word comes up.
		later(3000);

		// Upper case is still accepted, and the score becomes 1 of 3.
		tryAnswer(game, answer(game).toUpperCase());
		assertEquals("Score: 1/3", text(game, R.id.lblWordTranslationGameMode));
		menu(game, R.id.action_game_try); // again, while the answer is shown
		assertEquals("Score: 1/3", text(game, R.id.lblWordTranslationGameMode));
		later(3000);
		// Two words are done and one is left.
		assertEquals("Words left: 1", text(game, R.id.lblWordCategoryGameMode));

		String last = answer(game);
		menu(game, R.id.action_game_ask);
		// Asking fills in the answer; trying it afterwards adds no point, so the final score stays
		// 1/3.
		assertEquals(last, text(game, R.id.txtWordNameGameMode));
		menu(game, R.id.action_game_try);
		// 10 ms is enough for the final score dialog to appear.
		later(10);
		assertEquals("Your final score:\n1/3", shadowOf(dialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		later(1000);
		assertTrue(game.isFinishing());
		assertReleased(players); // the ding and buzzer players
	}

	@Test
	public void bigCategoryPlaysTwentyWordsAndBackAsksToStop() throws Exception {
		LanguageManager klingon = language("Klingon");
		// 26 words, worda to wordz, in one category and all sharing a.mp3.
		for (int i = 0; i < 26; i++) klingon.M_AddWord(new WordObject("word" + (char) ('a' + i), "Letters", "", "", "a.mp3", ""));
		// Writes the shared sound file so the words have something to play.
		Files.write(new File(root(), "Klingon/.Sounds/a.mp3").toPath(), new byte[] {1});
		List<ShadowMediaPlayer> players = players();
		GameMode game = openGame("Letters");
		// The category holds 26 words, but the game takes 20.
		assertEquals("Words left: 20", text(game, R.id.lblWordCategoryGameMode));
		game.onBackPressed();
		// Back asks first, and No keeps the game running.
		press(DialogInterface.BUTTON_NEGATIVE);
		later(200);
		assertFalse(game.isFinishing());
		game.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE);
		later(1000);
		assertTrue(game.isFinishing());
		assertReleased(players); // the word's sound
	}

	@Test
	public void leavingDuringTheLastAnswerShowsNoFinalScore() {
		language("Klingon", word("cane", "Animals", "", ""));
		GameMode game = openGame("All");
		// The only word is answered, and the user leaves during the following pause; once the
		// three seconds pass, the game finishes and no final score dialog is showing.
		tryAnswer(game, answer(game));
		game.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE);
		later(3000);
		assertTrue(game.isFinishing());
		assertFalse(dialog().isShowing());
	}
}
