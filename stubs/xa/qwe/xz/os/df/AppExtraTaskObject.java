// Stand-in for the Youmi SDK's follow-up task of an offer (status 1 = can be done now).
package xa.qwe.xz.os.df;

public class AppExtraTaskObject {

    String adText;
    int points;
    int status;

    public String getAdText() {
        return adText;
    }

    public int getPoints() {
        return points;
    }

    public int getStatus() {
        return status;
    }
}
