package app.content;

/**
 * A pager tab holding an id and a title; the title is shown by ContentPagerAdapter.
 */
public class NewsTab {

    public int tabId;
    public String tabTitle;

    public NewsTab(int tabId, String tabTitle) {
        this.tabId = tabId;
        this.tabTitle = tabTitle;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public String getTabTitle() {
        return tabTitle;
    }
}
