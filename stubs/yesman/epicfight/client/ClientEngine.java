// Stand-in for Epic Fight's yesman.epicfight.client.ClientEngine (the real one cannot be had here).
package yesman.epicfight.client;

import yesman.epicfight.client.renderer.RenderEngine;

public class ClientEngine {
    private static final ClientEngine INSTANCE = new ClientEngine();

    public final RenderEngine renderEngine = new RenderEngine();

    public static ClientEngine getInstance() {
        return INSTANCE;
    }
}
