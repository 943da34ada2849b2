package pages;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** A MainPage2 tab in its plainest form: a page with the tab's name. */
public class TabPage extends Fragment {

    private final String name;

    /**
     * Package-private, so only the tab classes in this package construct one, each passing the
     * text its page shows.
     */
    TabPage(String name) {
        this.name = name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call builds a new view with no layout resource.
        TextView page = new TextView(inflater.getContext());
        page.setGravity(Gravity.CENTER);
        page.setText(name);
        return page;
    }
}
