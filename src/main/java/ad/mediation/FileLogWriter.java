package ad.mediation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends AdLogger's level-7 lines to iad_log.txt in the temp directory (the app's cache dir).
 */
public final class FileLogWriter {

    public static synchronized void write(String tag, String msg, String location) {
        File file = new File(System.getProperty("java.io.tmpdir"), "iad_log.txt");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(tag + " " + location + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
