// Stand-in for Forge's net.minecraftforge.client.settings.IKeyConflictContext (the real one cannot be had here).
package net.minecraftforge.client.settings;

/** When a key mapping is live. */
public interface IKeyConflictContext {
    boolean isActive();
}
