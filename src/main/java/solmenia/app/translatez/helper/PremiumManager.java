/*
 * Answers whether the user is premium. A value set with setPremium during this process wins;
 * otherwise it falls back to the flag stored by SettingsStore. setPremium updates both.
 */
package solmenia.app.translatez.helper;

public class PremiumManager {

    private static PremiumManager instance;
    private boolean premiumSet = false;
    private boolean premium = true;

    private PremiumManager() {}

    public synchronized static PremiumManager getInstance() {
        if (instance == null) {
            instance = new PremiumManager();
        }
        return instance;
    }

    public void setPremium(boolean premium) {
        this.premiumSet = true;
        this.premium = premium;
        SettingsStore.setPremiumUpdated(premium);
    }

    public boolean isPremium() {
        return premiumSet ? premium : SettingsStore.isPremiumUpdated();
    }

}
