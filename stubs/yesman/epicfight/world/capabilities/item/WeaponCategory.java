// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.item.WeaponCategory (the real one cannot be had here).
package yesman.epicfight.world.capabilities.item;

/** The kind of weapon an item is; {@code toString()} gives its name (e.g. "GREATSWORD"). */
public interface WeaponCategory {
}
