/*
 * Holds a fixed starter vocabulary of 21 categories and turns it into WordObject rows for the
 * LanguageManager. Each category is kept as three parallel lists: string resource IDs, image file
 * names and drawable IDs. The constructor registers those lists in m_All, m_AllImage and
 * m_AllImageID and then fills them through m_MakeIDLists, so entry i of a category's three lists
 * describes the same word and entry 0 is the category itself. M_AddBasicVocabulary reads every
 * word twice, once in the locale from M_Locale() and once in the device locale. It queues the rows
 * that pass a filter, hands them to M_AddWords in one call and then sets USING_BASIC_VOCABULARY.
 * M_All, M_AllImages and M_AllImagesID return new flat lists built from the three registries in
 * registration order.
 */
package com.peldevo.vm;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds no static state; every table is rebuilt for each instance by the constructor, so two
 * instances hold separate but identical tables.
 */
public class LanguageBasics {

    /**
     * Supplies the learned-language Locale through M_Locale(), the batch store M_AddWords and the
     * settings object that is written after a batch is stored. If it is null, M_AddBasicVocabulary
     * throws inside its try block and returns false.
     */
    private LanguageManager m_LanguageManager;
    /**
     * Used only for getResources(). Its AssetManager, DisplayMetrics and Configuration seed both
     * locale-specific Resources objects. If it is null, the first category call throws inside
     * M_AddBasicVocabulary's try block and that method returns false.
     */
    private Activity m_Activity;
    /**
     * Registry of every category's string-ID list, in constructor order with Animals at index 0
     * through Jobs at index 20. The entries are the same list objects as the named fields, so
     * filling a field fills the registry too.
     */
    private List<ArrayList<Integer>> m_All;
    /**
     * Image-name counterpart of m_All with the same category order. The k-th inner list pairs
     * element by element with the k-th list in m_All.
     */
    private List<ArrayList<String>> m_AllImage;
    /**
     * Drawable-ID counterpart of m_All with the same order. Index 0 of each inner list is -1,
     * because the category entry has no drawable in this table.
     */
    private List<ArrayList<Integer>> m_AllImageID;

    /**
     * Per-category string resource IDs: element 0 is the category's own name and elements 1 onward
     * are its words. Each field is declared as List but is assigned an ArrayList, which the
     * constructor's casts rely on.
     */
    private List<Integer> m_Animals;
    private List<Integer> m_Transport;
    private List<Integer> m_Buildings;
    private List<Integer> m_Clothes;
    private List<Integer> m_Colors;
    private List<Integer> m_People;
    private List<Integer> m_Beverages;
    private List<Integer> m_Food;
    private List<Integer> m_Home;
    private List<Integer> m_Materials;
    private List<Integer> m_Time;
    private List<Integer> m_Verbs;
    private List<Integer> m_Adjectives;
    private List<Integer> m_Months;
    private List<Integer> m_Seasons;
    private List<Integer> m_Numbers;
    private List<Integer> m_Nature;
    private List<Integer> m_Body;
    private List<Integer> m_Miscellaneous;
    private List<Integer> m_Daysoftheweek;
    private List<Integer> m_Jobs;

    /**
     * Image file names aligned with the same category's ID list. Element 0 is a category
     * placeholder that M_AddBasicVocabulary_List never reads, because its loops start at 1; it
     * does appear in M_AllImages output.
     */
    private List<String> m_AnimalsImage;
    private List<String> m_TransportImage;
    private List<String> m_BuildingsImage;
    private List<String> m_ClothesImage;
    private List<String> m_ColorsImage;
    private List<String> m_PeopleImage;
    private List<String> m_BeveragesImage;
    private List<String> m_FoodImage;
    private List<String> m_HomeImage;
    private List<String> m_MaterialsImage;
    private List<String> m_TimeImage;
    private List<String> m_VerbsImage;
    private List<String> m_AdjectivesImage;
    private List<String> m_MonthsImage;
    private List<String> m_SeasonsImage;
    private List<String> m_NumbersImage;
    private List<String> m_NatureImage;
    private List<String> m_BodyImage;
    private List<String> m_MiscellaneousImage;
    private List<String> m_DaysoftheweekImage;
    private List<String> m_JobsImage;

    /**
     * Drawable resource IDs aligned with the same category's ID and image lists, with -1 at index
     * 0. Within this class only M_AllImagesID reads them.
     */
    private List<Integer> m_AnimalsImageID;
    private List<Integer> m_TransportImageID;
    private List<Integer> m_BuildingsImageID;
    private List<Integer> m_ClothesImageID;
    private List<Integer> m_ColorsImageID;
    private List<Integer> m_PeopleImageID;
    private List<Integer> m_BeveragesImageID;
    private List<Integer> m_FoodImageID;
    private List<Integer> m_HomeImageID;
    private List<Integer> m_MaterialsImageID;
    private List<Integer> m_TimeImageID;
    private List<Integer> m_VerbsImageID;
    private List<Integer> m_AdjectivesImageID;
    private List<Integer> m_MonthsImageID;
    private List<Integer> m_SeasonsImageID;
    private List<Integer> m_NumbersImageID;
    private List<Integer> m_NatureImageID;
    private List<Integer> m_BodyImageID;
    private List<Integer> m_MiscellaneousImageID;
    private List<Integer> m_DaysoftheweekImageID;
    private List<Integer> m_JobsImageID;

    /**
     * Rows are queued here by M_AddBasicVocabulary_List and passed to M_AddWords in a single
     * batch. Each call to M_AddBasicVocabulary empties it first, so no row is queued twice.
     */
    private List<WordObject> m_WordObjectsToAdd;

    /**
     * Creates 63 empty lists (21 categories times three columns), registers them in the three
     * registries and then fills them. Registration can come before filling because the registries
     * store references to the same ArrayList objects, not snapshots.
     */
    public LanguageBasics(Activity aActivity, LanguageManager aLanguageManager) {
        m_LanguageManager = aLanguageManager;
        m_Activity = aActivity;

        // The three registries must receive categories in the same order. Otherwise position k in
        // the flat lists returned by M_All, M_AllImages and M_AllImagesID would no longer name the
        // same entry.
        m_All = new ArrayList<ArrayList<Integer>>();
        m_AllImage = new ArrayList<ArrayList<String>>();
        m_AllImageID = new ArrayList<ArrayList<Integer>>();

        // The cast succeeds only because each field was just assigned a new ArrayList. Assigning
        // another List implementation to one of these fields would make the cast throw
        // ClassCastException here.
        m_Animals = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Animals);
        m_Transport = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Transport);
        m_Buildings = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Buildings);
        m_Clothes = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Clothes);
        m_Colors = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Colors);
        m_People = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_People);
        m_Beverages = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Beverages);
        m_Food = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Food);
        m_Home = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Home);
        m_Materials = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Materials);
        m_Time = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Time);
        m_Verbs = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Verbs);
        m_Adjectives = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Adjectives);
        m_Months = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Months);
        m_Seasons = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Seasons);
        m_Numbers = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Numbers);
        m_Nature = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Nature);
        m_Body = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Body);
        m_Miscellaneous = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Miscellaneous);
        m_Daysoftheweek = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Daysoftheweek);
        m_Jobs = new ArrayList<Integer>();
        m_All.add((ArrayList<Integer>) m_Jobs);

        // Same 21-category order as m_All above: Animals first, Jobs last.
        m_AnimalsImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_AnimalsImage);
        m_TransportImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_TransportImage);
        m_BuildingsImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_BuildingsImage);
        m_ClothesImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_ClothesImage);
        m_ColorsImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_ColorsImage);
        m_PeopleImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_PeopleImage);
        m_BeveragesImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_BeveragesImage);
        m_FoodImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_FoodImage);
        m_HomeImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_HomeImage);
        m_MaterialsImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_MaterialsImage);
        m_TimeImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_TimeImage);
        m_VerbsImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_VerbsImage);
        m_AdjectivesImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_AdjectivesImage);
        m_MonthsImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_MonthsImage);
        m_SeasonsImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_SeasonsImage);
        m_NumbersImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_NumbersImage);
        m_NatureImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_NatureImage);
        m_BodyImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_BodyImage);
        m_MiscellaneousImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_MiscellaneousImage);
        m_DaysoftheweekImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_DaysoftheweekImage);
        m_JobsImage = new ArrayList<String>();
        m_AllImage.add((ArrayList<String>) m_JobsImage);

        // Same order a third time; the drawable-ID registry is what M_AllImagesID walks.
        m_AnimalsImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_AnimalsImageID);
        m_TransportImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_TransportImageID);
        m_BuildingsImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_BuildingsImageID);
        m_ClothesImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_ClothesImageID);
        m_ColorsImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_ColorsImageID);
        m_PeopleImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_PeopleImageID);
        m_BeveragesImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_BeveragesImageID);
        m_FoodImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_FoodImageID);
        m_HomeImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_HomeImageID);
        m_MaterialsImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_MaterialsImageID);
        m_TimeImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_TimeImageID);
        m_VerbsImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_VerbsImageID);
        m_AdjectivesImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_AdjectivesImageID);
        m_MonthsImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_MonthsImageID);
        m_SeasonsImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_SeasonsImageID);
        m_NumbersImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_NumbersImageID);
        m_NatureImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_NatureImageID);
        m_BodyImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_BodyImageID);
        m_MiscellaneousImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_MiscellaneousImageID);
        m_DaysoftheweekImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_DaysoftheweekImageID);
        m_JobsImageID = new ArrayList<Integer>();
        m_AllImageID.add((ArrayList<Integer>) m_JobsImageID);

        // Fills all 63 lists. The registries already hold these objects, so they see the content
        // without any further add calls.
        m_MakeIDLists();

        // m_MakeIDLists does not touch this list, so creating it after the tables has no effect on
        // them.
        m_WordObjectsToAdd = new ArrayList<WordObject>();
    }

    /**
     * Handles one category. It reads the category name at aList index 0 and each word at index 1
     * or higher, first in the learned locale and then in the device locale, and queues one
     * WordObject per accepted word. aListImages must be at least as long as aList. If it is
     * shorter, get(i) throws IndexOutOfBoundsException, which M_AddBasicVocabulary catches after
     * this category's earlier rows are already queued. Worked example: Transport has 5 IDs, so i
     * runs 1 to 4 and up to four rows are queued, each carrying the trimmed Transport name as its
     * category.
     */
    private void M_AddBasicVocabulary_List(List<Integer> aList, List<String> aListImages)
    {
        //  This gets the language strings from the language being learned, that are set in each locale's string.xml file.
        Resources standardResources = m_Activity.getResources();
        // Both Resources objects built below share this asset manager and these display metrics;
        // only the locale differs between them.
        AssetManager assets = standardResources.getAssets();
        DisplayMetrics metrics = standardResources.getDisplayMetrics();
        // Working on a copy means the locale assignments below leave the Configuration held by the
        // activity's own Resources as it was.
        Configuration config = new Configuration(standardResources.getConfiguration());
        Locale aDeviceLocale = config.locale;   //Save the device's set language to use after strings from language being learned have been acquired.
        // Switches the copy to the learned language. M_Locale() is read once per category call, so
        // all 21 calls in a batch use whatever it returns at that moment.
        config.locale = m_LanguageManager.M_Locale();
        // This Resources object resolves string IDs against the learned-language values. It is
        // used only in the first loop.
        Resources aLanguageBeingLearnedResources = new Resources(assets, metrics, config);

        // These two lists are filled in step, so index i-1 of each corresponds to aList index i.
        List<String> aCategories = new ArrayList<String>();
        List<String> aNames = new ArrayList<String>();
        // Starts at 1 because index 0 holds the category ID. A list of size 0 or 1 runs neither
        // loop, queues nothing and never calls aList.get(0).
        for (int i = 1; i < aList.size(); i++)
        {
            // The category is looked up on every pass so that aCategories holds one entry per
            // word. trim() removes leading and trailing whitespace from the resource text.
            // getString throws Resources.NotFoundException for an ID that has no string value.
            aCategories.add(aLanguageBeingLearnedResources.getString(aList.get(0)).trim());
            // Only the trimmed text is kept, so the emptiness and digit checks below see the value
            // after whitespace is removed.
            aNames.add(aLanguageBeingLearnedResources.getString(aList.get(i)).trim());
        }

        //These strings are acquired from the user's device's set language. These strings will be saved to the database as translations.
        config.locale = aDeviceLocale;
        // Built only after every learned-language string of this category has been read, so all of
        // aNames come from the first Resources object. The locale is the device value saved from
        // the activity's configuration.
        Resources aDeviceLanguageResources = new Resources(assets, metrics, config);

        //Finally, add the vocabulary to the database.
        for (int i = 1; i < aList.size(); i++) {
            // Looked up with the same ID as the name, so the row's name and translation are the
            // two locales' values for one resource. Unlike the name and category, this value is
            // stored without trim().
            String aTranslation = aDeviceLanguageResources.getString(aList.get(i));
            // A word is queued only when its learned-language name is non-empty and contains none
            // of the ASCII digits 0 to 9. For example, a name that trims to an empty string, or
            // one that reads "a1", is dropped together with its translation, and the remaining
            // words are still queued.
            if (!aNames.get(i - 1).isEmpty()
                    && !aNames.get(i-1).contains("0")
                    && !aNames.get(i-1).contains("1")
                    && !aNames.get(i-1).contains("2")
                    && !aNames.get(i-1).contains("3")
                    && !aNames.get(i-1).contains("4")
                    && !aNames.get(i-1).contains("5")
                    && !aNames.get(i-1).contains("6")
                    && !aNames.get(i-1).contains("7")
                    && !aNames.get(i-1).contains("8")
                    && !aNames.get(i-1).contains("9")) {
                // Arguments in order: name, category, empty string, translation, empty string,
                // image file name. aListImages.get(i) uses the aList index, not i-1, because the
                // image list keeps its own placeholder at index 0.
                m_WordObjectsToAdd.add(new WordObject(
                        aNames.get(i-1),
                        aCategories.get(i-1),
                        "",
                        aTranslation,
                        "",
                        aListImages.get(i)));
            }
        }
    }

    /**
     * Queues every category, stores the batch, and records that basic vocabulary is in use. It
     * returns true only if none of these steps threw. If any step throws, the exception is
     * swallowed and the method returns false, and rows queued before the failure stay in
     * m_WordObjectsToAdd until the next call.
     */
    public boolean M_AddBasicVocabulary() {
        // Stays false unless execution reaches the last statement of the try block.
        boolean out = false;
        try {
            // Rows left behind by an earlier call that failed part-way are dropped here, before
            // any new category is read.
            m_WordObjectsToAdd.clear();
            // Categories are queued in this order, which differs from the registry order. For
            // example, Nature is queued third but sits at index 16 of m_All, and Jobs is queued
            // eighth but is registered last. Each call appends to the shared queue, and a call
            // that throws skips every category after it.
            M_AddBasicVocabulary_List(m_Animals, m_AnimalsImage);
            M_AddBasicVocabulary_List(m_Transport, m_TransportImage);
            M_AddBasicVocabulary_List(m_Nature, m_NatureImage);
            M_AddBasicVocabulary_List(m_Buildings, m_BuildingsImage);
            M_AddBasicVocabulary_List(m_Clothes, m_ClothesImage);
            M_AddBasicVocabulary_List(m_Colors, m_ColorsImage);
            M_AddBasicVocabulary_List(m_People, m_PeopleImage);
            M_AddBasicVocabulary_List(m_Jobs, m_JobsImage);
            M_AddBasicVocabulary_List(m_Body, m_BodyImage);
            M_AddBasicVocabulary_List(m_Beverages, m_BeveragesImage);
            M_AddBasicVocabulary_List(m_Food, m_FoodImage);
            M_AddBasicVocabulary_List(m_Home, m_HomeImage);
            M_AddBasicVocabulary_List(m_Materials, m_MaterialsImage);
            M_AddBasicVocabulary_List(m_Miscellaneous, m_MiscellaneousImage);
            M_AddBasicVocabulary_List(m_Numbers, m_NumbersImage);
            M_AddBasicVocabulary_List(m_Months, m_MonthsImage);
            M_AddBasicVocabulary_List(m_Seasons, m_SeasonsImage);
            M_AddBasicVocabulary_List(m_Time, m_TimeImage);
            M_AddBasicVocabulary_List(m_Daysoftheweek, m_DaysoftheweekImage);
            M_AddBasicVocabulary_List(m_Verbs, m_VerbsImage);
            M_AddBasicVocabulary_List(m_Adjectives, m_AdjectivesImage);

            // One batch of at most 225 rows (246 table entries minus the 21 category entries),
            // fewer when words are filtered out. It is passed as a single list, not category by
            // category.
            m_LanguageManager.M_AddWords(m_WordObjectsToAdd);

            //Set the setting that basic vocabulary has been added.
            m_LanguageManager.M_Settings().M_SetSettingBoolean(LanguageManager.USING_BASIC_VOCABULARY,true);

            // The setting is written after M_AddWords, so a batch that throws leaves
            // USING_BASIC_VOCABULARY unchanged. Reaching this line means both calls returned
            // normally.
            out =true;
        }
        catch (Exception ee)
        {
            //Exception occurred.
        }

        // false also covers a null m_Activity or m_LanguageManager, a missing string resource and
        // an image list shorter than its ID list, since all of these throw inside the try block.
        return out;
    }

    /**
     * Fills every category with three add calls per entry, one each to its ID, image-name and
     * drawable-ID lists, which keeps the three lists the same length. Adding to only one or two of
     * them would shift the image of every later word in that category. The fill order here does
     * not affect output: the flat getters follow constructor registration and M_AddBasicVocabulary
     * follows its own call list.
     */
    private void m_MakeIDLists()
    {
        m_Animals.add(R.string.Animals);  //The first ID in the list is designated as the category. All the other ID's are words belonging to the category.
        // Category slots carry a placeholder image name. M_AddBasicVocabulary_List starts at index
        // 1, so it never stores this value in a WordObject.
        m_AnimalsImage.add("BasicVocCategoryBug");
        // -1 fills the drawable column for the category entry, so word k keeps index k in all
        // three lists.
        m_AnimalsImageID.add(-1);
        // Animals has 10 entries, the category plus nine words. As registry index 0, it fills flat
        // positions 0 to 9 of M_All and is also queued first.
        m_Animals.add(R.string.dog);
        m_AnimalsImage.add("basic_voc_dog.jpg");
        m_AnimalsImageID.add(R.drawable.basic_voc_dog);
        m_Animals.add(R.string.cat);
        m_AnimalsImage.add("basic_voc_cat.jpg");
        m_AnimalsImageID.add(R.drawable.basic_voc_cat);
        m_Animals.add(R.string.fish);
        m_AnimalsImage.add("basic_voc_fish.jpg");
        m_AnimalsImageID.add(R.drawable.basic_voc_fish);
        m_Animals.add(R.string.bird);
        m_AnimalsImage.add("basic_voc_bird.jpg");
        m_AnimalsImageID.add(R.drawable.basic_voc_bird);
        m_Animals.add(R.string.cow);
        m_AnimalsImage.add("basic_voc_cow.jpg");
        m_AnimalsImageID.add(R.drawable.basic_voc_cow);
        m_Animals.add(R.string.pig);
        m_AnimalsImage.add("basic_voc_pig.jpg");
        m_AnimalsImageID.add(R.drawable.basic_voc_pig);
        m_Animals.add(R.string.mouse);
        m_AnimalsImage.add("basic_voc_mouse.jpg");
        m_AnimalsImageID.add(R.drawable.basic_voc_mouse);
        m_Animals.add(R.string.horse);
        m_AnimalsImage.add("basic_voc_horse.jpg");
        m_AnimalsImageID.add(R.drawable.basic_voc_horse);
        m_Animals.add(R.string.chicken);
        m_AnimalsImage.add("basic_voc_chicken.jpg");
        m_AnimalsImageID.add(R.drawable.basic_voc_chicken);

        // Transport has 5 entries, flat positions 10 to 14, and is queued second.
        m_Transport.add(R.string.Transport);
        m_TransportImage.add("BasicVocCategoryBug");
        m_TransportImageID.add(-1);
        m_Transport.add(R.string.plane);
        m_TransportImage.add("basic_voc_plane.jpg");
        m_TransportImageID.add(R.drawable.basic_voc_plane);
        m_Transport.add(R.string.car);
        m_TransportImage.add("basic_voc_car.jpg");
        m_TransportImageID.add(R.drawable.basic_voc_car);
        m_Transport.add(R.string.bicycle);
        m_TransportImage.add("basic_voc_bicycle.jpg");
        m_TransportImageID.add(R.drawable.basic_voc_bicycle);
        m_Transport.add(R.string.bus);
        m_TransportImage.add("basic_voc_bus.jpg");
        m_TransportImageID.add(R.drawable.basic_voc_bus);

        // Nature has 16 entries. It is filled and queued third but registered 17th, so it occupies
        // flat positions 192 to 207.
        m_Nature.add(R.string.Nature);
        m_NatureImage.add("BasicVocCategoryBug");
        m_NatureImageID.add(-1);
        m_Nature.add(R.string.sea);
        m_NatureImage.add("basic_voc_sea.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_sea);
        m_Nature.add(R.string.river);
        m_NatureImage.add("basic_voc_river.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_river);
        m_Nature.add(R.string.mountain);
        m_NatureImage.add("basic_voc_mountain.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_mountain);
        m_Nature.add(R.string.rain);
        m_NatureImage.add("basic_voc_rain.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_rain);
        m_Nature.add(R.string.snow);
        m_NatureImage.add("basic_voc_snow.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_snow);
        m_Nature.add(R.string.tree);
        m_NatureImage.add("basic_voc_tree.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_tree);
        m_Nature.add(R.string.sun);
        m_NatureImage.add("basic_voc_sun.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_sun);
        m_Nature.add(R.string.moon);
        m_NatureImage.add("basic_voc_moon.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_moon);
        m_Nature.add(R.string.forest);
        m_NatureImage.add("basic_voc_forest.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_forest);
        m_Nature.add(R.string.wind);
        m_NatureImage.add("basic_voc_wind.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_wind);
        m_Nature.add(R.string.flower);
        m_NatureImage.add("basic_voc_flower.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_flower);
        m_Nature.add(R.string.lake);
        m_NatureImage.add("basic_voc_lake.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_lake);
        m_Nature.add(R.string.grass);
        m_NatureImage.add("basic_voc_grass.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_grass);
        m_Nature.add(R.string.sand);
        m_NatureImage.add("basic_voc_sand.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_sand);
        m_Nature.add(R.string.beach);
        m_NatureImage.add("basic_voc_beach.jpg");
        m_NatureImageID.add(R.drawable.basic_voc_beach);

        // Buildings has 9 entries, flat positions 15 to 23, and is queued fourth.
        m_Buildings.add(R.string.buildings);
        m_BuildingsImage.add("BasicVocCategoryBug");
        m_BuildingsImageID.add(-1);
        m_Buildings.add(R.string.city);
        m_BuildingsImage.add("basic_voc_city.jpg");
        m_BuildingsImageID.add(R.drawable.basic_voc_city);
        m_Buildings.add(R.string.house);
        m_BuildingsImage.add("basic_voc_house.jpg");
        m_BuildingsImageID.add(R.drawable.basic_voc_house);
        m_Buildings.add(R.string.street);
        m_BuildingsImage.add("basic_voc_street.jpg");
        m_BuildingsImageID.add(R.drawable.basic_voc_street);
        m_Buildings.add(R.string.airport);
        m_BuildingsImage.add("basic_voc_airport.jpg");
        m_BuildingsImageID.add(R.drawable.basic_voc_airport);
        m_Buildings.add(R.string.trainstation);
        m_BuildingsImage.add("basic_voc_trainstation.jpg");
        m_BuildingsImageID.add(R.drawable.basic_voc_trainstation);
        m_Buildings.add(R.string.bridge);
        m_BuildingsImage.add("basic_voc_bridge.jpg");
        m_BuildingsImageID.add(R.drawable.basic_voc_bridge);
        m_Buildings.add(R.string.hotel);
        m_BuildingsImage.add("basic_voc_hotel.jpg");
        m_BuildingsImageID.add(R.drawable.basic_voc_hotel);
        m_Buildings.add(R.string.farm);
        m_BuildingsImage.add("basic_voc_farm.jpg");
        m_BuildingsImageID.add(R.drawable.basic_voc_farm);

        // Clothes has 4 entries, flat positions 24 to 27, and is queued fifth.
        m_Clothes.add(R.string.Clothes);
        m_ClothesImage.add("BasicVocCategoryBug");
        m_ClothesImageID.add(-1);
        m_Clothes.add(R.string.dress);
        m_ClothesImage.add("basic_voc_dress.jpg");
        m_ClothesImageID.add(R.drawable.basic_voc_dress);
        m_Clothes.add(R.string.skirt);
        m_ClothesImage.add("basic_voc_skirt.jpg");
        m_ClothesImageID.add(R.drawable.basic_voc_skirt);
        m_Clothes.add(R.string.shoes);
        m_ClothesImage.add("basic_voc_shoes.jpg");
        m_ClothesImageID.add(R.drawable.basic_voc_shoes);

        // Colors has 10 entries, flat positions 28 to 37, and is queued sixth.
        m_Colors.add(R.string.Colors);
        m_ColorsImage.add("BasicVocCategoryBug");
        m_ColorsImageID.add(-1);
        m_Colors.add(R.string.red);
        m_ColorsImage.add("basic_voc_red.jpg");
        m_ColorsImageID.add(R.drawable.basic_voc_red);
        m_Colors.add(R.string.blue);
        m_ColorsImage.add("basic_voc_blue.jpg");
        m_ColorsImageID.add(R.drawable.basic_voc_blue);
        m_Colors.add(R.string.yellow);
        m_ColorsImage.add("basic_voc_yellow.jpg");
        m_ColorsImageID.add(R.drawable.basic_voc_yellow);
        m_Colors.add(R.string.green);
        m_ColorsImage.add("basic_voc_green.jpg");
        m_ColorsImageID.add(R.drawable.basic_voc_green);
        m_Colors.add(R.string.brown);
        m_ColorsImage.add("basic_voc_brown.jpg");
        m_ColorsImageID.add(R.drawable.basic_voc_brown);
        m_Colors.add(R.string.pink);
        m_ColorsImage.add("basic_voc_pink.jpg");
        m_ColorsImageID.add(R.drawable.basic_voc_pink);
        m_Colors.add(R.string.black);
        m_ColorsImage.add("basic_voc_black.jpg");
        m_ColorsImageID.add(R.drawable.basic_voc_black);
        m_Colors.add(R.string.white);
        m_ColorsImage.add("basic_voc_white.jpg");
        m_ColorsImageID.add(R.drawable.basic_voc_white);
        m_Colors.add(R.string.gray);
        m_ColorsImage.add("basic_voc_gray.jpg");
        m_ColorsImageID.add(R.drawable.basic_voc_gray);

        // People has 7 entries, flat positions 38 to 44, and is queued seventh.
        m_People.add(R.string.People);
        m_PeopleImage.add("BasicVocCategoryBug");
        m_PeopleImageID.add(-1);
        m_People.add(R.string.man);
        m_PeopleImage.add("basic_voc_man.jpg");
        m_PeopleImageID.add(R.drawable.basic_voc_man);
        m_People.add(R.string.woman);
        m_PeopleImage.add("basic_voc_woman.jpg");
        m_PeopleImageID.add(R.drawable.basic_voc_woman);
        m_People.add(R.string.boy);
        m_PeopleImage.add("basic_voc_boy.jpg");
        m_PeopleImageID.add(R.drawable.basic_voc_boy);
        m_People.add(R.string.girl);
        m_PeopleImage.add("basic_voc_girl.jpg");
        m_PeopleImageID.add(R.drawable.basic_voc_girl);
        m_People.add(R.string.grandfather);
        m_PeopleImage.add("basic_voc_grandfather.jpg");
        m_PeopleImageID.add(R.drawable.basic_voc_grandfather);
        m_People.add(R.string.grandmother);
        m_PeopleImage.add("basic_voc_grandmother.jpg");
        m_PeopleImageID.add(R.drawable.basic_voc_grandmother);

        // Jobs has 5 entries. It is filled and queued eighth but registered last, so its flat
        // positions 241 to 245 end every flat list.
        m_Jobs.add(R.string.Jobs);
        m_JobsImage.add("BasicVocCategoryBug");
        m_JobsImageID.add(-1);
        m_Jobs.add(R.string.teacher);
        m_JobsImage.add("basic_voc_teacher.jpg");
        m_JobsImageID.add(R.drawable.basic_voc_teacher);
        m_Jobs.add(R.string.doctor);
        m_JobsImage.add("basic_voc_doctor.jpg");
        m_JobsImageID.add(R.drawable.basic_voc_doctor);
        m_Jobs.add(R.string.waiter);
        m_JobsImage.add("basic_voc_waiter.jpg");
        m_JobsImageID.add(R.drawable.basic_voc_waiter);
        m_Jobs.add(R.string.priest);
        m_JobsImage.add("basic_voc_priest.jpg");
        m_JobsImageID.add(R.drawable.basic_voc_priest);

        // Body has 18 entries, flat positions 208 to 225, and is queued ninth.
        m_Body.add(R.string.Body);
        m_BodyImage.add("BasicVocCategoryBug");
        m_BodyImageID.add(-1);
        m_Body.add(R.string.head);
        m_BodyImage.add("basic_voc_head.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_head);
        m_Body.add(R.string.face);
        m_BodyImage.add("basic_voc_face.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_face);
        m_Body.add(R.string.hair);
        m_BodyImage.add("basic_voc_hair.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_hair);
        m_Body.add(R.string.eye);
        m_BodyImage.add("basic_voc_eye.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_eye);
        m_Body.add(R.string.mouth);
        m_BodyImage.add("basic_voc_mouth.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_mouth);
        m_Body.add(R.string.nose);
        m_BodyImage.add("basic_voc_nose.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_nose);
        m_Body.add(R.string.ear);
        m_BodyImage.add("basic_voc_ear.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_ear);
        m_Body.add(R.string.tongue);
        m_BodyImage.add("basic_voc_tongue.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_tongue);
        m_Body.add(R.string.finger);
        m_BodyImage.add("basic_voc_finger.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_finger);
        m_Body.add(R.string.leg);
        m_BodyImage.add("basic_voc_leg.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_leg);
        m_Body.add(R.string.foot);
        m_BodyImage.add("basic_voc_foot.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_foot);
        m_Body.add(R.string.heart);
        m_BodyImage.add("basic_voc_heart.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_heart);
        m_Body.add(R.string.blood);
        m_BodyImage.add("basic_voc_blood.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_blood);
        m_Body.add(R.string.brain);
        m_BodyImage.add("basic_voc_brain.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_brain);
        m_Body.add(R.string.knee);
        m_BodyImage.add("basic_voc_knee.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_knee);
        m_Body.add(R.string.sweat);
        m_BodyImage.add("basic_voc_sweat.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_sweat);
        m_Body.add(R.string.beard);
        m_BodyImage.add("basic_voc_beard.jpg");
        m_BodyImageID.add(R.drawable.basic_voc_beard);

        // Beverages has 8 entries, flat positions 45 to 52, and is queued tenth.
        m_Beverages.add(R.string.Beverages);
        m_BeveragesImage.add("BasicVocCategoryBug");
        m_BeveragesImageID.add(-1);
        m_Beverages.add(R.string.coffee);
        m_BeveragesImage.add("basic_voc_coffee.jpg");
        m_BeveragesImageID.add(R.drawable.basic_voc_coffee);
        m_Beverages.add(R.string.tea);
        m_BeveragesImage.add("basic_voc_tea.jpg");
        m_BeveragesImageID.add(R.drawable.basic_voc_tea);
        m_Beverages.add(R.string.wine);
        m_BeveragesImage.add("basic_voc_wine.jpg");
        m_BeveragesImageID.add(R.drawable.basic_voc_wine);
        m_Beverages.add(R.string.beer);
        m_BeveragesImage.add("basic_voc_beer.jpg");
        m_BeveragesImageID.add(R.drawable.basic_voc_beer);
        m_Beverages.add(R.string.juice);
        m_BeveragesImage.add("basic_voc_juice.jpg");
        m_BeveragesImageID.add(R.drawable.basic_voc_juice);
        m_Beverages.add(R.string.water);
        m_BeveragesImage.add("basic_voc_water.jpg");
        m_BeveragesImageID.add(R.drawable.basic_voc_water);
        m_Beverages.add(R.string.milk);
        m_BeveragesImage.add("basic_voc_milk.jpg");
        m_BeveragesImageID.add(R.drawable.basic_voc_milk);

        // Food has 13 entries, flat positions 53 to 65, and is queued 11th.
        m_Food.add(R.string.Food);
        m_FoodImage.add("BasicVocCategoryBug");
        m_FoodImageID.add(-1);
        m_Food.add(R.string.eggs);
        m_FoodImage.add("basic_voc_eggs.jpg");
        m_FoodImageID.add(R.drawable.basic_voc_eggs);
        m_Food.add(R.string.cheese);
        m_FoodImage.add("basic_voc_cheese.jpg");
        m_FoodImageID.add(R.drawable.basic_voc_cheese);
        m_Food.add(R.string.bread);
        m_FoodImage.add("basic_voc_bread.jpg");
        m_FoodImageID.add(R.drawable.basic_voc_bread);
        m_Food.add(R.string.apple);
        m_FoodImage.add("basic_voc_apple.jpg");
        m_FoodImageID.add(R.drawable.basic_voc_apple);
        m_Food.add(R.string.knife);
        m_FoodImage.add("basic_voc_knife.jpg");
        m_FoodImageID.add(R.drawable.basic_voc_knife);
        m_Food.add(R.string.spoon);
        m_FoodImage.add("basic_voc_spoon.jpg");
        m_FoodImageID.add(R.drawable.basic_voc_spoon);
        m_Food.add(R.string.fork);
        m_FoodImage.add("basic_voc_fork.jpg");
        m_FoodImageID.add(R.drawable.basic_voc_fork);
        m_Food.add(R.string.plate);
        m_FoodImage.add("basic_voc_plate.jpg");
        m_FoodImageID.add(R.drawable.basic_voc_plate);
        m_Food.add(R.string.cup);
        m_FoodImage.add("basic_voc_cup.jpg");
        m_FoodImageID.add(R.drawable.basic_voc_cup);
        m_Food.add(R.string.breakfast);
        m_FoodImage.add("basic_voc_breakfast.jpg");
        m_FoodImageID.add(R.drawable.basic_voc_breakfast);
        m_Food.add(R.string.dinner);
        m_FoodImage.add("basic_voc_dinner.jpg");
        m_FoodImageID.add(R.drawable.basic_voc_dinner);
        m_Food.add(R.string.sugar);
        m_FoodImage.add("basic_voc_sugar.jpg");
        m_FoodImageID.add(R.drawable.basic_voc_sugar);

        // Home has 13 entries, flat positions 66 to 78, and is queued 12th.
        m_Home.add(R.string.Home);
        m_HomeImage.add("BasicVocCategoryBug");
        m_HomeImageID.add(-1);
        m_Home.add(R.string.table);
        m_HomeImage.add("basic_voc_table.jpg");
        m_HomeImageID.add(R.drawable.basic_voc_table);
        m_Home.add(R.string.chair);
        m_HomeImage.add("basic_voc_chair.jpg");
        m_HomeImageID.add(R.drawable.basic_voc_chair);
        m_Home.add(R.string.clock);
        m_HomeImage.add("basic_voc_clock.jpg");
        m_HomeImageID.add(R.drawable.basic_voc_clock);
        m_Home.add(R.string.bed);
        m_HomeImage.add("basic_voc_bed.jpg");
        m_HomeImageID.add(R.drawable.basic_voc_bed);
        m_Home.add(R.string.window);
        m_HomeImage.add("basic_voc_window.jpg");
        m_HomeImageID.add(R.drawable.basic_voc_window);
        m_Home.add(R.string.door);
        m_HomeImage.add("basic_voc_door.jpg");
        m_HomeImageID.add(R.drawable.basic_voc_door);
        m_Home.add(R.string.kitchen);
        m_HomeImage.add("basic_voc_kitchen.jpg");
        m_HomeImageID.add(R.drawable.basic_voc_kitchen);
        m_Home.add(R.string.bathroom);
        m_HomeImage.add("basic_voc_bathroom.jpg");
        m_HomeImageID.add(R.drawable.basic_voc_bathroom);
        m_Home.add(R.string.pen);
        m_HomeImage.add("basic_voc_pen.jpg");
        m_HomeImageID.add(R.drawable.basic_voc_pen);
        m_Home.add(R.string.soap);
        m_HomeImage.add("basic_voc_soap.jpg");
        m_HomeImageID.add(R.drawable.basic_voc_soap);
        m_Home.add(R.string.book);
        m_HomeImage.add("basic_voc_book.jpg");
        m_HomeImageID.add(R.drawable.basic_voc_book);
        m_Home.add(R.string.key);
        m_HomeImage.add("basic_voc_key.jpg");
        m_HomeImageID.add(R.drawable.basic_voc_key);

        // Materials has 4 entries, flat positions 79 to 82, and is queued 13th.
        m_Materials.add(R.string.Materials);
        m_MaterialsImage.add("BasicVocCategoryBug");
        m_MaterialsImageID.add(-1);
        m_Materials.add(R.string.wood);
        m_MaterialsImage.add("basic_voc_wood.jpg");
        m_MaterialsImageID.add(R.drawable.basic_voc_wood);
        m_Materials.add(R.string.stone);
        m_MaterialsImage.add("basic_voc_stone.jpg");
        m_MaterialsImageID.add(R.drawable.basic_voc_stone);
        m_Materials.add(R.string.gold);
        m_MaterialsImage.add("basic_voc_gold.jpg");
        m_MaterialsImageID.add(R.drawable.basic_voc_gold);

        // Miscellaneous has 7 entries, flat positions 226 to 232, and is queued 14th.
        m_Miscellaneous.add(R.string.Miscellaneous);
        m_MiscellaneousImage.add("BasicVocCategoryBug");
        m_MiscellaneousImageID.add(-1);
        m_Miscellaneous.add(R.string.circle);
        m_MiscellaneousImage.add("basic_voc_circle.jpg");
        m_MiscellaneousImageID.add(R.drawable.basic_voc_circle);
        m_Miscellaneous.add(R.string.square);
        m_MiscellaneousImage.add("basic_voc_square.jpg");
        m_MiscellaneousImageID.add(R.drawable.basic_voc_square);
        m_Miscellaneous.add(R.string.money);
        m_MiscellaneousImage.add("basic_voc_money.jpg");
        m_MiscellaneousImageID.add(R.drawable.basic_voc_money);
        m_Miscellaneous.add(R.string.ball);
        m_MiscellaneousImage.add("basic_voc_ball.jpg");
        m_MiscellaneousImageID.add(R.drawable.basic_voc_ball);
        m_Miscellaneous.add(R.string.bag);
        m_MiscellaneousImage.add("basic_voc_bag.jpg");
        m_MiscellaneousImageID.add(R.drawable.basic_voc_bag);
        m_Miscellaneous.add(R.string.box);
        m_MiscellaneousImage.add("basic_voc_box.jpg");
        m_MiscellaneousImageID.add(R.drawable.basic_voc_box);

        // Numbers is the largest category with 54 entries, the category plus 53 words, at flat
        // positions 138 to 191, and is queued 15th. Any learned-language name here that contains a
        // digit is dropped by M_AddBasicVocabulary_List, so how many rows this category adds
        // depends on the resource text of the chosen locale.
        m_Numbers.add(R.string.Numbers);
        m_NumbersImage.add("BasicVocCategoryBug");
        m_NumbersImageID.add(-1);
        m_Numbers.add(R.string.one);
        m_NumbersImage.add("basic_voc_one.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_one);
        m_Numbers.add(R.string.two);
        m_NumbersImage.add("basic_voc_two.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_two);
        m_Numbers.add(R.string.three);
        m_NumbersImage.add("basic_voc_three.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_three);
        m_Numbers.add(R.string.four);
        m_NumbersImage.add("basic_voc_four.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_four);
        m_Numbers.add(R.string.five);
        m_NumbersImage.add("basic_voc_five.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_five);
        m_Numbers.add(R.string.six);
        m_NumbersImage.add("basic_voc_six.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_six);
        m_Numbers.add(R.string.seven);
        m_NumbersImage.add("basic_voc_seven.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_seven);
        m_Numbers.add(R.string.eight);
        m_NumbersImage.add("basic_voc_eight.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_eight);
        m_Numbers.add(R.string.nine);
        m_NumbersImage.add("basic_voc_nine.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_nine);
        m_Numbers.add(R.string.ten);
        m_NumbersImage.add("basic_voc_ten.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_ten);
        m_Numbers.add(R.string.eleven);
        m_NumbersImage.add("basic_voc_eleven.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_eleven);
        m_Numbers.add(R.string.twelve);
        m_NumbersImage.add("basic_voc_twelve.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_twelve);
        m_Numbers.add(R.string.thirteen);
        m_NumbersImage.add("basic_voc_thirteen.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_thirteen);
        m_Numbers.add(R.string.fourteen);
        m_NumbersImage.add("basic_voc_fourteen.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_fourteen);
        m_Numbers.add(R.string.fifteen);
        m_NumbersImage.add("basic_voc_fifteen.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_fifteen);
        m_Numbers.add(R.string.sixteen);
        m_NumbersImage.add("basic_voc_sixteen.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_sixteen);
        m_Numbers.add(R.string.seventeen);
        m_NumbersImage.add("basic_voc_seventeen.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_seventeen);
        m_Numbers.add(R.string.eighteen);
        m_NumbersImage.add("basic_voc_eighteen.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_eighteen);
        m_Numbers.add(R.string.nineteen);
        m_NumbersImage.add("basic_voc_nineteen.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_nineteen);
        m_Numbers.add(R.string.twenty);
        m_NumbersImage.add("basic_voc_twenty.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_twenty);
        m_Numbers.add(R.string.twentyone);
        m_NumbersImage.add("basic_voc_twentyone.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_twentyone);
        m_Numbers.add(R.string.twentytwo);
        m_NumbersImage.add("basic_voc_twentytwo.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_twentytwo);
        m_Numbers.add(R.string.twentythree);
        m_NumbersImage.add("basic_voc_twentythree.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_twentythree);
        m_Numbers.add(R.string.twentyfour);
        m_NumbersImage.add("basic_voc_twentyfour.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_twentyfour);
        m_Numbers.add(R.string.thirty);
        m_NumbersImage.add("basic_voc_thirty.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_thirty);
        m_Numbers.add(R.string.thirtyone);
        m_NumbersImage.add("basic_voc_thirtyone.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_thirtyone);
        m_Numbers.add(R.string.forty);
        m_NumbersImage.add("basic_voc_forty.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_forty);
        m_Numbers.add(R.string.fortytwo);
        m_NumbersImage.add("basic_voc_fortytwo.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_fortytwo);
        m_Numbers.add(R.string.fifty);
        m_NumbersImage.add("basic_voc_fifty.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_fifty);
        m_Numbers.add(R.string.fiftythree);
        m_NumbersImage.add("basic_voc_fiftythree.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_fiftythree);
        m_Numbers.add(R.string.sixty);
        m_NumbersImage.add("basic_voc_sixty.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_sixty);
        m_Numbers.add(R.string.sixtyfour);
        m_NumbersImage.add("basic_voc_sixtyfour.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_sixtyfour);
        m_Numbers.add(R.string.seventy);
        m_NumbersImage.add("basic_voc_seventy.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_seventy);
        m_Numbers.add(R.string.seventyfive);
        m_NumbersImage.add("basic_voc_seventyfive.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_seventyfive);
        m_Numbers.add(R.string.eighty);
        m_NumbersImage.add("basic_voc_eighty.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_eighty);
        m_Numbers.add(R.string.eightysix);
        m_NumbersImage.add("basic_voc_eightysix.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_eightysix);
        m_Numbers.add(R.string.ninety);
        m_NumbersImage.add("basic_voc_ninety.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_ninety);
        m_Numbers.add(R.string.ninetyseven);
        m_NumbersImage.add("basic_voc_ninetyseven.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_ninetyseven);
        m_Numbers.add(R.string.onehundred);
        m_NumbersImage.add("basic_voc_onehundred.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_onehundred);
        m_Numbers.add(R.string.onehundredandtwentyone);
        m_NumbersImage.add("basic_voc_onehundredandtwentyone.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_onehundredandtwentyone);
        m_Numbers.add(R.string.twohundredandsixtynine);
        m_NumbersImage.add("basic_voc_twohundredandsixtynine.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_twohundredandsixtynine);
        m_Numbers.add(R.string.threehundredandfortyfour);
        m_NumbersImage.add("basic_voc_threehundredandfortyfour.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_threehundredandfortyfour);
        m_Numbers.add(R.string.fivehundredandeleven);
        m_NumbersImage.add("basic_voc_fivehundredandeleven.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_fivehundredandeleven);
        m_Numbers.add(R.string.eighthundredandseventyfive);
        m_NumbersImage.add("basic_voc_eighthundredandseventyfive.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_eighthundredandseventyfive);
        m_Numbers.add(R.string.onethousand);
        m_NumbersImage.add("basic_voc_onethousand.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_onethousand);
        m_Numbers.add(R.string.twothousandandten);
        m_NumbersImage.add("basic_voc_twothousandandten.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_twothousandandten);
        m_Numbers.add(R.string.threethousandandeleven);
        m_NumbersImage.add("basic_voc_threethousandandeleven.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_threethousandandeleven);
        m_Numbers.add(R.string.twothousandonehundredandone);
        m_NumbersImage.add("basic_voc_twothousandonehundredandone.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_twothousandonehundredandone);
        m_Numbers.add(R.string.fifteenhundredandfiftynine);
        m_NumbersImage.add("basic_voc_fifteenhundredandfiftynine.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_fifteenhundredandfiftynine);
        m_Numbers.add(R.string.nineteenhundredandten);
        m_NumbersImage.add("basic_voc_nineteenhundredandten.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_nineteenhundredandten);
        m_Numbers.add(R.string.tenthousand);
        m_NumbersImage.add("basic_voc_tenthousand.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_tenthousand);
        m_Numbers.add(R.string.onehundredthousand);
        m_NumbersImage.add("basic_voc_onehundredthousand.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_onehundredthousand);
        m_Numbers.add(R.string.onemillion);
        m_NumbersImage.add("basic_voc_onemillion.jpg");
        m_NumbersImageID.add(R.drawable.basic_voc_onemillion);

        // Months has 13 entries, flat positions 121 to 133, and is queued 16th.
        m_Months.add(R.string.Months);
        m_MonthsImage.add("BasicVocCategoryBug");
        m_MonthsImageID.add(-1);
        m_Months.add(R.string.January);
        m_MonthsImage.add("basic_voc_january.jpg");
        m_MonthsImageID.add(R.drawable.basic_voc_january);
        m_Months.add(R.string.February);
        m_MonthsImage.add("basic_voc_february.jpg");
        m_MonthsImageID.add(R.drawable.basic_voc_february);
        m_Months.add(R.string.March);
        m_MonthsImage.add("basic_voc_march.jpg");
        m_MonthsImageID.add(R.drawable.basic_voc_march);
        m_Months.add(R.string.April);
        m_MonthsImage.add("basic_voc_april.jpg");
        m_MonthsImageID.add(R.drawable.basic_voc_april);
        m_Months.add(R.string.May);
        m_MonthsImage.add("basic_voc_may.jpg");
        m_MonthsImageID.add(R.drawable.basic_voc_may);
        m_Months.add(R.string.June);
        m_MonthsImage.add("basic_voc_june.jpg");
        m_MonthsImageID.add(R.drawable.basic_voc_june);
        m_Months.add(R.string.July);
        m_MonthsImage.add("basic_voc_july.jpg");
        m_MonthsImageID.add(R.drawable.basic_voc_july);
        m_Months.add(R.string.August);
        m_MonthsImage.add("basic_voc_august.jpg");
        m_MonthsImageID.add(R.drawable.basic_voc_august);
        m_Months.add(R.string.September);
        m_MonthsImage.add("basic_voc_september.jpg");
        m_MonthsImageID.add(R.drawable.basic_voc_september);
        m_Months.add(R.string.October);
        m_MonthsImage.add("basic_voc_october.jpg");
        m_MonthsImageID.add(R.drawable.basic_voc_october);
        m_Months.add(R.string.November);
        m_MonthsImage.add("basic_voc_november.jpg");
        m_MonthsImageID.add(R.drawable.basic_voc_november);
        m_Months.add(R.string.December);
        m_MonthsImage.add("basic_voc_december.jpg");
        m_MonthsImageID.add(R.drawable.basic_voc_december);

        // Seasons has 4 entries, flat positions 134 to 137, and is queued 17th.
        m_Seasons.add(R.string.Seasons);
        m_SeasonsImage.add("BasicVocCategoryBug");
        m_SeasonsImageID.add(-1);
        m_Seasons.add(R.string.Summer);
        m_SeasonsImage.add("basic_voc_summer.jpg");
        m_SeasonsImageID.add(R.drawable.basic_voc_summer);
        m_Seasons.add(R.string.Spring);
        m_SeasonsImage.add("basic_voc_spring.jpg");
        m_SeasonsImageID.add(R.drawable.basic_voc_spring);
        m_Seasons.add(R.string.Winter);
        m_SeasonsImage.add("basic_voc_winter.jpg");
        m_SeasonsImageID.add(R.drawable.basic_voc_winter);

        // Time is the smallest category with 3 entries, flat positions 83 to 85, and is queued
        // 18th.
        m_Time.add(R.string.Time);
        m_TimeImage.add("BasicVocCategoryBug");
        m_TimeImageID.add(-1);
        m_Time.add(R.string.hour);
        m_TimeImage.add("basic_voc_hour.jpg");
        m_TimeImageID.add(R.drawable.basic_voc_hour);
        m_Time.add(R.string.minute);
        m_TimeImage.add("basic_voc_minute.jpg");
        m_TimeImageID.add(R.drawable.basic_voc_minute);

        // Daysoftheweek has 8 entries, flat positions 233 to 240, and is queued 19th.
        m_Daysoftheweek.add(R.string.Daysoftheweek);
        m_DaysoftheweekImage.add("BasicVocCategoryBug");
        m_DaysoftheweekImageID.add(-1);
        m_Daysoftheweek.add(R.string.Monday);
        m_DaysoftheweekImage.add("basic_voc_monday.jpg");
        m_DaysoftheweekImageID.add(R.drawable.basic_voc_monday);
        m_Daysoftheweek.add(R.string.Tuesday);
        m_DaysoftheweekImage.add("basic_voc_tuesday.jpg");
        m_DaysoftheweekImageID.add(R.drawable.basic_voc_tuesday);
        m_Daysoftheweek.add(R.string.Wednesday);
        m_DaysoftheweekImage.add("basic_voc_wednesday.jpg");
        m_DaysoftheweekImageID.add(R.drawable.basic_voc_wednesday);
        m_Daysoftheweek.add(R.string.Thursday);
        m_DaysoftheweekImage.add("basic_voc_thursday.jpg");
        m_DaysoftheweekImageID.add(R.drawable.basic_voc_thursday);
        m_Daysoftheweek.add(R.string.Friday);
        m_DaysoftheweekImage.add("basic_voc_friday.jpg");
        m_DaysoftheweekImageID.add(R.drawable.basic_voc_friday);
        m_Daysoftheweek.add(R.string.Saturday);
        m_DaysoftheweekImage.add("basic_voc_saturday.jpg");
        m_DaysoftheweekImageID.add(R.drawable.basic_voc_saturday);
        m_Daysoftheweek.add(R.string.Sunday);
        m_DaysoftheweekImage.add("basic_voc_sunday.jpg");
        m_DaysoftheweekImageID.add(R.drawable.basic_voc_sunday);

        // Verbs has 22 entries, flat positions 86 to 107, and is queued 20th.
        m_Verbs.add(R.string.Verbs);
        m_VerbsImage.add("BasicVocCategoryBug");
        m_VerbsImageID.add(-1);
        m_Verbs.add(R.string.towork);
        m_VerbsImage.add("basic_voc_towork.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_towork);
        m_Verbs.add(R.string.toplay);
        m_VerbsImage.add("basic_voc_toplay.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_toplay);
        m_Verbs.add(R.string.towalk);
        m_VerbsImage.add("basic_voc_towalk.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_towalk);
        m_Verbs.add(R.string.torun);
        m_VerbsImage.add("basic_voc_torun.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_torun);
        m_Verbs.add(R.string.tothink);
        m_VerbsImage.add("basic_voc_tothink.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_tothink);
        m_Verbs.add(R.string.tospeak);
        m_VerbsImage.add("basic_voc_tospeak.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_tospeak);
        m_Verbs.add(R.string.toeat);
        m_VerbsImage.add("basic_voc_toeat.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_toeat);
        m_Verbs.add(R.string.todrink);
        m_VerbsImage.add("basic_voc_todrink.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_todrink);
        m_Verbs.add(R.string.tosmile);
        m_VerbsImage.add("basic_voc_tosmile.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_tosmile);
        m_Verbs.add(R.string.tocry);
        m_VerbsImage.add("basic_voc_tocry.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_tocry);
        m_Verbs.add(R.string.tobuy);
        m_VerbsImage.add("basic_voc_tobuy.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_tobuy);
        m_Verbs.add(R.string.tojump);
        m_VerbsImage.add("basic_voc_tojump.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_tojump);
        m_Verbs.add(R.string.tosee);
        m_VerbsImage.add("basic_voc_tosee.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_tosee);
        m_Verbs.add(R.string.tohear);
        m_VerbsImage.add("basic_voc_tohear.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_tohear);
        m_Verbs.add(R.string.tokiss);
        m_VerbsImage.add("basic_voc_tokiss.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_tokiss);
        m_Verbs.add(R.string.tosit);
        m_VerbsImage.add("basic_voc_tosit.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_tosit);
        m_Verbs.add(R.string.todrive);
        m_VerbsImage.add("basic_voc_todrive.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_todrive);
        m_Verbs.add(R.string.todance);
        m_VerbsImage.add("basic_voc_todance.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_todance);
        m_Verbs.add(R.string.tosleep);
        m_VerbsImage.add("basic_voc_tosleep.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_tosleep);
        m_Verbs.add(R.string.tosing);
        m_VerbsImage.add("basic_voc_tosing.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_tosing);
        m_Verbs.add(R.string.towash);
        m_VerbsImage.add("basic_voc_towash.jpg");
        m_VerbsImageID.add(R.drawable.basic_voc_towash);

        // Adjectives has 13 entries, flat positions 108 to 120, and is queued last, so its rows
        // end the batch passed to M_AddWords.
        m_Adjectives.add(R.string.Adjectives);
        m_AdjectivesImage.add("BasicVocCategoryBug.jpg");
        m_AdjectivesImageID.add(-1);
        m_Adjectives.add(R.string.big);
        m_AdjectivesImage.add("basic_voc_big.jpg");
        m_AdjectivesImageID.add(R.drawable.basic_voc_big);
        m_Adjectives.add(R.string.small);
        m_AdjectivesImage.add("basic_voc_small.jpg");
        m_AdjectivesImageID.add(R.drawable.basic_voc_small);
        m_Adjectives.add(R.string.slow);
        m_AdjectivesImage.add("basic_voc_slow.jpg");
        m_AdjectivesImageID.add(R.drawable.basic_voc_slow);
        m_Adjectives.add(R.string.fast);
        m_AdjectivesImage.add("basic_voc_fast.jpg");
        m_AdjectivesImageID.add(R.drawable.basic_voc_fast);
        m_Adjectives.add(R.string.hot);
        m_AdjectivesImage.add("basic_voc_hot.jpg");
        m_AdjectivesImageID.add(R.drawable.basic_voc_hot);
        m_Adjectives.add(R.string.cold);
        m_AdjectivesImage.add("basic_voc_cold.jpg");
        m_AdjectivesImageID.add(R.drawable.basic_voc_cold);
        m_Adjectives.add(R.string.wet);
        m_AdjectivesImage.add("basic_voc_wet.jpg");
        m_AdjectivesImageID.add(R.drawable.basic_voc_wet);
        m_Adjectives.add(R.string.dry);
        m_AdjectivesImage.add("basic_voc_dry.jpg");
        m_AdjectivesImageID.add(R.drawable.basic_voc_dry);
        m_Adjectives.add(R.string.happy);
        m_AdjectivesImage.add("basic_voc_happy.jpg");
        m_AdjectivesImageID.add(R.drawable.basic_voc_happy);
        m_Adjectives.add(R.string.sad);
        m_AdjectivesImage.add("basic_voc_sad.jpg");
        m_AdjectivesImageID.add(R.drawable.basic_voc_sad);
        m_Adjectives.add(R.string.rich);
        m_AdjectivesImage.add("basic_voc_rich.jpg");
        m_AdjectivesImageID.add(R.drawable.basic_voc_rich);
        m_Adjectives.add(R.string.poor);
        m_AdjectivesImage.add("basic_voc_poor.jpg");
        m_AdjectivesImageID.add(R.drawable.basic_voc_poor);
    }

    /**
     * Concatenates every category's IDs in registry order into a new list, category IDs included.
     * The result has 246 entries, with Animals at 0 to 9 and Jobs at 241 to 245. Changing the
     * returned list leaves the tables as they are, and each call builds a fresh list.
     */
    public List<Integer> M_All() {
        List<Integer> out = new ArrayList<Integer>();
        // The outer order is m_All's registration order, not the queue order used by
        // M_AddBasicVocabulary.
        for (int i = 0; i < m_All.size(); i++)
        {
            List<Integer> aList_i = m_All.get(i);
            // Index 0 is included here, so each category contributes its name ID followed by its
            // word IDs.
            for (int j = 0; j < aList_i.size(); j++)
            {
                out.add(aList_i.get(j));
            }
        }
        // The caller must skip or detect category IDs itself; nothing in this list marks them
        // apart from their positions.
        return out;
    }

    /**
     * Performs the same walk over m_AllImage. Each inner list has the same length as its m_All
     * counterpart, so position k here is the image name for ID k from M_All, including the
     * category placeholders.
     */
    public List<String> M_AllImages() {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < m_AllImage.size(); i++)
        {
            List<String> aList_i = m_AllImage.get(i);
            // Element 0 of each category, the placeholder name, is copied like any other element.
            for (int j = 0; j < aList_i.size(); j++)
            {
                out.add(aList_i.get(j));
            }
        }
        return out;
    }

    /**
     * Performs the same walk over m_AllImageID. Position k holds -1 at each category position (0,
     * 10, 15 and so on) and a drawable ID at every word position, matching M_All position by
     * position.
     */
    public List<Integer> M_AllImagesID() {
        List<Integer> out = new ArrayList<Integer>();
        for (int i = 0; i < m_AllImageID.size(); i++)
        {
            List<Integer> aList_i = m_AllImageID.get(i);
            for (int j = 0; j < aList_i.size(); j++)
            {
                out.add(aList_i.get(j));
            }
        }
        // The result has the same 246 entries as M_All and M_AllImages, so all three can be
        // indexed together.
        return out;
    }

}
