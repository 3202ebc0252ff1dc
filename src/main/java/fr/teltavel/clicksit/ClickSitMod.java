package fr.teltavel.clicksit;

import fr.teltavel.clicksit.command.SeatCommand;
import fr.teltavel.clicksit.config.ModConfig;
import fr.teltavel.clicksit.data.SeatDataStorage;
import fr.teltavel.clicksit.event.EventHandler;
import fr.teltavel.clicksit.manager.SeatManager;
import fr.teltavel.clicksit.wand.SeatWandManager;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ClickSit - Main mod class
 * 
 * @version 1.0.0
 * @minecraft 1.20.1
 * @api Fabric
 */
public class ClickSitMod implements DedicatedServerModInitializer {
    
    /**
     * The logger name and MOD_ID are the same literal, so change them together.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("clicksit");
    public static final String MOD_ID = "clicksit";
    
    // Managers globaux (singletons)
    private static SeatManager seatManager;
    /**
     * These fields stay null until onInitializeServer runs, so the static getters below return
     * null if called before that.
     */
    private static ModConfig config;
    private static SeatDataStorage dataStorage;
    private static SeatWandManager wandManager;
    
    @Override
    public void onInitializeServer() {
        LOGGER.info("========================================");
        LOGGER.info("  Initializing ClickSit Mod");
        // The version and game strings are repeated in /seat info, so keep both places in sync.
        LOGGER.info("  Version: 1.0.0");
        LOGGER.info("  Minecraft: 1.20.1");
        LOGGER.info("========================================");
        
        // 1. Charger la configuration
        config = new ModConfig();
        // The config is loaded first because SeatManager, SeatWandManager, EventHandler and the
        // commands all receive this instance.
        config.load();
        LOGGER.info("Configuration loaded successfully");
        
        // 2. Initialiser le gestionnaire de persistance
        dataStorage = new SeatDataStorage();
        
        // 3. Initialiser le gestionnaire de sièges
        seatManager = new SeatManager(config, dataStorage);
        LOGGER.info("Seat manager initialized");
        
        // 4. Initialiser le gestionnaire de baguettes
        wandManager = new SeatWandManager(seatManager, config);
        LOGGER.info("Wand manager initialized");
        
        // 5. Enregistrer les événements
        EventHandler eventHandler = new EventHandler(seatManager, config, wandManager);
        registerEvents(eventHandler);
        LOGGER.info("Events registered");
        
        // 6. Enregistrer les commandes
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // This lambda reads the static managers when the callback fires, not when it is
            // registered. They are all assigned above before this point.
            SeatCommand.register(dispatcher, seatManager, config, wandManager);
        });
        LOGGER.info("Commands registered: /seat, /seatwand");
        
        // 7. Configurer les événements de lifecycle du serveur
        setupServerLifecycle();
        
        LOGGER.info("ClickSit Mod initialized successfully!");
    }
    
    /**
     * Enregistre tous les événements du mod
     */
    private void registerEvents(EventHandler eventHandler) {
        // Événement de clic droit sur une entité
        UseEntityCallback.EVENT.register(eventHandler::onUseEntity);
        
        // Événement d'attaque sur une entité
        AttackEntityCallback.EVENT.register(eventHandler::onAttackEntity);
        
        // Événement de déconnexion d'un joueur
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> eventHandler.onPlayerDisconnect(handler.field_14140));
        
        // Nettoyage périodique à chaque tick du serveur
        ServerTickEvents.END_SERVER_TICK.register(server -> eventHandler.onServerTick());
    }
    
    /**
     * Configure les événements de lifecycle du serveur
     */
    private void setupServerLifecycle() {
        // Chargement des sièges au démarrage du serveur
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            LOGGER.info("Loading seat data...");
            // Stored seats reach the manager only here, when the server starts, so nothing from
            // disk is in it during mod initialization.
            seatManager.loadSeats(dataStorage.loadSeats(server));
            LOGGER.info("Data loaded: {} seats", seatManager.getSeatCount());
        });
        
        // Sauvegarde des sièges à l'arrêt du serveur
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            LOGGER.info("Saving seat data...");
            // The seats are written while the server stops, so changes made during the session are
            // saved at shutdown.
            dataStorage.saveSeats(server, seatManager.getAllSeats());
            LOGGER.info("Data saved: {} seats", seatManager.getSeatCount());
        });
        
        // Sauvegarde après un rechargement réussi des data packs
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
            // A failed data pack reload skips the save entirely and leaves the previous stored
            // data in place.
            if (success) {
                dataStorage.saveSeats(server, seatManager.getAllSeats());
                LOGGER.info("Data saved after reload: {} seats", seatManager.getSeatCount());
            }
        });
    }
    
    /**
     * Retourne le gestionnaire de sièges global
     */
    public static SeatManager getSeatManager() {
        return seatManager;
    }
    
    /**
     * Retourne la configuration globale
     */
    public static ModConfig getConfig() {
        return config;
    }
    
    /**
     * Retourne le gestionnaire de persistance
     */
    public static SeatDataStorage getDataStorage() {
        return dataStorage;
    }
    
    /**
     * Retourne le gestionnaire de baguettes
     */
    public static SeatWandManager getWandManager() {
        return wandManager;
    }
}
