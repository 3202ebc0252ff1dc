// Stand-in for Minecraft's NetworkThreadUtils (class_2600). A packet handler calls method_11074
// first: off the server thread it hands the packet on to the server thread and cuts its own run
// short by throwing; on the server thread it returns and the handler goes on.
package net.minecraft;

public final class class_2600 {
    /** Thrown on the network thread once the packet is handed on; the network thread drops it. */
    public static final class HandedOn extends RuntimeException {
        private HandedOn() {
            super("handed on to the server thread", null, false, false);
        }
    }

    public static <T extends class_2547> void method_11074(class_2596<T> packet, T listener, class_3218 world) {
        if (!world.getServer().isOnThread()) {
            world.getServer().execute(() -> packet.apply(listener));
            throw new HandedOn();
        }
    }
}
