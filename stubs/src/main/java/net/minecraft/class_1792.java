// Stand-in for Minecraft's Item (class_1792).
package net.minecraft;

public class class_1792 {
    private final String id;

    class_1792(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
