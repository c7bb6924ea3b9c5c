/*
 * Static helpers that turn weapon types, numbers and plain strings into Adventure Components for
 * chat and action bars. Styled text goes through one shared MiniMessage instance via parse. The
 * weapon-specific builders each map a WeaponType to its gradient and icon, and each one returns a
 * plain-text or empty fallback instead of failing when the weapon is null. error and success skip
 * parsing and just color the raw text.
 */
package com.ixrezo.plugin.util;

import com.ixrezo.plugin.PlayerDataManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;

public final class Messages {

    /**
     * One parser instance serves every call; MiniMessage.miniMessage() returns the library's
     * standard shared instance.
     */
    private static final MiniMessage MM = MiniMessage.miniMessage();

    /**
     * The private constructor keeps this a static-only holder.
     */
    private Messages() {}

    /**
     * Parse a MiniMessage string into a Component.
     */
    public static Component parse(String input) {
        // Tags in input are interpreted, so text whose angle-bracket markup should show literally
        // must not be passed here.
        return MM.deserialize(input);
    }

    /**
     * Get the display name of a weapon with its color.
     */
    public static Component weaponDisplay(PlayerDataManager.WeaponType weapon) {
        if (weapon == null) return Component.text("None");
        // These switches list all six constants without a default. That compiles only because they
        // cover every WeaponType, so adding a constant makes them fail to compile until a case is
        // added.
        return switch (weapon) {
            case SWORD -> parse("<gradient:#FC5C5C:#A51818><bold>🗡 SWORD</bold></gradient>");
            case TRIDENT -> parse("<gradient:#5CB5FC:#184FA5><bold>🔱 TRIDENT</bold></gradient>");
            case AXE -> parse("<gradient:#9F9F9F:#555555><bold>🪓 AXE</bold></gradient>");
            case SHIELD -> parse("<gradient:#8CFC5C:#2BA518><bold>🛡 SHIELD</bold></gradient>");
            case BOW -> parse("<gradient:#FFAB29:#D46700><bold>🏹 BOW</bold></gradient>");
            case CROSSBOW -> parse("<gradient:#F4FF89:#FFF139><bold>➶ CROSSBOW</bold></gradient>");
        };
    }

    /**
     * Get the colored cooldown ready message for a weapon.
     */
    public static Component cooldownReadyMessage(PlayerDataManager.WeaponType weapon) {
        if (weapon == null) return Component.text("Your weapon is ready!");
        return switch (weapon) {
            case SWORD -> parse("<gradient:#FC5C5C:#A51818><bold>🗡 OFF COOLDOWN</bold></gradient>");
            case TRIDENT -> parse("<gradient:#5CB5FC:#184FA5><bold>🔱 OFF COOLDOWN</bold></gradient>");
            case AXE -> parse("<gradient:#9F9F9F:#555555><bold>🪓 OFF COOLDOWN</bold></gradient>");
            case SHIELD -> parse("<gradient:#8CFC5C:#2BA518><bold>🛡 OFF COOLDOWN</bold></gradient>");
            case BOW -> parse("<gradient:#FFAB29:#D46700><bold>🏹 OFF COOLDOWN</bold></gradient>");
            case CROSSBOW -> parse("<gradient:#F4FF89:#FFF139><bold>➶ OFF COOLDOWN</bold></gradient>");
        };
    }

    /**
     * Get the action bar display for cooldown timer.
     */
    public static Component actionBar(PlayerDataManager.WeaponType weapon, int secondsLeft) {
        if (weapon == null) return Component.empty();
        String icon = switch (weapon) {
            case SWORD -> "<red>🗡";
            case TRIDENT -> "<blue>🔱";
            case AXE -> "<dark_gray>🪓";
            case SHIELD -> "<dark_green>🛡";
            case BOW -> "<gold>🏹";
            case CROSSBOW -> "<yellow>➶";
        };
        // For BOW with 12 seconds this parses "<gold>🏹 12s", so the opening color tag tints both
        // the icon and the number.
        return parse(icon + " " + secondsLeft + "s");
    }

    /**
     * Get not-ready message.
     */
    public static Component notReadyMessage(PlayerDataManager.WeaponType weapon) {
        if (weapon == null) return Component.text("Not ready!");
        return switch (weapon) {
            case SWORD -> parse("<gradient:#FC5C5C:#A51818><bold>🗡 NOT READY!</bold></gradient>");
            case TRIDENT -> parse("<gradient:#5CB5FC:#184FA5><bold>🔱 NOT READY!</bold></gradient>");
            case AXE -> parse("<gradient:#9F9F9F:#555555><bold>🪓 NOT READY!</bold></gradient>");
            case SHIELD -> parse("<gradient:#8CFC5C:#2BA518><bold>🛡 NOT READY!</bold></gradient>");
            case BOW -> parse("<gradient:#FFAB29:#D46700><bold>🏹 NOT READY!</bold></gradient>");
            case CROSSBOW -> parse("<gradient:#F4FF89:#FFF139><bold>➶ NOT READY!</bold></gradient>");
        };
    }

    /**
     * Get ultimate ready message.
     */
    public static Component ultimateReady(PlayerDataManager.WeaponType weapon) {
        if (weapon == null) return Component.text("Ultimate ready!");
        // SHIELD is the one constant not listed, so it falls to the default and gets the same
        // plain text as the null case.
        return switch (weapon) {
            case SWORD -> parse("<gradient:#FC5C5C:#A51818><bold>🗡 READY</bold></gradient>");
            case TRIDENT -> parse("<gradient:#5CB5FC:#184FA5><bold>🔱 READY</bold></gradient>");
            case AXE -> parse("<gradient:#9F9F9F:#555555><bold>🪓 READY</bold></gradient>");
            case BOW -> parse("<gradient:#FFAB29:#D46700><bold>🏹 READY</bold></gradient>");
            case CROSSBOW -> parse("<gradient:#F4FF89:#FFF139><bold>➶ READY</bold></gradient>");
            default -> Component.text("Ultimate ready!");
        };
    }

    /**
     * Get ultimate lost message.
     */
    public static Component ultimateLost(PlayerDataManager.WeaponType weapon) {
        // Like its siblings, a null weapon gets the plain text. Only the sword has styled text.
        if (weapon == null) return Component.text("Ultimate lost.");
        return switch (weapon) {
            case SWORD -> parse("<gradient:#FC5C5C:#A51818><bold>🗡 LOST</bold></gradient>");
            default -> Component.text("Ultimate lost.");
        };
    }

    /**
     * Get you received new weapon message.
     */
    public static Component youReceivedNewWeapon(PlayerDataManager.WeaponType weapon) {
        // The appended name inherits gold only where it sets no color of its own, so a null weapon
        // shows "None" in gold while real weapons keep their gradient.
        return Component.text("Your new weapon: ").color(NamedTextColor.GOLD)
                .append(weaponDisplay(weapon));
    }

    /**
     * Format strength display line.
     */
    public static Component strengthLine(int strength) {
        // Only positive values get a plus: 3 shows +3, 0 shows 0, and -2 shows -2 from the
        // number's own minus sign.
        String sign = strength > 0 ? "+" : "";
        return parse("<gradient:#FFD25C:#C69000><bold>STRENGTH</bold></gradient>: <dark_red><bold>" + sign + strength + "</bold></dark_red>");
    }

    /**
     * Format error message.
     */
    public static Component error(String message) {
        // Component.text does not parse markup, so any tags in message show as literal text.
        return Component.text(message).color(NamedTextColor.RED);
    }

    /**
     * Format success message.
     */
    public static Component success(String message) {
        return Component.text(message).color(NamedTextColor.GREEN);
    }
}
