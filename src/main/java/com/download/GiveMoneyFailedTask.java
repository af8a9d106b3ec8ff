/*
 * Runnable that, when run, passes the manager's errorMessage at that moment to
 * giveMoneyCallback.giveMoneyFailed.
 */
package com.download;

class GiveMoneyFailedTask implements Runnable {

	final PointsManager manager;
	
	GiveMoneyFailedTask(PointsManager manager) {
		this.manager = manager;
	}
	@Override
	public void run() {
		manager.giveMoneyCallback.giveMoneyFailed(manager.errorMessage);		
	}
}
