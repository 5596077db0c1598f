/*
 * A single test drives a loop that keeps Robolectric's main looper and an activity stack in step
 * with wall-clock time, and mirrors the top activity's decor view into a Swing window about every
 * 40 ms. Each pass replays queued window events, runs the looper tasks that are due, opens
 * activities started meanwhile, destroys finished ones, prints new speech and then paints. The
 * loop ends when the stack empties or the window is disposed. open and closeFinished keep the
 * pause, stop and restart order between the top activity and the one below it.
 */
package sneh.sixpackabsworkout.sixpackin30days_dailyabsworkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Starts the app as a phone would and shows it in a window: {@code xvfb-run -a mvn test -Dtest=AppHost}.
 * Robolectric is the host; this class does the rest of a phone's part. It opens the launch intent,
 * keeps the activities on a stack, lets time run, plays a text-to-speech engine that is ready at
 * once and prints what it speaks, and turns mouse presses into touches and Escape into Back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppHost {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The head is the top activity (push and peek). open fills the stack, closeFinished empties
     * it, and the run loop lasts only while it is non-empty.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Window events, replayed on Robolectric's main thread. */
    private final Queue<Runnable> events = new ConcurrentLinkedQueue<>();
    /**
     * The TextToSpeech instance that speak has already given onInit; speak notices a newer one by
     * comparing against this field.
     */
    private TextToSpeech engine;
    /**
     * Index of the first of the engine's spoken texts not yet printed, reset to 0 when a new
     * engine appears.
     */
    private int spoken;
    /**
     * Uptime of the last ACTION_DOWN, reused for the following ACTION_UP so the pair reads as one
     * gesture.
     */
    private long downTime;

    @Test
    public void run() throws Exception {
        // Must be set before the JFrame below is created, or AWT refuses to open windows; xvfb-run
        // supplies the display.
        System.setProperty("java.awt.headless", "false");
        // Marks Indian English as available to the shadow engine, the case in which the tests see
        // exercise titles spoken.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "IN"));
        // Opened before the loop starts so its non-empty-stack condition holds on the first pass.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        JFrame frame = new JFrame(app.getString(R.string.app_name));
        JLabel screen = new JLabel();
        screen.setVerticalAlignment(SwingConstants.TOP);
        screen.setHorizontalAlignment(SwingConstants.LEFT);
        screen.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                // This runs on the AWT thread, so the touch is queued and replayed by the run loop
                // instead of touching views from here.
                events.add(() -> touch(MotionEvent.ACTION_DOWN, e.getX(), e.getY()));
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                events.add(() -> touch(MotionEvent.ACTION_UP, e.getX(), e.getY()));
            }
        });
        frame.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
                    // Back is sent as a down and an up, as a real key press would be, to whichever
                    // activity is on top when the event is replayed.
                    events.add(() -> {
                        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    });
                }
            }
        });
        // 360 × 640 px equals the configured 360dp × 640dp at mdpi (1 px per dp), so mouse
        // coordinates match view coordinates with no scaling; the top-left alignment keeps both
        // origins together.
        screen.setPreferredSize(new Dimension(360, 640));
        frame.add(screen);
        // Closing the window disposes it, which makes isDisplayable false and ends the loop
        // without exiting the JVM.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);

        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Wall-clock time of the previous pass; the gap to now is how far simulated uptime is
        // moved.
        long last = System.currentTimeMillis();
        while (!stack.isEmpty() && frame.isDisplayable()) {
            // Window events run first, so their effects are settled by the tasks below in the same
            // pass.
            for (Runnable event; (event = events.poll()) != null; ) {
                event.run();
            }
            long now = System.currentTimeMillis();
            // Each frame of the progress bar's animation moves the clock a frame on, so idle()
            // would run it without end: run the tasks that are due one by one instead.
            long end = SystemClock.uptimeMillis() + now - last;
            // A zero duration means nothing is scheduled. Example: if 45 ms passed, end is uptime
            // + 45, and every task due by then runs in time order, including ones that earlier
            // tasks schedule within that window.
            for (Duration next; !(next = looper.getNextScheduledTaskTime()).isZero()
                    && next.toMillis() <= end; ) {
                looper.runOneTask();
            }
            // The clock is then moved to end, unless running tasks already carried it there, so
            // the next pass starts from end.
            if (SystemClock.uptimeMillis() < end) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
            }
            last = now;
            // Intents started during this pass are opened in order, each pushed above the previous
            // one.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                open(next);
            }
            // Runs after opening, so an activity that started another and finished itself is
            // removed while the new one stays on top.
            closeFinished();
            speak();
            if (!stack.isEmpty()) {
                // Only the top activity is painted; draw returns null until its decor view has
                // been laid out.
                BufferedImage image = draw(top().getWindow().getDecorView());
                if (image != null) {
                    // The icon is set on the Swing thread; each pass makes a fresh image, so the
                    // two threads never share one.
                    SwingUtilities.invokeLater(() -> screen.setIcon(new ImageIcon(image)));
                }
            }
            // About 25 passes a second; this sleep is counted in the next pass's time step.
            Thread.sleep(40);
        }
        frame.dispose();
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** Creates the started activity on top of the one below, which stops. */
    private void open(Intent intent) throws ClassNotFoundException {
        // The lower activity pauses before the new one is created and resumed, and stops only
        // after, so it is never stopped while nothing is on screen.
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the new activity through create, start and resume and makes it visible.
        stack.push(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    /** Destroys each finished activity; when the top one goes, the one below comes back. */
    private void closeFinished() {
        // Iterates over a copy because finished controllers are removed from the stack inside the
        // loop; finished activities anywhere in the stack are handled, top first.
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (!c.get().isFinishing()) {
                continue;
            }
            boolean wasTop = c == stack.peek();
            if (wasTop) {
                // Mirrors returning with Back: the finished top pauses, the one below restarts and
                // resumes, and only then does the finished one stop.
                c.pause();
            }
            stack.remove(c);
            if (wasTop) {
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                c.stop();
            }
            c.destroy();
        }
    }

    /** The engine is ready at once; each text spoken is printed. */
    private void speak() {
        // Each TextToSpeech the app constructs becomes the last instance; the shadow never calls
        // onInit itself, so a new one is told SUCCESS here exactly once.
        TextToSpeech last = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (last != null && last != engine) {
            engine = last;
            spoken = 0;
            shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        if (engine != null) {
            List<String> texts = shadowOf(engine).getSpokenTextList();
            // Prints only texts added since the last pass, so each text appears once.
            while (spoken < texts.size()) {
                System.out.println("Spoken: " + texts.get(spoken++));
            }
        }
    }

    private void touch(int action, int x, int y) {
        // Event times use uptime, which the run loop keeps moving forward.
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        top().dispatchTouchEvent(event);
        // The event is not kept after dispatch, so it goes back to MotionEvent's pool.
        event.recycle();
    }

    private static BufferedImage draw(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // The size is zero before the first layout pass; returning null makes the caller skip
        // painting.
        if (w == 0 || h == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[w * h];
        // getPixels yields row-major ARGB ints with stride w, the same layout setRGB takes for
        // TYPE_INT_ARGB, so no conversion is needed.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        return image;
    }
}
