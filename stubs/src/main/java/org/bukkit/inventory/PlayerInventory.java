// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;

/** 36 slots, the main hand being slot 0, and the offhand at slot 40. */
public class PlayerInventory extends Inventory {
    public PlayerInventory() { super(41, 36, Component.text("Inventory")); }

    private static ItemStack orAir(ItemStack item) { return item != null ? item : new ItemStack(Material.AIR); }

    /**
     * The main hand is always slot 0 here, while Bukkit uses the selected hotbar slot.
     */
    public ItemStack getItemInMainHand() { return orAir(getItem(0)); }
    public ItemStack getItemInOffHand() { return orAir(getItem(40)); }
    public void setItemInOffHand(ItemStack item) { setItem(40, item); }
}
