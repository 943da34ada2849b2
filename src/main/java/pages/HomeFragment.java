package pages;

/** MainPage2's home tab. */
public class HomeFragment extends TabPage {

    public HomeFragment() {
        // This name is the tab page's whole text, shown centred by TabPage.
        super("首页内容");
    }
}
