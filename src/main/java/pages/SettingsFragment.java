package pages;

/** MainPage2's settings tab (for a logged-in user). */
public class SettingsFragment extends TabPage {

    public SettingsFragment() {
        // This name is the tab page's whole text, shown centred by TabPage.
        super("设置内容");
    }
}
