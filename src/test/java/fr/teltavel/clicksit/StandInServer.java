package fr.teltavel.clicksit;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * Drives the stand-in server as a user does: started by its launcher in a folder of the test's,
 * console lines in, printed lines out.
 */
final class StandInServer {

    private final Process process;
    private final Writer console;
    private final BufferedReader printed;
    private final StringBuilder output = new StringBuilder();

    StandInServer(Path folder) throws IOException {
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.launch.Launch")
                .directory(folder.toFile()).redirectErrorStream(true).start();
        console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        printed = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
    }

    /** Starts a server in the folder, types the lines, and gives all it printed once it has ended. */
    static String run(Path folder, String... lines) throws Exception {
        StandInServer server = new StandInServer(folder);
        server.type(lines);
        return server.end();
    }

    /** Writes config/clicksit.json before a start. */
    static void config(Path folder, String json) throws IOException {
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/clicksit.json"), json);
    }

    void type(String... lines) throws IOException {
        for (String line : lines) {
            console.write(line + "\n");
        }
        console.flush();
    }

    /** Reads what is printed up to the first line that holds the text. */
    void awaitLine(String text) throws IOException {
        for (String line = printed.readLine(); line != null; line = printed.readLine()) {
            output.append(line).append('\n');
            if (line.contains(text)) {
                return;
            }
        }
        throw new AssertionError("never printed: " + text + "\n" + output);
    }

    /** Closes the console and gives all that was printed once the server has ended. */
    String end() throws Exception {
        console.close();
        for (String line = printed.readLine(); line != null; line = printed.readLine()) {
            output.append(line).append('\n');
        }
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        return output.toString();
    }
}
