/*
 * Robolectric tests of the storage rules under the app folder: the key@value settings file, word
 * lists kept across reloads, the merge of dataBU and extraBU backups, the spinner helper, which
 * folders count as languages, and unzipping a .wra archive. Each test writes files directly or
 * through the managers. It then checks the outcome by reloading with a fresh manager or by reading
 * the files.
 */
package com.peldevo.vm;

import static com.peldevo.vm.AppDriver.*;
import static org.junit.Assert.*;

import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The storage rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void settingsFileKeepsKeyAtValueLines() throws Exception {
		SettingsManager settings = new SettingsManager("VocabularyMngr", "config");
		// The asserted file shows the results: the key containing @ leaves no line, false is
		// written as 0, and adding 1000000 to a missing COUNT leaves 1.
		settings.M_SetSetting("LAST@CHOSEN", "Ital\nian");
		settings.M_SetSetting("LASTCHOSEN", "French");
		settings.M_SetSettingBoolean("RATED", false);
		settings.M_SetSettingInt_Add("COUNT", 1000000);
		assertEquals("LASTCHOSEN@French\nRATED@0\nCOUNT@1\n",
				new String(Files.readAllBytes(new File(root(), "config").toPath())));

		// Reading back this file gives two settings. The spaces around KEY's value are trimmed, a
		// reads as empty, x read as an int gives -999999, NN reads true and a missing key reads
		// false.
		Files.write(new File(root(), "config").toPath(), "a@b\nno separator\nKEY @ value \nNN@x\n".getBytes());
		settings = new SettingsManager("VocabularyMngr", "config");
		assertEquals(2, settings.M_Count());
		assertEquals("value", settings.M_GetSetting("KEY"));
		assertEquals("", settings.M_GetSetting("a"));
		assertEquals(-999999, settings.M_GetSettingInt("NN"));
		assertTrue(settings.M_GetSettingBoolean("NN"));
		assertFalse(settings.M_GetSettingBoolean("missing"));
		// An empty value still creates the key, and a fresh reader sees it.
		settings.M_SetSetting("LOCALE", "");
		assertTrue(new SettingsManager("VocabularyMngr", "config").M_ExistsSetting("LOCALE"));
	}

	@Test
	public void wordsKeepOrderNamesAndEmptyFieldsAcrossReloads() {
		LanguageManager klingon = language("Klingon", word("b", "Food#1", "", ""), word("a", "Foo", "", ""));
		// Index 99 is past the end, so c is appended (b, a, c); then d goes in at 0 (d, b, a, c).
		assertTrue(klingon.M_AddWord(word("c", "Food#1", "", ""), 99));
		assertTrue(klingon.M_AddWord(word("d", "", "", ""), 0));
		// A second a without the replace flag is refused.
		assertFalse(klingon.M_AddWord(word("a", "x", "", "")));
		// With the flag, a at index 2 is replaced and its example becomes "new"; c at 4 keeps the
		// order d, b, a, c.
		assertTrue(klingon.M_AddWord(new WordObject("a", "Foo", "new", "", "", ""), 2, true));
		assertTrue(klingon.M_AddWord(word("c", "Food#1", "", ""), 4, true));

		LanguageManager reloaded = new LanguageManager("Klingon", null);
		assertEquals(List.of("d", "b", "a", "c"), List.of(reloaded.M_GetAllWords()));
		assertEquals("new", reloaded.M_GetAllWordObjects().get(2).M_Example());
		// "Food#1" is stored as "Food1", and d's empty category is not listed.
		assertEquals(List.of("Food1", "Foo"), List.of(reloaded.M_GetExistingCategories()));
		// Removing index 3 works once; the second call is past the end of the three words left and
		// fails.
		assertTrue(reloaded.M_RemoveWord(3));
		assertFalse(reloaded.M_RemoveWord(3));
		assertEquals(3, new LanguageManager("Klingon", null).M_CountOfWords());
	}

	@Test
	public void backupsMergeOnNextLoad() throws Exception {
		language("Klingon", word("a", "", "", ""));
		new LanguageManager("Klingon", null).M_Settings().M_SetSetting("LOCALE", "tlh");
		File dir = new File(root(), "Klingon");
		// Backup lines hold name@ and #-separated fields; one line repeats the local word a and
		// another is named bad.
		Files.write(new File(dir, "dataBU").toPath(), "x@x#####\ny@y#####\na@a##old###\nbad@1#2\n".getBytes());
		Files.write(new File(dir, "extraBU").toPath(), "LOCALE@de\n".getBytes());
		LanguageManager merged = new LanguageManager("Klingon", null);
		// The merged list is y, x, a without bad, and a keeps the local example rather than "old".
		assertEquals(List.of("y", "x", "a"), List.of(merged.M_GetAllWords()));
		assertEquals("A a here.", merged.M_GetAllWordObjects().get(2).M_Example());
		// extraBU's LOCALE overrides the stored one, and both backup files are deleted after the
		// merge.
		assertEquals("de", merged.M_Settings().M_GetSetting("LOCALE"));
		assertFalse(new File(dir, "dataBU").exists() || new File(dir, "extraBU").exists());
	}

	@Test
	public void spinnerSelectsTheNamedItemAtAnyPosition() {
		language("French");
		language("German");
		StartPage page = start(StartPage.class, new Intent());
		select(page, R.id.spnAvailableLanguages, "German");
		// Selects by name, moving from German back to French.
		new UIManager(page).M_SpinnerSetSelectedItem(R.id.spnAvailableLanguages, "French");
		assertEquals("French", new UIManager(page).M_SpinnerGetSelectedItem(R.id.spnAvailableLanguages));
	}

	@Test
	public void languageListSkipsHelpFilesAndForeignFolders() throws Exception {
		FileManager files = new FileManager();
		// help and Photos, which holds only a jpg, are left out, as is the English.wra file; the
		// bare Empty folder counts.
		for (String name : new String[] {"help", "Italian", "English", "Photos"}) files.M_CreateLanguageDir(name);
		new File(root(), "Empty").mkdirs();
		language("Italian", word("a", "", "", ""));
		Files.write(new File(root(), "Photos/me.jpg").toPath(), new byte[] {1});
		Files.write(new File(root(), "English.wra").toPath(), new byte[] {1});
		assertEquals(List.of("Empty", "English", "Italian"), List.of(files.M_GetAllLanguages()));
	}

	@Test
	public void unzipBacksUpDataAndStaysInsideTheFolder() throws Exception {
		FileManager files = new FileManager();
		language("Italian", word("a", "", "", ""));
		File wra = new File(root(), "evil.wra");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(wra));
		// Writes four entries: a folder, the data file, a path with backslashes, and one that
		// climbs out of the folder.
		for (String entry : new String[] {"Italian/", "Italian/data", "Italian\\.Images\\p.jpg", "../outside"}) {
			zip.putNextEntry(new ZipEntry(entry));
			zip.write("b@b#####\n".getBytes());
		}
		zip.close();
		// data lands as dataBU, the backslash path becomes .Images/p.jpg, and nothing is written
		// above the app folder.
		assertTrue(files.M_UnzipLanguageDir(wra.getAbsolutePath()));
		assertTrue(new File(root(), "Italian/dataBU").isFile());
		assertTrue(new File(root(), "Italian/.Images/p.jpg").isFile());
		assertFalse(new File(root().getParentFile(), "outside").exists());
		// A missing archive makes the unzip return false.
		assertFalse(files.M_UnzipLanguageDir(new File(root(), "missing.wra").getAbsolutePath()));
	}
}
