// Stand-in for the Dianle offer wall's internal total-money callback, the type of
// PointsManager.totalMoneyCallback (GetTotalMoney*Task). Nothing sets it in the stand-in.
package com.download;

interface GetTotalMoneyListener {

    void getTotalMoneySuccessed(long moneyTotal, long points);

    void getTotalMoneyFailed(String err);
}
