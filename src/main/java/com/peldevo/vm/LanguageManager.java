/*
 * Keeps one language's word list in memory and in a data file in that language's directory, with a
 * second settings file for per-language options such as the locale. Construction opens both files
 * through SettingsManager, fills in missing defaults, settles the locale, loads the words and then
 * merges any leftover backup files before deleting them. Each change made through M_AddWords,
 * M_AddWord and the index or object overloads of M_RemoveWord edits m_Words and then rewrites the
 * whole data file from it, one entry per word keyed by its name. Other methods resolve word media
 * to full paths, list names and categories, count words whose media files exist, and delete media
 * files that no word names.
 */
package com.peldevo.vm;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageManager {	
	
	/**
	 * m_SettingsManagerData is the word data file, one entry per word with the word name as key
	 * and all its fields joined by StartPage.M_FieldSeparator as value; m_Settings is the config
	 * file used by m_FindLocale and by callers of M_Settings.
	 */
	private SettingsManager m_Settings, m_SettingsManagerData;
	/**
	 * Ordered in-memory copy of the words; its order is the order m_UpdateFile writes, and
	 * m_UpdateListWordObject replaces it with a new list, so references taken earlier stop
	 * reflecting later changes.
	 */
	private List<WordObject> m_Words;
	private String m_LanguageName;
	private FileManager m_FileManager;
	private Activity m_Activity;
	
	private static final String CREATED_IN_VERSION =            "CREATED_IN_VERSION";
	private static final String LOCALE =                        "LOCALE";
	public static final String  USING_BASIC_VOCABULARY =        "USING_BASIC_VOCABULARY";

	/**
	 * Null when no locale is known; stored in the config under LOCALE in its toString form, where
	 * an empty value means none.
	 */
	private Locale m_Locale;
	
	public LanguageManager(String aLanguageName, Activity aActivity){
		m_CreateMe(aLanguageName, aActivity);
	}
	
	private void m_CreateMe(String aLanguageName, Activity aActivity){
		m_LanguageName = aLanguageName;
		m_Activity = aActivity;
		
		m_FileManager = new FileManager(aActivity);
		
		// Both files sit in the language directory; their backups use the same names plus
		// StartPage.M_BackupSuffix.
		m_SettingsManagerData = new SettingsManager(m_FileManager.M_GetLanguageDir(aLanguageName), StartPage.M_LanguageManagerFilename);
		m_Settings = new SettingsManager(m_FileManager.M_GetLanguageDir(aLanguageName), StartPage.M_LanguageManagerFilenameConfig);

		// Only missing keys are written, so CREATED_IN_VERSION keeps the version that first
		// created this language and an existing USING_BASIC_VOCABULARY choice is not reset.
		m_Settings.M_CreateIfNotExisting(CREATED_IN_VERSION, StartPage.CURRENT_VERSION_NUMBER);
		m_Settings.M_CreateIfNotExistingBoolean(USING_BASIC_VOCABULARY, false);
		
		m_FindLocale();
		
		// The words must be loaded before m_ManageBackup, because backup recovery checks names
		// against m_Words and inserts into it. m_FindLocale runs before the config backup is
		// merged, so a LOCALE restored from that backup only takes effect the next time a
		// LanguageManager is built for this language.
		m_UpdateListWordObject();
		m_ManageBackup();
	}

	public String M_LanguageName(){
		return m_LanguageName;
	}
	
	/**
	 * Returns the live config manager, so writes through it go straight to the config file.
	 */
	public SettingsManager M_Settings(){
		return m_Settings;
	}

	private void m_ManageBackup(){
		m_ManageBackup_data();
		m_ManageBackup_config();
	}
	
	/**
	 * Recovers words from the data backup: each well-formed record whose name is not in m_Words is
	 * collected, all are put at the front, and the backup is deleted. Example: list [a,b] and
	 * backup [b,c,d] recover c then d, each inserted at index 0, giving [d,c,a,b].
	 */
	private void m_ManageBackup_data(){
		List<WordObject> aWordsToRecover = new ArrayList<WordObject>();
		
		SettingsManager aSettingsManagerBU = new SettingsManager(
				m_FileManager.M_GetLanguageDir(m_LanguageName),
				StartPage.M_LanguageManagerFilename + StartPage.M_BackupSuffix);
		
		if (aSettingsManagerBU.M_Count() > 0){

			m_FileManager.M_LogWrite(FileManager.Log_LanguageManager_BU_data);

			for (int i = 0; i < aSettingsManagerBU.M_Count(); i++){
				String[] aWordDataFields =
						aSettingsManagerBU.M_GetSetting(i).split(StartPage.M_FieldSeparator, -1);
				// Records with the wrong field count are skipped and are gone once the backup file
				// is deleted below.
				if (aWordDataFields.length == WordObject.M_NumberOfFields){
					WordObject aWord = new WordObject(aWordDataFields);

					if (M_ExistsWord( aWord.M_Name() ) == false)
						aWordsToRecover.add(aWord);
				}
			}

			// M_AddWords rewrites the data file even when nothing was recovered.
			M_AddWords(aWordsToRecover, true);

			m_FileManager.M_DeleteFile(
					m_FileManager.M_GetLanguageDir(m_LanguageName),
					StartPage.M_LanguageManagerFilename + StartPage.M_BackupSuffix
					);
		}
	}
	
	/**
	 * Copies every key and value of the config backup into m_Settings, overwriting current values
	 * with the same key, then deletes the backup. The log line is written on every construction,
	 * whether or not a backup exists.
	 */
	private void m_ManageBackup_config(){
		m_FileManager.M_LogWrite(FileManager.Log_LanguageManager_BU_settings);
		
		String sBUFilename = StartPage.M_LanguageManagerFilenameConfig + StartPage.M_BackupSuffix;
		
		SettingsManager aSettingsManagerBU = new SettingsManager(
				m_FileManager.M_GetLanguageDir(m_LanguageName),
				sBUFilename);
		
		if (aSettingsManagerBU.M_Count() > 0){
			// M_Keys and M_Values are read as parallel lists at the same index i.
			for (int i = 0; i < aSettingsManagerBU.M_Count(); i++){
				m_Settings.M_SetSetting(
						aSettingsManagerBU.M_Keys().get(i),
						aSettingsManagerBU.M_Values().get(i)
						);
			}
			
			m_FileManager.M_DeleteFile(
					m_FileManager.M_GetLanguageDir(m_LanguageName),
					sBUFilename
					);
		}
	}
	
	/**
	 * Names starting with StartPage.M_BasicVocImagePrefix are shared images resolved in the image
	 * directory of StartPage.M_HelpDir; any other name resolves in this language's image
	 * directory. The name is appended to the directory string as it is.
	 */
	public String M_ImageFilenameFull(String aImageFilenameInWordObject){
		
		String out;
		
		if (aImageFilenameInWordObject.startsWith(StartPage.M_BasicVocImagePrefix))
             out = m_FileManager.M_GetImageDirFull(StartPage.M_HelpDir).concat(aImageFilenameInWordObject);
		else
			 out = m_FileManager.M_GetImageDirFull(m_LanguageName).concat(aImageFilenameInWordObject);

		return out;
	}
	
	public String M_SoundFilenameFull(String aSoundFilenameInWordObject){
		return m_FileManager.M_GetSoundDirFull(m_LanguageName).concat(aSoundFilenameInWordObject);
	}
	
	/**
	 * Replaces m_Words with what the data file holds, so in-memory changes not yet written by
	 * m_UpdateFile are dropped. The split keeps trailing empty fields, so a word without a sound or
	 * picture still has 6 parts; a record with any other count is skipped as malformed.
	 */
	private void m_UpdateListWordObject(){
		m_Words = new ArrayList<WordObject>();
		
		for (int i = 0; i < m_SettingsManagerData.M_Count(); i++){
			String[] aWordDataFields =
					m_SettingsManagerData.M_GetSetting(i).split(StartPage.M_FieldSeparator, -1);
			
			if (aWordDataFields.length == WordObject.M_NumberOfFields){
				WordObject aWord = new WordObject(aWordDataFields);

				m_Words.add(aWord);
				}
		}
	}
	
	/**
	 * Rebuilds the data file from m_Words: it is cleared, then one entry per word is stored under
	 * its name. Separators inside a field are removed so reading back splits into exactly
	 * WordObject.M_NumberOfFields parts; with 6 fields the value holds 5 separators, none at the
	 * end, and empty fields stay as empty gaps.
	 */
	private void m_UpdateFile(){
		m_SettingsManagerData.M_ClearAll();
		
		List<String> aKeys = new ArrayList<String>();
		List<String> aValues = new ArrayList<String>();
		
		for (int i = 0; i < m_Words.size(); i++){
			WordObject aWordObject_i = m_Words.get(i);
			
			String aWordAllDataFields = ""; 
			
			for (int j = 0; j < WordObject.M_NumberOfFields; j++){
				
				//Removing the # from each field.
				String aDataField_j = aWordObject_i.M_GetField(j).replace(StartPage.M_FieldSeparator, "");
				
				// If it's not the end, adding the # of separation.
				if (j != WordObject.M_NumberOfFields - 1)
					aDataField_j = aDataField_j.concat(StartPage.M_FieldSeparator);

				aWordAllDataFields = aWordAllDataFields.concat( aDataField_j );
			}
			
			aKeys.add(m_Words.get(i).M_Name());
			aValues.add(aWordAllDataFields);
		}
		m_SettingsManagerData.M_SetSettings( aKeys, aValues);
	}
	
	/**
	 * Deletes files in this language's image and sound directories that no word names. Both name
	 * lists reload m_Words from the data file first, so the in-memory list is replaced here.
	 * Images with the basic-vocabulary prefix live in the help directory, which this method does
	 * not list.
	 */
	public void M_DeleteNonUsedPronunciationAndImageFiles(){
		
		List<String> ImageFilesToBeKept = M_GetImageFilenames();
		String[] imageDirContent = m_FileManager.M_GetAllImages(m_LanguageName);
		
		int i;

		for (i = 0; i < imageDirContent.length; i++){
			if (ImageFilesToBeKept.contains(imageDirContent[i]) == false)
				m_FileManager.M_DeleteFile(
						m_FileManager.M_GetImageDir(m_LanguageName),
						imageDirContent[i]);
		}
		
		List<String> SoundFilesToBeKept = M_GetSoundFilenames();
		String[] soundDirContent = m_FileManager.M_GetAllSounds(m_LanguageName);

		for (i = 0; i < soundDirContent.length; i++){
			if (SoundFilesToBeKept.contains(soundDirContent[i]) == false)
				m_FileManager.M_DeleteFile(
						m_FileManager.M_GetSoundDir(m_LanguageName),
						soundDirContent[i]);
		}
	}
	
	/**
	 * Reloads m_Words from the data file before reading, so in-memory edits not yet written by
	 * m_UpdateFile are dropped.
	 */
	public List<String> M_GetImageFilenames(){
		List<String> out = new ArrayList<String>();
		
		m_UpdateListWordObject(); // Making sure the list is updated. 
		
		for (int i = 0; i < m_Words.size(); i++)
			out.add(m_Words.get(i).M_ImageFile());
		
		return out;
	}
	
	/**
	 * Same as M_GetImageFilenames for the pronunciation field, with the same reload.
	 */
	public List<String> M_GetSoundFilenames(){
		List<String> out = new ArrayList<String>();
		
		m_UpdateListWordObject(); // Making sure the list is updated. 
		
		for (int i = 0; i < m_Words.size(); i++)
			out.add(m_Words.get(i).M_PronunciationFile());
		
		return out;
	}
	
	public void M_AddWords(WordObject[] aWords){
		M_AddWords(aWords, false);
	}
	/**
	 * Skips any word whose name is already a key in the data file, then rewrites the file once
	 * after the loop, even when nothing was added. With bInsertAtBegin each word goes to index 0
	 * in turn, so the batch lands reversed: adding [x,y] to [a] gives [y,x,a].
	 */
	public void M_AddWords(WordObject[] aWords, boolean bInsertAtBegin){
		for (int i = 0; i < aWords.length; i++){
			WordObject aWord = aWords[i];
			
			if (m_SettingsManagerData.M_ExistsSetting(aWord.M_Name()) == false){
				if (bInsertAtBegin)  m_Words.add(0, aWord);
				else                 m_Words.add(aWord);
			}
		}
		m_UpdateFile();
	}
	
	public void M_AddWords(List<WordObject> aWords){
		M_AddWords(aWords, false);
	}
	/**
	 * Same rules as the array overload; m_ManageBackup_data calls this one with bInsertAtBegin
	 * set.
	 */
	public void M_AddWords(List<WordObject> aWords, boolean bInsertAtBegin){
		for (int i = 0; i < aWords.size(); i++){
			WordObject aWord = aWords.get(i);
			
			if (m_SettingsManagerData.M_ExistsSetting(aWord.M_Name()) == false){
				if (bInsertAtBegin)  m_Words.add(0, aWord);
				else                 m_Words.add(aWord);
			}
		}
		m_UpdateFile();
	}
	
	public boolean M_AddWord(WordObject aWord){
		// The index is the size before any removal; M_AddWord clamps it when it is too large, so
		// the word is appended.
		return M_AddWord(aWord, m_Words.size(), false);
	}
	public boolean M_AddWord(WordObject aWord, int aIdx){
		return M_AddWord(aWord, aIdx, false);
	}
	/**
	 * Adds the word unless its name is already in the data file; with force it replaces an entry
	 * of the same name. Example: on [a,b,c], a new b with force and index 1 removes the old b to
	 * give [a,c], then inserts at 1, giving [a,b,c] with the new b. Returns false, writing
	 * nothing, only when the name exists and force is off.
	 */
	public boolean M_AddWord(WordObject aWord, int aIdx, boolean force){
		boolean out = false;
		
		if (force ||
				m_SettingsManagerData.M_ExistsSetting(aWord.M_Name()) == false){
			// Any entry with the same name is dropped first; m_UpdateFile below persists both the
			// removal and the insertion. The index is checked against the list after the removal.
			M_RemoveWord(aWord.M_Name());
			if (aIdx < 0 || aIdx > m_Words.size())
				aIdx = m_Words.size();
			m_Words.add(aIdx, aWord);
			m_UpdateFile();
			out = true;
		}
		
		return out;
	}
	
	public boolean M_RemoveWord(WordObject aWord){
		boolean out = false;
		// Matching goes through WordObject's equals in List.contains and List.remove, and only the
		// first match is removed.
		if (m_Words.contains(aWord)){
			m_Words.remove(aWord);
			m_UpdateFile();
			out = true;
		}
		return out;
	}
	
	public boolean M_RemoveWord(int aIdx){
		boolean out = false;
		// Only the upper bound is checked: a negative index passes and List.remove throws
		// IndexOutOfBoundsException, so callers must pass 0 or more.
		if (m_Words.size() > aIdx){
			m_Words.remove(aIdx);
			m_UpdateFile();
			out = true;
		}
		return out;
	}
	
	/**
	 * Removes only the first word with this exact, case-sensitive name and does not rewrite the
	 * data file; M_AddWord persists the removal through its own m_UpdateFile, and a reload from
	 * the file brings the word back.
	 */
	public boolean M_RemoveWord(String aWordName){
		boolean out = false;
		for (int i = 0; i < m_Words.size(); i++){
			if (m_Words.get(i).M_Name().equals(aWordName)){
				m_Words.remove(i);
				out = true;
				break;
			}
		}
		return out;
	}
	
	public boolean M_ExistsWord(WordObject aWord){
		boolean out = m_Words.contains(aWord);
		return out;
	}
	
	/**
	 * Checks the in-memory list with case-sensitive equals, whereas M_AddWords and M_AddWord check
	 * the keys of the data file.
	 */
	public boolean M_ExistsWord(String aWordName){
		boolean out = false;
		for (int i = 0; i < m_Words.size(); i++){
			if (m_Words.get(i).M_Name().equals(aWordName)){
				out = true;
				break;
			}
		}
		return out;
	}
	
	
	/**
	 * Categories come back once each, in order of first appearance in m_Words; empty categories
	 * are skipped.
	 */
	public String[] M_GetExistingCategories(){
		String outString = "";				
		for (int i = 0; i < m_Words.size(); i++){
			String aCategory = m_Words.get(i).M_Category();
			
			// Compare whole entries, so a category that is part of another one is still listed.
			if (!aCategory.isEmpty()
					&& ("#" + outString).contains("#" + aCategory + "#") == false)
				outString = outString.concat(aCategory.concat("#"));
		}
		
		// split drops the trailing empty piece, so "food#sea food#" gives two entries; when no
		// word has a category, splitting the empty string gives a one-element array holding an
		// empty string.
		String[] out = outString.split("#");
		return out;
	}
	
	public String[] M_GetAllWords(){
		String[] out = new String[m_Words.size()];
		
		for (int i = 0; i < m_Words.size(); i++)
			out[i] = m_Words.get(i).M_Name();
		
		return out;
	}
	
	public int M_GetIndexOf(String aWordName){
		int out = M_GetIndexOf(aWordName, m_Words);
		return out;
	}
	
	/**
	 * Returns the position of the first word with this exact name in aWords, or -1 if none
	 * matches.
	 */
	public int M_GetIndexOf(String aWordName, List<WordObject> aWords){
		int out = -1;
		
		for (int i = 0; i < aWords.size(); i++){
			if (aWords.get(i).M_Name().equals(aWordName)){
				out = i;
				break;
			}
		}
		return out;
	}

	/**
	 * Returns m_Words itself; changes made through it reach the data file only when a later method
	 * calls m_UpdateFile, and a reload replaces the list this reference points to.
	 */
	public List<WordObject> M_GetAllWordObjects(){
		return m_Words;
	}
	
	/**
	 * Exact, case-sensitive match; an empty list when no word has the category.
	 */
	public List<WordObject> M_GetAllWordObjectsFromCategory(String aCategory){
		List<WordObject> out = new ArrayList<WordObject>();
		
		for (int i = 0; i < m_Words.size(); i++)
			if (m_Words.get(i).M_Category().equals(aCategory))
				out.add(m_Words.get(i));	
		
		return out;
	}
	
	public int M_CountOfWords(){
		return m_Words.size();
	}
	
	public int M_CountOfWordsWithSound(){
		return M_CountOfWordsWithSound(m_Words);
	}
	
	/**
	 * Counts words whose resolved pronunciation path exists and is a regular file, checking the
	 * disk once per word; a path that names a directory is not counted.
	 */
	public int M_CountOfWordsWithSound(List<WordObject> aWords){
		int out = 0;
		
		for (int i = 0; i < aWords.size(); i++){
			 File fSound = new File(M_SoundFilenameFull(
					 aWords.get(i).M_PronunciationFile()));
			 if (fSound.exists() && fSound.isFile())
				 out += 1;
		}
		
		return out;
	}
	
	public int M_CountOfWordsWithImages(){
		return M_CountOfWordsWithImages(m_Words);
	}
	
	/**
	 * Goes through M_ImageFilenameFull, so basic-vocabulary images are checked in the help
	 * directory.
	 */
	public int M_CountOfWordsWithImages(List<WordObject> aWords){
		int out = 0;
		
		for (int i = 0; i < aWords.size(); i++){
			 File fImage = new File(M_ImageFilenameFull(
					 aWords.get(i).M_ImageFile()));
			 if (fImage.exists() && fImage.isFile())
				 out += 1;
		}
		
		return out;
	}
	
	public Locale M_Locale(){
		return m_Locale;
	}
	
	/**
	 * The empty string returned when no locale is known is the same value m_FindLocale stores to
	 * mean none.
	 */
	public String M_GetLocaleString(){
		String out = "";
		if (m_Locale != null)
			out = m_Locale.toString();
		
		return out;
	}
	
	public boolean M_LocaleFound(){
        return (m_Locale != null);
	}
	
	/**
	 * A stored LOCALE wins. Otherwise, with an Activity, the language name is compared with each
	 * suggested language name from the app's string resources, as resolved for the current
	 * configuration, and the first equal one sets a language-only Locale. With a null Activity and
	 * no stored value, m_Locale stays null and nothing is saved.
	 */
	public void m_FindLocale(){
		if (m_Settings.M_ExistsSetting(LOCALE))
			// an empty setting records that no locale was found
			m_Locale = m_Settings.M_GetSetting(LOCALE).isEmpty() ? null : new Locale(m_Settings.M_GetSetting(LOCALE));
		else if (m_Activity != null){
			// Try to guess the Locale based on the Language,
			// restricted to the list of available languages in this app.
			
			if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionEnglish)))
				m_Locale = new Locale("en");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionSpanish)))
				m_Locale = new Locale("es");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionFrench)))
				m_Locale = new Locale("fr");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionGerman)))
				m_Locale = new Locale("de");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionDutch)))
				m_Locale = new Locale("nl");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionTurkish)))
				m_Locale = new Locale("tr");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionPersian)))
				m_Locale = new Locale("fa");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionPortuguese)))
				m_Locale = new Locale("pt");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionItalian)))
				m_Locale = new Locale("it");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionJapanese)))
				m_Locale = new Locale("ja");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionBulgarian)))
				m_Locale = new Locale("bg");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionChineseSimplified)))
				m_Locale = new Locale("zh");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionArabic)))
				m_Locale = new Locale("ar");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionCzech)))
				m_Locale = new Locale("cs");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionDanish)))
				m_Locale = new Locale("da");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionGreek)))
				m_Locale = new Locale("el");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionFinnish)))
				m_Locale = new Locale("fi");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionHindi)))
				m_Locale = new Locale("hi");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionHungarian)))
				m_Locale = new Locale("hu");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionIndonesian)))
				m_Locale = new Locale("id");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionPolish)))
				m_Locale = new Locale("pl");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionSwedish)))
				m_Locale = new Locale("sv");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionRussian)))
				m_Locale = new Locale("ru");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionNorwegian)))
				m_Locale = new Locale("no");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionUkrainian)))
				m_Locale = new Locale("uk");
			
			else if (m_LanguageName.equals(
					m_Activity.getResources().getString(R.string.languagesSugestionKorean)))
				m_Locale = new Locale("ko");

			// Saved even when no name matched, so later constructions read the empty value instead
			// of guessing again.
			m_Settings.M_SetSetting(LOCALE, M_GetLocaleString());
		}
	}
}
