// Stand-in for the Dianle offer wall's reward callback (the callbacks the app implements).
package com.download;

public interface OnAddPointsListener {

    void addPointsSucceeded(String ad_name, String pack_name, int number);

    void addPointsFailed(String err);
}
