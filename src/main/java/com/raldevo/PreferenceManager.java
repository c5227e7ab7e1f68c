/*
 * Lazily creates one shared holder of the app's libGDX preferences store, and reads and writes the
 * player's chosen gender there, with MAN as the default that the first read saves.
 */
package com.raldevo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.raldevo.enums.Gender;

public class PreferenceManager {
	private static final String PREF_NAME = "DA PREFS N SHIT";
	private static final String GENDER_KEY = "WHATSTWEENDALEGS";

	private static PreferenceManager sPreferencesManager;

    private Preferences preferences;

    private PreferenceManager()
    {
        preferences = Gdx.app.getPreferences(PREF_NAME);
    }

    public static PreferenceManager get()
    {
        if (sPreferencesManager == null)
        {
            sPreferencesManager = new PreferenceManager();
        }
        return sPreferencesManager;
    }
    
    public Preferences getPreferences()
    {
        return preferences;
    }

    public Gender getGender()
    {
        String genderString = getPreferences().getString(GENDER_KEY);
        // An absent key reads back as an empty string, so this branch means no gender was ever
        // stored.
        if (genderString.equals(""))
        {
            setGender(Gender.MAN);
            return Gender.MAN;
        }
        // A stored name that matches no Gender constant makes valueOf throw
        // IllegalArgumentException.
        return Gender.valueOf(genderString);
    }

    public void setGender(Gender gender)
    {
        getPreferences().putString(GENDER_KEY, gender.toString());
        // flush writes the change to storage at once.
        getPreferences().flush();
    }

}
