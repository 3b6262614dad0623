// Link-only stand-in, test scope: Robolectric 4.18.1's ShadowWallpaperManager names this API-36
// class, which the SDK 35 jar lacks. An empty class lets WallpaperManager load at SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
