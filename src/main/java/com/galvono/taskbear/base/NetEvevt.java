package com.galvono.taskbear.base;

/**
 * 网络状态回调。
 * BaseActivity 用简单名声明 "public static NetEvevt evevt"，而它只导入了 NetBroadcastReceiver：
 * 嵌套接口 NetBroadcastReceiver.NetEvevt 的名字在 BaseActivity 里不可见，这个简单名解析到本包的
 * 这个接口。NetBroadcastReceiver.NetEvevt 继承它，所以实现 NetBroadcastReceiver.NetEvevt 的
 * BaseActivity 可以赋给 evevt。
 */
public interface NetEvevt {
    /**
     * @param netMobile -1 没有网络，0 移动网络，1 wifi
     */
    void onNetChange(int netMobile);
}
