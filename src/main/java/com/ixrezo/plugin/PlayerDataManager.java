/*
 * Holds all per-player game state in memory, keyed by player UUID in plain HashMaps and HashSets
 * with no synchronisation, so callers must stay on one thread. Strength, weapon, cooldown and
 * trust lists are the long-lived part, reached through typed accessors and through raw maps that
 * StorageManager uses. Hit counters, active-ability flags and other transient entries are returned
 * as live collections that callers change directly. clearTransient drops one player's per-fight
 * state and keeps the long-lived part.
 */
package com.ixrezo.plugin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlayerDataManager {

    /**
     * Names round-trip with storage: lower writes the lowercase name and fromString accepts any
     * case. fromString returns null for null or unknown text instead of throwing.
     */
    public enum WeaponType {
        SWORD, AXE, TRIDENT, SHIELD, BOW, CROSSBOW;
        public static WeaponType fromString(String s) {
            if (s == null) return null;
            try { return WeaponType.valueOf(s.toUpperCase()); }
            catch (IllegalArgumentException e) { return null; }
        }
        public String lower() { return name().toLowerCase(); }
    }

    // Per-player data
    private final Map<UUID, Integer> strength = new HashMap<>();
    private final Map<UUID, WeaponType> weapon = new HashMap<>();
    private final Map<UUID, Integer> cooldown = new HashMap<>();
    private final Map<UUID, Integer> duration = new HashMap<>();
    private final Map<UUID, Set<UUID>> trusted = new HashMap<>();

    // Passive/ability hit tracking
    private final Map<UUID, Integer> swordPassiveCombo = new HashMap<>();
    private final Map<UUID, Integer> swordAbilityCombo = new HashMap<>();
    private final Map<UUID, Integer> tridentPassiveHits = new HashMap<>();
    private final Map<UUID, Integer> tridentAbilityHits = new HashMap<>();
    private final Map<UUID, Integer> axePassiveHits = new HashMap<>();
    private final Map<UUID, Integer> axeAbilityHits = new HashMap<>();
    private final Map<UUID, Integer> bowPassiveShoots = new HashMap<>();
    private final Map<UUID, Integer> bowAbilityShoots = new HashMap<>();
    private final Map<UUID, Integer> crossbowPassiveShoots = new HashMap<>();
    private final Map<UUID, Integer> crossbowAbilityShoots = new HashMap<>();

    // Per-player transient state
    private final Set<UUID> swordAbilityActive = new HashSet<>();
    private final Set<UUID> tridentAbilityActive = new HashSet<>();
    private final Set<UUID> axeAbilityActive = new HashSet<>();
    private final Set<UUID> shieldAbilityActive = new HashSet<>();
    private final Set<UUID> bowAbilityActive = new HashSet<>();
    private final Set<UUID> crossbowAbilityActive = new HashSet<>();
    private final Set<UUID> ultimateReady = new HashSet<>();
    private final Map<UUID, Double> axeAbilityDamage = new HashMap<>();
    private final Map<UUID, UUID> axeAbilityVictim = new HashMap<>();
    private final Set<UUID> stunned = new HashSet<>();
    private final Map<UUID, String> storedOffhand = new HashMap<>();

    // Accessors
    public int getStrength(UUID u, int def) { return strength.getOrDefault(u, def); }
    public void setStrength(UUID u, int v) { strength.put(u, v); }
    public boolean hasStrength(UUID u) { return strength.containsKey(u); }
    /**
     * Adds to the stored value, treating a missing one as 0 rather than any on-join default, and
     * clamps the result to [min, max]. So 4 + 3 with max 5 stores 5, and 0 - 5 with min -3 stores
     * -3. If min exceeds max, the result is min.
     */
    public void addStrength(UUID u, int delta, int min, int max) {
        strength.put(u, Math.max(min, Math.min(max, getStrength(u, 0) + delta)));
    }

    public WeaponType getWeapon(UUID u) { return weapon.get(u); }
    public void setWeapon(UUID u, WeaponType t) { weapon.put(u, t); }
    public boolean hasWeapon(UUID u) { return weapon.containsKey(u); }

    /**
     * -1 means ready, and an absent entry reads as -1, so a player with no stored cooldown counts
     * as ready. Values above -1 are seconds left.
     */
    public int getCooldown(UUID u) { return cooldown.getOrDefault(u, -1); }
    public void setCooldown(UUID u, int s) { cooldown.put(u, s); }
    public boolean isReady(UUID u) { return getCooldown(u) <= -1; }
    public void setReady(UUID u) { cooldown.put(u, -1); }
    /**
     * Never goes below -1: at -1 nothing changes, and at 0 the value moves to -1.
     */
    public void tickDownCooldown(UUID u) {
        int c = getCooldown(u);
        if (c > -1) cooldown.put(u, c - 1);
    }

    /**
     * An absent entry reads as 0. hasDuration is true only for a stored value above 0.
     */
    public int getDuration(UUID u) { return duration.getOrDefault(u, 0); }
    public void setDuration(UUID u, int s) { duration.put(u, s); }
    public void clearDuration(UUID u) { duration.remove(u); }
    public boolean hasDuration(UUID u) { Integer d = duration.get(u); return d != null && d > 0; }

    /**
     * Creates and stores an empty set on first use and returns the live set, so changes made to it
     * persist. isTrusted reads the map without creating a set.
     */
    public Set<UUID> getTrusted(UUID o) { return trusted.computeIfAbsent(o, k -> new HashSet<>()); }
    public boolean isTrusted(UUID o, UUID t) { Set<UUID> s = trusted.get(o); return s != null && s.contains(t); }
    public void addTrusted(UUID o, UUID t) { getTrusted(o).add(t); }
    /**
     * Even a removal creates an empty set for an owner who has none. StorageManager.save skips
     * empty sets, so these never reach the file.
     */
    public void removeTrusted(UUID o, UUID t) { getTrusted(o).remove(t); }

    public Map<UUID, Integer> swordPassiveCombo() { return swordPassiveCombo; }
    public Map<UUID, Integer> swordAbilityCombo() { return swordAbilityCombo; }
    public Map<UUID, Integer> tridentPassiveHits() { return tridentPassiveHits; }
    public Map<UUID, Integer> tridentAbilityHits() { return tridentAbilityHits; }
    public Map<UUID, Integer> axePassiveHits() { return axePassiveHits; }
    public Map<UUID, Integer> axeAbilityHits() { return axeAbilityHits; }
    public Map<UUID, Integer> bowPassiveShoots() { return bowPassiveShoots; }
    public Map<UUID, Integer> bowAbilityShoots() { return bowAbilityShoots; }
    public Map<UUID, Integer> crossbowPassiveShoots() { return crossbowPassiveShoots; }
    public Map<UUID, Integer> crossbowAbilityShoots() { return crossbowAbilityShoots; }

    public Set<UUID> swordAbilityActive() { return swordAbilityActive; }
    public Set<UUID> tridentAbilityActive() { return tridentAbilityActive; }
    public Set<UUID> axeAbilityActive() { return axeAbilityActive; }
    public Set<UUID> shieldAbilityActive() { return shieldAbilityActive; }
    public Set<UUID> bowAbilityActive() { return bowAbilityActive; }
    public Set<UUID> crossbowAbilityActive() { return crossbowAbilityActive; }
    public Set<UUID> ultimateReady() { return ultimateReady; }
    public Map<UUID, Double> axeAbilityDamage() { return axeAbilityDamage; }
    public Map<UUID, UUID> axeAbilityVictim() { return axeAbilityVictim; }
    public Set<UUID> stunned() { return stunned; }
    public Map<UUID, String> storedOffhand() { return storedOffhand; }

    /**
     * Drops one player's fight state: ability flags, ultimate readiness, the active duration,
     * every hit and shot counter, and the axe damage and victim entries. Cooldown, strength,
     * weapon, trust, stunned and storedOffhand are left in place.
     */
    public void clearTransient(UUID u) {
        swordAbilityActive.remove(u);
        tridentAbilityActive.remove(u);
        axeAbilityActive.remove(u);
        shieldAbilityActive.remove(u);
        bowAbilityActive.remove(u);
        crossbowAbilityActive.remove(u);
        ultimateReady.remove(u);
        duration.remove(u);
        swordPassiveCombo.remove(u);
        swordAbilityCombo.remove(u);
        tridentPassiveHits.remove(u);
        tridentAbilityHits.remove(u);
        axePassiveHits.remove(u);
        axeAbilityHits.remove(u);
        bowPassiveShoots.remove(u);
        bowAbilityShoots.remove(u);
        crossbowPassiveShoots.remove(u);
        crossbowAbilityShoots.remove(u);
        axeAbilityDamage.remove(u);
        axeAbilityVictim.remove(u);
    }

    // Raw backing maps
    public Map<UUID, Integer> rawStrength() { return strength; }
    public Map<UUID, WeaponType> rawWeapon() { return weapon; }
    public Map<UUID, Integer> rawCooldown() { return cooldown; }
    public Map<UUID, Set<UUID>> rawTrusted() { return trusted; }
}
