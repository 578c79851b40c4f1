/*
 * Exercises the game through its static fields, resetting them before each test and putting in a
 * timer that holds the scheduled fall task so a test can run it step by step. Key presses go
 * through Actions and then one KeyInput run. Screens are checked by painting the component into an
 * off-screen image and reading single pixels. The tests cover the start and game-over screens,
 * ball picking, turning, scoring per colour, fall speed, game end with a saved best score, the
 * count of fall tasks, and sound playback.
 */
package taldeto.immposiblerush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static taldeto.immposiblerush.ImmposibleRush.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.Clip;

import org.junit.Before;
import org.junit.Test;

/**
 * Drives the game's parts as main joins them, with the fall task stepped by the test.
 */
public class ImmposibleRushTest {

    /**
     * Keeps the fall task that runTaskMove schedules, and lets no run fall due within a test.
     */
    static class StepTimer extends Timer {
        /**
         * The last task given to schedule, so tests can call run on it directly; each new schedule
         * call overwrites it.
         */
        TimerTask task;
        /**
         * The period passed with that task, compared with the game's period after a speed change.
         */
        long period;

        StepTimer() {
            // A daemon thread, so a timer left alive after a test does not keep the JVM running.
            super(true);
        }

        @Override
        public void schedule(TimerTask task, long delay, long period) {
            // A first delay of 86400000 ms (one day) keeps the timer thread from running the task
            // during a test, so balls move only on explicit run calls; the period is still passed
            // through.
            super.schedule(task, 86400000, period);
            this.task = task;
            this.period = period;
        }
    }

    private StepTimer fall;

    @Before
    public void setUp() throws IOException {
        // Removes a best-score file left by an earlier run, so the new game starts with no stored
        // score.
        Files.deleteIfExists(Paths.get("hiscore.txt"));
        // The game keeps its state in static fields, so each test resets them: stopped, three
        // lives, first frame and ball, period 60.
        go = false;
        gameover = false;
        score = 0;
        lives = 3;
        FRAME = 0;
        N = 0;
        period = 60;
        actions = new Actions();
        immposiblerush = new ImmposibleRush();
        fall = new StepTimer();
        // The fall timer is swapped in before runTaskMove, so the task it schedules lands in the
        // step timer.
        timer2 = fall;
        runTaskMove();
    }

    private void press(char key) {
        actions.keyPressed(new KeyEvent(immposiblerush, KeyEvent.KEY_PRESSED, 0, 0, 0, key));
        // Runs KeyInput once so the recorded press takes effect before the test checks state.
        new KeyInput().run();
    }

    private int paintedAt(int x, int y) {
        // The 300 by 540 image covers every pixel the tests read, up to x = 150 and y = 330.
        BufferedImage shot = new BufferedImage(300, 540, BufferedImage.TYPE_INT_RGB);
        immposiblerush.paintComponent(shot.createGraphics());
        return shot.getRGB(x, y);
    }

    @Test
    public void startsOnTheStartScreenWithNoHiScore() throws IOException {
        assertEquals(0, hiscore);
        assertEquals(startImage.getRGB(150, 270), paintedAt(150, 270));
        // A best-score file that cannot be read starts the game at "0" too.
        Files.createDirectory(Paths.get("hiscore.txt"));
        try {
            // Cleared so the assertion sees the HiScore made by this new game, not the one from
            // setUp.
            HiScoreFile = null;
            new ImmposibleRush();
            assertEquals("0", HiScoreFile.load());
        } finally {
            Files.delete(Paths.get("hiscore.txt"));
        }
    }

    @Test
    public void spaceStartsAGameFromTheGameOverScreen() {
        gameover = true;
        score = 12;
        lives = -1;
        press(' ');
        assertTrue(go);
        assertFalse(gameover);
        assertEquals(0, score);
        assertEquals(3, lives);
        assertEquals(new Color(183, 93, 93).getRGB(), paintedAt(150, 200));
    }

    @Test
    public void aNewBallIsPickedOnlyWhenNoneFallsInARunningGame() {
        // With go false, a round leaves ball N inactive.
        RoundTask round = new RoundTask();
        round.run();
        assertFalse(ball[N].getActive());
        go = true;
        round.run();
        int picked = N;
        assertTrue(ball[picked].getActive());
        // Moving the active ball and running another round checks that neither N nor that ball's
        // position changes while it falls.
        ball[picked].setY(200);
        round.run();
        assertEquals(picked, N);
        assertEquals(200, ball[N].getY());
    }

    @Test
    public void aAndDTurnTheSquareWithWrapAround() {
        go = true;
        press('a');
        assertEquals(7, FRAME);
        press('D');
        assertEquals(0, FRAME);
        press('d');
        assertEquals(1, FRAME);
        actions.keyReleased(new KeyEvent(immposiblerush, KeyEvent.KEY_RELEASED, 0, 0, 0, 'd'));
        new KeyInput().run();
        assertEquals(1, FRAME);
    }

    @Test
    public void eachColourScoresOnItsOwnSideAndCostsALifeOnTheOthers() {
        go = true;
        Set<Integer> scoringFrames = new HashSet<>();
        // Each of the four balls is dropped at each odd frame 1, 3, 5 and 7; ten steps from y =
        // 410 are enough for it to go inactive.
        for (N = 0; N < 4; N++) {
            for (FRAME = 1; FRAME < 8; FRAME += 2) {
                lives = 3;
                ball[N].setY(410);
                ball[N].setActive(true);
                for (int step = 0; step < 10 && ball[N].getActive(); step++) {
                    fall.task.run();
                }
                // A kept life means the ball scored; a lost life must also put the ball back at y
                // = 0.
                if (lives == 3) {
                    scoringFrames.add(FRAME);
                } else {
                    assertEquals(2, lives);
                    assertEquals(0, ball[N].getY());
                }
                assertFalse(ball[N].getActive());
            }
            // Exactly one frame scores for each ball, so the score is 1 after ball 0 and 4 after
            // ball 3.
            assertEquals(N + 1, score);
        }
        // The four balls score at four different frames, one side for each colour.
        assertEquals(4, scoringFrames.size());
    }

    @Test
    public void theFallPeriodDropsAsTheScoreRises() {
        // Pairs of score and expected period: 50 ms at score 10, then 5 ms less at each listed
        // score, down to 30 ms at 80.
        int[][] steps = {{10, 50}, {20, 45}, {40, 40}, {60, 35}, {80, 30}};
        for (int[] step : steps) {
            score = step[0];
            // One fall step reads the score, and the rescheduled task must carry the same period
            // as the field.
            fall.task.run();
            assertEquals(step[1], period);
            assertEquals(step[1], fall.period);
        }
    }

    @Test
    public void lostLivesEndTheGameAndKeepANewBestScore() throws IOException {
        go = true;
        score = 10;
        // With no lives left and the ball at y = 490, one step ends the game.
        lives = 0;
        period = 50;
        runTaskMove();
        ball[N].setActive(true);
        ball[N].setY(490);
        fall.task.run();
        assertTrue(gameover);
        assertFalse(go);
        // After another step the period is back at 60, and 10 is the best score both in memory and
        // in hiscore.txt.
        fall.task.run();
        assertEquals(60, fall.period);
        assertEquals(10, hiscore);
        assertEquals("10", new HiScore().load());
        assertEquals(gameOver.getRGB(10, 10), paintedAt(10, 10));
        // "10" is centred on x = 155: the 1 stands at x = 131.
        assertEquals(numbers[1].getRGB(17, 10), paintedAt(131 + 17, 320 + 10));
        // A lower score later must not overwrite the saved best.
        score = 5;
        fall.task.run();
        assertEquals("10", new HiScore().load());
    }

    @Test
    public void aGameEndingOnTenPointsKeepsOneFallTask() throws InterruptedException {
        final AtomicInteger runs = new AtomicInteger();
        // Repaint calls are counted as a measure of how often fall tasks run.
        immposiblerush = new ImmposibleRush() {
            @Override
            public void repaint() {
                runs.incrementAndGet();
            }
        };
        Timer timer = new Timer(true);
        timer2 = timer;
        go = true;
        score = 10;
        lives = 0;
        ball[N].setActive(true);
        ball[N].setY(490);
        runs.set(0);
        long start = System.nanoTime();
        runTaskMove();
        // Score 10 both speeds the game up and ends it; the check fails if more than one fall task
        // ends up repainting.
        Thread.sleep(1000);
        int counted = runs.get();
        long elapsed = (System.nanoTime() - start) / 1000000;
        timer.cancel();
        // One task runs at most once a period, and no period here is below 50 ms.
        assertTrue(counted + " runs in " + elapsed + " ms", counted <= elapsed / 50 + 1);
    }

    @Test
    public void aSoundPlaysAndStops() throws InterruptedException {
        WAVResource sound = new WAVResource();
        sound.play("/point.wav");
        // Waits up to 100 times 20 ms for play to open a clip, since the clip may open after play
        // returns.
        for (int i = 0; i < 100 && (sound.clip == null || !sound.clip.isOpen()); i++) {
            Thread.sleep(20);
        }
        assertTrue(sound.clip.getFrameLength() > 0);
        sound.stop();
        assertFalse(sound.clip.isOpen());
        // A sound left to play to its end closes its clip.
        Clip stopped = sound.clip;
        sound.play("/hit.wav");
        // Waits until a new clip with frames has opened and then closed on its own.
        for (int i = 0; i < 100
                && (sound.clip == stopped || sound.clip.getFrameLength() <= 0 || sound.clip.isOpen()); i++) {
            Thread.sleep(20);
        }
        assertFalse(sound.clip.isOpen());
    }
}
