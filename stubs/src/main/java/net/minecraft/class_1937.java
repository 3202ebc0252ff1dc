// Stand-in for Minecraft's World (class_1937).
package net.minecraft;

public class class_1937 {
    public static final class_5321<class_1937> field_25179 = new class_5321<>(new class_2960("overworld"));

    /** Whether this is the client's world: never, in the stand-in server. */
    public final boolean field_9236;
    private final class_5321<class_1937> key;

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
        this.field_9236 = false;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }
}
