/*
 * Runnable that hands the manager's moneyTotal and pointsResult to totalMoneyCallback's success
 * method, reading both fields only when run.
 */
package com.download;

class GetTotalMoneySuccessTask implements Runnable {

	final PointsManager manager;
	
	GetTotalMoneySuccessTask(PointsManager manager) {
		this.manager = manager;
	}
	@Override
	public void run() {
		manager.totalMoneyCallback.getTotalMoneySuccessed(manager.moneyTotal, manager.pointsResult);
	}
}
