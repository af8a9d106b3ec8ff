package com.download;

/**
 * Runnable that, when run, passes the manager's errorMessage at that moment to
 * spendMoneyCallback.spendMoneyFailed.
 */
class SpendMoneyFailedTask implements Runnable {

	final PointsManager manager;
	
	SpendMoneyFailedTask(PointsManager manager) {
		this.manager = manager;
	}
	@Override
	public void run() {
		manager.spendMoneyCallback.spendMoneyFailed(manager.errorMessage);
	}
}
