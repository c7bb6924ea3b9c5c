// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * An event goes to every handler whose parameter type it is an instance of, cancelled or not, in the
 * order the listeners were registered and, within one, by method name.
 */
public class PluginManager {
    private record Handler(Listener listener, Method method) {}

    public final List<Listener> listeners = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
        // Bukkit also picks up public handlers inherited from superclasses; here only the listener
        // class's own methods count.
        Arrays.stream(listener.getClass().getDeclaredMethods())
            .filter(m -> m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1)
            .sorted(Comparator.comparing(Method::getName))
            .forEach(m -> handlers.add(new Handler(listener, m)));
    }

    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (ReflectiveOperationException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                Bukkit.getServer().print("Could not pass " + event.getClass().getSimpleName() + " to "
                    + h.listener().getClass().getSimpleName() + "." + h.method().getName() + ": " + cause);
            }
        }
    }
}
