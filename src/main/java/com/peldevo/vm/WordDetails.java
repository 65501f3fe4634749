package com.peldevo.vm;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WordDetails extends Activity implements OnClickListener, TextToSpeech.OnInitListener {

	// intent parameters - from WordDetails to any other
	public final static String IMAGE_VIEW_WIDTH = "com.peldevo.vm.IMAGE_VIEW_WIDTH";
	public final static String IMAGE_VIEW_HEIGHT = "com.peldevo.vm.IMAGE_VIEW_HEIGHT";
	public final static String WORD_NEW_OR_EDIT = "com.peldevo.vm.WORD_NEW_OR_EDIT";
	public final static String WORDS_TO_SEARCH = "com.peldevo.vm.WORDS_TO_SEARCH";
	public final static String WORD_NAME = "com.peldevo.vm.WORD_NAME";
	public final static String TTS_IS_IN_USE = "com.peldevo.vm.TTS_IS_IN_USE";
	public final static String WORD_CATEGORY = "com.peldevo.vm.WORD_CATEGORY";
	public final static String WORD_EXAMPLE = "com.peldevo.vm.WORD_EXAMPLE";
	public final static String WORD_TRANSLATION = "com.peldevo.vm.WORD_TRANSLATION";
	public final static String WORD_PRONUNCIATION_FILE = "com.peldevo.vm.WORD_PRONUNCIATION_FILE";
	public final static String WORD_IMAGE_FILE = "com.peldevo.vm.WORD_IMAGE_FILE";

	// requested action
	public final static int WORD_NEW = 1; // when adding a new word (control
											// when back from EditWord)
	public final static int WORD_EDIT = 2; // when editing a current word
											// (control when back from
											// EditWord)
	public final static int TTS_ACTION = 3; // when managing TTS (control when
												// comes back from Android
												// TTS engine)
	// module constant
	// key used by the language settings manager for whether or not TTS has
	// been used before
	private final static String TTS_already_used_for_language = "TTS_already_used_for_language";

	// Ads
	// key used by the settings manager for whether or not the App is rated.
	public final static String AppIsRated = "AppIsRated";
	public final static String LanguageViewCount = "LanguageViewCount";
	public final static int LanguageViewCount_QUOTA = 4;
	// key used by the settings manager for counting viewed words in order to
	// decide when to display an interstitial
	private final static String WordViewCount = "WordViewCount";
	private final static int WordViewCount_QUOTA = 50; // 50
	private final static int WordViewCount_AD_INTERVAL = 50; // 50

	// global variables
	private LanguageManager m_LanguageManager;
	private String m_SelectedLanguage;
	private String m_SelectedCategory;
	private List<WordObject> m_Words;
	private int m_IdxCurrentWord;
	private int m_WordCount;
	private List<String> m_WordsToSearch;
	private String m_WordsToSearch_StartOption;
	private WordObject m_CurrentWord;
	private TextToSpeech m_TTS;
	private boolean m_TTS_use;
	private SettingsManager m_Settings;
	// phone gesture
	private static final int SWIPE_MIN_DISTANCE = 15;
	private static final int SWIPE_MAX_OFF_PATH = 600;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;
	private UIManager m_UIManager;
	private FileManager m_FileManager;
	private MediaPlayer m_MediaPlayer;
	private String m_textToSpeak;
	private String m_TmpSoundFilenameFull;
	private String m_WordNameBeforeDownload;
	/**
	 * Delay in milliseconds before the single-download timeout check.
	 */
	private final static int WAIT_TIME_FOR_DOWNLOAD_TIME = 10000;
	/*
	 * m_DownloadOK: used to know if download worked or not m_DownloadOK: 0 when
	 * idle / 1 when waiting for END of download / 2 when download was OK / 3
	 * when download failed / 4 when bulkdownloading
	 */
	private int m_DownloadOK;
	private static final int DOWNLOAD_IDLE = 0;
	private static final int DOWNLOAD_WAITING = 1;
	private static final int DOWNLOAD_OK = 2;
	private static final int DOWNLOAD_FAIL = 3;
	private static final int DOWNLOADING_BULK = 4;
	private boolean m_DownloadWorkedOnce;

	/**
	 * Runs for every DownloadManager completion broadcast. Success is judged only by whether the
	 * temp file of the latest request exists. On success the sound is stored for the word named
	 * when the request was made, the list and display are refreshed, and the next bulk step is
	 * scheduled. An exception counts as a failed download and shows the error message.
	 */
	BroadcastReceiver onComplete = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctxt, Intent intent) {
			try {
				File tmpFile = new File(m_TmpSoundFilenameFull);
				if (tmpFile.exists() && tmpFile.isFile()) {
					m_FileManager.M_LogWrite(FileManager.Log_Download_Success);
					m_DownloadWorkedOnce = true;

					m_SaveDownloadedSound(m_WordNameBeforeDownload,
							m_TmpSoundFilenameFull);
					m_Update_m_Words();
					// Redisplaying resets m_DownloadOK to idle unless a bulk chain runs, so
					// DOWNLOAD_OK must be assigned after this call.
					m_ShowWordDetail(m_IdxCurrentWord);

					// play automatically the successfully downloaded sound
					if (m_DownloadOK != DOWNLOADING_BULK) {
						m_DownloadOK = DOWNLOAD_OK;
						m_PlayFileUsingMP(m_LanguageManager
								.M_SoundFilenameFull(m_CurrentWord
										.M_PronunciationFile()));
					}

					// deferred call downlaod bulk
					Handler handler = new Handler();
					// Posted to run after this broadcast callback has returned.
					handler.postDelayed(new Runnable() {
						public void run() {
							m_DownloadBulk();
						}
					}, 80); // 80 millisecond
				} else {
					m_DownloadOK = DOWNLOAD_FAIL;
					m_FileManager.M_LogWrite(FileManager.Log_Download_Fail);
					// The message appears only if no download has succeeded since this activity
					// was created.
					if(!m_DownloadWorkedOnce) m_UIManager.M_ToastShowMessage("Not supported");
				} // else
			} // try
			catch (Exception e) {
				m_DownloadOK = DOWNLOAD_FAIL;
				m_FileManager.M_LogWrite(FileManager.Log_Download_Fail);
				m_UIManager.M_Error();
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_details);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// initialize global managers
		m_MediaPlayer = new MediaPlayer();
		m_UIManager = new UIManager(this);
		m_FileManager = new FileManager(this);

		// manage settings counters
		m_Settings = new SettingsManager();
		m_CreateSettings();

		m_TTS_use = false;
		m_DownloadOK = DOWNLOAD_IDLE;
		m_DownloadWorkedOnce = false;

		// get actual parameters
		Intent intent = getIntent();
		m_SelectedLanguage = intent
				.getStringExtra(StartPage.SELECTED_LANGUAGE);
		m_SelectedCategory = intent
				.getStringExtra(StartPage.SELECTED_CATEGORY);

		// initialize shortcuts for settings
		m_LanguageManager = new LanguageManager(m_SelectedLanguage, this);

		// decide to hide or not buttons
		if (m_SelectedLanguage.equals(StartPage.M_HelpDir)) {
			// The help language never shows the play or search buttons.
			m_UIManager.M_ViewSetVisibility(R.id.imvPlaySound, false);
			m_UIManager.M_ViewSetVisibility(R.id.imvSearchWord, false);
		}

		// set name of current language
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar actionBar = getActionBar();
			if (!m_SelectedLanguage.equals(StartPage.M_HelpDir))
				actionBar.setTitle(m_SelectedLanguage);
		} else m_UIManager.M_ToastShowMessage("Use Menu button for more options");

		// get all words for category and load "words array"
		m_Update_m_Words();

		// display if any words:
		if (m_WordCount > 0) {
			// An empty category is handed to m_NoMoreWords, which may fall back to All.
			m_ShowWordDetail(0);
		} else m_NoMoreWords();

		m_ConfigureSwipeFeature();

		// If TTS worked for this language before, the voice check runs again at once so the play
		// button can use TTS.
		if (m_LanguageManager.M_Settings().M_GetSettingBoolean(
				TTS_already_used_for_language)) m_InstallTTS_Open();

	} // onCreate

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
		if (m_TTS != null) {
			m_TTS.stop();
			m_TTS.shutdown();
		}
		m_MediaPlayer.release();
		// registered by the first download, if there was one
		try {
			unregisterReceiver(onComplete);
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		int iMilisecToWaitBeforeClose;
		// Forced while a bulk download runs. The reset below lets m_DownloadWord accept requests
		// again.
		boolean isAdShown = m_ManageInterstitial(m_DownloadOK == DOWNLOADING_BULK);
		boolean bClose;
		m_DownloadOK = DOWNLOAD_IDLE; // we need to reset to allow new downloads

		bClose = true;
		iMilisecToWaitBeforeClose = 200;

		// normal finish a bit more if empty ad is displayed
		if (isAdShown) iMilisecToWaitBeforeClose = 1200;
		else {
			// LanguageViewCount grows by one per onCreate, so every 4th opening (4, 8, 12, ...)
			// shows the rate or share dialog instead of closing. In that dialog No finishes the
			// activity and Yes does not.
			if (m_Settings.M_GetSettingInt(LanguageViewCount)
					% LanguageViewCount_QUOTA == 0) {
				bClose = false;
				// manage rate app dialog
				if (m_Settings.M_GetSettingBoolean(AppIsRated)) {
					// already rated, then ask to "share" or "send"
					String sTellAfriend = m_UIManager
							.M_GetResourceString(R.string.TellAfriend);
					String sShareSuggestion = m_UIManager
							.M_GetResourceString(R.string.ShareSuggestion);
					m_RateAppORTellAFriend_Dialog(sTellAfriend, sShareSuggestion,
							2);
				} else {
					String sRateThisApp = m_UIManager
							.M_GetResourceString(R.string.RateThisApp);
					String sWriteAReview = m_UIManager
							.M_GetResourceString(R.string.WriteAReview);
					m_RateAppORTellAFriend_Dialog(sRateThisApp, sWriteAReview,
							1);
				} // else -> not rated yet
			} // end if (m_Settings.M_GetSettingInt(LanguageViewCount) %
				// LanguageViewCount_QUOTA == 0)
		} // else no interstitial

		if (bClose) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, iMilisecToWaitBeforeClose);
		} // if (bClose)
	} // onBackPressed()

	private void m_RateAppORTellAFriend_Dialog(String sTitle,
			String sMessage, int iRateAppORTellAFriend) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(sTitle);
		builder.setMessage(sMessage);
		builder.setPositiveButton(m_UIManager.M_GetResourceString(R.string.Yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						m_RateAppORTellAFriend(iRateAppORTellAFriend);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(m_UIManager.M_GetResourceString(R.string.No),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	} // m_RateAppORTellAFriend_Dialog

	/**
	 * 1 opens the store page. Any other value shares a zip of the current language directory, and
	 * an empty zip path counts as failure.
	 */
	private void m_RateAppORTellAFriend(int iRateAppORTellAFriend) {
		// 1 = rate app, otherwise share the vocabulary
		if (iRateAppORTellAFriend == 1) {
			try {
				// market://details?id="+ {package} }
				Intent goToMarket = new Intent(Intent.ACTION_VIEW)
						.setData(Uri
								.parse("market://details?id=com.peldevo.vm"));
				startActivity(goToMarket);

				// Marked as rated as soon as the store activity starts without throwing, whether
				// or not a rating is given.
				m_Settings.M_SetSettingBoolean(AppIsRated, true);
			} // try
			catch (Exception e) {
			}
		} // if rate app
		else {
			try {
				String sGeneratedZipFilePath = m_FileManager
						.M_ZipLanguageDir(m_SelectedLanguage);
				if (!sGeneratedZipFilePath.isEmpty()) {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(new File(sGeneratedZipFilePath)));
					sendIntent.putExtra(Intent.EXTRA_TEXT, m_UIManager
							.M_GetResourceString(R.string.shareMessage));
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, m_UIManager
							.M_GetResourceString(R.string.shareSubject));
					sendIntent.setType("application/wra");

					startActivity(sendIntent);

					m_FileManager.M_LogWrite(FileManager.Log_Export_WRA_File_Success);
				} else {
					m_FileManager.M_LogWrite(FileManager.Log_Export_WRA_File_Fail);
					m_UIManager.M_Error();
				} // else fail
			} // try
			catch (Exception e) {
				m_FileManager.M_LogWrite(FileManager.Log_Export_WRA_File_Fail);
				m_UIManager.M_Error();
			}
		} // else -> sharing action
	} // m_RateAppORTellAFriend

	private void m_Update_m_Words() {
		if (m_SelectedCategory.equals(m_UIManager
				.M_GetResourceString(R.string.All))) {
			m_Words = m_LanguageManager.M_GetAllWordObjects();
		} else {
			m_Words = m_LanguageManager
					.M_GetAllWordObjectsFromCategory(m_SelectedCategory);
		} // if-else
		m_WordCount = m_Words.size();
	} // m_Update_m_Words

	private void m_ConfigureSwipeFeature() {
		// ---Gesture detector to implement for the swipe---
		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector.onTouchEvent(event)) return true;
				else return false;
			}
		};

		// ---add an OnClickListener to the button---
		ImageView imvWordImage = (ImageView) findViewById(R.id.imvWordImage);
		imvWordImage.setOnClickListener(this);

		// ---assign the gesture listener to the button---
		imvWordImage.setOnTouchListener(gestureListener);
	} // m_ConfigureSwipeFeature

	public void onClick(View v) {
	}

	public void imvWordImage_onClick(View v) {
		m_ShowNextWord();
	}

	/**
	 * Precondition: 0 <= idx < m_WordCount, because m_Words.get throws otherwise.
	 */
	private void m_ShowWordDetail(int idx) {
		// Any non-bulk download state is cleared whenever a word is shown.
		if (m_DownloadOK != DOWNLOADING_BULK) m_DownloadOK = DOWNLOAD_IDLE;

		m_Settings.M_SetSettingInt_Add(WordViewCount, 1);

		m_IdxCurrentWord = idx;
		m_CurrentWord = m_Words.get(idx);

		String aWordName = m_CurrentWord.M_Name();
		String aWordCategory = m_CurrentWord.M_Category();
		String aWordExample = m_CurrentWord.M_Example();
		String aWordTranslation = m_CurrentWord.M_Translation();
		String aWordImageFile = m_CurrentWord.M_ImageFile();
		// Empty file names stay empty instead of being expanded to full paths.
		if (!aWordImageFile.isEmpty()) aWordImageFile = m_LanguageManager
				.M_ImageFilenameFull(aWordImageFile);
		String aWordPronunciationFile = m_CurrentWord.M_PronunciationFile();
		if (!aWordPronunciationFile.isEmpty()) aWordPronunciationFile = m_LanguageManager
				.M_SoundFilenameFull(aWordPronunciationFile);

		m_UIManager.M_TextViewSetString(R.id.lblWordName, aWordName);
		m_UIManager.M_TextViewSetString(R.id.lblWordExample, aWordExample);
		m_UIManager.M_TextViewSetString(R.id.lblWordTranslation,
				aWordTranslation);
		m_UIManager.M_TextViewSetString(R.id.lblWordCategory, aWordCategory);
		m_UIManager.M_ImageViewSetSourceFile(R.id.imvWordImage, aWordImageFile);
		m_UIManager.M_ViewSetVisibility(R.id.imvWordImage, true);

		if (!m_SelectedLanguage.equals(StartPage.M_HelpDir)) {
			m_UIManager.M_ViewSetVisibility(R.id.imvPlaySound, true);
			m_UIManager.M_ViewSetVisibility(R.id.imvSearchWord, true);
		}

		// show current word "pronunciation file" and set playing file
		// according to TTS support
		m_textToSpeak = aWordName;
		m_ManageSound(aWordPronunciationFile);

		// after displaying current word ----> Then Manage ad
		m_ManageInterstitial();
	} // m_ShowWordDetail

	/**
	 * WordViewCount restarts at 0 on every creation of this activity. LanguageViewCount is only
	 * incremented here, starting at 1 when absent.
	 */
	private void m_CreateSettings() {
		m_Settings.M_SetSettingInt(WordViewCount, 0);

		// add word view count in order to display ad everytime quota is reached
		if (m_Settings.M_ExistsSetting(LanguageViewCount)) m_Settings
				.M_SetSettingInt_Add(LanguageViewCount, 1);
		else m_Settings.M_SetSettingInt(LanguageViewCount, 1);
	} // m_CreateSettings()

	/**
	 * Priority order: an existing pronunciation file, then TTS if a matching voice was found.
	 * Otherwise the button opens the TTS/download choice.
	 */
	private void m_ManageSound(String aWordPronunciationFile) {
		File fPronunciationFile = new File(aWordPronunciationFile);
		if (fPronunciationFile.exists() && fPronunciationFile.isFile()) {
			// file exists
			m_SetButtonToPlayFileUsingMP(aWordPronunciationFile);

		} // if (fPronunciationFile.exists() && fPronunciationFile.isFile())
		else {
			// file does not exist
			if (m_TTS_use) {
				// TTS available -> prepare to read word name using TTS
				m_SetButtonToPlayFileUsingTTS();
			} // if (m_TTS_use)
			else m_SetButtonToAskInstallTTS();
		} // else => file does not exist
	} // m_ManageSound

	private void m_SetButtonToPlayFileUsingMP(String aWordPronunciationFile) {
		m_UIManager.M_ImageViewSetResourceImage(R.id.imvPlaySound,
				R.drawable.ic_play_active);
		ImageView imvPlaySound = (ImageView) findViewById(R.id.imvPlaySound);
		imvPlaySound.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				m_PlayFileUsingMP(aWordPronunciationFile);
			}
		});
	} // m_SetButtonToPlayFileUsingMP

	private void m_PlayFileUsingMP(String filePathToPlay) {
		try {
			// The previous player is released and a new one is created for every play. Errors are
			// ignored and nothing plays.
			m_MediaPlayer.release();
			m_MediaPlayer = new MediaPlayer();
			m_MediaPlayer.setDataSource(filePathToPlay);
			m_MediaPlayer.prepare();
			m_MediaPlayer.start();
		} catch (Exception e) {
		}
	} // m_PlayFileUsingMP

	private void m_SetButtonToPlayFileUsingTTS() {
		m_UIManager.M_ImageViewSetResourceImage(R.id.imvPlaySound,
				R.drawable.ic_play_active);
		ImageView imvPlaySound = (ImageView) findViewById(R.id.imvPlaySound);
		imvPlaySound.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (m_TTS != null) {
					m_TTS.speak(m_textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
				}
			}
		});
	} // m_SetButtonToPlayFileUsingTTS

	private void m_SetButtonToAskInstallTTS() {
		m_UIManager.M_ImageViewSetResourceImage(R.id.imvPlaySound,
				R.drawable.ic_play_inactive);
		ImageView imvPlaySound = (ImageView) findViewById(R.id.imvPlaySound);
		imvPlaySound.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				m_DownloadSound_OR_InstallTTS_Open();
			}
		});
	} // m_SetButtonToAskInstallTTS

	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			m_TTS.setLanguage(m_LanguageManager.M_Locale());
			// the engine is ready now: test it with the current word
			if (m_TTS_use) m_TTS.speak(m_textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	public void imvPlaySound_onClick(View v) {
		m_DownloadSound_OR_InstallTTS_Open();
	}

	private void m_DownloadSound_OR_InstallTTS_Open() {
		// The item order must match the switch below: 0 installs TTS, 1 downloads the sound.
		final String[] items = new String[] {
				m_UIManager.M_GetResourceString(R.string.WordDetail_InstallTTS),
				m_UIManager
						.M_GetResourceString(R.string.WordDetail_DownloadSound) };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(m_UIManager
				.M_GetResourceString(R.string.selectImageFrom));
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0: // "Install TTS"
					m_InstallTTS_Open();
					break;
				case 1: // Download sound
					m_DownloadWord();
					break;
				}
			}
		});
		final AlertDialog dialog = builder.create();

		ImageView imvPlaySound = (ImageView) findViewById(R.id.imvPlaySound);
		// The play button is rebound to reopen this dialog, and the dialog is also shown now.
		imvPlaySound.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Show Dialog box to click/select which button the user wants
				dialog.show();
			}
		});
		dialog.show();

	} // m_DownloadSound_OR_InstallTTS_Open

	private void m_DownloadWord() {
		// Runs only when the language has a locale string and no bulk download is running.
		if (m_LanguageManager.M_GetLocaleString() != null
				&& !m_LanguageManager.M_GetLocaleString().isEmpty()
				&& m_DownloadOK != DOWNLOADING_BULK) {
			m_DownloadOK = DOWNLOAD_WAITING;
			m_FileManager.M_LogWrite(FileManager.Log_Download_Start);
			m_WordNameBeforeDownload = m_CurrentWord.M_Name();

			String urlword = m_WordNameBeforeDownload;
			try {
				// If encoding fails, the raw word name is sent.
				urlword = URLEncoder.encode(urlword, "UTF-8");
			} // try
			catch (Exception e) {
			}
			m_DownloadURL(
					"http://translate.google.com/translate_tts?ie=UTF-8&tl="
							+ m_LanguageManager.M_GetLocaleString() + "&q="
							+ urlword, m_WordNameBeforeDownload);
			/*
			 * After the waiting time, tell the user if the download never
			 * completed
			 */
			Handler handler = new Handler();
			// After WAIT_TIME_FOR_DOWNLOAD_TIME (10 s), "Not supported" is shown only if the
			// request is still waiting and nothing has succeeded in this activity. Showing another
			// word clears the waiting state and silences this check.
			handler.postDelayed(new Runnable() {
				public void run() {
					if (!m_DownloadWorkedOnce && m_DownloadOK == DOWNLOAD_WAITING){
						m_FileManager.M_LogWrite(FileManager.Log_Download_Timeout);
						m_UIManager.M_ToastShowMessage("Not supported");
					}
				} // run
			}, WAIT_TIME_FOR_DOWNLOAD_TIME);
		} // if(m_LanguageManager.M_GetLocaleString() != null &&
			// !m_LanguageManager.M_GetLocaleString().isEmpty() &&
			// m_DownloadOK != DOWNLOADING_BULK)
	} // m_DownloadWord()

	@SuppressLint("NewApi")
	private void m_DownloadURL(String url, String aWordName) {
		try {
			// The temp name is the current time in milliseconds plus .mp3, inside the language's
			// sound directory. The field keeps only the latest request's path, which is the one
			// onComplete checks.
			m_TmpSoundFilenameFull = m_FileManager.M_GetSoundDirFull(
					m_SelectedLanguage).concat(
					String.valueOf(System.currentTimeMillis())
							+ ".mp3");
			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(url));
			request.setDescription("Saving temporary file: " + aWordName);
			request.setTitle("Saving temporary file: " + aWordName);
			// Media scanning and the hidden notification are only set from API 11.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
			}
			request.setDestinationUri(Uri.fromFile(new File(
					m_TmpSoundFilenameFull)));

			DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			manager.enqueue(request);
			registerReceiver(onComplete, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		} // try
		catch (Exception e) {
			m_UIManager.M_ToastShowMessage("Download fail");
		}

	} // m_DownloadURL

	/**
	 * Replaces the entry at the same position with a copy whose pronunciation is the stored file,
	 * keeping category, example, translation and image. Removing and then adding at idx keeps the
	 * word's position. Files no longer referenced are deleted afterwards.
	 */
	private void m_SaveDownloadedSound(String aWordName,
			String tmpSoundFilenameFull) {
		int idx = m_LanguageManager.M_GetIndexOf(aWordName);
		WordObject aOldWord = m_LanguageManager.M_GetAllWordObjects().get(idx);

		WordObject aNewWord = new WordObject(aWordName, aOldWord.M_Category(),
				aOldWord.M_Example(), aOldWord.M_Translation(),
				m_FileManager.M_SaveNewSound(m_SelectedLanguage,
						tmpSoundFilenameFull), aOldWord.M_ImageFile());
		m_LanguageManager.M_RemoveWord(idx);
		m_LanguageManager.M_AddWord(aNewWord, idx);

		m_LanguageManager.M_DeleteNonUsedPronunciationAndImageFiles();

	} // m_SaveDownloadedSound()

	/**
	 * Downloads at most one missing pronunciation per call, and only over Wi-Fi. Each completed
	 * download schedules another call from onComplete, so the chain walks the neighbours of the
	 * current word one file at a time. It ends in DOWNLOAD_IDLE when no file is missing, when
	 * Wi-Fi is off, or when anything throws.
	 */
	private void m_DownloadBulk() {

		try {
			// Set before any work, so m_DownloadWord ignores requests and onComplete skips
			// auto-play while the chain runs.
			m_DownloadOK = DOWNLOADING_BULK;

			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi.isConnected()) {

				// make a list of idx of words to download sound
				List<Integer> aListIdxToDownload = new ArrayList<Integer>();
				// [ IdxCurrent .. IdxCurrent+2 ]
				m_DownloadBulkIdx(aListIdxToDownload, 0, 2);
				// [ IdxCurrent-2 .. IdxCurrent ]
				m_DownloadBulkIdx(aListIdxToDownload, -2, 0);
				// [ IdxCurrent .. IdxCurrent+7 ]
				m_DownloadBulkIdx(aListIdxToDownload, 0, 7);
				// [ IdxCurrent-3 .. IdxCurrent ]
				m_DownloadBulkIdx(aListIdxToDownload, -3, 0);

				// cleanup idx to download to avoid any new download is repeated
				// select the first slot without file
				List<Integer> aListIdxToDownload2 = new ArrayList<Integer>();
				// Stops at the first candidate whose file is missing, so aListIdxToDownload2 holds
				// at most one index.
				for (int i = 0; i < aListIdxToDownload.size(); i++) {
					int aIdx1 = aListIdxToDownload.get(i);
					if (!aListIdxToDownload2.contains(aIdx1)) {
						// validate if needs downloading
						String sWordPronunciationFile = m_Words
								.get(aIdx1)
								.M_PronunciationFile();
						File fPronunciationFile = new File(m_LanguageManager
								.M_SoundFilenameFull(sWordPronunciationFile));
						if (!(fPronunciationFile.exists() && fPronunciationFile
								.isFile())) {
							aListIdxToDownload2.add(aIdx1);
							break;
						}
					} // if (!aListIdxToDownload2.contains(aIdx1))
				} // for (int i=0; i<aListIdxToDownload.size(); i++)

				if (aListIdxToDownload2.size() > 0) {
					WordObject aWordObject = m_Words.get(aListIdxToDownload2.get(0));
					m_WordNameBeforeDownload = aWordObject.M_Name();
					String urlword = URLEncoder
							.encode(m_WordNameBeforeDownload, "UTF-8");
					m_DownloadURL(
							"http://translate.google.com/translate_tts?ie=UTF-8&tl="
									+ m_LanguageManager.M_GetLocaleString()
									+ "&q=" + urlword, m_WordNameBeforeDownload);

				} // if (aListIdxToDownload2.size() > 0)
				else {
					m_DownloadOK = DOWNLOAD_IDLE;
				}

			} // if (mWifi.isConnected())
			else {
				m_DownloadOK = DOWNLOAD_IDLE;
			}
		} // try
		catch (Exception e) {
			m_DownloadOK = DOWNLOAD_IDLE;
		}
	} // m_DownloadBulk

	/**
	 * Adds m_IdxCurrentWord + start .. m_IdxCurrentWord + end (inclusive), wrapping around the
	 * list once. With 5 words and current index 4, offset 2 gives 6, which wraps to 1. From index
	 * 0, offset -2 gives 3.
	 */
	private void m_DownloadBulkIdx(List<Integer> aListIdxToDownload, int start,
			int end) {
		for (int i = start; i <= end; i++) {
			int aIdx = m_IdxCurrentWord + i;
			if (aIdx >= 0 && aIdx < m_WordCount) {
				aListIdxToDownload.add(aIdx);
			} // if (aIdx>=0 && aIdx < m_WordCount)
			else {
				// Only one wrap is applied, and an index still out of range is dropped. With 3
				// words, index 2 and offset 7, 9 becomes 6, which is dropped.
				if (aIdx < 0) {
					aIdx = aIdx + m_WordCount;
					if (aIdx >= 0 && aIdx < m_WordCount) {
						aListIdxToDownload.add(aIdx);
					} // if (aIdx>=0 && aIdx<m_WordCount)
				} // if (aIdx<0)
				else {
					if (aIdx >= m_WordCount) {
						aIdx = aIdx - m_WordCount;
						if (aIdx >= 0 && aIdx < m_WordCount) {
							aListIdxToDownload.add(aIdx);
						} // if (aIdx>=0 && aIdx < m_WordCount)
					} // if (aIdx>= m_WordCount)
				}
			} // else
		} // for (int i=start; i<= end; i++)
	} // m_DownloadBulkIdx

	private void m_InstallTTS_Open() {
		m_FileManager.M_LogWrite(FileManager.Log_TTS_Initialize);

		try {
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, TTS_ACTION);
		} catch (Exception e) {
			m_UIManager.M_ToastShowMessage("TTS fail");
			m_FileManager.M_LogWrite(FileManager.Log_TTS_Fail);
		}
	} // m_InstallTTS_Open()

	private void m_InstallTTS_Result(int resultCode, Intent data) {
		try {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// Created before the voice check so onInit can set the language once the engine is
				// ready. An engine from an earlier check is shut down first.
				if (m_TTS != null) m_TTS.shutdown();
				m_TTS = new TextToSpeech(this, this);
				List<String> aEXTRA_AVAILABLE_VOICES = data
						.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);
				for (int i = 0; i < aEXTRA_AVAILABLE_VOICES.size(); i++) {
					// A voice counts when its name starts with the language's ISO 3 code. The
					// first match enables TTS, records it for this language and speaks the current
					// word.
					if (aEXTRA_AVAILABLE_VOICES.get(i).startsWith(
							m_LanguageManager.M_Locale().getISO3Language())) {
						m_TTS_use = true;
						m_FileManager.M_LogWrite(FileManager.Log_TTS_Success);
						m_LanguageManager
								.M_Settings()
								.M_SetSettingBoolean(
										TTS_already_used_for_language, true);
						// test TTS, since it installed Ok
						m_SetButtonToPlayFileUsingTTS();
						m_TTS.speak(m_textToSpeak, TextToSpeech.QUEUE_FLUSH,
								null);
						break;
					} // if
				} // for (int i=0;i<aEXTRA_AVAILABLE_VOICES.size();i++)
				// With no matching voice, the engine's data installer opens and the flag is
				// cleared, so onCreate does not rerun the check.
				if (!m_TTS_use) {
					// cycled at least once && not fount for this language ->
					// open install TTS!
					Intent installIntent = new Intent();
					installIntent
							.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					startActivity(installIntent);
					m_LanguageManager.M_Settings().M_SetSettingBoolean(
							TTS_already_used_for_language, false);
				} // if (!m_TTS_use)
			} // if (resultCode == Engine.CHECK_VOICE_DATA_PASS)
			else {
				// TTS not installed ok -> open install TTS!
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		} // try
		catch (Exception e) {
			m_UIManager.M_ToastShowMessage("TTS fail");
			m_FileManager.M_LogWrite(FileManager.Log_TTS_Fail);
		}

	} // m_InstallTTS_Result

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if(!m_SelectedLanguage.equals(StartPage.M_HelpDir)) getMenuInflater().inflate(R.menu.word_details, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean out = true;

		switch (item.getItemId()) {
		case R.id.action_new:
			m_SaveOrEditWord(m_CurrentWord, WORD_NEW);
			break;
		case R.id.action_edit:
			// With no words, edit behaves as new and passes the empty placeholder.
			if (m_WordCount > 0) m_SaveOrEditWord(m_CurrentWord, WORD_EDIT);
			else m_SaveOrEditWord(m_CurrentWord, WORD_NEW);
			break;
		case R.id.action_delete:
			m_DeleteWord_ConfirmDialogBox();
			break;
		case R.id.action_game_mode:
			if (m_WordCount > 0) {
				Intent intent = new Intent(this, GameMode.class);
				intent.putExtra(StartPage.SELECTED_CATEGORY, m_SelectedCategory);
				intent.putExtra(StartPage.SELECTED_LANGUAGE, m_SelectedLanguage);
				intent.putExtra(TTS_IS_IN_USE, m_TTS_use);
				startActivity(intent);
			} // if (m_WordCount > 0)
			break;
		default:
			out = super.onOptionsItemSelected(item);
		}
		return out;
	} // onOptionsItemSelected(MenuItem item)

	private void m_SaveOrEditWord(WordObject aCurrentWord, int aWORD_NEW_OR_EDIT) {
		Intent intent = new Intent(this, EditWord.class);
		intent.putExtra(StartPage.SELECTED_LANGUAGE, m_SelectedLanguage);
		intent.putExtra(WORD_NAME, aCurrentWord.M_Name());
		intent.putExtra(WORD_CATEGORY, aCurrentWord.M_Category());
		intent.putExtra(WORD_EXAMPLE, aCurrentWord.M_Example());
		intent.putExtra(WORD_TRANSLATION, aCurrentWord.M_Translation());
		intent.putExtra(WORD_PRONUNCIATION_FILE,
				aCurrentWord.M_PronunciationFile());
		intent.putExtra(WORD_IMAGE_FILE, aCurrentWord.M_ImageFile());
		intent.putExtra(WORD_NEW_OR_EDIT, aWORD_NEW_OR_EDIT);
		intent.putExtra(IMAGE_VIEW_WIDTH,
				m_UIManager.M_ViewGetWidth(R.id.imvWordImage));
		intent.putExtra(IMAGE_VIEW_HEIGHT,
				m_UIManager.M_ViewGetHeight(R.id.imvWordImage));
		// The request code doubles as the new/edit flag, and onActivityResult routes both to
		// m_AfterSave.
		startActivityForResult(intent, aWORD_NEW_OR_EDIT);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case WORD_NEW:
			if (resultCode == RESULT_OK) m_AfterSave(data);
			break;
		case WORD_EDIT:
			if (resultCode == RESULT_OK) m_AfterSave(data);
			break;
		case TTS_ACTION:
			m_InstallTTS_Result(resultCode, data);
			break;
		// SEARCH_WORD is the request code used by imvSearchWord_onClick and must stay distinct from
		// WORD_NEW, WORD_EDIT and TTS_ACTION.
		case StartPage.SEARCH_WORD: // search word selection
			if (resultCode == RESULT_OK) m_AfterSearch(data);
			break;
		} // switch
	} // onActivityResult(int requestCode, int resultCode, Intent data)

	private void m_AfterSave(Intent data) {
		WordObject aNewWord = m_ReadEditWordIntent(data);

		// A saved word outside the current category would be missing from the reloaded list, so
		// the filter switches to All.
		if (!m_SelectedCategory.equals(aNewWord.M_Category())) {
			m_SelectedCategory = m_UIManager
					.M_GetResourceString(R.string.All);
		} // if (!m_SelectedCategory.equals(aNewWord.M_Category()))

		// The manager is rebuilt before the list is reloaded. If no word matches the saved name,
		// the previous display stays.
		m_LanguageManager = new LanguageManager(m_SelectedLanguage, this);
		m_Update_m_Words();

		for (int i = 0; i < m_Words.size(); i++) {
			if (m_Words.get(i).M_Name().equals(aNewWord.M_Name())) {
				m_ShowWordDetail(i);
				break;
			}
		} // for (int i=0; i< m_Words.size(); i++)
	} // m_AfterSave()

	private WordObject m_ReadEditWordIntent(Intent data) {
		String aNewWordName = data.getStringExtra(WordDetails.WORD_NAME);

		String aNewWordCategory = data
				.getStringExtra(WordDetails.WORD_CATEGORY);
		String aNewWordExample = data
				.getStringExtra(WordDetails.WORD_EXAMPLE);
		String aNewWordTranslation = data
				.getStringExtra(WordDetails.WORD_TRANSLATION);
		String aNewWordPronunciationFile = data
				.getStringExtra(WordDetails.WORD_PRONUNCIATION_FILE);
		String aNewWordImageFile = data
				.getStringExtra(WordDetails.WORD_IMAGE_FILE);

		WordObject aNewWordObject = new WordObject(aNewWordName,
				aNewWordCategory, aNewWordExample, aNewWordTranslation,
				aNewWordPronunciationFile, aNewWordImageFile);
		return aNewWordObject;

	} // m_ReadEditWordIntent

	/**
	 * After removal the previous word is shown, wrapping to the last one for languages other than
	 * help.
	 */
	private void m_DeleteCurrentWord() {
		m_LanguageManager.M_RemoveWord(m_CurrentWord);
		m_Update_m_Words();

		// show previous word?
		if (m_WordCount > 0) {
			m_ShowPreviousWord();
		} else m_NoMoreWords();
	} // m_DeleteCurrentWord()

	/**
	 * With a category filter, falls back to All before treating the list as empty. If it is still
	 * empty, a placeholder word with empty fields becomes current, so menu actions reading
	 * m_CurrentWord keep working, and the basic vocabulary is offered when the locale is known.
	 */
	private void m_NoMoreWords() {
		// remove category word is applied (give a chance to see other
		// words if not seen category word)
		if(!m_SelectedCategory.equals(m_UIManager.M_GetResourceString(R.string.All))) {
			m_SelectedCategory = m_UIManager.M_GetResourceString(R.string.All);
			m_Update_m_Words();
			if(m_WordCount > 0) m_ShowWordDetail(0);
		} // if(!m_SelectedCategory.equals(m_UIManager.M_GetResourceString(R.string.All))) 
		
		if (m_WordCount == 0) {
			m_CurrentWord = new WordObject("", "", "", "", "", "");

			m_UIManager.M_TextViewSetStringUsingResources(R.id.lblWordName, R.string.noWordTitle);
			m_UIManager.M_TextViewSetStringUsingResources(R.id.lblWordExample, R.string.noWordMsg);
			m_UIManager.M_TextViewSetString(R.id.lblWordTranslation, "");
			m_UIManager.M_TextViewSetString(R.id.lblWordCategory, "");

			m_UIManager.M_ViewSetVisibility(R.id.imvWordImage, false);
			m_UIManager.M_ViewSetVisibility(R.id.imvPlaySound, false);
			m_UIManager.M_ViewSetVisibility(R.id.imvSearchWord, false);
			
			if(m_LanguageManager.M_LocaleFound()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(m_LanguageManager.M_LanguageName());
				builder.setMessage(m_UIManager.M_GetResourceString(R.string.importBasicVocabulary));
				builder.setPositiveButton(m_UIManager.M_GetResourceString(R.string.Yes),
					new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										m_ImportBasicVocabulary();
										dialog.dismiss();
									}
				});
				builder.setNegativeButton(m_UIManager.M_GetResourceString(R.string.No),
					new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
				});
				AlertDialog alert = builder.create();
				alert.show();
			} // if(m_LanguageManager.M_LocaleFound())
		} // if (m_WordCount == 0)
	} // m_NoMoreWords()

	private void m_ImportBasicVocabulary() {
		m_FileManager.M_LogWrite(FileManager.Log_Import_Basic_Voc_Start);

		LanguageBasics aLanguageBasics = new LanguageBasics(this,
				m_LanguageManager);
		if (aLanguageBasics.M_AddBasicVocabulary()) {
			m_FileManager.M_LogWrite(FileManager.Log_Import_Basic_Voc_End);
		} else {
			m_UIManager.M_Error();
			m_FileManager.M_LogWrite(FileManager.Log_Import_Basic_Voc_Fail);
		}

		// get all words for curent language and load "words array"
		m_SelectedCategory = m_UIManager.M_GetResourceString(R.string.All);
		// and then diplay first index
		m_Update_m_Words();

		if (m_WordCount > 0) m_ShowWordDetail(0);
	}

	private void m_DeleteWord_ConfirmDialogBox() {
		m_FileManager.M_LogWrite(FileManager.Log_WordDetails_DeleteWord_Start);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(m_CurrentWord.M_Name());
		builder.setMessage(m_UIManager.M_GetResourceString(R.string.deleteWord));
		builder.setPositiveButton(m_UIManager.M_GetResourceString(R.string.Yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						m_DeleteCurrentWord();
						m_FileManager.M_LogWrite(FileManager.Log_WordDetails_DeleteWord_End);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(m_UIManager.M_GetResourceString(R.string.No),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void m_ShowNextWord() {
		int nextIdx;

		nextIdx = m_IdxCurrentWord + 1;
		// The help language stops at the ends. All other languages wrap around.
		if (nextIdx == m_WordCount) {
			if (m_SelectedLanguage.equals(StartPage.M_HelpDir)) nextIdx = m_IdxCurrentWord;
			else nextIdx = 0;
		} // if (nextIdx == m_WordCount)

		m_ShowWordDetail(nextIdx);
	} // m_ShowNextWord()

	private void m_ShowPreviousWord() {
		int nextIdx;

		nextIdx = m_IdxCurrentWord - 1;
		if (nextIdx < 0) {
			if (m_SelectedLanguage.equals(StartPage.M_HelpDir)) nextIdx = 0;
			else nextIdx = m_WordCount - 1;
		} // if (nextIdx < 0 )

		m_ShowWordDetail(nextIdx);
	} // m_ShowPreviousWord()

	public void imvSearchWord_onClick(View v) {
		m_WordsToSearch = new ArrayList<String>();
		// The word-first part must be added before the translation-first part, because
		// m_AfterSearch relies on the first m_WordCount entries being the word-first ones.
		m_WordsToSearch_AddWordsTranslation();
		m_WordsToSearch_AddTranslationWords();

		Intent intent = new Intent(this, SelectItemFromList.class);
		intent.putExtra(WORDS_TO_SEARCH,
				m_WordsToSearch.toArray(new String[m_WordsToSearch.size()]));
		intent.putExtra(StartPage.PRE_SELECTED_ITEM,
				m_WordsToSearch_StartOption);
		intent.putExtra(StartPage.CHOOSING_OPTION_FOR,
				StartPage.SEARCH_WORD);
		startActivityForResult(intent, StartPage.SEARCH_WORD);
	}

	private void m_WordsToSearch_AddWordsTranslation() {
		List<String> aWordsToSearchP1 = m_WordsToSearch_MakeListWordsTranslation();
		m_SortIgnoringCase(aWordsToSearchP1);
		m_WordsToSearch.addAll(aWordsToSearchP1);
	} // m_WordsToSearch_AddWordsTranslation

	private void m_WordsToSearch_AddTranslationWords() {
		List<String> aWordsToSearchP2 = m_MakeListTranslationWords();
		m_SortIgnoringCase(aWordsToSearchP2);
		m_WordsToSearch.addAll(aWordsToSearchP2);
	} // m_WordsToSearch_AddTranslationWords

	private List<String> m_WordsToSearch_MakeListWordsTranslation() {
		List<String> aWordsToSearchP1 = new ArrayList<String>();
		for (int i = 0; i < m_Words.size(); i++) {
			String aWordName = m_Words.get(i).M_Name();
			String aWordTranslation = m_Words.get(i).M_Translation();
			String aSpinnerOption = aWordName;
			if (aWordTranslation.isEmpty()) aWordsToSearchP1
					.add(aSpinnerOption);
			else {
				aSpinnerOption = m_MakeStringWordTranslation(aWordName,
						aWordTranslation);
				aWordsToSearchP1.add(aSpinnerOption);
			}
			// The current word's entry becomes the preselected item. With duplicate names the last
			// one wins.
			if (aWordName.equals(m_CurrentWord.M_Name())) m_WordsToSearch_StartOption = aSpinnerOption;
		} // for (int i=0;i<m_Words.size();i++)
		return aWordsToSearchP1;
	} // m_WordsToSearch_MakeListWordsTranslation

	private List<String> m_MakeListTranslationWords() {
		List<String> aWordsToSearchP2 = new ArrayList<String>();
		for (int i = 0; i < m_Words.size(); i++) {
			String aWordName = m_Words.get(i).M_Name();
			String aWordTranslation = m_Words.get(i).M_Translation();
			if (!aWordTranslation.isEmpty()) aWordsToSearchP2
					.add(m_MakeStringWordTranslation(aWordTranslation,
							aWordName));
		} // for (int i=0;i<m_Words.size();i++)
		return aWordsToSearchP2;
	} // m_MakeListTranslationWords

	private String m_MakeStringWordTranslation(String aWordName,
			String aWordTranslation) {
		// Builds the text both for the list and for matching the selection back, so both sides
		// must go through here. "cat" and "gato" give "cat : gato". Any '@' already inside either
		// part also becomes " : ".
		return (aWordName + "@" + aWordTranslation)
				.replace("@", " : ");
	} // m_MakeStringWordTranslation

	/**
	 * Each part is sorted on its own before the two are joined, so the boundary at m_WordCount
	 * still holds after sorting.
	 */
	private void m_SortIgnoringCase(List<String> aArrayListString) {
		// Sort the values alphabetically in case insensitive mode
		Collections.sort(aArrayListString, new Comparator<String>() {
			@Override
			public int compare(String firstValue, String secondValue) {
				return firstValue.compareToIgnoreCase(secondValue);
			}
		});
	} // m_SortIgnoringCase

	private void m_AfterSearch(Intent data) {
		// show selected word translation
		int idxToShow = 0;
		String sSelectedString = data
				.getStringExtra(StartPage.SELECTED_OPTION);

		// word or translation first?
		int idxInSortedArray = -1;
		// m_WordsToSearch holds one word-first entry per word, followed by one translation-first
		// entry per word that has a translation. A position below m_WordCount therefore means
		// word-first. Example: 10 words, 6 of them translated, give 16 entries, and position 12 is
		// translation-first. An unmatched selection gives -1, which takes the word-first branch,
		// and idxToShow stays 0 if nothing matches.
		idxInSortedArray = m_WordsToSearch.indexOf(sSelectedString);
		// option1: word[0:m_WordCount] are normal words
		if (idxInSortedArray < m_WordCount) {
			// find idx in m_Words
			for (int i = 0; i < m_Words.size(); i++) {
				String aWordName = m_Words.get(i).M_Name();
				String aWordTranslation = m_Words.get(i).M_Translation();
				String aWordToSearch_i;
				if (aWordTranslation.isEmpty()) aWordToSearch_i = aWordName;
				else aWordToSearch_i = m_MakeStringWordTranslation(aWordName,
						aWordTranslation);
				if (aWordToSearch_i.equals(sSelectedString)) {
					idxToShow = i;
					break;
				}
			} // for (int i=0;i<m_Words.size();i++)
		} // if (idxInSortedArray < m_WordCount)
		else {
			// option 2: word[m_WordCount:] are inverted, where the "name is the
			// Translation" and "translation is the Name":
			for (int i = 0; i < m_Words.size(); i++) {
				String aWordName = m_Words.get(i).M_Name();
				String aWordTranslation = m_Words.get(i).M_Translation();
				if (!aWordTranslation.isEmpty()) {
					String aWordToSearch_i = m_MakeStringWordTranslation(
							aWordTranslation, aWordName);
					if (aWordToSearch_i.equals(sSelectedString)) {
						idxToShow = i;
						break;
					}
				} // if(!aWordTranslation.isEmpty())
			} // for (int i=0;i<m_Words.size();i++)
		} // else
		m_ShowWordDetail(idxToShow);
	} // m_AfterSearch

	private boolean m_ManageInterstitial() {
		return m_ManageInterstitial(false);
	}

	private boolean m_ManageInterstitial(boolean aForce) {
		boolean out = false;
		// WordViewCount restarts at 0 on each onCreate and grows by one per displayed word. The
		// first trigger is at 100 views (quota 50 + interval 50). The counter is then set back to
		// 50, so later triggers come every 50 views: 100, 150, 200. The result is true only when
		// forced or when LanguageViewCount exceeds 4. The counter is reset in both cases.
		if (m_Settings.M_GetSettingInt(WordViewCount) >= WordViewCount_QUOTA + WordViewCount_AD_INTERVAL
				|| aForce) {
			if (aForce
					|| m_Settings.M_GetSettingInt(LanguageViewCount) > LanguageViewCount_QUOTA) {
				out = true;
			}
			m_Settings.M_SetSettingInt(WordViewCount, WordViewCount_AD_INTERVAL);
		} // if (m_Settings.M_GetSettingInt(WordViewCount) >= WordViewCount_QUOTA + WordViewCount_AD_INTERVAL
			// || aForce)
		return out;
	} // m_ManageInterstitial(boolean aForce)

	// code used by "gesture"
	class MyGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Flings with more than 600 px vertical travel are ignored. Otherwise, over 15 px
				// of horizontal travel at over 100 px/s moves to the next word (leftward) or the
				// previous word (rightward).
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					m_ShowNextWord();
				} // if() right to left swipe
				else {
					// left to right swipe
					if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
							&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						m_ShowPreviousWord();
					} // if() left to right swipe
				} // else()
			} // try
			catch (Exception e) {
				// nothing
			}
			// Always false, even after a swipe was handled.
			return false;
		} // public boolean onFling()

		@Override
		public boolean onDown(MotionEvent e) {
			// Must return true, because GestureDetector only reports a fling when the down event
			// is accepted.
			return true;
		}
	} // class MyGestureDetector extends SimpleOnGestureListener

}
