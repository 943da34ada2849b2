package pages;

/** MainPage2's favourites tab. */
public class FavoriteFragment extends TabPage {

    public FavoriteFragment() {
        // This name is the tab page's whole text, shown centred by TabPage.
        super("收藏内容");
    }
}
