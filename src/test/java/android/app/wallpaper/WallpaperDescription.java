package android.app.wallpaper;

/** Placeholder for an API 36 class that Robolectric's WallpaperManager shadow names on SDK 35. */
public final class WallpaperDescription {
    /**
     * Private and empty because the class only has to exist to be named.
     */
    private WallpaperDescription() {
    }
}
