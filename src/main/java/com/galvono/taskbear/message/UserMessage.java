/*
 * Keeps one shared holder for the current user's id, plugin type, IMEI, login flag and server
 * config. Each value is persisted as a string in AppConfig. Setters write both the cache and
 * storage; getters reload from storage when the cache is empty. clean() wipes the stored user id
 * and drops the shared instance, so the next getInstance starts fresh. Registration gathers
 * telephony and Wi-Fi details into a RegistBean, picks the IMEI and IMSI from dual-SIM info when
 * available, serialises it with Gson and sends it through NetMessage.netregister.
 */
package com.galvono.taskbear.message;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.galvono.taskbear.base.AppConfig;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.model.ConfigModel;
import com.galvono.taskbear.model.GaotongDoubleInfo;
import com.galvono.taskbear.model.MtkDoubleInfo;
import com.galvono.taskbear.model.RegistBean;
import com.galvono.taskbear.model.SpreadModel;
import com.galvono.taskbear.utils.AndroidUtils;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.TextUtils;

public class UserMessage {

	// 下面是单例
	private static UserMessage instance = null;
	/**
	 * Written by setisLogin, but isLogin() reads AppConfig, not this field.
	 */
	private String isLogin="0";
	private String type=null;
	private String userid=null;
	private String imei=null;
	private ConfigModel configModel=null;

	public UserMessage() {
		
	}

	public static UserMessage getInstance() {

		// The outer check skips the lock once the instance exists; the inner check stops two
		// threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (UserMessage.class) {
				if (instance == null) {
					instance = new UserMessage();
				}
			}
		}
		return instance;
	}


	/**
	 * The raw JSON is stored under "configData" so getconfidata can rebuild the model after a
	 * restart, when the cached field is null.
	 */
	public void setConfigData(String jsonData){
		configModel= GsonUtil.getInstance().GsonToBean(jsonData,ConfigModel.class);
		AppConfig.getInstance().putString("configData", jsonData);
	}
	public ConfigModel getconfidata(){

		if (configModel==null){
			String configData = AppConfig.getInstance().getString("configData","");
			configModel= GsonUtil.getInstance().GsonToBean(configData,ConfigModel.class);
		}
		return configModel;
	}

	public String isLogin(){
		// Returns "0" when no login state has been stored.
		String isloginstr = AppConfig.getInstance().getString("isLogin", "0");
		return isloginstr;
	}
	public void setisLogin(String isloginstr){
		AppConfig.getInstance().putString("isLogin", isloginstr);
		isLogin=isloginstr;
	}
	public String getUserid(){
		// A null or empty cache triggers a reload from storage. If nothing was stored, the result
		// is "" and the next call reads storage again.
		if (TextUtils.isEmpty(userid)){
			String fileuserid = AppConfig.getInstance().getString("userid","");
			userid=fileuserid;
		}
		return userid;
	}
	public void setUserid(String usercode){
		userid=usercode;
		AppConfig.getInstance().putString("userid",usercode);
	}

	public void setPluginType(String mtype){
		AppConfig.getInstance().putString("pluginType", mtype);
		type=mtype;
	}
	public String getPluginType(){
		if (TextUtils.isEmpty(type)){
			String wtype = AppConfig.getInstance().getString("pluginType","");
			type=wtype;
		}
		return type;
	}

	public void setImei(String mimei){
		AppConfig.getInstance().putString("imei", mimei);
		imei=mimei;
	}
	public String getimei(){
		if (TextUtils.isEmpty(imei)){
			String wimei = AppConfig.getInstance().getString("imei","");
			imei=wimei;
		}
		return imei;
	}
	/**
	 * 注销时删除所有信息
	 */
	public void clean(){
		// Only the stored user id is erased. The stored imei, pluginType, isLogin and configData
		// remain in AppConfig and reload into the new instance on demand. Callers still holding
		// the old object keep its pluginType and configModel values.
		AppConfig.getInstance().putString("userid", "");
		userid=null;
		imei=null;
		instance=null;
	}

	/**
	 * 注册
	 * @param context
	 * @param callback
	 */
	public void appRegister(Context context,HttpCallback callback) {
		// The registration JSON is built synchronously on the calling thread before the request is
		// handed to NetMessage.
		NetMessage.netregister(getRegist(context), callback);
	}

	/**
	 * 设备注册信息
	 * @param context
	 * @return
	 */
	private String getRegist(Context context){
		RegistBean registBean = new RegistBean();
		// Reads device identifiers from TelephonyManager and connection details from WifiManager;
		// on Android these calls need the phone-state and Wi-Fi-state permissions.
		TelephonyManager phoneMsg= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		// deviceid and imei start from the same getDeviceId value; getimeiNumber may later replace
		// imei and imsi.
		registBean.setDeviceid(phoneMsg.getDeviceId());
		registBean.setDeviceinfo(android.os.Build.MODEL);
		registBean.setImei(phoneMsg.getDeviceId());
		registBean.setImsi(phoneMsg.getSubscriberId());
		registBean.setSsid(mWifiInfo.getSSID());
		registBean.setMac(mWifiInfo.getMacAddress());
		registBean.setType("2");
		// The platform API level is sent as text, for example 28 becomes "28".
		registBean.setVersion(Build.VERSION.SDK_INT+"");
		// Must run before serialisation so its IMEI and IMSI choice ends up in the JSON.
		getimeiNumber(context,phoneMsg,registBean);
		String registBeanStr = GsonUtil.getInstance().GsonString(registBean);
		return registBeanStr;
	}

	/**
	 * 获取imei_Number
	 * @param context
	 * @param phoneMsg
	 * @param registBean
	 */
	public void getimeiNumber(Context context,TelephonyManager phoneMsg,RegistBean registBean){
		String imeiNum="";
		if (TextUtils.isEmpty(imeiNum)) {
			// A null result takes the single-SIM path. Each of the three recognised info types
			// picks a SIM slot. Any other type leaves imeiNum as "" and the bean unchanged.
			Object doubleSimInfo = AndroidUtils.isDoubleSim(context);

			if (doubleSimInfo == null) {
				imeiNum = phoneMsg.getDeviceId();
				registBean.setImei(imeiNum);
				registBean.setImsi(phoneMsg.getSubscriberId());
			} else {
				if (doubleSimInfo instanceof GaotongDoubleInfo) {
					GaotongDoubleInfo gaotongDoubleInfo = (GaotongDoubleInfo) doubleSimInfo;
					//双卡
					if (TextUtils.isEmpty(gaotongDoubleInfo.getImei_1()) && !TextUtils.isEmpty(gaotongDoubleInfo.getImei_2())) {//imei 1不可用
						imeiNum = gaotongDoubleInfo.getImei_2();
						registBean.setImei(imeiNum);
						registBean.setImsi(gaotongDoubleInfo.getImsi_2());
					} else if (TextUtils.isEmpty(gaotongDoubleInfo.getImei_2()) && !TextUtils.isEmpty(gaotongDoubleInfo.getImei_1())) { //imei 2不可用
						imeiNum = gaotongDoubleInfo.getImei_1();
						registBean.setImei(imeiNum);
						registBean.setImsi(gaotongDoubleInfo.getImsi_1());
					} else {
						imeiNum = phoneMsg.getDeviceId();
						registBean.setImei(imeiNum);
						registBean.setImsi(phoneMsg.getSubscriberId());
					}
				} else if (doubleSimInfo instanceof MtkDoubleInfo) {//联发科 ：
					MtkDoubleInfo mtkDoubleInfo = (MtkDoubleInfo) doubleSimInfo;
					if (TextUtils.isEmpty(mtkDoubleInfo.getImei_1()) && !TextUtils.isEmpty(mtkDoubleInfo.getImei_2())) {//imei 1不可用
						imeiNum = mtkDoubleInfo.getImei_2();
						registBean.setImei(imeiNum);
						registBean.setImsi(mtkDoubleInfo.getImsi_2());
					} else if (TextUtils.isEmpty(mtkDoubleInfo.getImei_2()) && !TextUtils.isEmpty(mtkDoubleInfo.getImei_1())) { //imei 2不可用
						imeiNum = mtkDoubleInfo.getImei_1();
						registBean.setImei(imeiNum);
						registBean.setImsi(mtkDoubleInfo.getImsi_1());
					} else {
						imeiNum = phoneMsg.getDeviceId();
						registBean.setImei(imeiNum);
						registBean.setImsi(phoneMsg.getSubscriberId());
					}
				} else if (doubleSimInfo instanceof SpreadModel) {//展讯  ：
					SpreadModel spreadModel = (SpreadModel) doubleSimInfo;
					if (TextUtils.isEmpty(spreadModel.getImei_1()) && !TextUtils.isEmpty(spreadModel.getImei_2())) {//imei 1不可用
						imeiNum = spreadModel.getImei_2();
						registBean.setImei(imeiNum);
						registBean.setImsi(spreadModel.getImsi_2());
					} else if (TextUtils.isEmpty(spreadModel.getImei_2()) && !TextUtils.isEmpty(spreadModel.getImei_1())) { //imei 2不可用
						imeiNum = spreadModel.getImei_1();
						registBean.setImei(imeiNum);
						registBean.setImsi(spreadModel.getImsi_1());
					} else {
						imeiNum = phoneMsg.getDeviceId();
						registBean.setImei(imeiNum);
						registBean.setImsi(phoneMsg.getSubscriberId());
					}
				}
			}
		}
		// Whichever IMEI was chosen, or "" for an unrecognised info type, is cached and persisted
		// through setImei.
		UserMessage.getInstance().setImei(imeiNum);
	}

}
