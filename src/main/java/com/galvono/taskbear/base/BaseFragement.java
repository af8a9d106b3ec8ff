package com.galvono.taskbear.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galvono.taskbear.IOC.ViewUtils;
import com.yanzhenjie.permission.AndPermission;

/**
 * fragment 的基类
 *
 * 调用顺序：
 * 1. onViewCreated：对 onCreateView 返回的 view 注入 @ViewInject 控件和 @OnClick 事件。
 *    子类在 super.onActivityCreated 之后马上使用这些控件（HomePageFragment、WalletFragment、
 *    InvitationFragment 等），onActivityCreated 在 onViewCreated 之后，所以控件已经绑定好。
 * 2. 每次创建视图后的第一个 onStart：先 onRefreshView()，再 initData()。
 *    onStart 在 onActivityCreated 之后，子类在 onActivityCreated 里建好的 adapter、列表
 *    （ImmReturnFragment、WalletFragment、InvitationFragment 的 systemShareUtils）在 initData 时
 *    已经存在。onRefreshView 在 initData 之前：HomePageFragment、InvitationFragment 的数据还没到时
 *    它什么都不做，数据到了由它们自己的回调再调用；UserMeFragment 靠这次调用显示版本号、更新提示和
 *    活动列表。只调一次（不是每次 onResume）：UserMeFragment 的活动行是追加的，
 *    HomePageFragment 的 onRefreshView 会重新弹红包框/开始倒计时。
 *    视图重建（onDestroyView 后再 onViewCreated）时重新执行一次。
 */
public abstract class BaseFragement extends Fragment {

    /**
     * 视图创建后还没有加载过数据
     */
    private boolean needInitData = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(this, view);
        needInitData = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needInitData) {
            needInitData = false;
            onRefreshView();
            initData();
        }
    }

    /**
     * 加载数据
     */
    protected abstract void initData();

    /**
     * 刷新界面
     */
    protected void onRefreshView() {
    }

    /**
     * 宿主 Activity 收到的广播（见 PageImmediatelyActviity.onReceive）
     */
    public void onReceive(String action, Intent intent) {
    }

    /**
     * 程序进入后台
     */
    public void applicationWillEnterBackground() {
    }

    /**
     * 程序由后台进入前台
     */
    public void applicationWillEnterForeground() {
    }

    //申请6.0权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
