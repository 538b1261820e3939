package talking.toy.funny.donkey.main;

import java.util.Random;

public class GameBackGroundThread extends Thread {
	private MySurfaceView mSurfaceView;
	public volatile boolean flag = true;
	private Random generator = new Random();
	public volatile boolean isIdle = false;

	public GameBackGroundThread(MySurfaceView mSurfaceView) {
		this.mSurfaceView = mSurfaceView;
	}

	/**
	 * Runs until interrupted. Whenever flag is set and isIdle is clear, it starts one idle
	 * animation, then sets isIdle so nothing more starts until it is cleared. It polls every 10 ms.
	 */
	public void run() {
		super.run();
		while (!isInterrupted()) {
			if (flag && !isIdle) {
				if (run(4)) {
					mSurfaceView.petAni_idle3.start();
					mSurfaceView.mStatus = 15;
				} else if (run(3)) {
					mSurfaceView.petAni_idle2.start();
					mSurfaceView.mStatus = 14;
				} else if (run(1)) {
					mSurfaceView.petAni_idle1.start();
					mSurfaceView.mStatus = 0;
				}
				isIdle = true;
			}
			try {
				sleep(10);
			} catch (InterruptedException e1) {
				break;
			}
		}
	}

	/**
	 * True with about 1/type chance; negative values still give remainder 0 when divisible. A type
	 * of 0 throws.
	 */
	public boolean run(int type) {

		if (generator.nextInt() % type == 0)
			return true;

		return false;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setStopFlag() {
		flag = false;
	}

	public void setResume() {
		if (!flag)
			flag = true;
	}

}
