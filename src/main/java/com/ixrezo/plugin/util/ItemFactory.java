/*
 * Builds the plugin's custom ItemStacks: two consumable shells, one named item per weapon type,
 * and bare shells carrying only custom model data. Each builder creates a fresh stack, edits its
 * ItemMeta and writes it back with setItemMeta, so callers get a new item on every call. Lore
 * numbers are read from the ConfigManager fields at call time, so items built after a config
 * change show the new values while items built earlier keep the old text. Display names use the
 * same MiniMessage gradients as Messages.weaponDisplay.
 */
package com.ixrezo.plugin.util;

import com.ixrezo.plugin.ConfigManager;
import com.ixrezo.plugin.PlayerDataManager;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemFactory {

    /**
     * Only read here, for lore numbers and custom model data ids.
     */
    private final ConfigManager cfg;

    public ItemFactory(ConfigManager cfg) {
        this.cfg = cfg;
    }

    /**
     * Minecraft shows custom names and lore in italics unless told otherwise, so every line built
     * here turns italics off explicitly.
     */
    private Component plain(String text, NamedTextColor color) {
        return Component.text(text).color(color).decoration(TextDecoration.ITALIC, false);
    }

    /**
     * The strength shard and the reroll token are both nautilus shells, told apart only by display
     * name and custom model data, so code that identifies them cannot rely on material alone.
     */
    public ItemStack strengthShard() {
        ItemStack item = new ItemStack(Material.NAUTILUS_SHELL);
        ItemMeta meta = item.getItemMeta();
        // The gradient comes from parsing, so italics are cleared on the parsed component
        // afterward rather than in the markup.
        meta.displayName(Messages.parse("<gradient:#FF0000:#8F0000><bold>STRENGTH</bold></gradient>")
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(plain("Right click to gain +1 strength", NamedTextColor.WHITE)));
        meta.setCustomModelData(cfg.cmdStrengthShard);
        // getItemMeta hands back a copy; without this write-back the name, lore and model data
        // would not reach the item.
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack rerollToken() {
        ItemStack item = new ItemStack(Material.NAUTILUS_SHELL);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Messages.parse("<gradient:#FFD25C:#C69000><bold>REROLL WEAPON</bold></gradient>")
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(plain("Right click to reroll your weapon", NamedTextColor.WHITE)));
        meta.setCustomModelData(cfg.cmdRerollToken);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Weapon items set no custom model data, only a name and lore.
     */
    public ItemStack swordItem() {
        ItemStack item = new ItemStack(Material.NETHERITE_SWORD);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Messages.parse("<gradient:#FC5C5C:#A51818><bold>🗡 SWORD</bold></gradient>")
                .decoration(TextDecoration.ITALIC, false));
        // With swordPassiveHits at 4 the first line reads "Passive: Get a 4 hit combo to auto
        // crit". The multiplier is concatenated as-is, so a double of 2.0 prints as "2.0x".
        meta.lore(List.of(
                plain("Passive: Get a " + cfg.swordPassiveHits + " hit combo to auto crit", NamedTextColor.RED),
                plain("Ultimate: Get a " + cfg.swordUltimateHits + " hit combo to dual wield (" + cfg.swordUltimateMultiplier + "x dmg)", NamedTextColor.RED)
        ));
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack tridentItem() {
        ItemStack item = new ItemStack(Material.TRIDENT);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Messages.parse("<gradient:#5CB5FC:#184FA5><bold>🔱 TRIDENT</bold></gradient>")
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                plain("Passive: Every " + cfg.tridentPassiveHits + " hits summons lightning", NamedTextColor.BLUE),
                plain("Ultimate: Get " + cfg.tridentUltimateHits + " hits → ride a water wave", NamedTextColor.BLUE)
        ));
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack shieldItem() {
        ItemStack item = new ItemStack(Material.SHIELD);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Messages.parse("<gradient:#8CFC5C:#2BA518><bold>🛡 SHIELD</bold></gradient>")
                .decoration(TextDecoration.ITALIC, false));
        // The 20% figure is fixed text, not read from config; only the ultimate duration comes
        // from config.
        meta.lore(List.of(
                plain("Passive: 20% less damage when shield stunned", NamedTextColor.GREEN),
                plain("Ultimate: Become immortal for " + cfg.shieldDuration + "s", NamedTextColor.GREEN)
        ));
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack axeItem() {
        ItemStack item = new ItemStack(Material.NETHERITE_AXE);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Messages.parse("<gradient:#9F9F9F:#555555><bold>🪓 AXE</bold></gradient>")
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                plain("Passive: " + cfg.axePassiveHits + " crits stuns enemy for 1s", NamedTextColor.GRAY),
                plain("Ultimate: " + cfg.axeUltimateHits + " crits → store and release damage", NamedTextColor.GRAY)
        ));
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack bowItem() {
        ItemStack item = new ItemStack(Material.BOW);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Messages.parse("<gradient:#FFAB29:#D46700><bold>🏹 BOW</bold></gradient>")
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                plain("Passive: Every " + cfg.bowPassiveShots + " shots homes onto nearest target", NamedTextColor.GOLD),
                plain("Ultimate: " + cfg.bowUltimateHits + " hits → shoot " + cfg.bowBeams + " powerful beams", NamedTextColor.GOLD)
        ));
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack crossbowItem() {
        ItemStack item = new ItemStack(Material.CROSSBOW);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Messages.parse("<gradient:#F4FF89:#FFF139><bold>➶ CROSSBOW</bold></gradient>")
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                plain("Passive: Every " + cfg.crossbowPassiveShots + " shots does 2x damage", NamedTextColor.YELLOW),
                plain("Ultimate: " + cfg.crossbowUltimateHits + " hits → leash and pull enemy to you", NamedTextColor.YELLOW)
        ));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * The switch expression has no default, so the compiler requires every WeaponType constant to
     * be covered, and a null weapon throws NullPointerException rather than getting a fallback as
     * the Messages helpers give.
     */
    public ItemStack forWeapon(PlayerDataManager.WeaponType weapon) {
        return switch (weapon) {
            case SWORD -> swordItem();
            case AXE -> axeItem();
            case TRIDENT -> tridentItem();
            case SHIELD -> shieldItem();
            case BOW -> bowItem();
            case CROSSBOW -> crossbowItem();
        };
    }

    /**
     * These three shells carry only custom model data, with no name or lore, and differ only in
     * which config id they use.
     */
    public ItemStack shieldDisplayItem() {
        ItemStack item = new ItemStack(Material.NAUTILUS_SHELL);
        ItemMeta meta = item.getItemMeta();
        meta.setCustomModelData(cfg.cmdShieldDisplay);
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack bowBeamDisplayItem() {
        ItemStack item = new ItemStack(Material.NAUTILUS_SHELL);
        ItemMeta meta = item.getItemMeta();
        meta.setCustomModelData(cfg.cmdBowBeamDisplay);
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack bowSpiralDisplayItem() {
        ItemStack item = new ItemStack(Material.NAUTILUS_SHELL);
        ItemMeta meta = item.getItemMeta();
        meta.setCustomModelData(cfg.cmdBowSpiralDisplay);
        item.setItemMeta(meta);
        return item;
    }
}
