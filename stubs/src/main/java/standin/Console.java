// Stand-in for the Paper server (stubs/): the console that plays the server's part. Not a server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** Reads one line a command (see STANDIN.md) and acts as the server would. */
public final class Console {
    public final Server server;
    public boolean stopped;
    private final Map<Player, Arrow> arrows = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public String getName() { return "CONSOLE"; }
        public boolean hasPermission(String permission) { return true; }
        public void sendMessage(String text) { print("[CONSOLE] " + text); }
    };

    /** Starts a server in folder (plugins/NAME/ under it) with the plugin jar or classes folder. */
    public Console(File plugin, File folder, PrintStream out) throws Exception {
        server = new Server(folder, out);
        server.load(plugin);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File(args[0]), new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !console.stopped && (line = in.readLine()) != null; ) console.line(line);
        if (!console.stopped) console.line("stop");
    }

    private void print(String text) { server.print(text); }

    private Player player(String name) {
        Player p = Bukkit.getPlayer(name);
        if (p == null) throw new IllegalArgumentException("no player online named " + name);
        return p;
    }

    /** Calls the event; true when no handler cancelled it, else prints "cancelled". */
    private boolean fire(Event event) {
        server.pluginManager.callEvent(event);
        if (event.isCancelled()) print("cancelled");
        return !event.isCancelled();
    }

    public void line(String raw) {
        if (raw.isBlank()) return;
        String[] w = raw.trim().split("\\s+");
        try {
            if (w[0].startsWith("/")) command(console, raw.trim());
            else if (w.length > 1 && w[1].startsWith("/") && !w[0].equals("tab")) command(player(w[0]), raw.trim().substring(w[0].length()).trim());
            else act(w, raw);
        } catch (RuntimeException e) {
            print("error: " + e);
        }
    }

    private void command(CommandSender sender, String text) {
        String[] words = text.substring(1).split("\\s+");
        Command cmd = server.commands.get(words[0].toLowerCase());
        if (cmd == null) sender.sendMessage("Unknown command: /" + words[0]);
        else if (cmd.permission != null && !sender.hasPermission(cmd.permission)) sender.sendMessage("You do not have permission to use /" + words[0] + ".");
        else if (cmd.executor == null || !cmd.executor.onCommand(sender, cmd, words[0], Arrays.copyOfRange(words, 1, words.length))) sender.sendMessage(cmd.usage.replace("<command>", words[0]));
    }

    private void act(String[] w, String raw) {
        switch (w[0]) {
            case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
            case "quit" -> {
                Player p = player(w[1]);
                server.pluginManager.callEvent(new PlayerQuitEvent(p));
                p.remove();
                print(p.getName() + " left");
            }
            case "tab" -> tab(raw);
            case "hold" -> player(w[1]).getInventory().setItem(0, new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "offhand" -> player(w[1]).getInventory().setItemInOffHand(new ItemStack(Material.valueOf(w[2])));
            case "set" -> set(player(w[1]), w);
            case "tp" -> player(w[1]).teleport(location(w, player(w[1]).getLocation()));
            case "move" -> {
                Player p = player(w[1]);
                PlayerMoveEvent event = new PlayerMoveEvent(p, p.getLocation(), location(w, p.getLocation()));
                if (fire(event)) p.teleport(event.getTo());
                print(p.getName() + " is at " + p.getLocation());
            }
            case "attack" -> server.damage(player(w[1]), player(w[2]), Double.parseDouble(w[3]), DamageCause.ENTITY_ATTACK);
            case "shoot" -> shoot(player(w[1]));
            case "hit" -> hit(player(w[1]), w.length > 2 ? player(w[2]) : null, w.length > 3 ? Double.parseDouble(w[3]) : 6);
            case "use" -> {
                Player p = player(w[1]);
                boolean off = w.length > 2 && w[2].equals("off");
                fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getItem(off ? 40 : 0), off ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND));
            }
            case "swap" -> {
                Player p = player(w[1]);
                if (fire(new PlayerSwapHandItemsEvent(p))) swap(p.getInventory(), 0, 40);
            }
            case "click" -> {
                Player p = player(w[1]);
                Inventory view = p.window != null ? p.window : p.getInventory();
                boolean key = w.length > 3 && w[3].equals("swap");
                int slot = Integer.parseInt(w[2]);
                // The offhand swap happens only when the player's own inventory is the open view,
                // while Paper also swaps a slot of an opened window with the offhand.
                if (fire(new InventoryClickEvent(p, view, slot, key ? ClickType.SWAP_OFFHAND : ClickType.LEFT)) && key && view == p.getInventory()) swap(view, slot, 40);
            }
            case "potion" -> {
                Player p = player(w[1]);
                PotionEffectType type = PotionEffectType.valueOf(w[2]);
                if (fire(new EntityPotionEffectEvent(p, type))) {
                    p.addPotionEffect(new PotionEffect(type, 600, 0));
                    print(p.getName() + " gets " + type);
                }
            }
            case "die" -> {
                Player p = player(w[1]);
                print(p.getName() + " died");
                // Handlers see the player's health as it was, not 0, and afterwards health is just
                // set to 20 with no respawn, unlike Paper.
                server.pluginManager.callEvent(new PlayerDeathEvent(p));
                p.setHealth(20);
            }
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.tick();
            }
            case "info" -> info(player(w[1]));
            case "recipes" -> server.recipes.forEach(r -> print(r.toString()));
            case "stop" -> {
                stopped = true;
                server.stop();
            }
            default -> print("unknown line: " + raw.trim());
        }
    }

    private void join(String name, boolean op) {
        Player p = server.players.get(name.toLowerCase());
        if (p != null && p.isOnline()) throw new IllegalArgumentException(name + " is online already");
        // A name that joined before gets back the same Player object, with the state it left with,
        // while Paper makes a new Player object at every login.
        if (p == null) {
            p = new Player(name, new Location(server.world, 2 * server.players.size(), 64, 0, 0, 0));
            server.players.put(name.toLowerCase(), p);
        }
        p.op = op;
        server.world.entities.add(p);
        print(name + " joined");
        server.pluginManager.callEvent(new PlayerJoinEvent(p));
    }

    private void set(Player p, String[] w) {
        switch (w[2]) {
            case "sneaking" -> p.sneaking = Boolean.parseBoolean(w[3]);
            case "sprinting" -> p.sprinting = Boolean.parseBoolean(w[3]);
            case "charge" -> p.charge = Float.parseFloat(w[3]);
            case "fall" -> p.fall = Float.parseFloat(w[3]);
            case "cooldown" -> p.setCooldown(Material.valueOf(w[3]), Integer.parseInt(w[4]));
            default -> print("unknown setting: " + w[2]);
        }
    }

    /** X Y Z from w[2..4], then YAW PITCH if given, else those of the old location. */
    private Location location(String[] w, Location old) {
        boolean look = w.length > 6;
        return new Location(server.world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
            look ? Float.parseFloat(w[5]) : old.getYaw(), look ? Float.parseFloat(w[6]) : old.getPitch());
    }

    private static void swap(Inventory inv, int a, int b) {
        ItemStack item = inv.getItem(a);
        inv.setItem(a, inv.getItem(b));
        inv.setItem(b, item);
    }

    private void tab(String raw) {
        Matcher m = Pattern.compile("tab (\\S+) /(.*)").matcher(raw.stripLeading());
        if (!m.matches()) throw new IllegalArgumentException("tab NAME /COMMAND [ARGS...]");
        Player p = player(m.group(1));
        String[] words = m.group(2).split(" ", -1);
        Command cmd = server.commands.get(words[0].toLowerCase());
        List<String> options = cmd == null || cmd.completer == null ? List.of()
            : cmd.completer.onTabComplete(p, cmd, words[0], Arrays.copyOfRange(words, 1, words.length));
        print("[" + p.getName() + " tab] " + String.join(" ", options));
    }

    /** The held bow or crossbow fires an arrow from the eye along the look, 3 blocks a tick. */
    private void shoot(Player p) {
        Material held = p.getInventory().getItemInMainHand().getType();
        if (held != Material.BOW && held != Material.CROSSBOW) throw new IllegalArgumentException(p.getName() + " holds no bow or crossbow");
        Location eye = p.getEyeLocation();
        Arrow arrow = new Arrow(eye, p);
        arrow.setVelocity(eye.getDirection().multiply(3));
        server.world.entities.add(arrow);
        if (fire(new EntityShootBowEvent(p, arrow))) {
            arrows.put(p, arrow);
            print(p.getName() + " shoots an arrow");
        } else {
            arrow.remove();
        }
    }

    private void hit(Player shooter, Player target, double damage) {
        Arrow arrow = arrows.remove(shooter);
        if (arrow == null) throw new IllegalArgumentException(shooter.getName() + " has no arrow in flight");
        server.pluginManager.callEvent(new ProjectileHitEvent(arrow, target));
        if (target != null) server.damage(arrow, target, damage, DamageCause.PROJECTILE);
        arrow.remove();
    }

    private void info(Player p) {
        PlayerInventory inv = p.getInventory();
        Location at = p.getLocation();
        print(String.format("%s: health %.2f, at %s yaw %.1f pitch %.1f, velocity %s", p.getName(), p.getHealth(), at, at.getYaw(), at.getPitch(), p.getVelocity()));
        print("  hand " + inv.getItemInMainHand() + ", offhand " + inv.getItemInOffHand());
        print("  " + inv);
        print("  effects " + p.effects.keySet() + ", glowing " + p.isGlowing() + ", cooldowns " + p.cooldowns
            + ", window " + (p.window == null ? "none" : Server.plain(p.window.title())));
    }
}
