package taldeto.immposiblerush;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class WAVResource {

	/**
	* Holds the audio data for the clip.
	* @see AudioInputStream
	*/    
        
	AudioInputStream ais;
        
	/**
	* The clip the whole sound is opened into.
	* @see Clip
	*/  
        
	Clip clip;
        
	boolean running = false;
        
	/**
	* The number of bytes marked on the audio stream.
	*/  
	final int BUFFER_SIZE = 128000;
        
	/**
	 * Despite its name, this is a void method and not a constructor; it is never called.
	 */
	public void WAVResource() 
	{
	}
	public synchronized void play(final String fileName)
	{
		// Each call starts a new thread and opens a new clip, overwriting the shared ais and clip
		// fields.
		new Thread(new Runnable() // Run on a separate thread so as not to freeze the application
		{
			public void run()
			{
				try
				{
					InputStream in = getClass().getResourceAsStream(fileName); //open the file       




					BufferedInputStream bufIn = new BufferedInputStream(in);	// Make it buffered
					ais = AudioSystem.getAudioInputStream(bufIn);	// Turn it into an audio stream
					clip = AudioSystem.getClip(); // Get a clip
					clip.open(ais); // And open it
					clip.start(); // And play it
					// mark and reset run after the clip is already playing, so they do not change
					// the sound heard.
					ais.mark(BUFFER_SIZE);
					ais.reset();
				}
				catch (Exception e) {
					e.printStackTrace();
				}                
			}
		}).start();

	}
	/**
	 * Stops only the most recently opened clip; earlier clips keep playing.
	 */
	public void stop()
	{
		if (clip != null)
		{
			clip.stop();
			clip.drain();
			clip.close();
		}
	}    
}
