// Stand-in for the Youmi SDK's offer list.
package xa.qwe.xz.os.df;

import java.util.ArrayList;

public class AppSummaryObjectList extends ArrayList<AppSummaryObject> {
}
