/*
 * Runnable that, when run, passes the manager's errorMessage at that moment to
 * totalMoneyCallback.getTotalMoneyFailed.
 */
package com.download;

class GetTotalMoneyFailedTask implements Runnable {

	final PointsManager manager;
	
	GetTotalMoneyFailedTask(PointsManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.totalMoneyCallback.getTotalMoneyFailed(manager.errorMessage);
	}
}
