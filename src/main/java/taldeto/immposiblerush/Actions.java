/*
 * Keeps the character of the last pressed key for a poller to read with getKey; releasing any key
 * resets it to '?', meaning none is held.
 */
package taldeto.immposiblerush;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class Actions implements KeyListener {

    char key = '?';
    
    
    public void keyPressed(KeyEvent e) {
        key = e.getKeyChar();    
            }    

    public void keyTyped(KeyEvent e) {
            
            }
    
    public void keyReleased(KeyEvent e) {
      key='?';    
    }

    public char getKey(){
        return key;
    }
    
    
    
}
