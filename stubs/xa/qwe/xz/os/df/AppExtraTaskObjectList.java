// Stand-in for the Youmi SDK's list of an offer's follow-up tasks.
package xa.qwe.xz.os.df;

import java.util.ArrayList;

public class AppExtraTaskObjectList extends ArrayList<AppExtraTaskObject> {
}
