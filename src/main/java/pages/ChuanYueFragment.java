package pages;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** MainPage2's Chuan Yue tab (for a logged-in user), in its plainest form: a page with the tab's name; it keeps the settings MainPage2 gives it. */
public class ChuanYueFragment extends Fragment {

    public int displayMode;
    public int refreshInterval;
    public int loadTimeout;
    public int animationDuration;

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setLoadTimeout(int loadTimeout) {
        this.loadTimeout = loadTimeout;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        page.setGravity(Gravity.CENTER);
        page.setText("传阅内容");
        return page;
    }
}
