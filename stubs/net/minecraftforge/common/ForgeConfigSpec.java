// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec (the real one cannot be had here).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * A tree of typed config values, loaded once registered with {@code ModLoadingContext.registerConfig}.
 * No file is read here, so each value holds its default until {@link ConfigValue#set} changes it;
 * values outside their range or validator are refused.
 */
public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private volatile boolean loaded;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
        values.values().forEach(v -> v.spec = this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Stand-in only: marks the spec loaded (with its defaults: there is no file). */
    public void markLoaded() {
        loaded = true;
    }

    /** Stand-in only: the values by dotted path, in definition order. */
    public Map<String, ConfigValue<?>> getValues() {
        return values;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private String comment = "";

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            }
            currentPath.subList(currentPath.size() - count, currentPath.size()).clear();
            return this;
        }

        private <V extends ConfigValue<?>> V add(String path, V value) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            ConfigValue<?> v = value;
            v.path = List.copyOf(full);
            v.comment = comment;
            comment = "";
            if (values.putIfAbsent(String.join(".", full), value) != null) {
                throw new IllegalArgumentException("Config value " + full + " defined twice");
            }
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, new BooleanValue(defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return add(path, new ConfigValue<List<? extends T>>(List.copyOf(defaultValue),
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Missing pop for " + currentPath);
            }
            return new ForgeConfigSpec(Collections.unmodifiableMap(new LinkedHashMap<>(values)));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final Predicate<Object> validator;
        private volatile T value;
        private List<String> path;
        private String comment;
        private ForgeConfigSpec spec;

        ConfigValue(T defaultValue, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            if (spec == null || !spec.loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** Sets the value, as an edited config file would; a value the spec refuses is an error. */
        public void set(T newValue) {
            // Unlike Forge, whose set writes into the loaded config without checking the validator
            // and fails before a config is loaded, this stub checks the validator and works before
            // loading.
            if (!validator.test(newValue)) {
                throw new IllegalArgumentException("Invalid value " + newValue + " for config " + path);
            }
            value = newValue;
        }

        /** Stand-in only: the comment given just before this value was defined. */
        public String getComment() {
            return comment;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue, o -> o instanceof Boolean);
        }
    }
}
