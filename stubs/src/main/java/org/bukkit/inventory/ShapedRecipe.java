// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.inventory;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private String[] shape = {};
    private final Map<Character, Material> ingredients = new TreeMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    public void shape(String... rows) { shape = rows; }
    /**
     * Unlike Bukkit, neither shape nor setIngredient checks its rows or symbols, and neither
     * returns the recipe.
     */
    public void setIngredient(char symbol, Material material) { ingredients.put(symbol, material); }

    @Override
    public String toString() { return key + ": " + String.join("/", shape) + " " + ingredients + " -> " + result; }
}
