// Stand-in for Minecraft's ResourceManager (class_6860): only handed to the data pack reload event.
package net.minecraft;

public interface class_6860 {
}
