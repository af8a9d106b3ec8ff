// Stand-in for the Dianle offer wall's URL table: the "URLs" name the stand-in's data files,
// which StandInHttp reads instead of asking a server.
package com.download;

class ApiUrls {

    static String getAdListUrl() {
        return "stubs/data/dianle_offers.json";
    }

    static String getTaskListUrl() {
        return "stubs/data/dianle_tasks.json";
    }
}
