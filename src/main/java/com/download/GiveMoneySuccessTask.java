/*
 * Runnable that, when run, passes the manager's pointsResult at that moment to
 * giveMoneyCallback.giveMoneySuccess.
 */
package com.download;

class GiveMoneySuccessTask implements Runnable {

	final PointsManager manager;
	
	GiveMoneySuccessTask(PointsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.giveMoneyCallback.giveMoneySuccess(manager.pointsResult);
	}
}
