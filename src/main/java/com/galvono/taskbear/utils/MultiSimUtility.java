package com.galvono.taskbear.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galvono.taskbear.model.GaotongDoubleInfo;
import com.galvono.taskbear.model.MtkDoubleInfo;
import com.galvono.taskbear.model.SpreadModel;

import java.lang.reflect.Method;

/**
 * 双卡识别：分别按高通、MTK、展讯芯片各自的隐藏接口（反射）读两张卡的 IMEI/IMSI。
 * 接口不存在、没有权限或读不到两个 IMEI 时，返回的对象标志为 false（从不返回 null）。
 */
public class MultiSimUtility {

    private MultiSimUtility() {
    }

    /**
     * 高通：android.telephony.MSimTelephonyManager.getDefault().getDeviceId(slot)/getSubscriberId(slot)
     */
    public static GaotongDoubleInfo initQualcommDoubleSim(Context context) {
        GaotongDoubleInfo info = new GaotongDoubleInfo();
        try {
            Class<?> cls = Class.forName("android.telephony.MSimTelephonyManager");
            Object manager = cls.getMethod("getDefault").invoke(null);
            Method getDeviceId = cls.getMethod("getDeviceId", int.class);
            Method getSubscriberId = cls.getMethod("getSubscriberId", int.class);
            info.setImei_1((String) getDeviceId.invoke(manager, 0));
            info.setImei_2((String) getDeviceId.invoke(manager, 1));
            info.setImsi_1((String) getSubscriberId.invoke(manager, 0));
            info.setImsi_2((String) getSubscriberId.invoke(manager, 1));
            info.setGaotongDoubleSim(isTwoImei(info.getImei_1(), info.getImei_2()));
        } catch (Exception e) {
            info.setGaotongDoubleSim(false);
        }
        return info;
    }

    /**
     * MTK：TelephonyManager.getDeviceIdGemini(slot)/getSubscriberIdGemini(slot)
     */
    public static MtkDoubleInfo initMtkDoubleSim(Context context) {
        MtkDoubleInfo info = new MtkDoubleInfo();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method getDeviceId = TelephonyManager.class.getMethod("getDeviceIdGemini", int.class);
            Method getSubscriberId = TelephonyManager.class.getMethod("getSubscriberIdGemini", int.class);
            info.setImei_1((String) getDeviceId.invoke(tm, 0));
            info.setImei_2((String) getDeviceId.invoke(tm, 1));
            info.setImsi_1((String) getSubscriberId.invoke(tm, 0));
            info.setImsi_2((String) getSubscriberId.invoke(tm, 1));
            info.setMtkDoubleSim(isTwoImei(info.getImei_1(), info.getImei_2()));
        } catch (Exception e) {
            info.setMtkDoubleSim(false);
        }
        return info;
    }

    /**
     * 展讯：第二张卡是单独的系统服务，名字由 TelephonyManager.getServiceName(TELEPHONY_SERVICE, 1) 给出
     */
    public static SpreadModel initSpreadDoubleSim(Context context) {
        SpreadModel info = new SpreadModel();
        try {
            Method getServiceName = TelephonyManager.class.getMethod("getServiceName", String.class, int.class);
            String secondName = (String) getServiceName.invoke(null, Context.TELEPHONY_SERVICE, 1);
            TelephonyManager tm1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager tm2 = (TelephonyManager) context.getSystemService(secondName);
            info.setImei_1(tm1.getDeviceId());
            info.setImei_2(tm2.getDeviceId());
            info.setImsi_1(tm1.getSubscriberId());
            info.setImsi_2(tm2.getSubscriberId());
            info.setSpreadDoubleSim(isTwoImei(info.getImei_1(), info.getImei_2()));
        } catch (Exception e) {
            info.setSpreadDoubleSim(false);
        }
        return info;
    }

    private static boolean isTwoImei(String imei1, String imei2) {
        return !TextUtils.isEmpty(imei1) && !TextUtils.isEmpty(imei2);
    }
}
