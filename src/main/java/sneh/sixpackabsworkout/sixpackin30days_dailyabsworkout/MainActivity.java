/*
 * Entry screen: tapping the lay_1 layout opens the SixpackabsSplash workout, and a Google Mobile
 * Ads interstitial is requested at startup so that displayad can show it.
 */
package sneh.sixpackabsworkout.sixpackin30days_dailyabsworkout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    LinearLayout l1;
    LinearLayout lay2;
    LinearLayout sixpackabsworkoutlay1;
    InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The request starts loading when the screen is created, so the ad can be ready by the
        // time displayad is called.
        interstitial = new InterstitialAd(MainActivity.this);
        interstitial.loadAd(new AdRequest.Builder().build());
        l1= findViewById(R.id.lay_1);
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent abs_intent=new Intent(MainActivity.this,SixpackabsSplash.class);
                startActivity(abs_intent);
            }
        });
    }

    /**
     * Does nothing until the interstitial requested in onCreate has finished loading.
     */
    public void displayad(){
        if(interstitial.isLoaded()){
            interstitial.show();
        }
    }
}
