import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

/**
 * Lays src/main/java, less the files that stay out of the build, as a tree of links, which the compilers read.
 * Usage: java build/IncludedSources.java LEFT_OUT_LIST SOURCE_ROOT OUT_DIR
 * LEFT_OUT_LIST names files or folders under SOURCE_ROOT, one a line; '#' starts a comment.
 */
public class IncludedSources {
    public static void main(String[] args) throws IOException {
        Path root = Path.of(args[1]).toAbsolutePath();
        Path out = Path.of(args[2]).toAbsolutePath();
        if (Files.exists(out, LinkOption.NOFOLLOW_LINKS)) {
            try (Stream<Path> old = Files.walk(out)) {
                for (Path p : old.sorted((a, b) -> b.compareTo(a)).toList()) Files.delete(p);
            }
        }
        List<String> excluded = Files.readAllLines(Path.of(args[0])).stream()
                .map(l -> l.replaceAll("#.*", "").trim()).filter(l -> !l.isEmpty()).toList();
        for (String entry : excluded) {
            if (!Files.exists(root.resolve(entry))) throw new IllegalArgumentException("not found: " + entry);
        }
        int count = 0;
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                String relative = root.relativize(file).toString();
                if (excluded.stream().anyMatch(x -> relative.equals(x) || relative.startsWith(x + "/"))) continue;
                Path link = out.resolve(relative);
                Files.createDirectories(link.getParent());
                Files.createSymbolicLink(link, file);
                count++;
            }
        }
        System.out.println("IncludedSources: " + count + " files in the build");
    }
}
