package taldeto.immposiblerush;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

public class WAVResource {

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
		// Each call starts a new thread with its own stream and clip; the clip field keeps the
		// newest one for stop.
		new Thread(new Runnable() // Run on a separate thread so as not to freeze the application
		{
			public void run()
			{
				try
				{
					InputStream in = getClass().getResourceAsStream(fileName); //open the file       




					BufferedInputStream bufIn = new BufferedInputStream(in);	// Make it buffered
					AudioInputStream ais = AudioSystem.getAudioInputStream(bufIn);	// Turn it into an audio stream
					Clip clip = AudioSystem.getClip(); // Get a clip
					WAVResource.this.clip = clip;
					clip.addLineListener(new LineListener() // Close the clip once it has played or is stopped
					{
						public void update(LineEvent event)
						{
							if (event.getType() == LineEvent.Type.STOP)
							{
								event.getLine().close();
							}
						}
					});
					clip.open(ais); // And open it
					clip.start(); // And play it
					// mark and reset run after the clip is already playing, so they do not change
					// the sound heard.
					ais.mark(BUFFER_SIZE);
					ais.reset();
					ais.close(); // The clip holds the whole sound now
				}
				catch (Exception e) {
					e.printStackTrace();
				}                
			}
		}).start();

	}
	/**
	 * Stops only the most recently opened clip; earlier clips play on and close at their end.
	 */
	public void stop()
	{
		if (clip != null)
		{
			clip.stop();
			clip.flush();
			clip.close();
		}
	}    
}
