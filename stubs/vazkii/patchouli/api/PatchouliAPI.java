// Stand-in for Patchouli's vazkii.patchouli.api.PatchouliAPI (the real one cannot be had here).
package vazkii.patchouli.api;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

/**
 * Patchouli's entry point. Without the Patchouli mod loaded, {@link #get} answers a stub
 * API, as the real one does. A book opens only if its {@code book.json} is on the classpath.
 */
public final class PatchouliAPI {
    public interface IPatchouliAPI {
        boolean isStub();

        void openBookGUI(ResourceLocation book);

        /** The book whose screen is open, or null. */
        @Nullable
        ResourceLocation getOpenBookGui();
    }

    private static final IPatchouliAPI API = new IPatchouliAPI() {
        private ResourceLocation open;

        @Override
        public boolean isStub() {
            return !ModList.get().isLoaded("patchouli");
        }

        @Override
        public void openBookGUI(ResourceLocation book) {
            if (isStub()) return;
            String path = "data/" + book.m_135827_() + "/patchouli_books/" + book.m_135815_() + "/book.json";
            if (PatchouliAPI.class.getClassLoader().getResource(path) != null) open = book;
        }

        @Override
        public ResourceLocation getOpenBookGui() {
            return open;
        }
    };

    private PatchouliAPI() {}

    public static IPatchouliAPI get() {
        return API;
    }
}
