/*
 * Builds its screen in onCreate from R.xml.preferences, after super.onCreate has set up the
 * activity; the framework's PreferenceActivity saves each change as it is made.
 */
package com.ralvavio.adimov.balonkids;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: the background-music switch "sound_back", kept in the default shared
 * preferences that MainActivity reads at launch.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
