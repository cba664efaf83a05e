// Stand-in for Epic Fight's yesman.epicfight.api.animation.AnimationManager (the real one cannot be had here).
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

/** The animation registry: accessors by {@code namespace:path}, each building its clip on first use. */
public final class AnimationManager {
    private static final Map<ResourceLocation, AnimationAccessor<?>> REGISTRY = new LinkedHashMap<>();

    private AnimationManager() {}

    /** The accessor registered under {@code "ns:path"}, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends StaticAnimation> AnimationAccessor<T> byKey(String key) {
        synchronized (REGISTRY) {
            return (AnimationAccessor<T>) REGISTRY.get(new ResourceLocation(key));
        }
    }

    /** Builds every registered clip that is not built yet (the stand-in's load step). */
    public static void loadAll() {
        List<AnimationAccessor<?>> all;
        synchronized (REGISTRY) {
            all = new ArrayList<>(REGISTRY.values());
        }
        all.forEach(AnimationAccessor::get);
    }

    public interface AnimationAccessor<A extends DynamicAnimation> extends AssetAccessor<A> {
    }

    private static final class Accessor<A extends StaticAnimation> implements AnimationAccessor<A> {
        private final ResourceLocation id;
        private final Function<AnimationAccessor<A>, A> onLoad;
        private A animation;

        private Accessor(ResourceLocation id, Function<AnimationAccessor<A>, A> onLoad) {
            this.id = id;
            this.onLoad = onLoad;
        }

        @Override
        public synchronized A get() {
            if (animation == null) animation = onLoad.apply(this);
            return animation;
        }

        @Override
        public ResourceLocation registryName() {
            return id;
        }

        @Override
        public String toString() {
            return id.toString();
        }
    }

    /** Registers animations under one namespace. Host-only: its constructor is public so a test can add e.g. er_animations clips. */
    public static class AnimationBuilder {
        private final String namespace;

        public AnimationBuilder(String namespace) {
            this.namespace = namespace;
        }

        public <T extends StaticAnimation> AnimationAccessor<T> nextAccessor(String id, Function<AnimationAccessor<T>, T> onLoad) {
            ResourceLocation key = new ResourceLocation(namespace, id);
            Accessor<T> accessor = new Accessor<>(key, onLoad);
            synchronized (REGISTRY) {
                if (REGISTRY.putIfAbsent(key, accessor) != null) throw new IllegalStateException("Duplicate animation " + key);
            }
            return accessor;
        }
    }

    /** Mod-bus event: each mod hands in the task that registers its animations; the tasks run after the event. */
    public static class AnimationRegistryEvent extends Event implements IModBusEvent {
        private final List<Runnable> tasks = new ArrayList<>();

        public void newBuilder(String namespace, Consumer<AnimationBuilder> task) {
            tasks.add(() -> task.accept(new AnimationBuilder(namespace)));
        }

        /** Host-only: runs the registration tasks in the order they were handed in. */
        public void runTasks() {
            tasks.forEach(Runnable::run);
        }
    }
}
