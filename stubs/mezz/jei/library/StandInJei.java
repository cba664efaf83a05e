// Stand-in for JEI's plugin loader (mezz.jei.library); host-only: the Forge stand-in calls load when "jei" is loaded.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;

/**
 * Constructs the {@code @JeiPlugin} classes and runs their registration in JEI's order
 * (categories, vanilla category extensions, recipes), keeping what they registered.
 * {@link #layout} lays a recipe out the way JEI's recipe screen would ask for it.
 */
public final class StandInJei {
    private static final Map<RecipeType<?>, IRecipeCategory<?>> CATEGORIES = new LinkedHashMap<>();
    private static final Map<RecipeType<?>, List<Object>> RECIPES = new LinkedHashMap<>();
    private static final Map<Class<?>, Function<?, ? extends ICraftingCategoryExtension>> CRAFTING =
            new LinkedHashMap<>();

    private StandInJei() {}

    public static void load(List<Class<?>> pluginClasses) {
        CATEGORIES.clear();
        RECIPES.clear();
        CRAFTING.clear();
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> type : pluginClasses) {
            try {
                plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("Cannot construct JEI plugin " + type.getName(), e);
            }
        }
        Registration registration = new Registration();
        plugins.forEach(p -> p.registerCategories(registration));
        plugins.forEach(p -> p.registerVanillaCategoryExtensions(registration));
        plugins.forEach(p -> p.registerRecipes(registration));
    }

    public static List<IRecipeCategory<?>> categories() { return List.copyOf(CATEGORIES.values()); }

    /** The recipes registered for a type, in registration order. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> recipes(RecipeType<T> type) {
        return (List<T>) Collections.unmodifiableList(RECIPES.getOrDefault(type, List.of()));
    }

    /** The extension JEI would make for a crafting recipe, or null when none is registered for its class. */
    @SuppressWarnings("unchecked")
    public static ICraftingCategoryExtension craftingExtension(CraftingRecipe recipe) {
        for (Map.Entry<Class<?>, Function<?, ? extends ICraftingCategoryExtension>> e : CRAFTING.entrySet()) {
            if (e.getKey().isInstance(recipe)) {
                return ((Function<CraftingRecipe, ? extends ICraftingCategoryExtension>) e.getValue()).apply(recipe);
            }
        }
        return null;
    }

    /** Lays out a crafting recipe through its extension, on the crafting grid. */
    public static Layout layout(ICraftingCategoryExtension extension) {
        Layout layout = new Layout();
        extension.setRecipe(layout, new Registration(), NO_FOCUS);
        return layout;
    }

    private static final IFocusGroup NO_FOCUS = new IFocusGroup() {};

    /** A recorded recipe layout: its slots. */
    public static final class Layout implements IRecipeLayoutBuilder {
        public final List<Slot> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }

        /**
         * Only checks that the linked slots hold equal numbers of stacks and records no link,
         * whereas JEI ties the linked slots so that they cycle together.
         */
        @Override
        public void createFocusLink(IRecipeSlotBuilder... linked) {
            for (IRecipeSlotBuilder slot : linked) {
                if (((Slot) slot).stacks.size() != ((Slot) linked[0]).stacks.size()) {
                    throw new IllegalArgumentException("Focus-linked slots must hold as many ingredients");
                }
            }
        }
    }

    /** A recorded slot: where it is, its role, the stacks it cycles through. */
    public static final class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x, y;
        public final List<ItemStack> stacks = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> list) {
            stacks.addAll(list);
            return this;
        }
    }

    /** What the gui helper draws: a blank area, or an item stack as an icon. */
    public record Drawable(int width, int height, ItemStack stack) implements IDrawable {}

    /** Every registration and helper JEI hands to plugins. */
    private static final class Registration implements IRecipeCategoryRegistration, IRecipeRegistration,
            IVanillaCategoryExtensionRegistration, IExtendableCraftingRecipeCategory, IJeiHelpers, IGuiHelper,
            ICraftingGridHelper {
        @Override
        public void addRecipeCategories(IRecipeCategory<?>... categories) {
            for (IRecipeCategory<?> category : categories) {
                if (CATEGORIES.putIfAbsent(category.getRecipeType(), category) != null) {
                    throw new IllegalArgumentException("Duplicate recipe category " + category.getRecipeType());
                }
            }
        }

        @Override
        public <T> void addRecipes(RecipeType<T> type, List<T> recipes) {
            if (!CATEGORIES.containsKey(type)) throw new IllegalStateException("No category for " + type);
            for (T recipe : recipes) {
                if (!type.getRecipeClass().isInstance(recipe)) {
                    throw new IllegalArgumentException(recipe + " is no " + type.getRecipeClass().getName());
                }
            }
            RECIPES.computeIfAbsent(type, t -> new ArrayList<>()).addAll(recipes);
        }

        @Override
        public IExtendableCraftingRecipeCategory getCraftingCategory() { return this; }

        @Override
        public <R extends CraftingRecipe> void addCategoryExtension(
                Class<? extends R> recipeClass, Function<R, ? extends ICraftingCategoryExtension> factory) {
            CRAFTING.put(recipeClass, factory);
        }

        @Override
        public IJeiHelpers getJeiHelpers() { return this; }

        @Override
        public IGuiHelper getGuiHelper() { return this; }

        @Override
        public IDrawable createBlankDrawable(int width, int height) { return new Drawable(width, height, ItemStack.f_41583_); }

        @Override
        public IDrawable createDrawableItemStack(ItemStack stack) { return new Drawable(16, 16, stack); }

        @Override
        public List<IRecipeSlotBuilder> createAndSetInputs(IRecipeLayoutBuilder builder, List<List<ItemStack>> inputs,
                                                           int width, int height) {
            int columns = width > 0 && height > 0 ? width : inputs.size() > 4 ? 3 : inputs.size() > 1 ? 2 : 1;
            List<IRecipeSlotBuilder> slots = new ArrayList<>();
            for (int i = 0; i < inputs.size(); i++) {
                slots.add(builder.addSlot(RecipeIngredientRole.INPUT, (i % columns) * 18, (i / columns) * 18)
                        .addItemStacks(inputs.get(i)));
            }
            return slots;
        }

        @Override
        public IRecipeSlotBuilder createAndSetOutputs(IRecipeLayoutBuilder builder, List<ItemStack> outputs) {
            return builder.addSlot(RecipeIngredientRole.OUTPUT, 94, 18).addItemStacks(outputs);
        }
    }
}
