// Stand-in for Forge's net.minecraftforge.event.server.ServerStoppedEvent (the real one cannot be had here).
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/** Posted once the server has stopped. */
public class ServerStoppedEvent extends Event {
}
