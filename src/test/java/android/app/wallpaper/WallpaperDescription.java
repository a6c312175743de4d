// Test-only placeholder for an API 36 class: Robolectric 4.18.1's ShadowWallpaperManager names it
// in method signatures, so on SDK 35 WallpaperManager cannot even load without it. Never used.
package android.app.wallpaper;

public final class WallpaperDescription {
}
