package pages;

/** MainPage2's Chuan Yue tab (for a logged-in user); it keeps the settings MainPage2 gives it. */
public class ChuanYueFragment extends TabPage {

    /**
     * The four settings are stored exactly as given. No setter checks or converts its value, and
     * nothing in this class reads them.
     */
    public int displayMode;
    public int refreshInterval;
    public int loadTimeout;
    public int animationDuration;

    public ChuanYueFragment() {
        super("传阅内容");
    }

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
}
