// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ItemDisplay extends Entity {
    private ItemStack item;

    public ItemDisplay(Location at) { super(UUID.randomUUID(), "Item Display", at); }

    /**
     * Null throws here; Bukkit accepts it.
     */
    public void setItemStack(ItemStack item) { this.item = item.clone(); }
    public ItemStack getItemStack() { return item; }

    @Override
    public void remove() {
        super.remove();
        Bukkit.getServer().print("[world] display " + item + " removed");
    }
}
