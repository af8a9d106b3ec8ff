// Stand-in for the Dianle offer wall's internal spend-money callback, the type of
// PointsManager.spendMoneyCallback (SpendMoney*Task). Nothing sets it in the stand-in.
package com.download;

interface SpendMoneyListener {

    void spendMoneySuccess(long points);

    void spendMoneyFailed(String err);
}
