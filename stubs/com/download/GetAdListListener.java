// Stand-in for the Dianle offer wall's normal-list callback (the callbacks the app implements).
package com.download;

import java.util.List;

public interface GetAdListListener {

    void getAdListSucceeded(List list);

    void getAdListFailed(String msg);
}
