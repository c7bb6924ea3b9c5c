// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();
}
