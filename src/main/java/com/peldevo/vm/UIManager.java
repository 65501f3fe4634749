/*
 * Gives the activity passed to the constructor short helpers for toasts, resource strings, view
 * size and visibility, text fields, spinners and images. Each helper finds its view by id in that
 * activity when it is called, and casts it to the widget type it expects. So it only works once
 * the activity's content view is set, and only for ids of the right type. Spinners are never
 * edited in place. A method reads the current items as strings, builds a new list and installs a
 * fresh ArrayAdapter, so an add or remove rebuilds the whole spinner.
 */
package com.peldevo.vm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UIManager extends Activity {
	private Activity m_Activity;

	// Constructor
	public UIManager (Activity aActivity){
		super();
		// Every helper below works on this stored activity's views and resources, not on this
		// object's own Activity state.
		this.m_Activity = aActivity;
	}
		
	// Get String representing a resource starting with R.
	// eg. "Category"
	public String M_GetResourceString (int iStringResourceID){
		String out = "";
		// The empty starting value is always overwritten; an unknown id makes getString throw
		// instead of returning "".
		out = this.m_Activity.getResources().getString(iStringResourceID); 
		return out;
	}

	public void M_ToastShowMessage (String sMsg){
		Toast.makeText(this.m_Activity, sMsg, Toast.LENGTH_SHORT).show();		
	}

	// Call this function if you're calling it with a CharSequence different than String (eg. Editable)
	public void M_ToastShowMessage (Object oMsg){
		// Strings go to the String overload; other objects such as an Editable arrive here.
		// String.valueOf turns them into text, and a null becomes the text "null".
		M_ToastShowMessage(String.valueOf(oMsg));		
	}

	public void M_ToastShowResourceString (int iStringResourceID){
		Toast.makeText(this.m_Activity, M_GetResourceString(iStringResourceID), Toast.LENGTH_SHORT).show();
	}

	public void M_Error (){
		Toast.makeText(this.m_Activity, M_GetResourceString(R.string.Error), Toast.LENGTH_SHORT).show();
	}

	public int M_ViewGetWidth (int iViewID){
		View aView = m_Activity.findViewById(iViewID);		
		return aView.getWidth();
	}

	public int M_ViewGetHeight (int iViewID){
		View aView = m_Activity.findViewById(iViewID);		
		return aView.getHeight();
	}

	public void M_ViewSetVisibility (int iViewID, boolean bIsVisible){
		View aView = m_Activity.findViewById(iViewID);
		
		// INVISIBLE hides the view but keeps its space in the layout, so the surrounding views do
		// not move.
		if (bIsVisible)
			aView.setVisibility(View.VISIBLE);	
		else
			aView.setVisibility(View.INVISIBLE);
	}

	// Reads values from Edit Text 
	public String M_EditTextGetString (int iViewID){
		EditText txtObj;
		txtObj = (EditText) m_Activity.findViewById(iViewID);
		return  txtObj.getText().toString();
	}

	public void M_EditTextSetString (int iViewID, String newText) {
		EditText txtObj;
		txtObj = (EditText) m_Activity.findViewById(iViewID);
		txtObj.setText(newText);
	}

	// Writes string in Text View
	public void M_TextViewSetString(int iViewID, String newText) {
		TextView lblObj;
		lblObj = (TextView) m_Activity.findViewById(iViewID);
		lblObj.setText(newText);
	}

	public void M_TextViewSetStringUsingResources(int iViewID, int iStringResourceID) {
		M_TextViewSetString(iViewID, M_GetResourceString(iStringResourceID));
	}

	// Writes strings in Spinner
	public void M_SpinnerFillWithStrings (int iViewID, String[] aItems) {
		List<String> SpinnerArray =  new ArrayList<String>();

		// Entries that are empty or only whitespace are dropped, but the kept entries are not
		// trimmed. For example, {"English", " ", "French"} fills the spinner with two items.
		for (int i=0; i < aItems.length; i++) {
	    	// Do not use empty language directories, as it will produce problems.
			if (aItems[i].trim().length() > 0) {
	    		SpinnerArray.add(aItems[i]);
	    	}
	    }
		
		M_SpinnerFillWithStrings (iViewID, SpinnerArray);
	}
	
	public void M_SpinnerFillWithStrings (int iViewID, List<String> aItems) {
		// A new adapter replaces whatever list the spinner held before.
		ArrayAdapter <String> adapter =  new ArrayAdapter <String> (this.m_Activity, android.R.layout.simple_spinner_item, aItems);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    Spinner spnObj;
	    spnObj = (Spinner) m_Activity.findViewById(iViewID);
	    spnObj.setAdapter(adapter);
	}

	public void M_SpinnerAddItem (int iViewID, String aItem) {
		// Default behavior: it adds the new item at the end of the list
		M_SpinnerAddItem(iViewID, aItem, false);
	}

	public void M_SpinnerAddItem (int iViewID, String aItem, boolean aOnTop) {
		List<String> SpinnerArray =  new ArrayList<String>();
		int i = 0;
	    
	    // Existing items are copied between the two optional adds, so aOnTop decides the position.
	    // With items [A, B], adding C gives [C, A, B] when aOnTop is true and [A, B, C] when it is
	    // false. Duplicates are not checked.
	    if (aOnTop) {
	    	// We will add the new item on top
	    	SpinnerArray.add(aItem);
	    }
	    	
	    Spinner spnObj;
	    spnObj = (Spinner) m_Activity.findViewById(iViewID);
	    for (i=0; i < spnObj.getCount(); i++) {
    		SpinnerArray.add(spnObj.getItemAtPosition(i).toString());
	    }

	    if (!aOnTop) {
	    	// We will add the new item at the end
	    	SpinnerArray.add(aItem);
	    }

		M_SpinnerFillWithStrings (iViewID, SpinnerArray);
	}

	public void M_SpinnerSetSelectedItem (int iViewID, int iItemPosition) {
		Spinner spnObj;
		spnObj = (Spinner) m_Activity.findViewById(iViewID);
		// Passing false to setSelection selects the item without an animation.
		spnObj.setSelection(iItemPosition, false);
	}

	public void M_SpinnerSetSelectedItem (int iViewID, String sItemText) {
		int iItemPosition;

		// A null text returns early and leaves the selection unchanged.
		if (sItemText == null) {
			return;
		}
		
	    Spinner spnObj;
	    spnObj = (Spinner) m_Activity.findViewById(iViewID);
	    
	    iItemPosition = -1; // Negative means no element found.
	    
	    // Find int position out of item Text
	    for (int i=0; i < spnObj.getCount(); i++) {
	    	// The match is exact and case-sensitive, and the first match wins. For example,
	    	// "english" is not found in [English], so position stays -1 and the current selection
	    	// is kept.
	    	if (sItemText.equals(spnObj.getItemAtPosition(i).toString())) {
	    		// Found
	    		iItemPosition = i;
	    		break;
	    	}
	    }
	    
	    if (iItemPosition >= 0) {
	    	spnObj.setSelection(iItemPosition, false);
	    }
	}
	
	public String M_SpinnerGetSelectedItem (int iViewID) {
		String out = "";

		Spinner spnObj;
	    spnObj = (Spinner) m_Activity.findViewById(iViewID);
	    // An empty spinner has no selected item, so the result is "" rather than null.
	    if (spnObj.getSelectedItem() != null) {
	    	out = spnObj.getSelectedItem().toString();
	    }

		return out;
	}
	
	public int M_SpinnerSelectedItemPosition (int iViewID) {
		int out = 0;

		Spinner spnObj;
	    spnObj = (Spinner) m_Activity.findViewById(iViewID);
   		// The initial 0 is always overwritten; the spinner reports -1 when nothing is selected.
   		out = spnObj.getSelectedItemPosition();

		return out;
	}

	public int M_SpinnerItemsCount (int iViewID) {
		Spinner spnObj;
	    spnObj = (Spinner) m_Activity.findViewById(iViewID);
   		return spnObj.getCount();
	}

	public void M_SpinnerRemoveEntries (int iViewID, String aItem) {
		// Removes the entries whose text equals aItem
		
		String[] aItems = new String[1];
		// Wrapping the single text in an array lets the array overload do the filtering.
		aItems[0] = aItem;

		M_SpinnerRemoveEntries (iViewID, aItems);
	}
	
	public void M_SpinnerRemoveEntries (int iViewID, String[] aItems) {
		// Removes the entries whose text equals one of the strings in aItems

	    List<String> SpinnerArray =  new ArrayList<String>();

	    Spinner spnObj;
	    spnObj = (Spinner) m_Activity.findViewById(iViewID);
	    
	    boolean bAdd;
	    String sEntry_i;

	    for (int i=0; i < spnObj.getCount(); i++) {
	    	sEntry_i = spnObj.getItemAtPosition(i).toString();
	    	bAdd = true;

		    // Find out if we have to add the string or not
		    for (int j=0; j < aItems.length; j++) {
		    	if (sEntry_i.equals(aItems[j])) {
		    	    bAdd = false;
		     	}
		    }
	    	
		    if (bAdd)
	    		SpinnerArray.add(sEntry_i);
	    }

		// The adapter is built the same way as in M_SpinnerFillWithStrings, with the same item and
		// dropdown layouts.
		ArrayAdapter <String> adapter =  new ArrayAdapter <String> (this.m_Activity, android.R.layout.simple_spinner_item, SpinnerArray);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spnObj.setAdapter(adapter);
		
	}
	
	public boolean M_ImageViewSetSourceFile (int iViewID, String sBitmapFilenameFull) {
		boolean out = false;
		ImageView aImageView = (ImageView) m_Activity.findViewById(iViewID);
		
		File fBitmapFile = new File(sBitmapFilenameFull);
		// A return of true means only that a regular file exists at the path; the decoded bitmap
		// is set whatever decodeFile yields.
		if (fBitmapFile.exists() && fBitmapFile.isFile()) {
			aImageView.setImageBitmap(BitmapFactory.decodeFile(sBitmapFilenameFull));
			out = true;
		}
		else {
			// File missing: show a placeholder image
			aImageView.setImageBitmap(BitmapFactory.decodeResource(m_Activity.getResources(), android.R.drawable.ic_menu_report_image));
		}

		return out;
	}

	public void M_ImageViewSetBitmap (int iViewID, Bitmap aBitmap) {
		ImageView aImageView = (ImageView) m_Activity.findViewById(iViewID);
		aImageView.setImageBitmap(aBitmap);
	}
	
	public void M_ImageViewSetResourceImage (int iViewID, int iResourceImageID) {
		ImageView aImageView = (ImageView) m_Activity.findViewById(iViewID);
		aImageView.setImageResource(iResourceImageID);
	}

}
