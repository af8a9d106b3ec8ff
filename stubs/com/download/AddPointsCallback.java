// Stand-in for the Dianle offer wall's internal points callback, the type of PointsManager.pointsCallback
// (PointsMessageHandler code 3/4). Nothing sets it in the stand-in.
package com.download;

interface AddPointsCallback {

    void addPointsSucceeded(String userId, int points, String message);

    void addPointsFailed(String err);
}
