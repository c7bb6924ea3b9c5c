// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.Server;

/** Slots below storage take what addItem gives; a stack of amount 0 is an empty slot. */
public class Inventory {
    private final ItemStack[] items;
    private final int storage;
    private final Component title;

    public Inventory(int size, int storage, Component title) {
        this.items = new ItemStack[size];
        this.storage = storage;
        this.title = title;
    }

    public Component title() { return title; }

    public ItemStack getItem(int slot) {
        ItemStack item = items[slot];
        return item == null || item.getAmount() <= 0 || item.getType() == Material.AIR ? null : item;
    }

    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    public int firstEmpty() {
        for (int i = 0; i < storage; i++) if (getItem(i) == null) return i;
        return -1;
    }

    /** Fills similar stacks up to 64 first, then empty slots; what does not fit is lost. */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            int left = item.getAmount();
            for (int i = 0; i < storage && left > 0; i++) {
                ItemStack stack = getItem(i);
                if (stack == null || !stack.isSimilar(item)) continue;
                // Every type stacks to 64 here, while Bukkit uses the item's own max stack size (1
                // for a bow) and returns what does not fit.
                int moved = Math.min(left, 64 - stack.getAmount());
                stack.setAmount(stack.getAmount() + moved);
                left -= moved;
            }
            for (int slot = firstEmpty(); left > 0 && slot >= 0; slot = firstEmpty()) {
                ItemStack stack = item.clone();
                stack.setAmount(Math.min(64, left));
                left -= stack.getAmount();
                setItem(slot, stack);
            }
        }
    }

    @Override
    public String toString() {
        List<String> filled = new ArrayList<>();
        for (int i = 0; i < items.length; i++) if (getItem(i) != null) filled.add(i + " " + getItem(i).name());
        return Server.plain(title) + ": " + String.join(", ", filled);
    }
}
