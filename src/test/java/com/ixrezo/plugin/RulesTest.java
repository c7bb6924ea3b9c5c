/*
 * Covers the error paths and edge rules behind the features, each test again driving a StandIn on
 * a fresh folder and checking the printed output and the stored data. Several refusals are
 * followed by checks that nothing changed.
 */
package com.ixrezo.plugin;

import static com.ixrezo.plugin.StandIn.data;
import static com.ixrezo.plugin.StandIn.id;
import static com.ixrezo.plugin.StandIn.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest {

    @TempDir
    Path dir;

    @Test
    void withdrawRefusesAndTakesNothing() throws Exception {
        // The checks run as a missing amount, a non-number, zero, more than Alice holds, and then
        // a full inventory, for which all 36 storage slots are filled with stone.
        StandIn s = StandIn.alice(dir, "sword");
        assertTrue(s.run("Alice /withdraw").contains("Usage: /withdraw <amount>"));
        assertTrue(s.run("Alice /withdraw x").contains("Please enter a valid number!"));
        assertTrue(s.run("Alice /withdraw 0").contains("You must withdraw at least 1 strength!"));
        assertTrue(s.run("Alice /withdraw 6").contains("You don't have that much strength!"));
        for (int i = 0; i < 36; i++) player("Alice").getInventory().setItem(i, new ItemStack(Material.STONE));
        assertTrue(s.run("Alice /withdraw 1").contains("You need at least 1 free inventory slot!"));
        // After every refusal Alice still has all 5 points.
        assertEquals(5, data().getStrength(id("Alice"), 0));
    }

    @Test
    void negativeStrengthLowersDamageOnlyWhenConfigured() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        // At -3 a 4-point hit lands as 2.00; turning the option off and reloading gives the full
        // 4.00.
        assertTrue(s.run("Root /ixrezo setstrength Alice -3", "attack Alice Bob 4").contains("Bob takes 2.00 damage"));
        s.editConfig("deal-less-damage-if-negative: true", "deal-less-damage-if-negative: false");
        assertTrue(s.run("Root /ixrezo reload", "attack Alice Bob 4").contains("Bob takes 4.00 damage"));
    }

    @Test
    void ultimateRefusesInOrderAndShieldNeedsNoCharge() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        // Uncharged, the sword is not ready.
        assertTrue(s.run("Alice /sability").contains("[Alice] 🗡 NOT READY!"));
        s.run("hold Alice NETHERITE_SWORD");
        s.times(5, "attack Alice Bob 1");
        // Firing starts the cooldown; at +4 the strength message wins even though the cooldown
        // also runs, and back at +5 the cooldown refusal shows.
        s.run("Alice /sability", "Root /ixrezo setstrength Alice 4");
        assertTrue(s.run("Alice /sability").contains("You need at least +5 strength to use your ability!"));
        assertTrue(s.run("Root /ixrezo setstrength Alice 5", "Alice /sability").contains("[Alice] 🗡 NOT READY!"));
        // The shield fires after the reset with no charge at all.
        assertTrue(s.run("Root /ixrezo setweapon Alice shield", "Root /cooldown Alice", "Alice /sability").contains("BLOCK_BEACON_ACTIVATE"));
    }

    @Test
    void swordChargeIsLostAfter100IdleTicks() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        s.run("hold Alice NETHERITE_SWORD");
        s.times(5, "attack Alice Bob 1");
        // The charge survives 99 idle ticks and is lost on the 100th.
        assertFalse(s.run("tick 99").contains("LOST"));
        assertTrue(s.run("tick").contains("[Alice] 🗡 LOST"));
        assertTrue(s.run("Alice /sability").contains("NOT READY"));
    }

    @Test
    void pickaxeIsNoAxe() throws Exception {
        StandIn s = StandIn.alice(dir, "axe");
        s.run("hold Alice DIAMOND_PICKAXE", "set Alice fall 1");
        // A pickaxe does not count: seven crits neither stun Bob nor charge the ultimate.
        assertFalse(s.times(7, "attack Alice Bob 1").contains("ENTITY_BREEZE_DEATH"));
        assertTrue(s.run("move Bob 2 64 1").contains("Bob is at (2.00, 64.00, 1.00)"));
        assertFalse(data().ultimateReady().contains(id("Alice")));
        s.run("hold Alice NETHERITE_AXE");
        s.times(7, "attack Alice Bob 1");
        // While the axe ultimate runs, a pickaxe hit is not held back and lands.
        s.run("Alice /sability", "hold Alice DIAMOND_PICKAXE");
        assertTrue(s.run("attack Alice Bob 1").contains("Bob takes"));
    }

    @Test
    void crossbowDoubleDamageIsUsedOnce() throws Exception {
        StandIn s = StandIn.alice(dir, "crossbow");
        s.run("Root /ixrezo setstrength Alice 0", "hold Alice CROSSBOW");
        for (int i = 0; i < 3; i++) s.run("shoot Alice", "hit Alice Bob 1");
        // At strength 0 the fourth hit doubles 1 to 2.00 and the fifth is back to 1.00, so the
        // bonus is used once.
        assertTrue(s.run("shoot Alice", "hit Alice Bob 1").contains("Bob takes 2.00 damage"));
        assertTrue(s.run("shoot Alice", "hit Alice Bob 1").contains("Bob takes 1.00 damage"));
    }

    @Test
    void beamsSpareThoseOutOfLineAndBeyondRange() throws Exception {
        StandIn s = StandIn.alice(dir, "bow");
        s.run("hold Alice BOW");
        for (int i = 0; i < 10; i++) s.run("shoot Alice", "hit Alice Bob 1");
        // Looking along +x+z: Bob behind, Root in line but 21 blocks along it.
        assertFalse(s.run("tp Alice 0 64 0 -45 0", "tp Bob -3 64 -3", "tp Root 15 64 15", "Alice /sability").contains("takes"));
        // At (7, 64, 8) Bob lies about 10.6 blocks along the look and about 0.7 blocks to its
        // side, so the second beam, 10 ticks later, hits him.
        assertTrue(s.run("tp Bob 7 64 8", "tick 10").contains("Bob takes"));
    }

    @Test
    void trustedPlayersAreSpared() throws Exception {
        StandIn s = StandIn.alice(dir, "axe");
        s.run("Alice /trust add Bob", "Alice /trust add Root", "hold Alice NETHERITE_AXE", "set Alice fall 1");
        // Trusted Bob is not stunned by axe crits, and the trident's lightning spares him.
        assertFalse(s.times(5, "attack Alice Bob 1").contains("ENTITY_BREEZE_DEATH"));
        s.run("Root /ixrezo setweapon Alice trident", "hold Alice TRIDENT", "set Alice fall 0");
        assertFalse(s.times(2, "attack Alice Bob 1").contains("lightning"));

        s.run("Root /ixrezo setweapon Alice bow", "hold Alice BOW", "shoot Alice", "hit Alice", "shoot Alice", "hit Alice", "shoot Alice", "tick 2");
        // The arrow does not home toward a trusted player, so its x speed stays 0.
        assertEquals(0, StandIn.arrow().getVelocity().getX(), 1e-9);
        s.run("hit Alice", "tp Bob 0 64 5");
        for (int i = 0; i < 10; i++) s.run("shoot Alice", "hit Alice Bob 1");
        // The beams skip trusted players.
        assertFalse(s.run("Alice /sability", "tick 30").contains("takes"));

        s.run("Root /ixrezo setweapon Alice crossbow", "Root /cooldown Alice", "hold Alice CROSSBOW");
        for (int i = 0; i < 5; i++) s.run("shoot Alice", "hit Alice Bob 1");
        // The crossbow pull also spares Bob and leaves him still.
        assertFalse(s.run("Alice /sability", "shoot Alice", "hit Alice Bob 1", "tick").contains("CURSE"));
        assertEquals(0, player("Bob").getVelocity().lengthSquared(), 1e-9);
    }

    @Test
    void playerDataDropsUnknownWeaponsAndEmptyTrustLists() throws Exception {
        // The file is written before start with a strength and a weapon name that no type matches.
        Path data = dir.resolve("plugins/IxreZo/playerdata.yml");
        Files.createDirectories(data.getParent());
        String alice = Server.uuidOf("Alice").toString();
        Files.writeString(data, "strength:\n  " + alice + ": 2\nweapon:\n  " + alice + ": spear\n");
        StandIn s = new StandIn(dir);
        s.run("join Alice", "join Bob");
        // The unknown weapon is dropped on load, while the strength of 2 is kept.
        assertFalse(data().hasWeapon(id("Alice")));
        assertEquals(2, data().getStrength(id("Alice"), 0));
        // Adding then removing Bob leaves an empty trust list, and the save on stop writes no
        // trusted section.
        s.run("Alice /trust add Bob", "Alice /trust remove Bob", "stop");
        assertFalse(Files.readString(data).contains("trusted"));
    }
}
