// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Arrow extends Entity {
    private final LivingEntity shooter;

    public Arrow(Location at, LivingEntity shooter) {
        super(UUID.randomUUID(), "Arrow", at);
        this.shooter = shooter;
    }

    public LivingEntity getShooter() { return shooter; }
}
