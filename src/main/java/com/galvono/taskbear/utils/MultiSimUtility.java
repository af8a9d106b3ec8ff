/*
 * Reads the device IDs and subscriber IDs of SIM slots 0 and 1 through hidden telephony APIs found
 * by reflection, and fills a separate model for each API style. Two of the styles share read,
 * which invokes the slot-indexed methods on a given manager. A model's double-SIM flag is set only
 * when both device IDs come back non-empty. Any exception from a missing class or method, a failed
 * invocation or a denied permission is swallowed, and each method still returns its model.
 */
package com.galvono.taskbear.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galvono.taskbear.model.DoubleSimInfo;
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
            // getDefault is static, so it is invoked with a null receiver; its result is the
            // manager that read calls into.
            info.setGaotongDoubleSim(read(info, cls.getMethod("getDefault").invoke(null),
                    cls.getMethod("getDeviceId", int.class), cls.getMethod("getSubscriberId", int.class)));
        } catch (Exception e) {
            // 没有这个接口或没有权限：标志保持 false
        }
        return info;
    }

    /**
     * MTK：TelephonyManager.getDeviceIdGemini(slot)/getSubscriberIdGemini(slot)
     */
    public static MtkDoubleInfo initMtkDoubleSim(Context context) {
        MtkDoubleInfo info = new MtkDoubleInfo();
        try {
            // If TelephonyManager lacks the Gemini methods, getMethod throws
            // NoSuchMethodException, which is handled by the catch below.
            info.setMtkDoubleSim(read(info, context.getSystemService(Context.TELEPHONY_SERVICE),
                    TelephonyManager.class.getMethod("getDeviceIdGemini", int.class),
                    TelephonyManager.class.getMethod("getSubscriberIdGemini", int.class)));
        } catch (Exception e) {
            // 没有这个接口或没有权限：标志保持 false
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
            TelephonyManager tm1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager tm2 = (TelephonyManager) context.getSystemService(
                    (String) getServiceName.invoke(null, Context.TELEPHONY_SERVICE, 1));
            info.setImei_1(tm1.getDeviceId());
            info.setImei_2(tm2.getDeviceId());
            info.setImsi_1(tm1.getSubscriberId());
            info.setImsi_2(tm2.getSubscriberId());
            info.setSpreadDoubleSim(isTwoImei(info));
        } catch (Exception e) {
            // 没有这个接口或没有权限：标志保持 false
        }
        return info;
    }

    /**
     * 用 manager 上按卡槽取值的两个方法读两张卡；两个 IMEI 都读到时返回 true
     */
    private static boolean read(DoubleSimInfo info, Object manager, Method getDeviceId, Method getSubscriberId)
            throws Exception {
        // If a later invoke throws, values already set stay in the model, but the flag is not set.
        info.setImei_1((String) getDeviceId.invoke(manager, 0));
        info.setImei_2((String) getDeviceId.invoke(manager, 1));
        info.setImsi_1((String) getSubscriberId.invoke(manager, 0));
        info.setImsi_2((String) getSubscriberId.invoke(manager, 1));
        return isTwoImei(info);
    }

    private static boolean isTwoImei(DoubleSimInfo info) {
        // IMSIs are not checked, so a device that reports two IMEIs with one SIM or none inserted
        // still counts as double SIM.
        return !TextUtils.isEmpty(info.getImei_1()) && !TextUtils.isEmpty(info.getImei_2());
    }
}
