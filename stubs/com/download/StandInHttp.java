// Stand-in for the Dianle offer wall's HTTP helper (the type of PointsManager.httpUtils): answers a
// request with the content of the data file named by the URL; a missing file fails like a network error.
package com.download;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

class StandInHttp {

    String request(String url, String params) throws IOException {
        return new String(Files.readAllBytes(new File(url).toPath()), "UTF-8");
    }
}
