/*
 * Keeps settings as key and value strings in two parallel lists loaded from a text file, one pair
 * per line joined by StartPage.M_SettingSeparator. The constructor reads the file once, getters
 * only look at the lists, and each setter updates the lists and then rewrites the whole file. A
 * key and its value share the same index in the two lists.
 */
package com.peldevo.vm;

import java.util.ArrayList;
import java.util.List;

public class SettingsManager {


    private String m_SettingsDir;
    private String m_SettingsFilename;

    private FileManager m_FileManager;

    private List<String> m_Keys;
    private List<String> m_Values;

    private String m_SettingsBodyAll;



    /**
     * Uses the application directory and the settings file name kept in StartPage.
     */
    public SettingsManager(){
        m_Create( StartPage.M_ApplicationDir, StartPage.M_SettingsFilename);
    }

    public SettingsManager(String aSettingsDir, String aSettingsFilename){
        m_Create( aSettingsDir, aSettingsFilename);
    }

    private void m_Create(String aSettingsDir, String aSettingsFilename) {
        m_SettingsDir = aSettingsDir;
        m_SettingsFilename = aSettingsFilename;

        m_FileManager = new FileManager();
        m_SettingsBodyAll = m_FileManager.M_ReadFileContent(m_SettingsDir, m_SettingsFilename);

        m_UpdatePairsKeyValue(m_SettingsBodyAll);
    }

    private void m_UpdatePairsKeyValue(String aAllSettings){
        m_Keys = new ArrayList<String>();
        m_Values = new ArrayList<String>();

        String[] aAllSettingsSplit =  aAllSettings.split("\n");

        int i = 0;
        for(i=0; i< aAllSettingsSplit.length; i++){
            // Lines whose trimmed length is three characters or fewer are skipped, as are lines
            // without a separator.
            if(aAllSettingsSplit[i].trim().length()>3) {
                // The -1 limit keeps a trailing empty part, so a line ending in the separator
                // yields an empty value; text after a second separator is dropped. Duplicate keys
                // are all kept, but lookups find the first.
                String[] aPairKeyValue = aAllSettingsSplit[i].split(StartPage.M_SettingSeparator, -1);
                if (aPairKeyValue.length > 1) {
                    m_Keys.add(aPairKeyValue[0].trim());
                    m_Values.add(aPairKeyValue[1].trim());
                }
            }
        }

    }
    /**
     * Returns the lists held by this object, not copies.
     */
    public List<String> M_Keys(){return m_Keys;}
    public List<String> M_Values(){return m_Values;}

    private void m_UpdateFile(){
        m_SettingsBodyAll = "";
        int i = 0;

        for(i = 0; i< m_Keys.size(); i++){
            // Each pair is written as key, separator, value and newline, the same layout the
            // loader reads.
            m_SettingsBodyAll =  m_SettingsBodyAll.concat(m_Keys.get(i).concat(StartPage.M_SettingSeparator).concat(m_Values.get(i)).concat("\n"));
        }
        m_FileManager.M_WriteFileContent(m_SettingsDir, m_SettingsFilename, m_SettingsBodyAll );
    }

    public String M_GetSetting (String aKey){
        String out = "";
        // A missing key gives an empty string.
        int idx = m_Keys.indexOf(aKey);
        if(idx>=0){
            out = m_Values.get(idx);
        }
        return out;
    }

    public boolean M_GetSettingBoolean (String aKey){
        boolean out = true;
        // An empty value or '0' reads as false; any other text, such as '1' or 'no', reads as
        // true.
        if((M_GetSetting(aKey)==null) || (M_GetSetting(aKey).isEmpty())  ||  (M_GetSetting(aKey).equals("0"))  ){
            out = false;
        }
        return out;
    }

    public int M_GetSettingInt (String aKey){
        // -999999 is returned when the value is missing or not an integer.
        int out = -999999;
        try{
            out = Integer.parseInt(M_GetSetting(aKey));
        }catch(Exception e){

        }
        return out;
    }

    public String M_GetSetting(int idx) { // Returns value at specific index.
        String out = "";
        // An out-of-range index gives an empty string.
        if(idx>=0 && idx<m_Keys.size()){
            out = m_Values.get(idx);
        }
        return out;
    }

    public boolean M_ExistsSetting (String aKey){
        return (m_Keys.contains(aKey));
    }

    public int M_Count(){return m_Keys.size();}

    public void M_SetSetting( String aKey, String aValue){
        List<String> aKeys = new ArrayList<String>();
        List<String> aValues = new ArrayList<String>();
        aKeys.add(aKey);
        aValues.add(aValue);
        M_SetSettings( aKeys,  aValues);
    }

    public void M_SetSettings( List<String> aKeys, List<String> aValues){ // Updates all pairs, then writes the file once
        // Lists of different sizes are ignored, and nothing is written.
        if(aKeys.size() == aValues.size()){

            String[] nonAcceptedChars =  {StartPage.M_SettingSeparator, "\n"}; // these characters are used as separators in the file

            for(int i = 0; i<aKeys.size(); i++){
                String aKey_i = aKeys.get(i);
                String aValue_i = aValues.get(i);
                // Separator and newline characters are stripped from both key and value, and the
                // cleaned key is the one looked up, so keys differing only by those characters end
                // up as the same entry.
                for(int j = 0; j<nonAcceptedChars.length; j++){ // Remove non-accepted characters
                    aKey_i = aKey_i.replace(nonAcceptedChars[j],"");
                    aValue_i = aValue_i.replace(nonAcceptedChars[j],"");
                }

                int idx = m_Keys.indexOf(aKey_i);

                if(idx>=0){ // Overwrites
                    m_Values.set(idx,aValue_i);
                }else{ // Set new entry
                    m_Keys.add(aKey_i);
                    m_Values.add(aValue_i);
                }

            }

            // The file is rewritten once per call, after all pairs are applied.
            m_UpdateFile();
        }
    }

    public void M_SetSettingBoolean (String aKey, boolean aValue){
        if(aValue){
            M_SetSetting (aKey, "1");
        }else{
            M_SetSetting (aKey, "0");
        }
    }

    public void M_SetSettingInt (String aKey, int aValue){
        M_SetSetting (aKey, String.valueOf(aValue));
    }

    public void M_SetSettingInt_Add (String aKey){
        M_SetSettingInt_Add (aKey, 1);
    }

    public void M_SetSettingInt_Add (String aKey, int aValue){ // Adds aValue to the integer stored under aKey.
        // A missing or non-numeric entry counts as -999999, so adding 1 stores -999998.
        M_SetSettingInt (aKey, M_GetSettingInt(aKey) + aValue);
    }

    public void M_CreateIfNotExisting (String aKey, String aDefaultValue){// for default values
        // Only the key's presence is checked, so an existing empty value is left as it is.
        if(!M_ExistsSetting(aKey)){
            M_SetSetting ( aKey,  aDefaultValue);
        }
    }

    public void M_CreateIfNotExistingInt (String aKey, int aDefaultValue){// for default values as INT
        M_CreateIfNotExisting(aKey, String.valueOf(aDefaultValue));
    }

    public void M_CreateIfNotExistingBoolean (String aKey, boolean aDefaultValue){// for default values as BOOLEAN
        if(aDefaultValue){
            M_CreateIfNotExisting(aKey, "1");
        }else{
            M_CreateIfNotExisting(aKey, "0");
        }
    }

    public void M_ClearAll() {

        m_Keys = new ArrayList<String>();
        m_Values = new ArrayList<String>();

        // Writing from empty lists leaves the settings file empty.
        m_UpdateFile();
    }


}
