/*
 * Robolectric tests of the launch splash, the entry screen, the diet screen and the workout
 * screen, SixpackabsSplash. They read and set the workout's package-visible fields (count,
 * exersize, t, skip_btn, previous_btn) to check state and jump ahead without waiting. Ads and
 * speech are checked through log tags and ShadowTextToSpeech. The workout timer runs on a real
 * thread, so awaitTick sleeps in wall-clock time and idles the main looper to apply what that
 * thread posts.
 */
package sneh.sixpackabsworkout.sixpackin30days_dailyabsworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WorkoutAppTest {

    /**
     * Layout ids in exercise order: index i holds exercise i + 1, which assertExercise relies on.
     */
    private static final int[] EXERCISES = {R.id.abs_workout1, R.id.abs_workout2, R.id.abs_workout3,
            R.id.abs_workout4, R.id.abs_workout5, R.id.abs_workout6, R.id.abs_workout7,
            R.id.abs_workout8, R.id.abs_workout9, R.id.abs_workout10};

    /**
     * setup brings the activity to resumed, with its timer and speech engine already created.
     */
    private static SixpackabsSplash workout() {
        return Robolectric.buildActivity(SixpackabsSplash.class).setup().get();
    }

    private static String text(SixpackabsSplash a, int id) {
        // Works only for ids whose views are TextViews.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Checks the set label, the title, the countdown and that only exercise n's layout shows. */
    private static void assertExercise(SixpackabsSplash a, int n, String title) {
        // Each exercise starts with count reset to 30, so these checks also prove a reset took
        // place.
        assertEquals(n + "/10", text(a, R.id.absworkout_sets));
        assertEquals(title, text(a, R.id.absworkout_title));
        assertEquals(30, a.count);
        for (int i = 0; i < EXERCISES.length; i++) {
            int visibility = a.findViewById(EXERCISES[i]).getVisibility();
            // The message names the layout so a failure shows which one; hidden layouts must be
            // INVISIBLE, not GONE.
            assertEquals("abs_workout" + (i + 1), i + 1 == n ? View.VISIBLE : View.INVISIBLE, visibility);
        }
    }

    /** Lets the real timer thread tick once (it sleeps 2 s) and runs what it posts. */
    private static void awaitTick(SixpackabsSplash a, String before) throws InterruptedException {
        // Polls up to 100 times at 100 ms, so about 10 s, and stops as soon as the timer text
        // changes. On timeout it returns quietly and the caller's assertion fails.
        for (int i = 0; i < 100 && text(a, R.id.abtimer).equals(before); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ShadowTextToSpeech engineReady(boolean indianEnglish) {
        // Without this, the shadow engine reports the language as unsupported, the case
        // engineProblemsAreOnlyLogged exercises.
        if (indianEnglish) {
            ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "IN"));
        }
        // The last instance is the one the activity created during setup; onInit is called by hand
        // because the shadow never calls it.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    @Test
    public void launcherShowsProgressThenOpensEntryScreenAndFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent comes from the manifest, which must name the splash as launcher.
        assertEquals(Sixpackabsworkoutspl.class.getName(), launch.getComponent().getClassName());
        Sixpackabsworkoutspl splash =
                Robolectric.buildActivity(Sixpackabsworkoutspl.class, launch).setup().get();
        assertTrue(splash.mprogressBar.isIndeterminate());

        // 2500 ms covers the splash's delay; idleFor moves the clock and runs the tasks that fall
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Back during the delay: nothing opens after the splash is gone.
        ActivityController<Sixpackabsworkoutspl> left =
                Robolectric.buildActivity(Sixpackabsworkoutspl.class, launch).setup();
        // Destroyed before the delay ends; the null check below shows that leaving cancels the
        // pending start.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void entryScreenOpensWorkoutAndStaysUnderneath() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.lay_1).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SixpackabsSplash.class.getName(), next.getComponent().getClassName());
        // The entry screen stays alive, so Back from the workout returns to it.
        assertFalse(main.isFinishing());
    }

    @Test
    public void entryScreenAdShowsOnceLoadedAndNotBefore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After setup an ad is already loaded, so displayad shows it once and logs one AdMob line.
        main.displayad();
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());

        // A new InterstitialAd has had no loadAd call, so isLoaded is false and displayad adds no
        // log line.
        main.interstitial = new InterstitialAd(main);
        main.displayad();
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
    }

    @Test
    public void dietScreenShowsItsLayout() {
        SixpackabsDiet diet = Robolectric.buildActivity(SixpackabsDiet.class).setup().get();
        assertFalse(diet.isFinishing());
        assertEquals(1, ((ViewGroup) diet.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void timerCountsDownThenMovesToNextExercise() throws InterruptedException {
        ActivityController<SixpackabsSplash> controller =
                Robolectric.buildActivity(SixpackabsSplash.class).setup();
        SixpackabsSplash a = controller.get();
        assertExercise(a, 1, "Reverse Crunch");
        assertEquals("30", text(a, R.id.abtimer));

        awaitTick(a, "30");
        assertEquals("29", text(a, R.id.abtimer));

        // Setting count near zero makes the thread's next tick end exercise 1; the assertion shows
        // that tick moves to exercise 2 with count back at 30.
        a.count = 2;
        awaitTick(a, "29");
        assertExercise(a, 2, "Straight Crunch");

        // Leaving the workout ends the timer thread.
        controller.pause().stop().destroy();
        // The wait is bounded at 3 s, longer than one 2 s sleep of the thread.
        a.t.join(3000);
        assertFalse(a.t.isAlive());
    }

    @Test
    public void skipMovesOnAndEndsWithAdAfterTenth() {
        SixpackabsSplash a = workout();
        // count is set off 30 so assertExercise can show that skipping resets it.
        a.count = 12;
        a.skip_btn.performClick();
        assertExercise(a, 2, "Straight Crunch");

        // Exercise 10 is the last; skipping it shows the AppBrain LEVEL_COMPLETE interstitial and
        // finishes the workout.
        a.exersize = 10;
        a.skip_btn.performClick();
        assertEquals("interstitial shown: LEVEL_COMPLETE",
                ShadowLog.getLogsForTag("AppBrain").get(0).msg);
        assertTrue(a.isFinishing());
    }

    @Test
    public void previousStepsBackButNeverBelowFirst() {
        SixpackabsSplash a = workout();
        // Two skips reach exercise 3, so one previous lands on exercise 2 with count reset to 30.
        a.skip_btn.performClick();
        a.skip_btn.performClick();
        a.count = 12;
        a.previous_btn.performClick();
        assertExercise(a, 2, "Straight Crunch");

        // Back to exercise 1; a further previous leaves both exersize and a changed count (12)
        // untouched.
        a.previous_btn.performClick();
        a.count = 12;
        a.previous_btn.performClick();
        assertEquals(1, a.exersize);
        assertEquals(12, a.count);
    }

    @Test
    public void titlesAreSpokenOnceEngineIsReadyAndOnEachChange() {
        ActivityController<SixpackabsSplash> controller =
                Robolectric.buildActivity(SixpackabsSplash.class).setup();
        SixpackabsSplash a = controller.get();
        // The first title is spoken only once the engine reports SUCCESS with the language
        // available.
        ShadowTextToSpeech engine = engineReady(true);
        assertEquals("Reverse Crunch", engine.getLastSpokenText());

        a.skip_btn.performClick();
        assertEquals("Straight Crunch", engine.getLastSpokenText());

        // Destroying the workout stops and shuts down its engine.
        controller.destroy();
        assertTrue(engine.isStopped());
        assertTrue(engine.isShutdown());
    }

    @Test
    public void engineProblemsAreOnlyLogged() {
        workout();
        // With the language unavailable nothing is spoken; the problem goes only to the TTS log
        // tag.
        ShadowTextToSpeech engine = engineReady(false);
        assertNull(engine.getLastSpokenText());
        assertEquals("This Language is not supported", ShadowLog.getLogsForTag("TTS").get(0).msg);

        // A failed initialisation is logged as the second TTS entry and likewise speaks nothing.
        engine.getOnInitListener().onInit(TextToSpeech.ERROR);
        assertNull(engine.getLastSpokenText());
        assertEquals("Initilization Failed!", ShadowLog.getLogsForTag("TTS").get(1).msg);
    }
}
