/*
 * Implements the axe weapon through three independent handlers on the same damage event, plus a
 * move handler. Fully charged critical hits by a player assigned the axe build two per-attacker
 * counters in the shared data store. One counter stuns the victim at the configured count, and the
 * other marks the ultimate as ready. While the axe ability is active, hits are cancelled and their
 * damage is summed per attacker along with the last victim. Stunned players are held in place by
 * rewriting their move target.
 */
package com.ixrezo.plugin.listeners;

import com.ixrezo.plugin.PlayerDataManager;
import com.ixrezo.plugin.IxreZo;
import com.ixrezo.plugin.util.Messages;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class AxeListener implements Listener {
	private final IxreZo plugin;

	public AxeListener(IxreZo plugin) {
		this.plugin = plugin;
	}

	/**
	 * Matches any material whose name ends in _AXE, so pickaxes do not count.
	 */
	private boolean holdingAxe(Player p) {
		return p.getInventory().getItemInMainHand().getType().name().endsWith("_AXE");
	}

	/**
	 * Approximates a vanilla critical hit: falling, airborne and not sprinting.
	 */
	private boolean isCrit(Player p) {
		return p.getFallDistance() > 0 && !p.isOnGround() && !p.isSprinting();
	}

	private void stunParticles(LivingEntity v) {
		Location loc = v.getLocation();
		for (int i = 0; i < 30; i++) {
			v.getWorld().spawnParticle(Particle.DUST,
				loc.clone().add(ThreadLocalRandom.current().nextDouble(-0.75, 0.75),
					ThreadLocalRandom.current().nextDouble(0, 2),
					ThreadLocalRandom.current().nextDouble(-0.75, 0.75)),
				1, new Particle.DustOptions(Color.fromRGB(64, 64, 64), 1f));
		}
	}

	@EventHandler
	public void onPassiveStun(EntityDamageByEntityEvent event) {
		if (!(event.getDamager() instanceof Player attacker)) return;
		if (!holdingAxe(attacker)) return;
		UUID uuid = attacker.getUniqueId();
		if (plugin.data().getWeapon(uuid) != PlayerDataManager.WeaponType.AXE) return;
		if (plugin.data().getStrength(uuid, 0) < plugin.config().minStrengthPassive) return;
		// Only a living victim can be stunned; hits on other entities do not count.
		if (!(event.getEntity() instanceof LivingEntity victim)) return;

		// A victim that is already stunned is skipped before counting, so hits on it do not build
		// toward another stun.
		if (plugin.data().stunned().contains(event.getEntity().getUniqueId())) return;
		if (!isCrit(attacker)) return;
		// 0.99 or more means the attack bar is effectively full, so rapid partial swings do not
		// count.
		if (attacker.getAttackCooldown() < 0.99f) return;

		Map<UUID, Integer> map = plugin.data().axePassiveHits();
		int hits = map.getOrDefault(uuid, 0) + 1;
		// With axePassiveHits 3, the first two qualifying crits store 1 and 2, and the third stuns
		// and clears the counter. If that victim is trusted, nothing is written, so the count
		// stays at 2 and the next qualifying crit tries again.
		if (hits >= plugin.config().axePassiveHits) {
			if (!plugin.data().isTrusted(uuid, event.getEntity().getUniqueId())) {
				UUID vid = event.getEntity().getUniqueId();
				plugin.data().stunned().add(vid);
				event.getEntity().getWorld().playSound(event.getEntity().getLocation(), Sound.ENTITY_BREEZE_DEATH, 1f, 1f);
				stunParticles(victim);
				map.remove(uuid);
				// The duration is configured in seconds and multiplied by 20 to get server ticks.
				Bukkit.getScheduler().runTaskLater(plugin, () -> plugin.data().stunned().remove(vid), plugin.config().axeStunDuration * 20L);
			}
		} else {
			map.put(uuid, hits);
		}
	}

	@EventHandler
	public void onUltimateCharge(EntityDamageByEntityEvent event) {
		if (!(event.getDamager() instanceof Player attacker)) return;
		if (!holdingAxe(attacker)) return;
		UUID uuid = attacker.getUniqueId();
		if (plugin.data().getWeapon(uuid) != PlayerDataManager.WeaponType.AXE) return;
		if (plugin.data().getStrength(uuid, 0) < plugin.config().minStrengthAbility) return;
		// Charging stops while the ability is on cooldown, active or already charged, so the
		// counter never runs past the threshold.
		if (!plugin.data().isReady(uuid)) return;
		if (plugin.data().axeAbilityActive().contains(uuid)) return;
		if (plugin.data().ultimateReady().contains(uuid)) return;
		if (!isCrit(attacker)) return;
		if (attacker.getAttackCooldown() < 0.99f) return;

		Map<UUID, Integer> map = plugin.data().axeAbilityHits();
		int hits = map.getOrDefault(uuid, 0) + 1;
		map.put(uuid, hits);
		if (hits >= plugin.config().axeUltimateHits) {
			attacker.sendMessage(Messages.ultimateReady(PlayerDataManager.WeaponType.AXE));
			attacker.playSound(attacker.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.5f, 1.5f);
			plugin.data().ultimateReady().add(uuid);
			map.remove(uuid);
		}
	}

	@EventHandler
	public void onStoreDamage(EntityDamageByEntityEvent event) {
		if (!(event.getDamager() instanceof Player attacker)) return;
		if (!holdingAxe(attacker)) return;
		UUID uuid = attacker.getUniqueId();
		if (!plugin.data().axeAbilityActive().contains(uuid)) return;
		// Every axe hit is cancelled while the ability is active, including hits on trusted
		// entities and partial swings. Only full-strength hits on untrusted targets add their
		// damage.
		event.setCancelled(true);
		if (plugin.data().isTrusted(uuid, event.getEntity().getUniqueId())) return;
		if (attacker.getAttackCooldown() < 0.99f) return;
		event.getEntity().getWorld().playSound(event.getEntity().getLocation(), Sound.ENTITY_BREEZE_CHARGE, 1f, 1f);
		plugin.data().axeAbilityDamage().put(uuid, plugin.data().axeAbilityDamage().getOrDefault(uuid, 0.0) + event.getDamage());
		plugin.data().axeAbilityVictim().put(uuid, event.getEntity().getUniqueId());
	}

	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		if (!plugin.data().stunned().contains(event.getPlayer().getUniqueId())) return;
		Location from = event.getFrom();
		Location to = event.getTo();
		if (to == null) return;
		// Only position changes are undone; the new yaw and pitch are kept, so a stunned player
		// can still look around.
		if (from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ()) {
			Location locked = from.clone();
			locked.setYaw(to.getYaw());
			locked.setPitch(to.getPitch());
			event.setTo(locked);
		}
	}
}
