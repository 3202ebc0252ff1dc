// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): the packet handlers that
// ServerPlayNetworkHandlerMixin targets; here they do nothing of their own.
package net.minecraft;

public class class_3244 {
    public class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public void onPlayerInteractBlock(class_2885 packet) {
    }

    public void onPlayerInteractItem(class_2886 packet) {
    }
}
