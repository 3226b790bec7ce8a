/*
 * Thread base whose subclasses check a flag in their loops, so stopStart pauses or resumes their
 * work without ending the thread.
 */
package headend.network;

public class StoppableThread extends Thread {
	/**
	 * Volatile so that a change made from another thread is seen by the running loop.
	 */
	protected volatile boolean shouldRun = true;
	public void stopStart(boolean shouldRun) {
		this.shouldRun = shouldRun;
	}
}
