/*
 * Collects offer-wall tasks from three ad SDKs and two server calls, turns each source's records
 * into TaskModel objects, and hands them to one registered listener, one ChannellModel per source.
 * ChannelInit must run first: it stores the activity that the SDK list calls use as context, and
 * it sets up the SDKs once per instance. getChannelList then registers the listener and fires
 * every request. Each request answers asynchronously, so the listener gets its dataSeccess or
 * datafail calls in whatever order replies arrive, told apart only by the channel name on the
 * model. The listener, context and distype live on the single instance from getInstant, so they
 * are shared process-wide.
 */
package com.galvono.taskbear.message;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.dow.android.DOW;
import cn.dow.android.listener.DataListener;

import com.download.DevInit;
import com.download.GetAdListListener;
import com.download.GetAdTaskListListener;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.base.BaseApplication;
import com.galvono.taskbear.broadcast.APPNotifyParam;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.model.ChannellModel;
import com.galvono.taskbear.model.ConfigModel;
import com.galvono.taskbear.model.CustomObject;
import com.galvono.taskbear.model.TaskModel;
import com.galvono.taskbear.model.YmApkDownloadModel;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.JniHelps;
import com.galvono.taskbear.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xa.qwe.xz.AdManager;
import xa.qwe.xz.os.OffersManager;
import xa.qwe.xz.os.df.AppExtraTaskObject;
import xa.qwe.xz.os.df.AppExtraTaskObjectList;
import xa.qwe.xz.os.df.AppSummaryDataInterface;
import xa.qwe.xz.os.df.AppSummaryObject;
import xa.qwe.xz.os.df.AppSummaryObjectList;
import xa.qwe.xz.os.df.DiyOfferWallManager;

public class ChannelMessage {
    /**
     * Receives every channel result and is replaced by each getChannelList call. The callbacks
     * read this field when they fire, so replies still pending from an earlier round reach the
     * newest listener.
     */
    private OnchannelListerenDate onDataChannelListener;
    /**
     * Set by ChannelInit and passed to the DOW, DevInit and DiyOfferWallManager list calls; it is
     * null until ChannelInit has run.
     */
    private TaskBearBaseActivity context;
    private static ChannelMessage instant = null;
    /**
     * Compared with "0" in getChannelList: "0" skips every depth list, and any other value,
     * including this empty default, requests them.
     */
    private String distype = "";

    public String getDistype() {
        return distype;
    }

    /**
     * Takes effect only if called before getChannelList, since that method is the only place
     * distype is read.
     */
    public void setDistype(String distype) {
        this.distype = distype;
    }

    public String getAmoney() {
        return amoney;
    }

    /**
     * amoney is only stored and returned in this class; nothing here reads it.
     */
    public void setAmoney(String amoney) {
        this.amoney = amoney;
    }

    private String amoney = "";
    /**
     * Creates the instance on the first call and returns the same one afterwards; there is no
     * locking around the null check.
     */
    public static ChannelMessage getInstant() {
        if(instant == null) {
            instant = new ChannelMessage();
        }
        return instant;
    }
    /**
     * Public flag set when ChannelInit runs the SDK setup, so that setup happens once unless other
     * code resets it.
     */
    public boolean isInit = false;
    /**
     * Stores the activity on every call but runs the SDK setup only on the first. The user id is
     * read on each call but used only in that first setup, so a later change of user does not
     * reach the SDKs through this method.
     */
    public void ChannelInit(TaskBearBaseActivity context) {

        this.context = context;
        String userid = UserMessage.getInstance().getUserid();
        if(!isInit){
            isInit = true;
            // The three SDK keys come from JniHelps by index; nothing here checks them before use.
            String youmiid = JniHelps.getinstant().getTypeKey(4);
            String youmiAppStore =  JniHelps.getinstant().getTypeKey(5);
            String dianleappkey = JniHelps.getinstant().getTypeKey(3);

            MyLogger.d("RequesIntentService","点乐appid初始化："+dianleappkey);
            // DevInit is initialized twice with the same key, the second call also passing the
            // channel id "default_cid", before the user id is set.
            DevInit.initGoogleContext(this.context, dianleappkey);
            DevInit.initGoogleContext(this.context,dianleappkey,"default_cid");
            DevInit.setCurrentUserID(this.context,userid);
            MyLogger.d("RequesIntentService","有米appid初始化："+youmiid);
            // AdManager and the offer-wall managers below are built from the application context,
            // unlike the DevInit calls above, which use the activity.
            AdManager.getInstance(BaseApplication.getInstance().getApplicationContext()).init(youmiid, youmiAppStore, false, true);
            //初始化积分墙DIY广告
            DiyOfferWallManager.getInstance(BaseApplication.getInstance().getApplicationContext()).checkDiyOffersAdConfig();
            //设置自定义用户id
            OffersManager.getInstance(BaseApplication.getInstance().getApplicationContext()).setCustomUserId(userid);
            //设置积分服务器回调
            OffersManager.getInstance(BaseApplication.getInstance().getApplicationContext()).setUsingServerCallBack(true);
            //通知积分墙应用启动
            DiyOfferWallManager.getInstance(BaseApplication.getInstance().getApplicationContext()).onAppLaunch();
            //设置下载提示通知不可见
            AdManager.getInstance(BaseApplication.getInstance().getApplicationContext()).setIsDownloadTipsDisplayOnNotification(false);
            //设置安装成功提示通知不可见
            AdManager.getInstance(BaseApplication.getInstance().getApplicationContext()).setIsInstallationSuccessTipsDisplayOnNotification(false);
            //多盟初始化
            DOW.getInstance(BaseApplication.getInstance().getApplicationContext()).init(userid);
            //多盟积分墙启动
            DOW.getInstance(BaseApplication.getInstance().getApplicationContext()).onAOWLaunch();
        }
    }

    /**
     * Fires all requests without waiting and counts no replies. Each request yields at most one
     * callback, and server or offer-wall failures yield none. Example: with distype "1" and no
     * config records, eight requests go out: both server lists, the DOW normal and reopen lists,
     * getyoumilist types 6 and 4, and the DevInit normal and task lists.
     */
    public void getChannelList(OnchannelListerenDate listerenDate){
        this.onDataChannelListener = listerenDate;
         // The two server lists are fetched whatever the channel configuration says.
         getYMChannldata();
         if(!"0".equals(distype)){
             getYMDepthlist();
         }
        // A record named "dm", "ym" or "dl" with status "0" enables that channel's requests; any
        // other name or status enables nothing. A duplicate record fires the same requests again.
        ConfigModel configModel = UserMessage.getInstance().getconfidata();
        List<ConfigModel.JrecordBean>  channerOpenModels = configModel.getJrecord();
        if(channerOpenModels != null){
            for (ConfigModel.JrecordBean channerOpenModel : channerOpenModels) {
                if (channerOpenModel.getName().equals("dm") && channerOpenModel.getStatus().equals("0")) {
                    getDOWList(0);
                    if(!"0".equals(distype)){
                        getDOWDepthlist(0);
                    }
                } else if (channerOpenModel.getName().equals("ym") && channerOpenModel.getStatus().equals("0")) {
                   // For "ym" the type 6 list is requested before type 4, but their replies can
                   // still arrive in either order.
                   if(!"0".equals(distype)){
                       getyoumilist(1,6);

                    }
                    getyoumilist(1,4);
                } else if (channerOpenModel.getName().equals("dl") && channerOpenModel.getStatus().equals("0")) {
                    getdianleList(1);
                    if(!"0".equals(distype)){
                        getdianleDepthList(1);
                    }
                } 
            }
        }else{
            // With no config records, all three SDK channels are requested as if each were
            // enabled.
            getDOWList(0);
            if(!"0".equals(distype)){
                getDOWDepthlist(0);
                getyoumilist(1,6);
            }
            getyoumilist(1,4);
            getdianleList(1);
            if(!"0".equals(distype)){
                getdianleDepthList(1);
            }
        }

    }

    /**
     * leble is passed straight to getNormalAdList, and getChannelList always passes 0. An empty
     * list, missing args or an error calls datafail here, whereas the server and DevInit lists
     * report an empty result as a success with an empty model.
     */
    public void getDOWList(int leble) {
        DOW.getInstance(context).getNormalAdList(context, leble, new DataListener() {
            @Override
            public void onResponse(Object... args) {
                if(args!=null){
                    ChannellModel channellModel = new ChannellModel();
                    channellModel.setChannelname(APPNotifyParam.CHANNEL_DOW_TASK_ACTION);
                    // This assumes args has at least one element and that the first one is a list
                    // of maps; otherwise the cast or the index access throws.
                    List<Map<String,Object>> list = (List<Map<String, Object>>) args[0];
                    if(list!=null&&list.size()>0){
                       MyLogger.d("多盟数据:"+list.size());
                        List<TaskModel> taskList = analyticDOWdata(list,APPNotifyParam.CHANNEL_DOW_TASK_ACTION);
                        channellModel.setList(taskList);
                        if(onDataChannelListener!=null){
                            onDataChannelListener.dataSeccess(channellModel);
                        }
                    }else{
                        MyLogger.d("没有多盟数据");
                        if(onDataChannelListener!=null){
                            onDataChannelListener.datafail();
                        }
                    }
                }else
                {
                    MyLogger.d("没有多盟数据,加载失败");
                    if(onDataChannelListener!=null){
                        onDataChannelListener.datafail();
                    }
                }


            }

            @Override
            public void onError(String msg) {
                MyLogger.d("多盟加载数据失败");
                if(onDataChannelListener!=null){
                    onDataChannelListener.datafail();
                }
            }
        });
    }

    /**
     * Same flow as getDOWList, but it uses getReopenAdList and names the result
     * CHANNEL_DOW_DEPTH_ACTION. It carries the same assumption about args and parses through the
     * same analyticDOWdata.
     */
    private void getDOWDepthlist(int label) {
        DOW.getInstance(context).getReopenAdList(context, label, new DataListener() {
            @Override
            public void onResponse(Object... args) {
                if(args!=null){
                    ChannellModel channellModel = new ChannellModel();
                    channellModel.setChannelname(APPNotifyParam.CHANNEL_DOW_DEPTH_ACTION);
                    List<Map<String,Object>> list = (List<Map<String, Object>>) args[0];
                    if(list!=null&&list.size()>0){
                        MyLogger.d("多盟深度数据:"+list.size());
                        List<TaskModel> taskList = analyticDOWdata(list,APPNotifyParam.CHANNEL_DOW_DEPTH_ACTION);
                        channellModel.setList(taskList);
                        if(onDataChannelListener!=null){
                            onDataChannelListener.dataSeccess(channellModel);
                        }
                    }else{
                        MyLogger.d("没有多盟深度数据");
                        if(onDataChannelListener!=null){
                            onDataChannelListener.datafail();
                        }
                    }
                }else
                {
                    MyLogger.d("没有多盟深度数据,加载失败");
                    if(onDataChannelListener!=null){
                        onDataChannelListener.datafail();
                    }
                }

            }

            @Override
            public void onError(String msg) {
                MyLogger.d("没有多盟深度数据,加载失败");
                if(onDataChannelListener!=null){
                    onDataChannelListener.datafail();
                }
            }
        });
    }
    /**
     * Keeps only records for which analyticDOWtaskdata returns a task, so non-executable entries
     * are dropped, and tags each kept task with the given channel name. Example: three records
     * with executable true, false, true give a list of two.
     */
    private List<TaskModel> analyticDOWdata(List<Map<String,Object>> list,String type){
        List<TaskModel> tasklist = new ArrayList<TaskModel>();
        TaskModel taskModel;
        for (Map<String, Object> ymapk : list) {
            MyLogger.d("多盟快速任务:"+ymapk.toString());
            taskModel = analyticDOWtaskdata(ymapk);
            if(taskModel!=null){
                taskModel.setType(type);
                tasklist.add(taskModel);
            }
        }
        return tasklist;
    }

    /**
     * Reads fixed keys from one record by casting each value. For an int, double or boolean field,
     * a missing key fails when null is unboxed, and a value of another type throws
     * ClassCastException; neither case returns null. Only executable records produce a TaskModel,
     * and the rest return null.
     */
    private TaskModel analyticDOWtaskdata(Map  domeng) {

        TaskModel taskModel = null;

            int id = (int) domeng.get("id");
            String logo = (String) domeng.get("logo");
            String briefDesc = (String) domeng.get("brife_desc");
            String pack_name =(String) domeng.get("pack_name");
            String description =(String) domeng.get("description");
            String name =(String) domeng.get("name");
            int rank =(int) domeng.get("task_index");
            double price =(double) domeng.get("point");
            String version_code =(String) domeng.get("ver");
            String size =(String) domeng.get("size");
            String taskJsonObj =(String) domeng.get("tasks");
            String setupTips =(String) domeng.get("setup_tips");
            String imgrules =(String) domeng.get("thumbnail");
            boolean executable =(boolean) domeng.get("executable");
            boolean openDetail =(boolean) domeng.get("open_detail");
            // The tasks field is a JSON string parsed into a list of maps. Only its first entry is
            // consulted, so an empty array throws on get(0).
            List<Map<String, Object>> listMap = GsonUtil.getInstance().GsonToListMaps(taskJsonObj);
            MyLogger.d("多盟内部array："+listMap.toString());
            // When the first step is not done, its point and desc replace the record's overall
            // point and setup_tips. Example: an overall point of 2.0 and a first step with is_done
            // false and point 0.5 give the price "0.5".
            if(!(boolean)listMap.get(0).get("is_done")){
                price =(double) listMap.get(0).get("point");
                setupTips = (String) listMap.get(0).get("desc");
            }
            if(executable){
                taskModel   = new TaskModel();
                taskModel.setPkgName(pack_name);
                // price is a double, so its text always keeps a decimal part: 0.5 becomes "0.5"
                // and 1 becomes "1.0".
                taskModel.settPrice(price+"");
                taskModel.setTdese(setupTips);
                taskModel.setTask_id(id+"");
                taskModel.settUrl(logo);
                // The raw record map travels with the task as its object.
                taskModel.setObject(domeng);
                taskModel.settName(name);
            }

        return taskModel;
    }



    /**
     * Fetches the server's depth list through NetMessage.channelExttask and parses it with the
     * same analyticYMdata as the normal server list, then sets every task's type to
     * CHANNEL_YIMU_DEPTH_ACTION. A null or empty list still reports success, with a ChannellModel
     * that has no name and no list.
     */
    private void getYMDepthlist(){
        NetMessage.channelExttask(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("获取ym深度任务"+jsonDatas);
                List<YmApkDownloadModel> ymApklist =  GsonUtil.getInstance().jsonToList(jsonDatas, YmApkDownloadModel.class);
                ChannellModel channellModel  = new ChannellModel();
                List<TaskModel> taskList;
                if(ymApklist!=null&&ymApklist.size()>0){
                    channellModel.setChannelname(APPNotifyParam.CHANNEL_YIMU_DEPTH_ACTION);
                    taskList = analyticYMdata(ymApklist);
                    for (TaskModel taskModel : taskList) {
                        taskModel.setType(APPNotifyParam.CHANNEL_YIMU_DEPTH_ACTION);
                    }
                    channellModel.setList(taskList);
                    if(onDataChannelListener!=null){
                        onDataChannelListener.dataSeccess(channellModel);
                    }
                }else{
                    if(onDataChannelListener!=null){
                        onDataChannelListener.dataSeccess(channellModel);
                    }
                }

            }

            // A failed request calls neither listener method, so the caller hears nothing from
            // this request.
            @Override
            public void failed(int errCode) {

            }
        });

    }
    /**
     * If every task is filtered out, the listener still gets a named model with an empty list. A
     * null or empty reply gets a fresh ChannellModel with no name.
     */
    private void getYMChannldata(){
        NetMessage.channeltask(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("快抢快速任务"+jsonDatas);
                List<YmApkDownloadModel> ymApklist =  GsonUtil.getInstance().jsonToList(jsonDatas, YmApkDownloadModel.class);
                ChannellModel channellModel  = new ChannellModel();
                List<TaskModel> taskList ;
                List<TaskModel> taskmoreList = new ArrayList<TaskModel>();
                if(ymApklist!=null&&ymApklist.size()>0){
                    channellModel.setChannelname(APPNotifyParam.CHANNEL_YIMU_TASK_ACTION);
                     taskList = analyticYMdata(ymApklist);
                    // Package names are copied into a string list so that each task's package can
                    // be tested with contains, a linear scan per task.
                    List<PackageInfo> listinfo = BaseApplication.getInstance().list;
                    List<String> listinfostr = new ArrayList<String>();
                    for (PackageInfo info : listinfo) {
                        listinfostr.add(info.packageName);
                    }
                    // 只保留本机尚未安装的应用
                    for (TaskModel taskModel : taskList) {
                        if(!listinfostr.contains(taskModel.getPkgName())){
                            MyLogger.d("包名"+taskModel.getPkgName());
                            taskmoreList.add(taskModel);
                            // Only kept tasks get their type set; dropped tasks are simply left
                            // out of the model.
                            taskModel.setType(APPNotifyParam.CHANNEL_YIMU_TASK_ACTION);
                        }
                    }

                    channellModel.setList(taskmoreList);
                    if(onDataChannelListener!=null){
                        onDataChannelListener.dataSeccess(channellModel);
                    }
                }else{
                    if(onDataChannelListener!=null){
                        onDataChannelListener.dataSeccess(new ChannellModel());
                    }
                }

            }

            // Failure is silent here as well; no listener method runs.
            @Override
            public void failed(int errCode) {
            }
        });

    }

    /**
     * Converts every server record into one TaskModel, with no filtering and no type set; the
     * callers set the type afterwards.
     */
    private List<TaskModel> analyticYMdata(List<YmApkDownloadModel> list){
        List<TaskModel> tasklist = new ArrayList<TaskModel>();
        TaskModel taskModel;
           for (YmApkDownloadModel ymapk : list) {
            taskModel = analyticYMtaskdata(ymapk);
            tasklist.add(taskModel);
        }
        return tasklist;
    }
    /**
     * Maps server fields one to one. The package name also fills task_type, and the record itself
     * is kept as the task's object.
     */
    private TaskModel analyticYMtaskdata(YmApkDownloadModel ymapk) {
        MyLogger.d("快速任务:"+ymapk.toString());
        TaskModel taskModel   = new TaskModel();
        taskModel.setPkgName(ymapk.getAdpkgname());
        taskModel.setTask_type(ymapk.getAdpkgname());
        taskModel.settPrice(ymapk.getAdprice());
        taskModel.setTdese(ymapk.getDesc());
        taskModel.setTask_id(ymapk.getAdid());
        taskModel.settUrl(ymapk.getAdicon());
        taskModel.setObject(ymapk);
        taskModel.settName(ymapk.getAdname());
        return taskModel;

    }

    /**
     * The channel name on the ChannellModel tells which request a dataSeccess belongs to; datafail
     * carries no channel, so a failure cannot be tied to its request.
     */
    public interface OnchannelListerenDate{
       void dataSeccess(ChannellModel channellModel);
       void datafail();

    }
    /**
     * Requests one page of 30 normal DevInit tasks, and getChannelList only ever asks for page 1.
     * An empty list is still reported through dataSeccess with an unnamed model, while a failure
     * calls datafail.
     */
    private void getdianleList(int page){

        //TODO 参数用从1开始
        MyLogger.d("点乐分页数"+page);
        DevInit.getList(context, page, 30, new GetAdListListener() {
            @Override
            public void getAdListSucceeded(List list) {
                ChannellModel channellModel = new ChannellModel();
                if(list!=null&&list.size()>0){
                    MyLogger.d("点乐数据加载任务数："+list.size());
                    channellModel.setChannelname(APPNotifyParam.CHANNEL_DIANLE_TASK_ACTION);
                    // The raw list resolves to the List<Object> overload, which casts each element
                    // to a map.
                    List<TaskModel>  taskList = analyticDLtaskdata(list);
                    channellModel.setList(taskList);
                    if(onDataChannelListener!=null){
                        onDataChannelListener.dataSeccess(channellModel);
                    }
                }else{
                    if(onDataChannelListener!=null){
                        onDataChannelListener.dataSeccess(channellModel);
                    }
                }

            }

            @Override
            public void getAdListFailed(String msg) {
                MyLogger.d("点乐数据加载失败："+msg);
                if(onDataChannelListener!=null){
                    onDataChannelListener.datafail();
                }
            }
        });
    }

    /**
     * Only a page of 1 or lower does anything; a larger page returns without calling the listener.
     * getTaskAdList takes no page, so each call returns the whole list.
     */
    private void getdianleDepthList(int page){
        //TODO 参数用从1开始
        if (page <= 1) {
            DevInit.getTaskAdList(context, new GetAdTaskListListener() {
                @Override
                public void getAdListSucceeded(List list) {
                    ChannellModel channellModel = new ChannellModel();
                    if(list!=null&&list.size()>0){
                        MyLogger.d("点乐的深度任务数"+list.size());
                        channellModel.setChannelname(APPNotifyParam.CHANNEL_DIANLE_DEPTH_ACTION);
                        List<TaskModel>  taskList = analyticDLdepthdata(list);
                        channellModel.setList(taskList);
                        if(onDataChannelListener!=null){
                            onDataChannelListener.dataSeccess(channellModel);
                        }
                    }else{
                        if(onDataChannelListener!=null){
                            onDataChannelListener.dataSeccess(channellModel);
                        }
                    }

                }

                @Override
                public void getAdListFailed(String msg) {
                    MyLogger.d("点乐数据加载失败："+msg);
                    if(onDataChannelListener!=null){
                        onDataChannelListener.datafail();
                    }
                }
            });
        }
    }

    /**
     * Maps one normal DevInit record. number and task_type go through String.valueOf, so a missing
     * key becomes the text "null" rather than null, while name, icon, task_id, setup_tips and
     * pack_name are cast and stay null when absent.
     */
    private TaskModel analyticDLtaskdata(Map<String,Object> map) {
        MyLogger.d("点乐设置数据："+map.toString());
        TaskModel taskModel = new TaskModel();
        taskModel.setObject(map);
        String name = (String)map.get("name");
        taskModel.settName(name);
        String icon = (String)map.get("icon");
        taskModel.settUrl(icon);
        String task_id = (String)map.get("task_id");
        String setup_tips = (String)map.get("setup_tips");
        String pack_name = (String)map.get("pack_name");
        String number = String.valueOf(map.get("number"));
        String task_type = String.valueOf(map.get("task_type"));
        taskModel.setTask_type(task_type);
        taskModel.settPrice(number);
        taskModel.setTdese(setup_tips);
        taskModel.setTask_id(task_id);
        taskModel.setPkgName(pack_name);
        taskModel.setType(APPNotifyParam.CHANNEL_DIANLE_TASK_ACTION);

        return taskModel;
    }

    /**
     * Depth variant of the record mapping: the description comes from text instead of setup_tips,
     * and task_id also goes through String.valueOf, so a numeric id 42 becomes "42" where a plain
     * cast would throw.
     */
    private TaskModel analyticDLdepthdata(Map<String,Object> map) {
        MyLogger.d("点乐设置数据："+map.toString());
        TaskModel taskModel = new TaskModel();
        taskModel.setObject(map);
        String name = (String)map.get("name");
        taskModel.settName(name);
        String icon = (String)map.get("icon");
        taskModel.settUrl(icon);
        String pack_name = (String)map.get("pack_name");
        taskModel.setPkgName(pack_name);
        taskModel.setType(APPNotifyParam.CHANNEL_DIANLE_DEPTH_ACTION);
        String number = String.valueOf(map.get("number"));
        taskModel.settPrice(number);
        String text = (String)map.get("text");
        taskModel.setTdese(text);
        String task_id = String.valueOf(map.get("task_id"));
        taskModel.setTask_id(task_id);
        String task_type = String.valueOf(map.get("task_type"));
        taskModel.setTask_type(task_type);
        return taskModel;
    }

    /**
     * Keeps only entries whose date_diff is 0. The value is unboxed as int, so an entry without
     * date_diff throws. Example: entries with date_diff 0, 1, 0 give two tasks.
     */
    private List<TaskModel> analyticDLdepthdata(List<Object> list) {
        List<TaskModel> tasklist = new ArrayList<TaskModel>();
        for (Object map : list) {
            Map<String,Object> data = (Map<String, Object>) map;
            int date_diff = (int) data.get("date_diff");
            if(date_diff==0 ){
                tasklist.add(analyticDLdepthdata(data));
            }
        }
        return tasklist;

    }
    /**
     * Converts every entry without filtering, and each element must be a map.
     */
    private List<TaskModel> analyticDLtaskdata(List<Object> list) {
        List<TaskModel> tasklist = new ArrayList<TaskModel>();
        for (Object map : list) {
            tasklist.add(analyticDLtaskdata((Map<String,Object>)map));
        }
        return tasklist;

    }

    /**
     * Each qualifying extra task keeps its app's name, icon, id and package, but its price and
     * description come from the step. Example: an app worth 100 points with extra tasks of status
     * 1 at 20 points and status 0 at 30 points yields a single task priced "20".
     */
    private List<TaskModel> analyticYMDepthData(List<CustomObject> list){
        List<TaskModel> tasklist = new ArrayList<TaskModel>();
        TaskModel taskModel;
        for (CustomObject customObject : list) {
            AppSummaryObject appSummaryObject = customObject.getAppSummaryObject();
            AppExtraTaskObjectList appExtraTaskObjectlist =   appSummaryObject.getExtraTaskList();
            AppExtraTaskObject appExtraTaskObject;
            for (int i = 0; i <appExtraTaskObjectlist.size()  ; i++) {
                appExtraTaskObject   =   appExtraTaskObjectlist.get(i);
                MyLogger.d("有米深度:"+appExtraTaskObject.toString());
                String adText  =appExtraTaskObject.getAdText();
                int point  = appExtraTaskObject.getPoints();
                // A task is added for each extra task with status 1, each its own TaskModel with
                // that extra task's text and points.
                if(appExtraTaskObject.getStatus() ==1){
                    // analyticYMDeptdata sets CHANNEL_YOUMI_TASK_ACTION and the app-level steps
                    // and points, so all three are overwritten right after.
                    taskModel = analyticYMDeptdata(customObject);
                    taskModel.setType(APPNotifyParam.CHANNEL_YOUMI_DEPTH_ACTION);
                    taskModel.setTdese(adText);
                    taskModel.settPrice(String.valueOf(point));
                    tasklist.add(taskModel);
                }
            }
        }
        return tasklist;
    }
    /**
     * Builds the app-level task from the summary; the results of the getters called without
     * assignment are not used. The package name fills both pkgName and task_type.
     */
    private TaskModel analyticYMDeptdata(CustomObject customObject) {
        MyLogger.d("有米设置数据："+customObject.toString());
        TaskModel taskModel = new TaskModel();
        taskModel.setObject(customObject);
        AppSummaryObject appSummaryObject = customObject.getAppSummaryObject();
        int id = appSummaryObject.getAdId();
        String adName = appSummaryObject.getAppName();
        String pn = appSummaryObject.getPackageName();
        appSummaryObject.getVersionCode();
        String adIconUrl = appSummaryObject.getIconUrl();
        appSummaryObject.getAdSlogan();
        appSummaryObject.getAppSize();
        int points = appSummaryObject.getPoints();
        appSummaryObject.getPointsUnit();
        appSummaryObject.getAdTaskStatus();
        appSummaryObject.getAdDownloadStatus();
        String taskSteps = appSummaryObject.getTaskSteps();
        appSummaryObject.getExtraTaskList();
        appSummaryObject.getAdForm();
        appSummaryObject.getUrl();
        appSummaryObject.getRewardsCount();
        taskModel.setType(APPNotifyParam.CHANNEL_YOUMI_TASK_ACTION);
        taskModel.setTask_id(id+"");
        taskModel.setTask_type(pn);
        taskModel.setTdese(taskSteps);
        taskModel.settName(adName);
        taskModel.settPrice(String.valueOf(points));
        taskModel.settUrl(adIconUrl);
        taskModel.setPkgName(pn);
        return taskModel;
    }
    /**
     * Drops apps whose ad task status is 4 or 2 and keeps all others. Every app is converted
     * before the check, even those that are dropped.
     */
    private List<TaskModel> analyticYMtaskData(List<CustomObject> list){
        List<TaskModel> tasklist = new ArrayList<TaskModel>();
        TaskModel taskModel;
        for (CustomObject customObject : list) {
            taskModel = analyticYMdata(customObject);
            AppSummaryObject appSummaryObject = customObject.getAppSummaryObject();
            if(appSummaryObject.getAdTaskStatus()!=4&&appSummaryObject.getAdTaskStatus()!=2){
                tasklist.add(taskModel);
            }
        }
        return tasklist;
    }
    /**
     * Same mapping as analyticYMDeptdata; here the points are turned into text by concatenation,
     * which gives the same text as String.valueOf.
     */
    private TaskModel analyticYMdata(CustomObject customObject) {
        MyLogger.d("有米设置数据："+customObject.toString());
        TaskModel taskModel = new TaskModel();
        taskModel.setObject(customObject);
        AppSummaryObject appSummaryObject = customObject.getAppSummaryObject();
        int id = appSummaryObject.getAdId();
        String adName = appSummaryObject.getAppName();
        String pn = appSummaryObject.getPackageName();
        appSummaryObject.getVersionCode();
        String adIconUrl = appSummaryObject.getIconUrl();
        appSummaryObject.getAdSlogan();
        appSummaryObject.getAppSize();
        int points = appSummaryObject.getPoints();
        appSummaryObject.getPointsUnit();
        appSummaryObject.getAdTaskStatus();
        appSummaryObject.getAdDownloadStatus();
        String taskSteps = appSummaryObject.getTaskSteps();
        appSummaryObject.getExtraTaskList();
        appSummaryObject.getAdForm();
        appSummaryObject.getUrl();
        appSummaryObject.getRewardsCount();
        taskModel.setType(APPNotifyParam.CHANNEL_YOUMI_TASK_ACTION);
        taskModel.setTask_id(id+"");
        taskModel.setTask_type(pn);
        taskModel.setTdese(taskSteps);
        taskModel.settName(adName);
        taskModel.settPrice(points+"");
        taskModel.settUrl(adIconUrl);
        taskModel.setPkgName(pn);
        return taskModel;
    }
    /**
     * 获取有米积分墙上任务列表
     *
     */
    private void getyoumilist(int page,int type) {
        getyoumilistdata( page,type);
    }

    private void getyoumilistdata(int page,int type) {
        // Asks for 30 apps of the given list type and page; note the argument order of type, then
        // page. Inside the callback, the Context parameter shadows the context field.
        DiyOfferWallManager.getInstance(context).loadOfferWallAdList(type, page, 30, new AppSummaryDataInterface() {

            /**
             * 加载积分墙广告列表数据成功
             *
             * @param context   上下文
             * @param adSumList 应用列表集合
             *
             */
            @Override
            public void onLoadAppSumDataSuccess(Context context, AppSummaryObjectList adSumList) {
                ChannellModel channellModel = new ChannellModel();
                // A null or empty list is reported as a success with an unnamed, empty model.
                if (adSumList == null || adSumList.isEmpty()) {
                    MyLogger.i("YoumiSdk", "当前没有广告哦~ 晚点再来吧");
                    if(onDataChannelListener!=null){
                        onDataChannelListener.dataSeccess(channellModel);
                    }
                } else {
                    MyLogger.d("=====有米追加任务====="+adSumList.size());
                    List<CustomObject>   customObjectArrayList = new ArrayList<CustomObject>();
                    // Each summary is wrapped in its own CustomObject, the input type both parsers
                    // take.
                    for(int k=0;k<adSumList.size();k++){
                        CustomObject customObject = new CustomObject();
                        customObject.setAppSummaryObject(adSumList.get(k));
                        customObjectArrayList.add(customObject);
                    }
                    List<TaskModel>  taskList;
                    // Type 6 selects the per-step depth parsing and the depth channel name; any
                    // other type uses the app-level parsing with status filtering. getChannelList
                    // passes 6 for depth and 4 for normal.
                    if(type==6){
                        channellModel.setChannelname(APPNotifyParam.CHANNEL_YOUMI_DEPTH_ACTION);
                        taskList = analyticYMDepthData(customObjectArrayList);
                    }else{
                        channellModel.setChannelname(APPNotifyParam.CHANNEL_YOUMI_TASK_ACTION);
                        taskList = analyticYMtaskData(customObjectArrayList);
                    }
                    channellModel.setList(taskList);
                    if(onDataChannelListener!=null){
                        onDataChannelListener.dataSeccess(channellModel);
                    }
                }
            }

            /**
             * 加载积分墙广告列表数据失败
             *
             */
            @Override
            public void onLoadAppSumDataFailed() {
                // Both failure callbacks only log, so a failed load produces no listener callback
                // at all.
                MyLogger.e("YoumiSdk", "请求失败，请检查网络");
            }

            /**
             * 加载积分墙广告列表数据失败.
             * 通过 {@code int errorCode}回调错误码
             *
             * @param errorCode 错误码
             */
            @Override
            public void onLoadAppSumDataFailedWithErrorCode(int errorCode) {
                // String.format inserts the SDK's error code into the logged message; the code is
                // not passed on.
                MyLogger.e("YoumiSdk", String.format("请求错误，错误代码 ： %d， 请联系客服", errorCode));
            }
        });
    }
}
