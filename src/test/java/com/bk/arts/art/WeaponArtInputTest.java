/*
 * Drives weapon-art input end to end: each test changes client key mappings or sends art packets,
 * advances the game with tick, and then checks the server player's Epic Fight animator, stamina,
 * mana pool and stance state. Some checks read the client player instead, to confirm that the
 * state reached it. setUp restarts the host with er_animations before every test and releases both
 * the art key and the use key, so no press carries over between tests. Later tests check which art
 * WeaponArts picks for a held stack, and that weapon capability presets carry the stance style,
 * combo and walk motion.
 */
package com.bk.arts.art;

import static com.bk.arts.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bk.arts.client.ArtKeybinds;
import com.bk.arts.mana.ManaPools;
import com.bk.arts.network.WeaponArtPacket;
import com.bk.arts.scroll.ArtStamp;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.forgeevent.WeaponCapabilityPresetRegistryEvent;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;
import yesman.epicfight.world.capabilities.item.WeaponCapability;
import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;

/** Weapon-art input from the client keys through the stand-in server, with er_animations loaded. */
class WeaponArtInputTest {
    /**
     * The art trigger, which the test comments call V.
     */
    private static final KeyMapping V = ArtKeybinds.TRIGGER_2;

    @BeforeEach
    void setUp() {
        start("er_animations");
        // The key mappings are static and outlive a restart, so their down state is cleared here,
        // and the tick lets the release be seen before a test presses anything.
        V.setDown(false);
        use().setDown(false);
        tick(1);
    }

    /**
     * The use key, called right-click in the test comments; it is looked up on every call instead
     * of being cached.
     */
    private static KeyMapping use() { return Minecraft.m_91087_().f_91066_.f_92095_; }

    /**
     * Every key change is followed by exactly one tick, so an assertion after key() sees the state
     * one tick after the press or release.
     */
    private static void key(KeyMapping key, boolean down) { key.setDown(down); tick(1); }

    private static ServerPlayerPatch patch() { return EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class); }

    /**
     * The animation player that every clip and elapsed-time assertion reads.
     */
    private static AnimationPlayer anim() { return patch().getAnimator().getPlayerFor(null); }

    /** Ticks until the server plays {@code clip}, at most {@code max} ticks. */
    private static boolean await(Object clip, int max) {
        // The check runs before each tick, so a clip that is already playing returns true with no
        // tick spent; with max 20, at most 20 ticks pass before the final check.
        for (int i = 0; i < max && !clip.equals(anim().getAnimation()); i++) tick(1);
        return clip.equals(anim().getAnimation());
    }

    /**
     * Puts a weapon of the given preset, stamped with the art's id, in the main hand, then ticks
     * once so the held-item change is processed before any key press.
     */
    private static void holdArt(String preset, WeaponArt art) {
        player.setItemInHand(InteractionHand.MAIN_HAND,
                ArtStamp.stamped(new ItemStack(weapon("test:" + preset, preset)), art.id()));
        tick(1);
    }

    /** V enters the greatsword stance (client sees it), right-click pays the attack, a release mid-attack exits after it. */
    @Test
    void greatswordStance() {
        hold(weapon("test:greatsword", "greatsword"));
        key(V, true);
        // This is the client player, so the stance must already have synced within the single tick
        // of key().
        assertTrue(StanceTracker.isInStance(Minecraft.m_91087_().f_91074_));
        assertSame(ArtStyles.STANCE, EpicFightCapabilities.getItemStackCapability(player.m_21205_()).getStyle(patch()));
        key(use(), true);
        // A right-click straight after entering the stance must not start the attack (entry lock);
        // after a release and six ticks, the next press does.
        assertNotEquals(ArtAnimations.GS_STANCE_ATTACK2, anim().getAnimation(), "entry lock");
        key(use(), false);
        tick(6);
        key(use(), true);
        assertEquals(ArtAnimations.GS_STANCE_ATTACK2, anim().getAnimation());
        // Stamina and mana after paying for one stance attack.
        assertEquals(13F, patch().getStamina(), 0.01F);
        assertEquals(90F, ManaPools.mana(player), 0.3F);
        // Releasing V while the attack plays keeps the stance on the server with the exit locked;
        // the 40 ticks let the attack finish, so the deferred exit happens and reaches the client.
        key(V, false);
        assertTrue(StanceTracker.isInStance(player));
        assertTrue(StanceTracker.exitLocked(player));
        tick(40);
        assertFalse(StanceTracker.isInStance(Minecraft.m_91087_().f_91074_));
    }

    /** A right-click while the stance attack plays is buffered and replayed once skills are free. */
    @Test
    void busyPressIsBuffered() {
        hold(weapon("test:greatsword", "greatsword"));
        key(V, true);
        tick(6);
        // This press starts the attack once the six-tick entry lock is over; after the release and
        // 15 ticks the attack is still playing, so the next press arrives while skills are busy.
        key(use(), true);
        key(use(), false);
        tick(15);
        key(use(), true);
        tick(8);
        // Eight ticks later the same clip is playing with an elapsed time under 0.5, so the
        // buffered press restarted it instead of the first attack still running.
        assertEquals(ArtAnimations.GS_STANCE_ATTACK2, anim().getAnimation());
        assertTrue(anim().getElapsedTime() < 0.5F, "replayed attack");
    }

    /** Brace, 40 % guard for 30 ticks once ready, follow-up stomp; a tap while bracing is dropped. */
    @Test
    void stomp() {
        holdArt("greatsword", WeaponArt.STOMP);
        key(V, true);
        // With STOMP stamped, pressing V starts the brace at once.
        assertEquals(ArtAnimations.STOMP_BRACE, anim().getAnimation());
        key(V, false);
        // click queues one press without holding the key; because the key is already up, that
        // press is dropped and the brace keeps playing.
        V.click();
        tick(4);
        assertEquals(ArtAnimations.STOMP_BRACE, anim().getAnimation(), "tap: press buffered, release drops it");
        // 10 damage cut by 40 % is 6, so a full 20 health drops to 14, which shows the guard is
        // active once the brace is ready.
        player.m_6469_(player.m_9236_().m_269111_().generic(), 10F);
        assertEquals(14F, player.getHealth(), 0.01F);
        key(V, true);
        assertEquals(ArtAnimations.STOMP_ATTACK, anim().getAnimation());
        // After 40 ticks the 30-tick guard has run out, so the same 10 damage lands whole: 14 - 10
        // = 4.
        tick(40);
        player.m_6469_(player.m_9236_().m_269111_().generic(), 10F);
        assertEquals(4F, player.getHealth(), 0.01F);
    }

    /** Crucible strike, quake on grounded targets in the cone only, buffered press inside 68 ticks plays the rush. */
    @Test
    void wayOfCrucible() {
        holdArt("greatsword", WeaponArt.WAY_OF_CRUCIBLE);
        Zombie grounded = mob(5), airborne = mob(5);
        // The airborne zombie is kept from falling, so it can test the quake's grounded-only rule.
        airborne.setNoGravity(true);
        airborne.m_6034_(1.5, 2, grounded.m_20189_());
        key(V, true);
        assertEquals(CrucibleAnimations.CRUCIBLE_DOWNWARD, anim().getAnimation());
        // 20 ticks let the downward strike's quake land; only the grounded zombie loses health.
        tick(20);
        assertTrue(grounded.getHealth() < grounded.getMaxHealth());
        assertEquals(airborne.getMaxHealth(), airborne.getHealth());
        // Release, then press again inside the follow-up window; await allows up to 40 ticks for
        // the rush to start.
        key(V, false);
        key(V, true);
        assertTrue(await(CrucibleAnimations.CRUCIBLE_RUSH, 40));
    }

    /** A stamped colossus slayer plays er_animations' slam, pays stamina and mana, and hurts what stands ahead. */
    @Test
    void colossusSlayer() {
        holdArt("greatsword", WeaponArt.COLOSSUS_SLAYER);
        Zombie ahead = mob(2);
        key(V, true);
        // The clip is looked up by its er_animations key, which resolves only because setUp loads
        // that mod.
        assertEquals(AnimationManager.byKey("er_animations:biped/greatsword/greatsword_colossus_slayer"), anim().getAnimation());
        assertEquals(13F, patch().getStamina(), 0.01F);
        assertEquals(90F, ManaPools.mana(player), 0.3F);
        tick(30);
        assertTrue(ahead.getHealth() < ahead.getMaxHealth());
    }

    /** Moonknight combos by held direction, dash step then its strike, pre-ult then Knight's Demise. */
    @Test
    void moonknight() {
        // An item in the er_animations namespace with the greatsword preset, given one extra tick
        // before V is pressed.
        hold(weapon("er_animations:moonknight_greatsword", "greatsword"));
        tick(1);
        key(V, true);
        assertTrue(StanceTracker.isInStance(Minecraft.m_91087_().f_91074_));
        // Sending packets directly picks the held direction: DIR_A leads to the left dash step and
        // DIR_D to the right one.
        WeaponArtPacket.send(ArtInput.RIGHT_CLICK, ArtInput.DIR_A);
        assertEquals(MoonAnimations.MOON_DASH_L_STEP, anim().getAnimation());
        assertTrue(await(MoonAnimations.MOON_DASH_L_STAB, 20));
        WeaponArtPacket.send(ArtInput.RIGHT_CLICK, ArtInput.DIR_A);
        assertTrue(await(MoonAnimations.MOON_BASIC1, 45));
        WeaponArtPacket.send(ArtInput.RIGHT_CLICK, ArtInput.DIR_D);
        assertTrue(await(MoonAnimations.MOON_DASH_R_STEP, 45));
        // A real use-key press, with no direction sent, leads to the pre-ult; a fresh press after
        // a release leads to Knight's Demise.
        key(use(), true);
        assertTrue(await(MoonAnimations.MOON_PREULT, 45));
        key(use(), false);
        key(use(), true);
        assertTrue(await(MoonAnimations.MOON_DEMISE, 45));
    }

    /**
     * Without mana an art is refused with the message; mana refills and reaches the client; a new
     * login's client hears its own full pool; a logout drops the player's pool and stance.
     */
    @Test
    void mana() {
        hold(weapon("er_animations:moonknight_greatsword", "greatsword"));
        key(V, true);
        // Drains all but 5 mana, so the next art cannot be paid for.
        assertTrue(ManaPools.tryConsume(player, ManaPools.MAX - 5F));
        key(use(), true);
        // The refusal starts no clip and leaves the message as the last action-bar line.
        assertNull(anim().getAnimation());
        assertEquals("Not enough mana.", player.actionBarMessages.get(player.actionBarMessages.size() - 1).getString());
        key(use(), false);
        // 40 ticks of refill lift the client's copy above 10, which shows the pool is synced.
        tick(40);
        assertTrue(ManaPools.mana(Minecraft.m_91087_().f_91074_) > 10F);
        key(use(), true);
        assertEquals(MoonAnimations.MOON_PREULT, anim().getAnimation());
        // Another login must not disturb this client, which still reads its own pool as MAX.
        server.login("Other");
        assertEquals(ManaPools.MAX, ManaPools.mana(Minecraft.m_91087_().f_91074_));
        // Logging out clears the stance and drops the pool, so reading it afterwards gives MAX
        // again.
        server.logout(player);
        assertFalse(StanceTracker.isInStance(player));
        assertEquals(ManaPools.MAX, ManaPools.mana(player));
    }

    /** Default art per category, categories each art is allowed on, item-bound arts, vanilla mode. */
    @Test
    void configDecidesTheArt() {
        // Greatsword and uchigatana get a default art, while a plain sword gets none.
        assertArt(WeaponArt.STANCE, new ItemStack(weapon("test:greatsword", "greatsword")));
        assertArt(WeaponArt.KATANA_STANCE, new ItemStack(weapon("test:uchigatana", "uchigatana")));
        assertArt(null, new ItemStack(weapon("test:sword", "sword")));
        // A stamp counts only on a category its art is allowed on: KATANA_STANCE on a tachi and
        // STANCE on a longsword hold, while STANCE on a sword and WAY_OF_CRUCIBLE on a longsword
        // give null.
        assertArt(WeaponArt.KATANA_STANCE, stamped("tachi", WeaponArt.KATANA_STANCE));
        assertArt(WeaponArt.STANCE, stamped("longsword", WeaponArt.STANCE));
        assertArt(null, stamped("sword", WeaponArt.STANCE));
        assertArt(null, stamped("longsword", WeaponArt.WAY_OF_CRUCIBLE));
        // This er_animations item uses the longsword preset yet still gets WAY_OF_CRUCIBLE, so the
        // art comes from the item and not its category.
        assertArt(WeaponArt.WAY_OF_CRUCIBLE, new ItemStack(weapon("er_animations:knights_greatsword", "longsword")));
        // In vanilla mode no art is chosen, even for a greatsword.
        patch().toMode(PlayerPatch.PlayerMode.VANILLA);
        assertArt(null, new ItemStack(weapon("test:greatsword", "greatsword")));
    }

    private static ItemStack stamped(String preset, WeaponArt art) {
        return ArtStamp.stamped(new ItemStack(weapon("test:" + preset, preset)), art.id());
    }

    private static void assertArt(WeaponArt expected, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The stack's toString labels a failure with the item that was checked.
        assertEquals(expected, WeaponArts.artOf(player), stack.toString());
    }

    /** Presets from the preset event and those added later (the mixin) carry the stance combo and motions. */
    @Test
    void presetsCarryStance() {
        hold(weapon("test:greatsword", "greatsword"));
        key(V, true);
        // The event preset is added through an event posted by hand; the late preset is added by a
        // lowest-priority listener registered afterwards and applied when default weapon types are
        // registered again.
        ResourceLocation event = new ResourceLocation("test", "greatsword"), late = new ResourceLocation("test", "tachi");
        WeaponCapabilityPresetRegistryEvent posted = new WeaponCapabilityPresetRegistryEvent(new HashMap<>());
        posted.getTypeEntry().put(event, item -> WeaponCapability.builder().category(WeaponCategories.GREATSWORD));
        EpicFightMod.postOnModBus(posted);
        assertStance(posted.getTypeEntry().get(event).apply(new Item(new Item.Properties())).build(), ArtAnimations.GS_STANCE_ATTACK1);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(EventPriority.LOWEST, (WeaponCapabilityPresetRegistryEvent e) ->
                e.getTypeEntry().put(late, item -> WeaponCapability.builder().category(WeaponCategories.TACHI)));
        WeaponTypeReloadListener.registerDefaultWeaponTypes();
        assertStance(build(late), ArtAnimations.KATANA_STANCE_ATTACK1);
        // Covers every built-in category except NOT_WEAPON, using the preset id
        // epicfight:<lowercase name>; for example, GREATSWORD gives epicfight:greatsword and
        // expects the GS attack.
        for (WeaponCategories category : WeaponCategories.values()) {
            if (category == WeaponCategories.NOT_WEAPON) continue;
            assertStance(build(new ResourceLocation("epicfight", category.name().toLowerCase(Locale.ROOT))), switch (category) {
                case GREATSWORD, LONGSWORD -> ArtAnimations.GS_STANCE_ATTACK1;
                case UCHIGATANA, TACHI -> ArtAnimations.KATANA_STANCE_ATTACK1;
                default -> ArtAnimations.STANCE_ATTACK1;
            });
        }
    }

    private static CapabilityItem build(ResourceLocation preset) {
        // getOrNull's result is applied directly, so a missing preset fails the test with a
        // NullPointerException.
        return WeaponTypeReloadListener.getOrNull(preset).apply(new Item(new Item.Properties())).build();
    }

    private static void assertStance(CapabilityItem weapon, AnimationManager.AnimationAccessor<?> attack) {
        // A stance weapon must report the STANCE style, a three-step auto-attack combo that
        // repeats one clip, and a walk-motion override for the main hand.
        assertSame(ArtStyles.STANCE, weapon.getStyle(patch()));
        assertEquals(List.of(attack, attack, attack), weapon.getAutoAttackMotion(patch()));
        assertNotNull(weapon.getLivingMotionModifier(patch(), InteractionHand.MAIN_HAND).get(LivingMotions.WALK));
    }
}
