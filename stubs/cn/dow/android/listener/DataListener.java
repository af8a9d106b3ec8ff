// Stand-in for the DOW offer wall's list listener: onResponse gets the offer list as args[0].
package cn.dow.android.listener;

public interface DataListener {

    void onResponse(Object... args);

    void onError(String msg);
}
