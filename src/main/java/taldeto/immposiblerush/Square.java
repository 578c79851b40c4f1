package taldeto.immposiblerush;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Holds its own copy of the frame image, so later drawing on it does not change the source sheet.
 */
public class Square extends Ball {
    
    private int topColor;
    
    public Square(BufferedImage img, int color){
        this.image = new BufferedImage(img.getWidth(), img.getHeight(), img.getType());
        Graphics2D graphics = this.image.createGraphics();
        graphics.drawImage(img, 0, 0, null);        
        graphics.dispose();
        
        // The index of the frame, passed in as i, is stored as the colour.
        this.topColor=color;
        // Centred under the balls, with a straight frame's top side on board row 475.
        this.x = 105;
        this.y = 457;
        
        
    }    
    
    
}
