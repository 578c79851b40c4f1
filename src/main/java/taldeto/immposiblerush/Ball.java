package taldeto.immposiblerush;

import java.awt.image.BufferedImage;

/**
 * A sprite: its image, its place on the board and whether it is in play.
 */
public class Ball {

    BufferedImage image;
    int x;
    int y;
    /**
     * A ball is out of play until setActive(true); the no-argument constructor leaves image null
     * at 0, 0.
     */
    private boolean active = false;

    public Ball(BufferedImage image, int x, int y) {
        this.image = image;
        this.x = x;
        this.y = y;
    }

    public Ball() {
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void addY(int dy) {
        y += dy;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
