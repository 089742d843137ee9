package app.data;

public class VersionInfo {

    public final int priceDefault, priceMin, priceMax;
    public final String geometry;

    /**
     * Missing prices become 0. The geometry is stored as given and may be null.
     */
    public VersionInfo(Integer priceDefault, Integer priceMin, Integer priceMax, String geometry) {
        this.priceDefault = priceDefault != null ? priceDefault : 0;
        this.priceMin = priceMin != null ? priceMin : 0;
        this.priceMax = priceMax != null ? priceMax : 0;
        this.geometry = geometry;
    }
}
