package com.peldevo.vm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.io.File;

/**
 * Start screen: lists the language directories, lets the user pick one to practise, or add, remove
 * or share one. Each chooser reports back through onActivityResult, keyed by its request code.
 */
public class StartPage extends Activity {

	public static final boolean m_ShowAds = true;
	
	private UIManager	m_UIManager;
	private FileManager m_FileManager;
	private SettingsManager m_Settings; // Reads and Writes configuration settings
	private String[] m_LanguagesString; // List of languages dir: each dir contains a language

	/**
	 * Keys into SettingsManager, not intent extras.
	 */
	public static final String LAST_CHOSEN_LANGUAGE = "LAST_CHOSEN_LANGUAGE";
	public static final String VERSION_NUMBER = "VERSION_NUMBER";

	/**
	 * When the stored VERSION_NUMBER differs from this, onCreate deletes the help dir and then
	 * recreates it. Changing this value therefore refreshes the help content on the next start.
	 */
	public static final String CURRENT_VERSION_NUMBER = "54";

	private String		m_SelectedLanguage;

	public static final String CURRENT_LANGUAGES_STRING = "com.peldevo.vm.CURRENT_LANGUAGES_STRING";
	public static final String CATEGORIES_IN_LANGUAGE = "com.peldevo.vm.CATEGORIES_IN_LANGUAGE";
	public static final String PRE_SELECTED_ITEM = "com.peldevo.vm.PRE_SELECTED_ITEM";
	public static final String CHOOSING_OPTION_FOR = "com.peldevo.vm.CHOOSING_OPTION_FOR";
	public static final String SELECTED_OPTION = "com.peldevo.vm.SELECTED_OPTION";
	public static final String IMPORTED_FILENAME = "com.peldevo.vm.IMPORTED_FILENAME";
	public static final String SELECTED_CATEGORY = "com.peldevo.vm.SELECTED_CATEGORY";
	public static final String SELECTED_LANGUAGE = "com.peldevo.vm.SELECTED_LANGUAGE";
	public static final String InterstitialID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static final String AdViewID = "YOUR_ADVIEW_AD_UNIT_ID";

	/**
	 * Each value is used both as the request code and as CHOOSING_OPTION_FOR, so
	 * SelectItemFromList knows which list it serves. The values must stay distinct because
	 * onActivityResult switches on them.
	 */
	public static final int ADD_LANGUAGE = 1;
	public static final int REMOVE_LANGUAGE = 2;
	public static final int CATEGORY_IN_LANGUAGE = 3;
	public static final int SHARE_LANGUAGE = 4;
	public static final int IMPORT_FILE = 5;
	public static final int SEARCH_WORD = 6;

	public static final String M_SettingSeparator = "@";
	public static final String M_FieldSeparator = "#";

	public static final String M_ApplicationDir = "VocabularyMngr"; 
	public static final String M_LanguageManagerFilename = "data"; 
	public static final String M_LanguageManagerFilenameConfig = "extra"; 
	public static final String M_LanguageManagerSoundDir = ".Sounds";
	public static final String M_LanguageManagerImageDir = ".Images";
	public static final String M_ExportExtention = ".wra";
	public static final String M_BasicVocImagePrefix = "basic_voc_";
	public static final String M_BackupSuffix = "BU";
	public static final String M_SettingsFilename = "config";
	/**
	 * The help content is stored as a language directory. It is opened as SELECTED_LANGUAGE from
	 * the menu, and m_AddLanguageDir refuses it as a user language name.
	 */
	public static final String M_HelpDir = "help";
	public static final String M_LogFile = "Log.txt";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_page);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		m_UIManager = new UIManager(this);
		m_FileManager = new FileManager(this);
		
		m_SelectedLanguage = "";

		m_FileManager.M_LogClear(); // Clear Log

		m_FileManager.M_CreateApplicationDir();
		m_Settings = new SettingsManager();
		
		// The version check must run before M_CreateHelpDir, so a help dir deleted here is rebuilt
		// during the same start.
		if (!m_Settings.M_GetSetting(VERSION_NUMBER).equals(CURRENT_VERSION_NUMBER)) {
			m_FileManager.M_DeleteLanguageDir(M_HelpDir);
			m_Settings.M_SetSetting(VERSION_NUMBER, CURRENT_VERSION_NUMBER);
		}
		m_FileManager.M_CreateHelpDir();

		// Check if there is an imported file
		String aImportedFileName = this.getIntent().getStringExtra (StartPage.IMPORTED_FILENAME);
		// The extra is absent on a normal launch and set only when the activity is opened with a
		// file to import.
		if ((aImportedFileName != null) && (!aImportedFileName.isEmpty())) {
			m_ImportFile(aImportedFileName); // before we call m_Initialize() so that the language
											// of the just imported file is selected in the Spinner 
		}

		m_Initialize();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// The log is cleared in onCreate, so this marker only closes the current session's
		// entries.
		m_FileManager.M_LogWrite(FileManager.Log_App_Ended); // Separates sessions in Log file
		finish();
	}

	/**
	 * Unzips the file, then stores its base name as LAST_CHOSEN_LANGUAGE. The name is extracted
	 * even after M_Error, because the error does not return early.
	 */
	private void m_ImportFile(String aImportedFileName) {
		// Unzip the imported file and store the name of the imported language as the most current
		// language in the Settings
		if (!m_FileManager.M_UnzipLanguageDir(aImportedFileName)) {
			m_UIManager.M_Error();
		}

	    // Extract the imported language from the imported file name
		int idxFirstLetterLanguage = aImportedFileName.lastIndexOf(File.separator) + 1;
	    int idxLastLetterLanguage = aImportedFileName.lastIndexOf(".");

		if ((idxFirstLetterLanguage > 0) &&
		    (idxLastLetterLanguage > 0) &&
		    (idxFirstLetterLanguage < idxLastLetterLanguage)) {

		    String aImportedLanguage = aImportedFileName.substring(idxFirstLetterLanguage, idxLastLetterLanguage);
		    m_Settings.M_SetSetting(LAST_CHOSEN_LANGUAGE, aImportedLanguage);
		}
	}

	/**
	 * Rebuilds the spinner from the directories on disk. It runs again after every add and remove,
	 * so the disk listing, not the spinner, is the source of truth.
	 */
	private void m_Initialize() {
		// Fill spinner selecting the language
		m_LanguagesString = m_ReadAvailableLanguages();
		m_UIManager.M_SpinnerFillWithStrings(R.id.spnAvailableLanguages, m_LanguagesString);

		// With no languages, the add chooser opens at once and the practice controls are hidden.
		// The else branch shows them again the next time this runs with at least one language.
		if (m_LanguagesString.length == 0) {
			// There are no languages, add language
			this.m_OpenActivity_AddLanguage(m_LanguagesString);
			
			// Hide obsolete options
			this.m_UIManager.M_ViewSetVisibility(R.id.btnOK, false);
			this.m_UIManager.M_ViewSetVisibility(R.id.lblLetsPractice, false);
			this.m_UIManager.M_ViewSetVisibility(R.id.lblRemoveLanguages, false);
			this.m_UIManager.M_ViewSetVisibility(R.id.spnAvailableLanguages, false);
		}
		else {
			// Retrieve last chosen language and preselect it in the list of available languages
			String sLastChosenLanguage = m_Settings.M_GetSetting(LAST_CHOSEN_LANGUAGE);
			// If the stored name is not in the spinner, the current selection is left as it is.
			m_UIManager.M_SpinnerSetSelectedItem(R.id.spnAvailableLanguages, sLastChosenLanguage);
			
			// Show default options
			this.m_UIManager.M_ViewSetVisibility(R.id.btnOK, true);
			this.m_UIManager.M_ViewSetVisibility(R.id.lblLetsPractice, true);
			this.m_UIManager.M_ViewSetVisibility(R.id.lblRemoveLanguages, true);
			this.m_UIManager.M_ViewSetVisibility(R.id.spnAvailableLanguages, true);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.start_page, menu);
		return super.onCreateOptionsMenu(menu);	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bActionResult = true;
		switch (item.getItemId()) {
			case (R.id.action_help):
                Intent aIntent_WordDetails;
                aIntent_WordDetails = new Intent(StartPage.this, WordDetails.class);

                aIntent_WordDetails.putExtra(SELECTED_CATEGORY, m_UIManager.M_GetResourceString(R.string.All));
                // WordDetails gets the help dir as if it were a language, with the "All" category.
                aIntent_WordDetails.putExtra(SELECTED_LANGUAGE, M_HelpDir);
                StartPage.this.startActivity(aIntent_WordDetails);
                break;

			case (R.id.action_share):
				m_OpenActivity_ShareLanguage(m_LanguagesString);
				break;

			default:
				bActionResult = super.onOptionsItemSelected(item);
				break;
		}

		return bActionResult;
	}

	public void btnOK_click (View aView) {
		// Selected language to practice!
		m_OpenActivity_SelectCategory();
	}

	public void lblAddLanguage_click (View aView) {
		// Add Language
		m_OpenActivity_AddLanguage(m_LanguagesString);
	}

	public void lblRemoveLanguage_click (View aView) {
		// Remove Language
		m_OpenActivity_RemoveLanguage(m_LanguagesString);
	}

	private void m_OpenActivity_AddLanguage(String[] sLanguagesString) {
		// Log code layout: the first two digits give the area (00 start-screen buttons, 90 menu),
		// the middle two the action (01 add, 02 remove, 00 category, 01 share under 90), and the
		// last digit the outcome (0 opened, 1 OK, 9 error).
		m_FileManager.M_LogWrite(FileManager.Log_Language_Add_Start); // 0: Buttons OK and Remove

		Intent aIntent_AddLanguage;
		aIntent_AddLanguage = new Intent(StartPage.this, SelectItemFromList.class);

		aIntent_AddLanguage.putExtra(CURRENT_LANGUAGES_STRING, sLanguagesString);
		aIntent_AddLanguage.putExtra(CHOOSING_OPTION_FOR, ADD_LANGUAGE);

		startActivityForResult(aIntent_AddLanguage, ADD_LANGUAGE);
	}
	
	private void m_OpenActivity_RemoveLanguage(String[] sLanguagesString) {
		m_FileManager.M_LogWrite(FileManager.Log_Language_Remove_Start); // 0: Buttons OK and Remove

		Intent aIntent_RemoveLanguage;
		aIntent_RemoveLanguage = new Intent(StartPage.this, SelectItemFromList.class);

		aIntent_RemoveLanguage.putExtra(CURRENT_LANGUAGES_STRING, sLanguagesString);
		// The remove list opens on the language currently shown in the spinner.
		aIntent_RemoveLanguage.putExtra(PRE_SELECTED_ITEM, m_UIManager.M_SpinnerGetSelectedItem(R.id.spnAvailableLanguages));
		aIntent_RemoveLanguage.putExtra(CHOOSING_OPTION_FOR, REMOVE_LANGUAGE);

		startActivityForResult(aIntent_RemoveLanguage, REMOVE_LANGUAGE);
	}
	
	private void m_OpenActivity_ShareLanguage(String[] sLanguagesString) {
		m_FileManager.M_LogWrite(FileManager.Log_Export_WRA_File_Start); // 90: Menu Options

		Intent aIntent_ShareLanguage;
		aIntent_ShareLanguage = new Intent(StartPage.this, SelectItemFromList.class);

		aIntent_ShareLanguage.putExtra(CURRENT_LANGUAGES_STRING, sLanguagesString);
		aIntent_ShareLanguage.putExtra(CHOOSING_OPTION_FOR, SHARE_LANGUAGE);

		aIntent_ShareLanguage.putExtra(Intent.EXTRA_SUBJECT, "subject here"); // Subject for SendTO! app
		aIntent_ShareLanguage.putExtra(Intent.EXTRA_TEXT, "body text" );

		startActivityForResult(aIntent_ShareLanguage, SHARE_LANGUAGE);
	}

	private void m_OpenActivity_SelectCategory () {
        // The choice is saved before categories are read, so it is preselected next time even if
        // the user backs out of the category list.
        m_SelectedLanguage = m_UIManager.M_SpinnerGetSelectedItem(R.id.spnAvailableLanguages);
		m_Settings.M_SetSetting(LAST_CHOSEN_LANGUAGE, m_SelectedLanguage); // store last chosen language!
		
		LanguageManager aLanguageManager = new LanguageManager(m_SelectedLanguage, this);
		String [] sAllCategories = aLanguageManager.M_GetExistingCategories();
		
		// If there is no category in the language, open list and words screen directly just with the "All" category
		if ((sAllCategories.length == 0) || (sAllCategories[0].isEmpty())) {
			// Open list and words screen directly
			Intent aIntent_WordDetails;
			aIntent_WordDetails = new Intent(StartPage.this, WordDetails.class);

			aIntent_WordDetails.putExtra(SELECTED_CATEGORY, m_UIManager.M_GetResourceString(R.string.All));
			aIntent_WordDetails.putExtra(SELECTED_LANGUAGE, m_SelectedLanguage);
			startActivity(aIntent_WordDetails);
		}
		else {
			Intent aIntent_SelectCategory;
			aIntent_SelectCategory = new Intent(StartPage.this, SelectItemFromList.class);
	
			aIntent_SelectCategory.putExtra(CATEGORIES_IN_LANGUAGE, sAllCategories);
			aIntent_SelectCategory.putExtra(CHOOSING_OPTION_FOR, CATEGORY_IN_LANGUAGE);
	
			startActivityForResult(aIntent_SelectCategory, CATEGORY_IN_LANGUAGE);
		}
	}

	private String[] m_ReadAvailableLanguages() {
		// Read languages available (i.e. existing directories in Application Dir)
		String [] out; //output
		
		out = m_FileManager.M_GetAllLanguages();
		
		return out;
	}
	
	/**
	 * Silently ignores names that are empty, exactly M_HelpDir (case-sensitive), or equal,
	 * ignoring case, to a trimmed existing name. Only the existing names are trimmed, so "french"
	 * is rejected when "French " exists, but " French" is accepted.
	 */
	private void m_AddLanguageDir(String sLanguageName){
		boolean	okToAdd = true;

		// Empty languages or user might call them the same as the help dir.
		if ((sLanguageName.isEmpty()) || (sLanguageName.equals(M_HelpDir))) {
			okToAdd = false;
		}
		// Do not add repeated languages
		else {
			String[] availableLanguages = m_ReadAvailableLanguages();			
			int i=0;
			while (i<availableLanguages.length){
				if (availableLanguages[i].trim().compareToIgnoreCase(sLanguageName) == 0){
					okToAdd = false;
					break;
				}
				i = i + 1;
			}
		}

		// If we didn't exit loop. we add the new language
		if (okToAdd) {
			m_FileManager.M_CreateLanguageDir(sLanguageName);
			m_Settings.M_SetSetting(LAST_CHOSEN_LANGUAGE, sLanguageName); // store last chosen language!
			// m_Initialize already preselects through LAST_CHOSEN_LANGUAGE; the explicit selection
			// below applies the same name directly.
			m_Initialize(); //Calls m_ReadAvailableLanguages, which reads the new language
			m_UIManager.M_SpinnerSetSelectedItem(R.id.spnAvailableLanguages, sLanguageName);
		}
	}
	
   	@Override
   	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   	    switch(requestCode) {
   	      case ADD_LANGUAGE:
   	        if (resultCode == RESULT_OK) {
   	        	m_AddLanguageDir(data.getStringExtra(SELECTED_OPTION));
				m_FileManager.M_LogWrite(FileManager.Log_Language_Add_End); //00: OK and Remove, 1: OK
   	        }
   	        break;
   	     case REMOVE_LANGUAGE:
   	        if (resultCode == RESULT_OK) {
   	        	m_FileManager.M_DeleteLanguageDir(data.getStringExtra(SELECTED_OPTION));
				m_FileManager.M_LogWrite(FileManager.Log_Language_Remove_End); //00: OK and Remove, 1: OK 
				// If the last language was removed, m_Initialize opens the add chooser again.
				m_Initialize(); // Reloads list of Languages in the Settings and m_LanguagesString list
   	        }
   	        break;
   	     case CATEGORY_IN_LANGUAGE:
   	        if (resultCode == RESULT_OK) {
   	        	Intent aIntent_WordDetails;
   				aIntent_WordDetails = new Intent(StartPage.this, WordDetails.class);

   				aIntent_WordDetails.putExtra(SELECTED_CATEGORY, data.getStringExtra(SELECTED_OPTION));
   				// The language chosen before the category chooser opened is read from the settings,
   				// which keep it even when this activity was created again meanwhile.
   				aIntent_WordDetails.putExtra(SELECTED_LANGUAGE, m_Settings.M_GetSetting(LAST_CHOSEN_LANGUAGE));
   				startActivity(aIntent_WordDetails);
				m_FileManager.M_LogWrite(FileManager.Log_Language_Open); // 0:Buttons OK and Remove, 00: CATEGORY_IN_LANGUAGE, 01: OK
   	        }
   	        break;
   	     case SHARE_LANGUAGE:
   	        if (resultCode == RESULT_OK) {
   	        	// An empty path means zipping failed. That case logs 90019 and shows the error
   	        	// toast instead of sending.
   	        	String sGeneratedZipFilePath = m_FileManager.M_ZipLanguageDir(data.getStringExtra(SELECTED_OPTION)); //selected Language
   	        	if (!(sGeneratedZipFilePath.isEmpty())) {
   	        		// Start activity to "send to" the zipped file containing the language
   	        		final Intent    sendIntent = new Intent();
   	                sendIntent.setAction(Intent.ACTION_SEND);
   	                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sGeneratedZipFilePath)));
   	                sendIntent.putExtra(Intent.EXTRA_TEXT,   m_UIManager.M_GetResourceString(R.string.shareMessage));
   	                sendIntent.putExtra(Intent.EXTRA_SUBJECT,   m_UIManager.M_GetResourceString(R.string.shareSubject));
   				 	// The MIME type matches the .wra export extension so receiving apps see a
   				 	// single file type.
   				 	sendIntent.setType                                                 ( "application/wra" );
   	                
   				 	startActivity(sendIntent);
   				 	
					m_FileManager.M_LogWrite(FileManager.Log_Export_WRA_File_Success); // 90: Menu Options, 10: SHARE_LANGUAGE, 01: OK
   	        	}
   	        	else {
					m_FileManager.M_LogWrite(FileManager.Log_Export_WRA_File_Fail); // 90: Menu Options, 10: SHARE_LANGUAGE
   	        		m_UIManager.M_Error();
   	        	}
   	        }
   	        break;
   	     default:
   	        break;
   	    }
   	}
}
