/*
 * Robolectric tests of the start page's language jobs: adding, removing, practising, sharing and
 * importing languages, plus leaving the chooser with Up. One chooser screen serves every job. A
 * test starts the chooser from the intent the start page sent, picks in its spinner, presses OK
 * and passes the result back with returnTo. An import starts the chooser directly with a VIEW
 * intent, either on a file URI or on a content URI that OtherAppProvider serves under the mail
 * authority.
 */
package com.peldevo.vm;

import static com.peldevo.vm.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

	private StartPage m_Page;

	private StartPage startPage(String... languages) {
		// Only creates folders; the start page lists them when it starts.
		for (String language : languages) new FileManager().M_CreateLanguageDir(language);
		m_Page = start(StartPage.class, new Intent());
		return m_Page;
	}

	private static List<String> items(Activity activity, int spinnerId) {
		Spinner spinner = activity.findViewById(spinnerId);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) out.add(spinner.getItemAtPosition(i).toString());
		return out;
	}

	/** Opens the add chooser from the start page, picks an entry (typing it for "Other") and returns. */
	private void addLanguage(String pick, String typed) {
		click(m_Page, R.id.lblAddLanguage);
		Intent sent = nextForResult(m_Page);
		SelectItemFromList chooser = start(SelectItemFromList.class, sent);
		select(chooser, R.id.spnOptionsList, pick);
		// Text is typed only for Other; null leaves the field as it is.
		if (typed != null) type(chooser, R.id.txtUserDefinedOption, typed);
		click(chooser, R.id.btnOK_AddLanguage);
		returnTo(m_Page, sent, chooser);
	}

	@Test
	public void addLanguageFromSuggestionsOrTypedName() {
		startPage("French");
		click(m_Page, R.id.lblAddLanguage);
		SelectItemFromList chooser = start(SelectItemFromList.class, nextForResult(m_Page));
		List<String> offered = items(chooser, R.id.spnOptionsList);
		// Languages already present are not offered; the list starts with English and ends with
		// Other.
		assertFalse(offered.contains("French"));
		assertEquals("English", offered.get(0));
		assertEquals("Other", offered.get(offered.size() - 1));
		select(chooser, R.id.spnOptionsList, "Other");
		// Picking Other reveals the free-text field.
		assertTrue(chooser.findViewById(R.id.txtUserDefinedOption).isShown());

		addLanguage("German", null);
		// " Klingon.v2! -b@" becomes "Klingonv2 -b": the outer spaces go, '.', '!' and '@' are
		// dropped, and the inner space and hyphen stay. The new language gets its image folder and
		// is selected.
		addLanguage("Other", " Klingon.v2! -b@");
		assertTrue(new File(root(), "Klingonv2 -b/.Images").isDirectory());
		assertEquals("Klingonv2 -b", ((Spinner) m_Page.findViewById(R.id.spnAvailableLanguages)).getSelectedItem());

		// "help", a case variant of French, and "!!", which has nothing left once cleaned, are all
		// refused, so the list keeps three entries.
		addLanguage("Other", "help");
		addLanguage("Other", "fRENCH");
		addLanguage("Other", "!!");
		assertEquals(List.of("French", "German", "Klingonv2 -b"), items(m_Page, R.id.spnAvailableLanguages));
	}

	@Test
	public void removeLanguageAsksFirst() {
		startPage("French", "German");
		select(m_Page, R.id.spnAvailableLanguages, "German");
		click(m_Page, R.id.lblRemoveLanguages);
		Intent sent = nextForResult(m_Page);
		SelectItemFromList chooser = start(SelectItemFromList.class, sent);
		// The chooser preselects the language selected on the start page.
		assertEquals("German", ((Spinner) chooser.findViewById(R.id.spnOptionsList)).getSelectedItem());

		click(chooser, R.id.btnOK_AddLanguage);
		// Removal asks for confirmation; No keeps the chooser open and the folder on disk.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(chooser.isFinishing());
		assertTrue(new File(root(), "German").isDirectory());

		click(chooser, R.id.btnOK_AddLanguage);
		press(DialogInterface.BUTTON_POSITIVE);
		returnTo(m_Page, sent, chooser);
		// Yes removes the folder, and the start page's list drops German.
		assertFalse(new File(root(), "German").exists());
		assertEquals(List.of("French"), items(m_Page, R.id.spnAvailableLanguages));
	}

	@Test
	public void practiseOpensCategoryChooserThenWords() {
		language("Italian", word("cane", "Animals", "dog", ""), word("rosso", "Colors", "red", ""));
		startPage("Spanish");
		select(m_Page, R.id.spnAvailableLanguages, "Italian");
		click(m_Page, R.id.btnOK);
		SelectItemFromList chooser = start(SelectItemFromList.class, nextForResult(m_Page));
		// The chooser lists All first, then each category in use.
		assertEquals(List.of("All", "Animals", "Colors"), items(chooser, R.id.spnOptionsList));
		// practise runs on its own start page; with Colors chosen, the first word shown is rosso.
		assertEquals("rosso", text(practise("Italian", "Colors"), R.id.lblWordName));

		select(m_Page, R.id.spnAvailableLanguages, "Spanish");
		click(m_Page, R.id.btnOK);
		// A language with no categories goes straight to the word screen with category All.
		Intent direct = shadowOf(m_Page).getNextStartedActivity();
		assertEquals(WordDetails.class.getName(), direct.getComponent().getClassName());
		assertEquals("All", direct.getStringExtra(StartPage.SELECTED_CATEGORY));
	}

	@Test
	public void shareSendsZipOfLanguage() throws Exception {
		language("Italian", word("cane", "Animals", "dog", ""));
		startPage("Spanish");
		menu(m_Page, R.id.action_share);
		Intent sent = nextForResult(m_Page);
		SelectItemFromList chooser = start(SelectItemFromList.class, sent);
		select(chooser, R.id.spnOptionsList, "Italian");
		click(chooser, R.id.btnOK_AddLanguage);
		returnTo(m_Page, sent, chooser);
		Intent send = shadowOf(m_Page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The share sends a .wra file, named after the language, from the app folder.
		assertEquals(new File(root(), "Italian.wra").getAbsolutePath(), zip.getPath());
		java.util.zip.ZipFile entries = new java.util.zip.ZipFile(zip.getPath());
		// The archive holds the language folder's data file.
		assertNotNull(entries.getEntry("Italian/data"));
		entries.close();
	}

	/** Opens the file with the app, confirms with OK and starts the start page that it asks for. */
	private static StartPage importFile(Uri file) {
		SelectItemFromList confirm = start(SelectItemFromList.class, new Intent(Intent.ACTION_VIEW, file));
		// OK finishes the chooser, which starts the start page; the test then starts that page
		// from the intent.
		assertEquals("Import this vocabulary file?", text(confirm, R.id.lblChooseOption));
		click(confirm, R.id.btnOK_AddLanguage);
		assertTrue(confirm.isFinishing());
		return start(StartPage.class, shadowOf(confirm).getNextStartedActivity());
	}

	@Test
	public void importWraKeepsLocalWordsAsBackupAndSelectsIt() {
		// Zips a two-word Italian, then replaces it with a one-word Italian, so the import meets
		// existing words.
		language("Italian", word("cane", "", "dog", ""), word("gatto", "", "cat", ""));
		File wra = new File(new FileManager().M_ZipLanguageDir("Italian"));
		new FileManager().M_DeleteLanguageDir("Italian");
		language("Italian", word("rosso", "", "red", ""));
		new FileManager().M_CreateLanguageDir("French");

		StartPage page = importFile(Uri.fromFile(wra));
		assertEquals("Italian", ((Spinner) page.findViewById(R.id.spnAvailableLanguages)).getSelectedItem());
		// Right after the import dataBU exists, since unzipping writes the archive's data file as
		// dataBU, as RulesTest shows. The next load merges it, giving rosso, cane, gatto, and
		// deletes it.
		assertTrue(new File(root(), "Italian/dataBU").isFile());
		assertEquals(List.of("rosso", "cane", "gatto"),
				List.of(new LanguageManager("Italian", null).M_GetAllWords()));
		assertFalse(new File(root(), "Italian/dataBU").exists());
	}

	@Test
	public void importAttachmentOrRefuseUnreadableFile() {
		language("Spanish", word("perro", "", "dog", ""));
		// The archive is moved out to mail.zip and served by the provider; the URI holds no file
		// name, only the display name mail/Spanish.wra does.
		OtherAppProvider.s_File = new File(root().getParent(), "mail.zip");
		assertTrue(new File(new FileManager().M_ZipLanguageDir("Spanish")).renameTo(OtherAppProvider.s_File));
		new FileManager().M_DeleteLanguageDir("Spanish");
		OtherAppProvider.s_DisplayName = "mail/Spanish.wra";
		Robolectric.setupContentProvider(OtherAppProvider.class, "mail");
		Uri attachment = Uri.parse("content://mail/attachments/1");
		importFile(attachment);
		assertEquals(List.of("perro"), List.of(new LanguageManager("Spanish", null).M_GetAllWords()));

		// With a display name that does not end in .wra, the chooser shows an "Error" toast and
		// finishes.
		OtherAppProvider.s_DisplayName = "notes.txt";
		SelectItemFromList refused = start(SelectItemFromList.class, new Intent(Intent.ACTION_VIEW, attachment));
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());

		// The reset makes sure the next check sees a new toast; a missing file gets through the
		// confirm step, and then the import reports Error.
		ShadowToast.reset();
		importFile(Uri.fromFile(new File(root(), "Missing.wra")));
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void upReturnsToStartPage() {
		startPage("Spanish");
		click(m_Page, R.id.lblAddLanguage);
		SelectItemFromList chooser = start(SelectItemFromList.class, nextForResult(m_Page));
		// Up starts the start page and finishes the chooser.
		menu(chooser, android.R.id.home);
		Intent up = shadowOf(chooser).getNextStartedActivity();
		assertEquals(StartPage.class.getName(), up.getComponent().getClassName());
		assertTrue(chooser.isFinishing());
	}
}
