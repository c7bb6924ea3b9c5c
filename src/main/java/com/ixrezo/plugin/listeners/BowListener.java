/*
 * Implements the bow weapon. Projectile hits by a bow-holding player assigned the bow raise a
 * per-shooter counter. Once the counter reaches the configured count, the next arrow fired homes
 * in on a nearby target and the counter resets. A separate counter of hits that land on an entity
 * charges the ultimate. This counter pauses while the ultimate is ready, active or on cooldown.
 */
package com.ixrezo.plugin.listeners;

import com.ixrezo.plugin.PlayerDataManager;
import com.ixrezo.plugin.IxreZo;
import com.ixrezo.plugin.util.Messages;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.util.Vector;

public class BowListener implements Listener {
	private final IxreZo plugin;

	public BowListener(IxreZo plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onHitCountPassive(ProjectileHitEvent event) {
		// Any projectile the player fired counts here, including hits on blocks, as long as a bow
		// is in the main hand at impact.
		if (!(event.getEntity().getShooter() instanceof Player shooter)) return;
		if (shooter.getInventory().getItemInMainHand().getType() != Material.BOW) return;
		UUID uuid = shooter.getUniqueId();
		if (plugin.data().getWeapon(uuid) != PlayerDataManager.WeaponType.BOW) return;
		if (plugin.data().getStrength(uuid, 0) < plugin.config().minStrengthPassive) return;
		Map<UUID, Integer> map = plugin.data().bowPassiveShoots();
		map.put(uuid, map.getOrDefault(uuid, 0) + 1);
	}

	@EventHandler
	public void onShootHoming(EntityShootBowEvent event) {
		if (!(event.getEntity() instanceof Player shooter)) return;
		if (!(event.getProjectile() instanceof Arrow arrow)) return;
		UUID uuid = shooter.getUniqueId();
		if (plugin.data().getWeapon(uuid) != PlayerDataManager.WeaponType.BOW) return;
		if (plugin.data().getStrength(uuid, 0) < plugin.config().minStrengthPassive) return;

		Map<UUID, Integer> map = plugin.data().bowPassiveShoots();
		// With bowPassiveShots 3, three recorded hits make the fourth shot home and clear the
		// count.
		if (map.getOrDefault(uuid, 0) >= plugin.config().bowPassiveShots) {
			map.remove(uuid);
			homeArrow(arrow, shooter);
		}
	}

	private void homeArrow(Arrow arrow, Player shooter) {
		final UUID sid = shooter.getUniqueId();
		// The one-element arrays let the lambda reschedule itself and keep a mutable attempt
		// count, which plain locals cannot do inside a lambda.
		final Runnable[] task = new Runnable[1];
		final int[] attempts = {0};
		task[0] = () -> {
			// The search repeats every 2 ticks for at most 50 runs, and it stops early once the
			// arrow is gone.
			if (!arrow.isValid() || arrow.isDead() || attempts[0]++ >= 50) return;
			// The first qualifying entity in the returned order is chosen, not necessarily the
			// nearest.
			for (Entity e : arrow.getNearbyEntities(12, 12, 12)) {
				if (!(e instanceof LivingEntity l)) continue;
				if (e.equals(shooter)) continue;
				if (plugin.data().isTrusted(sid, e.getUniqueId())) continue;
				// Aims one block above the target's feet. A zero-length vector is skipped because
				// normalizing it gives no direction.
				Vector dir = l.getLocation().add(0, 1, 0).toVector().subtract(arrow.getLocation().toVector());
				if (dir.lengthSquared() == 0) continue;
				// Velocity is set once toward the target at speed 2, and returning here ends the
				// rescheduling.
				arrow.setVelocity(dir.normalize().multiply(2));
				return;
			}
			Bukkit.getScheduler().runTaskLater(plugin, task[0], 2L);
		};
		Bukkit.getScheduler().runTaskLater(plugin, task[0], 2L);
	}

	@EventHandler
	public void onUltimateCharge(ProjectileHitEvent event) {
		if (!(event.getEntity().getShooter() instanceof Player shooter)) return;
		if (shooter.getInventory().getItemInMainHand().getType() != Material.BOW) return;
		UUID uuid = shooter.getUniqueId();
		if (plugin.data().getWeapon(uuid) != PlayerDataManager.WeaponType.BOW) return;
		if (plugin.data().getStrength(uuid, 0) < plugin.config().minStrengthAbility) return;
		if (!plugin.data().isReady(uuid)) return;
		if (plugin.data().ultimateReady().contains(uuid)) return;
		if (plugin.data().bowAbilityActive().contains(uuid)) return;
		// Only hits on an entity charge the ultimate, unlike the passive counter, which also
		// counts block hits.
		if (event.getHitEntity() == null) return;

		Map<UUID, Integer> map = plugin.data().bowAbilityShoots();
		int hits = map.getOrDefault(uuid, 0) + 1;
		map.put(uuid, hits);
		if (hits >= plugin.config().bowUltimateHits) {
			shooter.sendMessage(Messages.ultimateReady(PlayerDataManager.WeaponType.BOW));
			shooter.playSound(shooter.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.5f, 1.5f);
			plugin.data().ultimateReady().add(uuid);
			map.remove(uuid);
		}
	}
}
