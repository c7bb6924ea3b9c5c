// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event {
    private final Player who;
    private final Inventory view;
    private final int slot;
    private final ClickType click;

    public InventoryClickEvent(Player who, Inventory view, int slot, ClickType click) {
        this.who = who;
        this.view = view;
        this.slot = slot;
        this.click = click;
    }

    public Entity getWhoClicked() { return who; }
    /** The window clicked in; its title() stands in for the view's. */
    public Inventory getView() { return view; }
    public int getSlot() { return slot; }
    /** The console clicks the window's own slots, which come first in the view: the same number. */
    public int getRawSlot() { return slot; }
    public ClickType getClick() { return click; }
}
