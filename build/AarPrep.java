/*
 * Parses key=value arguments, reads two lists of AAR paths, unpacks the main AARs and then the
 * test ones, and builds one aapt command from what the unpacking leaves on disk. unpack feeds main
 * in two ways: its return value adds a library package for --extra-packages, and the res/ and
 * assets/ folders it writes decide which -S and -A flags are added. Every file write goes through
 * copy, which replaces existing files, so a rerun over the same work directory overwrites instead
 * of failing.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step, run by exec-maven-plugin as a JDK single-file program: java build/AarPrep.java key=value ...
 * Reads the AAR lists written by dependency:build-classpath (Maven's resolution order); unpacks each AAR's
 * classes.jar and libs/*.jar into a class directory (test-only AARs into the test one) and its res/ and assets/
 * under work/NAME/; then runs aapt once over the app's res plus every AAR's res, writing R.java for the app and
 * for each library package with a non-empty R.txt, and the resource APK that Robolectric loads.
 */
public class AarPrep {
  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    // Each argument is split at its first '=', so a value may itself contain '='; an argument with
    // no '=' makes substring(0, -1) throw, and a repeated key keeps its last value.
    for (String a : args) o.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
    Path work = Paths.get(o.get("work"));
    List<Path> main = list(o.get("mainAars")), test = list(o.get("testAars"));
    // An AAR in both lists is unpacked once, into the main class directory.
    test.removeAll(main);

    // aapt: the first -S / -A wins, so the app's own come first, then the libraries in dependency order
    List<String> res = new ArrayList<>(List.of("-S", o.get("res"))), assets = new ArrayList<>();
    // The app's res is always passed, but its assets only when the folder exists.
    if (Files.isDirectory(Paths.get(o.get("assets")))) assets.addAll(List.of("-A", o.get("assets")));
    Set<String> pkgs = new TreeSet<>();
    for (Path aar : main) {
      // The work folder is the file name without the .aar suffix, e.g. lib-1.0.aar unpacks to
      // work/lib-1.0.
      Path dir = work.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      String pkg = unpack(aar, dir, Paths.get(o.get("classes")));
      // The TreeSet drops duplicates and sorts the names, so the --extra-packages value does not
      // depend on the order of the AARs.
      if (pkg != null) pkgs.add(pkg);
      if (Files.isDirectory(dir.resolve("res"))) res.addAll(List.of("-S", dir.resolve("res").toString()));
      if (Files.isDirectory(dir.resolve("assets"))) assets.addAll(List.of("-A", dir.resolve("assets").toString()));
    }
    // Test AARs only contribute classes to aapt's run: their package is ignored and their res and
    // assets are left out of the command.
    for (Path aar : test)
      unpack(aar, work.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", "")), Paths.get(o.get("testClasses")));
    // The app's own R already comes from the -M manifest, so its package is removed to keep it
    // from being generated twice.
    pkgs.remove(o.get("package"));

    // -f overwrites existing output, -m puts R.java under package folders in -J,
    // --auto-add-overlay lets a later -S add resources the first does not have, and -0 webp stores
    // .webp files uncompressed.
    List<String> cmd = new ArrayList<>(List.of(o.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors", "-0", "webp", "-M", o.get("manifest"), "-I", o.get("framework"),
        "-J", o.get("genDir"), "-F", o.get("apk")));
    cmd.addAll(res);
    cmd.addAll(assets);
    // Packages are joined with ':', e.g. {a.b, c.d} gives --extra-packages a.b:c.d.
    if (!pkgs.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", pkgs)));
    Files.createDirectories(Paths.get(o.get("genDir")));
    Files.write(work.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
    // inheritIO sends aapt's output to the build log; a non-zero exit fails the step and names the
    // full command.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
  }

  static List<Path> list(String file) throws IOException {
    List<Path> r = new ArrayList<>();
    // The file holds one line of paths joined by the platform separator; trim removes the trailing
    // newline, and an empty file splits to [""], which gives an empty list.
    for (String s : Files.readString(Paths.get(file)).trim().split(File.pathSeparator))
      if (s.endsWith(".aar")) r.add(Paths.get(s));
    return r;
  }

  /** Unpacks one AAR; returns its manifest package if its R.txt is non-empty, else null. */
  static String unpack(Path aar, Path dir, Path classes) throws IOException {
    String pkg = null;
    boolean hasR = false;
    try (ZipFile zip = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(zip.entries())) {
        String n = e.getName();
        // Directory entries are skipped because copy creates parent folders itself.
        if (e.isDirectory()) continue;
        try (InputStream in = zip.getInputStream(e)) {
          // This branch comes before the general res/ branch so that values files, such as
          // res/values-v21/x.xml, are written in their rewritten form.
          if (n.startsWith("res/values") && n.endsWith(".xml")) {
            // aapt 1 knows <item type="id" name="x"/> but not the short form <id name="x"/> (lifecycle 2.3+)
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            copy(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), dir.resolve(n));
          } else if (n.startsWith("res/") || n.startsWith("assets/")) {
            copy(in, dir.resolve(n));
          } else if (n.equals("AndroidManifest.xml")) {
            // Only the first package="..." in the manifest text is taken; if none is found, pkg
            // stays null.
            Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"")
                .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (m.find()) pkg = m.group(1);
          } else if (n.equals("R.txt")) {
            // getSize is -1 when the entry's size is not known, which also counts as having no R.
            hasR = e.getSize() > 0;
          } else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            // The nested jar is read as a stream from the outer entry, and each Files.copy stops
            // at the end of the current inner entry; a class already written by an earlier jar is
            // replaced.
            ZipInputStream jar = new ZipInputStream(in);
            for (ZipEntry c; (c = jar.getNextEntry()) != null; )
              if (!c.isDirectory() && !c.getName().equals("META-INF/MANIFEST.MF")) copy(jar, classes.resolve(c.getName()));
          }
        }
      }
    }
    // The decision waits until every entry is read, because the manifest and R.txt may appear in
    // either order.
    return hasR ? pkg : null;
  }

  static void copy(InputStream in, Path to) throws IOException {
    Files.createDirectories(to.getParent());
    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
  }
}
