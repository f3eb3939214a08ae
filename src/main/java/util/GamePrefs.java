/*
 * Static helpers over one private SharedPreferences file. Every save writes a single int through
 * apply, which updates the in-memory values at once and writes to disk later. Every read falls
 * back to a default when the key is absent. The record checks only compare against the stored
 * record, and only saveScoreRecord or saveLevelRecord changes it, so callers must pair them.
 * Nothing here keeps the records in step with the saved progress.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved progress (level and score of the game left off) and the records (top score, most
 * levels finished), kept in the app's SharedPreferences.
 */
public final class GamePrefs {
    private static final String FILE = "game_prefs";
    private static final String LEVEL = "level";
    private static final String SCORE = "score";
    private static final String SCORE_RECORD = "score_record";
    private static final String LEVEL_RECORD = "level_record";

    private GamePrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveLevel(Context context, int level) {
        save(context, LEVEL, level);
    }

    /** The saved level, 1 when nothing is saved. */
    public static int getLevel(Context context) {
        return prefs(context).getInt(LEVEL, 1);
    }

    public static void saveScore(Context context, int score) {
        save(context, SCORE, score);
    }

    public static int getScore(Context context) {
        return prefs(context).getInt(SCORE, 0);
    }

    /** True when score beats the saved top score. */
    public static boolean isScoreRecord(Context context, int score) {
        // The comparison is strictly greater. With no record saved the bar is 0, so any score of 1
        // or more counts, and a score equal to the record does not.
        return score > prefs(context).getInt(SCORE_RECORD, 0);
    }

    public static void saveScoreRecord(Context context, int score) {
        save(context, SCORE_RECORD, score);
    }

    /** True when level beats the saved most levels finished. */
    public static boolean isLevelRecord(Context context, int level) {
        return level > prefs(context).getInt(LEVEL_RECORD, 0);
    }

    public static void saveLevelRecord(Context context, int level) {
        save(context, LEVEL_RECORD, level);
    }
}
