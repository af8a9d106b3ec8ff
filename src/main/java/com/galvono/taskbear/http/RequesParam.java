/*
 * Names server endpoints as Handler.method strings and builds the encrypted parameter map that
 * HttpUtils posts. Each constant holds its endpoint string, which getCode and toString both
 * return. toDataMap DES-encrypts a sid and a JSON data string with the key from
 * JniHelps.getTypeKey(2) and stores them under "sid" and "data". HttpUtils decrypts "sid" with the
 * same key for its log line. The one-argument form fills data with the current user's id.
 */
package com.galvono.taskbear.http;

import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.utils.DESUtil;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.JniHelps;
import com.galvono.taskbear.utils.MyLogger;

import java.util.HashMap;
import java.util.Map;

public enum  RequesParam {

    WECHATHANDLER_GETWXGZLIST("WeChatHandler.getWXGZList"),

    USERBASEDETAILSHANDLER_GETINVITERECORDS("UserBaseDetailsHandler.getInviteRecords"),

    USERBASEDETAILSHANDLER_INSERTFEEDBACKRECORD("UserBaseDetailsHandler.insertFeedbackRecord"),

    CHANNELTASKSHANDLER_GETEXTTASKS("ChannelTasksHandler.getExtTasks"),

    CHANNELTASKSHANDLER_GETFASTTASKS("ChannelTasksHandler.getFastTasks"),

    COMMONHANDLER_GETCOMMONCONFIG("CommonHandler.getCommonConfig"),

    SHAREHANDLER_GETSHARECONFIG("ShareHandler.getShareConfig"),

    CHANNELTASKSHANDLER_CURRENTSTATUS("ChannelTasksHandler.currentStatus"),

    HOMEPAGEHANDLER_GETHOMEPAGE("HomePageHandler.getHomePage"),

    EXCHANGEHANDLER_INSERTEXCHANGERECORDS("ExchangeHandler.insertExchangeRecords"),

    PAGE_GRABREDPACKET("HomePageHandler.grabRedPacket"),

    EXCHANGEHANDLER_GETEXCHANGEREPORT("ExchangeHandler.getExchangeReport"),

    USERBASEHANDLER_SETUSERINVITECODE("UserBaseHandler.setUserInviteCode"),

    CLIENTHANDLER_GETCLIENTVERSION("ClientHandler.getClientVersion"),

    HOMEPAGEHANDLER_FIRSTREDPACKET("HomePageHandler.firstRedPacket"),

    USERBASEDETAILSHANDLER_DETAILS("UserBaseDetailsHandler.details"),

    USERBASEDETAILSHANDLER_ADDANDMODIFY("UserBaseDetailsHandler.addAndModify"),

    CHANNELTASKSHANDLER_GETSUBMITAUDITTASKS("ChannelTasksHandler.getSubmitAuditTasks"),

    CHANNELTASKSHANDLER_GETAUDITTASKSRECORDS("ChannelTasksHandler.getAuditTasksRecords"),

    SHAREHANDLER_SHARECALLBACK("ShareHandler.shareCallback"),

    SHAREHANDLER_SHAREAUDITCALLBACK("ShareHandler.shareAuditCallback"),

    USERBASEDETAILSHANDLER_GETWALLETRECORD("UserBaseDetailsHandler.getWalletRecord"),

    CHANNELTASKSHANDLER_GETRECEIVEAUDITTASKS("ChannelTasksHandler.getReceiveAuditTasks"),

    USERBASEDETAILSHANDLER_GETTASKRECORD("UserBaseDetailsHandler.getTaskRecord"),

    CHANNELTASKSHANDLER_COMPFASTTASK("ChannelTasksHandler.compFastTask"),

    CHANNELTASKSHANDLER_GETAUDITTASKDETAIL("ChannelTasksHandler.getAuditTasksDetail"),

    WECHATHANDLER_GETWECHATRECORD("WeChatHandler.getWeChatRecord"),

    USERBASEDETAILSHANDLER_DOLOGINQQANDWEIXIN("UserBaseDetailsHandler.doLoginQQAndWeiXin"),

    HOMEPAGEHANDLER_GETREDPACKETUSERTMP("HomePageHandler.getRedPacketUserTmp"),

    USERBASEDETAILSHANDLER_GETINVITECONFIG("UserBaseDetailsHandler.getInviteConfig"),

    CHANNELTASKSHANDLER_GETAUDITTASKS("ChannelTasksHandler.getAuditTasks"),

    QINIUHANDLER_GETUPTOKEN("QiniuHandler.getFamilyHeadimgUptoken"),

    USERBASEDETAILSHANDLER_DOLOGINPHONE("UserBaseDetailsHandler.doLoginPhone"),

    USERBASEDETAILSHANDLER_DOREGISTPHONE("UserBaseDetailsHandler.doRegistPhone"),

    USERBASEDETAILSHANDLER_GETVCODE("UserBaseDetailsHandler.getVCode"),

    USERBASEDETAILSHANDLER_EXITLOGIN("UserBaseDetailsHandler.exitLogin"),

    USERBASEHANDLER_DOREGIST("UserBaseHandler.doRegist");

    /**
     * Endpoint string fixed at construction, in Handler.method form such as
     * "HomePageHandler.getHomePage".
     */
    private String code;
    private  RequesParam (String code) {
        this.code = code;
    }

    public String getCode(){
        return code;
    }

    /**
     * Returning the code lets a constant be concatenated or logged as its endpoint string.
     */
    @Override
    public String toString() {
        return code;
    }

    /**
     * Encrypts with the key JniHelps returns for 2. Any exception is logged and yields null
     * instead of propagating, so callers can receive null.
     */
    public String DESencrypt(String text){
        String encrypted = null;
        try {
            encrypted = DESUtil.encrypt(text, JniHelps.getinstant().getTypeKey(2));
        }catch (Exception e){
            MyLogger.d("加密异常");
            e.printStackTrace();
        }
        return  encrypted;
    }
    /** 传递的请求参数封装成类
     * userid String { 用户id }
     * **/
    public Map<String,String> toDataMap(String sid){
        String useid= UserMessage.getInstance().getUserid();
        Map<String,String> hm=new HashMap<>();
        hm.put("userid",useid);
        String data= GsonUtil.getInstance().GsonString(hm);
        return toDataMap(sid,data);
    }

    /**
     * 传递的请求参数封装成类
     **/
    public Map<String, String> toDataMap(String sid, String data) {
        // Logs both values in plain text before encryption.
        MyLogger.d("==========请求数据开始===============");
        MyLogger.d("data:" + data);
        MyLogger.d("sid:" + sid);
        MyLogger.d("==========请求数据结束===============");
        Map<String, String> hm = new HashMap<>();
        if (sid != null) {
            hm.put("sid", DESencrypt(sid));
        }
        if (data != null) {
            hm.put("data", DESencrypt(data));
        }
        return hm;
    }
}
