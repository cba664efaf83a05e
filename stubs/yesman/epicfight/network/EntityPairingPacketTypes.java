// Stand-in for Epic Fight's yesman.epicfight.network.EntityPairingPacketTypes (the real one cannot be had here).
package yesman.epicfight.network;

public enum EntityPairingPacketTypes {
    /** Flash the entity white; payload: ints (duration, fade, count) and a boolean. */
    FLASH_WHITE
}
