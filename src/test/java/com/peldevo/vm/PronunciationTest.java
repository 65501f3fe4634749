/*
 * Robolectric tests of the word screen's play button: a stored sound file, text-to-speech with the
 * voices a fake check reports, and sound downloads over Wi-Fi. Each test seeds a language, opens
 * it with practise and then answers the services the screen uses. The voice check is answered
 * through receiveResult. Downloads are answered by writing each requested file and broadcasting
 * that the download is complete.
 */
package com.peldevo.vm;

import static com.peldevo.vm.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class PronunciationTest {

	private static File sound(String language, String word) {
		LanguageManager manager = new LanguageManager(language, null);
		// Looks the word up by name and turns its stored sound name into a full path.
		WordObject found = manager.M_GetAllWordObjects().get(manager.M_GetIndexOf(word));
		return new File(manager.M_SoundFilenameFull(found.M_PronunciationFile()));
	}

	/** Play button without a stored sound, then the text-to-speech check with these voices. */
	private static void checkVoices(WordDetails words, String... voices) {
		click(words, R.id.imvPlaySound);
		// Row 0 of the play menu is text-to-speech.
		pickItem(0);
		Intent check = nextForResult(words);
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		// Answers as the engine's check would: CHECK_VOICE_DATA_PASS with the given voice list.
		Intent result = new Intent().putStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES,
				new ArrayList<String>(List.of(voices)));
		shadowOf(words).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, result);
		idle();
	}

	@Test
	public void storedSoundPlays() throws Exception {
		language("Klingon", new WordObject("cane", "", "", "", "bark.mp3", ""));
		File bark = new File(root(), "Klingon/.Sounds/bark.mp3");
		Files.write(bark.toPath(), new byte[] {1, 2, 3});
		List<ShadowMediaPlayer> players = players();
		WordDetails words = practise("Klingon", "All");
		click(words, R.id.imvPlaySound);
		// A second press plays the same file on a new player and ends the one before.
		assertTrue(playing(players, bark));
		click(words, R.id.imvPlaySound);
		assertTrue(playing(players, bark));
		assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
	}

	@Test
	public void textToSpeechSpeaksWithAVoiceOrOpensInstaller() {
		language("English", word("dog", "", "", ""));
		language("German", word("Hund", "", "", ""));
		// Among deu-DEU and eng-GBR there is an English voice, so the word is spoken.
		checkVoices(practise("English", "All"), "deu-DEU", "eng-GBR");
		assertEquals("dog", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

		WordDetails german = practise("German", "All");
		// German with only an English voice opens the voice installer.
		checkVoices(german, "eng-GBR");
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(german).getNextStartedActivity().getAction());
	}

	@Test
	public void downloadedSoundBecomesTheWordsThenNeighboursFollowOverWifi() throws Exception {
		language("English", word("one", "Numbers", "", ""), word("dog", "Animals", "", ""),
				word("two", "Numbers", "", ""));
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports a connected Wi-Fi network.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// Numbers holds one and two; after the swipe, row 1 of the play menu asks for a download.
		WordDetails words = practise("English", "Numbers");
		swipeLeft(words);
		click(words, R.id.imvPlaySound);
		pickItem(1);
		// Two requests are expected in turn, each answered before the next is read.
		for (int request = 0; request < 2; request++) {
			Thread.sleep(5); // the download takes a while: its file and the stored sound are named by the time
			// Writes the file where the request said and broadcasts completion, as the download
			// manager would.
			Uri target = shadowOf(shadowOf(downloads).getRequest(request)).getDestination();
			Files.write(new File(target.getPath()).toPath(), new byte[] {1, 2, 3});
			words.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			later(100);
		}
		// Both Numbers words end up with a sound; dog, outside the category, does not, and the
		// screen stays on two.
		assertTrue(sound("English", "two").isFile());
		assertTrue(sound("English", "one").isFile());
		assertFalse(sound("English", "dog").isFile());
		assertEquals("two", text(words, R.id.lblWordName));
	}
}
