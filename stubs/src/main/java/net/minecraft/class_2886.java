// Stand-in for Minecraft's PlayerInteractItemC2SPacket (class_2886): "use item".
package net.minecraft;

public class class_2886 {
}
