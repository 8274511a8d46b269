package quran.app.ui.common;

/**
 * One ayah row of the surah screen: the ayah with its first and second translation.
 */
public class AyahItem {
    public final String ayah;
    public final String firstTranslation;
    public final String secondTranslation;

    /**
     * The surah screen passes 0 and 1 as the first two values; no row reads them.
     */
    public AyahItem(int type, int count, String ayah, String firstTranslation, String secondTranslation) {
        this.ayah = ayah;
        this.firstTranslation = firstTranslation;
        this.secondTranslation = secondTranslation;
    }
}
