// Stand-in for Minecraft's BlockHitResult (class_3965).
package net.minecraft;

/**
 * Position only; no side.
 */
public class class_3965 {
    private final class_243 position;

    public class_3965(class_243 position) {
        this.position = position;
    }

    public class_243 method_17784() {
        return position;
    }
}
