/*
 * Plugin entry point that wires the shared components together and owns the repeating tasks.
 * onEnable builds the config reader, the in-memory player store and the YAML storage that fills
 * it. It then registers two crafting recipes, the event listeners and the command executors, and
 * starts a once-per-second tick task and a five-minute autosave. Listeners, commands and tasks all
 * reach the same PlayerDataManager through the accessors at the bottom, and the scheduled tasks
 * run on the server main thread. onDisable writes the store back to disk.
 */
package com.ixrezo.plugin;

import com.ixrezo.plugin.commands.AbilityCommand;
import com.ixrezo.plugin.commands.CooldownCommand;
import com.ixrezo.plugin.commands.StrengthCommand;
import com.ixrezo.plugin.commands.IxreZoCommand;
import com.ixrezo.plugin.commands.TrustCommand;
import com.ixrezo.plugin.commands.WithdrawCommand;
import com.ixrezo.plugin.listeners.AxeListener;
import com.ixrezo.plugin.listeners.BowListener;
import com.ixrezo.plugin.listeners.CrossbowListener;
import com.ixrezo.plugin.listeners.GeneralListener;
import com.ixrezo.plugin.listeners.MaceListener;
import com.ixrezo.plugin.listeners.ShieldListener;
import com.ixrezo.plugin.listeners.SwordListener;
import com.ixrezo.plugin.listeners.TridentListener;
import com.ixrezo.plugin.util.ItemFactory;
import com.ixrezo.plugin.util.Messages;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class IxreZo extends JavaPlugin {

    /**
     * Set at the start of onEnable, so get returns null before the plugin is enabled.
     */
    private static IxreZo instance;

    private ConfigManager configManager;
    private PlayerDataManager playerData;
    private StorageManager storageManager;
    private ItemFactory itemFactory;
    private WeaponAssigner weaponAssigner;

    public static IxreZo get() { return instance; }

    @Override
    public void onEnable() {
        instance = this;
        // Writes the bundled config.yml into the data folder only if none exists there, so
        // ConfigManager's reload below has a file to read on the first run too.
        saveDefaultConfig();

        // Order matters here. ItemFactory needs the loaded config, and StorageManager must fill
        // the player store before listeners, commands and tasks start reading it.
        configManager = new ConfigManager(this);
        playerData = new PlayerDataManager();
        itemFactory = new ItemFactory(configManager);
        weaponAssigner = new WeaponAssigner(playerData);
        storageManager = new StorageManager(this, playerData);
        storageManager.load();

        registerRecipes();
        registerListeners();
        registerCommands();
        startTickTask();
        startAutosaveTask();

        getLogger().info("IxreZo enabled.");
    }

    @Override
    public void onDisable() {
        // storageManager stays null if onEnable stopped before creating it, and calling save on it
        // would then throw.
        if (storageManager != null) storageManager.save();
        getLogger().info("IxreZo disabled.");
    }

    private void registerRecipes() {
        // Strength Shard: ABA/BCB/ABA
        NamespacedKey strengthKey = new NamespacedKey(this, "strength");
        ShapedRecipe sr = new ShapedRecipe(strengthKey, itemFactory.strengthShard());
        sr.shape("ABA", "BCB", "ABA");
        sr.setIngredient('A', Material.ENCHANTED_GOLDEN_APPLE);
        sr.setIngredient('B', Material.NETHERITE_INGOT);
        sr.setIngredient('C', Material.NETHER_STAR);
        Bukkit.addRecipe(sr);

        // Re-roll Token: ABA/BCB/ABA
        NamespacedKey rerollKey = new NamespacedKey(this, "reroll_book");
        ShapedRecipe rr = new ShapedRecipe(rerollKey, itemFactory.rerollToken());
        rr.shape("ABA", "BCB", "ABA");
        rr.setIngredient('A', Material.IRON_BLOCK);
        rr.setIngredient('B', Material.GOLD_BLOCK);
        rr.setIngredient('C', Material.DIAMOND_BLOCK);
        Bukkit.addRecipe(rr);
    }

    private void registerListeners() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new GeneralListener(this), this);
        pm.registerEvents(new MaceListener(this), this);
        pm.registerEvents(new SwordListener(this), this);
        pm.registerEvents(new TridentListener(this), this);
        pm.registerEvents(new AxeListener(this), this);
        pm.registerEvents(new ShieldListener(this), this);
        pm.registerEvents(new BowListener(this), this);
        pm.registerEvents(new CrossbowListener(this), this);
    }

    private void registerCommands() {
        AbilityCommand abilityCmd = new AbilityCommand(this);
        getCommand("strength").setExecutor(new StrengthCommand(this));
        getCommand("withdraw").setExecutor(new WithdrawCommand(this));
        getCommand("sability").setExecutor(abilityCmd);
        getCommand("cooldown").setExecutor(new CooldownCommand(this));
        getCommand("ixrezo").setExecutor(new IxreZoCommand(this));
        getCommand("trust").setExecutor(new TrustCommand(this));

        // Tab completion
        TabCompletionListener tab = new TabCompletionListener(this);
        // One completer instance is shared by these four commands. strength and sability get no
        // completer here.
        getCommand("withdraw").setTabCompleter(tab);
        getCommand("ixrezo").setTabCompleter(tab);
        getCommand("trust").setTabCompleter(tab);
        getCommand("cooldown").setTabCompleter(tab);
    }

    /**
     * The timer starts after a 20-tick delay and then repeats every 20 ticks, one second at the
     * normal tick rate, on the main thread.
     */
    private void startTickTask() {
        // Per-second: cooldowns & durations, action bars
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                UUID uuid = player.getUniqueId();

                // Cooldown tick
                if (playerData.getCooldown(uuid) > -1) {
                    playerData.tickDownCooldown(uuid);
                }
                // Readiness is announced on the tick that reaches 0. A cooldown of 2 becomes 1,
                // then 0, and that same tick sets it to -1 and sends the message. A cooldown
                // stored as 0 is first decremented to -1, so it is marked ready without a message.
                if (playerData.getCooldown(uuid) == 0) {
                    playerData.setReady(uuid);
                    player.sendMessage(Messages.cooldownReadyMessage(playerData.getWeapon(uuid)));
                    player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
                }

                // Duration tick & action bar
                if (configManager.showDurationActionbar) {
                    // With 3 seconds left, the duration becomes 2 and the bar shows 2. With 1
                    // left, it becomes 0, nothing is shown, and the entry is removed just below.
                    int dur = playerData.getDuration(uuid);
                    if (dur > 0) {
                        playerData.setDuration(uuid, dur - 1);
                        if (dur - 1 > 0) {
                            player.sendActionBar(Messages.actionBar(playerData.getWeapon(uuid), dur - 1));
                        }
                    }
                    // Removing the entry keeps the map free of zeros and also drops any negative
                    // value stored by other code.
                    if (playerData.getDuration(uuid) <= 0) {
                        playerData.clearDuration(uuid);
                    }
                }
            }
        }, 20L, 20L);
    }

    /**
     * 6000 ticks is 5 minutes at 20 ticks per second. The save runs on the main thread, like the
     * tick task and listeners that change the same HashMaps.
     */
    private void startAutosaveTask() {
        // Every 5 minutes
        Bukkit.getScheduler().runTaskTimer(this, () -> storageManager.save(), 6000L, 6000L);
    }

    // Accessors
    public ConfigManager config() { return configManager; }
    /**
     * These accessors hand out the shared live objects, not copies.
     */
    public PlayerDataManager data() { return playerData; }
    public StorageManager storage() { return storageManager; }
    public ItemFactory items() { return itemFactory; }
    public WeaponAssigner weaponAssigner() { return weaponAssigner; }
}
