/*
 * Stores the full list of seats in one file, clicksit_seats.dat, in a data folder inside the world
 * directory. loadSeats and saveSeats both call getDataFile, which resolves the directory afresh on
 * every call, so the two agree as long as the server's folder layout stays the same. Saving
 * rewrites the file with every seat passed in. Loading returns whichever entries parse and skips
 * broken ones.
 */
package fr.teltavel.clicksit.data;

import fr.teltavel.clicksit.ClickSitMod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_3218;
import net.minecraft.class_5219;
import net.minecraft.server.MinecraftServer;

public class SeatDataStorage {

  private static final String DATA_FILE_NAME = "clicksit_seats.dat";

  /**
   * Never returns null: a missing file, a root without a seats entry, or a read error all give an
   * empty list, which callers cannot tell apart from a world with no seats.
   */
  public List<Seat> loadSeats(MinecraftServer server) {
    List<Seat> seats = new ArrayList<>();
    File dataFile = getDataFile(server);

    if(!dataFile.exists()) {
      ClickSitMod.LOGGER.info("No data file found at {}, starting fresh", dataFile.getAbsolutePath());
      return seats;
    }

    try(FileInputStream fis = new FileInputStream(dataFile)) {
      class_2487 root = class_2507.method_10629(fis);

      if(root == null || !root.method_10545("seats")) {
        ClickSitMod.LOGGER.warn("Invalid data file format");
        return seats;
      }

      // 10 = compound tag type
      class_2499 seatsList = root.method_10554("seats", 10);

      for(int i = 0; i < seatsList.size(); i++) {
        // The try around each entry keeps one corrupt seat from discarding the rest; if entry 3 of
        // 10 fails, 9 seats are returned.
        try {
          class_2487 seatNbt = seatsList.method_10602(i);
          Seat seat = Seat.fromNbt(seatNbt);
          seats.add(seat);
        } catch(Exception e) {
          ClickSitMod.LOGGER.error("Error parsing seat #" + i, e);
        }
      }

      ClickSitMod.LOGGER.info("Loaded {} seats from {}", seats.size(), dataFile.getAbsolutePath());

    } catch(IOException e) {
      ClickSitMod.LOGGER.error("Error loading seats from " + dataFile.getAbsolutePath(), e);
    }

    return seats;
  }

  /**
   * Overwrites the file with exactly the given collection, so seats left out of it are gone from
   * disk. If the data directory cannot be created, the method returns before writing anything.
   */
  public void saveSeats(MinecraftServer server, Collection<Seat> seats) {
    File dataFile = getDataFile(server);
    File dataDir = dataFile.getParentFile();

    if(!dataDir.exists()) {
      if(!dataDir.mkdirs()) {
        ClickSitMod.LOGGER.error("Failed to create data directory: {}", dataDir.getAbsolutePath());
        return;
      }
      ClickSitMod.LOGGER.info("Created data directory: {}", dataDir.getAbsolutePath());
    }

    try(FileOutputStream fos = new FileOutputStream(dataFile)) {
      class_2487 root = new class_2487();
      // version, savedAt and totalSeats are written for reference only; loadSeats reads just the
      // seats list.
      root.method_10569("version", 1);
      root.method_10544("savedAt", System.currentTimeMillis());
      root.method_10569("totalSeats", seats.size());

      class_2499 seatsList = new class_2499();
      for(Seat seat : seats) {
        seatsList.add(seat.toNbt());
      }

      root.method_10566("seats", seatsList);

      class_2507.method_10634(root, fos);

      ClickSitMod.LOGGER.info("Saved {} seats to {}", seats.size(), dataFile.getAbsolutePath());

    } catch(IOException e) {
      ClickSitMod.LOGGER.error("Error saving seats to " + dataFile.getAbsolutePath(), e);
    }
  }

  /**
   * Tries three sources in order. First comes the level name from server.method_27728(), used only
   * if the overworld lookup is non-null and that folder exists. Next is a folder named world, then
   * the first listed name whose folder holds level.dat. If none exists the path stays at world,
   * and saveSeats creates world/data on its first write.
   */
  private File getDataFile(MinecraftServer server) {
    File worldDir = null;

    try {
      class_3218 overworld = server.method_3847(class_1937.field_25179);
      if(overworld != null) {
        class_5219 levelStorage = server.method_27728();
        if(levelStorage != null) {
          String levelName = levelStorage.method_150();
          if(levelName != null && !levelName.isEmpty()) {
            worldDir = new File(server.method_3831(), levelName);
          }
        }
      }
    } catch(Exception e) {
      // Any failure here is logged at debug level only and falls through to the fallbacks below.
      ClickSitMod.LOGGER.debug("Method 1 failed for finding world dir", e);
    }

    if(worldDir == null || !worldDir.exists()) {
      worldDir = new File(server.method_3831(), "world");
    }

    if(!worldDir.exists()) {
      // Reached only when world itself is missing, so a match is one of the other names, such as a
      // Level folder holding level.dat.
      String[] possibleNames = { "world", "World", "level", "Level" };
      for(String name : possibleNames) {
        File testDir = new File(server.method_3831(), name);
        if(testDir.exists() && new File(testDir, "level.dat").exists()) {
          worldDir = testDir;
          break;
        }
      }
    }

    ClickSitMod.LOGGER.debug("Using world directory: {}", worldDir.getAbsolutePath());

    return new File(worldDir, "data/" + DATA_FILE_NAME);
  }
}
