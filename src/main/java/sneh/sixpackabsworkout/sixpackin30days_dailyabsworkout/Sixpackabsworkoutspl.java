package sneh.sixpackabsworkout.sixpackin30days_dailyabsworkout;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

public class Sixpackabsworkoutspl extends AppCompatActivity {
    /**
     * Splash delay in milliseconds. After 2.5 seconds MainActivity, the entry screen, opens.
     */
    private static int SPLASH_TIME_OUT = 2500;
    ProgressBar mprogressBar;
    int value;
    public boolean isFirstStart;
    Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mprogressBar=findViewById(R.id.cirpbar);
        // Multiplying by white leaves the drawable's own colours unchanged.
        mprogressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        ObjectAnimator animation=ObjectAnimator.ofInt(mprogressBar,"progress",50,100);

        handler=new Handler();
        handler.postDelayed(new Runnable(){
            //showing a splash screen
            @Override public void run(){
                Intent i=new Intent(Sixpackabsworkoutspl.this,MainActivity.class);
                startActivity(i);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        },SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Leaving or rotating during the delay drops the pending start; a new splash posts its own.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
