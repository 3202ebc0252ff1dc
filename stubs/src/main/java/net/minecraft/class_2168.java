// Stand-in for Minecraft's ServerCommandSource (class_2168): a player, or the console (level 4).
// Feedback and errors are printed to the console with whom they went to.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

public class class_2168 {
    private final class_3222 player;

    /** The player's source, or the console's when player is null. */
    public class_2168(class_3222 player) {
        this.player = player;
    }

    public boolean method_9259(int level) {
        return player == null ? level <= 4 : player.method_5687(level);
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println("to " + name() + ": " + feedback.get());
    }

    public void method_9213(class_2561 error) {
        System.out.println("to " + name() + " (error): " + error);
    }

    private String name() {
        return player == null ? "console" : player.method_5477().getString();
    }
}
