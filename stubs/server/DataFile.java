package server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server part: a data file of stubs/server (read from the working folder), one record a
 * line, fields split by |, the kind of record first; empty lines and lines starting with # are
 * left out.
 */
final class DataFile {
    private final List<String[]> records = new ArrayList<>();

    DataFile(String name) {
        try {
            for (String line : Files.readAllLines(Path.of("stubs", "server", name))) {
                if (!line.isEmpty() && !line.startsWith("#"))
                    records.add(line.split("\\|", -1));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The records of a kind; with a key, only those whose first field is that key. */
    List<String[]> all(String kind, String key) {
        List<String[]> list = new ArrayList<>();
        for (String[] record : records) {
            if (record[0].equals(kind) && (key == null || record[1].equals(key)))
                list.add(record);
        }
        return list;
    }
}
