/*
 * Runs a balloon-popping game screen. A background task publishes random x positions, and each
 * position becomes a Balloon added to the game area on the UI thread; the Balloon reports back
 * through popBalloon, where the touched flag tells a hit from a miss. Ten resolved balloons finish
 * a level and five misses end the game, with score and level written to GamePrefs at level end,
 * stop, destroy and the resume-dialog choice. The go button stops a running game, or else follows
 * nextAction to start either the next level or a restart. On levels divisible by three, finishing
 * goes through a loaded interstitial, whose callbacks complete the level.
 */
package com.ralvavio.adimov.balonkids;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import util.BackgroundTask;
import util.GamePrefs;
import util.TaskRunner;

import ads.AdDisplayCallback;
import ads.AdError;
import ads.AdRequest;
import ads.AdsSdk;
import ads.LoadAdError;

import adinit.InitializationStatus;
import base.BaseActivity;
import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

public class MainActivity extends BaseActivity implements Balloon.BalloonListener {

    /**
     * Set only when a load succeeds and cleared when a load or a show fails. While it is null,
     * levels finish without an ad.
     */
    private InterstitialAd interstitialAd;

    /**
     * Possible values of nextAction. onGoClicked switches on them to choose between a full restart
     * and just the next level.
     */
    private static final String ACTION_RESTART = "action_restart_game";
    private static final String ACTION_NEXT_LEVEL = "action_next_level";

    /**
     * Three random colours picked once in setupUi. spawnBalloon rotates through them using
     * balloonColorIndex.
     */
    private final int[] balloonColors = new int[3];
    /**
     * Balloons currently on screen. popBalloon removes them one at a time, and clearBalloons
     * removes a whole batch after game over.
     */
    private final List<Balloon> balloons = new ArrayList<>();
    /**
     * The five pushpin views in layout order. The n-th miss greys out the n-th pin.
     */
    private final List<ImageView> pushpinViews = new ArrayList<>();

    private SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load, indexed the same way as the parameter of playSound.
     */
    private int[] soundIds;
    private MediaPlayer backgroundMusic;

    private BalloonSpawnTask spawnTask;

    private ViewGroup gameArea;
    private ImageButton goButton;
    private TextView scoreView;
    private TextView levelView;

    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * The spawn loop reads this flag from its background thread to stop early. It is set false on
     * finish, stop and game over.
     */
    private boolean running;
    /**
     * Kept current by the global-layout listener. Spawn x positions are drawn from 0 up to
     * areaWidth - 201.
     */
    private int areaWidth;
    private int areaHeight;
    /**
     * Counts hits plus misses in the current level, and reaching 10 finishes the level. It is
     * reset only in startLevel.
     */
    private int balloonsResolved;
    private int balloonColorIndex;
    /**
     * Reset in startGame and endGame but not between levels, so misses carry over from level to
     * level until the game ends.
     */
    private int missedCount = 0;
    /**
     * The running score of the current game, increased by one per hit. endGame compares it with
     * the stored record.
     */
    private int topScore = 0;
    private int currentLevel = 1;
    private String nextAction = ACTION_RESTART;

    /**
     * Shows a short Toast at the top center of the screen.
     *
     * @param message Message to display.
     */
    private void showToast(final String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_SHORT);
        toast.setGravity(android.view.Gravity.TOP | android.view.Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Falls back to finishing the level directly when no ad is loaded. When an ad is shown, its
     * dismissal callback, or its failure to show, finishes the level instead.
     */
    private void showAdOrAdvance() {
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        } else {
            finishLevel();
        }
    }

    /**
     * Begins a new game by reloading score and level from GamePrefs, resetting misses and
     * relighting every pin, then starting the level. Because it restores saved progress, a restart
     * resumes from the last saved level rather than from level 1.
     */
    private void startGame() {
        running = true;
        topScore = GamePrefs.getScore(this);
        currentLevel = GamePrefs.getLevel(this);
        updateScoreLabels();

        goButton.setBackgroundResource(R.drawable.ic_stop_red_24dp);
        missedCount = 0;

        for (ImageView pin : pushpinViews) {
            pin.setBackgroundResource(R.drawable.pin);
        }

        startLevel();
    }

    /**
     * Starts one level without touching misses or score. It zeroes the resolved count and launches
     * a new spawn task bound to the current level, whose speed depends on that level.
     */
    private void startLevel() {
        updateScoreLabels();
        goButton.setBackgroundResource(R.drawable.ic_stop_red_24dp);
        running = true;
        balloonsResolved = 0;
        spawnTask = new BalloonSpawnTask(currentLevel);
        new TaskRunner().execute(spawnTask);
    }

    /**
     * A player-initiated stop. Progress is saved first, then endGame(false) clears the board
     * without checking records.
     */
    private void stopGame() {
        goButton.setBackgroundResource(R.drawable.ic_play_arrow_green_24dp);
        running = false;
        GamePrefs.saveScore(this, topScore);
        GamePrefs.saveLevel(this, currentLevel);
        endGame(false);
    }

    /**
     * Posts the release to the UI thread; when the caller is already on that thread, runOnUiThread
     * runs it immediately.
     */
    private void releaseMusicOnUiThread() {
        runOnUiThread(this::releaseMusic);
    }

    private void updateScoreLabels() {
        scoreView.setText(String.valueOf(topScore));
        levelView.setText(String.valueOf(currentLevel));
    }

    /**
     * Saves the level just finished before incrementing it; finishing level 3, for example, saves
     * 3 and leaves currentLevel at 4. nextAction then makes the next go press call startLevel.
     */
    private void finishLevel() {
        playSound(2);
        GamePrefs.saveScore(this, topScore);
        GamePrefs.saveLevel(this, currentLevel);

        showToast(String.format(getString(R.string.you_finished_level_n), currentLevel + codePointToString(0x1F601)));
        running = false;
        currentLevel++;

        goButton.setBackgroundResource(R.drawable.ic_play_arrow_green_24dp);
        nextAction = ACTION_NEXT_LEVEL;

        if (spawnTask != null) {
            new TaskRunner().cancel(null);
            spawnTask = null;
        }
    }

    /**
     * With checkRecords set, the stored score and level records are compared and updated, and each
     * new record gets its own dialog.
     */
    private void endGame(boolean checkRecords) {
        playSound(2);
        showToast(getString(R.string.game_over) + codePointToString(0x1F61E));

        if (spawnTask != null) {
            new TaskRunner().cancel(null);
            spawnTask = null;
        }

        for (Balloon balloon : balloons) {
            balloon.setPopped(true);
        }

        // The removal works on a snapshot, so balloons that a new game adds during those 2000 ms
        // stay on screen. It also avoids iterating the live list.
        List<Balloon> ended = new ArrayList<>(balloons);
        new Handler(Looper.getMainLooper()).postDelayed(() -> clearBalloons(ended), 2000);

        running = false;
        missedCount = 0;
        goButton.setBackgroundResource(R.drawable.ic_play_arrow_green_24dp);
        nextAction = ACTION_RESTART;

        if (checkRecords) {
            if (GamePrefs.isScoreRecord(this, topScore)) {
                String scoreMessage = String.format(getString(R.string.your_top_score_is), String.valueOf(topScore));
                GamePrefs.saveScoreRecord(this, topScore);
                showDialog(getString(R.string.new_top_score), scoreMessage + codePointToString(0x1F601));
            }

            // currentLevel has already moved past the last finished level, so one less is the
            // highest completed level. Finishing level 4 leaves currentLevel at 5, which gives a
            // maxLevel of 4.
            int maxLevel = currentLevel - 1;
            if (GamePrefs.isLevelRecord(this, maxLevel)) {
                GamePrefs.saveLevelRecord(this, maxLevel);
                showDialog(getString(R.string.more_levels_than_ever), String.valueOf(maxLevel) + codePointToString(0x1F601));
            }
        }
    }

    private void initSounds() {
        // API 21 and later build the pool from AudioAttributes, while older releases use the
        // stream-type constructor. Both allow three simultaneous streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(3)
                    .build();
        } else {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }

        // Loading is asynchronous and this listener only logs, so nothing waits for the loads
        // before playSound is called.
        soundPool.setOnLoadCompleteListener(MainActivity::logSoundLoaded);

        soundIds = new int[3];
        soundIds[0] = soundPool.load(this, R.raw.balloon_pop, 1);
        soundIds[1] = soundPool.load(this, R.raw.lost_sound, 1);
        soundIds[2] = soundPool.load(this, R.raw.finish_sound, 1);
    }

    private void clearBalloons(List<Balloon> ended) {
        for (Balloon balloon : ended) {
            gameArea.removeView(balloon);
        }
        balloons.removeAll(ended);
    }

    private static void discardResult(InitializationStatus ignored) {
        // Intentionally empty.
    }

    /**
     * Runs on every global layout pass, so the stored size follows later resizing. Before the
     * first pass, both values stay 0.
     */
    private void updateAreaSize() {
        areaWidth = gameArea.getWidth();
        areaHeight = gameArea.getHeight();
    }

    /**
     * While running, a press stops the game. Otherwise nextAction picks between the next level and
     * a restart from saved progress.
     */
    private void onGoClicked(View ignored) {
        if (running) {
            stopGame();
        } else {
            switch (nextAction) {
                case ACTION_NEXT_LEVEL:
                    startLevel();
                    break;
                case ACTION_RESTART:
                    startGame();
                    break;
            }
        }
    }

    private static void logSoundLoaded(SoundPool pool, int sampleId, int status) {
        Log.i("OnLoadCompleteListener", "Sound " + sampleId + " loaded.");
    }

    /**
     * Reached on the UI thread through launchBalloon. It adds one balloon just below the game area
     * and sends it upward.
     */
    private void spawnBalloon(int xPos) {
        Balloon balloon = new Balloon(this, balloonColors[balloonColorIndex], 150);
        balloons.add(balloon);

        // Cycles through 0, 1, 2, 0, so consecutive balloons rotate through the three colours.
        balloonColorIndex = balloonColorIndex + 1 == balloonColors.length ? 0 : balloonColorIndex + 1;

        balloon.setX(xPos);
        int startY = areaHeight + balloon.getHeight();
        balloon.setY(startY);

        gameArea.addView(balloon);
        // Travel time shrinks by 100 ms per level, with a 1000 ms floor: level 1 gives 7900 ms,
        // and level 70 and above give 1000 ms.
        int duration = Math.max(1000, 8000 - currentLevel * 100);
        balloon.releaseBalloon(areaHeight, duration);
    }

    private void pauseMusic() {
        if (backgroundMusic != null && backgroundMusic.isPlaying()) {
            backgroundMusic.pause();
        }
    }

    /**
     * The music loops until releaseMusic runs on destroy. onPause and onResume only pause and
     * restart it.
     */
    private void playMusic() {
        backgroundMusic = MediaPlayer.create(this, R.raw.pleasant_music);
        backgroundMusic.setLooping(true);
        backgroundMusic.start();
    }

    /**
     * Keeps the saved game by rewriting the same level and score to GamePrefs and showing them.
     * The fields already hold these values from setupUi.
     */
    private void applyOldGame(int level, int score, DialogInterface dialog, int ignored) {
        GamePrefs.saveLevel(getApplicationContext(), level);
        GamePrefs.saveScore(getApplicationContext(), score);
        levelView.setText(String.valueOf(level));
        scoreView.setText(String.valueOf(score));
        dialog.dismiss();
    }

    /**
     * Resets the saved and the current progress to level 1 and score 0.
     */
    private void discardOldGame(DialogInterface dialog, int ignored) {
        currentLevel = 1;
        topScore = 0;
        GamePrefs.saveLevel(getApplicationContext(), 1);
        GamePrefs.saveScore(getApplicationContext(), 0);
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int ignored) {
        dialog.dismiss();
    }

    /**
     * Order matters here: sounds load before the layout is set, gameArea exists before the layout
     * listener is attached, and the pins, labels and colours are ready before the go button can
     * start a game. Saved progress is read last.
     */
    private void setupUi() {
        initSounds();
        setContentView(R.layout.activity_main);

        gameArea = findViewById(R.id.content_view);
        String lang = Locale.getDefault().getLanguage();

        // The device language "zh" selects a different background and a light grey pin bar.
        if (lang.equals("zh")) {
            gameArea.setBackgroundResource(R.drawable.china_background);
        } else {
            gameArea.setBackgroundResource(R.drawable.modern_background);
        }

        if (lang.equals("zh")) {
            RelativeLayout layout = findViewById(R.id.la_pin);
            layout.setBackgroundColor(Color.parseColor("#DDDDDD"));
        }

        // "sound_back" defaults to true, so music plays unless that preference was turned off.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sound_back", true)) {
            startMusic();
        }

        AdsSdk.initialize(this, MainActivity::discardResult);

        if (gameArea == null) {
            throw new AssertionError();
        }
        // Stored so that the same listener can be removed again.
        viewTreeObserver = gameArea.getViewTreeObserver();
        layoutListener = this::updateAreaSize;

        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        }

        pushpinViews.add(findViewById(R.id.pushpin1));
        pushpinViews.add(findViewById(R.id.pushpin2));
        pushpinViews.add(findViewById(R.id.pushpin3));
        pushpinViews.add(findViewById(R.id.pushpin4));
        pushpinViews.add(findViewById(R.id.pushpin5));

        scoreView = findViewById(R.id.score_display);
        levelView = findViewById(R.id.level_display);
        updateScoreLabels();

        balloonColors[0] = randomColor();
        balloonColors[1] = randomColor();
        balloonColors[2] = randomColor();

        goButton = findViewById(R.id.go_button);
        if (goButton == null) {
            throw new AssertionError();
        }
        goButton.setOnClickListener(this::onGoClicked);

        currentLevel = GamePrefs.getLevel(this);
        topScore = GamePrefs.getScore(this);
        // Only progress beyond level 1 offers the resume dialog; at level 1 nothing is asked.
        if (currentLevel > 1) {
            showResumeDialog(String.valueOf(currentLevel), currentLevel, topScore);
        }
    }

    private void releaseMusic() {
        if (backgroundMusic != null) {
            if (backgroundMusic.isPlaying()) {
                backgroundMusic.stop();
            }
            backgroundMusic.release();
        }
    }

    /**
     * Launches a balloon on the UI thread.
     *
     * @param position The x position for where to launch and animate the
     *                 balloon.
     */
    private void launchBalloon(final int position) {
        Log.i("launchBalloon", String.valueOf(position));
        runOnUiThread(() -> spawnBalloon(position));
    }

    /**
     * Starts the looping background music on the UI thread.
     */
    private void startMusic() {
        runOnUiThread(this::playMusic);
    }

    /**
     * Plays one of the loaded sounds once.
     *
     * @param index 0 for the pop sound, 1 for the lost sound, 2 for the finish sound.
     */
    private void playSound(int index) {
        // Plays at full volume on both channels, with priority 1, no loop and normal rate.
        soundPool.play(soundIds[index], 1, 1, 1, 0, 1f);
    }

    /**
     * The dialog cannot be cancelled, so the player must choose. OK keeps the saved level and
     * score, and No resets both.
     */
    private void showResumeDialog(String level, int levelInt, int highScore) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.old_game) + " " + level);
        builder.setMessage(getString(R.string.old_game_reset));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> applyOldGame(levelInt, highScore, dialog, which));
        builder.setNegativeButton(getString(R.string.no), (dialog, which) -> discardOldGame(dialog, which));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Immersive mode counts as on when the sticky flag is set. XOR flips hide-navigation,
     * fullscreen and, from KitKat on, the sticky flag, so each call inverts all of them and two
     * calls restore the original flags.
     */
    public void toggleImmersiveMode() {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        boolean isImmersiveModeEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions;

        Log.i("MainActivity", isImmersiveModeEnabled ? "Turning immersive mode mode off. " : "Turning immersive mode mode on.");

        int newUiOptions = uiOptions;
        newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    /**
     * After this runs, playSound must not be called, because both soundPool and soundIds are null.
     */
    public final void releaseSounds() {
        soundIds = null;
        soundPool.release();
        soundPool = null;
    }

    @Override
    public void popBalloon(Balloon b, boolean touched) {
        playSound(0);
        gameArea.removeView(b);
        balloons.remove(b);
        balloonsResolved++;

        if (touched) {
            topScore++;
        } else {
            missedCount++;

            // Keeps the pin index in range. The fifth miss greys the last pin before endGame runs.
            if (missedCount <= pushpinViews.size()) {
                pushpinViews.get(missedCount - 1).setBackgroundResource(R.drawable.pin_off);
                playSound(1);
            }
            if (missedCount == 5) {
                endGame(true);
                return;
            } else {
                showToast(getString(R.string.missed_that_one) + codePointToString(0x1F61E));
            }
        }

        updateScoreLabels();

        if (balloonsResolved == 10) {
            boolean showInterstitial = (currentLevel % 3 == 0);
            if (showInterstitial) {
                showAdOrAdvance();
            } else {
                finishLevel();
            }
            Log.i("Sum", String.valueOf(currentLevel % 3 == 0));
        }
    }

    /**
     * Character.toChars returns two chars for supplementary code points, so the result can be a
     * surrogate pair.
     */
    public String codePointToString(final int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /**
     * Builds an opaque colour with each channel from 0 to 255, using a new Random on every call.
     */
    public int randomColor() {
        Random rand = new Random();
        return Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
    }

    @Override
    public void onBackPressed() {
        stopGame();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUi();
        loadInterstitial();
    }

    @Override
    protected void onDestroy() {
        // Fetched fresh because the observer stored in setupUi may no longer be alive, and
        // listeners can only be removed from a live observer.
        viewTreeObserver = gameArea.getViewTreeObserver();
        releaseMusicOnUiThread();

        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
        }

        // Saved unconditionally, so leaving mid-level keeps the current level number.
        GamePrefs.saveLevel(this, currentLevel);
        GamePrefs.saveScore(this, topScore);

        // Balloons still rising must not report to this destroyed screen.
        for (Balloon balloon : balloons) {
            balloon.setPopped(true);
        }

        releaseSounds();
        finish();

        if (spawnTask != null) {
            new TaskRunner().cancel(null);
            spawnTask = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        runOnUiThread(this::pauseMusic);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the music that onPause paused, unless the "sound_back" preference has been
        // turned off since.
        if (backgroundMusic != null && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sound_back", true)) {
            backgroundMusic.start();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Toggles only while the navigation bar shows, so each focus gain leaves immersive mode on.
        if (hasFocus && (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            toggleImmersiveMode();
        }
    }

    /**
     * Stops a running game first, which saves progress, before opening the settings screen.
     */
    public void showSetting(View v) {
        if (running) {
            stopGame();
        }
        Intent setting = new Intent(this, SettingsActivity.class);
        startActivity(setting);
    }

    /**
     * Loads an InterstitialAd using the app's AdUnitID.
     */
    public void loadInterstitial() {
        // The callback stores the loaded ad and attaches the display callback, whose dismissal or
        // failure to show calls finishLevel.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.inter), adRequest,
                new InterstitialLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("MainActivity", loadAdError.getMessage());
                        // With the field cleared, showAdOrAdvance falls back to calling
                        // finishLevel directly.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        MainActivity.this.interstitialAd = interstitialAd;
                        Log.i("MainActivity", "onAdLoaded");
                        interstitialAd.setDisplayCallback(new AdDisplayCallback() {
                            @Override
                            public void onAdDismissed() {
                                finishLevel();
                                Log.i("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShow(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                MainActivity.this.interstitialAd = null;
                                finishLevel();
                            }

                            @Override
                            public void onAdShown() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }

    /**
     * Produces spawn positions for one level in the background. The level is fixed when the task
     * is created.
     */
    private class BalloonSpawnTask extends BackgroundTask<Integer> {
        private final int level;

        BalloonSpawnTask(int level) {
            this.level = level;
        }

        /**
         * Publishes at most 10 x positions, matching the 10 balloons that end a level. It stops
         * early once running becomes false or the task is cancelled.
         */
        @Override
        public Integer call() {
            if (level == 0) {
                throw new AssertionError("Expected 1 param for current level");
            }

            // The base is 1500 ms at level 1, 1000 ms at level 2 and 500 ms from level 3 on, then
            // halved to 750, 500 and 250 ms. Each sleep adds a random extra below that value, so
            // level 1 waits 750 to 1499 ms.
            int interval = Math.max(500, 1500 - (level - 1) * 500);
            interval /= 2;

            for (int i = 0; running && i < 10; i++) {
                Random rand = new Random(new Date().getTime());
                // Positions range from 0 to areaWidth - 201. areaWidth must exceed 200, or nextInt
                // throws IllegalArgumentException.
                int xPos = rand.nextInt(areaWidth - 200);
                publish(xPos);

                try {
                    Thread.sleep(interval + rand.nextInt(interval));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        @Override
        public void publish(Integer xPos) {
            // Null values are ignored. Any other value goes to launchBalloon, which moves the work
            // to the UI thread.
            if (xPos != null) {
                launchBalloon(xPos);
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, with only an OK button that dismisses it.
     */
    public void showDialog(String message, String description) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(message);
        builder.setMessage(description);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(getString(R.string.ok_), (dialog, which) -> dismissDialog(dialog, which));
        builder.setCancelable(false);
        builder.show();
    }
}
