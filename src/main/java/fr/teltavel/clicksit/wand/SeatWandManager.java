/*
 * Builds a tagged, unbreakable, glowing item with lore and recognises it again by its custom NBT
 * string. Right-clicks with that item are routed into SeatManager: a plain use creates a seat for
 * the player, and a sneak use removes the nearest seat within 5 blocks. The SeatManager and config
 * are fixed at construction, and every player message text comes from the config. The boolean
 * results say whether the use was handled; the interaction mixin cancels the packet when they are
 * true.
 */
package fr.teltavel.clicksit.wand;

import com.google.gson.JsonPrimitive;

import fr.teltavel.clicksit.ClickSitMod;
import fr.teltavel.clicksit.config.ModConfig;
import fr.teltavel.clicksit.data.Seat;
import fr.teltavel.clicksit.manager.SeatManager;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Gère la création et l'utilisation de la baguette de siège
 */
public class SeatWandManager {
    
    /**
     * This key and the WAND_IDENTIFIER value together mark a stack as a wand, and isWand requires
     * both.
     */
    public static final String WAND_NBT_KEY = "ClickSit_SeatWand";
    public static final String WAND_IDENTIFIER = "seat_wand";
    
    private final SeatManager seatManager;
    private final ModConfig config;
    
    public SeatWandManager(SeatManager seatManager, ModConfig config) {
        this.seatManager = seatManager;
        this.config = config;
    }
    
    /**
     * Crée une baguette de siège avec les NBT appropriés
     */
    public class_1799 createWand() {
        class_1799 wand = new class_1799(class_1802.field_8600);
        
        // Définir le nom
        wand.method_7977(class_2561.method_43470(config.getWandName()));
        
        // Ajouter les NBT personnalisés
        class_2487 nbt = wand.method_7948();
        nbt.method_10582(WAND_NBT_KEY, WAND_IDENTIFIER);
        nbt.method_10556("Unbreakable", true);
        
        // Ajouter un effet de brillance via NBT
        class_2499 enchantments = new class_2499();
        class_2487 glow = new class_2487();
        glow.method_10582("id", "minecraft:unbreaking");
        glow.method_10575("lvl", (short) 1);
        enchantments.add(glow);
        nbt.method_10566("Enchantments", enchantments);
        
        // Ajouter la lore
        class_2487 display = new class_2487();
        class_2499 loreList = new class_2499();
        // Chaque ligne de lore est un texte JSON
        loreList.add(class_2519.method_23256(new JsonPrimitive(config.getWandLore()).toString()));
        display.method_10566("Lore", loreList);
        nbt.method_10566("display", display);
        
        return wand;
    }
    
    /**
     * Vérifie si un ItemStack est une baguette de siège
     */
    public boolean isWand(class_1799 stack) {
        // Null or empty stacks are rejected before any NBT is read.
        if (stack == null || stack.method_7960()) {
            return false;
        }
        
        class_2487 nbt = stack.method_7969();
        if (nbt == null) {
            return false;
        }
        
        // Having the key is not enough: the stored string must equal WAND_IDENTIFIER exactly, so a
        // stack whose key holds any other value is not a wand.
        return nbt.method_10545(WAND_NBT_KEY) && 
               WAND_IDENTIFIER.equals(nbt.method_10558(WAND_NBT_KEY));
    }
    
    /**
     * Donne la baguette à un joueur
     */
    public void giveWand(class_3222 player) {
        class_1799 wand = createWand();
        
        // When the inventory insert returns false, the stack is passed to method_7328 instead.
        if (!player.method_31548().method_7394(wand)) {
            player.method_7328(wand, false);
        }
        
        player.method_7353(class_2561.method_43470(config.getWandReceivedMessage()), false);
        player.method_7353(class_2561.method_43470(config.getWandUsageHint()), false);
        
        ClickSitMod.LOGGER.info("Seat Wand given to {}", player.method_5477().getString());
    }
    
    /**
     * Gère un clic droit avec la baguette (créer un siège)
     */
    public boolean handleWandUse(class_3222 player) {
        // A null seat means creation did not happen. Returning false lets the caller leave the
        // packet uncancelled, so the click proceeds normally.
        Seat seat = seatManager.createSeat(player);
        
        if (seat != null) {
            class_243 pos = seat.getPosition();
            player.method_7353(class_2561.method_43470(config.getSeatCreatedWandMessage()), false);
            // Coordinates are shown to one decimal place, so an X of 12.345 prints as 12.3.
            player.method_7353(class_2561.method_43470(String.format(
                "§7Position: §fX: %.1f, Y: %.1f, Z: %.1f",
                pos.field_1352, pos.field_1351, pos.field_1350
            )), false);
            return true;
        }
        
        return false;
    }
    
    /**
     * Gère un sneak + clic droit avec la baguette (retirer un siège)
     */
    public boolean handleWandSneakUse(class_3222 player) {
        class_243 playerPos = player.method_19538();
        Seat nearestSeat = seatManager.findNearestSeat(
            player.method_37908(), 
            playerPos, 
            5.0
        );
        
        if (nearestSeat == null) {
            player.method_7353(class_2561.method_43470(config.getNoSeatNearbyMessage()), false);
            // Returns false after sending the message, so the caller does not cancel the
            // interaction.
            return false;
        }
        
        // The distance is taken before removal, because the seat object is no longer registered
        // once removeSeat succeeds.
        double distance = nearestSeat.distanceTo(playerPos);
        
        if (seatManager.removeSeat(nearestSeat.getId())) {
            player.method_7353(class_2561.method_43470(config.getSeatRemovedWandMessage()), false);
            player.method_7353(class_2561.method_43470(String.format(
                "§7Distance: §f%.1f blocks", distance
            )), false);
            return true;
        }
        
        // A failed removeSeat sends no message and reports the use as unhandled.
        return false;
    }
    
    /**
     * Vérifie si le joueur tient une baguette dans sa main
     */
    public boolean isHoldingWand(class_3222 player) {
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();
        
        // Either hand counts, and the off hand is only checked when the main hand is not a wand.
        return isWand(mainHand) || isWand(offHand);
    }
    
    /**
     * Récupère la baguette du joueur (main ou off-hand)
     */
    public class_1799 getWandFromHand(class_3222 player) {
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();
        
        // When both hands hold wands, the main-hand stack is returned; when neither does, the
        // result is null.
        if (isWand(mainHand)) {
            return mainHand;
        }
        if (isWand(offHand)) {
            return offHand;
        }
        
        return null;
    }
}
