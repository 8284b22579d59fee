/*
 * AarRes: turns the project's AAR dependencies into what kotlinc, javac and Robolectric need, without the
 * Android SDK. Run in generate-sources, after maven-dependency-plugin:list, as
 *
 *   java build/AarRes.java --list target/aar/order.txt --package studio.goodegg.capsule [options]
 *
 *   --list FILE          output of dependency:list (includeTypes=aar, outputAbsoluteArtifactFilename=true), in pom order
 *   --package PKG        application package (R, BuildConfig, android_custom_package)
 *   --basedir DIR        project dir; relative paths below resolve against it (default: current dir)
 *   --manifest FILE      app manifest, used as the merged manifest (default src/main/AndroidManifest.xml)
 *   --res DIR            app resources, first -S (default src/main/res; skipped if missing)
 *   --assets DIR         app assets, aapt -A (default src/main/assets; skipped if missing)
 *   --full-r PKG,PKG     library packages whose R gets every symbol of the final table (default none)
 *   --framework APK      aapt -I (default /usr/share/android-framework-res/framework-res.apk, API 29)
 *   --aapt EXE           aapt v1 binary (default aapt)
 *   --version-code N     BuildConfig.VERSION_CODE (default 1)
 *   --version-name S     BuildConfig.VERSION_NAME (default 1.0)
 *
 * Steps: extract classes.jar + libs/*.jar of each AAR to target/classes (test scope: target/test-classes), with stamps
 * in target/aar/stamps; filter each AAR's res/ for aapt v1 into target/aar/res-filtered/NNN_<package>; run aapt
 * (target/robolectric/resources.ap_, app R.java, target/aar/symbols/R.txt); write one R.java per library package
 * and BuildConfig.java to target/generated-sources/r; write Robolectric's test_config.properties.
 * AARRES_VERBOSE=1 logs details. Exit status is non-zero on any failure.
 */

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds compiler and test inputs from a Maven list of AAR dependencies. run drives everything in
 * a fixed order: readList parses the list, loadFramework records which framework names API 29 has,
 * extractClasses copies each AAR's jars, and loadLib reads each AAR's package, R.txt and res/
 * entries. Macros from every AAR are collected before filterRes rewrites each library's resources
 * into its own numbered directory. A single aapt package run then yields the resource APK and the
 * final symbol table, which writeLibraryRs uses to emit each library's R with real ids. The shared
 * sets (fwPublic, fwAll, macros, renamedAttrs) are filled by earlier steps and read by later ones,
 * so that call order must hold.
 */
public class AarRes {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    static final int MAX_API = 29;
    static final int PUBLIC_FLAG = 0x40000000;
    /**
     * Only the exact value "1" turns on detail logging; any other value, or an unset variable,
     * leaves it off.
     */
    static final boolean VERBOSE = "1".equals(System.getenv("AARRES_VERBOSE"));

    /** g:a:aar[:classifier]:v:scope:/abs/path.aar, maybe followed by " -- module ..." or " (optional)". */
    static final Pattern LIST_LINE = Pattern.compile(
            "^\\s*([^\\s:]+):([^\\s:]+):aar:(?:([^\\s:]+):)?([^\\s:]+):(compile|provided|runtime|test|system):(.+?\\.aar)(?:\\s.*)?$");
    /** A reference to a framework resource: @android:type/name, ?android:name, @*android:type/name ... */
    static final Pattern ANDROID_REF = Pattern.compile("^([@?])(\\*?)android:(?:([a-z-]+)/)?(\\S+)$");
    /**
     * Used with matches() on one dash-separated qualifier, so "v31" matches but "night" or "v31x"
     * do not.
     */
    static final Pattern VERSION_QUALIFIER = Pattern.compile("v(\\d+)");

    /**
     * The classifier captured by LIST_LINE is not kept, so id() is group:artifact:version; scope
     * "test" sends the jars to test-classes.
     */
    record Aar(String group, String artifact, String version, String scope, Path file) {
        boolean test() { return scope.equals("test"); }
        String id() { return group + ":" + artifact + ":" + version; }
    }

    /** One line of an R.txt: kind is "int" or "int[]"; value is "0x7f010000", "3" or "{ 0x..., ... }". */
    record Sym(String kind, String type, String name, String value) {
        /**
         * Lookup key into aapt's final table, e.g. "string app_name"; the kind is compared
         * separately in rJava.
         */
        String key() { return type + " " + name; }
    }

    /** What an AAR brings for resources: manifest package and R.txt symbols (null if absent), res/ entries. */
    record Lib(Aar aar, String pkg, List<Sym> symbols, Map<String, byte[]> res) {}

    static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    /**
     * All paths are absolute after construction because they are resolved against the normalized
     * basedir; an absolute option value, such as the framework default, stays as given.
     */
    final Path base, target, listFile, manifest, resDir, assetsDir, frameworkApk;
    final String appPackage, aapt, versionCode, versionName;
    final Set<String> fullR = new LinkedHashSet<>();
    final Set<String> fwPublic = new HashSet<>();   // "type/name" of public framework resources
    final Set<String> fwAll = new HashSet<>();      // "type/name" of all framework resources (for @*android:)
    /**
     * Macro name to body, first definition in list order wins; filled by collectMacros before any
     * file is filtered.
     */
    final Map<String, String> macros = new HashMap<>();
    /**
     * Sorted set so the generated attrs.xml lists names in a stable order between runs.
     */
    final Set<String> renamedAttrs = new TreeSet<>();
    final DocumentBuilder xmlParser;
    final Transformer xmlWriter;

    /**
     * Only Fail is turned into a short message and exit status 1; any other exception escapes
     * main, so the JVM still exits non-zero, with a stack trace.
     */
    public static void main(String[] args) throws Exception {
        try {
            new AarRes(args).run();
        } catch (Fail e) {
            System.err.println("AarRes: " + e.getMessage());
            System.exit(1);
        }
    }

    AarRes(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        Set<String> known = Set.of("list", "package", "basedir", "manifest", "res", "assets", "full-r",
                "framework", "aapt", "version-code", "version-name");
        // Arguments are read strictly in pairs; a value without "--", an unknown key or a trailing
        // key with no value ends the run, and a repeated key keeps its last value.
        for (int i = 0; i < args.length; i += 2) {
            String key = args[i].startsWith("--") ? args[i].substring(2) : "";
            if (!known.contains(key) || i + 1 >= args.length) throw new Fail("bad argument " + args[i] + " (see top of AarRes.java)");
            o.put(key, args[i + 1].trim());
        }
        if (!o.containsKey("list") || !o.containsKey("package")) throw new Fail("--list and --package are required");
        base = Path.of(o.getOrDefault("basedir", ".")).toAbsolutePath().normalize();
        target = base.resolve("target");
        listFile = base.resolve(o.get("list"));
        appPackage = o.get("package");
        manifest = base.resolve(o.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
        resDir = base.resolve(o.getOrDefault("res", "src/main/res"));
        assetsDir = base.resolve(o.getOrDefault("assets", "src/main/assets"));
        frameworkApk = base.resolve(o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
        aapt = o.getOrDefault("aapt", "aapt");
        versionCode = o.getOrDefault("version-code", "1");
        versionName = o.getOrDefault("version-name", "1.0");
        for (String p : o.getOrDefault("full-r", "").split(",")) if (!p.isBlank()) fullR.add(p.trim());

        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        // Stops the parser from fetching external DTDs named in resource XML, so parsing needs no
        // network or local DTD files.
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        xmlParser = f.newDocumentBuilder();
        xmlWriter = TransformerFactory.newInstance().newTransformer();
        xmlWriter.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    }

    void run() throws Exception {
        long start = System.currentTimeMillis();
        // The manifest is checked first because aapt needs it as -M and Robolectric's config
        // points at it.
        if (!Files.isRegularFile(manifest)) throw new Fail("no manifest " + manifest);
        List<Aar> aars = readList();
        // Must run before any filtering, since filterValues, filterStyleable and filterAttributes
        // decide what to drop by looking names up in fwPublic and fwAll.
        loadFramework();
        int extracted = extractClasses(aars);

        List<Lib> libs = new ArrayList<>();
        for (Aar aar : aars) libs.add(loadLib(aar));
        // All macros must be known before the first library is filtered, because a library may use
        // a macro another AAR defines.
        collectMacros(libs);
        Path filtered = target.resolve("aar/res-filtered"), gen = target.resolve("generated-sources/r");
        // Both output trees are wiped so directories or R classes of AARs no longer listed do not
        // linger and reach aapt or javac.
        deleteTree(filtered);
        deleteTree(gen);
        List<Path> resDirs = new ArrayList<>();
        for (Lib lib : libs) {
            // The number counts only directories already kept, e.g. 000_, 001_, with the manifest
            // package as name or the artifact id when the AAR has none.
            String name = String.format("%03d_%s", resDirs.size(), lib.pkg() != null ? lib.pkg() : lib.aar().artifact());
            if (filterRes(lib, filtered.resolve(name))) resDirs.add(filtered.resolve(name));
        }
        // Added last, after every library directory, because renamedAttrs is only complete once
        // every declare-styleable has been filtered.
        if (!renamedAttrs.isEmpty()) resDirs.add(writeRenamedAttrs(filtered.resolve("zzz_renamed_attrs")));

        Map<String, Sym> finalSymbols = runAapt(resDirs, gen);
        int rCount = writeLibraryRs(libs, finalSymbols, gen);
        writeBuildConfig(gen);
        writeTestConfig();
        System.out.printf("AarRes: %d AARs (%d extracted), %d res dirs, %d library R classes, %d ms%n",
                aars.size(), extracted, resDirs.size(), rCount, System.currentTimeMillis() - start);
    }

    // ---- input ----

    List<Aar> readList() throws IOException {
        if (!Files.isRegularFile(listFile)) throw new Fail("no dependency list " + listFile);
        List<Aar> aars = new ArrayList<>();
        for (String line : Files.readAllLines(listFile)) {
            Matcher m = LIST_LINE.matcher(line);
            // Lines that do not match, such as headers or non-AAR entries, are ignored; e.g.
            // "a.b:core:aar:1.0:compile:/repo/core-1.0.aar" gives group a.b, artifact core,
            // version 1.0, scope compile.
            if (!m.matches()) continue;
            Path file = Path.of(m.group(6).trim());
            if (!Files.isRegularFile(file)) throw new Fail("AAR not found: " + file + " (from: " + line.trim() + ")");
            aars.add(new Aar(m.group(1), m.group(2), m.group(4), m.group(5), file));
        }
        return aars;
    }

    void loadFramework() throws Exception {
        if (!Files.isRegularFile(frameworkApk)) throw new Fail("no framework apk " + frameworkApk + " (apt-get install android-framework-res)");
        String dump = exec(List.of(aapt, "dump", "resources", frameworkApk.toString()), "aapt dump resources");
        // "spec resource 0x01010000 android:attr/theme: flags=0x40000000"
        for (String line : dump.split("\n")) {
            String[] p = line.trim().split("\\s+");
            if (p.length < 5 || !p[0].equals("spec") || !p[3].startsWith("android:") || !p[4].startsWith("flags=")) continue;
            // Strips "android:" and the trailing colon, so "android:attr/theme:" becomes
            // "attr/theme"; the private attribute type is folded into attr so @*android:attr/
            // lookups find it.
            String name = p[3].substring("android:".length(), p[3].length() - 1).replace("^attr-private/", "attr/");
            fwAll.add(name);
            // Long.decode reads the hex flags; a name is public only when the PUBLIC_FLAG bit is
            // set, while every spec name goes into fwAll.
            if ((Long.decode(p[4].substring("flags=".length())) & PUBLIC_FLAG) != 0) fwPublic.add(name);
        }
        // attr/theme is used as a sanity check that the dump was read at all; an unexpected output
        // format would otherwise leave both sets empty and drop every framework reference
        // silently.
        if (!fwPublic.contains("attr/theme")) throw new Fail("could not read framework resources from " + frameworkApk);
    }

    Lib loadLib(Aar aar) throws Exception {
        try (ZipFile zip = new ZipFile(aar.file().toFile())) {
            String pkg = null;
            ZipEntry me = zip.getEntry("AndroidManifest.xml");
            if (me != null) {
                try (InputStream in = zip.getInputStream(me)) {
                    pkg = xmlParser.parse(in).getDocumentElement().getAttribute("package");
                }
                // An empty package attribute is treated like no manifest, so the library gets no R
                // of its own and its res directory is named after the artifact.
                if (pkg.isBlank()) pkg = null;
            }
            ZipEntry re = zip.getEntry("R.txt");
            List<Sym> symbols = re == null ? null : parseSymbols(new String(zip.getInputStream(re).readAllBytes(), StandardCharsets.UTF_8));
            Map<String, byte[]> res = new LinkedHashMap<>();
            for (ZipEntry e : zip.stream().toList()) {
                String[] parts = e.getName().split("/");
                if (e.isDirectory() || parts.length != 3 || !parts[0].equals("res")) continue;
                try (InputStream in = zip.getInputStream(e)) {
                    res.put(parts[1] + "/" + parts[2], in.readAllBytes());
                }
            }
            return new Lib(aar, pkg, symbols, res);
        }
    }

    // ---- classes ----

    /** Extracts the AARs' jars; returns how many AARs were (re-)extracted. */
    int extractClasses(List<Aar> aars) throws IOException {
        Path stamps = target.resolve("aar/stamps");
        Files.createDirectories(stamps);
        // Built from all stamp files, current or stale; a file present in the output directory but
        // absent here is treated as the project's own and never overwritten.
        Set<String> owned = new HashSet<>();     // files (relative to target/) that came from AARs, now or earlier
        try (Stream<Path> s = Files.list(stamps)) {
            for (Path p : s.toList()) Files.readAllLines(p).stream().skip(1).forEach(owned::add);
        }
        Set<String> writtenNow = new HashSet<>();
        int count = 0;
        for (Aar aar : aars) {
            String outName = aar.test() ? "test-classes" : "classes";
            // One stamp per coordinate and output dir, e.g. "a.b_core_1.0_classes.txt"; line one
            // is the header, the rest are files relative to target/.
            Path stamp = stamps.resolve(aar.group() + "_" + aar.artifact() + "_" + aar.version() + "_" + outName + ".txt");
            String header = aar.file() + " " + Files.size(aar.file()) + " " + Files.getLastModifiedTime(aar.file()).toMillis();
            if (Files.isRegularFile(stamp)) {
                List<String> lines = Files.readAllLines(stamp);
                // An AAR is skipped only when path, size and modification time match the header
                // and every file it wrote still exists; its files still count as written now so
                // later AARs cannot overwrite them.
                if (!lines.isEmpty() && lines.get(0).equals(header)
                        && lines.stream().skip(1).allMatch(f -> Files.exists(target.resolve(f)))) {
                    lines.stream().skip(1).forEach(writtenNow::add);
                    continue;
                }
            }
            List<String> files = extractAar(aar, outName, owned, writtenNow);
            // The header is prepended after extraction so a run that fails midway leaves no stamp
            // claiming success.
            files.add(0, header);
            Files.write(stamp, files);
            count++;
        }
        return count;
    }

    List<String> extractAar(Aar aar, String outName, Set<String> owned, Set<String> writtenNow) throws IOException {
        Path out = target.resolve(outName);
        List<String> files = new ArrayList<>();
        int modules = 0;
        try (ZipFile zip = new ZipFile(aar.file().toFile())) {
            List<? extends ZipEntry> jars = zip.stream().filter(e -> e.getName().equals("classes.jar")
                    || e.getName().matches("libs/[^/]+\\.jar")).sorted(Comparator.comparing(ZipEntry::getName)).toList();
            for (ZipEntry jar : jars) {
                try (ZipInputStream in = new ZipInputStream(zip.getInputStream(jar))) {
                    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                        String name = e.getName();
                        if (e.isDirectory()) continue;
                        // Service registrations from several AARs are merged line by line instead
                        // of the last copy replacing the others.
                        if (name.matches("META-INF/services/[^/]+")) {
                            mergeService(out.resolve(name), in.readAllBytes());
                            continue;
                        }
                        if (name.matches("META-INF/[^/]+\\.kotlin_module")) {
                            // names collide across AARs (K-1): one per artifact
                            name = "META-INF/" + aar.group() + "." + aar.artifact() + (modules++ == 0 ? "" : "." + modules) + ".kotlin_module";
                        } else if (name.startsWith("META-INF/") || name.equals("module-info.class")) {
                            // Other META-INF files (manifests, signatures, licenses) and
                            // module-info.class are not copied.
                            continue;
                        }
                        String rel = outName + "/" + name;
                        Path dest = out.resolve(name);
                        if (writtenNow.contains(rel)) continue;  // an AAR declared earlier wins
                        if (Files.exists(dest) && !owned.contains(rel)) {
                            if (VERBOSE) System.out.println("AarRes: keeping project file " + rel + " (not from " + aar.id() + ")");
                            continue;
                        }
                        Files.createDirectories(dest.getParent());
                        // Copies only the current jar entry from the ZipInputStream, replacing a
                        // copy an earlier run of this same or another AAR left behind.
                        Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                        writtenNow.add(rel);
                        files.add(rel);
                    }
                }
            }
        }
        return files;
    }

    /** Adds the lines of a META-INF/services file that the existing one lacks. */
    static void mergeService(Path dest, byte[] data) throws IOException {
        // The LinkedHashSet keeps existing lines in their order and appends new ones, trimmed and
        // without blanks or duplicates.
        Set<String> lines = new LinkedHashSet<>(Files.exists(dest) ? Files.readAllLines(dest) : List.of());
        int before = lines.size();
        for (String l : new String(data, StandardCharsets.UTF_8).split("\\R")) if (!l.isBlank()) lines.add(l.trim());
        // Nothing is rewritten when no new line was added to an existing file, which keeps its
        // timestamp.
        if (lines.size() == before && Files.exists(dest)) return;
        Files.createDirectories(dest.getParent());
        Files.write(dest, lines);
    }

    // ---- resources ----

    /** Writes the filtered res/ of one AAR to out; returns false if it has no resources. */
    boolean filterRes(Lib lib, Path out) throws Exception {
        // An AAR with no res/ entries gets no directory; a false result keeps its number free for
        // the next library.
        if (lib.res().isEmpty()) return false;
        int written = 0;
        for (Map.Entry<String, byte[]> e : lib.res().entrySet()) {
            String dir = e.getKey().substring(0, e.getKey().indexOf('/')), file = e.getKey().substring(dir.length() + 1);
            // Dirs for API levels above 29 are skipped before any directory is created, so an AAR
            // with only such dirs produces nothing.
            if (tooNew(dir)) {
                if (VERBOSE) System.out.println("AarRes: skip " + lib.aar().id() + " res/" + e.getKey());
                continue;
            }
            Path dest = out.resolve(dir).resolve(file);
            Files.createDirectories(dest.getParent());
            // The resource type is the first qualifier segment, e.g. "layout-land" gives "layout".
            String type = dir.split("-")[0];
            // Non-XML files and anything under raw are copied byte for byte, since raw XML is not
            // compiled by aapt.
            if (!file.endsWith(".xml") || type.equals("raw")) {
                Files.write(dest, e.getValue());
            } else if (type.equals("values")) {
                Document doc = parse(e.getValue(), lib, e.getKey());
                filterValues(doc);
                writeXml(doc, dest);
            } else {
                Document doc = parse(e.getValue(), lib, e.getKey());
                String baseName = file.substring(0, file.length() - ".xml".length());
                // Inline documents are filtered and written as sibling files in the same dir; each
                // counts as a written file.
                for (Document inline : extractInline(doc, type, baseName)) {
                    filterAttributes(inline);
                    writeXml(inline, out.resolve(dir).resolve(inline.getDocumentElement().getUserData("file") + ".xml"));
                    written++;
                }
                // The outer document is filtered after extraction, so it now holds @type/name
                // references in place of the inline elements.
                filterAttributes(doc);
                writeXml(doc, dest);
            }
            written++;
        }
        return written > 0;
    }

    /** Rule 2: <macro> definitions are collected from every AAR before any file is rewritten. */
    void collectMacros(List<Lib> libs) {
        for (Lib lib : libs) {
            for (Map.Entry<String, byte[]> e : lib.res().entrySet()) {
                if (!e.getKey().startsWith("values") || !e.getKey().endsWith(".xml")) continue;
                // Every values* XML, qualified or not, is parsed; a parse error ends the run
                // through parse's Fail.
                for (Element m : children(parse(e.getValue(), lib, e.getKey()).getDocumentElement()))
                    if (m.getTagName().equals("macro")) macros.putIfAbsent(m.getAttribute("name"), m.getTextContent().trim());
            }
        }
    }

    /** Rule 1: resource dirs for API levels above 29. */
    static boolean tooNew(String dir) {
        for (String q : dir.split("-")) {
            Matcher m = VERSION_QUALIFIER.matcher(q);
            // E.g. "values-v31" returns true, while "values-night-v28" or "drawable-anydpi-v26"
            // return false.
            if (m.matches() && Integer.parseInt(m.group(1)) > MAX_API) return true;
        }
        return false;
    }

    /** Rules 2–7 on a values document. */
    void filterValues(Document doc) {
        Element root = doc.getDocumentElement();
        // children returns a snapshot list, so removing or renaming nodes inside this loop does
        // not skip siblings.
        for (Element e : children(root)) {
            String tag = e.getTagName();
            // These declarations are removed outright; the listed tags are not written into the
            // filtered values file.
            if (Set.of("macro", "public", "public-group", "overlayable", "java-symbol").contains(tag) || tag.startsWith("staging-public-group")) {
                root.removeChild(e);
            } else if (tag.equals("id")) {
                // An <id> becomes <item type="id"> with its text cleared, keeping only the name.
                Element item = (Element) doc.renameNode(e, null, "item");
                item.setAttribute("type", "id");
                item.setTextContent("");
            } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                // E.g. <dimen name="w">50%</dimen> becomes <item type="dimen" format="fraction"
                // name="w">50%</item>.
                Element item = (Element) doc.renameNode(e, null, "item");
                item.setAttribute("type", "dimen");
                item.setAttribute("format", "fraction");
            } else if (tag.equals("declare-styleable")) {
                filterStyleable(e);
            } else if (!keepValue(e)) {
                if (VERBOSE) System.out.println("AarRes: drop <" + tag + " name=\"" + e.getAttribute("name") + "\">");
                root.removeChild(e);
            } else {
                // A kept parent, such as a style, can still lose individual items that reference
                // unknown framework names.
                for (Element item : children(e)) if (!keepValue(item)) e.removeChild(item);
            }
        }
    }

    /** Rule 4: declare-styleable children that aapt v1 accepts. */
    void filterStyleable(Element styleable) {
        Set<String> seen = new HashSet<>();
        for (Element attr : children(styleable)) {
            String name = attr.getAttribute("name");
            if (!attr.getTagName().equals("attr")) continue;
            // The first <attr> of a given name is kept; later duplicates in the same styleable are
            // removed.
            if (!seen.add(name)) {
                styleable.removeChild(attr);
            } else if (name.startsWith("android:")) {
                // A framework attr inside a styleable carries no format or enum/flag children
                // here, since the framework defines it.
                attr.removeAttribute("format");
                for (Element c : children(attr)) attr.removeChild(c);
                String local = name.substring("android:".length());
                if (!fwPublic.contains("attr/" + local)) {
                    // An attr API 29 lacks becomes android_<name>, e.g. android:lStar becomes
                    // android_lStar, and is declared later by writeRenamedAttrs so the styleable
                    // still resolves.
                    attr.setAttribute("name", "android_" + local);
                    renamedAttrs.add("android_" + local);
                }
            }
        }
    }

    /** Rules 2 and 7 for a resource or an item: false if it must go; expands @macro/ values in place. */
    boolean keepValue(Element e) {
        String name = e.getAttribute("name");
        // The 8 skipped characters are "android:"; a style item for a framework attribute API 29
        // lacks drops the whole item.
        if (e.getTagName().equals("item") && name.startsWith("android:") && !fwPublic.contains("attr/" + name.substring(8))) return false;
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) if (unknownAndroidRef(attrs.item(i).getNodeValue())) return false;
        // Only leaf elements have their text checked and expanded; container text is left to their
        // children.
        if (children(e).isEmpty()) {
            String text = e.getTextContent(), expanded = expandMacros(text);
            if (unknownAndroidRef(expanded)) return false;
            if (!expanded.equals(text)) e.setTextContent(expanded);
        }
        return true;
    }

    /** Rule 8: moves each <aapt:attr> child to its own document (user data "file" = resource name). */
    List<Document> extractInline(Document doc, String type, String baseName) {
        List<Element> found = elements(doc).stream()
                .filter(a -> AAPT_NS.equals(a.getNamespaceURI()) && "attr".equals(a.getLocalName())).toList();
        List<Document> out = new ArrayList<>();
        // Walking backwards handles inner ones first, so when an outer one is copied its content
        // already holds the reference to the inner resource.
        for (int i = found.size() - 1; i >= 0; i--) {  // innermost first
            Element a = found.get(i);
            List<Element> kids = children(a);
            Element parent = (Element) a.getParentNode();
            String attrName = a.getAttribute("name");
            // The prefix of the target attribute, e.g. android in "android:drawable", is resolved
            // while the element is still attached, since a removed node cannot see its ancestors'
            // declarations.
            String ns = attrName.contains(":") ? a.lookupNamespaceURI(attrName.substring(0, attrName.indexOf(':'))) : null;
            parent.removeChild(a);
            if (kids.isEmpty()) continue;
            // The suffix is the document-order position plus one, e.g. the first aapt:attr in
            // ic_star.xml becomes ic_star_inline1.
            String resName = baseName + "_inline" + (i + 1);
            Document inline = xmlParser.newDocument();
            Element root = (Element) inline.importNode(kids.get(0), true);
            inline.appendChild(root);
            NamedNodeMap rootAttrs = doc.getDocumentElement().getAttributes();
            for (int j = 0; j < rootAttrs.getLength(); j++) {
                Attr decl = (Attr) rootAttrs.item(j);
                // Namespace declarations of the original root are copied onto the new root so
                // prefixes used inside the inline element still resolve.
                if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(decl.getNamespaceURI()) && !root.hasAttributeNS(decl.getNamespaceURI(), decl.getLocalName()))
                    root.setAttributeNS(decl.getNamespaceURI(), decl.getName(), decl.getValue());
            }
            root.setUserData("file", resName, null);
            // The attribute is recreated on the parent with the original namespace, e.g.
            // android:drawable="@drawable/ic_star_inline1".
            parent.setAttributeNS(ns, attrName, "@" + type + "/" + resName);
            out.add(inline);
        }
        return out;
    }

    /** Rules 2, 9, 10 on the attributes of a non-values document. */
    void filterAttributes(Document doc) {
        for (Element e : elements(doc)) {
            NamedNodeMap attrs = e.getAttributes();
            List<Attr> list = new ArrayList<>();
            // Attributes are copied into a list first because the NamedNodeMap is live and shrinks
            // as attributes are removed.
            for (int i = 0; i < attrs.getLength(); i++) list.add((Attr) attrs.item(i));
            for (Attr a : list) {
                if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(a.getNamespaceURI())) continue;
                String value = expandMacros(a.getValue());
                // "@id/x" becomes "@+id/x" so aapt creates the id even when no values file
                // declares it.
                if (value.startsWith("@id/")) value = "@+id/" + value.substring(4);
                if ((ANDROID_NS.equals(a.getNamespaceURI()) && !fwPublic.contains("attr/" + a.getLocalName())) || unknownAndroidRef(value)) {
                    e.removeAttributeNode(a);
                } else if (!value.equals(a.getValue())) {
                    a.setValue(value);
                }
            }
        }
    }

    String expandMacros(String value) {
        // Follows chains of macros up to 10 hops; a name not collected ends the run, and a
        // non-macro value returns unchanged.
        for (int i = 0; i < 10 && value.trim().startsWith("@macro/"); i++) {
            String m = macros.get(value.trim().substring("@macro/".length()));
            if (m == null) throw new Fail("unknown macro " + value.trim());
            value = m;
        }
        return value;
    }

    /** True if value is a reference to a framework resource API 29 does not have (public, or at all for @*android:). */
    boolean unknownAndroidRef(String value) {
        Matcher m = ANDROID_REF.matcher(value.trim());
        if (!m.matches()) return false;
        // E.g. "@android:color/white" checks fwPublic for color/white, "?android:colorAccent"
        // checks attr/colorAccent, and "@*android:drawable/x" checks fwAll; a form without type
        // that is not ? is left alone.
        String type = m.group(3) != null ? m.group(3) : m.group(1).equals("?") ? "attr" : null;
        if (type == null) return false;
        return !(m.group(2).isEmpty() ? fwPublic : fwAll).contains(type + "/" + m.group(4));
    }

    Path writeRenamedAttrs(Path dir) throws Exception {
        Document doc = xmlParser.newDocument();
        Element root = doc.createElement("resources");
        doc.appendChild(root);
        for (String name : renamedAttrs) {
            Element attr = doc.createElement("attr");
            attr.setAttribute("name", name);
            // The broad format union lets any value kind assigned to a renamed attribute compile.
            attr.setAttribute("format", "reference|string|integer|boolean|color|float|dimension|fraction");
            root.appendChild(attr);
        }
        writeXml(doc, dir.resolve("values/attrs.xml"));
        return dir;
    }

    // ---- aapt and R classes ----

    Map<String, Sym> runAapt(List<Path> resDirs, Path gen) throws Exception {
        Path symbols = target.resolve("aar/symbols"), apk = target.resolve("robolectric/resources.ap_");
        Files.createDirectories(symbols);
        Files.createDirectories(apk.getParent());
        Files.createDirectories(gen);
        // --non-constant-id makes the generated R fields non-final, and -J writes the app R.java
        // into gen alongside the library R classes.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                "--no-version-vectors", "-M", manifest.toString(), "-I", frameworkApk.toString(), "-J", gen.toString(),
                "-F", apk.toString(), "--output-text-symbols", symbols.toString()));
        // The app res dir comes first, then library dirs in list order, then the renamed attrs
        // dir; missing app res or assets dirs are simply left out.
        if (Files.isDirectory(resDir)) cmd.addAll(List.of("-S", resDir.toString()));
        for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
        if (Files.isDirectory(assetsDir)) cmd.addAll(List.of("-A", assetsDir.toString()));
        String output = exec(cmd, "aapt package");
        if (VERBOSE) System.out.print(output);
        Map<String, Sym> table = new LinkedHashMap<>();
        // The table is keyed by type and name, e.g. "attr colorPrimary", and keeps aapt's output
        // order.
        for (Sym s : parseSymbols(Files.readString(symbols.resolve("R.txt")))) table.put(s.key(), s);
        return table;
    }

    /** Writes R.java for every library package (merging AARs that share one); returns how many. */
    int writeLibraryRs(List<Lib> libs, Map<String, Sym> table, Path gen) throws IOException {
        Map<String, Map<String, Sym>> byPackage = new LinkedHashMap<>();
        for (Lib lib : libs) {
            // Skipped: AARs without a package or R.txt, and those sharing the app package, whose R
            // aapt already writes through -J.
            if (lib.pkg() == null || lib.symbols() == null || lib.pkg().equals(appPackage)) continue;
            Map<String, Sym> syms = byPackage.computeIfAbsent(lib.pkg(), k -> new LinkedHashMap<>());
            // AARs sharing a package are merged, the first one in list order winning on the same
            // key.
            for (Sym s : lib.symbols()) syms.putIfAbsent(s.key(), s);
        }
        // A --full-r package gets the whole final table, replacing any merged symbols it had.
        for (String p : fullR) if (!p.equals(appPackage)) byPackage.put(p, table);
        int count = 0;
        for (Map.Entry<String, Map<String, Sym>> e : byPackage.entrySet()) {
            if (e.getValue().isEmpty()) continue;  // nothing can refer to an R without symbols
            Path file = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, rJava(e.getKey(), e.getValue().values(), table));
            count++;
        }
        return count;
    }

    static String rJava(String pkg, Collection<Sym> symbols, Map<String, Sym> table) {
        Map<String, StringBuilder> classes = new LinkedHashMap<>();
        int missing = 0;
        for (Sym s : symbols) {
            // The name and kind come from the AAR, only the value from aapt; e.g. AAR "int string
            // title 0x7f0a0001" with final "int string title 0x7f0b0003" gives "public static int
            // title = 0x7f0b0003;".
            Sym f = table.get(s.key());
            boolean found = f != null && f.kind().equals(s.kind());
            // A symbol missing from the final table, or of a different kind, gets 0 or an empty
            // array so the class still compiles.
            String value = found ? f.value() : s.kind().equals("int[]") ? "{ }" : "0";
            if (!found) {
                missing++;
                if (VERBOSE) System.out.println("AarRes: " + pkg + ".R." + s.type() + "." + s.name() + " not in final table");
            }
            // Fields are grouped into one nested class per resource type, in the order types first
            // appear.
            classes.computeIfAbsent(s.type(), t -> new StringBuilder())
                    .append("    public static ").append(s.kind()).append(' ').append(s.name()).append(" = ").append(value).append(";\n");
        }
        if (missing > 0) System.out.println("AarRes: " + pkg + ".R: " + missing + " symbols not in the final table, set to 0 (AARRES_VERBOSE=1 lists them)");
        StringBuilder sb = new StringBuilder("/* Generated by build/AarRes.java from the AAR's R.txt and aapt's final ids. */\n");
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n");
        classes.forEach((type, body) -> sb.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
        return sb.append("}\n").toString();
    }

    static List<Sym> parseSymbols(String text) {
        List<Sym> out = new ArrayList<>();
        for (String line : text.split("\\R")) {
            // Splitting into at most four parts keeps the whole brace list as value, e.g. "int[]
            // styleable Foo { 0x7f010000, 0x7f010001 }" gives value "{ 0x7f010000, 0x7f010001 }";
            // other lines are ignored.
            String[] p = line.trim().split(" ", 4);  // int[] styleable Name { 0x..., ... } | int type name 0x...
            if (p.length == 4 && (p[0].equals("int") || p[0].equals("int[]"))) out.add(new Sym(p[0], p[1], p[2], p[3].trim()));
        }
        return out;
    }

    // ---- small outputs ----

    void writeBuildConfig(Path gen) throws IOException {
        Path file = gen.resolve(appPackage.replace('.', '/')).resolve("BuildConfig.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "/* Generated by build/AarRes.java. */\npackage " + appPackage + ";\n\n"
                + "public final class BuildConfig {\n"
                + "  public static final boolean DEBUG = false;\n"
                + "  public static final String APPLICATION_ID = \"" + appPackage + "\";\n"
                + "  public static final String BUILD_TYPE = \"release\";\n"
                + "  public static final int VERSION_CODE = " + Integer.parseInt(versionCode) + ";\n"
                + "  public static final String VERSION_NAME = \"" + versionName.replace("\\", "\\\\").replace("\"", "\\\"") + "\";\n"
                + "}\n");
    }

    void writeTestConfig() throws IOException {
        Path file = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "android_merged_manifest=" + prop(manifest.toString()) + "\n"
                + "android_resource_apk=" + prop(target.resolve("robolectric/resources.ap_").toString()) + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    static String prop(String s) {
        // Escapes for the properties format; the backslash goes first, e.g. "C:\x" becomes
        // "C\:\\x".
        return s.replace("\\", "\\\\").replace(":", "\\:").replace("=", "\\=");
    }

    // ---- helpers ----

    Document parse(byte[] data, Lib lib, String entry) {
        try {
            return xmlParser.parse(new ByteArrayInputStream(data));
        } catch (Exception e) {
            // Any parser error becomes a Fail naming the entry and the AAR coordinate.
            throw new Fail("cannot parse res/" + entry + " of " + lib.aar().id() + ": " + e.getMessage());
        }
    }

    void writeXml(Document doc, Path file) throws Exception {
        doc.setXmlStandalone(true);
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file)) {
            xmlWriter.transform(new DOMSource(doc), new StreamResult(out));
        }
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        // Only direct element children, as a snapshot list that callers may modify the tree under.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element c) out.add(c);
        return out;
    }

    static List<Element> elements(Document doc) {
        // The "*" query returns every element, root included, in document order; the copy keeps
        // callers' edits from changing what they iterate.
        NodeList nl = doc.getElementsByTagName("*");
        List<Element> out = new ArrayList<>(nl.getLength());
        for (int i = 0; i < nl.getLength(); i++) out.add((Element) nl.item(i));
        return out;
    }

    static String exec(List<String> cmd, String what) throws Exception {
        Process p;
        try {
            // Stderr is merged into stdout so one read drains both and the error text appears in
            // the failure message.
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            throw new Fail(what + ": cannot run " + cmd.get(0) + " (apt-get install aapt): " + e.getMessage());
        }
        // The output is read fully before waitFor so the child cannot block on a full pipe.
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) throw new Fail(what + " failed (exit " + rc + "):\n" + output + "\ncommand: " + String.join(" ", cmd));
        return output;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order deletes children before their directories, which must be empty to
            // be deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
