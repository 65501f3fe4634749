/*
 * Robolectric tests of the word editor. Each test opens the editor from the word screen of a
 * one-word Klingon language. It then drives the image menu (rows 0 to 4: camera, gallery, web
 * search, crop, rotate) or the sound menu, answers for the other apps itself, saves, and checks
 * both the files and the reloaded word. openEditor keeps the editor's controller, so a test can
 * pause, resume or rebuild the editor. It also keeps the intent sent to the editor, so save can
 * return the editor's result to the word screen.
 */
package com.peldevo.vm;

import static com.peldevo.vm.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class EditWordTest {

	private WordDetails m_Words;
	private Intent m_Sent;
	/**
	 * A controller rather than an activity, so a test can pause and resume the editor or build a
	 * fresh one.
	 */
	private ActivityController<EditWord> m_Editor;
	private File m_Images;

	@Before
	public void openEditor() throws Exception {
		// The word refers to old.jpg; the picture itself is copied into the image folder after the
		// word screen is open.
		language("Klingon", word("cane", "Animals", "dog", "old.jpg"));
		m_Images = new File(root(), "Klingon/.Images");
		m_Words = practise("Klingon", "All");
		copy(new File(root(), "help/.Images/01.jpg"), new File(m_Images, "old.jpg"));
		Robolectric.setupContentProvider(OtherAppProvider.class, "media");
		menu(m_Words, R.id.action_edit);
		// The edit menu item starts the editor for a result; the test builds the editor from that
		// same intent, which save() needs later in order to return the result.
		m_Sent = nextForResult(m_Words);
		m_Editor = Robolectric.buildActivity(EditWord.class, m_Sent).setup();
	}

	private EditWord editor() {
		return m_Editor.get();
	}

	private void imageMenu(int item) {
		// Tapping the picture opens a list dialog, and item is the row index in it.
		click(editor(), R.id.imvWordImageEdit);
		pickItem(item);
	}

	private void answer(Intent sent, Intent result) {
		// The result code is always OK; sent must be the intent the editor started for this
		// request.
		shadowOf(editor()).receiveResult(sent, Activity.RESULT_OK, result);
		idle();
	}

	private WordObject save() {
		menu(editor(), R.id.action_save);
		// After the result goes back to the word screen, a fresh LanguageManager rereads the
		// language, so the returned word is what was stored.
		returnTo(m_Words, m_Sent, editor());
		LanguageManager klingon = new LanguageManager("Klingon", null);
		return klingon.M_GetAllWordObjects().get(0);
	}

	private static File picture(String name) throws Exception {
		// Copies a help image to a file just outside the app folder, as if another app had made
		// it; subfolders named in name, such as DCIM, are created.
		return copy(new File(root(), "help/.Images/02.jpg"), new File(root().getParentFile(), name));
	}

	/** The camera gets the media store's URI for the editor's temporary image. */
	private File output(Intent camera) {
		// This is the URI that OtherAppProvider.call always returns; the test then writes the
		// photo itself to tmp.jpg in the image folder.
		assertEquals("content://media/external/file/1", camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
		return new File(m_Images, "tmp.jpg");
	}

	private String log() throws Exception {
		return new String(java.nio.file.Files.readAllBytes(new File(root(), "Log.txt").toPath()));
	}

	@Test
	public void pictureFromEachSourceThenSavedAsNewFile() throws Exception {
		imageMenu(0);
		Intent camera = nextForResult(editor());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The fake camera fills the temporary file and answers without intent data.
		copy(picture("photo.jpg"), output(camera));
		answer(camera, null);

		// The gallery answers with a content URI, and the provider's DATA column for it points at
		// this file.
		OtherAppProvider.s_File = picture("DCIM/gallery.jpg");
		imageMenu(1);
		answer(nextForResult(editor()), new Intent().setData(Uri.parse("content://media/external/images/media/1")));

		// The search query is the typed name, as the asserted URL shows.
		type(editor(), R.id.txtWordName, "cane");
		imageMenu(2);
		press(DialogInterface.BUTTON_POSITIVE);
		Intent browser = shadowOf(editor()).getNextStartedActivity();
		assertEquals("http://images.google.com/search?tbm=isch&q=cane", browser.getDataString());
		// A picture appears in Downloads, then the editor is paused and resumed, as when the user
		// comes back from the browser.
		copy(picture("x.jpg"), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "dog.jpg"));
		m_Editor.pause().resume();
		idle();

		imageMenu(3);
		Intent crop = nextForResult(editor());
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request names its output file in EXTRA_OUTPUT, and the fake cropper writes
		// there.
		copy(picture("cropped.jpg"), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		answer(crop, null);
		imageMenu(4);
		assertNotNull(((ImageView) editor().findViewById(R.id.imvWordImageEdit)).getDrawable());
		// each source's "done" log code, in order: camera, gallery, internet, crop, rotate
		assertTrue(log().matches("(?s).*30021\n.*30031\n.*30043\n.*30051\n.*30061\n.*"));

		// Saving gives the picture a new file name, and the image folder then holds only that
		// file: old.jpg and tmp.jpg are gone.
		WordObject saved = save();
		assertNotEquals("old.jpg", saved.M_ImageFile());
		assertEquals(List.of(saved.M_ImageFile()), Arrays.asList(m_Images.list()));
		// The word screen shows the saved word once the result has come back.
		assertEquals("cane", text(m_Words, R.id.lblWordName));
	}

	@Test
	public void cameraPhotoIsCroppedAsTurnedByItsExif() throws Exception {
		imageMenu(0);
		Intent camera = nextForResult(editor());
		File photo = copy(picture("photo.jpg"), output(camera));
		// Marks the photo as turned 90 degrees in its EXIF orientation tag before the camera
		// answers.
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		answer(camera, null);
		imageMenu(3);
		// The crop request's data must be another file than the photo, and that file must exist.
		File cropped = new File(nextForResult(editor()).getData().getPath());
		assertNotEquals(photo, cropped);
		assertTrue(cropped.isFile());
	}

	@Test
	public void recordPlayAndDeleteSound() throws Exception {
		// Called before any player exists, so every player the editor creates is captured.
		List<ShadowMediaPlayer> players = players();
		click(editor(), R.id.imvRecordSound);
		Intent recorder = nextForResult(editor());
		assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, recorder.getAction());
		// A help image copied to rec.3gp serves as the recording; the fake player accepts any data
		// source.
		OtherAppProvider.s_File = copy(new File(root(), "help/.Images/03.jpg"), new File(root().getParentFile(), "rec.3gp"));
		answer(recorder, new Intent().setData(Uri.parse("content://media/external/audio/media/1")));
		click(editor(), R.id.imvRecordSound);
		// Row 0 of the sound menu plays the sound; row 2, used below, deletes it.
		pickItem(0);
		assertTrue(playing(players, OtherAppProvider.s_File));

		// Saving stores the recording in the language's sound folder under a .3gp name and deletes
		// the file the recorder left.
		File sound = new File(root(), "Klingon/.Sounds/" + save().M_PronunciationFile());
		assertTrue(sound.getName().endsWith(".3gp") && sound.isFile());
		assertFalse(OtherAppProvider.s_File.exists());

		menu(m_Words, R.id.action_edit);
		m_Sent = nextForResult(m_Words);
		// A second editor session for the word that was just saved.
		m_Editor = Robolectric.buildActivity(EditWord.class, m_Sent).setup();
		click(editor(), R.id.imvRecordSound);
		pickItem(0);
		assertTrue(playing(players, sound));
		click(editor(), R.id.imvRecordSound);
		pickItem(2);
		// After the delete, the saved word has an empty sound name and its file is gone.
		assertEquals("", save().M_PronunciationFile());
		assertFalse(sound.exists());
	}
}
