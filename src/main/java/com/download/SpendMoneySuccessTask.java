package com.download;

/**
 * Runnable that, when run, passes the manager's pointsResult at that moment to
 * spendMoneyCallback.spendMoneySuccess.
 */
class SpendMoneySuccessTask implements Runnable {

	final PointsManager manager;
	
	SpendMoneySuccessTask(PointsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.spendMoneyCallback.spendMoneySuccess(manager.pointsResult);
	}
}
