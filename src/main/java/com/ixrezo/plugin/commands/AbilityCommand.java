package com.ixrezo.plugin.commands;

import com.ixrezo.plugin.ConfigManager;
import com.ixrezo.plugin.PlayerDataManager;
import com.ixrezo.plugin.IxreZo;
import com.ixrezo.plugin.util.Messages;

import java.util.Base64;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Turns a charged ultimate into a running one and ends it. The listeners charge the ultimates and
 * act on the active flags that this sets.
 */
public class AbilityCommand implements CommandExecutor {
	private final IxreZo plugin;

	public AbilityCommand(IxreZo plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player p) triggerAbility(p, plugin);
		else sender.sendMessage("Players only.");
		// Always true, so Bukkit never adds its own usage line, even after a refusal.
		return true;
	}

	/**
	 * Checks strength, cooldown and charge in that order and stops at the first that fails. The
	 * shield needs no charge. The cooldown is set at once, so it counts from activation.
	 */
	public static void triggerAbility(Player p, IxreZo plugin) {
		UUID uuid = p.getUniqueId();
		PlayerDataManager data = plugin.data();
		ConfigManager cfg = plugin.config();
		PlayerDataManager.WeaponType weapon = data.getWeapon(uuid);
		// Strength is checked before readiness, so a player below the minimum gets the strength
		// message even while charged.
		if (data.getStrength(uuid, cfg.defStrength) < cfg.minStrengthAbility) {
			p.sendMessage(Messages.error("You need at least +" + cfg.minStrengthAbility + " strength to use your ability!"));
			return;
		}
		// isReady is the cooldown test. The shield skips only the charge test, not the cooldown.
		if (!data.isReady(uuid) || (weapon != PlayerDataManager.WeaponType.SHIELD && !data.ultimateReady().contains(uuid))) {
			p.sendMessage(Messages.notReadyMessage(weapon));
			return;
		}
		// The charge is spent before any effect starts, so a second command in the same tick finds
		// it gone.
		data.ultimateReady().remove(uuid);
		// This switch has no default, so adding a weapon type stops it compiling until a cooldown
		// is chosen here.
		data.setCooldown(uuid, switch (weapon) {
			case SWORD -> cfg.swordCooldown;
			case AXE -> cfg.axeCooldown;
			case TRIDENT -> cfg.tridentCooldown;
			case SHIELD -> cfg.shieldCooldown;
			case BOW -> cfg.bowCooldown;
			case CROSSBOW -> cfg.crossbowCooldown;
		});
		p.playSound(p.getLocation(), Sound.BLOCK_BEACON_ACTIVATE, 1f, 1f);
		// The bow has no duration: its beams end it.
		int duration = switch (weapon) {
			case SWORD -> cfg.swordDuration;
			case AXE -> cfg.axeDuration;
			case TRIDENT -> cfg.tridentDuration;
			case SHIELD -> cfg.shieldDuration;
			case CROSSBOW -> cfg.crossbowDuration;
			case BOW -> 0;
		};
		// A duration of 0, always for the bow, records no duration at all.
		if (duration > 0) data.setDuration(uuid, duration);
		// Seconds to ticks at 20 per second, so 15 s is 300 ticks. The long multiply cannot
		// overflow an int.
		long ticks = duration * 20L;

		switch (weapon) {
			case SWORD -> {
				data.swordAbilityActive().add(uuid);
				// The offhand is kept in the Base64 form that GeneralListener decodes on join and quit.
				ItemStack off = p.getInventory().getItemInOffHand();
				// An empty offhand is not stored, so when the ultimate ends the offhand is set to
				// empty.
				if (off.getType() != Material.AIR)
					data.storedOffhand().put(uuid, Base64.getEncoder().encodeToString(off.serializeAsBytes()));
				p.getInventory().setItemInOffHand(plugin.items().swordItem());
				Bukkit.getScheduler().runTaskLater(plugin, () -> {
					// If the flag was already removed elsewhere, the task returns here, so the
					// offhand is not set a second time.
					if (!data.swordAbilityActive().remove(uuid)) return;
					String stored = data.storedOffhand().remove(uuid);
					p.getInventory().setItemInOffHand(stored == null ? null : ItemStack.deserializeBytes(Base64.getDecoder().decode(stored)));
				}, ticks);
			}
			case AXE -> {
				data.axeAbilityActive().add(uuid);
				Bukkit.getScheduler().runTaskLater(plugin, () -> {
					// The flag goes first, so the release itself is not held back by AxeListener.
					if (!data.axeAbilityActive().remove(uuid)) return;
					Double stored = data.axeAbilityDamage().remove(uuid);
					UUID victimId = data.axeAbilityVictim().remove(uuid);
					// The stored hits are released only when both values exist and the victim is
					// still loaded and valid. The player counts as the damager.
					if (stored != null && victimId != null && Bukkit.getEntity(victimId) instanceof LivingEntity victim && victim.isValid())
						victim.damage(stored * cfg.axeUltimateDamageMultiplier, p);
				}, ticks);
			}
			case TRIDENT -> {
				data.tridentAbilityActive().add(uuid);
				// Starts at once and then repeats every tick until the timer below removes the
				// flag.
				wave(p, plugin);
				Bukkit.getScheduler().runTaskLater(plugin, () -> data.tridentAbilityActive().remove(uuid), ticks);
			}
			case SHIELD -> {
				data.shieldAbilityActive().add(uuid);
				ItemDisplay display = p.getWorld().spawn(p.getLocation(), ItemDisplay.class, d -> d.setItemStack(plugin.items().shieldDisplayItem()));
				// Mounted on the player so that the display follows them for the whole duration.
				p.addPassenger(display);
				Bukkit.getScheduler().runTaskLater(plugin, () -> {
					// The display is removed by its own handle, so this runs even if the player
					// has left.
					display.remove();
					data.shieldAbilityActive().remove(uuid);
				}, ticks);
			}
			case BOW -> {
				data.bowAbilityActive().add(uuid);
				// The bow has no end timer. The flag is cleared by beam after its last beam.
				beam(p, plugin, cfg.bowBeams);
			}
			case CROSSBOW -> {
				data.crossbowAbilityActive().add(uuid);
				Bukkit.getScheduler().runTaskLater(plugin, () -> data.crossbowAbilityActive().remove(uuid), ticks);
			}
		}
	}

	/**
	 * Carries the player along where they look, every tick while the trident ultimate runs.
	 */
	private static void wave(Player p, IxreZo plugin) {
		// Ends the loop once the flag is gone or the player is no longer valid. Nothing else stops
		// it.
		if (!p.isValid() || !plugin.data().tridentAbilityActive().contains(p.getUniqueId())) return;
		// The look direction is a unit vector, so this moves the player 1 block per tick along the
		// look. Yaw -90 gives x = 1.0.
		p.setVelocity(p.getLocation().getDirection().multiply(1.0));
		p.getWorld().spawnParticle(Particle.SPLASH, p.getLocation(), 20);
		Bukkit.getScheduler().runTaskLater(plugin, () -> wave(p, plugin), 1L);
	}

	/**
	 * Fires one beam from the eye along the look, then the next 10 ticks later; the flag is removed
	 * after the last.
	 */
	private static void beam(Player p, IxreZo plugin, int left) {
		UUID uuid = p.getUniqueId();
		if (!plugin.data().bowAbilityActive().contains(uuid)) return;
		ConfigManager cfg = plugin.config();
		Location eye = p.getEyeLocation();
		Vector dir = eye.getDirection();
		// A cube of half-size range around the player narrows the candidates before the line test.
		for (Entity e : p.getNearbyEntities(cfg.bowBeamRange, cfg.bowBeamRange, cfg.bowBeamRange)) {
			if (!(e instanceof LivingEntity l)) continue;
			if (plugin.data().isTrusted(uuid, e.getUniqueId())) continue;
			// The body is one block above the feet; it is hit when it lies ahead on the line, no
			// further than the range and no more than the width away from it.
			Vector toBody = l.getLocation().add(0, 1, 0).toVector().subtract(eye.toVector());
			// Because dir is a unit vector, this dot product is the distance along the beam line.
			double along = toBody.dot(dir);
			if (along < 0 || along > cfg.bowBeamRange) continue;
			// subtract changes toBody in place. That is harmless, since toBody is not used after
			// this line.
			if (toBody.subtract(dir.clone().multiply(along)).length() > cfg.bowBeamWidth) continue;
			// Configured in hearts; one heart is two health points.
			l.damage(cfg.bowBeamDamage * 2, p);
		}
		ItemDisplay beam = p.getWorld().spawn(eye, ItemDisplay.class, d -> d.setItemStack(plugin.items().bowBeamDisplayItem()));
		ItemDisplay spiral = p.getWorld().spawn(eye, ItemDisplay.class, d -> d.setItemStack(plugin.items().bowSpiralDisplayItem()));
		// The displays last 10 ticks, the same gap as between beams.
		Bukkit.getScheduler().runTaskLater(plugin, () -> {
			beam.remove();
			spiral.remove();
		}, 10L);
		// left counts this beam too. With 3, beams fire at ticks 0, 10 and 20, and the flag is
		// cleared at the third. A value of 1 or less still fires one beam.
		if (left > 1) Bukkit.getScheduler().runTaskLater(plugin, () -> beam(p, plugin, left - 1), 10L);
		else plugin.data().bowAbilityActive().remove(uuid);
	}
}
