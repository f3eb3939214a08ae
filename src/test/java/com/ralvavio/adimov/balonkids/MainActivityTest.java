/*
 * Robolectric tests that launch MainActivity and drive it through its buttons, balloons, dialogs
 * and lifecycle. They check views, sounds, toasts and the values saved through GamePrefs. Time is
 * controlled by hand. launch pauses the Choreographer after setup, so animations move only when
 * advance idles the main looper. nextBalloon also sleeps for real, because the spawn task runs on
 * another thread. A test starts from a given game by saving a level and score before launch, and
 * reads private fields by reflection.
 */
package com.ralvavio.adimov.balonkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import util.GamePrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * GamePrefs gets the same preferences file through this context as through the activity, so
     * tests can seed and inspect saved values.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Every MediaPlayer source gets a one-hour length and no preparation delay, so the shadow
        // can prepare and play the background music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @After
    public void tearDown() {
        // controller is null when a test has already destroyed the activity itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void launch() {
        // Left unpaused during setup so that the views are laid out without the clock being moved.
        ShadowChoreographer.setPaused(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Once laid out, balloons rise only as far as a test moves the clock.
        ShadowChoreographer.setPaused(true);
    }

    private void launchAt(int level, int score) {
        GamePrefs.saveLevel(context, level);
        GamePrefs.saveScore(context, score);
        launch();
    }

    private <T> T field(String name) {
        // Reads a private field by name. The cast to T is unchecked, so a wrong type fails only
        // where the value is used.
        return ReflectionHelpers.getField(activity, name);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int backgroundOf(int id) {
        // The resource id that the view's background drawable was loaded from, as recorded by its
        // shadow.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void pressGo() {
        activity.findViewById(R.id.go_button).performClick();
    }

    private void answerDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // 20 ms of looper time lets the click and anything it posts run before the test checks the
        // result.
        advance(20);
    }

    private boolean played(int rawId) {
        return shadowOf((SoundPool) field("soundPool")).wasResourcePlayed(rawId);
    }

    /** Moves the clock on; the paused Choreographer draws a frame at each step. */
    private void advance(long millis) {
        // idleFor moves the fake clock and runs every main-looper task that falls due within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the spawn task, which sleeps for real, has released a balloon. */
    private Balloon nextBalloon() throws InterruptedException {
        ViewGroup area = activity.findViewById(R.id.content_view);
        // At most 300 rounds of 20 ms real sleep plus 20 ms of looper time, about 6 s. If no
        // balloon appears, getChildAt returns null and the test fails where the balloon is first
        // used.
        for (int i = 0; i < 300 && area.getChildCount() == 0; i++) {
            Thread.sleep(20);
            advance(20);
        }
        return (Balloon) area.getChildAt(0);
    }

    private void touch(Balloon balloon) {
        // An ACTION_DOWN at (1,1) with times 0. Balloon pops on any ACTION_DOWN, wherever it
        // lands.
        balloon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Lets the balloon rise off the top of the game area unpopped. */
    private void miss(Balloon balloon) {
        // Runs 90 steps of 100 ms, giving 9 s of frames. The assertion then requires the activity
        // to have removed the missed balloon.
        for (int i = 0; i < 90; i++) {
            advance(100);
        }
        assertNull(balloon.getParent());
    }

    private void popAll(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            touch(nextBalloon());
        }
        // Runs the tasks still queued after the last touch before the caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsTheGameAndPlaysMusic() {
        launch();
        assertEquals(R.drawable.modern_background, backgroundOf(R.id.content_view));
        assertEquals(R.drawable.pin, backgroundOf(R.id.pushpin5));
        assertEquals("0", text(R.id.score_display));
        assertEquals("1", text(R.id.level_display));
        assertEquals(R.drawable.ic_play_arrow_green_24dp, backgroundOf(R.id.go_button));
        assertTrue(((MediaPlayer) field("backgroundMusic")).isPlaying());
        assertTrue(field("interstitialAd") != null);
        // There is no resume dialog because nothing was saved, so GamePrefs.getLevel gives 1.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void chineseLocaleShowsTheChinaBackgroundAndAGreyPinBar() {
        Locale locale = Locale.getDefault();
        // The locale is switched only around launch, because the background must be chosen during
        // creation; finally restores it for later tests.
        Locale.setDefault(Locale.CHINESE);
        try {
            launch();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(R.drawable.china_background, backgroundOf(R.id.content_view));
        // 0xFFDDDDDD is opaque light grey, read from the pin bar's ColorDrawable.
        assertEquals(0xFFDDDDDD, ((ColorDrawable) activity.findViewById(R.id.la_pin).getBackground()).getColor());
    }

    @Test
    public void resumeDialogKeepsOrResetsTheSavedGame() {
        launchAt(4, 12);
        // A saved level 4 makes launch ask whether to continue the old game.
        assertEquals("Old game: level 4", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The positive button keeps level 4 and score 12, both on screen and in prefs.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("12", text(R.id.score_display));
        assertEquals("4", text(R.id.level_display));
        assertEquals(4, GamePrefs.getLevel(context));

        controller.pause().stop().destroy();
        // Level 4 is still saved, so the dialog appears again; the negative button resets the
        // saved game to level 1 and score 0.
        launch();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, GamePrefs.getLevel(context));
        assertEquals(0, GamePrefs.getScore(context));
    }

    @Test
    public void goStartsALevelAndTouchingABalloonPopsIt() throws InterruptedException {
        launch();
        pressGo();
        assertEquals(R.drawable.ic_stop_red_24dp, backgroundOf(R.id.go_button));
        Balloon balloon = nextBalloon();
        // A released balloon starts inside the area, below its top.
        assertTrue(balloon.getY() > 0);

        touch(balloon);
        // A touch pops the balloon at once: it is removed from the area, the score rises by one
        // and the pop sound plays.
        assertNull(balloon.getParent());
        assertEquals("1", text(R.id.score_display));
        assertTrue(played(R.raw.balloon_pop));
    }

    @Test
    public void aMissedBalloonTurnsAPinOff() throws InterruptedException {
        launch();
        pressGo();
        miss(nextBalloon());
        // The first miss turns off only the first of the five pins.
        assertEquals(R.drawable.pin_off, backgroundOf(R.id.pushpin1));
        assertEquals(R.drawable.pin, backgroundOf(R.id.pushpin2));
        assertTrue(played(R.raw.lost_sound));
        assertEquals("Missed that one!\uD83D\uDE1E", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFifthMissEndsTheGameAndSavesTheRecords() throws InterruptedException {
        launchAt(4, 3);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        pressGo();
        // Misses balloons until the activity's running flag drops; per the test name, the fifth
        // miss ends the game.
        while (this.<Boolean>field("running")) {
            miss(nextBalloon());
        }
        assertEquals("Game over!\uD83D\uDE1E", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_play_arrow_green_24dp, backgroundOf(R.id.go_button));
        // The game is lost on level 4 with score 3. isLevelRecord(3) false and isLevelRecord(4)
        // true pin the level record to exactly 3, and the score record is now at least 3.
        assertFalse(GamePrefs.isScoreRecord(context, 3));
        assertFalse(GamePrefs.isLevelRecord(context, 3));
        assertTrue(GamePrefs.isLevelRecord(context, 4));
        assertEquals("More levels than ever!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void tenBalloonsFinishTheLevelAndGoStartsTheNext() throws InterruptedException {
        launchAt(4, 2);
        pressGo();
        // Starting at score 2, ten pops give 12. Level 4 stays saved until Go starts level 5.
        popAll(10);
        assertEquals("You finished level 4\uD83D\uDE01", ShadowToast.getTextOfLatestToast());
        assertTrue(played(R.raw.finish_sound));
        assertEquals(4, GamePrefs.getLevel(context));
        assertEquals(12, GamePrefs.getScore(context));
        assertEquals(R.drawable.ic_play_arrow_green_24dp, backgroundOf(R.id.go_button));

        miss(nextBalloonAfterGo());
        assertEquals("5", text(R.id.level_display));
        assertEquals("12", text(R.id.score_display));
        // Score 12 carries into level 5, whose first miss turns off the first pin.
        assertEquals(R.drawable.pin_off, backgroundOf(R.id.pushpin1));
    }

    private Balloon nextBalloonAfterGo() throws InterruptedException {
        pressGo();
        return nextBalloon();
    }

    @Test
    public void everyThirdLevelShowsTheInterstitialBeforeFinishing_aUsedOneStillFinishes() throws InterruptedException {
        launchAt(3, 0);
        pressGo();
        popAll(10);
        // Level 3 is a multiple of three, so the interstitial runs; the test finds its callback
        // through log tag TAG.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("The ad was shown.")));
        assertEquals("You finished level 3\uD83D\uDE01", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_play_arrow_green_24dp, backgroundOf(R.id.go_button));

        // Stops on level 4 and comes back on level 6, where the ad, already shown, fails to show.
        touch(nextBalloonAfterGo());
        pressGo();
        // While the game is stopped, saving level 6 makes the next Go start level 6, skipping
        // levels 4 and 5.
        GamePrefs.saveLevel(context, 6);
        pressGo();
        popAll(10);
        // The used ad fails to show, yet the level still finishes and the game stops running.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("The ad failed to show.")));
        assertEquals("You finished level 6\uD83D\uDE01", ShadowToast.getTextOfLatestToast());
        assertFalse(this.<Boolean>field("running"));
    }

    @Test
    public void goWhileRunningStopsAndSavesWithoutRecords() throws InterruptedException {
        launch();
        pressGo();
        touch(nextBalloon());
        pressGo();
        // Stopping saves score 1 but no record: isScoreRecord(1) is still true and no record
        // dialog appears.
        assertEquals(1, GamePrefs.getScore(context));
        assertEquals(R.drawable.ic_play_arrow_green_24dp, backgroundOf(R.id.go_button));
        assertTrue(GamePrefs.isScoreRecord(context, 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Clearing the stopped game's balloons two seconds later leaves the new game's alone.
        Balloon next = nextBalloonAfterGo();
        // 2100 ms passes the two-second delay of the stopped game's cleanup.
        advance(2100);
        assertTrue(next.getParent() != null);
    }

    @Test
    public void backSavesEndsTheGameAndCloses() throws InterruptedException {
        launch();
        pressGo();
        touch(nextBalloon());
        // Back saves the score, resets the Go button and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, GamePrefs.getScore(context));
        assertEquals(R.drawable.ic_play_arrow_green_24dp, backgroundOf(R.id.go_button));
    }

    @Test
    public void pausePausesTheMusic_destroySavesReleasesAndStopsTheSpawnTask() throws InterruptedException {
        launch();
        pressGo();
        touch(nextBalloon());
        Balloon rising = nextBalloon();
        MediaPlayer music = field("backgroundMusic");
        // pause alone must stop the music.
        controller.pause();
        assertFalse(music.isPlaying());

        ViewGroup area = activity.findViewById(R.id.content_view);
        // The balloon count is taken before destroy, so the test can check afterwards that the
        // spawn task added none.
        int balloonsLeft = area.getChildCount();
        controller.stop().destroy();
        controller = null;
        assertEquals(1, GamePrefs.getScore(context));
        assertNull(field("soundPool"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        // 200 ms of real time would let a live spawn task release another balloon; the count must
        // stay the same.
        Thread.sleep(200);
        advance(20);
        assertEquals(balloonsLeft, area.getChildCount());
        // The balloon still rising reaches the top without reporting to the destroyed screen.
        for (int i = 0; i < 90; i++) {
            advance(100);
        }
        // The balloon still has a parent, so nothing removed it after the activity was destroyed.
        assertTrue(rising.getParent() != null);
    }

    @Test
    public void settingsButtonOpensTheMusicSwitchThatSilencesTheNextLaunch() {
        launch();
        ViewGroup bar = activity.findViewById(R.id.la_pin);
        // Clicks every Button in the pin bar; one of them is expected to start SettingsActivity.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof Button) {
                bar.getChildAt(i).performClick();
            }
        }
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Built separately, because Robolectric only records the started intent and does not
        // launch it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchPreference music = (SwitchPreference) settings.findPreference("sound_back");
        // The switch is on when nothing has been saved yet.
        assertTrue(music.isChecked());
        music.setChecked(false);
        // setChecked writes straight to the default shared preferences, where the next launch
        // reads it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sound_back", true));

        controller.pause().stop().destroy();
        launch();
        // With music switched off, no MediaPlayer is made at all.
        assertNull(field("backgroundMusic"));
    }

    @Test
    public void windowFocusTurnsImmersiveModeOnAndKeepsIt() {
        launch();
        View decor = activity.getWindow().getDecorView();
        int before = decor.getSystemUiVisibility();
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        controller.windowFocusChanged(true);
        advance(20);
        // before ^ flags means focus must flip exactly these three bits; with before at 0, the
        // result is exactly the three flags.
        assertEquals(before ^ flags, decor.getSystemUiVisibility());
        // Losing and regaining focus must leave the same value, so focus sets the flags rather
        // than toggling them again.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        advance(20);
        assertEquals(before ^ flags, decor.getSystemUiVisibility());
    }
}
