// Stand-in for Minecraft's EntityType (class_1299).
package net.minecraft;

public class class_1299<T extends class_1297> {
    /**
     * Only the armor stand type exists.
     */
    public static final class_1299<class_1531> field_6131 = new class_1299<>("Armor Stand");

    private final String name;

    private class_1299(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
