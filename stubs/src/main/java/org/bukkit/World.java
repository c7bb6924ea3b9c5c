// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.inventory.ItemStack;

/** One world holding the entities; what it shows is printed as "[world] ...". */
public class World {
    /**
     * Effects are only printed, never shown to players. Particle data is dropped, and spawn always
     * builds an ItemDisplay, whatever type it is given.
     */
    public final List<Entity> entities = new ArrayList<>();

    private void print(String text) { Bukkit.getServer().print("[world] " + text); }

    public void spawnParticle(Particle particle, Location at, int count) { print("particle " + particle + " x" + count + " at " + at); }

    public <T> void spawnParticle(Particle particle, Location at, int count, T data) { spawnParticle(particle, at, count); }

    public void playSound(Location at, Sound sound, float volume, float pitch) { print("sound " + sound + " at " + at); }

    public void strikeLightning(Location at) { print("lightning at " + at); }

    public void dropItemNaturally(Location at, ItemStack item) { print("drop " + item + " at " + at); }

    public ItemDisplay spawn(Location at, Class<ItemDisplay> type, Consumer<ItemDisplay> setup) {
        ItemDisplay display = new ItemDisplay(at);
        setup.accept(display);
        entities.add(display);
        print("display " + display.getItemStack() + " at " + at + " facing " + at.getDirection());
        return display;
    }
}
