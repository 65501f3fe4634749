/*
 * Holds one vocabulary entry as six strings in a fixed order: name, category, example,
 * translation, pronunciation file and image file, at indices 0 to 5. That order is shared by the
 * array constructor and M_GetField. The named getters turn a null field into "", while M_GetField
 * returns the stored value as it is.
 */
package com.peldevo.vm;

public class WordObject {
	/**
	 * The array constructor's length check and the six cases in M_GetField both rely on this
	 * count.
	 */
	public static final int M_NumberOfFields = 6;
	private String m_Name;
	private String m_Category;
	private String m_Example;
	private String m_Translation;
	private String m_PronunciationFile;
	private String m_ImageFile;
 	
	// Constructor: we initialize with strings
	public WordObject (String aName, String aCategory, String aExample, String aTranslation, 
					   String aPronunciationFile, 
					   String aImageFile ) {
		
		this.m_Name = aName;
		this.m_Category = aCategory;
		this.m_Example = aExample;
		this.m_Translation = aTranslation;
		this.m_PronunciationFile = aPronunciationFile;
		this.m_ImageFile = aImageFile;
	}

	// Constructor: we initialize with an Array
	public WordObject (String[] aAllFields) {
		
		// aAllFields.length should be =M_NumberOfFields
		if (aAllFields.length == M_NumberOfFields) {
			m_Name = aAllFields[0];
			m_Category = aAllFields[1];
			m_Example = aAllFields[2];
			m_Translation = aAllFields[3];
			m_PronunciationFile = aAllFields[4];
			m_ImageFile = aAllFields[5];
		}
		else {
			// We just set each of the field equal to the message
			m_Name = "ERROR: WRONG NUMBER OF FIELDS. Field 1: Name";
			m_Category = "Field 2: Category";
			m_Example = "Field 3: Example";
			m_Translation = "Field 4: Translation";
			m_PronunciationFile = "Field 5: PronunciationFile";
			m_ImageFile = "Field 6: ImageFile";
		}
	}
	
	// Getters:
	public String M_GetField(int i){
		String out = "";
		
		// An index outside 0 to 5 yields "". Unlike the named getters, a null field comes back as
		// null.
		switch (i) {
		case 0: out = m_Name; break;
		case 1: out = m_Category;	break;
		case 2: out = m_Example; break;
		case 3: out = m_Translation; break;
		case 4: out = m_PronunciationFile; break;
		case 5: out = m_ImageFile; break;
		default: break;
		}
		
		return out;
	}
	
	// Getters:
	public String M_Name(){
		String out = m_Name;
		
		// Null is mapped to "" so callers can use string methods on the result without a check.
		if (out == null) {
			out = "";
		}
		
		return out;
	}

	public String M_Category(){
		String out = m_Category;
		
		if (out == null) {
			out = "";
		}
		
		return out;
	}
	
	public String M_Example(){
		String out = m_Example;
		
		if (out == null) {
			out = "";
		}
		
		return out;
	}
	
	public String M_Translation(){
		String out = m_Translation;
		
		if (out == null) {
			out = "";
		}
		
		return out;
	}
	
	public String M_PronunciationFile(){
		String out = m_PronunciationFile;
		
		if (out == null) {
			out = "";
		}
		
		return out;
	}
	
	public String M_ImageFile(){
		String out = m_ImageFile;
		
		if (out == null) {
			out = "";
		}
		
		return out;
	}
}
