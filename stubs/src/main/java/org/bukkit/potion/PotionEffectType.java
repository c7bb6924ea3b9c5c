// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.potion;

public enum PotionEffectType { STRENGTH, GLOWING }
