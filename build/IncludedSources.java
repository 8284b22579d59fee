import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

/**
 * Lays the part of src/main/java that is in the build as a tree of links, which the compilers read.
 * Usage: java build/IncludedSources.java LIST SOURCE_ROOT OUT_DIR
 * LIST names files or folders under SOURCE_ROOT, one a line; '#' starts a comment; '!path' leaves a file or folder out.
 */
public class IncludedSources {
    public static void main(String[] args) throws IOException {
        Path root = Path.of(args[1]).toAbsolutePath();
        Path out = Path.of(args[2]).toAbsolutePath();
        if (Files.exists(out)) {
            try (Stream<Path> old = Files.walk(out)) {
                for (Path p : old.sorted((a, b) -> b.compareTo(a)).toList()) Files.delete(p);
            }
        }
        List<String> entries = Files.readAllLines(Path.of(args[0])).stream()
                .map(l -> l.replaceAll("#.*", "").trim()).filter(l -> !l.isEmpty()).toList();
        List<String> excluded = entries.stream().filter(e -> e.startsWith("!")).map(e -> e.substring(1)).toList();
        int count = 0;
        for (String entry : entries) {
            if (entry.startsWith("!")) continue;
            Path start = root.resolve(entry);
            if (!Files.exists(start)) throw new IllegalArgumentException("not found: " + start);
            try (Stream<Path> files = Files.walk(start)) {
                for (Path file : files.filter(Files::isRegularFile).toList()) {
                    String relative = root.relativize(file).toString();
                    if (excluded.stream().anyMatch(x -> relative.equals(x) || relative.startsWith(x + "/"))) continue;
                    Path link = out.resolve(relative);
                    if (Files.exists(link, java.nio.file.LinkOption.NOFOLLOW_LINKS)) continue;
                    Files.createDirectories(link.getParent());
                    Files.createSymbolicLink(link, file);
                    count++;
                }
            }
        }
        System.out.println("IncludedSources: " + count + " files in the build");
    }
}
