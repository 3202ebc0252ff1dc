// Stand-in for Minecraft's Packet (class_2596): a packet from a client, handed to the listener
// that handles its kind.
package net.minecraft;

public interface class_2596<T extends class_2547> {
    void apply(T listener);
}
