package fr.teltavel.clicksit.mixin;

import fr.teltavel.clicksit.ClickSitMod;
import fr.teltavel.clicksit.config.ModConfig;
import fr.teltavel.clicksit.manager.SeatManager;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin pour gérer l'état assis du joueur à chaque tick et à la déconnexion
 */
@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin {
    
    @Shadow
    public abstract boolean method_7325();
    
    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        class_3222 player = (class_3222) (Object) this;
        
        // Safety checks
        SeatManager seatManager = ClickSitMod.getSeatManager();
        ModConfig config = ClickSitMod.getConfig();
        
        if (seatManager == null || config == null) {
            return; // Managers not initialized yet
        }
        
        // Don't interfere with spectator players
        if (method_7325()) {
            return;
        }
        
        // Check if player is using a custom seat system
        boolean isSittingInSystem = seatManager.isPlayerSitting(player.method_5667());
        
        // Check if player is riding an entity (chair, armchair, etc.)
        boolean isRidingSeat = player.method_5765() && 
                               player.method_5854() != null;
        
        // Handle sneaking
        if (player.method_5715()) {
            if (isSittingInSystem) {
                // Player is officially sitting on a custom seat
                if (config.isSneakToStandUp()) {
                    seatManager.standUpPlayer(player);
                }
                // If sneak to stand is disabled, keep them sitting
            }
            // Riding something that is not a registered seat: dismount
            else if (isRidingSeat && !isSittingInSystem) {
                player.method_5848();
                ClickSitMod.LOGGER.debug("Player {} was riding but not registered, dismounting", player.method_5477().getString());
            }
        }
        
        // Handle state desync - if player is registered as sitting but not riding
        if (isSittingInSystem && !isRidingSeat) {
            seatManager.standUpPlayer(player);
            ClickSitMod.LOGGER.debug("Player {} was registered as sitting but not riding, fixing state", player.method_5477().getString());
        }
    }
    
    @Inject(method = "onDisconnect", at = @At("HEAD"))
    private void onDisconnect(CallbackInfo ci) {
        // Free the seat when the player disconnects
        class_3222 player = (class_3222) (Object) this;
        
        SeatManager seatManager = ClickSitMod.getSeatManager();
        if (seatManager != null && seatManager.isPlayerSitting(player.method_5667())) {
            seatManager.standUpPlayer(player);
            ClickSitMod.LOGGER.debug("Player {} disconnected, seat freed", player.method_5477().getString());
        }
    }
}
