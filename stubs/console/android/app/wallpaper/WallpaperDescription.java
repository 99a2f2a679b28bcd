// Part of the Android host (Robolectric), not of the app: Robolectric 4.18.1's WallpaperManager
// shadow names this API 36 class in its methods, and SDK 35's android-all lacks it, so without it
// WallpaperManager cannot load under the host (tests and the console). Nothing of it is used.
package android.app.wallpaper;

public final class WallpaperDescription {
}
