package unnamed;

/** One entry of the promoted-app list; Gson saves and restores these fields. */
public class AppItem {
    String appName;
    String appLink;
    String accountLink;
    String appIcon;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setAccountLink(String accountLink) {
        this.accountLink = accountLink;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}
