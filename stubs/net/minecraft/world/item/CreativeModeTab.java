// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab (the real one cannot be had here).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder builder) {
        this.title = builder.title;
        this.icon = builder.icon;
        this.generator = builder.generator;
    }

    /** Forge's no-argument builder. */
    public static Builder builder() {
        return new Builder();
    }

    /** Stand-in hook: the tab's title (the real getter is internal). */
    public Component title() {
        return title;
    }

    /** Stand-in hook: the tab's icon stack. */
    public ItemStack icon() {
        return icon.get();
    }

    /** Stand-in hook: runs the display generator, as opening the tab does, and returns the stacks in order. */
    public List<ItemStack> displayItems(ItemDisplayParameters params) {
        List<ItemStack> items = new ArrayList<>();
        generator.accept(params, (stack, visibility) -> items.add(stack));
        return items;
    }

    public static class Builder {
        private Component title = Component.m_237113_("");
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (params, output) -> {};

        /** title */
        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    /** What fills a tab when it is shown. */
    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output output);
    }

    /** Where a generator puts its stacks. */
    @FunctionalInterface
    public interface Output {
        /** accept(stack, visibility) */
        void m_246267_(ItemStack stack, TabVisibility visibility);

        /** accept(stack), shown in the tab and in search */
        default void m_246342_(ItemStack stack) {
            m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
        }

        /** accept(item), one of it */
        default void m_246326_(ItemLike item) {
            m_246342_(new ItemStack(item));
        }
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS
    }

    /** What the generator may look at; here only whether the viewer has operator rights. */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }
}
