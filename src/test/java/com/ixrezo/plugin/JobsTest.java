/*
 * Drives the plugin through StandIn scripts and checks the printed text and the stored player
 * data. Each test builds a StandIn on its own temporary folder and feeds it lines for joins,
 * commands, attacks, clicks and ticks through run or times. It then matches the returned output.
 * The static helpers data, player and id read the resulting state. Tests that start from
 * StandIn.alice expect Alice at +5 strength with the named weapon, Bob and Root online, and Root
 * able to run admin commands.
 */
package com.ixrezo.plugin;

import static com.ixrezo.plugin.StandIn.count;
import static com.ixrezo.plugin.StandIn.data;
import static com.ixrezo.plugin.StandIn.id;
import static com.ixrezo.plugin.StandIn.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrezo.plugin.PlayerDataManager.WeaponType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job of JOBS.md, numbered as there. */
class JobsTest {

    /**
     * A new folder for each test method keeps each test's config.yml and playerdata.yml apart,
     * which the restart in the first test and the autosave check depend on.
     */
    @TempDir
    Path dir;

    @Test
    void job01StartWritesConfigAndStopSavesForTheNextStart() throws Exception {
        StandIn s = new StandIn(dir);
        assertTrue(s.run().contains("[IxreZo] IxreZo enabled."));
        assertTrue(s.file("config.yml").contains("bow-spiral-display: 12349"));
        // Eight listeners must be registered, and every declared command must have an executor.
        assertEquals(8, Bukkit.getServer().pluginManager.listeners.size());
        assertTrue(Bukkit.getServer().commands.values().stream().allMatch(c -> c.executor != null));
        // The stop must write this setup to playerdata.yml, and the second StandIn on the same
        // folder then reads it back.
        s.run("join Alice", "join Bob", "join Root op", "Root /ixrezo setstrength Alice 3", "Root /ixrezo setweapon Alice bow", "Alice /trust add Bob");
        assertTrue(s.run("stop").contains("[IxreZo] IxreZo disabled."));
        assertTrue(s.file("playerdata.yml").contains(id("Alice") + ": bow"));

        StandIn again = new StandIn(dir);
        // A returning player with a saved weapon gets no new one.
        assertFalse(again.run("join Alice").contains("Your new weapon"));
        // The default passed is 0, so a result of 3 can only come from the saved file.
        assertEquals(3, data().getStrength(id("Alice"), 0));
        assertEquals(WeaponType.BOW, data().getWeapon(id("Alice")));
        assertTrue(data().isTrusted(id("Alice"), Bukkit.getOfflinePlayer("Bob").getUniqueId()));
    }

    @Test
    void job02RecipesAreRegistered() throws Exception {
        // Each recipe prints as its shape, its ingredient key and its result with name and model
        // data, and the strings must match exactly.
        String out = new StandIn(dir).run("recipes");
        assertTrue(out.contains("ixrezo:strength: ABA/BCB/ABA {A=ENCHANTED_GOLDEN_APPLE, B=NETHERITE_INGOT, C=NETHER_STAR} -> NAUTILUS_SHELL x1 \"STRENGTH\" model 12345"));
        assertTrue(out.contains("ixrezo:reroll_book: ABA/BCB/ABA {A=IRON_BLOCK, B=GOLD_BLOCK, C=DIAMOND_BLOCK} -> NAUTILUS_SHELL x1 \"REROLL WEAPON\" model 12346"));
    }

    @Test
    void job03StrengthShowsTheLine() throws Exception {
        StandIn s = new StandIn(dir);
        // A new player starts at 0, and the console is refused because it is no player.
        assertTrue(s.run("join Alice", "Alice /strength").contains("[Alice] STRENGTH: 0"));
        assertTrue(s.run("/strength").contains("[CONSOLE] Players only."));
    }

    @Test
    void job04WithdrawTurnsStrengthIntoShards() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        s.run("Alice /withdraw 2");
        // Alice starts at +5, so withdrawing 2 leaves 3 and puts a stack of 2 shards in the first
        // slot.
        assertEquals(3, data().getStrength(id("Alice"), 0));
        assertEquals(2, player("Alice").getInventory().getItem(0).getAmount());
        assertEquals(12345, player("Alice").getInventory().getItem(0).getItemMeta().getCustomModelData());
    }

    @Test
    void job05SabilityAndSneakOffhandBothFire() throws Exception {
        StandIn s = StandIn.alice(dir, "shield");
        // The shield needs no charge, so a fresh Alice can fire it at once.
        assertTrue(s.run("Alice /sability").contains("[Alice sound] BLOCK_BEACON_ACTIVATE"));
        assertTrue(data().shieldAbilityActive().contains(id("Alice")));
        // 300 ticks end the shield's run, and Root's reset makes it ready again, so the second
        // firing below must come from sneaking and using the offhand.
        s.run("tick 300", "Root /cooldown Alice");
        assertFalse(data().shieldAbilityActive().contains(id("Alice")));
        assertTrue(s.run("set Alice sneaking true", "use Alice off").contains("[Alice sound] BLOCK_BEACON_ACTIVATE"));
        assertTrue(data().shieldAbilityActive().contains(id("Alice")));
    }

    @Test
    void job06CooldownMakesReady() throws Exception {
        StandIn s = StandIn.alice(dir, "shield");
        s.run("Alice /sability");
        // The first use starts the cooldown, so a second use straight after it is refused.
        assertTrue(s.run("Alice /sability").contains("NOT READY"));
        // Alice lacks the permission, so only Root's reset goes through.
        assertTrue(s.run("Alice /cooldown Alice").contains("You do not have permission"));
        String out = s.run("Root /cooldown Alice");
        assertTrue(out.contains("[Root] Cooldown reset for Alice.") && out.contains("[Alice] 🛡 OFF COOLDOWN"));
        assertTrue(s.run("Alice /sability").contains("BLOCK_BEACON_ACTIVATE"));
    }

    @Test
    void job07InfoWindowGivesOnlySlots4And22() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        assertTrue(s.run("Root /ixrezo info").contains("Root opens WEAPONS: 0 🔱 TRIDENT, 4 REROLL WEAPON, 11 🗡 SWORD, 12 🪓 AXE, 13 🛡 SHIELD, 14 🏹 BOW, 15 ➶ CROSSBOW, 22 STRENGTH"));
        // Window clicks are cancelled; slot 13 shows a weapon but hands out nothing, so the first
        // slot stays empty.
        assertEquals("cancelled", s.run("click Root 13").strip());
        assertEquals(null, player("Root").getInventory().getItem(0));
        // Slot 4 hands out the reroll token, and slot 22 then gives a strength shard that lands in
        // the next free slot, index 1.
        assertEquals("cancelled", s.run("click Root 4").strip());
        assertEquals(12346, player("Root").getInventory().getItem(0).getItemMeta().getCustomModelData());
        s.run("click Root 22");
        assertEquals(12345, player("Root").getInventory().getItem(1).getItemMeta().getCustomModelData());
    }

    @Test
    void job08ReloadReadsTheConfigAgain() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        // The raised cap takes effect only after the reload, since 7 is outside the old cap of 5.
        s.editConfig("max-strength: 5", "max-strength: 7");
        assertTrue(s.run("Root /ixrezo reload").contains("[Root] Config reloaded."));
        assertTrue(s.run("Root /ixrezo setstrength Alice 7").contains("[Alice] STRENGTH: +7"));
    }

    @Test
    void job09RerollAlwaysChangesTheWeapon() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        // Thirty rerolls in a row, each compared with the weapon held just before it, so any
        // reroll that kept the weapon fails.
        for (int i = 0; i < 30; i++) {
            WeaponType before = data().getWeapon(id("Alice"));
            assertTrue(s.run("Root /ixrezo reroll Alice").contains("[Alice] Your new weapon: "));
            assertNotEquals(before, data().getWeapon(id("Alice")));
        }
        // Zed never joined, so the name matches no player.
        assertTrue(s.run("Root /ixrezo reroll Zed").contains("Player not found!"));
    }

    @Test
    void job10SetStrengthOnlyWithinMinAndMax() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        // The bounds -3 and 5 are inclusive: -3 is accepted, 6 and -4 are not, and neither they
        // nor the non-number move Alice off -3.
        assertTrue(s.run("Root /ixrezo setstrength Alice -3").contains("[Alice] STRENGTH: -3"));
        assertTrue(s.run("Root /ixrezo setstrength Alice 6").contains("Amount must be between -3 and 5!"));
        assertTrue(s.run("Root /ixrezo setstrength Alice -4").contains("Amount must be between -3 and 5!"));
        assertTrue(s.run("Root /ixrezo setstrength Alice x").contains("Invalid amount!"));
        assertEquals(-3, data().getStrength(id("Alice"), 0));
    }

    @Test
    void job11SetWeaponByName() throws Exception {
        // The weapon name is matched ignoring case, so BoW gives BOW, and an unknown name changes
        // nothing.
        StandIn s = StandIn.alice(dir, "BoW");
        assertEquals(WeaponType.BOW, data().getWeapon(id("Alice")));
        assertTrue(s.run("Root /ixrezo setweapon Alice spear").contains("Invalid weapon!"));
        assertEquals(WeaponType.BOW, data().getWeapon(id("Alice")));
    }

    @Test
    void job12TrustListIsThePlayersOwn() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        assertTrue(s.run("Alice /trust add Bob").contains("You are trusting Bob now!"));
        assertTrue(data().isTrusted(id("Alice"), id("Bob")));
        // Trust goes one way only: Alice trusting Bob does not make Bob trust Alice.
        assertFalse(data().isTrusted(id("Bob"), id("Alice")));
        assertTrue(s.run("Alice /trust list").contains("[Alice] - Bob"));
        // The self check ignores case, so alice matches Alice.
        assertTrue(s.run("Alice /trust add alice").contains("Surely you can trust yourself..."));
        s.run("Alice /trust remove Bob");
        assertTrue(s.run("Alice /trust list").contains("You haven't trusted any players!"));
    }

    @Test
    void job13TabCompletion() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        // In the completer the only argument is s, so the five subcommands narrow to the two that
        // start with s.
        assertEquals("[Root tab] setstrength setweapon", s.run("tab Root /ixrezo s").strip());
        // The trailing space makes the third argument empty, so every weapon name comes back in
        // declaration order.
        assertEquals("[Root tab] sword axe trident shield bow crossbow", s.run("tab Root /ixrezo setweapon Alice ").strip());
        assertEquals("[Alice tab] add remove list", s.run("tab Alice /trust ").strip());
        assertEquals("[Alice tab] Bob", s.run("tab Alice /trust add b").strip());
        assertEquals("[Root tab] Alice", s.run("tab Root /cooldown A").strip());
        // Alice is at +5, so withdraw offers 1 to 5.
        assertEquals("[Alice tab] 1 2 3 4 5", s.run("tab Alice /withdraw ").strip());
    }

    @Test
    void job14JoinGivesStartAndReadiesAndReturnsKeptOffhand() throws Exception {
        StandIn s = new StandIn(dir);
        assertTrue(s.run("join Alice").contains("[Alice] Your new weapon: "));
        // Joining stores a strength of 0, and the default of 9 would show if nothing had been
        // stored.
        assertEquals(0, data().getStrength(id("Alice"), 9));
        // A cooldown and a kept offhand are put straight into the data before the rejoin.
        data().setCooldown(id("Alice"), 30);
        data().storedOffhand().put(id("Alice"), Base64.getEncoder().encodeToString(new ItemStack(Material.TOTEM_OF_UNDYING).serializeAsBytes()));
        // Rejoining must clear the cooldown and put the kept totem back into the offhand, without
        // handing out a new weapon.
        assertFalse(s.run("quit Alice", "join Alice").contains("Your new weapon"));
        assertTrue(data().isReady(id("Alice")));
        assertEquals(Material.TOTEM_OF_UNDYING, player("Alice").getInventory().getItemInOffHand().getType());
    }

    @Test
    void job15QuitGivesOffhandBackAndDropsUltimates() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        // Five hits charge the sword ultimate, and quitting while it runs must return the totem
        // and drop both the flag and the duration.
        s.run("hold Alice NETHERITE_SWORD", "offhand Alice TOTEM_OF_UNDYING");
        s.times(5, "attack Alice Bob 1");
        UUID alice = id("Alice");
        s.run("Alice /sability", "quit Alice");
        // After the quit, the player is read from the server's player map, which is keyed here by
        // the lower-case name.
        assertEquals(Material.TOTEM_OF_UNDYING, Bukkit.getServer().players.get("alice").getInventory().getItemInOffHand().getType());
        assertFalse(data().swordAbilityActive().contains(alice));
        assertFalse(data().hasDuration(alice));
    }

    @Test
    void job16DeathDropsAShardAboveTheFloorOnly() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        // Dying at +5 drops one shard and costs one point; at the floor of -3 there is no drop and
        // the strength stays.
        assertTrue(s.run("die Alice").contains("[world] drop NAUTILUS_SHELL x1 \"STRENGTH\" model 12345"));
        assertEquals(4, data().getStrength(id("Alice"), 0));
        s.run("Root /ixrezo setstrength Alice -3");
        assertFalse(s.run("die Alice").contains("drop"));
        assertEquals(-3, data().getStrength(id("Alice"), 0));
    }

    @Test
    void job17ShardAddsStrengthAndTokenRerolls() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        // Withdrawing 2 leaves 3, and using one shard brings that to 4 and leaves 1 in the stack.
        s.run("Alice /withdraw 2", "use Alice");
        assertEquals(4, data().getStrength(id("Alice"), 0));
        assertEquals(1, player("Alice").getInventory().getItem(0).getAmount());
        s.run("Root /ixrezo setstrength Alice 5");
        // At the cap of +5 the shard is refused and stays in the stack.
        assertTrue(s.run("use Alice").contains("You are already at max strength (+5)"));
        assertEquals(1, player("Alice").getInventory().getItem(0).getAmount());

        // Root takes a reroll token from slot 4 of the window; using it changes the weapon and
        // uses up the token, which empties slot 0.
        s.run("Root /ixrezo info", "click Root 4");
        WeaponType before = data().getWeapon(id("Root"));
        assertTrue(s.run("use Root").contains("[Root] Your new weapon: "));
        assertNotEquals(before, data().getWeapon(id("Root")));
        assertEquals(null, player("Root").getInventory().getItem(0));
    }

    @Test
    void job18StrengthChangesFullyChargedHitsAndBlocksPotions() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        s.run("Root /ixrezo setstrength Alice 3");
        // With +3, a full 4-point hit lands as 6.00; at half charge the same hit lands as 4.00.
        assertTrue(s.run("attack Alice Bob 4").contains("Bob takes 6.00 damage"));
        assertTrue(s.run("set Alice charge 0.5", "attack Alice Bob 4").contains("Bob takes 4.00 damage"));
        // Drinking the Strength potion is refused and the event is cancelled.
        String out = s.run("potion Alice STRENGTH");
        assertTrue(out.contains("You can't use the Strength potion") && out.contains("cancelled"));
    }

    @Test
    void job19CooldownSaysOffOnceAndDurationNeverShowsZero() throws Exception {
        StandIn s = StandIn.alice(dir, "shield");
        s.run("Alice /sability");
        // The shield runs for 300 ticks, and its action bar counts from 14 s down to 1 s without
        // ever showing 0 or a negative.
        String bar = s.run("tick 300");
        assertTrue(bar.contains("[Alice actionbar] 🛡 14s") && bar.contains("[Alice actionbar] 🛡 1s"));
        assertFalse(bar.contains("🛡 0s") || bar.contains("🛡 -"));
        // The cooldown counts from activation: there is nothing by tick 1180, exactly one OFF
        // COOLDOWN by tick 1200, and no repeat after that.
        assertFalse(s.run("tick 880").contains("OFF COOLDOWN"));
        assertEquals(1, count(s.run("tick 20"), "OFF COOLDOWN"));
        assertFalse(s.run("tick 100").contains("OFF COOLDOWN"));
    }

    @Test
    void job20AutosaveEveryFiveMinutes() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        // 5999 ticks is one short of 6000, which is five minutes at 20 ticks a second, so no file
        // exists yet; the next tick saves it.
        s.run("Root /ixrezo setstrength Alice 2", "tick 5999");
        assertFalse(Files.exists(dir.resolve("plugins/IxreZo/playerdata.yml")));
        s.run("tick");
        assertTrue(s.file("playerdata.yml").contains(id("Alice") + ": 2"));
    }

    @Test
    void job21SwordCombosCritAndChargeTheDualWield() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        // Charge 0.99 still counts as full. The five hits must split into two of 4.33 and three of
        // 6.50, and they charge the ultimate.
        s.run("hold Alice NETHERITE_SWORD", "offhand Alice TOTEM_OF_UNDYING", "set Alice charge 0.99");
        String combo = s.times(5, "attack Alice Bob 1");
        assertEquals(2, count(combo, "takes 4.33"));
        assertEquals(3, count(combo, "takes 6.50"));
        assertTrue(combo.contains("[Alice] 🗡 READY"));
        // During the ultimate the offhand holds the sword item and the next hit lands at 6.50;
        // swapping hands and clicking slot 40 are both cancelled.
        s.run("Alice /sability", "tick 40");
        assertEquals("🗡 SWORD", player("Alice").getInventory().getItemInOffHand().name());
        assertTrue(s.run("attack Alice Bob 1").contains("takes 6.50"));
        assertEquals("cancelled", s.run("swap Alice").strip());
        assertEquals("cancelled", s.run("click Alice 40").strip());
        // 40 plus 260 ticks makes 300, when the run ends and the kept totem returns to the
        // offhand.
        s.run("tick 260");
        assertEquals(Material.TOTEM_OF_UNDYING, player("Alice").getInventory().getItemInOffHand().getType());
    }

    @Test
    void job22AxeStunsOnTheFifthCritAndStoresHitsForRelease() throws Exception {
        StandIn s = StandIn.alice(dir, "axe");
        // Fall 1 makes every hit a crit; the fifth crit stuns Bob, so his move is held at (2, 64,
        // 0).
        s.run("hold Alice NETHERITE_AXE", "set Alice fall 1");
        assertTrue(s.times(5, "attack Alice Bob 1").contains("ENTITY_BREEZE_DEATH"));
        assertTrue(s.run("move Bob 9 64 9").contains("Bob is at (2.00, 64.00, 0.00)"));
        // After 20 ticks the stun is over and Bob moves freely.
        assertTrue(s.run("tick 20", "move Bob 2 64 1").contains("Bob is at (2.00, 64.00, 1.00)"));
        // Two more crits, seven in all, charge the axe.
        assertTrue(s.times(2, "attack Alice Bob 1").contains("[Alice] 🪓 READY"));
        // Hits on a non-living entity print nothing, and the empty run shows that no output is
        // pending.
        Entity boat = new Entity(UUID.randomUUID(), "Boat", player("Bob").getLocation());
        for (int i = 0; i < 5; i++) Bukkit.getServer().pluginManager.callEvent(new EntityDamageByEntityEvent(player("Alice"), boat, DamageCause.ENTITY_ATTACK, 1));
        assertEquals("", s.run());
        s.run("Alice /sability");
        // During the ultimate both hits on Bob are cancelled; the release within 100 ticks is a
        // single hit of 5.00.
        assertEquals(2, count(s.times(2, "attack Alice Bob 5"), "cancelled"));
        String release = s.run("set Alice charge 0.5", "tick 100");
        assertEquals(1, count(release, "takes"));
        assertTrue(release.contains("Bob takes 5.00 damage"));
    }

    @Test
    void job23TridentStrikesLightningAndRidesTheLook() throws Exception {
        StandIn s = StandIn.alice(dir, "trident");
        s.run("hold Alice TRIDENT");
        // Only the second of two hits strikes lightning, at Bob's spot, and the third charges the
        // ultimate.
        assertEquals(1, count(s.times(2, "attack Alice Bob 1"), "[world] lightning at (2.00, 64.00, 0.00)"));
        assertTrue(s.run("attack Alice Bob 1").contains("[Alice] 🔱 READY"));
        // Yaw -90 looks along +x and yaw 0 along +z, so after each tick the push follows the look
        // at speed 1.0.
        s.run("tp Alice 0 64 0 -90 0", "Alice /sability", "tick");
        assertEquals(1.0, player("Alice").getVelocity().getX(), 1e-9);
        s.run("tp Alice 0 64 0 0 0", "tick");
        assertEquals(1.0, player("Alice").getVelocity().getZ(), 1e-9);
        // After 100 more ticks the flag is gone.
        s.run("tick 100");
        assertFalse(data().tridentAbilityActive().contains(id("Alice")));
    }

    @Test
    void job24ShieldCutsDamageWhenDisabledAndMakesImmortal() throws Exception {
        StandIn s = StandIn.alice(dir, "shield");
        // With the shield item on cooldown, a 10-point hit lands as 8.
        assertTrue(s.run("set Alice cooldown SHIELD 100", "attack Bob Alice 10").contains("Alice takes 8.00 damage"));
        assertTrue(s.run("Alice /sability").contains("[world] display NAUTILUS_SHELL x1 model 12347"));
        // During the ultimate, hits on Alice are cancelled and the attacker is thrown back with an
        // x speed of 1.0 and a y speed of 0.3.
        assertTrue(s.run("attack Bob Alice 5").contains("cancelled"));
        assertEquals(1.0, player("Bob").getVelocity().getX(), 1e-9);
        assertEquals(0.3, player("Bob").getVelocity().getY(), 1e-9);
        // After 300 ticks the display is removed, and hits land in full again.
        assertTrue(s.run("tick 300").contains("model 12347 removed"));
        assertTrue(s.run("attack Bob Alice 5").contains("Alice takes 5.00 damage"));
    }

    @Test
    void job25BowHomesAndFiresThreeBeams() throws Exception {
        StandIn s = StandIn.alice(dir, "bow");
        s.run("hold Alice BOW", "shoot Alice", "hit Alice", "shoot Alice", "hit Alice", "shoot Alice", "tick 2");
        // Two ticks after it is shot, the third arrow must have an x speed above 1.5 toward Bob.
        assertTrue(StandIn.arrow().getVelocity().getX() > 1.5);
        s.run("hit Alice", "tp Bob 0 64 5");
        for (int i = 0; i < 9; i++) s.run("shoot Alice", "hit Alice Bob 1");
        // Ten hits on Bob charge the bow.
        assertTrue(s.run("shoot Alice", "hit Alice Bob 1").contains("[Alice] 🏹 READY"));
        String beams = s.run("set Alice charge 0.5", "Alice /sability", "tick 30");
        // Beams fire at ticks 0, 10 and 20, and each display goes 10 ticks after its beam, so 30
        // ticks give three hits of 3.00, three spawns and three removals.
        assertEquals(3, count(beams, "Bob takes 3.00 damage"));
        assertEquals(3, count(beams, "model 12348 at"));
        assertEquals(3, count(beams, "model 12349 removed"));
        assertFalse(data().bowAbilityActive().contains(id("Alice")));
    }

    @Test
    void job26CrossbowDoublesTheFourthArrowAndPulls() throws Exception {
        StandIn s = StandIn.alice(dir, "crossbow");
        s.run("hold Alice CROSSBOW");
        for (int i = 0; i < 3; i++) s.run("shoot Alice", "hit Alice Bob 1");
        // The fourth hit deals double, 2.00 from 1, and makes Bob glow; the fifth charges the
        // ultimate.
        assertTrue(s.run("shoot Alice", "hit Alice Bob 1").contains("Bob takes 2.00 damage"));
        assertTrue(player("Bob").isGlowing());
        assertTrue(s.run("shoot Alice", "hit Alice Bob 1").contains("[Alice] ➶ READY"));
        // During the ultimate a hit pulls Bob, leaving him with an x speed of -0.6.
        assertTrue(s.run("Alice /sability", "shoot Alice", "hit Alice Bob 1", "tick").contains("ENTITY_ELDER_GUARDIAN_CURSE"));
        assertEquals(-0.6, player("Bob").getVelocity().getX(), 1e-9);
    }

    @Test
    void job27MaceCooldown() throws Exception {
        StandIn s = StandIn.alice(dir, "sword");
        s.run("Root /ixrezo setstrength Alice 0", "hold Alice MACE");
        // At strength 0 the mace hit stays at 5; the hit sets a 600-tick cooldown, so the next hit
        // is cancelled and one after 600 ticks lands again.
        assertTrue(s.run("attack Alice Bob 5").contains("Bob takes 5.00 damage"));
        assertEquals(600, player("Alice").getCooldown(Material.MACE));
        assertEquals("cancelled", s.run("attack Alice Bob 5").strip());
        assertTrue(s.run("tick 600", "attack Alice Bob 5").contains("Bob takes 5.00 damage"));
    }
}
