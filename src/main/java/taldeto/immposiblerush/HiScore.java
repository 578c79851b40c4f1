package taldeto.immposiblerush;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The best score, kept as text in hiscore.txt in the working directory between runs.
 */
public class HiScore {

    private final Path path = Paths.get("hiscore.txt");
    private String score = "0";

    public HiScore() throws IOException {
        try {
            if (Files.exists(path)) {
                // Trimmed so a trailing newline in the file does not become part of the score.
                score = new String(Files.readAllBytes(path), StandardCharsets.UTF_8).trim();
            }
        } catch (IOException ex) {
            // A file that cannot be read leaves the best score at "0", so the game still starts.
            ex.printStackTrace();
        }
    }

    public String load() {
        return score;
    }

    public void save(String score) {
        this.score = score;
        try {
            // Replaces the whole file; a failed write still leaves the new score for load().
            Files.write(path, score.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
