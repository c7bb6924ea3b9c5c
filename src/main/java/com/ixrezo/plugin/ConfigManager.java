/*
 * Reads the plugin's config.yml into public fields that other code reads directly. The constructor
 * calls load once, and load can be called again later: it first re-reads the file from disk, then
 * copies each key into its field. When a key is absent it falls back to the default written beside
 * it. The fields are plain mutable values with no checks, so a rule such as min-strength at or
 * below max-strength holds only if the file keeps it.
 */
package com.ixrezo.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    /**
     * Owning plugin, used here only to reload and fetch its configuration.
     */
    private final IxreZo plugin;

    // Strength
    public int maxStrength;
    public int defStrength;
    public int minStrength;
    public int minStrengthAbility;
    public int minStrengthPassive;
    public boolean showDurationActionbar;
    public boolean noStrengthPotion;
    public boolean dealLessDamageIfNegative;

    // Weapon-specific
    public int maceCooldown;
    public int axeStunDuration;
    public double axeUltimateDamageMultiplier;
    public double bowBeamDamage;
    public int bowBeamRange;
    public int bowBeams;

    public double bowBeamWidth;

    // Cooldowns
    public int swordCooldown, axeCooldown, tridentCooldown, shieldCooldown, bowCooldown, crossbowCooldown;

    // Durations
    public int swordDuration, axeDuration, tridentDuration, shieldDuration, crossbowDuration;

    // Ultimate requirements
    public int swordUltimateHits, axeUltimateHits, tridentUltimateHits, crossbowUltimateHits;
    public int bowUltimateHits;
    public double swordUltimateMultiplier;

    // Passive requirements
    public int swordPassiveHits, axePassiveHits, tridentPassiveHits;
    public int crossbowPassiveShots, bowPassiveShots;

    // Custom model data
    public int cmdStrengthShard, cmdRerollToken, cmdShieldDisplay;
    public int cmdBowBeamDisplay, cmdBowSpiralDisplay;

    /**
     * Fields are filled before the constructor returns, so an instance is usable at once. IxreZo
     * builds it before ItemFactory, which takes it as an argument.
     */
    public ConfigManager(IxreZo plugin) {
        this.plugin = plugin;
        load();
    }

    public void load() {
        // Re-reading first means a later load picks up edits made to the file while the server
        // runs, not just the copy already held in memory.
        plugin.reloadConfig();
        FileConfiguration c = plugin.getConfig();

        // With the defaults, strength is bounded between -3 and 5, and the on-join value is 0.
        maxStrength = c.getInt("strength.max-strength", 5);
        defStrength = c.getInt("strength.default-strength-on-join", 0);
        minStrength = c.getInt("strength.min-strength", -3);
        minStrengthAbility = c.getInt("strength.minimum-strength-to-activate-ability", 5);
        minStrengthPassive = c.getInt("strength.minimum-strength-to-have-passive", 0);
        showDurationActionbar = c.getBoolean("strength.show-duration-in-actionbar", true);
        noStrengthPotion = c.getBoolean("strength.no-strength-potion", true);
        dealLessDamageIfNegative = c.getBoolean("strength.deal-less-damage-if-negative", true);

        // Keys ending in -seconds are counted in seconds. The tick task in IxreZo runs once per
        // second.
        maceCooldown = c.getInt("mace.cooldown-seconds", 30);
        axeStunDuration = c.getInt("axe.stun-duration-seconds", 1);
        axeUltimateDamageMultiplier = c.getDouble("axe.ultimate-damage-multiplier", 0.3);
        bowBeamDamage = c.getDouble("bow.beam-damage-hearts", 1.5);
        bowBeamRange = c.getInt("bow.beam-range", 20);
        bowBeamWidth = c.getDouble("bow.beam-width", 1.5);
        bowBeams = c.getInt("bow.beams-per-ultimate", 3);

        swordCooldown = c.getInt("cooldowns.sword", 60);
        axeCooldown = c.getInt("cooldowns.axe", 60);
        tridentCooldown = c.getInt("cooldowns.trident", 60);
        shieldCooldown = c.getInt("cooldowns.shield", 60);
        bowCooldown = c.getInt("cooldowns.bow", 60);
        crossbowCooldown = c.getInt("cooldowns.crossbow", 60);

        swordDuration = c.getInt("durations.sword", 15);
        axeDuration = c.getInt("durations.axe", 5);
        tridentDuration = c.getInt("durations.trident", 5);
        shieldDuration = c.getInt("durations.shield", 15);
        crossbowDuration = c.getInt("durations.crossbow", 15);

        swordUltimateHits = c.getInt("ultimates.sword-hits-required", 5);
        axeUltimateHits = c.getInt("ultimates.axe-crits-required", 7);
        tridentUltimateHits = c.getInt("ultimates.trident-hits-required", 3);
        crossbowUltimateHits = c.getInt("ultimates.crossbow-hits-required", 5);
        bowUltimateHits = c.getInt("ultimates.bow-hits-required", 10);
        swordUltimateMultiplier = c.getDouble("ultimates.sword-ultimate-damage-multiplier", 1.5);

        swordPassiveHits = c.getInt("passives.sword-combo-hits", 3);
        axePassiveHits = c.getInt("passives.axe-crits", 5);
        tridentPassiveHits = c.getInt("passives.trident-hits", 2);
        crossbowPassiveShots = c.getInt("passives.crossbow-shots", 3);
        bowPassiveShots = c.getInt("passives.bow-shots", 2);

        // Each item kind reads its own custom model data key. The defaults are five consecutive
        // integers, so they differ unless the file sets two of them equal.
        cmdStrengthShard = c.getInt("custom-model-data.strength-shard", 12345);
        cmdRerollToken = c.getInt("custom-model-data.reroll-token", 12346);
        cmdShieldDisplay = c.getInt("custom-model-data.shield-ability-display", 12347);
        cmdBowBeamDisplay = c.getInt("custom-model-data.bow-beam-display", 12348);
        cmdBowSpiralDisplay = c.getInt("custom-model-data.bow-spiral-display", 12349);
    }
}
