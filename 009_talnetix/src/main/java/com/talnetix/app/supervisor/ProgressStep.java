/*
 * Runs as a background thread that moves an SWT progress bar forward by one step for each channel,
 * pausing 20 ms before each step. Every update is posted with display.asyncExec so it runs on the
 * SWT UI thread. With 24 channels the bar advances 24 times over about 480 ms.
 */
package com.talnetix.app.supervisor;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;

public class ProgressStep extends Thread{
	private Display display = null;
	
	private ProgressBar progressBar = null;
	
	private int totalcount = 0;
	
	public ProgressStep(Display display,ProgressBar progressBar,int channel_numbers){
		this.display = display;
		this.progressBar = progressBar; 
		totalcount = channel_numbers;
	}
	
	public void run(){
		for(int i=0; i<totalcount; i++){
			
			try{
				
				Thread.sleep(20);
				
			}catch (InterruptedException e){
				e.printStackTrace();
			}
			
			display.asyncExec(new Runnable() {
				public void run() {
					// The bar may be closed while updates are still queued. Skipping disposed bars
					// prevents an SWT exception from a late update.
					if (progressBar.isDisposed()) return;
					progressBar.setSelection(progressBar.getSelection() + 1);
				}
			});
		}
	}
}
