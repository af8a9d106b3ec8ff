/*
 * Wraps each server operation in a static method that callers invoke with an HttpCallback. Each
 * method picks one RequesParam constant. When the operation needs arguments, it puts them into a
 * map, usually together with the current user id from the UserMessage singleton, and turns that
 * map into a string with GsonUtil. All of them end in httpReques, which builds the final request
 * map from the RequesParam, with or without that string, and passes it to HttpUtils together with
 * ConstantData.SERVER and the callback. No method returns a value; results arrive only through the
 * callback.
 */
package com.galvono.taskbear.http.netrequest;

import com.galvono.taskbear.http.HttpUtils;
import com.galvono.taskbear.http.RequesParam;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.ConstantData;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求信息 类
 */
public class NetMessage {

    /**
     * 获取公共配置文件
     *
     * @param callback
     */
    public static void getCommonConfig(HttpCallback callback) {
        RequesParam requesParam = RequesParam.COMMONHANDLER_GETCOMMONCONFIG;
        // Passing null data makes httpReques build the request map from the RequesParam's code
        // alone; every operation in this class that takes no arguments follows this path.
        httpReques(null, callback, requesParam);
    }

    /**
     * 获取微信公众号列表
     *
     * @param callback
     */
    public static void getWXGZList(HttpCallback callback) {
        RequesParam requesParam = RequesParam.WECHATHANDLER_GETWXGZLIST;
        httpReques(null, callback, requesParam);
    }

    /**
     * 提交反馈内容
     *
     * @param strdata
     * @param callback
     */
    public static void insertFeedbackRecord(String strdata, HttpCallback callback) {
        // The user id is read at call time, so a request sent after login or logout carries
        // whatever id the singleton holds at that moment.
        String useid = UserMessage.getInstance().getUserid();
        Map<String, Object> map = new HashMap();
        map.put("userid", useid);
        map.put("content", strdata);
        // Serializing here means httpReques always receives a single string, however many fields
        // the operation needs.
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.USERBASEDETAILSHANDLER_INSERTFEEDBACKRECORD;
        httpReques(data, callback, requesParam);
    }

    /**
     * 获取渠道任务--需要审核的任务
     *
     * @param type
     * @param callback
     */
    public static void getTauditTasks(int type, HttpCallback callback) {
        RequesParam requesParam = RequesParam.CHANNELTASKSHANDLER_GETAUDITTASKS;
        httpReques(null, callback, requesParam);
    }

    /**
     * 登陆
     *
     * @param phone
     * @param pwd
     * @param imei
     * @param callback
     */
    public static void doLoginPhone(String phone, String pwd, String imei, HttpCallback callback) {
        String useid = UserMessage.getInstance().getUserid();
        Map<String, Object> map = new HashMap();
        map.put("userid", useid);
        map.put("phone", phone);
        map.put("pwd", pwd);
        map.put("imei", imei);
        // The idfa key is always present in the login payload, with an empty value; doRegistPhone
        // sends it the same way.
        map.put("idfa", "");
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.USERBASEDETAILSHANDLER_DOLOGINPHONE;
        httpReques(data, callback, requesParam);
    }

    /**
     * 注销
     *
     * @param callback
     */
    public static void getexitLogin(HttpCallback callback) {
        RequesParam requesParam = RequesParam.USERBASEDETAILSHANDLER_EXITLOGIN;
        httpReques(null, callback, requesParam);
    }

    /**
     * 邀请记录
     *
     * @param page
     * @param callback
     */
    public static void getInviteRecords(int page, HttpCallback callback) {
        String useid = UserMessage.getInstance().getUserid();
        Map<String, Object> map = new HashMap();
        map.put("userid", useid);
        // The page number is sent as a string, so page 3 becomes "3".
        map.put("pagenum", page + "");
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.USERBASEDETAILSHANDLER_GETINVITERECORDS;
        httpReques(data, callback, requesParam);
    }

    /**
     * 邀请配置
     *
     * @param callback
     */
    public static void getInviteConfig(HttpCallback callback) {
        RequesParam requesParam = RequesParam.USERBASEDETAILSHANDLER_GETINVITECONFIG;
        httpReques(null, callback, requesParam);
    }

    /**
     * 提交用户信息
     *
     * @param data
     * @param callback
     */
    public static void netregister(String data, HttpCallback callback) {
        // The caller supplies a data string that is already serialized and is forwarded unchanged.
        // getAddAndModify, qqOrwechart, setExchangeRecords and addfirstRedPacket forward their
        // data the same way, so the caller owns its format.
        RequesParam requesParam = RequesParam.USERBASEHANDLER_DOREGIST;
        httpReques(data, callback, requesParam);
    }

    /**
     * 注册
     *
     * @param imei
     * @param phone
     * @param pwd
     * @param vcode
     * @param type
     * @param callback
     */
    public static void doRegistPhone(String imei, String phone, String pwd, String vcode, String type, HttpCallback callback) {
        String useid = UserMessage.getInstance().getUserid();
        Map<String, Object> map = new HashMap();
        map.put("userid", useid);
        map.put("phone", phone);
        map.put("pwd", pwd);
        map.put("type", type);
        map.put("imei", imei);
        // Registration adds the verification code and a caller-chosen type string to the login
        // fields; the code would come from an earlier getVCode call.
        map.put("vcode", vcode);
        map.put("idfa", "");
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.USERBASEDETAILSHANDLER_DOREGISTPHONE;
        httpReques(data, callback, requesParam);
    }

    /**
     * 获取验证码
     *
     * @param type     1注册&登陆,2修改密码
     * @param phone
     * @param callback
     */
    public static void getVCode(String type, String phone, HttpCallback callback) {
        String useid = UserMessage.getInstance().getUserid();
        Map<String, Object> map = new HashMap();
        map.put("userid", useid);
        // The type string is passed through as given; the documented values are 1 for register and
        // login and 2 for changing the password.
        map.put("type", type);
        map.put("phone", phone);
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.USERBASEDETAILSHANDLER_GETVCODE;
        httpReques(data, callback, requesParam);
    }

    /**
     * 检查版本
     *
     * @param callback
     */
    public static void updateversion(HttpCallback callback) {
        String useid = UserMessage.getInstance().getUserid();
        Map<String, Object> map = new HashMap();
        map.put("userid", useid);
        // The type is fixed at "2" here and in getHomePage, so callers of either method cannot
        // choose it.
        map.put("type", "2");
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.CLIENTHANDLER_GETCLIENTVERSION;
        httpReques(data, callback, requesParam);
    }

    /**
     * 渠道任务
     *
     * @param callback
     */
    public static void channeltask(HttpCallback callback) {
        RequesParam requesParam = RequesParam.CHANNELTASKSHANDLER_GETFASTTASKS;
        httpReques(null, callback, requesParam);
    }

    /**
     * 渠道任务  扩展
     *
     * @param callback
     */
    public static void channelExttask(HttpCallback callback) {
        RequesParam requesParam = RequesParam.CHANNELTASKSHANDLER_GETEXTTASKS;
        httpReques(null, callback, requesParam);
    }

    /**
     * 获取个人信息数据
     *
     * @param callback
     */
    public static void getPersonnelData(HttpCallback callback) {
        RequesParam requesParam = RequesParam.HOMEPAGEHANDLER_GETREDPACKETUSERTMP;
        httpReques(null, callback, requesParam);
    }

    /**
     * 添加红包星期一至星期日红包
     *
     * @param callback
     */
    public static void addRedData(HttpCallback callback) {
        RequesParam requesParam = RequesParam.PAGE_GRABREDPACKET;
        httpReques(null, callback, requesParam);
    }

    /**
     * 获取首页信息
     *
     * @param callback
     */
    public static void getHomePage(HttpCallback callback) {
        // This map is Map<String, String>, unlike the Object maps above, so every value put into
        // it must already be a string.
        Map<String, String> map = new HashMap();
        String useid = UserMessage.getInstance().getUserid();
        map.put("userid", useid);
        map.put("type", "2");
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.HOMEPAGEHANDLER_GETHOMEPAGE;
        httpReques(data, callback, requesParam);
    }

    /**
     * 获取用户信息
     *
     * @param callback
     */
    public static void getuserDatas(HttpCallback callback) {
        RequesParam requesParam = RequesParam.USERBASEDETAILSHANDLER_DETAILS;
        httpReques(null, callback, requesParam);
    }

    /**
     * 修改用户头像昵称
     *
     * @param data
     * @param callback
     */
    public static void getAddAndModify(String data, HttpCallback callback) {
        RequesParam requesParam = RequesParam.USERBASEDETAILSHANDLER_ADDANDMODIFY;
        httpReques(data, callback, requesParam);
    }

    /**
     * 渠道任务 提交审核任务
     *
     * @param tdetail  提交的数据
     * @param adid
     * @param callback
     */
    public static void getSubmitAuditTasks(String tdetail, String adid, HttpCallback callback) {
        Map<String, String> map = new HashMap();
        String useid = UserMessage.getInstance().getUserid();
        map.put("userid", useid);
        map.put("adid", adid);
        // tdetail is stored as one string value inside the map, so a caller-prepared payload ends
        // up nested as text within the serialized data instead of being merged into it.
        map.put("tdetail", tdetail);
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.CHANNELTASKSHANDLER_GETSUBMITAUDITTASKS;
        httpReques(data, callback, requesParam);
    }

    /**
     * 渠道任务 任务记录
     *
     * @param type :   1,待结算(未审核),3审核中,5已结算(非被拒),7被拒绝(驳回)
     * @param callback
     */
    public static void getAuditTasksRecords(String type, HttpCallback callback) {
        Map<String, String> map = new HashMap();
        String useid = UserMessage.getInstance().getUserid();
        map.put("userid", useid);
        // Concatenating "" with a String leaves the value as it is, except that null becomes
        // "null".
        map.put("type", "" + type);
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.CHANNELTASKSHANDLER_GETAUDITTASKSRECORDS;
        httpReques(data, callback, requesParam);
    }

    /**
     * 当前任务状态查询 是否可以领取新任务(有在做的任务，进行中任务未领取或不通过审核时 不可领取新任务)
     *
     * @param callback
     */
    public static void getTaskCurrentstatus(HttpCallback callback) {
        RequesParam requesParam = RequesParam.CHANNELTASKSHANDLER_CURRENTSTATUS;
        httpReques(null, callback, requesParam);
    }

    /**
     * 获取个人钱包信息
     *
     * @param page
     * @param callback
     */
    public static void setMyWallet(int page, HttpCallback callback) {
        Map<String, String> map = new HashMap();
        String useid = UserMessage.getInstance().getUserid();
        map.put("userid", useid);
        // This operation names its page key "page", while getInviteRecords and getWeChatRecord use
        // "pagenum"; each key must match what its operation expects.
        map.put("page", "" + page);
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.USERBASEDETAILSHANDLER_GETWALLETRECORD;
        httpReques(data, callback, requesParam);
    }

    /**
     * 领取“审核中”任务
     *
     * @param adId
     * @param callback
     */
    public static void getReceiveAuditTasks(String adId, HttpCallback callback) {
        Map<String, String> map = new HashMap();
        String useid = UserMessage.getInstance().getUserid();
        map.put("userid", useid);
        // As with type above, a null adId is sent as the text "null".
        map.put("adid", "" + adId);
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.CHANNELTASKSHANDLER_GETRECEIVEAUDITTASKS;
        httpReques(data, callback, requesParam);
    }

    /**
     * qq或微信登陆和绑定
     *
     * @param data
     * @param callback
     */
    public static void qqOrwechart(String data, HttpCallback callback) {
        RequesParam requesParam = RequesParam.USERBASEDETAILSHANDLER_DOLOGINQQANDWEIXIN;
        httpReques(data, callback, requesParam);
    }

    /**
     * 填入邀请码
     *
     * @param Code
     * @param callback
     */
    public static void setUserInviteCode(String Code, HttpCallback callback) {
        Map<String, String> map = new HashMap();
        String useid = UserMessage.getInstance().getUserid();
        map.put("userid", useid);
        // The code argument is sent under the key "inviteid".
        map.put("inviteid", Code);
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.USERBASEHANDLER_SETUSERINVITECODE;
        httpReques(data, callback, requesParam);
    }

    /**
     * 任务记录
     *
     * @param page
     * @param callback
     */
    public static void getTaskLog(int page, HttpCallback callback) {
        Map<String, String> map = new HashMap();
        String useid = UserMessage.getInstance().getUserid();
        map.put("userid", useid);
        map.put("page", page + "");
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.USERBASEDETAILSHANDLER_GETTASKRECORD;
        httpReques(data, callback, requesParam);
    }

    /***
     * 任务  回调到服务器
     * @param  adid
     * @param callback
     */
    public static void getcompfasttaskdate(String adid, HttpCallback callback) {
        MyLogger.d("蓝鲸任务回调到服务器adid:" + adid);
        String useid = UserMessage.getInstance().getUserid();
        // This is the only request in this class that reads the device imei from the UserMessage
        // singleton; login and registration take the imei as a parameter instead.
        String imei = UserMessage.getInstance().getimei();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", useid);
        map.put("adid", adid);
        map.put("imei", imei);
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.CHANNELTASKSHANDLER_COMPFASTTASK;
        httpReques(data, callback, requesParam);
    }

    /**
     * 获取分享信息
     *
     * @param callback
     */
    public static void getsharedate(HttpCallback callback) {
        RequesParam requesParam = RequesParam.SHAREHANDLER_GETSHARECONFIG;
        httpReques(null, callback, requesParam);
    }

    /***
     * 获取积分回调
     * @param  mType
     * @param callback
     */
    public static void Sharecallback(int mType, HttpCallback callback) {
        String useid = UserMessage.getInstance().getUserid();
        Map<String, String> map = new HashMap<>();
        map.put("userid", useid);
        // mType becomes its decimal string, so 6 is sent as "6".
        map.put("type", mType + "");
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.SHAREHANDLER_SHARECALLBACK;
        httpReques(data, callback, requesParam);
    }

    /***
     * 审核积分回调
     * @param  adid
     * @param  mType  6PV,7 uv
     * @param callback
     */
    public static void Shareauditcallback(int mType, String adid, HttpCallback callback) {
        String useid = UserMessage.getInstance().getUserid();
        Map<String, String> map = new HashMap<>();
        map.put("userid", useid);
        map.put("adid", adid);
        // adid and type are sent together so the server can tie the callback to one task; type
        // follows the values listed above.
        map.put("type", mType + "");
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.SHAREHANDLER_SHAREAUDITCALLBACK;
        httpReques(data, callback, requesParam);
    }

    /***
     * 提交兑换纪录-提交结算
     * @param data
     * @param callback
     */
    public static void setExchangeRecords(String data, HttpCallback callback) {
        RequesParam requesParam = RequesParam.EXCHANGEHANDLER_INSERTEXCHANGERECORDS;
        httpReques(data, callback, requesParam);
    }

    /**
     * 获取兑换记录
     *
     * @param callback
     */
    public static void getExchangeReport(HttpCallback callback) {
        RequesParam requesParam = RequesParam.EXCHANGEHANDLER_GETEXCHANGEREPORT;
        httpReques(null, callback, requesParam);
    }

    /**
     * 渠道任务 审核任务领取
     *
     * @param adid
     * @param callback
     */
    public static void getAuditTaskDetail(String adid, HttpCallback callback) {
        String useid = UserMessage.getInstance().getUserid();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", useid);
        map.put("adid", adid);
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.CHANNELTASKSHANDLER_GETAUDITTASKDETAIL;
        httpReques(data, callback, requesParam);
    }

    /**
     * 获取微信兑换记录
     *
     * @param pagenum
     * @param callback
     */
    public static void getWeChatRecord(int pagenum, HttpCallback callback) {
        String useid = UserMessage.getInstance().getUserid();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", useid);
        // pagenum goes in as an Integer object, whereas getInviteRecords stores its page as a
        // String, so the two serialized values can differ in type.
        map.put("pagenum", pagenum);
        String data = GsonUtil.getInstance().GsonString(map);
        RequesParam requesParam = RequesParam.WECHATHANDLER_GETWECHATRECORD;
        httpReques(data, callback, requesParam);
    }

    /**
     * 首次输入金额
     *
     * @param data
     * @param callback
     */
    public static void addfirstRedPacket(String data, HttpCallback callback) {
        RequesParam requesParam = RequesParam.HOMEPAGEHANDLER_FIRSTREDPACKET;
        httpReques(data, callback, requesParam);
    }

    /**
     * 获取七牛token
     *
     * @param callback
     */
    public static void getUpToken(HttpCallback callback) {
        RequesParam requesParam = RequesParam.QINIUHANDLER_GETUPTOKEN;
        httpReques(null, callback, requesParam);
    }

    /**
     * 提交网络请求
     *
     * @param data        请求参数
     * @param callback    网络请求后操作回调
     * @param requesParam 请求实体对象
     */
    private static void httpReques(String data, HttpCallback callback, RequesParam requesParam) {
        Map<String, String> map;
        // Chooses between the two toDataMap overloads. With no argument string, only the
        // RequesParam's code is passed. Otherwise its toString() value and the argument string are
        // passed together.
        if (TextUtils.isEmpty(data)) {  //判断请求参数是否为空
            map = requesParam.toDataMap(requesParam.getCode());
        } else {
            map = requesParam.toDataMap(requesParam.toString(), data);
        }
        // Every request goes to the single ConstantData.SERVER address; only the map contents
        // differ between operations, and the callback is handed over unchanged.
        HttpUtils.getInstance().requestStringhttp(ConstantData.SERVER, map, callback);
    }

}
