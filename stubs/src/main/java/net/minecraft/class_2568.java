// Stand-in for Minecraft's HoverEvent (class_2568).
package net.minecraft;

public class class_2568 {
    private final Object value;

    /**
     * The action is dropped; only the value is kept.
     */
    public <T> class_2568(class_5247<T> action, T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "hover: " + value;
    }

    public static class class_5247<T> {
        /** Show a text. */
        public static final class_5247<class_2561> field_24342 = new class_5247<>();
    }
}
