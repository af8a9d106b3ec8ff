// Backend replacement server (stand-in for the app's real backend, which can't be had): the handlers
// of the app's protocol (every name in http/RequesParam.java) and the operator's actions.
package com.galvono.taskbear.server;

import com.galvono.taskbear.server.ServerState.Claim;
import com.galvono.taskbear.server.ServerState.Exchange;
import com.galvono.taskbear.server.ServerState.Grab;
import com.galvono.taskbear.server.ServerState.Rec;
import com.galvono.taskbear.server.ServerState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class ApiHandlers {

    /** A refused request: answered with this code (1, or -4 for an ended session) and message. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final int PAGE = 20;
    private static final String[] TYPE_NAMES = {"", "注册", "开卡", "电商", "充值", "其他"};

    private final TaskBearServer srv;
    private final Random random = new Random();

    ApiHandlers(TaskBearServer srv) {
        this.srv = srv;
    }

    private ServerState st() {
        return srv.state;
    }

    /** Runs one handler; returns its datas. */
    Object handle(String sid, JsonObject d) {
        switch (sid) {
            case "UserBaseHandler.doRegist": return doRegist(d);
            case "CommonHandler.getCommonConfig": return obj("config.json");
            case "ClientHandler.getClientVersion": return obj("version.json");
            case "UserBaseDetailsHandler.getVCode": return getVCode(d);
            case "UserBaseDetailsHandler.doRegistPhone": return doRegistPhone(d);
            case "UserBaseDetailsHandler.doLoginPhone": return doLoginPhone(d);
            case "UserBaseDetailsHandler.doLoginQQAndWeiXin": return doLoginWeiXin(d);
            case "UserBaseDetailsHandler.exitLogin": device(d).account = ""; device(d).islogin = "0"; return m();
            case "UserBaseDetailsHandler.details": return details(user(d));
            case "UserBaseDetailsHandler.addAndModify": return addAndModify(d);
            case "UserBaseDetailsHandler.insertFeedbackRecord": return feedback(d);
            case "UserBaseDetailsHandler.getInviteConfig": return inviteConfig(user(d));
            case "UserBaseDetailsHandler.getInviteRecords": return inviteRecords(d);
            case "UserBaseDetailsHandler.getWalletRecord": return wallet(d);
            case "UserBaseDetailsHandler.getTaskRecord": return m("jrecord", records(user(d).trials, page(d, "page")));
            case "WeChatHandler.getWeChatRecord": return m("jrecord", records(user(d).follows, page(d, "pagenum")));
            case "WeChatHandler.getWXGZList": return notIn(list("wechat_accounts.json"), "id", user(d).followed);
            case "HomePageHandler.getHomePage": return homePage(user(d));
            case "HomePageHandler.grabRedPacket": return grab(user(d));
            case "HomePageHandler.getRedPacketUserTmp": return grabbers();
            case "HomePageHandler.firstRedPacket": return firstRedPacket(d);
            case "UserBaseHandler.setUserInviteCode": invite(user(d), s(d, "inviteid").trim()); return m();
            case "ShareHandler.getShareConfig": return shareConfig();
            case "ShareHandler.shareCallback": return dailyShare(user(d));
            case "ShareHandler.shareAuditCallback": return auditShare(d);
            case "ExchangeHandler.insertExchangeRecords": return exchange(d);
            case "ExchangeHandler.getExchangeReport": return exchangeReport(user(d));
            case "ChannelTasksHandler.getFastTasks": return notIn(list("fast_tasks.json"), "adid", user(d).doneTasks);
            case "ChannelTasksHandler.getExtTasks": return notIn(list("ext_tasks.json"), "adid", user(d).doneTasks);
            case "ChannelTasksHandler.compFastTask": return compFastTask(d);
            case "ChannelTasksHandler.currentStatus": return currentStatus(user(d));
            case "ChannelTasksHandler.getAuditTasks": return auditTasks(user(d));
            case "ChannelTasksHandler.getAuditTasksDetail": return auditDetail(d);
            case "ChannelTasksHandler.getReceiveAuditTasks": return receiveAudit(d);
            case "ChannelTasksHandler.getSubmitAuditTasks": return submitAudit(d);
            case "ChannelTasksHandler.getAuditTasksRecords": return auditRecords(d);
            case "QiniuHandler.getFamilyHeadimgUptoken":
                user(d);
                String imgid = "img" + (st().nextImgid++);
                return m("uptoken", srv.uploadToken(), "imgid", imgid);
            default: throw new Refused(1, "未知的接口");
        }
    }

    // ---- accounts ----

    private Object doRegist(JsonObject d) {
        String imei = s(d, "imei");
        for (User u : st().users.values()) {
            if (u.imei.equals(imei)) {
                return m("userid", u.userid, "islogin", Integer.parseInt(u.islogin), "isnew", 0);
            }
        }
        User u = new User();
        u.userid = String.valueOf(++st().nextUserid);
        u.imei = imei;
        st().users.put(u.userid, u);
        return m("userid", u.userid, "islogin", 0, "isnew", 1);
    }

    private Object getVCode(JsonObject d) {
        String phone = s(d, "phone"), type = s(d, "type");
        checkPhone(phone);
        if ("2".equals(type) && byPhone(phone) == null) throw new Refused(1, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        st().codes.put(phone + "|" + type, code);
        st().lastCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return m();
    }

    private Object doRegistPhone(JsonObject d) {
        User u = user(d);
        String phone = s(d, "phone"), type = s(d, "type"), pwd = s(d, "pwd");
        checkPhone(phone);
        User owner = byPhone(phone);
        if ("1".equals(type) && owner != null) throw new Refused(1, "该手机号已注册");
        if ("2".equals(type) && owner == null) throw new Refused(1, "该手机号未注册");
        String key = phone + "|" + type;
        if (!s(d, "vcode").equals(st().codes.get(key))) throw new Refused(1, "验证码错误");
        st().codes.remove(key);
        if ("2".equals(type)) {
            owner.pwd = pwd;
        } else {
            u.phone = phone;
            u.pwd = pwd;
            u.islogin = "2";
        }
        return m();
    }

    private Object doLoginPhone(JsonObject d) {
        User u = device(d);
        User owner = byPhone(s(d, "phone"));
        if (owner == null || !owner.pwd.equals(s(d, "pwd"))) throw new Refused(1, "手机号或密码错误");
        u.account = owner == u ? "" : owner.userid;
        u.islogin = "2";
        return m();
    }

    /** The first sign-in of a WeChat account (its openid comes as unionid) fills the sending user; later ones sign in to it. */
    private Object doLoginWeiXin(JsonObject d) {
        User dev = device(d), u = null;
        String unionid = s(d, "unionid");
        for (User o : st().users.values()) {
            if (!unionid.isEmpty() && unionid.equals(o.unionid)) u = o;
        }
        if (u == null) {
            u = user(d);
            u.unionid = unionid;
        }
        dev.account = u == dev ? "" : u.userid;
        u.nickname = s(d, "nickname");
        u.headimg = s(d, "headimg");
        u.sex = s(d, "sex").isEmpty() ? "1" : s(d, "sex");
        u.province = s(d, "province");
        u.city = s(d, "city");
        dev.islogin = "1";
        return m();
    }

    private Object details(User u) {
        return m("id", u.userid, "nickname", nick(u), "headimg", head(u), "sex", u.sex, "isfirst", u.isfirst,
                "name", u.name, "phone", u.tel.isEmpty() ? u.phone : u.tel, "degree", u.degree, "hobby", u.hobby, "career", u.career,
                "province", u.province, "city", u.city, "location", u.location);
    }

    private Object addAndModify(JsonObject d) {
        User u = user(d);
        u.name = s(d, "name");
        u.tel = s(d, "phone");
        u.degree = s(d, "degree");
        u.career = s(d, "career");
        u.hobby = s(d, "hobby");
        u.sex = s(d, "sex").isEmpty() ? u.sex : s(d, "sex");
        u.province = s(d, "province");
        u.city = s(d, "city");
        u.location = s(d, "location");
        if ("0".equals(u.isfirst)) {
            u.isfirst = "1";
            earn(u, "完善资料奖励", fen(s(obj("config.json"), "firstfill")));
        }
        return m();
    }

    private Object feedback(JsonObject d) {
        ServerState.Feedback f = new ServerState.Feedback();
        f.userid = user(d).userid;
        f.content = s(d, "content").trim();
        if (f.content.isEmpty()) throw new Refused(1, "请填写意见");
        f.time = now();
        st().feedback.add(f);
        return m();
    }

    // ---- invites and the new-user red packet ----

    private Object inviteConfig(User u) {
        JsonObject share = obj("share.json");
        return m("id", u.userid, "invitetolal", String.valueOf(u.invites.size()), "invitemoney", yuan(sum(u.invites)),
                "qrcode", s(share, "qrcode"), "content", s(share, "invitecontent").replace("{code}", u.userid));
    }

    private Object inviteRecords(JsonObject d) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Rec r : pageOf(user(d).invites, page(d, "pagenum"))) {
            User f = st().users.get(r.name);
            out.add(m("headimg", head(f), "nickname", nick(f), "time", String.valueOf(r.time), "money", yuan(r.fen)));
        }
        return out;
    }

    /** The new-user red packet, taken once, with the inviter's code or none. */
    private Object firstRedPacket(JsonObject d) {
        User u = user(d);
        if (u.packetTaken) throw new Refused(1, "您已经领取过新手红包");
        invite(u, s(d, "inviteid").trim());
        u.packetTaken = true;
        long money = fen(s(obj("home.json"), "newpacket"));
        earn(u, "新手红包", money);
        return m("money", yuan(money));
    }

    /** Sets u's inviter (invite code = user id) once and pays the inviter; an empty code sets none. */
    private void invite(User u, String code) {
        if (code.isEmpty()) return;
        User inviter = st().users.get(code);
        if (code.equals(u.userid)) throw new Refused(1, "不能填写自己的邀请码");
        if (inviter == null) throw new Refused(1, "邀请码不存在");
        if (!u.inviter.isEmpty()) throw new Refused(1, "您已经填写过邀请码");
        u.inviter = code;
        long reward = fen(s(obj("home.json"), "invitereward"));
        inviter.invites.add(new Rec(u.userid, reward, now()));
        earn(inviter, "邀请好友：" + nick(u), reward);
    }

    // ---- home page and timed red packets ----

    private Object homePage(User u) {
        JsonObject home = obj("home.json");
        long now = now();
        long[] w = window(now);
        boolean open = w != null && !grabbed(u, w[0]) && !soldOut(w[0]);
        long next = nextWindow(now);
        int tcount = 0;
        for (Claim c : u.claims.values()) {
            if ("1".equals(claimStatus(c, auditTask(c.adid), now))) tcount++;
        }
        return m("banners", home.get("banners"), "tcount", String.valueOf(tcount), "points", yuan(u.balance),
                "isnew", u.packetTaken ? "0" : "1", "tmoney", s(home, "newpacket"), "money", s(home, "newpacket"),
                "time", String.valueOf(hour(open ? w[0] : next)), "millisecond", String.valueOf(open ? w[1] - now : 0),
                "redtime", String.valueOf(next - now), "amoney", s(home, "amoney"), "distype", s(home, "distype"));
    }

    private Object grab(User u) {
        JsonObject rp = obj("home.json").getAsJsonObject("redpacket");
        long now = now();
        long[] w = window(now);
        Map<String, Object> missed = m("money", "0", "time", String.valueOf(hour(nextWindow(now))), "sysTime", now);
        if (w == null) return missed;
        if (grabbed(u, w[0])) throw new Refused(1, "本轮红包您已经抢过了");
        if (soldOut(w[0])) return missed;
        List<Grab> list = st().grabs.computeIfAbsent(String.valueOf(w[0]), k -> new ArrayList<>());
        long min = fen(s(rp, "minmoney")), max = fen(s(rp, "maxmoney"));
        Grab g = new Grab();
        g.userid = u.userid;
        g.fen = min + (long) (random.nextDouble() * (max - min + 1));
        g.time = now;
        list.add(g);
        earn(u, "抢红包", g.fen);
        return m("money", yuan(g.fen), "time", String.valueOf(hour(nextWindow(now))), "sysTime", now);
    }

    private Object grabbers() {
        long now = now(), start = 0;
        for (long s : windowStarts(now)) {
            if (s <= now && s > start) start = s;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Grab g : grabs(start)) {
            User u = st().users.get(g.userid);
            out.add(m("headimg", head(u), "nickname", nick(u), "time", g.time, "monney", g.fen));
        }
        Collections.reverse(out);
        return m("jusertmp", out);
    }

    private boolean grabbed(User u, long windowStart) {
        for (Grab g : grabs(windowStart)) {
            if (g.userid.equals(u.userid)) return true;
        }
        return false;
    }

    /** A round whose grabs reached its count is closed for everyone. */
    private boolean soldOut(long windowStart) {
        return grabs(windowStart).size() >= obj("home.json").getAsJsonObject("redpacket").get("count").getAsInt();
    }

    /** Who grabbed in the window that starts at windowStart. */
    private List<Grab> grabs(long windowStart) {
        return st().grabs.getOrDefault(String.valueOf(windowStart), Collections.<Grab>emptyList());
    }

    /** Window starts of yesterday, today and tomorrow, from home.json's redpacket.hours. */
    private List<Long> windowStarts(long now) {
        ZoneId zone = srv.clock.getZone();
        LocalDate today = day(now);
        List<Long> out = new ArrayList<>();
        for (int day = -1; day <= 1; day++) {
            for (JsonElement h : obj("home.json").getAsJsonObject("redpacket").getAsJsonArray("hours")) {
                out.add(today.plusDays(day).atTime(h.getAsInt(), 0).atZone(zone).toInstant().toEpochMilli());
            }
        }
        return out;
    }

    /** {start, end} of the window open at now, or null. */
    private long[] window(long now) {
        long len = obj("home.json").getAsJsonObject("redpacket").get("minutes").getAsLong() * 60000L;
        for (long s : windowStarts(now)) {
            if (s <= now && now < s + len) return new long[]{s, s + len};
        }
        return null;
    }

    private long nextWindow(long now) {
        long next = Long.MAX_VALUE;
        for (long s : windowStarts(now)) {
            if (s > now && s < next) next = s;
        }
        return next;
    }

    private int hour(long ms) {
        return Instant.ofEpochMilli(ms).atZone(srv.clock.getZone()).getHour();
    }

    private LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(srv.clock.getZone()).toLocalDate();
    }

    // ---- shares ----

    private Object shareConfig() {
        JsonObject share = obj("share.json");
        return m("qrcode", s(share, "qrcode"), "content", s(share, "content"));
    }

    private Object dailyShare(User u) {
        String today = day(now()).toString();
        if (today.equals(u.lastShareDay)) throw new Refused(1, "今天的分享奖励已经领取过了");
        u.lastShareDay = today;
        String money = s(obj("config.json"), "dailymoney");
        earn(u, "分享奖励", fen(money));
        return m("needshare", "1", "sharemoney", money);
    }

    private Object auditShare(JsonObject d) {
        User u = user(d);
        String adid = s(d, "adid");
        JsonObject task = auditTask(adid);
        if (!"0".equals(s(task, "isshow"))) throw new Refused(1, "该任务分享没有奖励");
        if (!u.auditShared.add(adid)) throw new Refused(1, "该任务的分享奖励已经领取过了");
        String money = s(obj("config.json"), "sharemoney");
        earn(u, "分享任务：" + s(task, "name"), fen(money));
        return m("needshare", "1", "sharemoney", money);
    }

    // ---- wallet and withdrawals ----

    private Object wallet(JsonObject d) {
        User u = user(d);
        long tearn = 0;
        for (Rec r : u.ledger) {
            if (day(r.time).equals(day(now()))) tearn += r.fen;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Rec r : pageOf(u.ledger, page(d, "page"))) list.add(m("name", r.name, "time", r.time, "reward", yuan(r.fen)));
        return m("points", yuan(u.balance), "tearn", yuan(tearn), "tpoints", yuan(sum(u.ledger)), "jrecord", list);
    }

    private Object exchange(JsonObject d) {
        User u = user(d);
        String money = s(d, "money");
        JsonObject rule = obj("config.json").getAsJsonObject("erecord");
        long fen = fen(money);
        if (fen != fen(s(rule, "money1")) && fen != fen(s(rule, "money2")) && fen != fen(s(rule, "money3"))) {
            throw new Refused(1, "提现金额不正确");
        }
        if (fen > u.balance) throw new Refused(1, "余额不足");
        if (s(d, "account").trim().isEmpty()) throw new Refused(1, "请填写提现账号");
        Exchange e = new Exchange();
        e.type = s(d, "type");
        e.money = money;
        e.fen = fen;
        e.account = s(d, "account");
        e.realname = s(d, "realname");
        e.time = now();
        u.exchanges.add(e);
        u.balance -= fen;
        return m("points", yuan(u.balance));
    }

    private Object exchangeReport(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Exchange e : u.exchanges) {
            list.add(0, m("type", e.type, "money", e.money, "time", e.time, "status", e.status, "failurecause", e.failurecause));
        }
        return m("jrecord", list);
    }

    // ---- app trials and follows ----

    private Object compFastTask(JsonObject d) {
        User u = user(d);
        String adid = s(d, "adid");
        JsonObject task = find(list("fast_tasks.json"), "adid", adid);
        if (task == null) task = find(list("ext_tasks.json"), "adid", adid);
        if (task == null) throw new Refused(1, "任务不存在");
        if (!u.doneTasks.add(adid)) throw new Refused(1, "该任务已经完成过了");
        JsonObject home = obj("home.json");
        long fen = "0".equals(s(home, "distype")) ? fen(s(home, "amoney")) : Long.parseLong(s(task, "adprice"));
        complete(u, u.trials, "应用体验：", s(task, "adname"), fen);
        return m();
    }

    private Object currentStatus(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Rec r : u.pending) out.add(m("getpoints", yuan(r.fen), "tasknatearnmes", r.name));
        u.pending.clear();
        return out;
    }

    // ---- audited tasks ----

    private Object auditTasks(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : list("audit_tasks.json")) {
            JsonObject t = e.getAsJsonObject();
            if (endtime(t) <= now()) continue;
            out.add(m("adid", s(t, "adid"), "adicon", s(t, "adicon"), "name", s(t, "name"), "rnum", left(t),
                    "money", s(t, "money"), "type", typeName(t), "status", u.claims.containsKey(s(t, "adid")) ? "1" : "0"));
        }
        return out;
    }

    private Object auditDetail(JsonObject d) {
        User u = user(d);
        JsonObject t = auditTask(s(d, "adid"));
        Claim c = u.claims.get(s(t, "adid"));
        String status = c == null ? "0" : "1".equals(claimStatus(c, t, now())) ? "1" : "2";
        long left = "1".equals(status) ? claimEnd(c, t) - now() : 0;
        return m("adid", s(t, "adid"), "name", s(t, "name"), "rnum", left(t), "type", typeName(t), "money", s(t, "money"),
                "desc", s(t, "desc"), "tnote", s(t, "tnote"), "endtime", String.valueOf(endtime(t)), "status", status,
                "time", String.valueOf(left), "url", s(t, "url"), "isshow", s(t, "isshow"), "tstep", s(t, "tstep"),
                "tstint", s(t, "tstint"), "tdetail", s(t, "tdetail"));
    }

    private Object receiveAudit(JsonObject d) {
        User u = user(d);
        JsonObject t = auditTask(s(d, "adid"));
        if (endtime(t) <= now()) throw new Refused(1, "任务已结束");
        if (u.claims.containsKey(s(t, "adid"))) throw new Refused(1, "您已经领取过该任务");
        if (left(t) <= 0) throw new Refused(1, "任务已被领完");
        Claim c = new Claim();
        c.adid = s(t, "adid");
        c.claimed = now();
        u.claims.put(c.adid, c);
        return m("status", "1", "time", String.valueOf(claimEnd(c, t) - now()), "url", s(t, "url"));
    }

    private Object submitAudit(JsonObject d) {
        User u = user(d);
        Claim c = u.claims.get(s(d, "adid"));
        if (c == null) throw new Refused(1, "请先领取任务");
        String status = claimStatus(c, auditTask(c.adid), now());
        if ("0".equals(status) || "5".equals(status)) throw new Refused(1, "任务已超时，不能提交");
        if (!"1".equals(status)) throw new Refused(1, "任务已经提交过了");
        c.tdetail = s(d, "tdetail");
        c.submitted = now();
        return m();
    }

    private Object auditRecords(JsonObject d) {
        User u = user(d);
        String want = s(d, "type");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Claim c : u.claims.values()) {
            JsonObject t = auditTask(c.adid);
            String status = claimStatus(c, t, now());
            boolean keep = "0".equals(want) || ("1".equals(want) && "1".equals(status))
                    || ("2".equals(want) && "2".equals(status)) || ("3".equals(want) && "0345".contains(status));
            if (!keep) continue;
            out.add(0, m("adid", c.adid, "adicon", s(t, "adicon"), "name", s(t, "name"), "time", String.valueOf(c.claimed),
                    "type", s(t, "type"), "status", status, "desc", c.reason, "money", s(t, "money")));
        }
        return m("erecord", out);
    }

    /** "0" timed out, "1" in progress, "2" in audit, "3" rejected, "4" done, "5" expired. */
    String claimStatus(Claim c, JsonObject t, long now) {
        if ("approve".equals(c.decision)) return "4";
        if ("reject".equals(c.decision)) return "3";
        if (c.submitted > 0) return "2";
        if (now < claimEnd(c, t)) return "1";
        return endtime(t) <= c.claimed + limit(t) ? "5" : "0";
    }

    private long claimEnd(Claim c, JsonObject t) {
        return Math.min(c.claimed + limit(t), endtime(t));
    }

    private long limit(JsonObject t) {
        return Long.parseLong(s(t, "timelimit")) * 60000L;
    }

    private long endtime(JsonObject t) {
        LocalDateTime end = LocalDateTime.parse(s(t, "endtime"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return end.atZone(srv.clock.getZone()).toInstant().toEpochMilli();
    }

    private int left(JsonObject t) {
        int taken = 0;
        for (User u : st().users.values()) {
            if (u.claims.containsKey(s(t, "adid"))) taken++;
        }
        return Math.max(0, Integer.parseInt(s(t, "total")) - taken);
    }

    private String typeName(JsonObject t) {
        return TYPE_NAMES[Integer.parseInt(s(t, "type"))];
    }

    private JsonObject auditTask(String adid) {
        JsonObject t = find(list("audit_tasks.json"), "adid", adid);
        if (t == null) throw new Refused(1, "任务不存在");
        return t;
    }

    // ---- the operator's actions (GET/POST /operator) ----

    String operator(Map<String, String> p) {
        User u = st().users.get(p.getOrDefault("user", ""));
        if (u == null) throw new Refused(1, "用户不存在");
        String action = p.getOrDefault("action", "");
        if ("follow".equals(action)) {
            String acc = p.getOrDefault("account", "");
            JsonObject a = find(list("wechat_accounts.json"), "id", acc);
            if (a == null) a = find(list("wechat_accounts.json"), "wechat", acc);
            if (a == null) throw new Refused(1, "公众号不存在");
            if (!u.followed.add(s(a, "id"))) throw new Refused(1, "该用户已经关注过这个公众号");
            complete(u, u.follows, "关注公众号：", s(a, "title"), Long.parseLong(s(a, "reward")));
            return "user " + u.userid + " followed " + s(a, "wechat");
        }
        if ("approve".equals(action) || "reject".equals(action)) {
            Claim c = u.claims.get(p.getOrDefault("adid", ""));
            if (c == null || !"2".equals(claimStatus(c, auditTask(c.adid), now()))) throw new Refused(1, "没有待审核的提交");
            c.decision = action;
            if ("reject".equals(action)) {
                c.reason = p.getOrDefault("reason", "资料不符合要求");
                return "rejected " + c.adid + " of user " + u.userid;
            }
            JsonObject t = auditTask(c.adid);
            earn(u, "审核任务：" + s(t, "name"), fen(s(t, "money")));
            return "approved " + c.adid + " of user " + u.userid;
        }
        if ("payout".equals(action)) {
            int no = Integer.parseInt(p.getOrDefault("no", "0"));
            if (no < 1 || no > u.exchanges.size() || u.exchanges.get(no - 1).status != 0) throw new Refused(1, "没有待处理的提现");
            Exchange e = u.exchanges.get(no - 1);
            if (p.containsKey("reason")) {
                e.status = 2;
                e.failurecause = p.get("reason");
                u.balance += e.fen;
                return "withdrawal " + no + " of user " + u.userid + " refused, money returned";
            }
            e.status = 1;
            return "withdrawal " + no + " of user " + u.userid + " paid";
        }
        throw new Refused(1, "未知的操作");
    }

    // ---- helpers ----

    private JsonObject obj(String file) {
        return srv.data(file).getAsJsonObject();
    }

    private JsonArray list(String file) {
        return srv.data(file).getAsJsonArray();
    }

    private long now() {
        return srv.clock.millis();
    }

    /** The user a request acts on: the account the sending device is signed in to, else the device's own. */
    private User user(JsonObject d) {
        User u = device(d);
        return u.account.isEmpty() ? u : st().users.get(u.account);
    }

    /** The sending device's own user (its login state and tie). */
    private User device(JsonObject d) {
        User u = st().users.get(s(d, "userid"));
        if (u == null) throw new Refused(-4, "登录已失效，请重新打开应用");
        return u;
    }

    private User byPhone(String phone) {
        for (User u : st().users.values()) {
            if (u.phone.equals(phone) && !u.pwd.isEmpty()) return u;
        }
        return null;
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Refused(1, "请输入正确的手机号");
    }

    private String nick(User u) {
        return u == null ? "" : u.nickname.isEmpty() ? "用户" + u.userid : u.nickname;
    }

    private String head(User u) {
        return u == null || u.headimg.isEmpty() ? srv.base() + "/files/head.png" : u.headimg;
    }

    /** A completed app trial or follow: kept in its list, reported by currentStatus, paid. */
    private void complete(User u, List<Rec> kind, String label, String name, long fen) {
        kind.add(new Rec(name, fen, now()));
        u.pending.add(new Rec(name, fen, now()));
        earn(u, label + name, fen);
    }

    /** The entries of a data list whose key is not in done. */
    private static JsonArray notIn(JsonArray a, String key, Set<String> done) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            if (!done.contains(s(e.getAsJsonObject(), key))) out.add(e);
        }
        return out;
    }

    private void earn(User u, String name, long fen) {
        if (fen <= 0) return;
        u.balance += fen;
        u.ledger.add(new Rec(name, fen, now()));
    }

    /** name, reward (yuan), time (ms as text), newest first, one page */
    private List<Map<String, Object>> records(List<Rec> recs, int page) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Rec r : pageOf(recs, page)) out.add(m("name", r.name, "reward", yuan(r.fen), "time", String.valueOf(r.time)));
        return out;
    }

    private static List<Rec> pageOf(List<Rec> recs, int page) {
        List<Rec> newest = new ArrayList<>(recs);
        Collections.reverse(newest);
        int from = Math.min(newest.size(), page * PAGE);
        return newest.subList(from, Math.min(newest.size(), from + PAGE));
    }

    private static int page(JsonObject d, String key) {
        String p = s(d, key);
        return p.matches("\\d+") ? Integer.parseInt(p) : 0;
    }

    private static long sum(List<Rec> recs) {
        long n = 0;
        for (Rec r : recs) n += r.fen;
        return n;
    }

    static long fen(String yuan) {
        return yuan.isEmpty() ? 0 : new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The value of key as text ("" when absent); objects and arrays as their JSON text. */
    static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
}
