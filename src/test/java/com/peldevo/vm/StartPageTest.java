/*
 * Starts StartPage under Robolectric with a main-launch intent and checks what a first start
 * leaves behind: a log file, a ten-word help language with its images, and a pending request to
 * pick a language to add.
 */
package com.peldevo.vm;

import static com.peldevo.vm.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

	@Test
	public void firstStartBuildsHelpAndOpensAddLanguage() {
		StartPage page = start(StartPage.class, new Intent(Intent.ACTION_MAIN));

		assertTrue(new File(root(), "Log.txt").isFile());
		assertEquals(10, new LanguageManager("help", null).M_CountOfWords());
		File images = new File(root(), "help/.Images");
		assertTrue(new File(images, "01.jpg").isFile());
		assertTrue(new File(images, "basic_voc_dog.jpg").isFile());
		// The image folder must hold exactly ten help images plus 225 others, so any extra or
		// missing file fails the count.
		assertEquals(10 + 225, images.list().length);

		// With no language added yet, the page itself asks the list chooser for a result tagged
		// ADD_LANGUAGE and keeps its OK button hidden.
		Intent chooser = nextForResult(page);
		assertEquals(SelectItemFromList.class.getName(), chooser.getComponent().getClassName());
		assertEquals(StartPage.ADD_LANGUAGE, chooser.getIntExtra(StartPage.CHOOSING_OPTION_FOR, 0));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.btnOK).getVisibility());
		assertEquals("Add a language", text(page, R.id.lblAddLanguage));
	}
}
