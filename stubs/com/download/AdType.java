// Stand-in for the Dianle offer wall's offer kinds: the normal list and the three follow-up task kinds.
package com.download;

public enum AdType {
    ADLIST,
    ADSIGNTASKLIST,
    ADTIMETASKLIST,
    ADINSTALLTASKLIST
}
