// Stand-in for the Dianle offer wall's internal give-money callback, the type of
// PointsManager.giveMoneyCallback (GiveMoney*Task). Nothing sets it in the stand-in.
package com.download;

interface GiveMoneyListener {

    void giveMoneySuccess(long points);

    void giveMoneyFailed(String err);
}
