// Backend replacement server (stand-in for the app's real backend, which can't be had): the state it
// keeps in memory and, when a state file is given, saves as JSON. Amounts are in fen (1/100 yuan).
package com.galvono.taskbear.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ServerState {
    int nextUserid = 100000;
    Map<String, User> users = new LinkedHashMap<>();
    /** phone + "|" + type -> code not yet used */
    Map<String, String> codes = new HashMap<>();
    /** phone -> the last code sent to it */
    Map<String, String> lastCodes = new HashMap<>();
    List<Feedback> feedback = new ArrayList<>();
    /** start of a red-packet window (ms, as text) -> who grabbed there */
    Map<String, List<Grab>> grabs = new HashMap<>();
    int nextImgid = 1;

    static class User {
        String userid, imei, islogin = "0";
        /** the user this device is signed in to by phone or WeChat ("" = itself); the WeChat openid it first signed in with */
        String account = "", unionid = "";
        /** phone: the login account; tel: the contact phone of the profile */
        String phone = "", pwd = "", tel = "";
        String nickname = "", headimg = "", sex = "1", province = "", city = "", location = "";
        String name = "", degree = "", career = "", hobby = "", isfirst = "0";
        String lastShareDay = "";
        /** the user id of who invited this user ("" = none) */
        String inviter = "";
        boolean packetTaken;
        long balance;
        /** every earning, oldest first (the wallet) */
        List<Rec> ledger = new ArrayList<>();
        /** completed app trials, confirmed follows, users invited (name = their userid) */
        List<Rec> trials = new ArrayList<>(), follows = new ArrayList<>(), invites = new ArrayList<>();
        /** rewards not yet reported by ChannelTasksHandler.currentStatus */
        List<Rec> pending = new ArrayList<>();
        Set<String> doneTasks = new LinkedHashSet<>(), followed = new LinkedHashSet<>(), auditShared = new LinkedHashSet<>();
        Map<String, Claim> claims = new LinkedHashMap<>();
        List<Exchange> exchanges = new ArrayList<>();
    }

    static class Rec {
        String name;
        long fen, time;

        Rec(String name, long fen, long time) {
            this.name = name;
            this.fen = fen;
            this.time = time;
        }
    }

    /** one user's claim of an audited task */
    static class Claim {
        String adid, tdetail = "", decision = "", reason = "";
        long claimed, submitted;
    }

    /** a withdrawal; status 0 in review, 1 paid, 2 refused (money returned) */
    static class Exchange {
        String type, money, account, realname, failurecause = "";
        long fen, time;
        int status;
    }

    static class Grab {
        String userid;
        long fen, time;
    }

    static class Feedback {
        String userid, content;
        long time;
    }
}
