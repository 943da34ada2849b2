package pages;

import androidx.fragment.app.Fragment;

/** A spare tab page that MainPage2 declares and never shows. */
public class SpareFragment extends Fragment {
}
