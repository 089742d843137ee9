import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Builds the app's resources with Debian's aapt2. Unpacks each AAR given into OUT/NN-group.artifact/ (NN = argument
 * order = overlay order), jetifying the support-library era ones first, compiles each res folder and the app's, then
 * links them (the app's last, so it wins) into OUT/../resources.ap_, with R.java for the app and every library package.
 * R files are only rewritten when they change, so that javac skips the unchanged ones.
 * Usage: java Aars.java OUT FRAMEWORK_APK file1.aar file2.aar ...
 */
@SuppressWarnings("deprecation")
public class Aars {
  public static void main(String[] args) throws Exception {
    Path out = Paths.get(args[0]).toAbsolutePath(), target = out.getParent();
    Processor jetifier = null;
    List<String> link = new ArrayList<>(List.of("aapt2", "link", "--auto-add-overlay", "--no-version-vectors",
        "-I", args[1], "--manifest", "src/main/AndroidManifest.xml", "-o", target.resolve("resources.ap_").toString(),
        "--java", out.resolve("r").toString(), "-A", "src/main/assets"));
    StringJoiner pkgs = new StringJoiner(":");
    for (int i = 2; i < args.length; i++) {
      Path aar = Paths.get(args[i]), art = aar.getParent().getParent();
      Path dir = out.resolve(String.format("%02d-%s.%s", i, art.getParent().getFileName(), art.getFileName()));
      if (!Files.isDirectory(dir)) {
        if (!aar.toString().contains("/androidx/") && !aar.toString().contains("/com/google/")) {
          Path jetified = out.resolve(dir.getFileName() + ".aar");   // support-library era AAR: rewrite to androidx
          Files.createDirectories(out);
          if (jetifier == null) jetifier = Processor.Companion.createProcessor3(
              ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
          jetifier.transform(Set.of(new FileMapping(aar.toFile(), jetified.toFile())), true);
          aar = jetified;
        }
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
          for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            Path f = dir.resolve(e.getName());
            if (e.isDirectory()) continue;
            Files.createDirectories(f.getParent());
            Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
      Path r = dir.resolve("res"), flat = dir.resolve("res.zip");
      if (Files.isDirectory(r) && Files.walk(r).anyMatch(Files::isRegularFile)) {
        if (!Files.exists(flat)) run("aapt2", "compile", "--dir", r.toString(), "-o", flat.toString());
        link.add("-R");
        link.add(flat.toString());
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
        if (m.find()) pkgs.add(m.group(1));
      }
      if (Files.isDirectory(dir.resolve("assets"))) { link.add("-A"); link.add(dir.resolve("assets").toString()); }
    }
    Path app = out.resolve("app-res.zip");
    Files.deleteIfExists(app);
    run("aapt2", "compile", "--dir", "src/main/res", "-o", app.toString());
    link.addAll(List.of("-R", app.toString(), "--extra-packages", pkgs.toString()));
    Path gen = out.resolve("r"), src = target.resolve("generated-sources/r");
    deleteTree(gen);
    Files.createDirectories(gen);
    run(link.toArray(new String[0]));
    try (Stream<Path> s = Files.walk(gen)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path to = src.resolve(gen.relativize(f));
        String r = Files.readString(f);
        // A hand-written R$type class in the app's sources serves as that nested class (its ids are pinned).
        File[] own = Paths.get("src/main/java").resolve(gen.relativize(f)).getParent().toFile().listFiles();
        for (File x : own != null ? own : new File[0]) {
          String name = x.getName();
          if (name.startsWith("R$") && name.endsWith(".java"))
            r = r.replaceFirst("(?s)\n  public static final class " + name.substring(2, name.length() - 5) + " \\{.*?\n  \\}", "");
        }
        if (Files.exists(to) && r.equals(Files.readString(to))) continue;
        Files.createDirectories(to.getParent());
        Files.writeString(to, r);
      }
    }
  }

  static void run(String... cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }
}
