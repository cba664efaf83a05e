// Stand-in for Forge's net.minecraftforge.network.NetworkDirection (the real one cannot be had here).
package net.minecraftforge.network;

import net.minecraftforge.fml.LogicalSide;

public enum NetworkDirection {
    PLAY_TO_SERVER(LogicalSide.SERVER),
    PLAY_TO_CLIENT(LogicalSide.CLIENT);

    private final LogicalSide receptionSide;

    NetworkDirection(LogicalSide receptionSide) {
        this.receptionSide = receptionSide;
    }

    /** The side that receives a message sent this way. */
    public LogicalSide getReceptionSide() {
        return receptionSide;
    }
}
