package com.bk.arts.guide;

import static com.bk.arts.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bk.arts.registry.ArtItems;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class FieldGuideTest {
    /**
     * Counts inventory stacks holding the guide, not items, so one stack of two guides counts
     * once.
     */
    static long guides(ServerPlayer p) {
        return p.m_150109_().items.stream().filter(s -> s.m_41720_() == ArtItems.FIELD_GUIDE.get()).count();
    }

    /** Uses the held guide on the client and returns the page keys of the book shown (null: no book screen); each key has English text. */
    static List<String> useGuide() {
        // One tick first, so the client side has caught up with what the player holds.
        tick(1);
        Minecraft mc = Minecraft.m_91087_();
        ItemStack held = mc.f_91074_.m_21120_(InteractionHand.MAIN_HAND);
        assertSame(ArtItems.FIELD_GUIDE.get(), held.m_41720_());
        held.m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        // Any other screen, such as the Patchouli book, gives null.
        if (!(mc.f_91080_ instanceof BookViewScreen book)) return null;
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(FieldGuideTest.class.getResourceAsStream(
                "/assets/bks_weapon_arts/lang/en_us.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> keys = new ArrayList<>();
        for (Component page : book.access().pages()) {
            // Pages carry translation keys rather than text. The prefix is cut so the keys match
            // the short names the tests expect, while the full key is looked up in en_us.json.
            String key = page.getString().replace("guide.bks_weapon_arts.", "");
            // A key that is absent from en_us.json fails here as well, on the null lookup.
            assertFalse(lang.get(page.getString()).getAsString().isBlank(), key);
            keys.add(key);
        }
        return keys;
    }

    /** The first login gives one guide; after a death and a relog (mark saved and loaded) none comes again. */
    @Test
    void guideOnFirstLoginOnly() {
        start();
        assertEquals(1, guides(player));
        // The player comes back as a new object, as after a death, and must not be given a second
        // guide.
        ServerPlayer dead = server.m_6846_().m_11236_(player, false);
        assertEquals(0, guides(dead));
        server.logout(dead);
        // A fresh object loaded from the dead one's saved data stands for the relog, so the
        // first-login mark must survive save and load.
        ServerPlayer back = new ServerPlayer(server, server.overworld(), dead.getScoreboardName(), dead.m_20148_());
        back.m_20258_(dead.m_20240_(new CompoundTag()));
        server.m_6846_().placeNewPlayer(back, () -> {});
        assertEquals(0, guides(back));
    }

    /** Without er_animations or Patchouli the guide opens a written book of introduction, standalone and skills pages. */
    @Test
    void opensWrittenBook() {
        start();
        assertEquals(List.of("introduction", "standalone", "skills"), useGuide());
    }
}
