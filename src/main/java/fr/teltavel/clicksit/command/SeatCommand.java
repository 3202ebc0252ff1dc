/*
 * Registers the /seat command tree (create, remove, list, reload, info) and a separate /seatwand
 * command on a Brigadier dispatcher. Both commands are gated by a predicate that reads the
 * configured permission level from ModConfig each time it is evaluated, not once at registration.
 * Each handler takes the command source from the context and delegates to the SeatManager,
 * ModConfig or SeatWandManager passed in at registration. It then replies with text coloured by §
 * codes. Handlers return 1 on success and 0 on failure, except list, which returns the number of
 * seats shown (0 when there are none).
 */
package fr.teltavel.clicksit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import fr.teltavel.clicksit.config.ModConfig;
import fr.teltavel.clicksit.data.Seat;
import fr.teltavel.clicksit.manager.SeatManager;
import fr.teltavel.clicksit.wand.SeatWandManager;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;

/**
 * Gestionnaire des commandes du mod ClickSit
 */
public class SeatCommand {
    
    /**
     * Shared formatter for seat creation times in /seat list: two-digit day, month and 24-hour
     * clock fields with a four-digit year, so an afternoon time such as 14:05:09 keeps its hour as
     * 14.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    
    /**
     * Enregistre les commandes du mod
     */
    public static void register(
            CommandDispatcher<class_2168> dispatcher,
            SeatManager seatManager,
            ModConfig config,
			SeatWandManager wandManager
    ) {
        // Commande principale: /seat
        dispatcher.register(
            class_2170.method_9247("seat")
                .requires(source -> source.method_9259(config.getRequiredPermissionLevel()))
                
                // /seat create - Crée un siège à la position actuelle
                .then(class_2170.method_9247("create")
                    .executes(context -> createSeat(context, seatManager, config))
                )
                
                // /seat remove - Supprime le siège le plus proche
                .then(class_2170.method_9247("remove")
                    .executes(context -> removeSeat(context, seatManager, config))
                )
                
                // /seat list - Liste tous les sièges
                .then(class_2170.method_9247("list")
                    .executes(context -> listSeats(context, seatManager))
                )
                
                // /seat reload - Recharge la configuration
                .then(class_2170.method_9247("reload")
                    .executes(context -> reloadConfig(context, config))
                )
                
                // /seat info - Affiche des informations sur le mod
                .then(class_2170.method_9247("info")
                    .executes(context -> showInfo(context, seatManager, config))
                )
        );
        
        // Commande: /seatwand
        dispatcher.register(
            class_2170.method_9247("seatwand")
                .requires(source -> source.method_9259(config.getRequiredPermissionLevel()))
                .executes(context -> giveWand(context, wandManager))
        );
    }
    
    /**
     * Commande: /seat create
     * Crée un siège à la position du joueur
     */
    private static int createSeat(
            CommandContext<class_2168> context,
            SeatManager seatManager,
            ModConfig config
    ) {
        class_2168 source = context.getSource();
        
        try {
            // Any exception thrown while resolving the player or creating the seat falls to the
            // catch below, which sends its message as an error and returns 0.
            class_3222 player = source.method_9207();
            Seat seat = seatManager.createSeat(player);
            
            // createSeat signals refusal with null, and this handler always reports that case with
            // the max-seats-reached message.
            if (seat != null) {
                class_243 pos = seat.getPosition();
                
                // The confirmation appends the position rounded to one decimal (12.345 shows as
                // 12.3) and the first eight characters of the UUID string, which is its first hex
                // group.
                source.method_9226(
                    () -> class_2561.method_43470(config.getSeatCreatedMessage())
                        .method_10852(class_2561.method_43470(
                            String.format("\n§7Position: §fX: %.1f, Y: %.1f, Z: %.1f",
                                pos.field_1352, pos.field_1351, pos.field_1350)
                        ))
                        .method_10852(class_2561.method_43470(
                            "\n§7ID: §f" + seat.getId().toString().substring(0, 8) + "..."
                        )),
                    true
                );
                
                // Returning 1 marks the command as successful to Brigadier; the 0 below marks the
                // refusal.
                return 1;
            } else {
                source.method_9213(
                    class_2561.method_43470(config.getMaxSeatsReachedMessage())
                );
                return 0;
            }
            
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[ClickSit] Error: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Commande: /seat remove
     * Supprime le siège le plus proche dans un rayon de 5 blocs
     */
    private static int removeSeat(
            CommandContext<class_2168> context,
            SeatManager seatManager,
            ModConfig config
    ) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            // The search is centred on the player's current position in the player's own world,
            // with a fixed 5-block radius that does not follow the configured interaction radius.
            class_243 playerPos = player.method_19538();
            
            // Cherche le siège le plus proche dans un rayon de 5 blocs
            Seat nearestSeat = seatManager.findNearestSeat(
                player.method_37908(),
                playerPos,
                5.0
            );
            
            // When nothing lies within range, no removal is attempted and the configured no-seat
            // message is sent.
            if (nearestSeat == null) {
                source.method_9213(
                    class_2561.method_43470(config.getNoSeatNearbyMessage())
                );
                return 0;
            }
            
            // Position and distance are captured before removal so the confirmation built
            // afterwards still reports where the seat stood and how far away the player was, e.g.
            // 2.345 blocks shows as 2.3.
            class_243 seatPos = nearestSeat.getPosition();
            double distance = nearestSeat.distanceTo(playerPos);
            
            // Removal is done by id rather than by position; a false result is reported as a
            // generic error, distinct from the no-seat message.
            if (seatManager.removeSeat(nearestSeat.getId())) {
                source.method_9226(
                    () -> class_2561.method_43470(config.getSeatRemovedMessage())
                        .method_10852(class_2561.method_43470(
                            String.format("\n§7Position: §fX: %.1f, Y: %.1f, Z: %.1f",
                                seatPos.field_1352, seatPos.field_1351, seatPos.field_1350)
                        ))
                        .method_10852(class_2561.method_43470(
                            String.format("\n§7Distance: §f%.1f blocks", distance)
                        )),
                    true
                );
                
                return 1;
            } else {
                source.method_9213(
                    class_2561.method_43470("§c[ClickSit] Error removing seat")
                );
                return 0;
            }
            
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[ClickSit] Error: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Commande: /seat list
     * Liste tous les sièges avec leurs positions
     */
    private static int listSeats(
            CommandContext<class_2168> context,
            SeatManager seatManager
    ) {
        class_2168 source = context.getSource();
        
        Collection<Seat> seats = seatManager.getAllSeats();
        
        // An empty collection short-circuits with an informational line and returns 0, so no
        // header or footer is printed.
        if (seats.isEmpty()) {
            source.method_9226(
                () -> class_2561.method_43470("§e[ClickSit] §fNo seats have been created."),
                false
            );
            return 0;
        }
        
        // En-tête
        source.method_9226(
            () -> class_2561.method_43470("§6========== §e[ClickSit - Seat List] §6==========")
                .method_10852(class_2561.method_43470("\n§7Total: §f" + seats.size() + " seat(s)")),
            false
        );
        
        // Liste des sièges
        int index = 1;
        // Entries are numbered from 1 in the collection's iteration order, and the Occupied or
        // Free tag reflects occupancy at the moment of listing.
        for (Seat seat : seats) {
            class_243 pos = seat.getPosition();
            String status = seat.isOccupied() ? "§c[Occupied]" : "§a[Free]";
            // The creation time is treated as epoch milliseconds by Date and rendered with the
            // shared pattern.
            String dateStr = DATE_FORMAT.format(new Date(seat.getCreatedTime()));
            
            // Construction du message avec hover et clickable teleport
            class_2561 seatText = class_2561.method_43470("§e" + index + ". ")
                .method_10852(
                    class_2561.method_43470("§f" + seat.getId().toString().substring(0, 8) + "... ")
                        .method_27694(style -> style.method_10949(
                            new class_2568(
                                class_2568.class_5247.field_24342,
                                class_2561.method_43470("§7Full UUID: §f" + seat.getId())
                            )
                        ))
                )
                .method_10852(class_2561.method_43470(status + " "))
                .method_10852(
                    class_2561.method_43470("§7Pos: §f")
                        .method_10852(
                            class_2561.method_43470(String.format("(%.1f, %.1f, %.1f)", 
                                pos.field_1352, pos.field_1351, pos.field_1350))
                                .method_27694(style -> style
                                    .method_10958(new class_2558(
                                        class_2558.class_2559.field_11745,
                                        "/tp @s " + pos.field_1352 + " " + pos.field_1351 + " " + pos.field_1350
                                    ))
                                    .method_10949(new class_2568(
                                        class_2568.class_5247.field_24342,
                                        class_2561.method_43470("§eClick to teleport")
                                    ))
                                )
                        )
                )
                .method_10852(class_2561.method_43470(" §7- §f" + seat.getWorldName()))
                .method_10852(class_2561.method_43470("\n   §8Created by: §7" + seat.getCreatedBy() + " on " + dateStr));
            
            // Each seat is sent as its own message. Hovering the shortened id shows the full UUID.
            // Clicking the coordinates runs /tp @s with the unrounded values, so a seat at x
            // 3.14159 displays 3.1 but teleports to 3.14159.
            source.method_9226(() -> seatText, false);
            index++;
        }
        
        // Pied de page
        source.method_9226(
            () -> class_2561.method_43470("§6================================================"),
            false
        );
        
        // The seat count becomes the command result, e.g. three listed seats yield 3.
        return seats.size();
    }
    
    /**
     * Commande: /seat reload
     * Recharge la configuration du mod
     */
    private static int reloadConfig(CommandContext<class_2168> context, ModConfig config) {
        class_2168 source = context.getSource();
        
        // load re-reads the configuration into this same object, and every handler and permission
        // check holds that object, so later reads see the new values.
        config.load();
        
        // The confirmation echoes the interaction radius, cooldown and particle flag read after
        // the load, so it shows what is now in effect.
        source.method_9226(
            () -> class_2561.method_43470("§a[ClickSit] §fConfiguration reloaded successfully!")
                .method_10852(class_2561.method_43470("\n§7Interaction radius: §f" + config.getInteractionRadius()))
                .method_10852(class_2561.method_43470("\n§7Cooldown: §f" + config.getSeatCooldown() + "ms"))
                .method_10852(class_2561.method_43470("\n§7Particles: §f" + (config.isParticlesEnabled() ? "Enabled" : "Disabled"))),
            true
        );
        
        // Always 1, because nothing about the outcome of load is checked here.
        return 1;
    }
    
    /**
     * Commande: /seat info
     * Affiche des informations sur le mod et les statistiques
     */
    private static int showInfo(
            CommandContext<class_2168> context,
            SeatManager seatManager,
            ModConfig config
    ) {
        class_2168 source = context.getSource();
        
        // Version, Minecraft and API lines are fixed text. The max-seats line prints Unlimited for
        // any negative limit, such as -1, and the number otherwise, including 0. The total comes
        // live from the seat manager.
        source.method_9226(
            () -> class_2561.method_43470("§6========== §e[ClickSit - Info] §6==========")
                .method_10852(class_2561.method_43470("\n§7Version: §f1.0.0"))
                .method_10852(class_2561.method_43470("\n§7Minecraft: §f1.20.1"))
                .method_10852(class_2561.method_43470("\n§7API: §fFabric"))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43470("\n§e--- Configuration ---"))
                .method_10852(class_2561.method_43470("\n§7Interaction radius: §f" + config.getInteractionRadius() + " blocks"))
                .method_10852(class_2561.method_43470("\n§7Cooldown: §f" + config.getSeatCooldown() + "ms"))
                .method_10852(class_2561.method_43470("\n§7Particles: §f" + (config.isParticlesEnabled() ? "Enabled" : "Disabled")))
                .method_10852(class_2561.method_43470("\n§7Sneak to stand up: §f" + (config.isSneakToStandUp() ? "Yes" : "No")))
                .method_10852(class_2561.method_43470("\n§7Max seats/world: §f" + (config.getMaxSeatsPerWorld() < 0 ? "Unlimited" : config.getMaxSeatsPerWorld())))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43470("\n§e--- Statistics ---"))
                .method_10852(class_2561.method_43470("\n§7Total seats: §f" + seatManager.getSeatCount()))
                .method_10852(class_2561.method_43470("\n§6================================================")),
            false
        );
        
        // Always 1, since building and sending this report has no failure branch.
        return 1;
    }
	
	/**
     * Commande: /seatwand
     * Donne la clickSitWand au joueur
     */
    private static int giveWand(
            CommandContext<class_2168> context,
            SeatWandManager wandManager
    ) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            // The wand itself is handed out by the wand manager. This handler only turns thrown
            // exceptions into an error reply with result 0, and otherwise returns 1.
            wandManager.giveWand(player);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[ClickSit] Error: " + e.getMessage()));
            return 0;
        }
    }
}
