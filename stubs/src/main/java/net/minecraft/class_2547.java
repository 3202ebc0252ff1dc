// Stand-in for Minecraft's PacketListener (class_2547): what handles packets, here a player's
// network handler.
package net.minecraft;

public interface class_2547 {
}
