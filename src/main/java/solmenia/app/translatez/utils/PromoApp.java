package solmenia.app.translatez.utils;

/**
 * A promoted app, one entry of the remote config's "db-more-apps" list.
 */
public class PromoApp {
    public String title;
    public String bundleId;
    public String iconUrl;
    public String description;
    public String imageUrl;
    public boolean popupEnabled;
    public String popupId;
    public String targetUrl;
}
