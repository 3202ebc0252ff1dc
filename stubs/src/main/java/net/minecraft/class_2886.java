// Stand-in for Minecraft's PlayerInteractItemC2SPacket (class_2886): "use item".
package net.minecraft;

public class class_2886 implements class_2596<class_3244> {
    @Override
    public void apply(class_3244 listener) {
        listener.onPlayerInteractItem(this);
    }
}
