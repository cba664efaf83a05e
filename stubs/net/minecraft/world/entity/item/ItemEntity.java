// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity (the real one cannot be had here).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** A dropped item stack lying in the world; it falls to the ground. */
public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        this.item = item;
        m_6034_(x, y, z);
    }

    /** Host-only: the stack. */
    public ItemStack getItem() {
        return item;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = m_20184_().m_82520_(0, -0.04, 0);
        m_20256_(v);
        move(v);
        m_20256_(m_20184_().m_82490_(0.98));
    }

    /** The stack is a plain field here; no synched data to define. */
    @Override
    protected void m_8097_() {
    }

    /** Dropped stacks are not saved by the stand-in. */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
