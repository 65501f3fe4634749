package com.peldevo.vm;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Works on folders under <external storage>/VocabularyMngr: one folder per language, each with
 * .Images and .Sounds, plus a "help" language, .wra archives and Log.txt. The Log_ constants are
 * codes written to Log.txt; mostly a trailing 0 marks a start, 1 an end or success and 9 a
 * failure.
 */
public class FileManager {

	// ----------------- Log codes

	// 0**** opening, closing app
	public final static String Log_App_Started = "*****";
	public final static String Log_App_Ended = "-----";
	
	// 00*** languages	
	public final static String Log_Language_Open = "00001";
	public final static String Log_Language_Add_Start = "00010";
	public final static String Log_Language_Add_End = "00011";
	public final static String Log_Language_Remove_Start = "00020";
	public final static String Log_Language_Remove_End = "00021";

	// 1**** import, downloads, text to speech, word deletion
	public final static String Log_Import_Basic_Voc_Start = "10000";
	public final static String Log_Import_Basic_Voc_End = "10001";
	public final static String Log_Import_Basic_Voc_Fail = "10009";
	public final static String Log_Download_Start = "10010";
	public final static String Log_Download_Success = "10011";
	public final static String Log_TTS_Initialize = "10020";
	public final static String Log_TTS_Success = "10021";
	public final static String Log_Download_Timeout = "10018";
	public final static String Log_Download_Fail = "10019";
	public final static String Log_TTS_Fail = "10029";
	public final static String Log_WordDetails_DeleteWord_Start = "10040";
	public final static String Log_WordDetails_DeleteWord_End = "10041";

	// 3**** edit words			
	public final static String Log_EditWord_Save_Start = "30010";
	public final static String Log_EditWord_Save_End = "30011";	
	public final static String Log_EditWord_Save_Fail = "30019";	
	public final static String Log_EditWord_Camera_Start = "30020";
	public final static String Log_EditWord_Camera_End = "30021";
	public final static String Log_EditWord_Camera_Fail = "30029";	
	public final static String Log_EditWord_Gallery_Start = "30030";
	public final static String Log_EditWord_Gallery_End = "30031";
	public final static String Log_EditWord_Gallery_Fail = "30039";
	public final static String Log_EditWord_InternetImage_Start = "30040";
	public final static String Log_EditWord_InternetImage_End = "30041";	
	public final static String Log_EditWord_InternetImage_Fail = "30049";
	public final static String Log_EditWord_InternetImage_ReadFromDownload_Start = "30042";
	public final static String Log_EditWord_InternetImage_ReadFromDownload_End = "30043";	
	public final static String Log_EditWord_InternetImage_ReadFromDownload_Fail = "30048";	
	public final static String Log_EditWord_CropImage_Start = "30050";
	public final static String Log_EditWord_CropImage_End = "30051";	
	public final static String Log_EditWord_CropImage_Fail = "30059";
	public final static String Log_EditWord_RotateImage_Start = "30060";
	public final static String Log_EditWord_RotateImage_End = "30061";
	public final static String Log_EditWord_RecordSound_Start = "30110";
	public final static String Log_EditWord_RecordSound_End = "30111";
	public final static String Log_EditWord_RecordSound_Fail = "30119";

	// 9**** export / import of language files
	public final static String Log_Export_WRA_File_Start = "90010";
	public final static String Log_Export_WRA_File_Success= "90011";
	public final static String Log_Export_WRA_File_Fail = "90019";
	public final static String Log_Import_WRA_File_Start = "90000";
	public final static String Log_Import_WRA_File_Success = "90001";
	public final static String Log_Import_WRA_File_Fail = "90009";
	public final static String Log_Import_WRA_File_Content_maybe_email = "90005";
	public final static String Log_Import_WRA_File_File_maybe_explorer = "90006";

	//////////////////////////////////////////////////// Backup data files
	public final static String Log_LanguageManager_BU_settings = "80200";
	public final static String Log_LanguageManager_BU_data = "80300";

	/////////////////////////////////////////////////// UI
	public final static String Log_UIManager_CreateAdView = "80020";
	public final static String Log_UIManager_CreateAdInterstitial = "80030";
	
	//////////////////////////////////////////////////// Creating help directory
	public final static String Log_Create_HelpDir_Start = "90110";
	public final static String Log_Create_HelpDir_End = "90111";

	//////////////////////////////////////////////////// Saving new images and sounds
	public final static String Log_SaveNewImage_Start = "90210";
	public final static String Log_SaveNewImage_End = "90211";
	public final static String Log_SaveNewImage_Fail = "90219";
	public final static String Log_SaveNewSound_Start = "90220";
	public final static String Log_SaveNewSound_End = "90221";
	public final static String Log_SaveNewSound_Fail = "90229";

	// ---------------Activity
	private Activity m_Activity = null;

	/** Max. number of kB for pictures (the others are adjusted) */
	private final static int MAX_KB_PICTURES = 40;
	/** Max. length of the application log */
	private final static int MAX_LOG_LENGTH = 100000;

	/**
	 * m_Activity stays null here, so M_CreateHelpDir and the help page helpers need the other
	 * constructor.
	 */
	public FileManager(){
		
	}
	
	public FileManager(Activity aActivity) {
		m_Activity = aActivity;
	}

	private File M_ReadOrMakeFile(String sDirName, String sFileName) {
		File root = M_ReadOrMakeDir(sDirName);
		File newfile = new File(root, sFileName);
		return newfile;
	}
	
	public void M_CreateApplicationDir() {
		// create the main folder (external storage: sdcard)
		M_ReadOrMakeDir(StartPage.M_ApplicationDir);
	}

	public void M_CreateHelpDir() {
		String sHelpDir = StartPage.M_ApplicationDir
				.concat(File.separator).concat(StartPage.M_HelpDir);
		// The help language is built only when its folder is empty or absent; M_GetDirContent
		// creates the folder if needed. Emptying the folder makes the next call rebuild it.
		if (M_GetDirContent(sHelpDir).length == 0) {
			M_LogWrite(Log_Create_HelpDir_Start);
			LanguageManager aLanguageManagerHelp = new LanguageManager(StartPage.M_HelpDir, null);
			// copy images
			File fHelpImagesDir = M_ReadOrMakeDir(sHelpDir
					.concat(File.separator).concat(StartPage.M_LanguageManagerImageDir));
			M_ReadOrMakeDir(sHelpDir
					.concat(File.separator).concat(StartPage.M_LanguageManagerSoundDir));
			m_CreateHelpPage(aLanguageManagerHelp, fHelpImagesDir, 
					R.drawable.help01, R.string.help01_WordName, R.string.help01_WordExample, -1, -1, "01.jpg");
			m_CreateHelpPage(aLanguageManagerHelp, fHelpImagesDir, 
					R.drawable.help02, R.string.help02_WordName, R.string.help02_WordExample, -1, -1, "02.jpg");
			m_CreateHelpPage(aLanguageManagerHelp, fHelpImagesDir, 
					R.drawable.help03, R.string.help03_WordName, R.string.help03_WordExample, -1, -1, "03.jpg");
			m_CreateHelpPage(aLanguageManagerHelp, fHelpImagesDir, 
					R.drawable.help04, R.string.help04_WordName, R.string.help04_WordExample, -1, -1, "04.jpg");
			m_CreateHelpPage(aLanguageManagerHelp, fHelpImagesDir, 
					R.drawable.help05, R.string.help05_WordName, R.string.help05_WordExample, R.string.help05_WordCategory, -1, "05.jpg");
			m_CreateHelpPage(aLanguageManagerHelp, fHelpImagesDir, 
					R.drawable.help06, R.string.help06_WordName, R.string.help06_WordExample, -1, R.string.help06_WordTranslation, "06.jpg");
			m_CreateHelpPage(aLanguageManagerHelp, fHelpImagesDir, 
					R.drawable.help07, R.string.help07_WordName, R.string.help07_WordExample, -1, -1, "07.jpg");
			m_CreateHelpPage(aLanguageManagerHelp, fHelpImagesDir, 
					R.drawable.help08, R.string.help08_WordName, R.string.help08_WordExample, -1, -1, "08.jpg");
			m_CreateHelpPage(aLanguageManagerHelp, fHelpImagesDir, 
					R.drawable.help09, R.string.help09_WordName, R.string.help09_WordExample, -1, -1, "09.jpg");
			m_CreateHelpPage(aLanguageManagerHelp, fHelpImagesDir, 
					R.drawable.help10, R.string.help10_WordName, R.string.help10_WordExample, -1, -1, "10.jpg");
			
			// copy the images of the basic vocabulary from the resources to the directory
			LanguageBasics aLanguageBasics = new LanguageBasics(m_Activity, aLanguageManagerHelp);
			List<String> ssFilenameInSDCard = aLanguageBasics.M_AllImages();
			List<Integer> iiResourceBasicVocID = aLanguageBasics.M_AllImagesID();
			// Both lists are matched by index, so images are copied only when they have the same
			// size. A size mismatch skips every basic vocabulary image without logging a failure.
			if (ssFilenameInSDCard.size() == iiResourceBasicVocID.size()){
				for (int i = 0; i < ssFilenameInSDCard.size(); i++) {
					M_LogWrite(String.valueOf(iiResourceBasicVocID.get(i)));
					M_LogWrite(String.valueOf(ssFilenameInSDCard.get(i)));
					// -1 marks an entry with no bundled image, so no file is written for that
					// name.
					if (iiResourceBasicVocID.get(i) != -1){
						InputStream in = m_Activity.getResources()
								.openRawResource(iiResourceBasicVocID.get(i));
						m_copy(in, new File(fHelpImagesDir.getAbsolutePath()
								.concat(File.separator)
								.concat(ssFilenameInSDCard.get(i))));
					}
				}					
			}
			M_LogWrite(Log_Create_HelpDir_End);
		}
	}

	/**
	 * Copies one drawable into the help .Images folder as aImageFile and adds a word that names
	 * the same file, which keeps the word and its picture linked.
	 */
	private void m_CreateHelpPage(LanguageManager aLanguageManagerHelp, File fHelpImagesDir, int idResourceDrawableImg, 
			int idResourceWordName, int idResourceWordExample, int idResourceWordCategory, int idResourceWordTranslation, String aImageFile){
		InputStream in = m_Activity.getResources()
				.openRawResource(idResourceDrawableImg);
		m_copy(in, new File(fHelpImagesDir.getAbsolutePath()
				.concat(File.separator)
				.concat(aImageFile)));
		aLanguageManagerHelp.M_AddWord(m_MakeWordObjectHelp(idResourceWordName, idResourceWordExample, idResourceWordCategory, idResourceWordTranslation, aImageFile));
	}
	
	private WordObject m_MakeWordObjectHelp(int idResourceWordName, int idResourceWordExample, int idResourceWordCategory, int idResourceWordTranslation, String aImageFile){
		String aName = m_Activity.getResources().getString(idResourceWordName);
		String aExample = m_Activity.getResources().getString(idResourceWordExample);
		String aCategory = "";
		// -1 means the page has no category; the field stays "". The translation follows the same
		// rule below.
		if (idResourceWordCategory != -1){
			aCategory = m_Activity.getResources().getString(idResourceWordCategory);
		}
		String aTranslation = "";
		if (idResourceWordTranslation != -1){
			aTranslation = m_Activity.getResources().getString(idResourceWordTranslation);
		}		
		WordObject out = new WordObject(aName, aCategory, aExample, aTranslation, "", aImageFile); 
		return out;
	}
	
	/**
	 * Create a new directory, where to store new languages.
	 * 
	 * @param aLanguageName
	 *            the name of the language (Italian, English, etc)
	 */
	public void M_CreateLanguageDir(String aLanguageName) {
		String aLanguageDirName = StartPage.M_ApplicationDir
				.concat(File.separator).concat(aLanguageName);
		// Root folder
		M_ReadOrMakeDir(aLanguageDirName);
		// Sub-folders
		M_ReadOrMakeDir(aLanguageDirName.concat(File.separator).concat(StartPage.M_LanguageManagerImageDir));
		M_ReadOrMakeDir(aLanguageDirName.concat(File.separator).concat(StartPage.M_LanguageManagerSoundDir));
	}

	/**
	 * Delete a directory where a specific language is stored.
	 * 
	 * @param aLanguageName
	 *            the name of the language (Italian, English, etc)
	 * 
	 * @return true if successful
	 */
	public boolean M_DeleteLanguageDir(String aLanguageName) {
		return M_DeleteDirectory(StartPage.M_ApplicationDir
				.concat(File.separator).concat(aLanguageName));
	}

	/**
	 * Zip the directory of a language into a .wra file next to it.
	 * 
	 * @param aLanguageName
	 *            the name of the language
	 * 
	 * @return the path of the zip file, or an empty string "" if zipping
	 *         failed
	 */
	public String M_ZipLanguageDir(String aLanguageName) {
		String sGeneratedZipFilePath = "";
		String zipPathToZip = M_ReadOrMakeDir(StartPage.M_ApplicationDir)
				.getAbsolutePath().concat(File.separator).concat(aLanguageName);
		// The archive sits beside the language folder, e.g. VocabularyMngr/Italian.wra. An
		// existing archive of that name is overwritten.
		String zipFilePath = zipPathToZip.concat(StartPage.M_ExportExtention);

		// excludeContainingFolder is false, so every entry starts with the language name (e.g.
		// "Italian/data"). Unzipping into VocabularyMngr/ therefore recreates the language folder.
		if (m_zipFile(zipPathToZip, zipFilePath, false)) {
			sGeneratedZipFilePath = zipFilePath;
		}
		return sGeneratedZipFilePath;
	}

	/**
	 * Unzip a file of a language and store the result as a folder
	 * 
	 * @param aFileName
	 *            the name of the file (with complete path, including the .wra
	 *            extension)
	 * 
	 * @return true if successful
	 */
	public boolean M_UnzipLanguageDir(String aFileName) {
		// The target path ends with a separator because m_UnzipFiles appends each entry name to it
		// directly.
		boolean out = m_UnzipFiles(M_ReadOrMakeDir(StartPage.M_ApplicationDir)
				.getAbsolutePath().concat(File.separator), aFileName);
		if (out) {
			M_LogWrite(Log_Import_WRA_File_Success);
		} else {
			M_LogWrite(Log_Import_WRA_File_Fail);
		}
		return out;
	}

	/**
	 * Return all the dir names of the subfolders of VocabularyMngr (except
	 * "help"). A subfolder is returned only if it is empty or contains only
	 * entries defined in FILENAMES_ALLOWED_IN_LANGUAGE_DIR (e.g., data, extra,
	 * .Images)
	 * 
	 * @return the list of valid language dirs (dir names, not complete paths!)
	 */
	public String[] M_GetAllLanguages() {
		List<String> FILENAMES_ALLOWED_IN_LANGUAGE_DIR = new ArrayList<String>();
		FILENAMES_ALLOWED_IN_LANGUAGE_DIR.add(StartPage.M_LanguageManagerFilenameConfig);
		FILENAMES_ALLOWED_IN_LANGUAGE_DIR.add(StartPage.M_LanguageManagerFilenameConfig + StartPage.M_BackupSuffix);
		FILENAMES_ALLOWED_IN_LANGUAGE_DIR.add(StartPage.M_LanguageManagerFilename);
		FILENAMES_ALLOWED_IN_LANGUAGE_DIR.add(StartPage.M_LanguageManagerFilename + StartPage.M_BackupSuffix);
		FILENAMES_ALLOWED_IN_LANGUAGE_DIR.add(StartPage.M_LanguageManagerImageDir);
		FILENAMES_ALLOWED_IN_LANGUAGE_DIR.add(StartPage.M_LanguageManagerSoundDir);
		// Six names are allowed, so a folder with more than six entries is rejected without
		// checking the names.
		int MAX_FILES_AND_DIRS_IN_LANGUAGE_DIR = FILENAMES_ALLOWED_IN_LANGUAGE_DIR
				.size();

		String[] out = new String[0];
		File fFileOrDir = M_ReadOrMakeDir(StartPage.M_ApplicationDir);
		if (fFileOrDir != null && fFileOrDir.isDirectory()) {
			File[] fSubDirsAndFiles = fFileOrDir.listFiles();
			// Sorting File objects orders them by path, so languages come out alphabetically.
			Arrays.sort(fSubDirsAndFiles);
			String sOut = "";
			for (int i = 0; i < fSubDirsAndFiles.length; i++) {
				// Any folder whose path ends in "help" is left out, not only "help" itself.
				if (fSubDirsAndFiles[i].isDirectory() && !fSubDirsAndFiles[i].getAbsolutePath().endsWith(StartPage.M_HelpDir)) {
					// check which entries the language directory contains
					String[] fDirsAndFilesInSubDir = fSubDirsAndFiles[i].list();
					// An empty folder still counts as a language.
					if (fDirsAndFilesInSubDir.length == 0) {
						// empty dir: add it to the languages
						sOut = sOut.concat(fSubDirsAndFiles[i].getName()).concat("@");
					} else if (fDirsAndFilesInSubDir.length <= MAX_FILES_AND_DIRS_IN_LANGUAGE_DIR) {
						boolean bOkToAdd = true;
						for (int j = 0; j < fDirsAndFilesInSubDir.length; j++) {
							String filename_j = fDirsAndFilesInSubDir[j];
							if (!FILENAMES_ALLOWED_IN_LANGUAGE_DIR.contains(filename_j)) {
								// not-allowed file present: check the next dir
								bOkToAdd = false;
								break;
							}
						}
						if (bOkToAdd) {
							// add the directory (= language) to the output
							// string
							sOut = sOut.concat(fSubDirsAndFiles[i].getName())
									.concat("@");
						}
					}
				}
			}
			if (!sOut.isEmpty()) {
				// Names are joined with "@" and the trailing "@" is cut before splitting, e.g.
				// "English@Italian@" gives [English, Italian]. A language name must therefore not
				// contain "@".
				out = sOut.substring(0, sOut.length() - 1).split("@");
			}
		}
		return out;
	}

	// ----------------------------------
	// ------------------------- Functions for getting informations on a specific language
	// ----------------------------------
	/** Returns the directory of a specific language */
	public String M_GetLanguageDir(String aLanguageName) {
		return StartPage.M_ApplicationDir
				.concat(File.separator).concat(aLanguageName);
	}

	public String M_GetImageDir(String aLanguageName) {
		return M_GetLanguageDir(aLanguageName)
				.concat(File.separator).concat(StartPage.M_LanguageManagerImageDir);
	}
	
	public String M_GetSoundDir(String aLanguageName) {
		return M_GetLanguageDir(aLanguageName)
				.concat(File.separator).concat(StartPage.M_LanguageManagerSoundDir);
	}
	
	public String[] M_GetAllImages(String aLanguageName){
		return M_GetDirContent(M_GetImageDir(aLanguageName));
	}
	
	public String[] M_GetAllSounds(String aLanguageName){
		return M_GetDirContent(M_GetSoundDir(aLanguageName));
	}
	
	public String M_GetImageDirFull(String aLanguageName) {
		String aRoot = M_ReadOrMakeDir(StartPage.M_ApplicationDir).getAbsolutePath();
		String aRootPlusLanguage = aRoot.concat(File.separator).concat(aLanguageName);
		String aRootPlusLanguagePlusImageDir = aRootPlusLanguage.concat(File.separator).concat(StartPage.M_LanguageManagerImageDir);
		return aRootPlusLanguagePlusImageDir.concat(File.separator);
	}
	
	public String M_GetSoundDirFull(String aLanguageName) {
		String aRoot = M_ReadOrMakeDir(StartPage.M_ApplicationDir).getAbsolutePath();
		String aRootPlusLanguage = aRoot.concat(File.separator).concat(aLanguageName);
		String aRootPlusLanguagePlusSoundDir = aRootPlusLanguage.concat(File.separator).concat(StartPage.M_LanguageManagerSoundDir);
		return aRootPlusLanguagePlusSoundDir.concat(File.separator);
	}

	// ----------------------------------
	// ------------------------- Functions for images
	// ----------------------------------
	public Uri M_GetTemporaryImageFileUri(String aLanguageName) {
		// The name is fixed, so each new temporary image replaces the previous one.
		return Uri.fromFile(new File(M_GetImageDirFull(aLanguageName) + "tmp.jpg"));
	}

	/** Save the image file and return the filename (without full path!) */
	public String M_SaveNewImage(String aLanguageName, Bitmap aBitmap) {
		M_LogWrite(Log_SaveNewImage_Start);
		// The file name is the current time in milliseconds plus ".jpg".
		String filename = System.currentTimeMillis() + ".jpg";
		String dirnameFull = M_GetImageDirFull(aLanguageName);
		// JPEG quality steps down 100, 90, ... 10, and the loop stops at the first result under
		// MAX_KB_PICTURES. If no step is small enough, the quality-10 file is what remains.
		int nTries = 10;
		try {
			int i = 0;
			while (i < nTries) {
				FileOutputStream outFile = new FileOutputStream(dirnameFull.concat(filename));
				aBitmap.compress(Bitmap.CompressFormat.JPEG, 100 - i*10, outFile);
				outFile.flush();
				outFile.close();
				File aCreatedFile = new File(dirnameFull.concat(filename));
				// This is integer division: 40959 bytes gives 39 kB and is kept, while 40960 bytes
				// gives 40 kB and triggers another try.
				long lngSizeInKB = aCreatedFile.length() / 1024;
				if (lngSizeInKB < MAX_KB_PICTURES){
					break;
				} else {
					i++;
				}
			}
			M_LogWrite(Log_SaveNewImage_End);
		} catch (Exception e) {
			M_LogWrite(Log_SaveNewImage_Fail);
		}
		return filename;
	}

	/** Save the image file in filename */
	public String M_SaveNewImage(String aLanguageName, Bitmap aBitmap, String sFilename) {
		String dirnameFull = M_GetImageDirFull(aLanguageName);
		int nTries = 10;
		try {
			int i = 0;
			while (i < nTries) {
				FileOutputStream outFile = new FileOutputStream(dirnameFull.concat(sFilename));
				aBitmap.compress(Bitmap.CompressFormat.JPEG, 100 - i*10, outFile);
				outFile.flush();
				outFile.close();
				File aCreatedFile = new File(dirnameFull.concat(sFilename));
				long lngSizeInKB = aCreatedFile.length() / 1024;
				if (lngSizeInKB < MAX_KB_PICTURES){
					break;
				} else {
					i++;
				}
			}
		} catch (Exception e) {}
		return sFilename;
	}

	/** Save the sound file and return the filename (without full path!) */
	public String M_SaveNewSound(String aLanguageName, String aTempSoundFilePath) {
		M_LogWrite(Log_SaveNewSound_Start);
		String newFilename = "";
		
		File tmpFile = new File(aTempSoundFilePath);
		if (tmpFile.exists() && tmpFile.isFile()){
			// copy it to sound dir
			String aExtension = "";
			// The extension starts at the last dot of the path, e.g. "rec.3gp" gives ".3gp". A
			// path without a dot gives a name with no extension.
			int dotposition = aTempSoundFilePath.lastIndexOf(".");
			if (dotposition>0){
				aExtension = aTempSoundFilePath.substring(dotposition, aTempSoundFilePath.length());
			}
			newFilename = System.currentTimeMillis() + aExtension;
			String dirnameFull = M_GetSoundDirFull(aLanguageName);
			M_LogWrite("Copying file from" + tmpFile + " to " + dirnameFull.concat(newFilename));
			// After a failed copy the temporary file is kept
			if (m_copy(tmpFile, new File(dirnameFull.concat(newFilename)))) {
				// delete the temporary file
				tmpFile.delete();
				M_LogWrite(Log_SaveNewSound_End);
			} else {
				newFilename = "";
				M_LogWrite(Log_SaveNewSound_Fail);
			}
		} else {
			// Sound file does not exist! Reset newFilename
			M_LogWrite(Log_SaveNewSound_Fail);
		}
		return newFilename;
	}

	// ----------------------------------------------------------------
	// Basic File functions
	// ----------------------------------------------------------------
	private File M_ReadOrMakeDir(String sDirName) {
		// All paths are relative to external storage. The result of mkdirs is not checked, so
		// callers that need the folder test isDirectory() themselves.
		File root = new File(Environment.getExternalStorageDirectory(),
				sDirName);
		// make sure directory exists
		if (!root.exists()) {
			root.mkdirs(); // directory is created;
		}
		return root;
	}

	private String[] M_GetDirContent(String sDirName) {
		return M_GetDirContent(sDirName, 2);
	}

	/** @param iDirsFilesOrBoth 0 = dirs only, 1 = files only, 2 = both */
	private String[] M_GetDirContent(String sDirName, int iDirsFilesOrBoth) {
		String[] out = new String[0];
		File fFileOrDir = M_ReadOrMakeDir(sDirName);
		if (fFileOrDir != null && fFileOrDir.isDirectory()) {
			File[] fSubDirsAndFiles = fFileOrDir.listFiles();
			Arrays.sort(fSubDirsAndFiles);
			String sOut = "";
			for (int i = 0; i < fSubDirsAndFiles.length; i++) {
				if (fSubDirsAndFiles[i].isDirectory()
						&& (iDirsFilesOrBoth == 0 || iDirsFilesOrBoth == 2)) {
					sOut = sOut.concat(fSubDirsAndFiles[i].getName());
					if (i < fSubDirsAndFiles.length - 1)
						sOut = sOut.concat("@");
				}
				if (fSubDirsAndFiles[i].isFile()
						&& (iDirsFilesOrBoth == 1 || iDirsFilesOrBoth == 2)) {
					sOut = sOut.concat(fSubDirsAndFiles[i].getName());
					if (i < fSubDirsAndFiles.length - 1)
						sOut = sOut.concat("@");
				}

			}
			if (!sOut.isEmpty()) {
				out = sOut.split("@");
			}
		}
		return out;
	}

	/**
	 * Returns true if the file has been renamed correctly and false otherwise
	 * 
	 * @param sOldName
	 *            Name of the old file
	 * @param sNewName
	 *            Name of the new file
	 * 
	 * @return True is the renaming succeded (ie, renamed file does not exist
	 *         yet), otherwise false
	 * */
	public boolean M_RenameFile(String sDirName, String sOldName, String sNewName) {
		boolean out = false;
		File aNewFile = M_ReadOrMakeFile(sDirName, sNewName);
		File aOldFile = M_ReadOrMakeFile(sDirName, sOldName);
		// The rename never overwrites: it fails if the target exists or the source is missing. The
		// content is copied as text line by line, so every line ends up ending in "\n". An empty
		// content read from a file that has bytes means the read failed, and the rename fails.
		if (!aNewFile.exists() && aOldFile.exists()) {
			String sContent = M_ReadFileContent(sDirName, sOldName);
			if ((!sContent.isEmpty() || aOldFile.length() == 0)
					&& M_WriteFileContent(sDirName, sNewName, sContent)) {
				// the new file has been created: delete the old file!!
				M_DeleteFile(sDirName, sOldName);
				out = true;
			}
		}
		return out;
	}

	public boolean M_DeleteFile(String sDirName, String sFileName) {
		boolean out = false;
		File aFile = M_ReadOrMakeFile(sDirName, sFileName);
		if (aFile.exists()) {
			out = aFile.delete();
		}
		return out;
	}

	private boolean M_DeleteDirectory(String sDirName) {
		boolean out = false;
		File fFileOrDir = M_ReadOrMakeDir(sDirName);
		// M_ReadOrMakeDir creates a missing folder, so a language folder that did not exist is
		// created here and then deleted.
		if (fFileOrDir.isDirectory()) {
			out = M_DeleteDirectory(fFileOrDir);
		}
		return out;
	}

	private boolean M_DeleteDirectory(File directory) {
		if (directory.exists()) {
			// Children go first because File.delete removes only empty directories. The return
			// value reports only whether the top directory was deleted.
			File[] files = directory.listFiles();
			if (null != files) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						// must be emptied before deletion
						M_DeleteDirectory(files[i]);
					} else {
						files[i].delete();
					}
				}
			}
		}
		return (directory.delete());
	}

	/**
	 * Returns "" when the file cannot be read. Every line gets a "\n", so a file without a final
	 * newline gains one.
	 */
	public String M_ReadFileContent(String sDirName, String sFileName) {
		String out = "";
		File fFileOrDir = M_ReadOrMakeFile(sDirName, sFileName);
		try {
			if (fFileOrDir != null) {
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(new FileReader(
						fFileOrDir));
				String line = "";
				while ((line = br.readLine()) != null) {
					sb.append(line);
					sb.append('\n');
				}
				br.close();
				out = sb.toString();
			}
		} catch (IOException e) {
		}
		return out;
	}

	public boolean M_WriteFileContent(String sDirName, String sFileName, String sBody) {
		boolean out = false;
		File fFileOrDir = M_ReadOrMakeFile(sDirName, sFileName);
		if (fFileOrDir != null) {
			try {
				FileWriter writer = new FileWriter(fFileOrDir);
				writer.append(sBody);
				writer.flush();
				writer.close();
				out = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return out;
	}

	// ----------------------------------------------------------------
	// Zip functions
	// ----------------------------------------------------------------
	/**
	 * Compress a file (or dir) to a zip file
	 * 
	 * @param fileToZip
	 *            The file/dir you need to zip. If fileToZip is a dir, its
	 *            content is zipped recursively
	 * @param zipFile
	 *            The name of the output zip file, including the absolute path
	 *            of its folder
	 * @param excludeContainingFolder
	 *            If true, the containing folder is not added to the zip, only
	 *            its content
	 * @return True if successful, else false
	 */
	public static boolean m_zipFile(String fileToZip, String zipFile, boolean excludeContainingFolder) {
		boolean success = true;
		try {
			ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(
					zipFile));
			File srcFile = new File(fileToZip);
			if (excludeContainingFolder && srcFile.isDirectory()) {
				// Only the top-level children lose the folder prefix; entries below them still
				// carry their subfolder names.
				for (String fileName : srcFile.list()) {
					m_addToZip("", fileToZip.concat(File.separator).concat(fileName), zipOut);
				}
			} else {
				m_addToZip("", fileToZip, zipOut);
			}
			zipOut.flush();
			zipOut.close();
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	/**
	 * Zip files into a ZipOutputStream object. It adds dir/subdir names to the
	 * files in it
	 * 
	 * @param path
	 *            The name of the dir of the file
	 * @param srcFile
	 *            The name of the file/dir you need to zip. If it is a dir, it
	 *            adds (and zip) the files in it recursively
	 * @param zipOut
	 *            The ZipOutputStream object
	 * @throws IOException
	 *             Zipping can throw an exception
	 */
	private static void m_addToZip(String path, String srcFile, ZipOutputStream zipOut) throws IOException {
		int DEFAULT_BUFFER_SIZE = 1024;
		File file = new File(srcFile);
		String filePath = "";
		if ("".equals(path)) {
			filePath = file.getName();
		} else {
			filePath = path.concat(File.separator).concat(file.getName());
		}
		if (file.isDirectory()) {
			// Empty directories add no entry, because only files are written to the zip.
			for (String fileName : file.list()) {
				m_addToZip(filePath, srcFile.concat(File.separator).concat(fileName), zipOut);
			}
		} else {
			zipOut.putNextEntry(new ZipEntry(filePath));
			FileInputStream in = new FileInputStream(srcFile);
			byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
			int len;
			while ((len = in.read(buffer)) != -1) {
				zipOut.write(buffer, 0, len);
			}
			in.close();
		}
	}

	/**
	 * Extracts every entry under sPath, which must end with a separator. Returns false if the
	 * archive cannot be opened or any I/O fails partway; files already written stay in place.
	 */
	private boolean m_UnzipFiles(String sPath, String sZipFilename) {
		try {
			boolean success = true;
			byte[] buf = new byte[1024];
			ZipInputStream zipinputstream = null;
			ZipEntry zipentry;
			zipinputstream = new ZipInputStream(
					new FileInputStream(sZipFilename));

			zipentry = zipinputstream.getNextEntry();
			while (zipentry != null) {
				// for each entry to be extracted
				String entryName = sPath + zipentry.getName();
				// Both slash kinds become the platform separator, so archives written with either
				// one unpack into nested folders.
				entryName = entryName.replace('/', File.separatorChar);
				entryName = entryName.replace('\\', File.separatorChar);

				// The canonical path resolves ".." and links before the prefix test below. The
				// trailing separator stops a sibling such as "VocabularyMngrX" from passing the
				// test.
				File newFile = new File(entryName);
				// skip entries that would end up outside the target folder
				if (!newFile.getCanonicalPath().startsWith(
						new File(sPath).getCanonicalPath() + File.separator)) {
					zipentry = zipinputstream.getNextEntry();
					continue;
				}
				// Before an existing data or extra file is overwritten, it is copied to dataBU or
				// extraBU, names that M_GetAllLanguages also accepts. Only the most recent
				// previous version is kept.
				if (newFile.exists()) {
					if (entryName.endsWith(StartPage.M_LanguageManagerFilename) || entryName.endsWith(StartPage.M_LanguageManagerFilenameConfig)) {
						// do backup.
						m_copy(newFile, new File(entryName.concat(StartPage.M_BackupSuffix)));
					}
				}
				int n;

				if (!zipentry.isDirectory()) {
					FileOutputStream fileoutputstream;
					try {
						fileoutputstream = new FileOutputStream(entryName);
					} catch (Exception e) {
						// the parent folder probably does not exist: try to
						// create it and then open the file again.
						File aTryToMakeSubDirs = new File(entryName.substring(
								0, entryName.lastIndexOf(File.separatorChar)));
						aTryToMakeSubDirs.mkdirs();
						// now we should have the dir in place...
						fileoutputstream = new FileOutputStream(entryName);
					}

					// read returns -1 at the end of the current entry, not of the whole archive;
					// getNextEntry then moves on to the next entry.
					while ((n = zipinputstream.read(buf, 0, 1024)) > -1)
						fileoutputstream.write(buf, 0, n);

					fileoutputstream.close();
					zipinputstream.closeEntry();
					zipentry = zipinputstream.getNextEntry();

				} else {
					// if the entry is a directory, make the directory, unless it exists already
					if (!newFile.isDirectory() && !newFile.mkdirs()) {
						success = false;
						break;
					}
					zipentry = zipinputstream.getNextEntry();
				}
			}
			zipinputstream.close();

			return success;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

	/**
	 * Copy a file to another file
	 * 
	 * @param src
	 *            input file
	 * @param dst
	 *            output file
	 * @return true when every byte was written and both files were closed
	 */
	private boolean m_copy(File src, File dst) {
		try {
			// Transfer bytes from in to out
			return m_copy(new FileInputStream(src), dst);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean m_copy(InputStream in, OutputStream out) {
		byte[] buf;
		int len;
		try {
			buf = new byte[1024];
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			// Both streams are closed here, so callers must not use them afterwards.
			in.close();
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean m_copy(InputStream in, File dst) {
		OutputStream out;
		try {
			out = new FileOutputStream(dst);
			return m_copy(in, out);
		} catch (IOException e) {
			e.printStackTrace();
			// the destination could not be created
			m_close(in);
		}
		return false;
	}

	private void m_close(InputStream in) {
		try {
			if (in != null) in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copy the .wra attachment of an intent to the application folder.
	 * 
	 * @return the complete path of the file, or an empty string on failure
	 */
	public String M_MakeFileFromEmailAttachment(Intent intent, Activity activity) {
		String sOut = "";
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			Uri uri = intent.getData();

			ContentResolver aContentResolver = activity.getContentResolver();
			String aFilename = m_ExtractFileNameFromEmailAttachment(uri, aContentResolver);
			// Only attachments named *.wra are copied; anything else returns "".
			if (!aFilename.isEmpty()) {
				inputStream = aContentResolver.openInputStream(uri);
				// The file is saved directly in VocabularyMngr and replaces a file of the same
				// name.
				File aFile = M_ReadOrMakeFile(StartPage.M_ApplicationDir, aFilename);
				outputStream = new FileOutputStream(aFile);
				int read = 0;
				byte[] bytes = new byte[1024];
    
				while ((read = inputStream.read(bytes)) != -1) {
					outputStream.write(bytes, 0, read);
				}
				sOut = aFile.getAbsolutePath();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sOut;
	}

	private String m_ExtractFileNameFromEmailAttachment(Uri uri, ContentResolver aContentResolver){
		String aFilename = "";
		Cursor cursor = aContentResolver.query(uri, null, null, null, null);
		cursor.moveToFirst();
		int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
		if (nameIndex >= 0) {
			aFilename = cursor.getString(nameIndex);
			// keep only the last path segment of the display name
			aFilename = aFilename.substring(Math.max(aFilename.lastIndexOf('/'),
					aFilename.lastIndexOf('\\')) + 1);
			// The suffix test is case-sensitive, so "x.WRA" is rejected.
			if (!aFilename.endsWith(StartPage.M_ExportExtention)){
				aFilename = "";
			}
		} else {
			// no display name available: use a default name
			aFilename = "email_attachment.wra";
		}
		cursor.close();
		return aFilename;
	}
	// ----------------------------------------------------------------
	// LOGGING
	// ----------------------------------------------------------------
	public void M_LogWrite(String text)
	{
	    // Each call opens the file, appends one line and closes it, so logged lines are on disk
	    // even if the app stops right after.
	    File logFile = M_ReadOrMakeFile(StartPage.M_ApplicationDir, StartPage.M_LogFile);
	    if (!logFile.exists())
	    {
	        try
	        {
	            logFile.createNewFile();
	        } 
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	    }
	    try
	    {
	        //BufferedWriter for performance, true to set append to file flag
	        BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true)); 
	        buf.append(text);
	        buf.newLine();
	        buf.close();
	    }
	    catch (IOException e)
	    {
	        e.printStackTrace();
	    }
	}
	
	public void M_LogClear(){
		// The log is emptied only when it is longer than MAX_LOG_LENGTH characters (100000). In
		// that case Log_App_Started is not written.
		if (M_ReadFileContent(StartPage.M_ApplicationDir, StartPage.M_LogFile).length() > MAX_LOG_LENGTH){
			M_WriteFileContent(StartPage.M_ApplicationDir, StartPage.M_LogFile, "");
		} else {
			M_LogWrite(Log_App_Started);
		}
	}
}
