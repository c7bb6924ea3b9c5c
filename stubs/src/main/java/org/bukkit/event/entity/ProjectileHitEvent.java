// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class ProjectileHitEvent extends Event {
    private final Arrow entity;
    private final Entity hitEntity;

    public ProjectileHitEvent(Arrow entity, Entity hitEntity) {
        this.entity = entity;
        this.hitEntity = hitEntity;
    }

    public Arrow getEntity() { return entity; }
    public Entity getHitEntity() { return hitEntity; }
}
