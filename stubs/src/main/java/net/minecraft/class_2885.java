// Stand-in for Minecraft's PlayerInteractBlockC2SPacket (class_2885): "use block".
package net.minecraft;

/**
 * Carries no hand or sequence, unlike the game.
 */
public class class_2885 implements class_2596<class_3244> {
    private final class_3965 hitResult;

    public class_2885(class_3965 hitResult) {
        this.hitResult = hitResult;
    }

    public class_3965 method_12543() {
        return hitResult;
    }

    @Override
    public void apply(class_3244 listener) {
        listener.onPlayerInteractBlock(this);
    }
}
