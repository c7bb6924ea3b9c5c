// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/** An entity is valid while it is in the world. Velocity is kept as set: there are no physics. */
public class Entity {
    private final UUID id;
    private final String name;
    private Location location;
    private Vector velocity = new Vector();
    private boolean glowing;

    public Entity(UUID id, String name, Location at) {
        this.id = id;
        this.name = name;
        this.location = at.clone();
    }

    public UUID getUniqueId() { return id; }
    public String getName() { return name; }
    public Location getLocation() { return location.clone(); }
    public void teleport(Location at) { location = at.clone(); }
    public World getWorld() { return location.getWorld(); }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector v) { velocity = v.clone(); }
    public boolean isValid() { return getWorld().entities.contains(this); }
    public boolean isDead() { return !isValid(); }
    public void remove() { getWorld().entities.remove(this); }
    public void setGlowing(boolean glowing) { this.glowing = glowing; }
    public boolean isGlowing() { return glowing; }

    /** The other entities in a box reaching x, y and z blocks each way. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().entities.stream().filter(e -> e != this
            && Math.abs(e.location.getX() - location.getX()) <= x
            && Math.abs(e.location.getY() - location.getY()) <= y
            && Math.abs(e.location.getZ() - location.getZ()) <= z).toList();
    }

    /**
     * Only prints; nothing is mounted, unlike Bukkit, which attaches the passenger and returns
     * success.
     */
    public void addPassenger(Entity passenger) { Bukkit.getServer().print("[world] " + passenger.getName() + " rides " + name); }
}
