/*
 * Runs a timed ten-exercise ab routine: one of ten RelativeLayouts is shown at a time with its
 * title and an "n/10" counter, and TextToSpeech reads the title aloud. A background thread wakes
 * every 2 seconds and posts a tick to the UI thread, which lowers count and advances exersize when
 * count reaches 1. The previous and skip buttons also move exersize. Every change goes through
 * Absworkoutshow, which resets count to 30 and switches the visible layout, and speakOut follows
 * it. Step 11 shows an AppBrain interstitial and finishes the activity, and onDestroy then stops
 * the thread and the speech engine.
 */
package sneh.sixpackabsworkout.sixpackin30days_dailyabsworkout;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.AdId;
import com.appbrain.InterstitialBuilder;

import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * Also acts as the TextToSpeech init listener, so onInit is called once the engine created in
 * onCreate is ready.
 */
public class SixpackabsSplash extends Activity implements TextToSpeech.OnInitListener {
    GifImageView gimage;
    /**
     * Timer thread, created and started in onCreate. The skip button and onDestroy interrupt it.
     */
    Thread t ;
    /** Set in onDestroy to end the timer loop, whose sleep swallows an interrupt. */
    volatile boolean destroyed;
    /**
     * Current exercise, starting at 1. Values 1 to 10 select a layout and 11 ends the session.
     * Only the UI thread reads or writes it, from the click listeners and the posted ticks.
     */
    int exersize=1;
    TextView timertext;
    RelativeLayout sixpackabworkout_1;
    RelativeLayout sixpackabworkout_2;
    RelativeLayout sixpackabworkout_3;
    RelativeLayout sixpackabworkout_4;
    RelativeLayout sixpackabworkout_5;
    RelativeLayout sixpackabworkout_6;
    RelativeLayout sixpackabworkout_7;
    RelativeLayout sixpackabworkout_8;
    RelativeLayout sixpackabworkout_9;
    RelativeLayout sixpackabworkout_10;

    /**
     * Ticks left before the next exercise. Each tick is 2 seconds and the switch happens when
     * count reaches 1, so starting from 30 it takes 29 ticks, about 58 seconds. Only the UI thread
     * touches it.
     */
    int count=30;
    TextView absworkout_set;
    LinearLayout l1;
    Button previous_btn;
    Button skip_btn;

    TextView title_absworkout;

    /**
     * Created in onCreate and shut down in onDestroy. Speech only works after onInit reports
     * success.
     */
    private TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workoutsixabs_activity);

        timertext=findViewById(R.id.abtimer);

        absworkout_set = findViewById(R.id.absworkout_sets);

        previous_btn=findViewById(R.id.start_absworkout);
        skip_btn=findViewById(R.id.skip);

        //Text to speech
        tts=new TextToSpeech(this,this);


        //switch between views according to exersice
        title_absworkout=findViewById(R.id.absworkout_title);
        // All ten layouts must be found here, because every branch of Absworkoutshow sets the
        // visibility of each one of them.
        sixpackabworkout_1 = findViewById(R.id.abs_workout1);
        sixpackabworkout_2 = findViewById(R.id.abs_workout2);
        sixpackabworkout_3 = findViewById(R.id.abs_workout3);
        sixpackabworkout_4 = findViewById(R.id.abs_workout4);
        sixpackabworkout_5 = findViewById(R.id.abs_workout5);
        sixpackabworkout_6 = findViewById(R.id.abs_workout6);
        sixpackabworkout_7 = findViewById(R.id.abs_workout7);
        sixpackabworkout_8 = findViewById(R.id.abs_workout8);
        sixpackabworkout_9 = findViewById(R.id.abs_workout9);
        sixpackabworkout_10 = findViewById(R.id.abs_workout10);

        //via button
        previous_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back never goes below exercise 1. It leaves the timer alone, but Absworkoutshow
                // resets count to 30, so the earlier exercise gets a full interval.
                if(exersize >1 ){
                    exersize = exersize -1;
                    Absworkoutshow();
                    speakOut();
                }
            }
        });

                // When the interrupt lands during the timer's sleep, the thrown exception clears
                // the interrupt status, so the wait is only cut short and the loop keeps ticking.
                // The new exercise starts with count reset to 30 by Absworkoutshow. Skipping
                // exercise 10 leads to 11, which ends the activity.
                skip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //stop the timer
                t.interrupt();
                //start the next exersice
                exersize = exersize +1;
                Absworkoutshow();
                speakOut();
            }
        });

        //time lapse logic as per the exersize
        t=new Thread(){
            @Override
            public void run() {
                // Checked once per tick: the loop ends when destroyed is set or when the interrupt
                // flag is still set at the top of the loop.
                while(!isInterrupted() && !destroyed){
                    try {
                        // The background thread only waits and posts. The count change and the
                        // view updates run on the UI thread, because views may only be changed
                        // there.
                        Thread.sleep(2000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Example: on this tick count 2 becomes 1, the display shows 1 and
                                // the next exercise starts, which sets count back to 30. The
                                // display keeps showing 1 until the following tick writes 29.
                                count = count - 1;
                                timertext.setText(String.valueOf(count));
                                if(count ==1){
                                    exersize=exersize+1;
                                    Absworkoutshow();
                                    speakOut();
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        // Reached when an interrupt wakes the sleep. The stack trace is printed
                        // and the loop goes back to its condition check.
                        e.printStackTrace();
                    }
                }
            }
        };
        // Started only after all views and listeners are set, because the first posted tick writes
        // to timertext.
        t.start();
    }


    //exersize change for each await time lapse
    private void Absworkoutshow() {
        // Every call restarts the interval, whichever branch runs, including calls from the back
        // and skip buttons.
        count = 30;
        // Each exercise branch sets the "n/10" counter and the title text, makes its own layout
        // VISIBLE and the other nine INVISIBLE. This first if stands apart from the else-if chain
        // below, but every test is an exact match, so at most one branch runs. A value above 11
        // matches no branch and only resets count.
        if(exersize == 1) {
            absworkout_set.setText(exersize + "/10");
            title_absworkout.setText("Reverse Crunch");
            sixpackabworkout_1.setVisibility(View.VISIBLE);
            //View 7
            sixpackabworkout_7.setVisibility(View.INVISIBLE);
            //View 2
            sixpackabworkout_2.setVisibility(View.INVISIBLE);
            //View 3
            sixpackabworkout_3.setVisibility(View.INVISIBLE);
            //View 4
            sixpackabworkout_4.setVisibility(View.INVISIBLE);
            //View 5
            sixpackabworkout_5.setVisibility(View.INVISIBLE);
            //View 6
            sixpackabworkout_6.setVisibility(View.INVISIBLE);
            //View 8
            sixpackabworkout_8.setVisibility(View.INVISIBLE);
            //View 9
            sixpackabworkout_9.setVisibility(View.INVISIBLE);
            //View 10
            sixpackabworkout_10.setVisibility(View.INVISIBLE);


        }

            if (exersize == 2) {
                absworkout_set.setText(exersize + "/10");
                title_absworkout.setText("Straight Crunch");
                //View 1
                sixpackabworkout_1.setVisibility(View.INVISIBLE);
                //View 7
                sixpackabworkout_7.setVisibility(View.INVISIBLE);
                //View 3
                sixpackabworkout_3.setVisibility(View.INVISIBLE);
                //View 4
                sixpackabworkout_4.setVisibility(View.INVISIBLE);
                //View 5
                sixpackabworkout_5.setVisibility(View.INVISIBLE);
                //View 6
                sixpackabworkout_6.setVisibility(View.INVISIBLE);
                //View 8
                sixpackabworkout_8.setVisibility(View.INVISIBLE);
                //View 9
                sixpackabworkout_9.setVisibility(View.INVISIBLE);
                //View 10
                sixpackabworkout_10.setVisibility(View.INVISIBLE);

                //View 2
                sixpackabworkout_2.setVisibility(View.VISIBLE);

            }

            else if (exersize == 3) {
                absworkout_set.setText(exersize + "/10");
                title_absworkout.setText("Full sit up Crunch");

                //Main view 1
                sixpackabworkout_1.setVisibility(View.INVISIBLE);
                // Main View 2
                sixpackabworkout_2.setVisibility(View.INVISIBLE);
                //Main View 7
                sixpackabworkout_7.setVisibility(View.INVISIBLE);
                //Main View 4
                sixpackabworkout_4.setVisibility(View.INVISIBLE);
                //Main View 5
                sixpackabworkout_5.setVisibility(View.INVISIBLE);
                //Main View 6
                sixpackabworkout_6.setVisibility(View.INVISIBLE);
                //Main View 8
                sixpackabworkout_8.setVisibility(View.INVISIBLE);
                //Main View 9
                sixpackabworkout_9.setVisibility(View.INVISIBLE);
                //Main View 10
                sixpackabworkout_10.setVisibility(View.INVISIBLE);


                // The order of the ten visibility calls makes no difference, because they all run
                // within this one UI-thread call.
                sixpackabworkout_3.setVisibility(View.VISIBLE);

            }

            else if(exersize==4){
                absworkout_set.setText(exersize + "/10");
                title_absworkout.setText("Vertical Crunch");
                //View 4
                sixpackabworkout_4.setVisibility(View.VISIBLE);
                //View 1
                sixpackabworkout_1.setVisibility(View.INVISIBLE);
                //View 2
                sixpackabworkout_2.setVisibility(View.INVISIBLE);
                //View 3
                sixpackabworkout_3.setVisibility(View.INVISIBLE);
                //View 7
                sixpackabworkout_7.setVisibility(View.INVISIBLE);
                //View 5
                sixpackabworkout_5.setVisibility(View.INVISIBLE);
                //View 6
                sixpackabworkout_6.setVisibility(View.INVISIBLE);
                //View 8
                sixpackabworkout_8.setVisibility(View.INVISIBLE);
                //View 9
                sixpackabworkout_9.setVisibility(View.INVISIBLE);
                //View 10
                sixpackabworkout_10.setVisibility(View.INVISIBLE);


            }

            else if(exersize==5){
                absworkout_set.setText(exersize + "/10");
                title_absworkout.setText("Standing Crunch");

                // View 5
                sixpackabworkout_5.setVisibility(View.VISIBLE);
                //View 1
                sixpackabworkout_1.setVisibility(View.INVISIBLE);
                //View 2
                sixpackabworkout_2.setVisibility(View.INVISIBLE);
                //View 3
                sixpackabworkout_3.setVisibility(View.INVISIBLE);
                //View 4
                sixpackabworkout_4.setVisibility(View.INVISIBLE);
                //View 7
                sixpackabworkout_7.setVisibility(View.INVISIBLE);
                //View 6
                sixpackabworkout_6.setVisibility(View.INVISIBLE);
                //View 8
                sixpackabworkout_8.setVisibility(View.INVISIBLE);
                //View 9
                sixpackabworkout_9.setVisibility(View.INVISIBLE);
                //View 10
                sixpackabworkout_10.setVisibility(View.INVISIBLE);
            }

        else if(exersize==6){
            absworkout_set.setText(exersize + "/10");
            title_absworkout.setText("Bicycle Crunch");
            //View 6
            sixpackabworkout_6.setVisibility(View.VISIBLE);
            //View 1
            sixpackabworkout_1.setVisibility(View.INVISIBLE);
            //View 2
            sixpackabworkout_2.setVisibility(View.INVISIBLE);
            //View 3
            sixpackabworkout_3.setVisibility(View.INVISIBLE);
            //View 4
            sixpackabworkout_4.setVisibility(View.INVISIBLE);
            //View 5
            sixpackabworkout_5.setVisibility(View.INVISIBLE);
            //View 8
            sixpackabworkout_8.setVisibility(View.INVISIBLE);
            //View 7
            sixpackabworkout_7.setVisibility(View.INVISIBLE);
            //View 9
            sixpackabworkout_9.setVisibility(View.INVISIBLE);
            //View 10
            sixpackabworkout_10.setVisibility(View.INVISIBLE);
        }


            else if(exersize==7){

                absworkout_set.setText(exersize + "/10");
                title_absworkout.setText("Basic Crunch");
                //View 1
                sixpackabworkout_1.setVisibility(View.INVISIBLE);
                //View 2
                sixpackabworkout_2.setVisibility(View.INVISIBLE);
                //View 3
                sixpackabworkout_3.setVisibility(View.INVISIBLE);
                //View 4
                sixpackabworkout_4.setVisibility(View.INVISIBLE);
                //View 5
                sixpackabworkout_5.setVisibility(View.INVISIBLE);
                //View 6
                sixpackabworkout_6.setVisibility(View.INVISIBLE);
                //View 8
                sixpackabworkout_8.setVisibility(View.INVISIBLE);
                //View 9
                sixpackabworkout_9.setVisibility(View.INVISIBLE);
                //View 10
                sixpackabworkout_10.setVisibility(View.INVISIBLE);

                //View 7
                sixpackabworkout_7.setVisibility(View.VISIBLE);

            }
            else if(exersize==8){

                absworkout_set.setText(exersize + "/10");
                title_absworkout.setText("Abdominal V Crunch");
                //View 1
                sixpackabworkout_1.setVisibility(View.INVISIBLE);
                //View 2
                sixpackabworkout_2.setVisibility(View.INVISIBLE);
                //View 3
                sixpackabworkout_3.setVisibility(View.INVISIBLE);
                //View 4
                sixpackabworkout_4.setVisibility(View.INVISIBLE);
                //View 5
                sixpackabworkout_5.setVisibility(View.INVISIBLE);
                //View 6
                sixpackabworkout_6.setVisibility(View.INVISIBLE);
                //View 7
                sixpackabworkout_7.setVisibility(View.INVISIBLE);
                //View 9
                sixpackabworkout_9.setVisibility(View.INVISIBLE);
                //View 10
                sixpackabworkout_10.setVisibility(View.INVISIBLE);

                //View 8
                sixpackabworkout_8.setVisibility(View.VISIBLE);
            }

            else if(exersize==9){
                absworkout_set.setText(exersize + "/10");
                title_absworkout.setText("Flutter kicks");
                //View 1
                sixpackabworkout_1.setVisibility(View.INVISIBLE);
                //View 2
                sixpackabworkout_2.setVisibility(View.INVISIBLE);
                //View 3
                sixpackabworkout_3.setVisibility(View.INVISIBLE);
                //View 4
                sixpackabworkout_4.setVisibility(View.INVISIBLE);
                //View 5
                sixpackabworkout_5.setVisibility(View.INVISIBLE);
                //View 6
                sixpackabworkout_6.setVisibility(View.INVISIBLE);
                //View 7
                sixpackabworkout_7.setVisibility(View.INVISIBLE);
                //View 8
                sixpackabworkout_8.setVisibility(View.INVISIBLE);
                //View 10
                sixpackabworkout_10.setVisibility(View.INVISIBLE);

                // View 9
                sixpackabworkout_9.setVisibility(View.VISIBLE);
            }

            else if(exersize==10){
                absworkout_set.setText(exersize + "/10");
                // Last exercise. When its interval runs out or it is skipped, exersize becomes 11
                // and the activity closes.
                title_absworkout.setText("Plank");
                //View 1
                sixpackabworkout_1.setVisibility(View.INVISIBLE);
                //View 2
                sixpackabworkout_2.setVisibility(View.INVISIBLE);
                //View 3
                sixpackabworkout_3.setVisibility(View.INVISIBLE);
                //View 4
                sixpackabworkout_4.setVisibility(View.INVISIBLE);
                //View 5
                sixpackabworkout_5.setVisibility(View.INVISIBLE);
                //View 6
                sixpackabworkout_6.setVisibility(View.INVISIBLE);
                //View 7
                sixpackabworkout_7.setVisibility(View.INVISIBLE);
                //View 8
                sixpackabworkout_8.setVisibility(View.INVISIBLE);
                //View 9
                sixpackabworkout_9.setVisibility(View.INVISIBLE);

                // View 10
                sixpackabworkout_10.setVisibility(View.VISIBLE);



            }
            //Finish of all AbsWorkout Videos
            else if(exersize ==11){
                // Shown before finish() while this activity is still alive to host the call. The
                // timer ends in onDestroy, which follows finish().
                Showmyadnow();
                // Closing the activity returns to the previous screen in the task.
                finish();
            }

        }
    @Override
    public void onInit(int status) {

        // Runs once the engine from onCreate is ready. On success the language is set to English
        // (India) and the current title is spoken, so the exercise on screen is announced once
        // speech is available.
        if (status == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(new Locale("en", "IN"));

            // Either result means the locale has no usable voice data. In that case only an error
            // is logged, and this first title is not spoken.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {

                speakOut();
            }

        } else {
            // The failure is only logged. The timer and the exercise screens carry on regardless,
            // since they do not depend on the engine.
            Log.e("TTS", "Initilization Failed!");
        }

    }
    @Override
    public  void onDestroy(){

        // Ends the timer thread: the interrupt wakes it from its sleep and the flag stops its loop.
        destroyed = true;
        t.interrupt();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    private void speakOut() {
        // Speaks whatever the title view shows, so it must run after Absworkoutshow has set the
        // new title, as the button and tick handlers do.
        String text = title_absworkout.getText().toString();
        // QUEUE_FLUSH drops anything still being spoken, so a quick run of skips voices only the
        // latest title.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }
    /**
     * Shows an AppBrain interstitial with the LEVEL_COMPLETE ad id, hosted by this activity.
     * Absworkoutshow calls it once the tenth exercise is done.
     */
    public void Showmyadnow() {

        //Ad logic starts from here

// Create an interstitial
        InterstitialBuilder.create().setAdId(AdId.LEVEL_COMPLETE).show(this);
        // show interstitial ad
    }
}
