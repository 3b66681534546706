/*
 * Passes AudioBuffer objects between threads through a project BlockingQueue created with a size
 * of 100.
 */
package com.talnetix.hardware.dsp;

import com.talnetix.tech.util.BlockingQueue;

import org.apache.log4j.Logger;

public class AudioQueue
{
	public AudioQueue()
	{
	}
	
	public void addAudioData(AudioBuffer buffer)
	{
		try
		{
			queue.put(buffer);
		}
		catch (InterruptedException e)
		{
			// On interrupt the buffer is logged as lost and dropped; the caller is not told.
			logger.error("Interrupted adding audio data", e);
		}
	}
	
	public AudioBuffer getAudioData()
	{
		try
		{
			return (AudioBuffer) queue.get();
		}
		catch (InterruptedException e)
		{
			logger.error("Interrupted getting audio data", e);
		}
		// Reached only when get is interrupted, so callers must handle null instead of an
		// exception.
		return null;
	}
	
	private BlockingQueue queue = new BlockingQueue(100);
	private static Logger logger = Logger.getLogger("com.talnetix.hardware.dsp");
}
