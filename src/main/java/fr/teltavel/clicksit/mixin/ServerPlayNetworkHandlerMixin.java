package fr.teltavel.clicksit.mixin;

import fr.teltavel.clicksit.ClickSitMod;
import fr.teltavel.clicksit.config.ModConfig;
import fr.teltavel.clicksit.data.Seat;
import fr.teltavel.clicksit.manager.SeatManager;
import fr.teltavel.clicksit.wand.SeatWandManager;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2885;
import net.minecraft.class_2886;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin pour intercepter les interactions de clic droit
 */
@Mixin(class_3244.class)
public abstract class ServerPlayNetworkHandlerMixin {

    /**
     * Les paquets arrivent d'abord sur le thread réseau : on n'agit qu'une fois le paquet passé
     * sur le thread serveur.
     */
    private static final String FORCE_MAIN_THREAD =
        "Lnet/minecraft/class_2600;method_11074(Lnet/minecraft/class_2596;Lnet/minecraft/class_2547;Lnet/minecraft/class_3218;)V";

    @Shadow
    public class_3222 field_14140;

    @Inject(method = "onPlayerInteractBlock", at = @At(value = "INVOKE", target = FORCE_MAIN_THREAD, shift = At.Shift.AFTER), cancellable = true)
    private void onPlayerInteractBlock(class_2885 packet, CallbackInfo ci) {
        // Get managers safely
        SeatManager seatManager = ClickSitMod.getSeatManager();
        ModConfig config = ClickSitMod.getConfig();
        SeatWandManager wandManager = ClickSitMod.getWandManager();
        
        // Safety check - if managers aren't ready, skip mixin logic
        if (seatManager == null || config == null || wandManager == null) {
            return;
        }
        
        // If player is holding the Seat Wand, handle it
        if (wandManager.isHoldingWand(field_14140)) {
            if (field_14140.method_5715()) {
                if (wandManager.handleWandSneakUse(field_14140)) {
                    ci.cancel();
                    return;
                }
            } else {
                if (wandManager.handleWandUse(field_14140)) {
                    ci.cancel();
                    return;
                }
            }
        }
        
        // If already sitting, check if should stand up
        if (seatManager.isPlayerSitting(field_14140.method_5667())) {
            // If player sneaks and config allows, stand up
            if (config.isSneakToStandUp() && field_14140.method_5715()) {
                seatManager.standUpPlayer(field_14140);
            }
            // Don't cancel other actions while sitting
            return;
        }
        
        class_3965 hitResult = packet.method_12543();
        class_243 hitPos = hitResult.method_17784();
        
        // Try to find a seat at the clicked position
        Seat seat = seatManager.findAvailableSeatNear(field_14140.method_37908(), hitPos);
        
        if (seat != null) {
            // Check cooldown
            if (seatManager.isOnCooldown(field_14140.method_5667())) {
                field_14140.method_7353(class_2561.method_43470(config.getCooldownMessage()), true);
                return;
            }
            
            seatManager.sitPlayer(field_14140, seat);
        }
    }
    
    @Inject(method = "onPlayerInteractItem", at = @At(value = "INVOKE", target = FORCE_MAIN_THREAD, shift = At.Shift.AFTER), cancellable = true)
    private void onPlayerInteractItem(class_2886 packet, CallbackInfo ci) {
        // Get managers safely
        SeatManager seatManager = ClickSitMod.getSeatManager();
        ModConfig config = ClickSitMod.getConfig();
        SeatWandManager wandManager = ClickSitMod.getWandManager();
        
        // Safety check - if managers aren't ready, skip mixin logic
        if (seatManager == null || config == null || wandManager == null) {
            return;
        }
        
        // If player is holding the Seat Wand, handle it
        if (wandManager.isHoldingWand(field_14140)) {
            if (field_14140.method_5715()) {
                if (wandManager.handleWandSneakUse(field_14140)) {
                    ci.cancel();
                    return;
                }
            } else {
                if (wandManager.handleWandUse(field_14140)) {
                    ci.cancel();
                    return;
                }
            }
        }
        
        // If already sitting, don't process other item interactions
        if (seatManager.isPlayerSitting(field_14140.method_5667())) {
            // If player sneaks and config allows, stand up
            if (config.isSneakToStandUp() && field_14140.method_5715()) {
                seatManager.standUpPlayer(field_14140);
            }
            return;
        }
        
        // Target point two blocks ahead along the look direction
        class_243 playerPos = field_14140.method_19538();
        class_243 lookDir = field_14140.method_5828(1.0f);
        class_243 targetPos = playerPos.method_1019(lookDir.method_1021(2.0));
        
        // Try to find a seat near the target position
        Seat seat = seatManager.findAvailableSeatNear(field_14140.method_37908(), targetPos);
        
        if (seat != null) {
            // Check cooldown
            if (seatManager.isOnCooldown(field_14140.method_5667())) {
                field_14140.method_7353(class_2561.method_43470(config.getCooldownMessage()), true);
                return;
            }
            
            seatManager.sitPlayer(field_14140, seat);
        }
    }
}
