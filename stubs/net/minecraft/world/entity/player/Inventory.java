// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory (the real one cannot be had here).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** A player's 36 main slots; slot {@code selected} is the main hand. The readable members are host-only. */
public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /** Puts the stack into the first empty slot; false when full. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack);
                return true;
            }
        }
        return false;
    }

    /** Whether a slot (or the off hand) holds the same item with the same tag. */
    public boolean m_36063_(ItemStack stack) {
        for (ItemStack held : items) {
            if (same(held, stack)) return true;
        }
        return same(player.m_21120_(InteractionHand.OFF_HAND), stack);
    }

    private static boolean same(ItemStack a, ItemStack b) {
        return !a.m_41619_() && a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41783_(), b.m_41783_());
    }
}
