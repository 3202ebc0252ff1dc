// Stand-in for Minecraft's NbtIo (class_2507): a compound to and from a gzipped stream. The
// encoding is the stand-in's own (Java serialization), read back by this class alone.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class class_2507 {
    public static class_2487 method_10629(InputStream in) throws IOException {
        try (ObjectInputStream objects = new ObjectInputStream(new GZIPInputStream(in))) {
            return (class_2487) objects.readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IOException("Not a compound", e);
        }
    }

    public static void method_10634(class_2487 compound, OutputStream out) throws IOException {
        try (ObjectOutputStream objects = new ObjectOutputStream(new GZIPOutputStream(out))) {
            objects.writeObject(compound);
        }
    }
}
