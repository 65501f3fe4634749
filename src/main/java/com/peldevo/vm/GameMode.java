/*
 * Runs a spelling quiz over one language's word list. Each round shows a random remaining word by
 * its image, or by its recording or a text-to-speech voice, and the player types the word.
 * onCreate loads the words, caps the game size, works out how often sound is used instead of the
 * image, and shows the first word. Each answer or reveal updates per-word flags and the score,
 * then a delayed step removes the word and shows the next one or the final score. TTS is prepared
 * through a data-check activity, so it becomes usable only after that result returns, and every
 * exit goes through one finishing path that closes the activity after a short delay.
 */
package com.peldevo.vm;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Implements OnInitListener so the TTS engine created in m_InstallTTS_Result reports back to this
 * activity when it is ready.
 */
public class GameMode extends Activity implements TextToSpeech.OnInitListener {

	/**
	 * Words still to be asked in this game; each answered word is removed after the answer delay,
	 * so the list shrinks to zero at game end.
	 */
	private List<WordObject> m_Words;
	private WordObject m_CurrentWord;
	private Random m_random;
	/**
	 * m_WordCount follows the current size of m_Words and bounds the random pick, while
	 * m_WordCount_Original keeps the game size and is the denominator of the shown score.
	 */
	private int m_WordCount, m_WordCount_Original;
	/**
	 * Per-word flags, reset only when the next word is shown: m_Wrong stops a later right answer
	 * from scoring, m_Viewed records a reveal by asking, and m_Answered blocks a second right
	 * answer while the delay runs.
	 */
	private boolean m_Wrong, m_Viewed, m_Answered;
	private int m_Score;
	private String m_SelectedLanguage, m_SelectedCategory;
	private boolean m_PlaySound;
	private LanguageManager m_LanguageManager;
	private UIManager m_UIManager;
	private ActionBar m_ActionBar;
	private String m_ImageFileFullPath;
	private SettingsManager m_Settings;
	private static final String GameCount = "GameCount";
	private static final int GameCount_Interstitial = 3; // game - ad ratio
	private boolean m_TTS_use, m_SoundWasPlayedForThisWord;
	public static final int TTS_ACTION = 3;
	/**
	 * Chance that a word is presented by sound instead of its image, compared with a uniform draw
	 * in m_ShowWordDetail; a value of 1 or more means sound is chosen whenever it is available.
	 */
	private double m_chance_of_playing_sound_recalculated;
	private static final double CHANCE_OF_PLAYING_SOUND = 0.25;
	private TextToSpeech m_TTS;
	private String m_TTS_textToSpeak;
	/**
	 * Absolute path of the current word's pronunciation file, or empty when it has none; an empty
	 * value makes m_PlaySound fall back to text-to-speech.
	 */
	private String m_FileFullPathToPlay;
	private static final int MAX_WORDS_PER_GAME = 20;
	private static final int WAIT_TIME_AFTER_ANSWER = 3000;
	// Each player is released once it has played; the word editor's player uses it too.
	static final MediaPlayer.OnCompletionListener RELEASE_WHEN_PLAYED = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_mode);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// *initialize*
		m_PlaySound = true;
		m_UIManager = new UIManager(this);
		m_Settings = new SettingsManager();

		// Game counter setup
		m_Settings.M_CreateIfNotExistingInt(GameCount, 0);
		// The key is created first so the increment has a value to add to; every opening of the
		// game raises the counter that m_ManageInterstitial checks.
		m_Settings.M_SetSettingInt_Add(GameCount);

		m_random = new Random();
		m_random.setSeed(System.currentTimeMillis());
		m_Wrong = false;
		m_Viewed = false;
		m_Score = 0;

		Intent intent = getIntent();

		m_SelectedLanguage = intent
				.getStringExtra(StartPage.SELECTED_LANGUAGE);
		m_SelectedCategory = intent
				.getStringExtra(StartPage.SELECTED_CATEGORY);
		
		m_TTS_use = intent
				.getBooleanExtra(WordDetails.TTS_IS_IN_USE, false);
		
		m_TTS_textToSpeak = "";
		m_SoundWasPlayedForThisWord = false;

		// *Set ActionBar*
		m_LanguageManager = new LanguageManager(m_SelectedLanguage, this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			m_ActionBar = getActionBar();
			// The help language keeps the default action bar title.
			if (!m_SelectedLanguage
					.equals(StartPage.M_HelpDir)) {
				m_ActionBar.setTitle(m_SelectedLanguage);
			} 
		}

		// Try to answer when user presses search, done or enter
		EditText txtWordNameGameMode = (EditText) findViewById(R.id.txtWordNameGameMode);

		txtWordNameGameMode
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Search and Done come from the keyboard's action button and Enter arrives
						// as a key event; each hides the keyboard and checks the typed text, and
						// returning true consumes the action.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| actionId == EditorInfo.IME_ACTION_DONE
								|| (event.getAction() == KeyEvent.ACTION_DOWN && event
										.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							EditText txtWordNameGameMode = (EditText) findViewById(R.id.txtWordNameGameMode);
							imm.hideSoftInputFromWindow(txtWordNameGameMode.getWindowToken(), 0);
							m_TryAnswer();
							handled = true;
						}
						return handled;
					}
				});

		// Set words list

		// get whole words
		m_Get_Original_m_Words();

		// Reduce sound if many words have sound
		m_chance_of_playing_sound_recalculated = CHANCE_OF_PLAYING_SOUND;
		// The chance is divided by the share of words that have sound: with 10 of 40 words the
		// share is 0.25 and the chance becomes 0.25 / 0.25 = 1.0, while with 30 of 40 it becomes
		// 0.25 / 0.75, about 0.33.
		int aWords_with_sound = m_LanguageManager.M_CountOfWordsWithSound(m_Words);
		if (aWords_with_sound > 0)
		{
			double fractionOfWordsWithSound = 0.0 + aWords_with_sound / (0.0 + m_Words.size());
			m_chance_of_playing_sound_recalculated = CHANCE_OF_PLAYING_SOUND / fractionOfWordsWithSound;
		}
		
		// if TTS in use then every word can be spoken - use the base chance
		if (m_TTS_use && m_PlaySound)
		{
			// With TTS any word can be spoken, so the unscaled base chance applies; the data check
			// started here answers later in onActivityResult, after the first word has already
			// been shown without TTS.
			m_chance_of_playing_sound_recalculated = CHANCE_OF_PLAYING_SOUND;
			m_InstallTTS_Open();
		}
		
		// Needs at least one word, since the pick in m_ShowWordDetail calls nextInt with
		// m_WordCount, which rejects zero.
		m_ShowWordDetail();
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
		// The engine exists only after the TTS data check has returned, so it may still be null
		// here.
		if (m_TTS != null)
		{
			m_TTS.stop();
			m_TTS.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * Back does not close the game directly; it asks for confirmation, and Yes takes the same
	 * finishing path as the final score dialog.
	 */
	@Override
	public void onBackPressed() {
		// stop!
		m_ShowExitDialog();
		return;
	}

	private void m_ShowExitDialog() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(m_UIManager
				.M_GetResourceString(R.string.action_game_mode));
		builder.setMessage(m_UIManager.M_GetResourceString(R.string.stop));
		builder.setPositiveButton(m_UIManager.M_GetResourceString(R.string.Yes),

		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				m_AfterFinishingGame(dialog);
			}
		});
		builder.setNegativeButton(m_UIManager.M_GetResourceString(R.string.No),

		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// just close dialog
				dialog.dismiss();
			}
		});

		// show dialog
		android.app.AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns true and resets the game counter to zero once at least GameCount_Interstitial games
	 * were started and the language view count is over its quota; until both hold, the counter
	 * keeps rising with each game.
	 */
	private boolean m_ManageInterstitial() {
		boolean out = false;
		if (m_Settings.M_GetSettingInt(GameCount) >= GameCount_Interstitial
				&& m_Settings.M_GetSettingInt(WordDetails.LanguageViewCount) > WordDetails.LanguageViewCount_QUOTA
				) {
			// reset count
			m_Settings.M_SetSettingInt(GameCount, 0);
			out = true;
		}
		return out;
	}
	
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS){
			// The engine speaks in the selected language's locale, which is set only when
			// initialization reports success.
			m_TTS.setLanguage(m_LanguageManager.M_Locale());				
		}
	}
	
	private void m_InstallTTS_Open(){
		try{
            //check data needed for tts
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            // The answer comes back through onActivityResult with request code TTS_ACTION.
            startActivityForResult(checkIntent, TTS_ACTION);
            }  
		catch(Exception e)
        {
			//pass exception
			m_UIManager.M_ToastShowMessage("TTS fail");       	
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
        case TTS_ACTION:
        	m_InstallTTS_Result(resultCode, data);
                break;
		}	
	}
		
	private void m_InstallTTS_Result(int resultCode, Intent data){
        try
        {
        	// init tts
			m_TTS = new TextToSpeech(this, this);
			
			// see if it support current language
			List<String> aEXTRA_AVAILABLE_VOICES = data.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);
			// TTS stays enabled only if some available voice name begins with the three-letter ISO
			// 639-2 code of the language's locale, such as "deu" for a German locale.
			m_TTS_use = false;
			for (int i = 0; i < aEXTRA_AVAILABLE_VOICES.size(); i++)
			{
				if (aEXTRA_AVAILABLE_VOICES.get(i).startsWith(m_LanguageManager.M_Locale().getISO3Language()))
				{
					m_TTS_use = true;
					break;
				}
			}
        }
		catch (Exception e)
		{
			// Any failure here, such as missing result data, shows a toast instead of stopping the
			// game.
			m_UIManager.M_ToastShowMessage("TTS fail");       	
		}		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game_mode, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = true;

		// close soft keyboard first
		InputMethodManager imm = (InputMethodManager) 
				getSystemService(INPUT_METHOD_SERVICE);
		EditText txtWordNameGameMode = (EditText) findViewById(R.id.txtWordNameGameMode);
		// The keyboard is hidden for every menu item, including the ones passed on to the
		// superclass.
		imm.hideSoftInputFromWindow(txtWordNameGameMode.getWindowToken(), 0);
		
		switch (item.getItemId()) {
		case R.id.action_game_ask:
			m_ShowAnswer_Asked();
			break;
		case R.id.action_game_try:
			m_TryAnswer();
			break;
		default:
			returnVal = super.onOptionsItemSelected(item);
			break;
		}
		return returnVal;
	}
	
	/**
	 * The comparison ignores case, so "cat" matches a word named "Cat"; any other input, including
	 * empty text, counts as wrong.
	 */
	private void m_TryAnswer() {
		// check to see if answer is right
		if (m_CurrentWord
				.M_Name()
				.equalsIgnoreCase(
						m_UIManager
								.M_EditTextGetString(R.id.txtWordNameGameMode))) {
			m_ShowAnswer_Right();
		} else {
			m_ShowAnswer_Wrong();
		}
		
	}

	private void m_ShowAnswer_Wrong() {
		// word was wrong
		m_Wrong = true;
		m_SetLedGoodBadOrNeutral(LF_bad);
		// clear wrong word
		m_UIManager.M_EditTextSetString(R.id.txtWordNameGameMode,
				"");

	}

	@SuppressLint("NewApi")
	private void m_ShowAnswer_Right() {
		// word was right - it counts once, while the answer is shown it is not taken again
		if (m_Answered) {
			return;
		}
		m_Answered = true;

		// increase score
		if (!m_Wrong) {
			// Only a first-try right answer scores; the label shows the score over the game's
			// original size, such as 7/20.
			m_Score++;
			// update score and words count
			m_UIManager.M_TextViewSetString(R.id.lblWordTranslationGameMode,
					m_UIManager.M_GetResourceString(R.string.score) + String.valueOf(m_Score) + "/"
							+ String.valueOf(m_WordCount_Original));
			m_SetLedGoodBadOrNeutral(LF_good);
		}

		// hide action bar while the answer is shown
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			m_ActionBar.hide();
		}
		
		// After an ask the answer is already on screen, so the next word follows after 10 ms;
		// otherwise the answer, example, image and sound are shown and the next word waits 3000
		// ms.
		int iMilisecToWait = 10;
		if (!m_Viewed) {
			// answer not shown yet - show it and wait 3 sec before the next word
			m_UIManager.M_EditTextSetString(R.id.txtWordNameGameMode,
					m_CurrentWord.M_Name());
			m_UIManager.M_TextViewSetString(R.id.lblWordExampleGameMode,
					m_CurrentWord.M_Example());
			iMilisecToWait = WAIT_TIME_AFTER_ANSWER;
			
			m_ShowAnswerImageAndSound();
		} 
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// the game was left while the answer was shown
				if (isFinishing()) {
					// Without this check, the delayed step would pick and show a word on an
					// activity that is closing.
					return;
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					m_ActionBar.show();
				}
				// Removing the word is what moves the game forward; m_WordCount is refreshed so
				// the next random pick stays within the shorter list.
				m_Words.remove(m_CurrentWord);
				m_WordCount = m_Words.size();

				if (m_WordCount > 0) {
					m_Wrong = false;
					m_Viewed = false;
					m_Answered = false;
					// show new word
					m_ShowWordDetail();
				} else {
					m_ShowFinalDialog();
				}

			}
		}, iMilisecToWait);
	}

	/**
	 * Reveals the answer and marks the word as missed but does not advance; the player still
	 * submits the shown word, which then counts as right without a point and moves on after the 10
	 * ms wait.
	 */
	private void m_ShowAnswer_Asked() {
		// update user - ask and set as wrong
		m_UIManager.M_EditTextSetString(R.id.txtWordNameGameMode,
				m_CurrentWord.M_Name());
		m_UIManager.M_TextViewSetString(R.id.lblWordExampleGameMode,
				m_CurrentWord.M_Example());
		m_Wrong = true;
		m_SetLedGoodBadOrNeutral(LF_bad);
		m_Viewed = true;
		m_ShowAnswerImageAndSound();
	}

	private void m_ShowAnswerImageAndSound() {
		m_ShowImage();
		// play sound for correct pronunciation
		Handler handler = new Handler();
		// The sound follows the image by 700 ms, and m_PlaySound chooses between the file and TTS.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// play sound again - make user hear the word
				// 0.7 sec after the answer is shown
				m_PlaySound();
			}
		}, 1 * 700);
		
	}

	/**
	 * The dialog is not cancelable, so OK is the only way out and always runs the finishing path.
	 */
	private void m_ShowFinalDialog() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(m_UIManager.M_GetResourceString(R.string.gameOver));
		builder.setMessage(
				m_UIManager.M_GetResourceString(R.string.finalScore) + "\n" 
				+ String.valueOf(m_Score) + "/"+ String.valueOf(m_WordCount_Original))
				.setCancelable(false)
				.setPositiveButton(m_UIManager.M_GetResourceString(R.string.OK),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// close activity
								m_AfterFinishingGame(dialog);
							}
						});

		android.app.AlertDialog alert = builder.create();
		alert.show();
	}

	private void m_AfterFinishingGame(DialogInterface dialog) {
		// The longer 1200 ms close delay is used only when the interstitial check passed;
		// otherwise the activity finishes after 200 ms.
		boolean isAdShown = m_ManageInterstitial();

		// give more time for loading ad
		int iMilisecToWaitBeforeClose;
		if (isAdShown) {
			iMilisecToWaitBeforeClose = 1000 + 200;
		} else {
			iMilisecToWaitBeforeClose = 200;
		}

		dialog.dismiss();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, iMilisecToWaitBeforeClose);
	}

	private void m_Get_Original_m_Words() {
		if (m_SelectedCategory.equals(m_UIManager
				.M_GetResourceString(R.string.All))) {
			// get all the words
			m_Words = m_LanguageManager.M_GetAllWordObjects();
		} else {
			m_Words = m_LanguageManager
					.M_GetAllWordObjectsFromCategory(m_SelectedCategory);
		}

		// Allow maximum 20 words for each game,
		// for a "fast" game!
		if (m_Words.size() > MAX_WORDS_PER_GAME + 5) {
			// Only lists above 25 words are cut, down to 20 picked at random without repeats, each
			// pick removed from the source list; so a category of 25 keeps all 25, while one of 26
			// drops to 20.
			List<WordObject> aLimited_m_words = new ArrayList<WordObject>();
			for (int i = 0; i < MAX_WORDS_PER_GAME; i++) {
				int iRandomIdx = m_random
						.nextInt(m_Words.size());
				aLimited_m_words.add(m_Words
						.get(iRandomIdx));
				m_Words.remove(iRandomIdx);
			}
			m_Words = aLimited_m_words;
		}

		// Both counts are taken from the final list, after any cut.
		m_WordCount_Original = m_Words.size();
		m_WordCount = m_WordCount_Original;

	}

	/**
	 * Only the sign matters in m_SetLedGoodBadOrNeutral: negative shows the sad face with a
	 * buzzer, positive the happy face with a ding, and zero the neutral face without sound.
	 */
	static final int LF_bad = -1, LF_neutral = 0, LF_good = 1;

	private void m_SetLedGoodBadOrNeutral(int iStatus) {
		if (iStatus < 0) {
			m_UIManager.M_ImageViewSetBitmap(R.id.imvLed,
					BitmapFactory.decodeResource(getResources(), R.drawable.sad));
			//play sound if needed
			if (m_PlaySound)
					{m_PlaySoundResource(R.raw.buzzer, 0.1f);}
		} else if (iStatus > 0) {
			m_UIManager
					.M_ImageViewSetBitmap(R.id.imvLed, BitmapFactory
							.decodeResource(getResources(), R.drawable.happy));
			//play sound if needed
			if (m_PlaySound)
					{m_PlaySoundResource(R.raw.ding, 0.18f);}
		} else {
			m_UIManager.M_ImageViewSetBitmap(R.id.imvLed, BitmapFactory
					.decodeResource(getResources(), R.drawable.neutral));
		}
	}

	/**
	 * Any failure to create or start the player is ignored, so a feedback sound never interrupts
	 * the game; RELEASE_WHEN_PLAYED releases the player when it finishes.
	 */
	private void m_PlaySoundResource(int iSoundResourceId, float aVolume_0_1) {
		// SW error handler
		try {
		MediaPlayer mp = MediaPlayer.create(getApplicationContext(), iSoundResourceId);
		mp.setOnCompletionListener(RELEASE_WHEN_PLAYED);
		//set sound volume
		mp.setVolume(aVolume_0_1, aVolume_0_1);
		// play sound
		mp.start();	
		} catch (Exception e) {
			//do nothing
		}
	}
	
	private void m_ShowWordDetail() {

		String wordsLeft;
		String s_Empty = "";

		m_SetLedGoodBadOrNeutral(LF_neutral);

		// Precondition: m_WordCount is positive and equal to m_Words.size(), so every index the
		// pick can return is valid.
		m_CurrentWord = m_Words.get(m_random
				.nextInt(m_WordCount));
		wordsLeft = m_UIManager.M_GetResourceString(R.string.wordsLeft)
				+ String.valueOf(m_WordCount);
		String sScore = m_UIManager.M_GetResourceString(R.string.score)
				+ String.valueOf(m_Score) + "/" + String.valueOf(m_WordCount_Original);
		
		String aWordExample = m_CurrentWord.M_Example();
		String aWordImageFile = m_CurrentWord.M_ImageFile();
		
		m_ImageFileFullPath = s_Empty;
		// One uniform draw in [0, 1) decides between sound and image; it is forced to 0 when the
		// word has no image or the file is absent, so such words take the sound path whenever a
		// recording or TTS is available.
		double aRandomImageOrSound = m_random.nextDouble();

		if (aWordImageFile.isEmpty()) {
			aRandomImageOrSound = 0f;
		} else {
			// check if file exist
			aWordImageFile = m_LanguageManager
					.M_ImageFilenameFull(aWordImageFile);
			File fImageFile = new File(aWordImageFile);
			if (fImageFile.isFile()) {
				m_ImageFileFullPath = aWordImageFile;
			} else {
				aRandomImageOrSound = 0f;
			}
		}

		String aWordPronunciationFile;
		aWordPronunciationFile = m_CurrentWord.M_PronunciationFile();
		if (!aWordPronunciationFile.isEmpty()) {
			aWordPronunciationFile = m_LanguageManager
					.M_SoundFilenameFull(aWordPronunciationFile);
		}

		m_UIManager.M_EditTextSetString(R.id.txtWordNameGameMode, s_Empty);
		// show score instead of category
		m_UIManager.M_TextViewSetString(R.id.lblWordTranslationGameMode,
				sScore);
		// show words left instead of score
		m_UIManager.M_TextViewSetString(R.id.lblWordCategoryGameMode,
				wordsLeft);

		boolean aPlaySoundChance = false;
		if (m_PlaySound) {
			// Sound is chosen when the draw is below the scaled chance; for example a draw of 0.4
			// against a chance of 0.33 shows the image instead.
			if (aRandomImageOrSound < m_chance_of_playing_sound_recalculated) {
				aPlaySoundChance = true;
			}
		}
			
		boolean aPronunciationFileExists = true;
		File fWordPronunciationFile = new File(aWordPronunciationFile);
		if (!fWordPronunciationFile.exists() || !fWordPronunciationFile.isFile()) {
			aPronunciationFileExists = false;
		} 
			
		boolean aTTsIsAvailable = true;
		// The engine is missing until the data check returns, and m_TTS_use is false when no
		// matching voice was found.
		if (m_TTS == null || !m_TTS_use)
		{
			aTTsIsAvailable = false;
		}
		
		// Later replays use these values: the tap on the image and the sound played after the
		// answer is shown.
		m_TTS_textToSpeak = m_CurrentWord.M_Name();
		m_SoundWasPlayedForThisWord = false;
		m_FileFullPathToPlay = "";
		if (aPronunciationFileExists)
		{
			m_FileFullPathToPlay = fWordPronunciationFile.getAbsolutePath();
		}

		// check * chance of playing sound ,
		// * if sound exists,
		// * if TTS is in use
		if (aPlaySoundChance && (aPronunciationFileExists || aTTsIsAvailable)) {
			// The speaker icon stands in for the picture while the word is heard; if the recording
			// fails to play, the real image is loaded over it.
			m_UIManager.M_ImageViewSetResourceImage(
					R.id.imvWordImageGameMode,
					android.R.drawable.ic_lock_silent_mode_off);

			if (aPronunciationFileExists)
			{
				// play sound, if failed, show image
				boolean success = m_PlayUsingMP();	
				if(!success)
				{
					m_ShowImage();
				}
			}
			else
			{
				m_TTS_Speak();
			}
		} else {
			m_ShowImage();
		}

		// When the word is presented by a recording or an image, every case-insensitive occurrence
		// of its name in the example is blanked, so "Cat" turns "The cat sleeps" into "The
		// _________ sleeps"; Pattern.quote keeps characters in the name from acting as regex
		// syntax.
		if ((aPronunciationFileExists) || 
				(m_ImageFileFullPath != null && !m_ImageFileFullPath.isEmpty()) )
		{
			// no hints for users -
			// if sound or image exists, hide the word in the example
			// replace word name in example with _______
			aWordExample = aWordExample.replaceAll("(?i)" + Pattern.quote(String.valueOf(m_CurrentWord.M_Name())),"_________");
		}
		
		m_UIManager.M_TextViewSetString(R.id.lblWordExampleGameMode,
				aWordExample);

	}

	private void m_ShowImage() {

		// Nothing is loaded when the word has no usable image, so the view keeps whatever it held.
		if (!(m_ImageFileFullPath == null || m_ImageFileFullPath.isEmpty())) {
			m_UIManager.M_ImageViewSetSourceFile(
					R.id.imvWordImageGameMode, m_ImageFileFullPath);
		}

	}

	// click event of the image
	public void imvWordImageGameMode_onClick(View v) {
		// play sound on image click - only if sound was played previously
		if (m_SoundWasPlayedForThisWord)
		{
			// Tapping replays only words whose sound was already heard, so a tap during an
			// image-only round plays nothing.
			m_PlaySound();
		}
	}

	private void m_PlaySound() {

		// Without a recording the text is spoken instead, which does nothing while the engine is
		// still null.
		if (m_FileFullPathToPlay == null || m_FileFullPathToPlay.isEmpty())
		{
			// file does not exist
			m_TTS_Speak();
		}
		else
		{
			m_PlayUsingMP();
		}

	}

	// returns true on success
	private boolean m_PlayUsingMP() {
		boolean success = true;
		try {
		// prepare runs on the calling thread; on any exception false is returned and
		// m_SoundWasPlayedForThisWord stays unchanged.
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(m_FileFullPathToPlay);
		mp.setOnCompletionListener(RELEASE_WHEN_PLAYED);
		mp.prepare();
		mp.start();
		
		m_SoundWasPlayedForThisWord = true;
		}
		catch (Exception e)
		{
			success = false;
		}
		return success;
	}
	
	private void m_TTS_Speak(){
		if (m_TTS != null)
		{
			// QUEUE_FLUSH makes a new word cut off one still being spoken.
			m_TTS.speak(m_TTS_textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
			// Setting the flag lets a tap on the image replay the spoken word.
			m_SoundWasPlayedForThisWord = true;
		}
		
	}
}
