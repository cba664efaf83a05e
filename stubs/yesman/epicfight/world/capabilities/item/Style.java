// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.item.Style (the real one cannot be had here).
package yesman.epicfight.world.capabilities.item;

import yesman.epicfight.api.utils.ExtendableEnum;
import yesman.epicfight.api.utils.ExtendableEnumManager;

/** A way of holding a weapon; combos and motions are kept per style. */
public interface Style extends ExtendableEnum {
    ExtendableEnumManager<Style> ENUM_MANAGER = new ExtendableEnumManager<>("style");

    boolean canUseOffhand();
}
