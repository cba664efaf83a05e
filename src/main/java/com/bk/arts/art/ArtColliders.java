package com.bk.arts.art;

import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;

/** Hit volumes shared by the art clips. */
public final class ArtColliders {
    /** Broad sweep: the family stance attacks and the crucible strikes. */
    public static final Collider WIDE = new MultiOBBCollider(4, 1.3, 0.9, 1.9, 0.0, 0.0, -1.4);
    /** Blade-length volume: the plain stance and the moonknight strikes. */
    static final Collider BLADE = new MultiOBBCollider(3, 0.6, 0.7, 1.6, 0.0, 0.0, -1.2);
    /** Short, tall volume: the stomp uppercut. */
    static final Collider UPPERCUT = new MultiOBBCollider(3, 0.9, 1.1, 1.3, 0.0, 0.3, -1.0);

    private ArtColliders() {}
}
