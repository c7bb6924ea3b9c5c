// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND }
