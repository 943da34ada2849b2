package base;

import androidx.appcompat.app.AppCompatActivity;

/** The AppCompat activity the content screens extend: onStart and onStop run the screen's hooks. */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // The hooks run after the super call, so a subclass sees the activity already started, or
        // already stopped.
        onStartHook();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onStopHook();
    }

    public void onStartHook() {
    }

    public void onStopHook() {
    }
}
