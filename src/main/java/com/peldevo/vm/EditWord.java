/*
 * Lets the user create or edit one vocabulary word: the fields and file names come in through the
 * launching intent, and the result goes back to the caller through setResult. Every image source
 * (camera, gallery, a web image search, crop, rotate) ends up setting m_bmapSelectedBitmap, either
 * by a downsampled decode in m_DefineOutputBitmap or by a rotation, and also resets the crop
 * source fields, so a later crop works on the newest image. External activities are started with
 * request codes and handled in onActivityResult. On save, the new image and sound files are
 * written first, then the word is inserted through LanguageManager, and only then are unused files
 * deleted.
 */
package com.peldevo.vm;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditWord extends Activity {

	/**
	 * Settings key; once it is true, m_SearchImageOnInternet opens the browser directly and skips
	 * the explanation dialog.
	 */
	private static final String	DoNotShowWarning_ImageSearchOnInternet	= "DoNotShowWarning_ImageSearchOnInternet";
	/**
	 * Request codes for startActivityForResult; onActivityResult dispatches on them, so each must
	 * stay distinct.
	 */
	private static final int TAKE_PICTURE_WITH_CAMERA = 1;
	private static final int SELECT_IMAGE_FROM_GALERY = 2;
	private static final int CROP_IMAGE               = 3;
	private static final int RECORD_SOUND             = 4;
	/**
	 * While false, m_SaveImageFile always takes the plain M_SaveNewImage branch and
	 * m_BasicVocImageEdit is never reached.
	 */
	private static final boolean EDITING_BASIC_VOC = false;

	private UIManager 	m_UIManager;
	private FileManager	m_FileManager;
	private SettingsManager m_Settings;
	private LanguageManager m_LanguageManager;
	/**
	 * Set just before the browser starts and cleared in onResume, so the Downloads check runs
	 * exactly once after returning from a search.
	 */
	private boolean m_SearchingImageFromInternet = false;
	/**
	 * Latest image shown in the edit view; null until an image is picked, cropped or rotated, and
	 * when non-null at save time it is written out as a new image file.
	 */
	private Bitmap m_bmapSelectedBitmap;
	/**
	 * One temporary file shared by the camera and crop intents as their EXTRA_OUTPUT; fetched once
	 * in onCreate.
	 */
	private Uri m_UriTempImageFile;

	/**
	 * Stored file names of the word as received; they are kept on save unless a new recording or
	 * bitmap replaces them.
	 */
	private String m_OriginalPronunciationFile;						   
	private String m_OriginalImageFile;								
	/**
	 * WordDetails.WORD_NEW or WORD_EDIT, or 0 when the extra is missing; it decides prefilling,
	 * the duplicate-name check and how the list index is handled on save.
	 */
	private int m_WORD_NEW_OR_EDIT;									
	private String m_SelectedLanguage;								

	/**
	 * Source handed to the crop intent; m_PathForCrop is the same image as a path, shown uncropped
	 * when no crop activity exists.
	 */
	private Uri m_UriForCrop;										
	private String m_PathForCrop;									
	/**
	 * Stays false until a usable image source is known; while false, the crop menu entry does
	 * nothing.
	 */
	private boolean m_AllowCropping;								
	/**
	 * Target size from the caller (5 if the extra is absent); used as the crop aspect and output
	 * size, and as the decode target in m_calculateInSampleSize.
	 */
	private int m_ImageViewWidth;									
	private int m_ImageViewHeight;									

	/**
	 * Absolute paths found in the public Downloads directory just before the browser opened,
	 * compared against the directory contents on return.
	 */
	private List<String> m_DownloadDirContentBeforeSearchOnInternet;		
	/**
	 * The word as received; its name locates the word's index in LanguageManager on save and
	 * detects renames in m_CheckInput.
	 */
	private WordObject m_Word;											
	/**
	 * Path of the newest recording; null means none was made, and the empty string means the user
	 * chose delete in the sound dialog.
	 */
	private String m_TempSoundFilePath;									
	/**
	 * File played by the sound dialog: the stored pronunciation in edit mode, or the newest
	 * recording.
	 */
	private File m_PronuciationFile;									

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_word);

		// With the orientation fixed, rotating the device does not recreate the activity, which
		// would otherwise reset all of these fields.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Initializing
		m_SearchingImageFromInternet = false;
		// Placeholders, replaced by the intent values in edit mode.
		m_OriginalPronunciationFile = "No Pronunciation File";
		m_OriginalImageFile  = "No Image File";
		m_AllowCropping      = false;

		m_UIManager 		= new UIManager(this);
		m_FileManager 		= new FileManager(this);
		m_Settings          = new SettingsManager();
		Intent intent 		= getIntent();

		m_WORD_NEW_OR_EDIT  = intent.getIntExtra(WordDetails.WORD_NEW_OR_EDIT, 0);
		m_SelectedLanguage  = intent.getStringExtra(StartPage.SELECTED_LANGUAGE);

		// getActionBar exists only from API 11, hence the version check.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(m_SelectedLanguage);
		}

		// Initializing variables
		m_LanguageManager = new LanguageManager(m_SelectedLanguage, this);

		String aName		= intent.getStringExtra(WordDetails.WORD_NAME);
		String aCategory	= intent.getStringExtra(WordDetails.WORD_CATEGORY);
		String aExample	   	= intent.getStringExtra(WordDetails.WORD_EXAMPLE); 
		String aTranslation = intent.getStringExtra(WordDetails.WORD_TRANSLATION);
		String aPronunciationFile = intent.getStringExtra(WordDetails.WORD_PRONUNCIATION_FILE);
		String aImageFile	= intent.getStringExtra(WordDetails.WORD_IMAGE_FILE);
		m_ImageViewWidth    = intent.getIntExtra(WordDetails.IMAGE_VIEW_WIDTH, 5);
		m_ImageViewHeight   = intent.getIntExtra(WordDetails.IMAGE_VIEW_HEIGHT, 5);

		// Display values
		m_UIManager.M_EditTextSetString(R.id.txtWordCategory,    aCategory);

		// Only edit mode prefills name, example and translation; a new word starts with just the
		// category filled in. In edit mode the image extra is expected non-null, with the empty
		// string meaning no image.
		if (m_WORD_NEW_OR_EDIT == WordDetails.WORD_EDIT) {
			m_UIManager.M_EditTextSetString   (R.id.txtWordName,       aName);
			m_UIManager.M_EditTextSetString   (R.id.txtWordExample,    aExample);
			m_UIManager.M_EditTextSetString   (R.id.txtWordTranslation, aTranslation);
			m_OriginalPronunciationFile = aPronunciationFile;
			m_OriginalImageFile  = aImageFile;
			if (!m_OriginalImageFile.isEmpty()) {
				String sBitmapFile = m_LanguageManager.M_ImageFilenameFull(m_OriginalImageFile);
				// Cropping is allowed only if the image view accepted the file, and the stored
				// image becomes the crop source.
				m_AllowCropping = m_UIManager.M_ImageViewSetSourceFile(R.id.imvWordImageEdit, sBitmapFile);
	
				m_PathForCrop = sBitmapFile;
				m_UriForCrop = Uri.fromFile( new File(m_PathForCrop) );
			}						
			// The sound dialog is wired here only when the stored pronunciation file really
			// exists; otherwise it is first prepared after a recording returns.
			m_PronuciationFile = new File(m_LanguageManager.M_SoundFilenameFull (m_OriginalPronunciationFile));
			if (m_PronuciationFile.exists() && m_PronuciationFile.isFile()) {
				m_UIManager.M_ImageViewSetResourceImage(R.id.imvRecordSound, android.R.drawable.sym_action_chat);
				m_PrepareSoundDialog();
			}	
		} 

		// Even for a new word, aName is kept: m_SaveWord inserts the new word right after the word
		// with this name.
		m_Word = new WordObject(aName, aCategory, aExample, aTranslation, aPronunciationFile, aImageFile);

		m_PrepareImageDialog();
		// The temp URI must be ready before the camera or crop intents can use it as their output.
		m_UriTempImageFile = m_FileManager.M_GetTemporaryImageFileUri(m_SelectedLanguage);
	}

	@Override
    public void onPause() {
		super.onPause();		
    }

	@Override
	public void onResume() {
		super.onResume();

		// Returning from the web image search leads here; the flag is reset first so later resumes
		// skip the check.
		if (m_SearchingImageFromInternet) {
			m_SearchingImageFromInternet = false;
			m_CheckIfNewImageIsSaveOnDownloadDir();
		}
	}	
		
	@Override
    public void onDestroy() {
		super.onDestroy();		
    }

	@Override
	// Hardware Back Press
	public void onBackPressed() {
		// Back goes through the same confirmation as the cancel menu item.
		m_ShowExitDialog();
	}

	/**
	 * If the name field is empty, the activity closes without asking and without a result.
	 * Otherwise Yes saves: the activity stays open if m_CheckInput rejects the name. No closes
	 * without setting a result.
	 */
	private void m_ShowExitDialog() {

		String aWordName = m_UIManager.M_EditTextGetString(R.id.txtWordName);
		if (!aWordName.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(aWordName);
			builder.setMessage(m_UIManager.M_GetResourceString(R.string.action_save_edit_word) + "?");
			builder.setPositiveButton( m_UIManager.M_GetResourceString(R.string.Yes),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_SaveWord();						
					dialog.dismiss();
				}
			});
			builder.setNegativeButton( m_UIManager.M_GetResourceString(R.string.No),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			finish(); 
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_word, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Defaults to true (handled); only unknown items are passed on to the superclass.
		boolean aRetVal = true;

		switch (item.getItemId()) {	
		case R.id.action_cancel:
			m_ShowExitDialog();
			break;
		case R.id.action_save:
			m_SaveWord(); 
			break;
		default:
			aRetVal = super.onOptionsItemSelected(item);
			break;
		}

		return aRetVal;
	}

	/**
	 * Builds the image-source dialog once and opens it on each tap of the image. The switch
	 * positions 0 to 4 must follow the order of the items array.
	 */
	private void m_PrepareImageDialog() {						

		final String[] items = { m_UIManager.M_GetResourceString(R.string.selectImageFromCamera),
				m_UIManager.M_GetResourceString(R.string.selectImageFromGalery),
				m_UIManager.M_GetResourceString(R.string.selectImageFromInternet),
				m_UIManager.M_GetResourceString(R.string.selectImageCrop),
				m_UIManager.M_GetResourceString(R.string.selectImageRotate) };

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(m_UIManager.M_GetResourceString(R.string.selectImageFrom));
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
					case 0: m_CameraSendIntent();            break;
					case 1: m_GallerySendIntent();           break;
					case 2: EditWord.this.m_SearchImageOnInternet();
							break;						
					case 3: EditWord.this.m_PerformCrop();
						break;
					case 4: EditWord.this.m_RotateBitmap(90);
						break;					
				} // switch
			}

			private void m_CameraSendIntent() {
			    m_FileManager.M_LogWrite(FileManager.Log_EditWord_Camera_Start);
			    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				try {
				    // Because EXTRA_OUTPUT points at the temp file, the full photo is read back
				    // from that path in m_TakePictureWithCamera_AfterIntent, not from the returned
				    // intent.
				    intent.putExtra("return-data", true);
				    intent.putExtra(MediaStore.EXTRA_OUTPUT, m_UriTempImageFile);
				    startActivityForResult(intent, TAKE_PICTURE_WITH_CAMERA);
				} catch(ActivityNotFoundException anfe) {
			        //display an error message
			       String errorMessage = "ERROR: no camera found";
			       m_UIManager.M_ToastShowMessage(errorMessage);
			       m_FileManager.M_LogWrite(FileManager.Log_EditWord_Camera_Fail);
			       anfe.printStackTrace();
				}
			} // m_CameraSendIntent

			private void m_GallerySendIntent() {
			    m_FileManager.M_LogWrite(FileManager.Log_EditWord_Gallery_Start);
				try {
				    // ACTION_PICK with an image type returns a content Uri, which m_UseImageURI
				    // resolves to a file path.
				    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				    photoPickerIntent.setType("image/*");
				    startActivityForResult(photoPickerIntent, SELECT_IMAGE_FROM_GALERY);
				} catch(ActivityNotFoundException anfe) {
			        //display an error message
			       String errorMessage = "ERROR: gallery app failed";
			       m_UIManager.M_ToastShowMessage(errorMessage);
			       m_FileManager.M_LogWrite(FileManager.Log_EditWord_Gallery_Fail);
			       anfe.printStackTrace();
				}						

			} // m_GallerySendIntent
			
		});

		final AlertDialog dialog = builder.create();

		ImageView imvWordImageEdit = (ImageView) findViewById(R.id.imvWordImageEdit);
		
		imvWordImageEdit.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				dialog.show();
			}
		});
	} // m_PrepareImageDialog

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);

		// Cancelled or failed results are ignored, leaving the current image and sound untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			    case TAKE_PICTURE_WITH_CAMERA:
					m_TakePictureWithCamera_AfterIntent();
		    		break;
			    case SELECT_IMAGE_FROM_GALERY:
					m_SelectFromGallery_AfterIntent(returnedIntent);
		    		break;
				case CROP_IMAGE:
					m_CropImage_AfterIntent();
					break;
				case RECORD_SOUND:
					m_RecordSound_AfterIntent(returnedIntent);
					break;
			}
		}
	}

	/**
	 * Decodes the camera's temp file and makes it the crop source before the EXIF check. This
	 * order matters, because m_RotateBitmap saves the rotated bitmap as a new file and repoints
	 * the crop source to it.
	 */
	private void m_TakePictureWithCamera_AfterIntent() {
		// Determine the bitmap to show on the screen and select it
		m_DefineOutputBitmap( m_UriTempImageFile.getPath() );

		// Define image for cropping
		m_UriForCrop = m_UriTempImageFile;
		m_PathForCrop = m_UriTempImageFile.getPath();

	    // Rotate bitmap according to exif definition; a rotation saves a new file, which is then
	    // the one to crop
		try {
			ExifInterface exif = new ExifInterface( m_UriTempImageFile.getPath() );
	
			// An EXIF value of ORIENTATION_ROTATE_90 gives a 90 degree postRotate; a normal or
			// missing orientation falls through with no rotation.
			int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	
			switch (rotation) {
				  case ExifInterface.ORIENTATION_ROTATE_90:  m_RotateBitmap( 90); break;
				  case ExifInterface.ORIENTATION_ROTATE_180: m_RotateBitmap(180); break;
				  case ExifInterface.ORIENTATION_ROTATE_270: m_RotateBitmap(270); break;
			}
		} catch (IOException e) {
			// NO EXIF
		}	
		
		// Cropping is enabled even when the EXIF data could not be read.
		m_AllowCropping = true;
		m_FileManager.M_LogWrite(FileManager.Log_EditWord_Camera_End);
	}

	private void m_SelectFromGallery_AfterIntent(Intent returnedIntent) {
		Uri SelectedImage = returnedIntent.getData();
		m_UseImageURI(SelectedImage);
	}

	/**
	 * Queries the MediaStore DATA column to get a real file path for decoding, while the original
	 * Uri is kept as the crop source. The cursor is read at its first row.
	 */
	private void m_UseImageURI(Uri SelectedImage) {
		// Determine the file path of the selected image
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(SelectedImage, filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String filePath = cursor.getString(columnIndex);
		cursor.close();


		// Determine the bitmap to show on the screen and select it
		m_DefineOutputBitmap(filePath);
		
		// Define image for cropping
		m_UriForCrop = SelectedImage;
		m_PathForCrop = filePath;
		m_AllowCropping = true;
		m_FileManager.M_LogWrite(FileManager.Log_EditWord_Gallery_End);
	}
	
	/**
	 * The crop activity wrote its result to the temp file, so that file is decoded and becomes the
	 * next crop source, and repeated crops refine the same image.
	 */
	private void m_CropImage_AfterIntent() {
		m_DefineOutputBitmap( m_UriTempImageFile.getPath() );
				
		// Define image for cropping
		m_UriForCrop = m_UriTempImageFile;
		m_PathForCrop = m_UriTempImageFile.getPath();
		m_AllowCropping = true;
		m_FileManager.M_LogWrite(FileManager.Log_EditWord_CropImage_End);
	}
	
	/**
	 * Does nothing while m_AllowCropping is false. With a 300x200 image view, for example, the
	 * crop is asked for a 3:2 aspect and 300x200 pixels of output, written to the temp file.
	 */
	private void m_PerformCrop() {
		// If the call is valid, and the image is valid
		// then crop the selected image
		if ( m_AllowCropping) {
			try {
			    //call the standard crop action intent (the user device may not support it)
			    Intent cropIntent = new Intent("com.android.camera.action.CROP");
			    //indicate image type and Uri
			    cropIntent.setDataAndType(m_UriForCrop, "image/*");
			    //set crop properties
			    cropIntent.putExtra("crop", "true");
		        cropIntent.putExtra("noFaceDetection", true);
			    //indicate aspect of desired crop
			    cropIntent.putExtra("aspectX", m_ImageViewWidth);
			    cropIntent.putExtra("aspectY", m_ImageViewHeight);
			    //indicate output X and Y
			    cropIntent.putExtra("outputX", m_ImageViewWidth);
			    cropIntent.putExtra("outputY", m_ImageViewHeight);
			    //retrieve Bitmap
			    cropIntent.putExtra("return-data", true);
			    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, m_UriTempImageFile);
			    //start the activity - we handle returning in onActivityResult
			    startActivityForResult(cropIntent, CROP_IMAGE);
			} catch(ActivityNotFoundException anfe) {
				// Cropping not supported: show the uncropped image
				m_FileManager.M_LogWrite(FileManager.Log_EditWord_CropImage_Fail);
	 			// Without a crop activity, the uncropped source is shown at view size instead.
	 			m_DefineOutputBitmap(m_PathForCrop);
			}
		}
	}

	private void m_SearchImageOnInternet() {
		m_FileManager.M_LogWrite(FileManager.Log_EditWord_InternetImage_Start);
		// Strips '@' and '#' and trims, the same cleaning m_SaveWord applies, so a name made only
		// of those characters counts as empty.
		String aWord = m_UIManager.M_EditTextGetString(R.id.txtWordName).replace("@", "").replace("#", "").trim();

		if (aWord.isEmpty()) {
			m_UIManager.M_ToastShowMessage(getResources().getString(R.string.wordCannotBeEmpty));			
		} else {
		if (m_Settings.M_GetSettingBoolean(DoNotShowWarning_ImageSearchOnInternet)) {
			m_OpenBrowser();
		} else {
			ShowSearchOnInternetExplanation();
		}
		}
	}

	/**
	 * The flag and the Downloads snapshot are both set before the browser starts, because onResume
	 * depends on both. The query is passed through Uri.encode, so "red apple" becomes
	 * "red%20apple".
	 */
	private void m_OpenBrowser() {
		try {
			m_SearchingImageFromInternet = true;
			m_DownloadDirContentBeforeSearchOnInternet = m_ReadDownloadDirContent();
			
			String aWord = m_UIManager.M_EditTextGetString(R.id.txtWordName).replace("@", "").replace("#", "").trim();
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,  
					Uri.parse("http://images.google.com/search?tbm=isch&q=" + Uri.encode(aWord) ));     
			startActivity(browserIntent);
		} catch (Exception ex) {
			m_UIManager.M_Error();
			m_FileManager.M_LogWrite(FileManager.Log_EditWord_InternetImage_Fail);
		}		
	}

	/**
	 * Returns absolute paths of the public Downloads directory entries; File.list returns null
	 * when the directory is missing or unreadable, which yields an empty list.
	 */
	private List<String> m_ReadDownloadDirContent() {
		List<String> out = new ArrayList<String>();
		File aDownloadDir = 
		 	Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		String[] aFilesInDownloadDir = aDownloadDir.list();
		if (aFilesInDownloadDir != null) {
			for (int i=0; i < aFilesInDownloadDir.length;i++) {
					out.add(aDownloadDir.getAbsolutePath().concat(File.separator).concat(aFilesInDownloadDir[i]));
				}
		}
		return out;
	}


	/**
	 * Takes the first path not in the earlier snapshot, in whatever order File.list gives, so only
	 * one of several new downloads is used.
	 */
	private void m_CheckIfNewImageIsSaveOnDownloadDir() {
		m_FileManager.M_LogWrite(FileManager.Log_EditWord_InternetImage_ReadFromDownload_Start);
		
		// Read download dir
		List<String> aDownloadDirContentAfterSearchOnInternet = m_ReadDownloadDirContent();
		String aNewFile = "";
		
		for (int i=0; i < aDownloadDirContentAfterSearchOnInternet.size(); i++) {
			String aMaybeNewFile = aDownloadDirContentAfterSearchOnInternet.get(i);
			if (!m_DownloadDirContentBeforeSearchOnInternet.contains(aMaybeNewFile)) {
				aNewFile = aMaybeNewFile;
				break;
			}			
		}								
		
		if (!aNewFile.isEmpty()) {
			
			// Determine if the new file is an image file
			try {
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(aNewFile, bounds);
				// A bounds-only decode leaves outWidth at zero or below when the file is not a
				// decodable image, and the throw sends that case to the catch.
				if (bounds.outWidth <= 0) throw new IOException("not an image");
				m_DefineOutputBitmap(aNewFile);
					
				// Define image for cropping
				m_UriForCrop = Uri.fromFile( new File(aNewFile) );
				m_PathForCrop = aNewFile;
				m_AllowCropping = true;
				m_FileManager.M_LogWrite(FileManager.Log_EditWord_InternetImage_ReadFromDownload_End);
				
			} catch (Exception ex) {
				// The file is not an image, don't do anything
				m_FileManager.M_LogWrite(FileManager.Log_EditWord_InternetImage_ReadFromDownload_Fail);
			}								
		} // if (!aNewFile.isEmpty())																								
	} // m_CheckIfNewImageIsSaveOnDownloadDir


	/**
	 * One checkbox for not showing the dialog again. Its click listener is empty because the state
	 * is read from the list view when OK is pressed. OK then always opens the browser; Cancel
	 * closes without searching.
	 */
	private void ShowSearchOnInternetExplanation() {
		// [list of choices]
		final CharSequence[] items = { 
				  m_UIManager.M_GetResourceString(R.string.selectImageFromInternetMsg) };
		final boolean states[] = new boolean[items.length]; 
		
		// Build a dialog with check box
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(m_UIManager.M_GetResourceString(R.string.selectImageFromInternet));

	    builder.setMultiChoiceItems(items, states, 
	            new DialogInterface.OnMultiChoiceClickListener() {
	               public void onClick(DialogInterface dialogInterface, int item, boolean state) {
	               }
	    });		
		
	    // OK button
	    builder.setPositiveButton( m_UIManager.M_GetResourceString(R.string.OK), 
	    		new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	    ListView lw = ((AlertDialog)dialog).getListView();
	    			SparseBooleanArray checked = lw.getCheckedItemPositions();
	    			if (checked.get(0)) { 
	    	            // Saved only when the box is ticked; ticking never turns the explanation
	    	            // back on.
	    	            m_Settings.M_SetSettingBoolean(DoNotShowWarning_ImageSearchOnInternet, true);
	    			}
		           m_OpenBrowser();
	           }
	    });

	    // Cancel button
	    builder.setNegativeButton( m_UIManager.M_GetResourceString(R.string.Cancel),
	    		new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                 dialog.cancel();
	           }
	    });

	    AlertDialog alert = builder.create();
	    alert.show();
	}
	

	/**
	 * Rotates the current bitmap, or, if none was picked yet, the word's stored image decoded at
	 * full size. The result is saved as a new image file on each call, and that file becomes the
	 * crop source. With no bitmap and no stored image, only the start log is written.
	 */
	private void m_RotateBitmap(int iAngle) {
		m_FileManager.M_LogWrite(FileManager.Log_EditWord_RotateImage_Start);
		
		if (m_bmapSelectedBitmap == null) {
			if ( !m_OriginalImageFile.isEmpty() ) {
				String sBitmapFile = m_LanguageManager.M_ImageFilenameFull(m_OriginalImageFile);
				m_bmapSelectedBitmap = BitmapFactory.decodeFile(sBitmapFile);
			}
		}
		
		if (m_bmapSelectedBitmap != null) {
			Matrix matrix = new Matrix();
	        matrix.postRotate(iAngle);
			// A 400x300 bitmap rotated by 90 comes out as 300x400.
			m_bmapSelectedBitmap = Bitmap.createBitmap(m_bmapSelectedBitmap, 
					0, 0, m_bmapSelectedBitmap.getWidth(), m_bmapSelectedBitmap.getHeight(), matrix, true);
			m_UIManager.M_ImageViewSetBitmap(R.id.imvWordImageEdit, m_bmapSelectedBitmap);
			String filename = m_FileManager.M_SaveNewImage(m_SelectedLanguage, m_bmapSelectedBitmap);
		    // Define image for cropping
			m_PathForCrop = m_LanguageManager.M_ImageFilenameFull(filename);
			m_UriForCrop = Uri.fromFile(new File( m_PathForCrop) );
			m_AllowCropping = true;
			m_FileManager.M_LogWrite(FileManager.Log_EditWord_RotateImage_End);
		}
	}

	/**
	 * Two-pass decode: the first pass reads only the dimensions, and the second decodes with the
	 * sample size computed from them, so large photos are never loaded at full size.
	 */
	private void m_DefineOutputBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = m_calculateInSampleSize(options, m_ImageViewWidth, m_ImageViewHeight);

		options.inJustDecodeBounds = false;
		m_bmapSelectedBitmap = BitmapFactory.decodeFile(filePath, options);
		m_UIManager.M_ImageViewSetBitmap(R.id.imvWordImageEdit, m_bmapSelectedBitmap);
	}

	/**
	 * Returns a power of two that keeps both halved dimensions above the target. Example:
	 * 2000x1500 against 300x200 gives halves of 1000x750; 1000 > 300 and 750 > 200 gives 2; 500
	 * and 375 gives 4; 250 is not above 300, so 4, decoding to about 500x375. An image already
	 * within the target gives 1.
	 */
	private static int m_calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Keeps the stored image name unless a new bitmap exists, in which case that bitmap is saved
	 * as a new file.
	 */
	private String m_SaveImageFile() {
		String filename = m_OriginalImageFile;
		if (m_bmapSelectedBitmap != null) {
			if (EDITING_BASIC_VOC) {
				filename = m_BasicVocImageEdit();
			} else {
				filename =  m_FileManager.M_SaveNewImage(m_SelectedLanguage, m_bmapSelectedBitmap);
			}
		}
		return filename;
	}

	/**
	 * Finds the typed name among the string resources returned by LanguageBasics.M_All and saves
	 * under the image name at the same position in M_AllImages. With no match, the name is the
	 * prefix plus the word without spaces, so "ice cream" becomes prefix + "icecream.jpg".
	 */
	private String m_BasicVocImageEdit() {
		String filename = "BasicVocImageEditBug";
		
		// Get all basic words & images
		LanguageBasics aLanguageBasics = new LanguageBasics(this, m_LanguageManager);
		List<Integer> aAllWordNameID = aLanguageBasics.M_All();
		List<String>  aAllFilenames  = aLanguageBasics.M_AllImages();
		
		// [find current word]
		String aWordName = m_UIManager.M_EditTextGetString(R.id.txtWordName);
		boolean bFound = false;
		for (int i=0; i < aAllWordNameID.size(); i++) {
			if ( aWordName.equals( getResources().getString(aAllWordNameID.get(i)) ) ) {
				filename = m_FileManager.M_SaveNewImage(m_SelectedLanguage, m_bmapSelectedBitmap, aAllFilenames.get(i));
				bFound = true;
				break;
			}
		}
		
		// Save file
		if (!bFound) {
			filename = m_FileManager.M_SaveNewImage(m_SelectedLanguage, m_bmapSelectedBitmap, StartPage.M_BasicVocImagePrefix+aWordName.replace(" ","") + ".jpg" );
		}
		
		return filename;
	}

	/**
	 * Keeps the stored pronunciation name unless m_TempSoundFilePath is set, in which case that
	 * recording is saved as a new sound file.
	 */
	private String m_SavePronunciationFile() {
		String filename = m_OriginalPronunciationFile;
		if (m_TempSoundFilePath != null)
			filename =
					m_FileManager.M_SaveNewSound(m_SelectedLanguage, m_TempSoundFilePath);
		return filename;
	}

	/**
	 * The steps run in this order: validate, find the index, remove the old entry in edit mode,
	 * save files, insert, delete unused files, return. The files must be saved before the
	 * unused-file cleanup, or the new files could be deleted. Any exception shows an error and
	 * closes the activity without a result.
	 */
	private void m_SaveWord() {
		try {
			m_FileManager.M_LogWrite(FileManager.Log_EditWord_Save_Start);

			// Remove '@' and '#' from the input
			String aNewName        = m_UIManager.M_EditTextGetString(R.id.txtWordName).replace("@", "").replace("#", "").trim();
			String aNewExample	   = m_UIManager.M_EditTextGetString(R.id.txtWordExample).replace("@", "").replace("#", "").trim();
			String aNewCategory    = m_UIManager.M_EditTextGetString(R.id.txtWordCategory).replace("@", "").replace("#", "").trim();
			String aNewTranslation = m_UIManager.M_EditTextGetString(R.id.txtWordTranslation).replace("@", "").replace("#", "").trim();

			// Check input
			boolean aOK = m_CheckInput(aNewName);

			if (aOK) {
				// The insert position defaults to 0. A new word goes right after m_Word; an edited
				// word is removed and re-added at its old index, so it keeps its place.
				int idx = 0;
				if (!m_Word.M_Name().isEmpty()) {
					idx = m_LanguageManager.M_GetIndexOf(m_Word.M_Name());
					if      (m_WORD_NEW_OR_EDIT == WordDetails.WORD_NEW) { idx++; }
					else if (m_WORD_NEW_OR_EDIT == WordDetails.WORD_EDIT) { m_LanguageManager.M_RemoveWord(idx); } 
				}

				WordObject aNewWord = new WordObject(aNewName, aNewCategory, aNewExample, aNewTranslation, 
						m_SavePronunciationFile(), m_SaveImageFile());
				m_LanguageManager.M_AddWord(aNewWord, idx);

				m_LanguageManager.M_DeleteNonUsedPronunciationAndImageFiles();
				m_ReturnIntent(aNewWord);
			} // if (aOK)
		} catch (Exception ex) {
			m_UIManager.M_Error();
			m_FileManager.M_LogWrite(FileManager.Log_EditWord_Save_Fail);
			finish();
		}

	} // m_SaveWord


	/**
	 * Rejects an empty name, and also a name that already exists, unless an edited word keeps its
	 * old name unchanged.
	 */
	private boolean m_CheckInput(String aNewName) {
		boolean aOK = true;

		// Check if the word is not empty
		if ( aNewName.isEmpty() ) {
			aOK = false;
			m_UIManager.M_ToastShowMessage(getResources().getString(R.string.wordCannotBeEmpty));
		} else {
			// If a new word, then check if already exists
			if ( m_WORD_NEW_OR_EDIT == WordDetails.WORD_NEW ) {
				if ( m_LanguageManager.M_ExistsWord(aNewName)) {
					aOK = false;
					m_UIManager.M_ToastShowMessage(getResources().getString(R.string.wordAlreadyExists));				
				}
			} else if ( m_WORD_NEW_OR_EDIT == WordDetails.WORD_EDIT ) {
				if ( !m_Word.M_Name().equals(aNewName) ) {
					if ( m_LanguageManager.M_ExistsWord(aNewName)) {
						aOK = false;
						m_UIManager.M_ToastShowMessage(getResources().getString(R.string.wordAlreadyExists));				
					}						
				} // if name has changed								
			} // if word name is already exist							
		} // if word is empty
		
		return aOK;		
	}

	/**
	 * Sends every field and the mode back with RESULT_OK, then closes the activity.
	 */
	private void m_ReturnIntent(WordObject aNewWord) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra(WordDetails.WORD_NAME				, aNewWord.M_Name());
		returnIntent.putExtra(WordDetails.WORD_CATEGORY			, aNewWord.M_Category());
		returnIntent.putExtra(WordDetails.WORD_EXAMPLE			, aNewWord.M_Example());
		returnIntent.putExtra(WordDetails.WORD_TRANSLATION		, aNewWord.M_Translation());
		returnIntent.putExtra(WordDetails.WORD_PRONUNCIATION_FILE, aNewWord.M_PronunciationFile());
		returnIntent.putExtra(WordDetails.WORD_IMAGE_FILE		, aNewWord.M_ImageFile());				
		returnIntent.putExtra(WordDetails.WORD_NEW_OR_EDIT		, m_WORD_NEW_OR_EDIT);
		setResult(RESULT_OK, returnIntent);
		m_FileManager.M_LogWrite(FileManager.Log_EditWord_Save_End);
		finish();
	}  // m_ReturnIntent

	/**
	 * Goes straight to the recorder without the play/record/delete dialog.
	 */
	public void imvRecordSound_onClick(View v) {
		m_RecordSendIntent();
	}
	
	/**
	 * Rebuilt after each recording, replacing the sound button's click listener. The dialog title
	 * reuses the selectImageFrom string.
	 */
	private void m_PrepareSoundDialog() {
			final String[] items = { m_UIManager.M_GetResourceString(R.string.selectSoundPlay),
										m_UIManager.M_GetResourceString(R.string.selectSoundRecord),
										m_UIManager.M_GetResourceString(R.string.selectSoundDelete)};
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, items);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	
			builder.setTitle(m_UIManager.M_GetResourceString(R.string.selectImageFrom));
			builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
	
				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
						case 0:
							try {
							    MediaPlayer mp = new MediaPlayer(); 
							    // The completion listener from GameMode releases the player once
							    // playback ends.
							    mp.setOnCompletionListener(GameMode.RELEASE_WHEN_PLAYED);
								mp.setDataSource(m_PronuciationFile.getAbsolutePath()); 
							    mp.prepare(); 
							    mp.start();
							} catch (Exception e) {
								m_UIManager.M_Error();
							}
							break;
						case 1: m_RecordSendIntent();
							break;
						case 2:
							// Marks the sound as deleted and resets the icon; the button's next
							// click then goes straight to recording.
							m_TempSoundFilePath = ""; 
							m_UIManager.M_ImageViewSetResourceImage(R.id.imvRecordSound,
									android.R.drawable.ic_btn_speak_now); 
							break;
					} // switch
				}
			});
	
			final AlertDialog dialog = builder.create();
			
			ImageView imvRecordSound = (ImageView) findViewById(R.id.imvRecordSound);
			
			imvRecordSound.setOnClickListener( new View.OnClickListener() {
				public void onClick(View v) {
					// After a delete (empty path), a click records again; otherwise, including
					// when no new recording exists (null), it opens the dialog.
					if (m_TempSoundFilePath != null && m_TempSoundFilePath.isEmpty())
						m_RecordSendIntent();
					else
				        dialog.show();
				}
			});
		} // m_PrepareSoundDialog
	
		
		private void m_RecordSendIntent() {
			m_FileManager.M_LogWrite(FileManager.Log_EditWord_RecordSound_Start);
			try {
			    Intent recordIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
				startActivityForResult(recordIntent, RECORD_SOUND);
			} catch (Exception ex) {
		       m_UIManager.M_Error();
		       
		       m_FileManager.M_LogWrite(FileManager.Log_EditWord_RecordSound_Fail);
			}
		}
		
		
		/**
		 * Deletes the previous temporary recording before replacing it, so only the newest one
		 * remains. The returned Uri is then queried for its DATA path, which becomes both the file
		 * to save and the file to play.
		 */
		private void m_RecordSound_AfterIntent(Intent returnedIntent)	{
			if (	m_TempSoundFilePath != null)
			{
				File previousFile = new File(m_TempSoundFilePath);
				if (previousFile.exists() && previousFile.isFile()) {
					previousFile.delete();
				}
			}
			
			Uri uri = returnedIntent.getData();
		    Cursor cursorSound = getContentResolver().query(uri, null, null, null, null);
		    cursorSound.moveToFirst();
		    int index = cursorSound.getColumnIndex(MediaStore.Audio.Media.DATA);
		    m_TempSoundFilePath = cursorSound.getString(index);
		    cursorSound.close();
		    m_PronuciationFile = new File(m_TempSoundFilePath);
		    m_UIManager.M_ImageViewSetResourceImage(R.id.imvRecordSound, android.R.drawable.sym_action_chat);
			m_PrepareSoundDialog();
			m_FileManager.M_LogWrite(FileManager.Log_EditWord_RecordSound_End);
		}

} // EditWord
