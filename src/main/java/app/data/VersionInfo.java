package app.data;

public class VersionInfo {

    public final int major, minor, patch;
    public final String name;

    /**
     * Missing parts become 0. The name is stored as given and may be null.
     */
    public VersionInfo(Integer ma, Integer mi, Integer p, String n) {
        major = ma != null ? ma : 0;
        minor = mi != null ? mi : 0;
        patch = p != null ? p : 0;
        name = n;
    }
}
