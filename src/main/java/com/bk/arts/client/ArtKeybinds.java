package com.bk.arts.client;

import com.bk.arts.art.ArtInput;
import com.bk.arts.art.StanceTracker;
import com.bk.arts.art.WeaponArts;
import com.bk.arts.network.WeaponArtPacket;
import com.bk.arts.portable.BkWeaponSkills;
import com.bk.arts.portable.PortableArts;
import com.bk.arts.scroll.ArtStamp;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

import org.lwjgl.glfw.GLFW;

/**
 * The unified weapon-art input.
 *
 * <p>Polling-based: each tick asks whether a button is down now and was not down
 * last tick. Any open screen releases a held trigger rather than firing.
 *
 * <p><b>Default inputs:</b> Art trigger &mdash; mouse back (Mouse4); Trigger 2 &mdash;
 * <b>V</b>. Both are rebindable in Controls. Right-click and the physical attack
 * button also fire arts for moon weapons in stance, for weapons with an art, and
 * for the elemental strike stamp.
 */
public final class ArtKeybinds {

    private static final String CATEGORY = "key.categories.bks_weapon_arts";

    /** Mouse4 (the back side button). */
    public static final KeyMapping TRIGGER_1 = new KeyMapping("key.bks_weapon_arts.trigger_1",
            KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_4, CATEGORY);

    public static final KeyMapping TRIGGER_2 = new KeyMapping("key.bks_weapon_arts.trigger_2",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, CATEGORY);

    /**
     * When Spellcraft is loaded, the triggers are neither registered nor polled
     * here.
     */
    public static final boolean DRIVEN_BY_SPELLCRAFT = ModList.get().isLoaded("bks_spellcraft");

    private ArtKeybinds() {
    }

    public static void register(RegisterKeyMappingsEvent event) {
        // When Spellcraft is loaded, the mappings are never registered, so they do not appear in
        // Controls.
        if (DRIVEN_BY_SPELLCRAFT) return;
        event.register(TRIGGER_1);
        event.register(TRIGGER_2);
    }

    /** Held state from the previous tick, so a press is detected exactly once. */
    private static boolean artWasDown = false;
    /** Last-known state of the use key mapping, for rising-edge detection. */
    private static boolean useWasDown = false;
    /** Last-known state of the attack button, for rising-edge detection. */
    private static boolean attackWasDown;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Forge fires this event in both START and END phases, so polling only END reads each
        // input once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // With no player, edge state is cleared so the first press after joining counts as a fresh
        // press.
        if (player == null) {
            artWasDown = false;
            useWasDown = false;
            return;
        }
        // Any open screen -> never fire an art; just drop any held trigger.
        if (mc.f_91080_ != null) {
            // Edge state keeps tracking while a screen is open, so a button still held when it
            // closes is not taken as a new press.
            useWasDown = mc.f_91066_.f_92095_.m_90857_();
            attackWasDown = mc.f_91066_.f_92096_.m_90857_();
            releaseTrigger();
            return;
        }
        if (!DRIVEN_BY_SPELLCRAFT) pollTrigger();
        pollRightClick(mc, player);
        pollAttack(mc, player);
    }

    /**
     * Attack input on the client, read from the physical button. A moon weapon in
     * stance sends RIGHT_CLICK with the held directions; a weapon stamped with the
     * elemental strike art sends ATTACK_CLICK.
     */
    private static void pollAttack(Minecraft mc, Player player) {
        boolean down = physicalAttackDown(mc);
        boolean rising = down && !attackWasDown;
        // The state is stored before the early return, so holding the button fires once, not every
        // tick.
        attackWasDown = down;
        if (!rising) return;
        ItemStack held = player.m_21205_();
        // This returns even out of stance, so a moon weapon never reaches the elemental strike
        // stamp check.
        if (WeaponArts.isMoonWeapon(held)) {
            if (StanceTracker.isInStance(player)) {
                WeaponArtPacket.send(ArtInput.RIGHT_CLICK, heldDirections(mc));
            }
            return;
        }
        String stamped = PortableArts.redirect(ArtStamp.get(held));
        if (BkWeaponSkills.ELEMENTAL_STRIKE_ID.equals(stamped)) {
            WeaponArtPacket.send(
                    ArtInput.ATTACK_CLICK, 0);
        }
    }

    /** Feed the natively-bound triggers into the art stream (mouse back = M4, V). */
    private static void pollTrigger() {
        // Both loops run to the end so every queued click this tick is drained; clicked records
        // whether there was any.
        boolean clicked = false;
        while (TRIGGER_1.m_90859_()) clicked = true;
        while (TRIGGER_2.m_90859_()) clicked = true;
        // Either trigger counts as held, so holding both still yields one press and one release.
        boolean down = TRIGGER_1.m_90857_() || TRIGGER_2.m_90857_();
        if (down && !artWasDown) WeaponArtPacket.send(ArtInput.ART_PRESS);
        else if (!down && artWasDown) WeaponArtPacket.send(ArtInput.ART_RELEASE);
        else if (clicked && !down && !artWasDown) {
            // A click shorter than a tick: send both halves.
            WeaponArtPacket.send(ArtInput.ART_PRESS);
            WeaponArtPacket.send(ArtInput.ART_RELEASE);
        }
        artWasDown = down;
    }

    /**
     * A release is sent only after a matching press, so the server never gets an unpaired
     * ART_RELEASE.
     */
    private static void releaseTrigger() {
        if (artWasDown) {
            artWasDown = false;
            WeaponArtPacket.send(ArtInput.ART_RELEASE);
        }
    }

    /**
     * Right-click: a moon weapon in stance sends ALT_CLICK; otherwise a held weapon
     * with an art sends RIGHT_CLICK with the held directions.
     */
    private static void pollRightClick(Minecraft mc, Player player) {
        boolean down = mc.f_91066_.f_92095_.m_90857_();
        boolean rising = down && !useWasDown;
        useWasDown = down;
        // A moon weapon returns here even out of stance, so it never falls through to the
        // RIGHT_CLICK sent for other arts.
        if (rising && WeaponArts.isMoonWeapon(player.m_21205_())) {
            if (StanceTracker.isInStance(player)) {
                WeaponArtPacket.send(ArtInput.ALT_CLICK, 0);
            }
            return;
        }
        if (rising && WeaponArts.artOf(player) != null) {
            WeaponArtPacket.send(ArtInput.RIGHT_CLICK, heldDirections(mc));
        }
    }

    /**
     * Physical-button read: the actual GLFW state for whichever mouse button or key
     * is bound to attack.
     */
    private static boolean physicalAttackDown(Minecraft mc) {
        InputConstants.Key k = mc.f_91066_.f_92096_.getKey();
        long window = mc.m_91268_().m_85439_();
        if (k.m_84868_() == InputConstants.Type.MOUSE) {
            return GLFW.glfwGetMouseButton(window, k.m_84873_()) == GLFW.GLFW_PRESS;
        }
        // An unbound key is skipped, since GLFW rejects GLFW_KEY_UNKNOWN as a key argument.
        return k.m_84873_() != GLFW.GLFW_KEY_UNKNOWN
                && GLFW.glfwGetKey(window, k.m_84873_()) == GLFW.GLFW_PRESS;
    }

    /** Bitflags for the held movement keys: forward 1, back 2, left 4, right 8. */
    private static int heldDirections(Minecraft mc) {
        // Held keys combine as bits; forward with left gives 1 | 4 = 5.
        int dirs = 0;
        if (mc.f_91066_.f_92085_.m_90857_()) dirs |= ArtInput.DIR_W;
        if (mc.f_91066_.f_92087_.m_90857_()) dirs |= ArtInput.DIR_S;
        if (mc.f_91066_.f_92086_.m_90857_()) dirs |= ArtInput.DIR_A;
        if (mc.f_91066_.f_92088_.m_90857_()) dirs |= ArtInput.DIR_D;
        return dirs;
    }
}
