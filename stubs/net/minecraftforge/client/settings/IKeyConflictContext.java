// Stand-in for Forge's net.minecraftforge.client.settings.IKeyConflictContext (the real one cannot be had here).
package net.minecraftforge.client.settings;

/** When a key mapping is live, and which other contexts its key may clash with. */
public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
