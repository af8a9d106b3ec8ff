// Stand-in for the Dianle offer wall's follow-up task list callback (the callbacks the app implements).
package com.download;

import java.util.List;

public interface GetAdTaskListListener {

    void getAdListSucceeded(List list);

    void getAdListFailed(String msg);
}
