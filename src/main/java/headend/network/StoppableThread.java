package headend.network;

public class StoppableThread extends Thread {
	protected boolean shouldRun = true;
	public void stopStart(boolean shouldRun) {
		this.shouldRun = shouldRun;
	}
}
