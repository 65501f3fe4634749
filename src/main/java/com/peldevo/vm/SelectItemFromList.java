/*
 * Lets the user pick one string from a spinner, with the list, prompt and OK action chosen by a
 * mode integer. onCreate sets import mode when another app opens the activity with a VIEW intent
 * carrying data; otherwise it reads the mode from the CHOOSING_OPTION_FOR extra. It then fills the
 * spinner and label for that mode. The mode, selected text and imported file name are kept in
 * fields so the OK handler can act on them later. Most modes end by returning the chosen text to
 * the caller as SELECTED_OPTION; import mode instead starts StartPage with the file name.
 */
package com.peldevo.vm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class SelectItemFromList extends Activity {
    // Displays a list of options to select.
    // For different purposes.
    private int m_Mode;
    /**
     * Set from the spinner when OK is pressed and, in add-language mode, possibly replaced by the
     * typed text; m_ReturnResult sends it back.
     */
    private String m_SelectedOption;
    /**
     * Starts empty and is filled only in import mode, from the content attachment or the file
     * path; the OK handler passes it on unchanged, while the spinner shows a shortened copy.
     */
    private String m_ImportedFileName;
    private FileManager m_FileManager;

    private UIManager m_UIManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item_from_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        m_FileManager = new FileManager(this);
        m_UIManager = new UIManager(this);
        m_ImportedFileName = "";
        // Get the Intent that started this activity
        Intent intent = getIntent();

        // A VIEW intent with data means another app opened a file here, so import mode overrides
        // any extra; action and data are both checked for null first, so a plain launch falls
        // through to the extra.
        if(intent.getAction()!= null && intent.getData()!=null && intent.getAction().equals(Intent.ACTION_VIEW)){ // Started from external app
            m_Mode = StartPage.IMPORT_FILE;
        }else{
            // A missing extra gives 0, which the switch below treats as nothing to choose.
            m_Mode = intent.getIntExtra(StartPage.CHOOSING_OPTION_FOR, 0);
        }


        switch(m_Mode){
            case 0:{ // Nothing to choose: back to the start page
                Intent backHomeintent = new Intent(this, StartPage.class);
                startActivity(backHomeintent);
                finish();
                break;
            }
            case StartPage.ADD_LANGUAGE : { // Add a language
                // The suggestions are added in a fixed order with the other-language entry last,
                // because the listener and the OK handler both treat the last spinner position as
                // the free-text choice.
                List<String> SpinnerArray = new ArrayList<String>();
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionEnglish));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionFrench));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionGerman));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionSpanish));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionItalian));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionRussian));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionKorean));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionPortuguese));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionDutch));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionJapanese));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionChineseSimplified));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionArabic));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionSwedish));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionNorwegian));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionDanish));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionFinnish));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionPolish));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionCzech));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionHungarian));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionBulgarian));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionUkrainian));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionTurkish));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionPersian));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionGreek));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionHebrew));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionHindi));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionIndonesian));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionFilipino));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionVietnamese));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionThai));
                SpinnerArray.add(getResources().getString(R.string.languagesSugestionOther));
                m_UIManager.M_SpinnerFillWithStrings(R.id.spnOptionsList,SpinnerArray);
                // Languages the caller already has, passed in CURRENT_LANGUAGES_STRING, are taken
                // out of the suggestions.
                m_UIManager.M_SpinnerRemoveEntries(R.id.spnOptionsList,intent.getStringArrayExtra(StartPage.CURRENT_LANGUAGES_STRING));
                // The listener is attached only in this mode, so the free-text field follows the
                // spinner only when adding a language.
                m_MakeTxtVisibleWhenLastOptionIsSelected();
                m_UIManager.M_TextViewSetStringUsingResources( R.id.lblChooseOption, R.string.chooseLanguage);
                break;
            }
            case StartPage.REMOVE_LANGUAGE : { // Remove a language
                m_UIManager.M_SpinnerFillWithStrings(R.id.spnOptionsList,intent.getStringArrayExtra(StartPage.CURRENT_LANGUAGES_STRING));
                // PRE_SELECTED_ITEM lets the caller start the spinner on a given language.
                m_UIManager.M_SpinnerSetSelectedItem(R.id.spnOptionsList,intent.getStringExtra(StartPage.PRE_SELECTED_ITEM));
                m_UIManager.M_TextViewSetStringUsingResources( R.id.lblChooseOption, R.string.chooseLanguageToRemove);
                break;
            }
            case StartPage.CATEGORY_IN_LANGUAGE : { // Choose a category to open
                m_UIManager.M_SpinnerFillWithStrings(R.id.spnOptionsList,intent.getStringArrayExtra(StartPage.CATEGORIES_IN_LANGUAGE));
                // An extra entry holding the All resource string is appended after the categories.
                m_UIManager.M_SpinnerAddItem(R.id.spnOptionsList,m_UIManager.M_GetResourceString( R.string.All),true);
                m_UIManager.M_TextViewSetStringUsingResources( R.id.lblChooseOption, R.string.chooseCategoryInLanguage);
                break;
            }
            case StartPage.SHARE_LANGUAGE : { // Choose a language to share
                m_UIManager.M_SpinnerFillWithStrings(R.id.spnOptionsList,intent.getStringArrayExtra(StartPage.CURRENT_LANGUAGES_STRING));
                m_UIManager.M_TextViewSetStringUsingResources( R.id.lblChooseOption, R.string.chooseLanguageToShare);
                break;
            }
            case StartPage.IMPORT_FILE : { // Import a file
                // The log records each step of the import: first the start, then which URI scheme
                // was seen.
                m_FileManager.M_LogWrite(FileManager.Log_Import_WRA_File_Start);
                Uri u= intent.getData();
                String scheme=u.getScheme();
                // A content URI is handed to FileManager, which builds a file from the attachment
                // and returns its name; a file URI gives its path directly; any other scheme
                // leaves the name empty.
                if ("content".equals(scheme)) {
                    m_FileManager.M_LogWrite(FileManager.Log_Import_WRA_File_Content_maybe_email);
                    m_ImportedFileName = m_FileManager.M_MakeFileFromEmailAttachment(intent,this);
                }else if ("file".equals(scheme)) {
                    m_FileManager.M_LogWrite(FileManager.Log_Import_WRA_File_File_maybe_explorer);
                    m_ImportedFileName = intent.getData().getPath();
                }

                // An empty name shows an error and finishes the activity.
                if(m_ImportedFileName.isEmpty()){
                    m_UIManager.M_Error();
                    finish();
                }

                m_UIManager.M_TextViewSetStringUsingResources( R.id.lblChooseOption, R.string.confirmImportFile);
                String sAdaptedImportedFileName = m_ImportedFileName;
                final int sfLength = sAdaptedImportedFileName.length();
                // Names over 32 characters are shown as an ellipsis plus the last 28 characters,
                // so a 40-character path becomes 3 + 28 = 31 characters; only this displayed copy
                // is shortened.
                if (sfLength > 32) {
                    sAdaptedImportedFileName = "..." + sAdaptedImportedFileName.substring((sfLength - 28));
                }
                // The shortened name is the only spinner entry, so OK confirms this one file.
                String[] ssImportedFileName = { sAdaptedImportedFileName };
                m_UIManager.M_SpinnerFillWithStrings(R.id.spnOptionsList,ssImportedFileName);
                break;
            }
            case StartPage.SEARCH_WORD : { // Choose a word to search
                // Words come from the WordDetails extra rather than a StartPage one, and the label
                // is set to an empty string in this mode.
                m_UIManager.M_SpinnerFillWithStrings(R.id.spnOptionsList,intent.getStringArrayExtra(WordDetails.WORDS_TO_SEARCH));
                m_UIManager.M_SpinnerSetSelectedItem(R.id.spnOptionsList,intent.getStringExtra(StartPage.PRE_SELECTED_ITEM));
                m_UIManager.M_TextViewSetString( R.id.lblChooseOption,"");
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the user-defined text field only while the last spinner entry is selected, and hides
     * it otherwise.
     */
    private void m_MakeTxtVisibleWhenLastOptionIsSelected(){
        Spinner spnObj = (Spinner) findViewById(R.id.spnOptionsList);
        spnObj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Visibility is true only when the selected position equals the item count minus
                // one; with 25 entries, only position 24 shows the field.
                m_UIManager.M_ViewSetVisibility(R.id.txtUserDefinedOption , m_UIManager.M_SpinnerSelectedItemPosition(R.id.spnOptionsList)==(m_UIManager.M_SpinnerItemsCount(R.id.spnOptionsList)-1) );
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    // Define action when home button is clicked on the top bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean out = false;
        switch (item.getItemId()) {
            // The up arrow in the action bar returns to the parent activity declared for this one;
            // other items go to the default handler.
            case android.R.id.home: // Action for home button
                NavUtils.navigateUpFromSameTask(this);
                out = true;
                break;
            default:
                out = super.onOptionsItemSelected(item);
                break;
        }
        return out;
    }

    /**
     * Handles OK for every mode, not only adding or removing a language; the selected text is read
     * first and may be replaced in ADD_LANGUAGE mode.
     */
    public void btnOK_AddOrRemoveLanguage_click(View v) {

        // Read before the switch so every returning mode uses the spinner text unless it is
        // replaced below.
        m_SelectedOption = m_UIManager.M_SpinnerGetSelectedItem(R.id.spnOptionsList);

        switch(m_Mode){
            case 0:
                break;
            case StartPage.ADD_LANGUAGE:{
                // If user defined value, check text string.
                if(m_UIManager.M_SpinnerSelectedItemPosition(R.id.spnOptionsList)==m_UIManager.M_SpinnerItemsCount(R.id.spnOptionsList)-1){
                    // The last entry means the user typed a language, so the trimmed text field
                    // replaces the spinner text.
                    m_SelectedOption = m_UIManager.M_EditTextGetString(R.id.txtUserDefinedOption).trim();
                    // Avoid special characters which would break file access:
                    m_SelectedOption						= m_SelectedOption.replaceAll("[^a-z A-Z0-9.-]", ""); // All non-accepted characters are removed.
                    // After the regex keeps only letters, digits, spaces, dots and hyphens, dots
                    // are removed too; for example 'Old Norse! v1.2' becomes 'Old Norse v12'.
                    // Input made only of rejected characters leaves an empty string, which is
                    // still returned.
                    m_SelectedOption						= m_SelectedOption.replace(".","");
                }
                m_ReturnResult();
                break;
            }
            case StartPage.REMOVE_LANGUAGE:{
                // Removal asks for confirmation first: the result is returned only from the Yes
                // button, while No just closes the dialog and leaves the chooser open.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // Set the title and message for the alert dialog
                builder.setTitle(m_SelectedOption);
                builder.setMessage(m_UIManager.M_GetResourceString(R.string.removeLanguageConfirm));

                // Set the positive button action
                String sYes = m_UIManager.M_GetResourceString( R.string.Yes);
                builder.setPositiveButton(sYes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Returning finishes the activity; the dialog is dismissed after that
                        // call.
                        m_ReturnResult();
                        dialog.dismiss();



                    }
                });

                // Set the negative button action
                String sNo = m_UIManager.M_GetResourceString( R.string.No);
                builder.setNegativeButton( sNo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
                break;
            }
            case StartPage.CATEGORY_IN_LANGUAGE:{
                m_ReturnResult();
                break;
            }
            case StartPage.SHARE_LANGUAGE:{
                m_ReturnResult();
                break;
            }
            case StartPage.IMPORT_FILE:{

                // Import mode returns no result; it opens StartPage with the full, unshortened
                // file name in IMPORTED_FILENAME and closes this activity.
                Intent intentRefresh = new Intent(this, StartPage.class);
                intentRefresh.putExtra(StartPage.IMPORTED_FILENAME, m_ImportedFileName);
                startActivity(intentRefresh);
                finish();
                break;
            }
            case StartPage.SEARCH_WORD:{
                m_ReturnResult();
                break;
            }
        }
    }

    /**
     * Sends the selected text back under SELECTED_OPTION with RESULT_OK and finishes; every mode
     * that returns a result ends here.
     */
    private void m_ReturnResult(){
        final Intent returnIntent = new Intent();
        returnIntent.putExtra( StartPage.SELECTED_OPTION, m_SelectedOption );
        setResult( Activity.RESULT_OK, returnIntent );
        finish();
    }


}
