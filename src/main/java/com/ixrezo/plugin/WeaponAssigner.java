package com.ixrezo.plugin;

import com.ixrezo.plugin.PlayerDataManager.WeaponType;
import com.ixrezo.plugin.util.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class WeaponAssigner {

    private final PlayerDataManager data;

    public WeaponAssigner(PlayerDataManager data) {
        this.data = data;
    }

    /**
     * Picks one of the six weapons at random, never the one the player holds now, so a reroll
     * always changes it.
     */
    public void randomWeapon(Player p) {
        // Copied into an ArrayList because the list from List.of cannot be changed, and remove
        // would throw.
        List<WeaponType> choices = new ArrayList<>(List.of(WeaponType.values()));
        // Usually leaves five choices. If the current weapon is not in the list, nothing is
        // removed and all six stay possible.
        choices.remove(data.getWeapon(p.getUniqueId()));
        WeaponType type = choices.get(ThreadLocalRandom.current().nextInt(choices.size()));
        data.setWeapon(p.getUniqueId(), type);
        p.sendMessage(Messages.youReceivedNewWeapon(type));
        p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
    }
}
