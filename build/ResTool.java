/*
 * Prepares Android resources for a build that compiles them with aapt v1. main unpacks AARs into
 * the class folders, copies the app's and the libraries' res folders with text rewrites, and
 * derives public.xml and public_ids.xml from the hand-written R classes so their ids stay fixed.
 * aapt then numbers types its own way, so public.xml pins every id with types 0x01 and 0x03 traded
 * (swapId). The same trade is then applied to the generated R.java files and to the packaged
 * resources, which brings the given numbers back. main sets the static base and work paths first,
 * and every later step reads them.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's resource step, run by exec-maven-plugin in generate-sources:
 * <ol>
 * <li>unpacks each AAR's classes.jar and libs/*.jar onto the class path (test AARs onto the test class path);</li>
 * <li>copies the app's and the AARs' res folders, with the rewrites that Debian's aapt (v1) needs;</li>
 * <li>writes values/public.xml, pinning every resource of the given R classes that exists at its given id,
 *     and prints the given entries that have no resource yet;</li>
 * <li>runs aapt, which writes the R classes and the resource package that Robolectric loads;</li>
 * <li>moves attr from type 0x01 (where aapt v1 insists on it) to 0x03, the given R classes' type order,
 *     by swapping the two type ids in resources.arsc, in every binary XML and in the generated R classes.</li>
 * </ol>
 * Arguments: project dir, work dir, classes dir, test classes dir.
 */
public class ResTool {
    /**
     * Passed to aapt with -I so that android: resources and attributes resolve. aapt fails if
     * nothing is at this path.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * givenIds reads these relative to the project dir and skips a file that does not exist. Order
     * matters: when two files define the same name for a type, the first file's id is kept.
     */
    static final String[] GIVEN_R = {
        "src/main/java/com/cn/quanerel/R.java",
        "src/main/java/com/cn/quanerel/ad/R.java",
        "src/main/java/com/bytedance/gromore/R$anim.java"};
    /** Packages whose R is hand-written: aapt must not write another one there. */
    static final Set<String> OWN_R = Set.of("com.cn.quanerel", "com.cn.quanerel.ad", "com.bytedance.gromore",
            "com.cn.quanerel.account");
    /** The type ids that trade places: aapt v1 puts attr first, the given ids have anim there. */
    static final int SWAP_A = 0x01, SWAP_B = 0x03;

    /**
     * Set at the start of main and read by unpackAar, givenIds and writePublicXml, so those
     * methods need main to have set them first.
     */
    static Path base, work;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        work = Paths.get(args[1]);
        Path classes = Paths.get(args[2]), testClasses = Paths.get(args[3]);
        // Both class folders exist before any AAR is read, so unpackJar and the marker files can
        // write into them even on the first run.
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> libRes = new ArrayList<>();
        List<String> extraPackages = new ArrayList<>();
        // list returns the AARs sorted by path, so the unpack order, and with it which jar's copy
        // of a class file ends up on disk, follows the file names.
        for (Path aar : list(work.resolve("aars"))) {
            unpackAar(aar, classes, libRes, extraPackages);
        }
        for (Path aar : list(work.resolve("test-aars"))) {
            // A test AAR with the same file name as a main AAR is already on the main class path
            // and is skipped. Test AARs pass null lists, so their res folders and packages are
            // never used.
            if (!Files.exists(work.resolve("aars").resolve(aar.getFileName()))) {
                unpackAar(aar, testClasses, null, null);
            }
        }
        // material, then appcompat, then core win over the other libraries, as in a Gradle merge
        libRes.sort(Comparator.comparingInt(ResTool::libRank).thenComparing(Path::toString));

        Path appRes = work.resolve("res/app");
        // The app's copy is rebuilt on every run, unlike the library copies guarded by stamps, so
        // a res file removed from src/main/res does not linger.
        deleteTree(appRes);
        Path srcRes = base.resolve("src/main/res");
        if (Files.isDirectory(srcRes)) {
            copyRes(srcRes, appRes);
        }
        // Created even when the project has no src/main/res, because writePublicXml writes its two
        // files here.
        Files.createDirectories(appRes.resolve("values"));

        List<Path> allRes = new ArrayList<>();
        // The app folder comes first and the libraries follow in ranked order. The same list feeds
        // existing() and becomes the -S arguments below.
        allRes.add(appRes);
        allRes.addAll(libRes);
        writePublicXml(appRes, allRes);

        Path gen = work.resolve("gen");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = work.resolve("resources.ap_");
        // -m writes each R.java into package directories under gen, and --auto-add-overlay lets a
        // later -S folder add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", apk.toString()));
        for (Path r : allRes) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        // aapt writes an R class for each listed library package, the names joined with ':'.
        // unpackAar has already left out duplicates and the packages in OWN_R.
        if (!extraPackages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", extraPackages));
        }
        // inheritIO sends aapt's messages to the build output. A nonzero exit throws before either
        // swap runs, so partial output is never renumbered.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // Both the R sources and the package carry aapt's numbering at this point. Both must be
        // swapped, or the ids compiled into Java would not match the resource table.
        swapRJava(gen);
        swapApk(apk);
    }

    static int libRank(Path p) {
        // Only the file name is ranked. A "core-1" prefix picks out core and not core-ktx.
        String s = p.getFileName().toString();
        if (s.startsWith("material-")) return 0;
        if (s.startsWith("appcompat-")) return 1;
        if (s.startsWith("core-1")) return 2;
        return 3;
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list. Only .aar files are returned, in sorted order.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    // ---------------------------------------------------------------- AARs

    static void unpackAar(Path aar, Path classes, List<Path> libRes, List<String> extraPackages) throws IOException {
        // The name without ".aar" names the res copy folder, the stamp and the marker file.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path resOut = work.resolve("res/lib/" + name);
        // The ".test" suffix keeps a stamp for the test class path apart from a main stamp of the
        // same name.
        Path stamp = work.resolve("stamps/" + name + (libRes == null ? ".test" : ""));
        // Fresh means the stamp is not older than the AAR and the marker exists in the class
        // folder. Deleting the class folder removes the marker and forces a new unpack even when
        // the stamp is newer.
        boolean fresh = Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0
                && Files.exists(classes.resolve(".aar-" + name));
        String pkg = null;
        boolean hasR = false;
        boolean hasRes = false;
        // A stale library res copy is removed before rewriting, so files dropped from a newer AAR
        // do not survive.
        if (!fresh && libRes != null) {
            deleteTree(resOut);
        }
        // The archive is scanned even when fresh, because pkg, hasR and hasRes are needed on every
        // run to rebuild libRes and extraPackages.
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("AndroidManifest.xml")) {
                    String text = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    // Takes the first package= attribute in the manifest text. With no match pkg
                    // stays null and the library gets no extra R class.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt")) {
                    // An empty R.txt counts as no R, so the package is not passed to aapt.
                    hasR = e.getSize() > 0;
                } else if (n.startsWith("res/")) {
                    hasRes = true;
                    if (!fresh && libRes != null) {
                        writeResFile(n.substring(4), zip.getInputStream(e).readAllBytes(), resOut);
                    }
                } else if (!fresh && (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) {
                    unpackJar(zip.getInputStream(e), classes);
                }
            }
        }
        // Stamp and marker are written only after the whole scan, so an exception part-way leaves
        // them unwritten and the next run unpacks again.
        if (!fresh) {
            Files.createDirectories(stamp.getParent());
            Files.write(stamp, new byte[0]);
            Files.write(classes.resolve(".aar-" + name), new byte[0]);
        }
        // The folder may be missing even with res entries, because writeResFile can skip every
        // file, for example when all of them sit in -v30 or higher folders.
        if (libRes != null && hasRes && Files.isDirectory(resOut)) {
            libRes.add(resOut);
        }
        // Packages whose R is hand-written are never added, so aapt does not write a second R
        // class there, and repeats are dropped.
        if (extraPackages != null && hasR && pkg != null && !OWN_R.contains(pkg) && !extraPackages.contains(pkg)) {
            extraPackages.add(pkg);
        }
    }

    /**
     * Reads a jar as a stream and writes each file entry under the class folder by its entry path.
     */
    static void unpackJar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // && binds before ||: directories are skipped, and so is META-INF except
            // META-INF/services, so ServiceLoader registrations survive while manifests and
            // signatures do not.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            // Copies only up to the end of the current entry; getNextEntry then moves on.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---------------------------------------------------------------- res copies

    static final Pattern HIGH_API = Pattern.compile("-v(\\d+)(-|$)");

    static void copyRes(Path from, Path to) throws IOException {
        // Walks every regular file below the folder.
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Separators become '/' so writeResFile's folder split also works with Windows
                // paths.
                writeResFile(from.relativize(f).toString().replace('\\', '/'), Files.readAllBytes(f), to);
            }
        }
    }

    /** Writes one res file (path relative to res/) into the copy, with the rewrites aapt v1 needs. */
    static void writeResFile(String rel, byte[] data, Path to) throws IOException {
        // A file directly under res/ has no folder and is not copied.
        int slash = rel.indexOf('/');
        if (slash < 0) return;
        String folder = rel.substring(0, slash);
        Matcher m = HIGH_API.matcher(folder);
        // For example, values-v31 gives 31 and is skipped, drawable-v24 is kept, and values-night
        // has no version and is kept. v29 is the highest kept.
        if (m.find() && Integer.parseInt(m.group(1)) > 29) return;
        if (rel.endsWith(".xml")) {
            String text = new String(data, StandardCharsets.UTF_8);
            if (folder.startsWith("values")) {
                // Both the self-closed form and, on the next line, the empty-body form become an
                // id item.
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                text = dropAndroidAttrFormats(text);
                // For example, <dimen name="a">50%</dimen> becomes <item type="dimen"
                // format="fraction" name="a">50%</item>.
                text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>",
                        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // Outside values, a reference to an id such as "@id/x" becomes "@+id/x", which
                // creates the id when no other file declares it. Only double-quoted values match.
                text = text.replace("\"@id/", "\"@+id/");
            }
            // Text is re-encoded as UTF-8. Files that are not XML are written byte for byte.
            data = text.getBytes(StandardCharsets.UTF_8);
        }
        Path out = to.resolve(rel);
        Files.createDirectories(out.getParent());
        Files.write(out, data);
    }

    /** Inside declare-styleable, an android: attr may not be given a format again. */
    static String dropAndroidAttrFormats(String text) {
        // Matches any opening attr tag whose name starts with android:, inside declare-styleable
        // or not. For example, <attr name="android:textSize" format="dimension"/> becomes <attr
        // name="android:textSize"/>.
        Matcher m = Pattern.compile("<attr\\s[^>]*name=\"android:[^\"]+\"[^>]*>").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // quoteReplacement keeps any $ or \ in the tag text literal in the output.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------- public.xml

    static final Set<String> FILE_TYPES = Set.of("anim", "animator", "color", "drawable", "font", "interpolator",
            "layout", "menu", "mipmap", "raw", "transition", "xml");
    /**
     * Top-level values tags that define a resource of the same type. The -array forms are later
     * folded into "array", the R class they share.
     */
    static final Set<String> VALUE_TAGS = Set.of("string", "color", "dimen", "style", "bool", "integer", "array",
            "string-array", "integer-array", "plurals", "fraction", "drawable", "attr");

    /** Collects type/name of every resource the res folders define (names as written, with dots). */
    static Map<String, Set<String>> existing(List<Path> resDirs) throws IOException {
        // Maps each type to the set of names defined for it, used by writePublicXml to tell which
        // given entries can be pinned.
        Map<String, Set<String>> found = new HashMap<>();
        // An id is defined wherever "@+id/name" appears, values files included.
        Pattern newId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        // The groups are the closing slash, the tag name, the attribute text and the self-closing
        // slash. "<?xml" does not match, because no lowercase letter follows '<'.
        Pattern element = Pattern.compile("<(/?)([a-z-]+)\\b([^>]*?)(/?)>");
        Pattern nameAttr = Pattern.compile("\\bname=\"([^\"]+)\"");
        Pattern typeAttr = Pattern.compile("\\btype=\"([^\"]+)\"");
        for (Path dir : resDirs) {
            List<Path> files;
            try (Stream<Path> s = Files.walk(dir)) {
                files = s.filter(Files::isRegularFile).collect(Collectors.toList());
            }
            for (Path f : files) {
                String folder = f.getParent().getFileName().toString();
                // The type is the folder name up to its first '-', so drawable-xhdpi gives
                // drawable and values-zh-rCN gives values.
                String type = folder.split("-")[0];
                String fname = f.getFileName().toString();
                boolean xml = fname.endsWith(".xml");
                if (type.equals("values")) {
                    // Comments are removed first, so resources that are commented out are not
                    // counted and depth is not thrown off.
                    String text = strip(Files.readString(f));
                    Matcher m = element.matcher(text);
                    // The resources root sits at depth 0 and raises the depth to 1, its children
                    // are at depth 1, and their children, such as attr inside declare-styleable,
                    // are at depth 2.
                    int depth = 0;
                    while (m.find()) {
                        boolean close = !m.group(1).isEmpty(), selfClose = !m.group(4).isEmpty();
                        String tag = m.group(2), attrs = m.group(3);
                        if (close) { depth--; continue; }
                        Matcher nm = nameAttr.matcher(attrs);
                        String n = nm.find() ? nm.group(1) : null;
                        if (depth == 1 && n != null) {
                            // <item type="id" name="x"/> counts as id/x. An item without a type
                            // attribute adds nothing.
                            if (tag.equals("item")) {
                                Matcher tm = typeAttr.matcher(attrs);
                                if (tm.find()) add(found, tm.group(1), n);
                            } else if (VALUE_TAGS.contains(tag)) {
                                add(found, tag.endsWith("-array") ? "array" : tag, n);
                            }
                        } else if (depth == 2 && tag.equals("attr") && n != null && !n.startsWith("android:")) {
                            add(found, "attr", n);
                        }
                        // Self-closing elements open nothing, so the depth stays.
                        if (!selfClose) depth++;
                    }
                    Matcher idm = newId.matcher(text);
                    while (idm.find()) add(found, "id", idm.group(1));
                } else if (FILE_TYPES.contains(type)) {
                    // The extension and any ".9" are dropped: "bg.9.png" gives "bg" and "main.xml"
                    // gives "main".
                    String n = fname.replaceAll("(\\.9)?\\.[A-Za-z0-9]+$", "");
                    add(found, type, n);
                    if (xml) {
                        Matcher idm = newId.matcher(Files.readString(f));
                        while (idm.find()) add(found, "id", idm.group(1));
                    }
                }
            }
        }
        return found;
    }

    static String strip(String xml) {
        // (?s) lets a comment span several lines.
        return xml.replaceAll("(?s)<!--.*?-->", "");
    }

    static void add(Map<String, Set<String>> m, String type, String name) {
        // Sets collapse the same name defined in several folders or qualifiers.
        m.computeIfAbsent(type, k -> new HashSet<>()).add(name);
    }

    /** type -> (R name -> id) of the given R classes. */
    static Map<String, Map<String, Integer>> givenIds() throws IOException {
        // TreeMaps keep types and names sorted, so public.xml is written in the same order on
        // every run.
        Map<String, Map<String, Integer>> ids = new TreeMap<>();
        // Matches "class R {", "class anim {" and also "class R$anim {".
        Pattern cls = Pattern.compile("class\\s+([\\w$]+)\\s*\\{");
        // A field's name and its hex or decimal literal. Array initialisers do not match.
        Pattern assign = Pattern.compile("\\b(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        for (String file : GIVEN_R) {
            Path f = base.resolve(file);
            if (!Files.exists(f)) continue;
            // Comments go first, so commented-out fields are not read.
            String text = Files.readString(f).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
            Matcher cm = cls.matcher(text);
            List<int[]> spans = new ArrayList<>();
            List<String> names = new ArrayList<>();
            while (cm.find()) {
                names.add(cm.group(1));
                // Each class body is taken from just after its opening brace to the next class
                // header, so nested classes need no brace counting.
                spans.add(new int[]{cm.end(), 0});
            }
            for (int i = 0; i < names.size(); i++) {
                String type = names.get(i);
                // The outer R holds no fields of its own. A class named "R$anim" gives the type
                // anim.
                if (type.equals("R")) continue;
                if (type.startsWith("R$")) type = type.substring(2);
                // styleable fields are arrays and indices, not resource ids.
                if (type.equals("styleable")) continue;
                int start = spans.get(i)[0];
                int end = i + 1 < names.size() ? spans.get(i + 1)[0] : text.length();
                Matcher am = assign.matcher(text.substring(start, end));
                while (am.find()) {
                    String v = am.group(2);
                    // Parsing as long lets literals of 0x80000000 or above parse, and the cast
                    // keeps the low 32 bits. For example, 0x7f010002 keeps package byte 0x7f.
                    int id = v.startsWith("0x") ? (int) Long.parseLong(v.substring(2), 16) : (int) Long.parseLong(v);
                    // Only ids of the app package, top byte 0x7f, are pinned. Framework ids are
                    // left out.
                    if ((id >>> 24) != 0x7f) continue;
                    // putIfAbsent keeps the first value seen for a name, so the earlier file in
                    // GIVEN_R wins.
                    ids.computeIfAbsent(type, k -> new TreeMap<>()).putIfAbsent(am.group(1), id);
                }
            }
        }
        return ids;
    }

    static void writePublicXml(Path appRes, List<Path> allRes) throws IOException {
        Map<String, Set<String>> found = existing(allRes);
        Map<String, Map<String, Integer>> given = givenIds();
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by build/ResTool.java: the given R classes' ids. -->\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Map<Integer, String> used = new HashMap<>();
        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> t : given.entrySet()) {
            String type = t.getKey();
            Map<String, String> byRName = new HashMap<>();
            // Maps R field names to names as written, for example "Theme.App" to Theme_App. If two
            // written names give the same R name, the later one is kept.
            for (String real : found.getOrDefault(type, Set.of())) byRName.put(real.replace('.', '_'), real);
            for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
                String real = byRName.get(e.getKey());
                int id = e.getValue();
                // A given entry with no resource is listed and not pinned, because aapt rejects a
                // public entry for a resource that does not exist.
                if (real == null) {
                    missing.add(type + "/" + e.getKey());
                    continue;
                }
                // Keyed by given id: the first entry keeps the id, and a later one with the same
                // id is reported when it names a different resource and is left out. aapt never
                // sees two public entries with one id.
                String prev = used.putIfAbsent(id, type + "/" + real);
                if (prev != null) {
                    if (!prev.equals(type + "/" + real)) {
                        System.out.println("ResTool: " + type + "/" + real + " and " + prev + " share id 0x" + Integer.toHexString(id));
                    }
                    continue;
                }
                // Written in aapt's numbering. For example, given anim 0x7f010002 is pinned as
                // 0x7f030002, and after aapt the swap turns it back into 0x7f010002.
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, real, swapId(id)));
                // Each pinned id is also declared as an item in public_ids.xml.
                if (type.equals("id")) ids.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", real));
            }
        }
        Files.writeString(appRes.resolve("values/public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(appRes.resolve("values/public_ids.xml"), ids.append("</resources>\n").toString());
        System.out.println("ResTool: " + used.size() + " given ids pinned, " + missing.size() + " given entries have no resource yet");
        // The old list is removed on every run, so it never outlives entries that now have
        // resources.
        Files.deleteIfExists(work.resolve("missing-resources.txt"));
        if (!missing.isEmpty()) {
            Collections.sort(missing);
            Files.write(work.resolve("missing-resources.txt"), missing);
            System.out.println("ResTool: the list is in " + work.resolve("missing-resources.txt"));
        }
    }

    // ---------------------------------------------------------------- the type swap

    static int swapType(int type) {
        // Only the two swap types move: 1 becomes 3, 3 becomes 1, and 2 stays 2.
        return type == SWAP_A ? SWAP_B : type == SWAP_B ? SWAP_A : type;
    }

    static int swapId(int id) {
        // Ids outside package 0x7f, such as framework references, stay as they are.
        if ((id >>> 24) != 0x7f) return id;
        // The mask keeps the package and entry bytes and only the type byte changes. For example,
        // 0x7f030010 becomes 0x7f010010.
        return (id & 0xff00ffff) | (swapType((id >>> 16) & 0xff) << 16);
    }

    static void swapRJava(Path gen) throws IOException {
        // Lowercase hex as aapt writes it: group 1 is the type byte and group 2 the entry.
        Pattern hex = Pattern.compile("0x7f([0-9a-f]{2})([0-9a-f]{4})");
        List<Path> rs;
        try (Stream<Path> s = Files.walk(gen)) {
            // Every R.java under gen, the extra packages' R classes included.
            rs = s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        for (Path r : rs) {
            Matcher m = hex.matcher(Files.readString(r));
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                int t = swapType(Integer.parseInt(m.group(1), 16));
                // %02x keeps two digits, so type 3 is written "03".
                m.appendReplacement(sb, String.format("0x7f%02x%s", t, m.group(2)));
            }
            m.appendTail(sb);
            Files.writeString(r, sb.toString());
        }
    }

    static void swapApk(Path apk) throws IOException {
        // The new archive is built in a temporary file and moved over the old one only after every
        // entry is written.
        Path tmp = apk.resolveSibling("resources.ap_.tmp");
        try (ZipFile zip = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(e).readAllBytes();
                String n = e.getName();
                if (n.equals("resources.arsc")) {
                    data = swapArsc(data);
                } else if (n.endsWith(".xml") && isBinaryXml(data)) {
                    // The buffer wraps the array, so swapXml changes data itself.
                    swapXml(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                }
                ZipEntry o = new ZipEntry(n);
                // ZipOutputStream needs the size, compressed size and CRC of a STORED entry before
                // putNextEntry. Other entries use its default, deflate.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setMethod(ZipEntry.STORED);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static boolean isBinaryXml(byte[] d) {
        // The first two bytes, read little-endian, must be 0x0003, the chunk type of a binary XML
        // file.
        return d.length > 8 && d[0] == 0x03 && d[1] == 0x00;
    }

    static void swapRef(ByteBuffer b, int pos) {
        // Rewrites the 4-byte little-endian id at pos through swapId.
        b.putInt(pos, swapId(b.getInt(pos)));
    }

    /** A Res_value at pos: size(2) res0(1) dataType(1) data(4). */
    static void swapValue(ByteBuffer b, int pos) {
        // The dataType byte sits at offset 3. Types 0x01, 0x02, 0x07 and 0x08 are references and
        // attribute references, plain and dynamic, and hold an id. Strings, numbers and colours do
        // not.
        int type = b.get(pos + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) swapRef(b, pos + 4);
    }

    static void swapXml(ByteBuffer b) {
        // The file chunk's total size is at offset 4 and its header size at offset 2; the walk
        // starts just after that header.
        int end = b.getInt(4);
        int pos = b.getShort(2) & 0xffff;
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, header = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            // The resource map is an array of attr ids, one per 4 bytes after its header.
            if (type == 0x0180) {
                for (int i = pos + header; i < pos + size; i += 4) swapRef(b, i);
            } else if (type == 0x0102) {
                int ext = pos + header;
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
                int count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) swapValue(b, ext + attrStart + i * attrSize + 12);
            } else if (type == 0x0104) {
                // A CDATA chunk has its typed value 4 bytes into the extension.
                swapValue(b, pos + header + 4);
            }
            // Moves on by each chunk's own size, so chunk types that are not handled are skipped
            // whole.
            pos += size;
        }
    }

    static byte[] swapArsc(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Starts after the table header and walks its top-level chunks, the global string pool and
        // the packages.
        int pos = b.getShort(2) & 0xffff;
        while (pos < data.length) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            // Only the package with id 0x7f is changed, so framework data is untouched.
            if (type == 0x0200 && b.getInt(pos + 8) == 0x7f) swapPackage(b, pos);
            pos += size;
        }
        return data;
    }

    static void swapPackage(ByteBuffer b, int pkg) {
        int header = b.getShort(pkg + 2) & 0xffff, size = b.getInt(pkg + 4);
        // The typeStrings offset follows the chunk header (8 bytes), the package id (4) and the
        // name, 128 UTF-16 characters (256 bytes), and counts from the package start.
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        // the type string pool: entry i names type i+1; trade the two offsets
        int poolHeader = b.getShort(typeStrings + 2) & 0xffff, count = b.getInt(typeStrings + 8);
        // Swapping needs both types present, so at least three type names.
        if (count >= Math.max(SWAP_A, SWAP_B)) {
            // Type id t is named by entry t-1. For example, SWAP_B (3) uses index 2, 8 bytes into
            // the array.
            int oa = typeStrings + poolHeader + (SWAP_A - 1) * 4, ob = typeStrings + poolHeader + (SWAP_B - 1) * 4;
            int va = b.getInt(oa);
            b.putInt(oa, b.getInt(ob));
            b.putInt(ob, va);
        }
        // the chunks after the pools: renumber, remap their values, then sort by type id
        List<int[]> chunks = new ArrayList<>();
        int pos = pkg + header;
        while (pos < pkg + size) {
            int type = b.getShort(pos) & 0xffff, csize = b.getInt(pos + 4);
            // Type spec and type chunks both carry the type id in the byte at offset 8. Only type
            // chunks hold entries whose values need remapping.
            if (type == 0x0201 || type == 0x0202) {
                int id = swapType(b.get(pos + 8) & 0xff);
                b.put(pos + 8, (byte) id);
                if (type == 0x0201) swapTypeChunk(b, pos);
                // Each record holds the start, the size, the new id and the original index.
                chunks.add(new int[]{pos, csize, id, chunks.size()});
            } else if (type != 0x0001 && !chunks.isEmpty()) {
                // Other chunks after the first type chunk get a rank above any type id and stay at
                // the end in their order. String pools are not recorded.
                chunks.add(new int[]{pos, csize, 0x10000, chunks.size()});
            }
            pos += csize;
        }
        if (chunks.isEmpty()) return;
        int first = chunks.get(0)[0];
        // The region from the first recorded chunk to the package end is copied, then written back
        // chunk by chunk in sorted order.
        byte[] copy = new byte[pkg + size - first];
        b.position(first);
        b.get(copy);
        List<int[]> sorted = new ArrayList<>(chunks);
        // Ties on type id keep their original order, so a spec stays before its type chunks.
        sorted.sort(Comparator.<int[]>comparingInt(c -> c[2]).thenComparingInt(c -> c[3]));
        int w = first;
        for (int[] c : sorted) {
            b.position(w);
            b.put(copy, c[0] - first, c[1]);
            w += c[1];
        }
    }

    static void swapTypeChunk(ByteBuffer b, int pos) {
        int header = b.getShort(pos + 2) & 0xffff;
        // entryCount is at offset 12 and entriesStart at 16. The per-entry offsets follow the
        // header.
        int entryCount = b.getInt(pos + 12), entriesStart = b.getInt(pos + 16);
        for (int i = 0; i < entryCount; i++) {
            int off = b.getInt(pos + header + i * 4);
            // An offset of -1 means the entry has no value in this configuration.
            if (off == -1) continue;
            int e = pos + entriesStart + off;
            int esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
            // Flag 0x0001 marks a map entry, with a parent reference at offset 8 and a map count
            // at offset 12.
            if ((flags & 0x0001) != 0) {
                swapRef(b, e + 8);                       // parent
                int count = b.getInt(e + 12);
                // Maps start right after the entry header and are 12 bytes each: the attr id, then
                // a Res_value.
                int m = e + esize;
                for (int k = 0; k < count; k++, m += 12) {
                    swapRef(b, m);                       // the bag key (an attr)
                    swapValue(b, m + 4);
                }
            } else {
                // A plain entry's Res_value follows its header directly.
                swapValue(b, e + esize);
            }
        }
    }

    // ---------------------------------------------------------------- files

    static void deleteTree(Path p) throws IOException {
        // A missing path is no error.
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each folder is empty when it is
            // deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
