// Build step run by Maven in generate-sources (`java buildtools/Prep.java <basedir>`, see pom.xml).
// It does for this app what the Android Gradle plugin would do before compiling:
//  - copies the classes of every AAR (classes.jar and libs/*.jar) into target/classes
//    (AARs needed by tests only into target/test-classes);
//  - copies each AAR's res/ under target/aar-res/, rewriting the aapt2-only forms aapt v1 rejects
//    (line for line);
//  - merges the libraries' <application> children and permissions into the app manifest
//    (target/AndroidManifest.xml), sets <uses-sdk> and, where the manifest has none, versionCode/versionName;
//  - runs aapt v1 (R.java for the app packages, target/app.ap_ for Robolectric) and adds the
//    app's assets to the .ap_;
//  - writes each library's R class from its R.txt with the final ids;
//  - writes com/android/tools/test_config.properties for Robolectric.
// The AAR lists come from maven-dependency-plugin build-classpath (-Daars.main, -Daars.test).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class Prep {
    /**
     * Namespace URIs compared with getNamespaceURI and passed to getAttributeNS/setAttributeNS;
     * the manifest handling only finds these because mergeManifests parses with namespace
     * awareness on.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Passed to aapt as --extra-packages, so aapt also writes an R.java with the same ids under
     * this package; writeLibraryRs skips it for that reason.
     */
    static final String EXTRA_PACKAGE = "com.pritevex.app";
    /**
     * MIN_SDK and TARGET_SDK replace any <uses-sdk> in the merged manifest, while VERSION_CODE and
     * VERSION_NAME are used only where the app manifest lacks those attributes.
     */
    static final String MIN_SDK = "21", TARGET_SDK = "29", VERSION_CODE = "1", VERSION_NAME = "1.0";

    /**
     * Set at the start of main; hasOwnR resolves against base, so it must not run before main has
     * set it.
     */
    static Path base, target;

    /**
     * dir is where the AAR is unpacked under target/aars, and testOnly sends its jars to
     * test-classes instead of classes.
     */
    record Aar(Path file, Path dir, boolean testOnly) {}

    public static void main(String[] args) throws Exception {
        long start = System.currentTimeMillis();
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        // Both properties default to an empty string, which split turns into an empty list, so a
        // run without them still processes the app's own manifest and resources.
        List<String> main = split(System.getProperty("aars.main", ""));
        List<String> test = split(System.getProperty("aars.test", ""));

        Path work = target.resolve("aars");
        // Removing the previous unpack and res copies keeps resources of an AAR dropped from the
        // lists away from aapt; target/classes is not cleared, so classes copied earlier stay.
        deleteTree(work);
        deleteTree(target.resolve("aar-res"));
        List<Aar> aars = new ArrayList<>();
        int n = 0;
        // The zero-padded running index keeps two AARs with the same file name apart and the
        // folders in list order, e.g. the third AAR, core-1.3.0.aar, unpacks to
        // target/aars/002-core-1.3.0. List order also decides precedence later: later jars
        // overwrite earlier classes, and the first manifest entry of a name is the one merged.
        for (String f : main) aars.add(new Aar(Paths.get(f), work.resolve(String.format("%03d-%s", n++, name(f))), false));
        for (String f : test) {
            // An AAR on both lists is handled once, as main, so its classes land only in
            // target/classes.
            if (!main.contains(f)) aars.add(new Aar(Paths.get(f), work.resolve(String.format("%03d-%s", n++, name(f))), true));
        }

        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        List<Path> resDirs = new ArrayList<>();
        for (Aar aar : aars) {
            unzip(aar.file(), aar.dir());
            Path out = aar.testOnly() ? testClasses : classes;
            List<Path> jars = new ArrayList<>();
            if (Files.exists(aar.dir().resolve("classes.jar"))) jars.add(aar.dir().resolve("classes.jar"));
            Path libs = aar.dir().resolve("libs");
            // Library jars come after classes.jar and in sorted order; since copyClasses replaces
            // existing files, a class present in several jars ends up as the last jar's copy.
            if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
            for (Path jar : jars) copyClasses(jar, out);
            Path res = aar.dir().resolve("res");
            // A res tree holding only empty folders gets no -S entry.
            if (Files.isDirectory(res) && !isEmpty(res)) {
                // Named after the numbered unpack folder, so each AAR's resources stay in their
                // own -S directory.
                Path copy = target.resolve("aar-res").resolve(aar.dir().getFileName()).resolve("res");
                copyRes(res, copy);
                resDirs.add(copy);
            }
        }

        Path appManifest = base.resolve("src/main/AndroidManifest.xml");
        if (!Files.exists(appManifest)) throw new IllegalStateException("missing " + appManifest);
        Path merged = target.resolve("AndroidManifest.xml");
        String appPackage = mergeManifests(appManifest, aars, merged);

        Path rDir = target.resolve("generated-sources/r");
        Path symbols = target.resolve("aapt");
        // Clearing the generated R sources drops R classes of packages no longer produced; the
        // symbols folder is kept and aapt overwrites its R.txt.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(symbols);
        Path apk = target.resolve("app.ap_");
        // -m with -J writes R.java into package folders, --auto-add-overlay lets later -S folders
        // add resources the first lacks, and --output-text-symbols writes the final ids to
        // target/aapt/R.txt, which writeLibraryRs reads.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", merged.toString(), "-I", FRAMEWORK, "-J", rDir.toString(), "-F", apk.toString(),
                "--output-text-symbols", symbols.toString()));
        Path appRes = base.resolve("src/main/res");
        // The app's own res goes in first, ahead of the library folders, which follow in AAR
        // order.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("--extra-packages");
        cmd.add(EXTRA_PACKAGE);
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit aborts with the full command in the message; nothing after it runs, so
        // no library R sources or test config are written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        // aapt v1 refuses asset names outside printable ASCII (this app's have Chinese names), so the
        // assets go into the .ap_ here instead of through aapt -A.
        Path assets = base.resolve("src/main/assets");
        // Has to follow aapt, which creates app.ap_ anew with -f; the assets are then written into
        // that archive.
        if (Files.isDirectory(assets)) addAssets(assets, apk);

        // The app package and EXTRA_PACKAGE already got R.java from aapt, so they are skipped.
        writeLibraryRs(aars, symbols.resolve("R.txt"), rDir, Set.of(appPackage, EXTRA_PACKAGE));

        // Placed in test-classes so it is on the test classpath; it points Robolectric at the
        // merged manifest, the .ap_ and the app package.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", merged.toString());
        props.setProperty("android_resource_apk", apk.toString());
        props.setProperty("android_custom_package", appPackage);
        try (Writer w = Files.newBufferedWriter(config)) { props.store(w, "written by buildtools/Prep.java"); }

        System.out.printf("Prep: %d AARs, %d res dirs, %d ms%n", aars.size(), resDirs.size(), System.currentTimeMillis() - start);
    }

    static void addAssets(Path assets, Path apk) throws IOException {
        // The .ap_ is opened as a zip file system so files can be copied into it by path; closing
        // it at the end of the try writes the archive.
        try (FileSystem zip = FileSystems.newFileSystem(apk); Stream<Path> s = Files.walk(assets)) {
            for (Path f : s.filter(Files::isRegularFile).sorted().toList()) {
                // Each file keeps its path below src/main/assets, e.g. src/main/assets/img/a.png
                // becomes /assets/img/a.png in the archive.
                Path out = zip.getPath("/assets", assets.relativize(f).toString());
                Files.createDirectories(out.getParent());
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        // Entries not ending in .aar are dropped; an empty input splits into one empty string,
        // which is dropped too.
        for (String f : s.split(File.pathSeparator)) if (f.endsWith(".aar")) out.add(f);
        return out;
    }

    static String name(String f) {
        String n = Paths.get(f).getFileName().toString();
        // Strips the four-character ".aar" suffix that split guarantees, e.g. core-1.3.0.aar gives
        // core-1.3.0.
        return n.substring(0, n.length() - 4);
    }

    static boolean isEmpty(Path dir) throws IOException {
        // True when the tree holds no regular file, even if it has subfolders.
        try (Stream<Path> s = Files.walk(dir)) { return s.noneMatch(Files::isRegularFile); }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts children before their parents, so each folder is already
            // empty when deleted; a missing folder is a no-op.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                // Folders are created from file entries' parents, so directory entries are not
                // needed.
                if (e.isDirectory()) continue;
                Path out = dir.resolve(e.getName()).normalize();
                // An entry name that normalizes outside dir, such as ../x, is skipped instead of
                // written.
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    // Class files and Java resources; no jar manifest, signatures or module descriptors.
    static void copyClasses(Path jar, Path out) throws IOException {
        try (ZipFile z = new ZipFile(jar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                // The signature pattern matches only files directly in META-INF, e.g.
                // META-INF/CERT.SF; multi-release copies under META-INF/versions and any
                // module-info.class are skipped too.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                        || n.startsWith("META-INF/versions/") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                Path p = out.resolve(n).normalize();
                // As in unzip, an entry resolving outside out is skipped.
                if (!p.startsWith(out)) continue;
                Files.createDirectories(p.getParent());
                try (InputStream in = z.getInputStream(e)) { Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    /**
     * ID_TAG keeps the whitespace after "<id" as group 1, so <id name="x"/> becomes <item
     * type="id" name="x"/>; a bare "<id>" with no attribute is not matched.
     */
    static final Pattern ID_TAG = Pattern.compile("<id(\\s)");
    static final Pattern ID_END = Pattern.compile("</id>");
    /**
     * ANDROID_ATTR_FORMAT drops a format directly after name="android:...", e.g. <attr
     * name="android:text" format="string"/> becomes <attr name="android:text"/>;
     * FORMAT_ANDROID_ATTR handles the same pair written format first.
     */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\s+name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"");
    static final Pattern FORMAT_ANDROID_ATTR = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)");
    static final Pattern ID_REF = Pattern.compile("\"@id/");

    // Rewrites, line for line, the aapt2-only forms that aapt v1 rejects.
    static void copyRes(Path from, Path to) throws IOException {
        // Matching is per line, so a tag split across lines is copied unchanged.
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).toList()) {
                Path rel = from.relativize(f);
                Path out = to.resolve(rel);
                Files.createDirectories(out.getParent());
                // Non-XML files are copied byte for byte; Files.copy without REPLACE_EXISTING
                // fails on an existing file, which is why main deletes aar-res beforehand.
                if (!f.toString().endsWith(".xml")) { Files.copy(f, out); continue; }
                // Only folders whose name starts with "values", such as values-v21, get the values
                // rewrites; other XML gets only the @id rewrite.
                boolean values = rel.getName(0).toString().startsWith("values");
                List<String> lines = Files.readAllLines(f, StandardCharsets.UTF_8);
                List<String> done = new ArrayList<>(lines.size());
                for (String line : lines) {
                    if (values) {
                        line = ID_TAG.matcher(line).replaceAll("<item type=\"id\"$1");
                        line = ID_END.matcher(line).replaceAll("</item>");
                        line = ANDROID_ATTR_FORMAT.matcher(line).replaceAll("$1");
                        line = FORMAT_ANDROID_ATTR.matcher(line).replaceAll("<attr $1");
                    } else {
                        line = ID_REF.matcher(line).replaceAll("\"@+id/");
                    }
                    done.add(line);
                }
                // readAllLines drops line endings and write adds the platform separator after each
                // line, so the line count is kept.
                Files.write(out, done, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * COMPONENTS are the tags whose android:name is expanded; PERMISSIONS are the root-level tags
     * copied from libraries.
     */
    static final Set<String> COMPONENTS = Set.of("activity", "activity-alias", "service", "receiver", "provider");
    static final Set<String> PERMISSIONS = Set.of("uses-permission", "uses-permission-sdk-23", "permission");

    static String mergeManifests(Path appManifest, List<Aar> aars, Path out) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is what lets getAttributeNS with ANDROID and TOOLS find attributes.
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(appManifest.toFile());
        Element root = doc.getDocumentElement();
        String appPackage = root.getAttribute("package");
        // Runs before the seen set is built, so keys use expanded class names, the same form
        // library entries get.
        prepare(root, appPackage, appPackage);
        Element app = child(root, "application");
        // An app manifest without <application> gets an empty one so library components have
        // somewhere to go.
        if (app == null) { app = doc.createElement("application"); root.appendChild(app); }

        // Keys are "tag android:name", e.g. "uses-permission android.permission.INTERNET". The
        // app's entries are added first, so they beat any library's, and among libraries the
        // earliest in AAR order wins. Elements without android:name share the key "tag " and only
        // the first per tag is kept.
        Set<String> seen = new HashSet<>();
        for (Element e : children(root)) if (PERMISSIONS.contains(e.getTagName())) seen.add(e.getTagName() + " " + e.getAttributeNS(ANDROID, "name"));
        for (Element e : children(app)) seen.add(e.getTagName() + " " + e.getAttributeNS(ANDROID, "name"));

        for (Aar aar : aars) {
            Path m = aar.dir().resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Element lib = f.newDocumentBuilder().parse(m.toFile()).getDocumentElement();
            String libPackage = lib.getAttribute("package");
            prepare(lib, libPackage, appPackage);
            for (Element e : children(lib)) {
                if (PERMISSIONS.contains(e.getTagName()) && seen.add(e.getTagName() + " " + e.getAttributeNS(ANDROID, "name"))) {
                    // Library permissions go directly before <application>, at root level.
                    root.insertBefore(doc.importNode(e, true), app);
                }
            }
            // Only the children of a library's <application> are merged; its own attributes are
            // not.
            Element libApp = child(lib, "application");
            if (libApp == null) continue;
            for (Element e : children(libApp)) {
                if (seen.add(e.getTagName() + " " + e.getAttributeNS(ANDROID, "name"))) app.appendChild(doc.importNode(e, true));
            }
        }

        // what a Gradle build would put in from defaultConfig, where the manifest gives none
        if (!root.hasAttributeNS(ANDROID, "versionCode")) root.setAttributeNS(ANDROID, "android:versionCode", VERSION_CODE);
        if (!root.hasAttributeNS(ANDROID, "versionName")) root.setAttributeNS(ANDROID, "android:versionName", VERSION_NAME);
        // children returns a copy, so removing while looping skips nothing; every existing
        // <uses-sdk> goes before the fixed one becomes the first child.
        for (Element e : children(root)) if (e.getTagName().equals("uses-sdk")) root.removeChild(e);
        Element sdk = doc.createElement("uses-sdk");
        sdk.setAttributeNS(ANDROID, "android:minSdkVersion", MIN_SDK);
        sdk.setAttributeNS(ANDROID, "android:targetSdkVersion", TARGET_SDK);
        root.insertBefore(sdk, root.getFirstChild());

        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        Files.createDirectories(out.getParent());
        t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
        // The app package feeds the aapt skip set and Robolectric's android_custom_package.
        return appPackage;
    }

    // Drops tools:node="remove" elements and tools: attributes, fills ${applicationId} and
    // expands relative class names against the manifest's own package.
    static void prepare(Element e, String ownPackage, String appPackage) {
        NamedNodeMap attrs = e.getAttributes();
        // The attribute map is live, so walking it backwards keeps indices valid while tools:
        // attributes are removed.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if (TOOLS.equals(a.getNamespaceURI())) { e.removeAttributeNode(a); continue; }
            // ${applicationId} is filled with the app package even in library manifests, e.g. a
            // library provider's authorities.
            if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", appPackage));
        }
        String tag = e.getTagName();
        // Names expand against ownPackage, a library's own package for its manifest, which is why
        // prepare runs before the elements are imported.
        if (COMPONENTS.contains(tag) || tag.equals("application")) expand(e, "name", ownPackage);
        if (tag.equals("activity-alias")) expand(e, "targetActivity", ownPackage);
        if (tag.equals("application")) expand(e, "backupAgent", ownPackage);
        for (Element c : children(e)) {
            // A child marked tools:node="remove" is dropped with its subtree; others are handled
            // recursively, so the rules apply at any depth.
            if ("remove".equals(c.getAttributeNS(TOOLS, "node"))) {
                e.removeChild(c);
            } else {
                prepare(c, ownPackage, appPackage);
            }
        }
    }

    static void expand(Element e, String attr, String pkg) {
        String v = e.getAttributeNS(ANDROID, attr);
        // An absent attribute reads as an empty string, and then nothing is set.
        if (v.isEmpty()) return;
        // With pkg "a.b": ".Main" gives "a.b.Main", "Main" gives "a.b.Main", and "x.y.Main" is
        // kept.
        if (v.startsWith(".")) v = pkg + v;
        else if (!v.contains(".")) v = pkg + "." + v;
        e.setAttributeNS(ANDROID, "android:" + attr, v);
    }

    static Element child(Element e, String tag) {
        // First matching element child, or null; deeper elements are not searched.
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        // Only element nodes, skipping text and comments; the list is a copy, so callers may
        // remove children while iterating.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element el) out.add(el);
        return out;
    }

    // Each library's R from its R.txt, with the values aapt gave the merged resources.
    static void writeLibraryRs(List<Aar> aars, Path finalSymbols, Path rDir, Set<String> skip) throws Exception {
        // Maps "class name" to "type value" from aapt's R.txt, e.g. "int id title 0x7f080012"
        // gives "id title" to "int 0x7f080012"; the limit of 4 keeps a styleable array value such
        // as "{ 0x7f010001, 0x7f010002 }" whole.
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(finalSymbols)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        Map<String, Map<String, TreeMap<String, String>>> byPackage = new TreeMap<>();
        for (Aar aar : aars) {
            Path rTxt = aar.dir().resolve("R.txt"), m = aar.dir().resolve("AndroidManifest.xml");
            if (!Files.exists(rTxt) || !Files.exists(m)) continue;
            // Not namespace aware, which getAttribute("package") does not need.
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            String pkg = f.newDocumentBuilder().parse(m.toFile()).getDocumentElement().getAttribute("package");
            // Packages aapt already wrote, and packages with an R source in the project, are
            // skipped.
            if (skip.contains(pkg) || hasOwnR(pkg)) continue;
            // AARs sharing a package are merged into one R class.
            Map<String, TreeMap<String, String>> types = byPackage.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 3) continue;
                // Only names the final table also holds are written, with the final type and value
                // rather than the library's own.
                String v = values.get(p[1] + " " + p[2]);
                if (v == null) continue;
                types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], v);
            }
        }
        // TreeMaps sort packages, classes and names, so the generated files come out in a stable
        // order.
        for (var pe : byPackage.entrySet()) {
            if (pe.getValue().isEmpty()) continue;
            StringBuilder sb = new StringBuilder("/* written by buildtools/Prep.java from the library's R.txt */\n");
            sb.append("package ").append(pe.getKey()).append(";\n\npublic final class R {\n");
            for (var te : pe.getValue().entrySet()) {
                sb.append("    public static final class ").append(te.getKey()).append(" {\n");
                for (var se : te.getValue().entrySet()) {
                    String[] kv = se.getValue().split(" ", 2);
                    // e.g. value "int 0x7f080012" under name title becomes "public static final
                    // int title = 0x7f080012;".
                    sb.append("        public static final ").append(kv[0]).append(' ').append(se.getKey()).append(" = ")
                      .append(kv[1]).append(";\n");
                }
                sb.append("    }\n");
            }
            sb.append("}\n");
            // Goes under rDir in the package's folder path, next to aapt's own R.java files.
            Path out = rDir.resolve(pe.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }

    // A package whose R class the project holds itself gets none written.
    static boolean hasOwnR(String pkg) {
        // Looks for R.java or R.kt under src/main/java and stubs/java relative to base, e.g.
        // package a.b needs a/b/R.java.
        String rel = pkg.replace('.', '/') + "/R";
        for (String root : List.of("src/main/java", "stubs/java")) {
            for (String ext : List.of(".java", ".kt")) if (Files.exists(base.resolve(root).resolve(rel + ext))) return true;
        }
        return false;
    }
}
