// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): the packet handlers that
// ServerPlayNetworkHandlerMixin targets. As the game's, each first moves itself to the server
// thread (class_2600.method_11074); here they do nothing else of their own.
package net.minecraft;

public class class_3244 implements class_2547 {
    public class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public void onPlayerInteractBlock(class_2885 packet) {
        class_2600.method_11074(packet, this, field_14140.method_51469());
    }

    public void onPlayerInteractItem(class_2886 packet) {
        class_2600.method_11074(packet, this, field_14140.method_51469());
    }
}
