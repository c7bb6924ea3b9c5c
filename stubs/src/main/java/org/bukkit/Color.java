// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit;

public record Color(int red, int green, int blue) {
    public static final Color RED = new Color(255, 0, 0);

    /**
     * No 0-255 check, unlike Bukkit, which throws.
     */
    public static Color fromRGB(int red, int green, int blue) { return new Color(red, green, blue); }
}
