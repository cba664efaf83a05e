// Stand-in for Forge's net.minecraftforge.eventbus.api.Event (the real one cannot be had here).
package net.minecraftforge.eventbus.api;

/** Base of every event; cancelable when its class or a superclass carries {@link Cancelable}. */
public class Event {
    /**
     * No results or HasResult support here, unlike Forge's Event.
     */
    private boolean canceled;

    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != Event.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(
                    "Attempted to call Event#setCanceled() on a non-cancelable event of type: "
                            + getClass().getCanonicalName());
        }
        canceled = cancel;
    }
}
