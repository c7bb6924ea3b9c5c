// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.potion.PotionEffectType;

public class EntityPotionEffectEvent extends Event {
    private final LivingEntity entity;
    private final PotionEffectType modifiedType;

    public EntityPotionEffectEvent(LivingEntity entity, PotionEffectType modifiedType) {
        this.entity = entity;
        this.modifiedType = modifiedType;
    }

    public LivingEntity getEntity() { return entity; }
    public PotionEffectType getModifiedType() { return modifiedType; }
}
