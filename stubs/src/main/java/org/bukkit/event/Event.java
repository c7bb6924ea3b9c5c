// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.event;

/** Every stand-in event can be cancelled; the console acts on the outcome. */
public abstract class Event {
    private boolean cancelled;

    /**
     * Bukkit has this only on events that implement Cancellable; here every event has it.
     */
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
