// Stand-in for Minecraft's NbtString (class_2519).
package net.minecraft;

import java.io.Serializable;

/**
 * Serializable, unlike the game's NBT element types.
 */
public class class_2519 implements Serializable {
    private final String value;

    private class_2519(String value) {
        this.value = value;
    }

    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
