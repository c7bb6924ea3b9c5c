package com.ixrezo.plugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;

import standin.Console;

/**
 * Starts the plugin from target/classes on the stand-in server (stubs/) in a folder, and feeds it
 * console lines.
 */
final class StandIn {

    /**
     * Collects all console output; run() empties it, so each result holds only what that call
     * printed.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Path folder;
    final Console console;

    StandIn(Path folder) throws Exception {
        this.folder = folder;
        console = new Console(new File("target/classes"), folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Alice, Bob and Root (an op) join; Alice gets the weapon and strength 5. */
    static StandIn alice(Path folder, String weapon) throws Exception {
        StandIn s = new StandIn(folder);
        // Root joins as op so its /ixrezo commands pass permission checks; the setup output is
        // discarded here.
        s.run("join Alice", "join Bob", "join Root op", "Root /ixrezo setweapon Alice " + weapon, "Root /ixrezo setstrength Alice 5");
        return s;
    }

    /** Runs the lines and gives all that was printed since the last call. */
    String run(String... lines) {
        for (String line : lines) console.line(line);
        String printed = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return printed;
    }

    /**
     * An n of 0 runs nothing; a negative n throws.
     */
    String times(int n, String line) { return run(Collections.nCopies(n, line).toArray(String[]::new)); }

    String file(String name) throws IOException { return Files.readString(folder.resolve("plugins/IxreZo/" + name)); }

    /** Changes a line of the plugin's config.yml on disk, as an admin would before /ixrezo reload. */
    void editConfig(String from, String to) throws IOException {
        Path config = folder.resolve("plugins/IxreZo/config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    static PlayerDataManager data() { return IxreZo.get().data(); }

    static Player player(String name) { return Bukkit.getPlayer(name); }

    static UUID id(String name) { return player(name).getUniqueId(); }

    /**
     * The limit -1 keeps trailing empty pieces, so a part at the very end counts: count("a,b,",
     * ",") is 2.
     */
    static int count(String text, String part) { return text.split(java.util.regex.Pattern.quote(part), -1).length - 1; }

    /** The arrow in flight. */
    static Arrow arrow() {
        // Throws when no arrow is in the world; with several, gives the earliest added.
        return (Arrow) Bukkit.getServer().world.entities.stream().filter(e -> e instanceof Arrow).findFirst().orElseThrow();
    }
}
