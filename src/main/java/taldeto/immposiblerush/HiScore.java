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
        if (Files.exists(path)) {
            score = new String(Files.readAllBytes(path), StandardCharsets.UTF_8).trim();
        }
    }

    public String load() {
        return score;
    }

    public void save(String score) {
        this.score = score;
        try {
            Files.write(path, score.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
