// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.inventory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.meta.ItemMeta;

/** Meta is copied in and out: getItemMeta gives a copy that setItemMeta puts back. */
public class ItemStack {
    private static final MiniMessage MM = MiniMessage.miniMessage();
    private final Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta.clone(); }
    /**
     * A null meta throws here, while Bukkit's setItemMeta takes null to clear the meta.
     */
    public void setItemMeta(ItemMeta meta) { this.meta = meta.clone(); }
    public boolean isSimilar(ItemStack other) { return other != null && type == other.type && meta.equals(other.meta); }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta.clone();
        return copy;
    }

    /** The plain display name, or the material's name when there is none. */
    public String name() { return meta.displayName() == null ? type.name() : Server.plain(meta.displayName()); }

    @Override
    public String toString() {
        return type + " x" + amount + (meta.displayName() == null ? "" : " \"" + name() + "\"")
            + (meta.hasCustomModelData() ? " model " + meta.getCustomModelData() : "");
    }

    /**
     * Only the type, amount, display name, lore and custom model data are kept, in a format of
     * this stub's own, while Paper serializes the whole stack.
     */
    public byte[] serializeAsBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeUTF(type.name());
            out.writeInt(amount);
            out.writeBoolean(meta.displayName() != null);
            if (meta.displayName() != null) out.writeUTF(MM.serialize(meta.displayName()));
            List<Component> lore = Objects.requireNonNullElse(meta.lore(), List.of());
            out.writeInt(meta.lore() == null ? -1 : lore.size());
            for (Component line : lore) out.writeUTF(MM.serialize(line));
            out.writeBoolean(meta.hasCustomModelData());
            out.writeInt(meta.hasCustomModelData() ? meta.getCustomModelData() : 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    public static ItemStack deserializeBytes(byte[] data) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            ItemStack item = new ItemStack(Material.valueOf(in.readUTF()), in.readInt());
            if (in.readBoolean()) item.meta.displayName(MM.deserialize(in.readUTF()));
            int lines = in.readInt();
            List<Component> lore = new ArrayList<>();
            for (int i = 0; i < lines; i++) lore.add(MM.deserialize(in.readUTF()));
            item.meta.lore(lines < 0 ? null : lore);
            boolean hasModel = in.readBoolean();
            int model = in.readInt();
            item.meta.setCustomModelData(hasModel ? model : null);
            return item;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
