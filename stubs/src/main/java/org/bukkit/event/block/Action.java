// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK }
