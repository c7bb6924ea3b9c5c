// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit;

public enum Particle {
    DUST, CRIT, SPLASH;

    public record DustOptions(Color color, float size) {}
}
