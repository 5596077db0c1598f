/*
 * Shows the static diet screen from sixpackabsdiet_activity and has no logic of its own.
 */
package sneh.sixpackabsworkout.sixpackin30days_dailyabsworkout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SixpackabsDiet extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sixpackabsdiet_activity);
    }
}
