/*
 * Runs WordDetails under Robolectric against languages built on disk, covering browsing by swipe,
 * the help pages, new, edit, delete, search and the vocabulary offer. Each test drives the screen
 * through the shared helpers and then checks both the labels and what LanguageManager reads back
 * from storage. Editor and chooser screens are started from the intent WordDetails sent, and their
 * result is handed back with returnTo. The order in which words are stored matters, because
 * several checks compare whole lists.
 */
package com.peldevo.vm;

import static com.peldevo.vm.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordDetailsTest {

	/**
	 * Stores cane, rosso and gatto in that order, with two of them in Animals, so category
	 * filtering and position both show up in the results.
	 */
	private static void klingon() {
		language("Klingon", word("cane", "Animals", "dog", ""), word("rosso", "Colors", "red", ""),
				word("gatto", "Animals", "cat", ""));
	}

	/**
	 * Reads the words back in stored order from a fresh manager, so the list reflects what was
	 * written rather than what the screen holds.
	 */
	private static List<String> stored(String language) {
		return Arrays.asList(new LanguageManager(language, null).M_GetAllWords());
	}

	/** Menu New or Edit, the fields typed, then Save; returns the editor. */
	private static EditWord editAndSave(WordDetails words, int menuItem, String name, String category) {
		menu(words, menuItem);
		Intent sent = nextForResult(words);
		EditWord editor = start(EditWord.class, sent);
		type(editor, R.id.txtWordName, name);
		type(editor, R.id.txtWordCategory, category);
		menu(editor, R.id.action_save);
		// The result is passed back only when the editor closed. A refused save leaves the editor
		// open and WordDetails unchanged.
		if (editor.isFinishing()) returnTo(words, sent, editor);
		return editor;
	}

	@Test
	public void swipesBrowseAndWrapRound() {
		klingon();
		WordDetails words = practise("Klingon", "All");
		assertEquals("cane", text(words, R.id.lblWordName));
		assertEquals("A cane here.", text(words, R.id.lblWordExample));
		assertEquals("dog", text(words, R.id.lblWordTranslation));
		assertEquals("Animals", text(words, R.id.lblWordCategory));
		// A left swipe moves forward and a right swipe moves back. From rosso, two right swipes
		// pass cane and wrap to the last word, gatto, and a left swipe from gatto wraps to cane.
		swipeLeft(words);
		assertEquals("rosso", text(words, R.id.lblWordName));
		swipeRight(words);
		swipeRight(words);
		assertEquals("gatto", text(words, R.id.lblWordName));
		swipeLeft(words);
		assertEquals("cane", text(words, R.id.lblWordName));
	}

	@Test
	public void helpShowsPagesWithoutPlaySearchOrMenu() {
		StartPage page = start(StartPage.class, new Intent());
		menu(page, R.id.action_help);
		WordDetails help = start(WordDetails.class, shadowOf(page).getNextStartedActivity());
		assertEquals("Welcome", text(help, R.id.lblWordName));
		assertEquals(View.INVISIBLE, help.findViewById(R.id.imvPlaySound).getVisibility());
		assertEquals(View.INVISIBLE, help.findViewById(R.id.imvSearchWord).getVisibility());
		assertFalse(shadowOf(help).getOptionsMenu().hasVisibleItems());
		// Help does not wrap. Back from the first page stays on Welcome, and with ten pages, nine
		// left swipes reach Share while the tenth stays there.
		swipeRight(help);
		assertEquals("Welcome", text(help, R.id.lblWordName));
		for (int i = 0; i < 10; i++) swipeLeft(help);
		assertEquals("Share", text(help, R.id.lblWordName));
	}

	@Test
	public void newWordGoesAfterCurrentAndRefusesEmptyOrExistingName() {
		klingon();
		WordDetails words = practise("Klingon", "All");
		editAndSave(words, R.id.action_new, "pesce", "Animals");
		assertEquals("pesce", text(words, R.id.lblWordName));
		// The new word is inserted right after the current one: cane is at index 0, so pesce goes
		// to index 1, ahead of rosso.
		assertEquals(List.of("cane", "pesce", "rosso", "gatto"), stored("Klingon"));

		// A name of one space is refused like an empty one, and the existing name gatto is refused
		// too. Neither attempt is stored.
		assertFalse(editAndSave(words, R.id.action_new, " ", "").isFinishing());
		assertEquals("The word cannot be empty", ShadowToast.getTextOfLatestToast());
		assertFalse(editAndSave(words, R.id.action_new, "gatto", "").isFinishing());
		assertEquals("This word already exists", ShadowToast.getTextOfLatestToast());
		assertEquals(4, stored("Klingon").size());
	}

	@Test
	public void editKeepsPlaceAndNewCategoryShowsAll() {
		klingon();
		WordDetails words = practise("Klingon", "Animals");
		editAndSave(words, R.id.action_edit, "cagnolino", "Pets");
		assertEquals("cagnolino", text(words, R.id.lblWordName));
		// The edited word keeps its stored position even though its category changes.
		assertEquals(List.of("cagnolino", "rosso", "gatto"), stored("Klingon"));
		// After the edit the screen no longer filters by Animals: the next word is rosso, which is
		// in Colors.
		swipeLeft(words);
		assertEquals("rosso", text(words, R.id.lblWordName));
	}

	@Test
	public void deleteShowsPreviousThenNoWordsPage() {
		language("Klingon", word("cane", "", "", ""), word("rosso", "", "", ""));
		WordDetails words = practise("Klingon", "All");
		swipeLeft(words);
		menu(words, R.id.action_delete);
		// Cancelling the confirmation keeps both words. Confirming removes rosso and shows the
		// previous word, cane.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, stored("Klingon").size());
		menu(words, R.id.action_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("cane", text(words, R.id.lblWordName));
		assertEquals(List.of("cane"), stored("Klingon"));
		menu(words, R.id.action_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		// Deleting the last word leaves a placeholder page with the image hidden.
		assertEquals("No words yet", text(words, R.id.lblWordName));
		assertEquals(View.INVISIBLE, words.findViewById(R.id.imvWordImage).getVisibility());
	}

	@Test
	public void searchListsBothHalvesSortedAndShowsChoice() {
		language("Klingon", word("rosso", "", "red", ""), word("Bianco", "", "white", ""),
				word("nero", "", "", ""));
		WordDetails words = practise("Klingon", "All");
		click(words, R.id.imvSearchWord);
		Intent sent = nextForResult(words);
		// The words come first, sorted. Each word that has a translation then appears again as
		// "translation : word", sorted as a second group. nero has no translation, so it appears
		// once.
		assertEquals(List.of("Bianco : white", "nero", "rosso : red", "red : rosso", "white : Bianco"),
				Arrays.asList(sent.getStringArrayExtra(WordDetails.WORDS_TO_SEARCH)));
		SelectItemFromList chooser = start(SelectItemFromList.class, sent);
		select(chooser, R.id.spnOptionsList, "white : Bianco");
		click(chooser, R.id.btnOK_AddLanguage);
		returnTo(words, sent, chooser);
		// Picking a reversed entry still shows the original word, Bianco.
		assertEquals("Bianco", text(words, R.id.lblWordName));
	}

	@Test
	public void basicVocabularyIsOfferedToEmptyLanguageWithLocale() {
		new FileManager().M_CreateLanguageDir("Klingon");
		practise("Klingon", "All");
		practise("Klingon", "All"); // the empty locale is stored by now
		// Klingon is offered no vocabulary. English is offered it, and accepting loads words with
		// a category, a translation and an image file.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		new FileManager().M_CreateLanguageDir("English");
		WordDetails words = practise("English", "All");
		press(DialogInterface.BUTTON_POSITIVE);
		LanguageManager english = new LanguageManager("English", null);
		WordObject dog = english.M_GetAllWordObjects().get(english.M_GetIndexOf("dog"));
		assertEquals("Animals", dog.M_Category());
		assertEquals("dog", dog.M_Translation());
		assertTrue(new File(english.M_ImageFilenameFull(dog.M_ImageFile())).isFile());
		assertEquals(225, english.M_CountOfWords()); // all the spelled-out numbers kept
		// Every loaded word has an image.
		assertEquals(english.M_CountOfWords(), english.M_CountOfWordsWithImages());
		assertEquals("dog", text(words, R.id.lblWordName));
	}

	@Test
	public void everyFourthLeaveAsksToRateThenToTellAFriend() {
		klingon();
		// Over eight openings, each back press waits 300 ms. Only the fourth and eighth show a
		// dialog instead of finishing.
		for (int opening = 1; opening <= 8; opening++) {
			WordDetails words = practise("Klingon", "All");
			words.onBackPressed();
			later(300);
			if (opening % 4 != 0) {
				assertTrue(words.isFinishing());
				continue;
			}
			press(DialogInterface.BUTTON_POSITIVE);
			Intent sent = shadowOf(words).getNextStartedActivity();
			// The fourth opening's dialog opens the rating address and sets AppIsRated. The eighth
			// sends a share intent and writes Klingon.wra.
			if (opening == 4) {
				assertEquals("market://details?id=com.peldevo.vm", sent.getDataString());
				assertTrue(new SettingsManager().M_GetSettingBoolean(WordDetails.AppIsRated));
			} else {
				assertEquals(Intent.ACTION_SEND, sent.getAction());
				assertTrue(new File(root(), "Klingon.wra").isFile());
			}
		}
	}
}
