/*
 * Runs a falling-ball game on a Swing panel driven by three java.util.Timer threads: one drops a
 * randomly chosen ball every five seconds, one polls the key held in Actions every 200 ms to start
 * a game or rotate the square's frame, and one moves the ball down, scores or takes a life and
 * repaints. Scoring is a pixel test: the current square frame is drawn into an off-screen board
 * image, and the falling ball's colour is searched for in a thin band of that image. All game
 * state sits in static fields shared by these timer threads and the paint thread.
 */
package taldeto.immposiblerush;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")

public class ImmposibleRush extends JPanel {

    static JFrame frame;
    static ImmposibleRush immposiblerush;
    static Timer timer = new Timer();
    static Timer timer3 = new Timer();
    private Graphics bg;
    private Image bufor;
    static BufferedImage startImage = null;
    static BufferedImage gameOver = null;
    static BufferedImage colorsBalls = null;
    static BufferedImage board = null;
    static BufferedImage imgSquare = null;
    static BufferedImage[] numbers;
    static Actions actions;
    private static Rectangle rect;
    static Random genRand;
    static Image icon;
    /**
     * Slots 0 to 3 are filled by the constructor; N, drawn from 0 to 3, picks the falling ball and
     * its colour in colors.
     */
    static Ball[] ball = new Ball[5];
    static Square[] square = new Square[8];
    static int N = 0;
    /**
     * Index of the square frame shown, kept in 0 to 7 by KeyInput's wrap-around.
     */
    static int FRAME = 0;
    /**
     * Colours the pixel test looks for, one per ball index.
     */
    static Color[] colors = new Color[4];
    static int direction = 1;
    /**
     * True while a game runs; false on the start screen and after game over.
     */
    static boolean go = false;
    static int counter = 0;
    static List<Integer> countscore;
    static int score = 0;
    static int hiscore;
    /**
     * A game ends once lives drops below zero, so the fourth miss ends it.
     */
    static int lives = 3;
    static HiScore HiScoreFile;
    static WAVResource wav;
    static boolean gameover = false;
    static Timer timer2 = new Timer();
    /**
     * Delay and interval of the move task in milliseconds, shortened at score steps and reset to
     * 60 at game over.
     */
    static long period = 60;

    /**
     * Loads the art, cuts the square sheet into eight 100-pixel frames and the ball sheet into
     * four inactive 50-pixel balls, reads the stored high score and builds a first board so board
     * exists before any timer reads it.
     */
    public ImmposibleRush() {

        startImage = LoadIMG("/startscreen.png");
        gameOver = LoadIMG("/gameover.png");
        colorsBalls = LoadIMG("/balls.png");
        imgSquare = LoadIMG("/square.png");


        numbers = new BufferedImage[10];

        countscore = new ArrayList<>();

        colors[0] = new Color(28, 0, 249);
        colors[1] = new Color(4, 121, 1);
        colors[2] = new Color(201, 219, 84);
        colors[3] = new Color(245, 26, 26);


        icon = Toolkit.getDefaultToolkit().getImage("immposiblerush.png");
        // Digit images are stored at the index of their digit, so numbers[7] holds 7.png.
        for (int counter = 0; counter < 10; counter++) {
            String img = "/" + counter + ".png";
            System.out.println("NUMER: " + img);
            numbers[counter] = LoadIMG(img);
        }

        for (int i = 0; i < 8; i++) {
            // Frame i is the 100-pixel slice starting at x = i * 100, e.g. frame 3 starts at 300.
            square[i] = new Square(imgSquare.getSubimage(i * 100, 0, 100, 100), i);
        }

        for (int ii = 0; ii < 4; ii++) {
            // A 50-pixel ball at x 130 spans 130 to 179, centred over the square, which spans 105
            // to 204.
            ball[ii] = new Ball(colorsBalls.getSubimage(ii * 50, 0, 50, 50), 130, 0);
            ball[ii].setActive(false);
        }


        genRand = new Random();


        try {
            HiScoreFile = new HiScore();
        } catch (IOException e) {
        }

        // Throws if load() returns text that is not an integer.
        hiscore = Integer.valueOf(HiScoreFile.load());



        wav = new WAVResource();

        BoardCollisions();

    }

    public enum InfoVar {
        SCORE, HISCORE, LIVES, OVER
    }

    /**
     * Draws a number as a row of digit images, each placed right after the previous one by that
     * image's width; OVER draws the score centred instead of at the given x.
     */
    private void drawInfo(Graphics g, int x, int y, InfoVar infoVar) {
        String show;

        if (infoVar == InfoVar.SCORE) {
            show = String.valueOf(score);
        } else if (infoVar == InfoVar.HISCORE) {
            show = String.valueOf(hiscore);
        } else if (infoVar == InfoVar.LIVES) {
            show = String.valueOf(lives);
        } else {
            show = String.valueOf(score);
        }
        if (infoVar == InfoVar.OVER) {
            // Centres on x 155 treating each digit as 24 pixels wide: two digits give 155 - 48 / 2
            // = 131, three give 155 - 72 / 2 = 119.
            x = (155 - 24 * show.length() / 2);
        }

        for (int counter = 0; counter < show.length(); counter++) {
            // Subtracting 48, the code of '0', turns a digit character into its index in numbers.
            int value = show.charAt(counter) - 48;
            g.drawImage(
                    numbers[value],
                    x,
                    y,
                    numbers[value].getWidth(),
                    numbers[value].getHeight(),
                    null
            );
            x += numbers[value].getWidth();
        }
    }

    private final static class RunnableImplementation implements Runnable {

        @Override
        public void run() {
            createAndShowGUI();
        }
    }

    /**
     * Builds the 310 by 590 frame in the bottom-right corner of the screen, hangs the key listener
     * on the frame and adds the panel, and only then starts the three timers, so their tasks find
     * actions and immposiblerush set.
     */
    private static void createAndShowGUI() {
        frame = new JFrame("Immposible Rush");
        frame.setIconImage(icon);

        Dimension space = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setBounds(
                (int) space.getWidth() - 310,
                (int) space.getHeight() - 590,
                310, 590);

        frame.setResizable(false);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        actions = new Actions();
        frame.addKeyListener(actions);

        immposiblerush = new ImmposibleRush();

        frame.add(immposiblerush);
        immposiblerush.setBounds(5, 5, 300, 540);
        // With no layout manager the panel keeps the bounds set just above.
        frame.setLayout(null);
        frame.setVisible(true);
        frame.setFocusable(true);
        timer.schedule(new RoundTask(), 0, 5000);
        timer3.schedule(new KeyInput(), 0, 200);
        runTaskMove();
    }

    /**
     * Shows the game-over screen with the final score, the start screen before a game, or else a
     * freshly built board, the falling ball and the score, lives and high score along the top.
     */
    @Override
    protected void paintComponent(Graphics g) {

        super.paintComponent(g);



        if (gameover) {
            g.drawImage(
                    gameOver,
                    0,
                    0,
                    gameOver.getWidth(),
                    gameOver.getHeight(),
                    null);
            drawInfo(g, 150, 320, InfoVar.OVER);

        } else {

            if ((go == false) && (gameover == false)) {
                g.drawImage(
                        startImage,
                        0,
                        0,
                        startImage.getWidth(),
                        startImage.getHeight(),
                        null);
            } else {
                //Resolve Collisions
                BoardCollisions();


                //Draw Collosions;
                g.drawImage(board, 0, 0, 310, 590, null);





                // A scored or missed ball is inactive and stays hidden until RoundTask activates
                // the next one.
                if (ball[N].getActive()) {
                    g.drawImage(
                            ball[N].image,
                            ball[N].getX(),
                            ball[N].getY(),
                            ball[N].image.getWidth(),
                            ball[N].image.getHeight(),
                            null);
                }

                drawInfo(g, 15, 5, InfoVar.SCORE);
                drawInfo(g, 200, 5, InfoVar.HISCORE);
                drawInfo(g, 150, 5, InfoVar.LIVES);
            }
        }
    }

    /**
     * Redraws the board as a flat background with the current frame at the square's position;
     * checkCollisions reads this image rather than the screen, so it must be rebuilt after FRAME
     * changes.
     */
    private static void BoardCollisions() {

        // An opaque RGB image, so getRGB returns exact colours for the pixel test in
        // checkCollisions.
        BufferedImage image = new BufferedImage(310, 590, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new Color(183, 93, 93));

        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.drawImage(
                square[FRAME].image,
                square[FRAME].getX(),
                square[FRAME].getY(),
                square[FRAME].image.getWidth(),
                square[FRAME].image.getHeight(),
                null);

        g.dispose();
        // Shared only once drawn, as paint and the fall task read it from two threads.
        board = image;
    }

    /**
     * Reads an image from the classpath; on an IOException it prints the trace and returns null.
     */
    private BufferedImage LoadIMG(String path) {
        BufferedImage img = null;
        try {
            img = ImageIO.read(getClass().getResourceAsStream(path));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return img;
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new RunnableImplementation());
    }

    /**
     * Schedules one move task on timer2 at the current period; each tick drops the active ball 10
     * pixels, settles a score or a miss, rebuilds the board and repaints.
     */
    static void runTaskMove() {
        TimerTask move = new TimerTask() {
            @Override
            public void run() {

                // At scores 10, 20, 40, 60 and 80 the task cancels itself and a new one starts at
                // the shorter period; while the score stays on a step, each tick repeats the swap
                // at that same period, and the rest of the cancelled run still executes.
                if (lives < 0) {
                    // At game over only the step below schedules the next task, so one stays.
                } else if (score == 10) {
                    cancel();
                    period = 50;
                    runTaskMove();
                } else if (score == 20) {
                    cancel();
                    period = 45;
                    runTaskMove();
                } else if (score == 40) {
                    cancel();
                    period = 40;
                    runTaskMove();
                } else if (score == 60) {
                    cancel();
                    period = 35;
                    runTaskMove();
                } else if (score == 80) {
                    cancel();
                    period = 30;
                    runTaskMove();
                }

                if (ball[N].getActive()) {
                    ball[N].addY(10);
                    // Falling from y 0 by 10, the ball's box first reaches rows 475 to 477 at y
                    // 430, covering rows 430 to 479, so a score can first happen there.
                    if (checkCollisions()) {
                        wav.play("/point.wav");
                    } else {

                        // With no hit, the first position past 491 is y 500, which counts as a
                        // miss.
                        if (ball[N].getY() > 491) {
                            System.out.println("dno !");
                            wav.play("/hit.wav");
                            try {
                                // Blocks the move timer's thread for 200 ms while the hit sound
                                // starts, before the ball is reset to the top.
                                Thread.sleep(200);
                            } catch (InterruptedException ex) {
                                Thread.currentThread().interrupt();
                            }
                            ball[N].setActive(false);
                            ball[N].setY(0);
                            lives--;
                        }

                    }

                }

                // While lives stays negative every tick repeats this block until a new game resets
                // lives; the high score is written to the file only when beaten.
                if (lives < 0) {
                    go = false;
                    if (score > hiscore) {
                        hiscore = score;
                        HiScoreFile.save(String.valueOf(score));
                    }
                    gameover = true;
                    period = 60;
                    // cancel() is false when a speed step above has already scheduled the next
                    // task in this run; that task comes here next and schedules at 60 ms.
                    if (cancel()) {
                        runTaskMove();
                    }

                }
                // Rebuilt here too so the next collision test sees any frame change KeyInput made
                // between ticks.
                BoardCollisions();
                immposiblerush.repaint();

            }
        };
        // The first run also waits one period; purge drops cancelled tasks from the timer's queue.
        timer2.schedule(move, period, period);
        timer2.purge();
    }

    /**
     * Every 5 s, while a game runs and the current ball is inactive, picks one of the four balls
     * at random and drops it from the top; if a ball is still falling the round passes without a
     * new one.
     */
    static class RoundTask extends TimerTask {

        @Override
        public void run() {

            if ((ball[N].getActive() == false) && go) {
                N = genRand.nextInt(4);
                ball[N].setActive(true);
                ball[N].setY(0);
            }
        }
    }

    //KeyInput Class
    static class KeyInput extends TimerTask {

        /**
         * Acts on whichever key is held at each 200 ms poll, so holding a or d turns the frame one
         * step per poll until release.
         */
        public void run() {
            char key = actions.getKey();

            if (go) {
                if (((key == 'a') || (key == 'A'))) {
                    // Steps back with wrap-around: from 0 the frame goes to 7.
                    if (FRAME > 0) {
                        FRAME--;
                        direction = -1;
                    } else if (FRAME == 0) {
                        FRAME = 7;
                        direction = -1;
                    }

                }
                if (((key == 'd') || (key == 'D'))) {

                    // Steps forward with wrap-around: from 7 the frame goes to 0.
                    if (FRAME < 7) {
                        FRAME++;
                        direction = 1;
                    } else if (FRAME == 7) {
                        FRAME = 0;
                        direction = 1;
                    }
                }
            }

            if (go == false) {

                // Space before a game or after game over resets score, lives and gameover
                // together, so the next move tick no longer finds lives negative.
                if ((key == ' ')) {
                    go = true;
                    score = 0;
                    lives = 3;
                    gameover = false;
                    countscore.clear();
                    // Refills countscore with 300, 440, 580, 720 and 860; the next value, 1000,
                    // passes 900 and ends the loop.
                    for (int i = 300; i <= 900; i = i + 140) {
                        countscore.add(i);
                    }


                wav.play("/swoosh.wav");
            }                
            }
            if (gameover) {
                if (key == ' ') {
                    gameover = false;
                }
            }            

        }
    }

    /**
     * Scans the board pixels under the ball's bounding box, clipped to the board, for the ball's
     * own colour; a match in rows 475 to 477 while FRAME is odd scores a point, deactivates the
     * ball and returns true.
     */
    private static boolean checkCollisions() {
        // Clipping keeps every getRGB call inside the 310 by 590 board even when the ball box
        // reaches past an edge.
        int xStart = Math.max(ball[N].getX(), 0);
        int xStop = Math.min(ball[N].getX() + ball[N].image.getWidth(), board.getWidth());
        int yStart = Math.max(ball[N].getY(), 0);
        int yStop = Math.min(ball[N].getY() + ball[N].image.getHeight(), board.getHeight());

        for (int b = yStart; b < yStop; b++) {
            for (int a = xStart; a < xStop; a++) {
                Color dotColor = new Color(board.getRGB(a, b));

                if (colors[N].equals(dotColor)) {
                    if ((b >= 475) && (b <= 477) && (FRAME % 2 == 1)) {

                        // colors[N] equals at least one entry, so on a match the first equal
                        // branch runs; the branches differ only in the name printed.
                        if (colors[0].equals(colors[N])) {
                            System.out.println("Niebieski");
                            ball[N].setActive(false);
                            score++;
                            return true;

                        }
                        if (colors[1].equals(colors[N])) {
                            System.out.println("Zielony");
                            ball[N].setActive(false);
                            score++;
                            return true;
                        }
                        if (colors[2].equals(colors[N])) {
                            System.out.println("zolty");
                            ball[N].setActive(false);
                            score++;
                            return true;
                        }
                        if (colors[3].equals(colors[N])) {
                            System.out.println("czerwony");
                            ball[N].setActive(false);
                            score++;
                            return true;
                        }
                    }
                }
            }
        }

        // No matching pixel in the band; the move task then checks whether the ball has passed the
        // bottom.
        return false;
    }
}
