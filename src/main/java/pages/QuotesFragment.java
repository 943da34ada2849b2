package pages;

/** MainPage2's famous quotes tab. */
public class QuotesFragment extends TabPage {

    public QuotesFragment() {
        // This name is the tab page's whole text, shown centred by TabPage.
        super("名言内容");
    }
}
