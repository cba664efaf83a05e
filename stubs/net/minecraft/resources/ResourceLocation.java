// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation (the real one cannot be had here).
package net.minecraft.resources;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = check(namespace, false);
        this.path = check(path, true);
    }

    /** {@code "ns:path"}, or {@code "path"} in the {@code minecraft} namespace. */
    public ResourceLocation(String id) {
        // In this stub an id that starts with a colon gets an empty namespace, unlike Minecraft,
        // which keeps minecraft there.
        this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')),
                id.substring(id.indexOf(':') + 1));
    }

    private static String check(String s, boolean path) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean ok = c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.'
                    || path && c == '/';
            // Throws IllegalArgumentException in this stub, unlike Minecraft, which throws
            // ResourceLocationException.
            if (!ok) throw new IllegalArgumentException("Non [a-z0-9_.-" + (path ? "/" : "") + "] character in '" + s + "'");
        }
        return s;
    }

    /** getPath */
    public String m_135815_() {
        return path;
    }

    /** getNamespace */
    public String m_135827_() {
        return namespace;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
