/*
 * Answers app commands by name from a JSON config and per-user state: handle serves the commands
 * that need no user from the config, returns null for names it does not know, and for the rest
 * finds or creates a UserState keyed by appUserId. That user's work then runs in handleForUser
 * while holding the user's lock. A refusal is thrown as ApiException carrying a business code.
 * Balances are held as fen in longs and shown as yuan text through BigDecimal. Days are compared
 * as yyyy-MM-dd strings. Withdraw orders are shared across users in one map, and the prize
 * messages live in a list capped at 20 that is guarded by this object's lock.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.to.base.network2.RequestEncryptor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The commands of the local server: one method per command that a job of the app sends through
 * SdkApi. Each answer is computed from the request and the state kept per app user; the fixed
 * data (texts, tiers, prizes, switches) comes from the data file.
 */
final class Commands {

    // Business status codes. The client reports them through Callback2.onFailure3; the ones the
    // client code tells apart are 100004/10040 (bind), 100015 (no records), 100017 and 100100
    // (withdraw dialog) and 10010033 (withdraw flow closes).
    static final int BAD_PARAM = 400;
    static final int BAD_SIGN = 401;
    static final int BIND_INFO_MISSING = 100004;
    static final int ALREADY_BOUND = 10040;
    static final int NO_RECORDS = 100015;
    static final int ORDER_NOT_FOUND = 100016;
    static final int WITHDRAW_DAILY_LIMIT = 100017;
    static final int NOT_ENOUGH = 100018;
    static final int ALREADY_CHECKED_IN = 100019;
    static final int NO_DRAW_CHANCE = 100020;
    static final int NO_EXTRA_CHANCE = 100021;
    static final int ALL_CHECKED_IN = 100023;
    static final int TIER_GONE = 100100;
    static final int NOT_BOUND = 10010033;

    /**
     * The key and iv that SdkApi hands to RequestEncryptor.encrypt for its "encryptStr" params.
     * This tree blanks them in SdkApi, so the server decrypts with the same blank values.
     */
    private static final String PARAM_KEY = "";
    private static final String PARAM_IV = "";

    private final JsonObject config;
    private final Map<String, UserState> users = new ConcurrentHashMap<>();
    private final Map<String, UserState.WithdrawApply> orders = new ConcurrentHashMap<>();
    private final LinkedList<String> prizeMessages = new LinkedList<>();
    private final AtomicInteger userSeq = new AtomicInteger();
    private final AtomicInteger orderSeq = new AtomicInteger();
    private final Random random = new Random();

    Commands(JsonObject config) {
        this.config = config;
    }

    /** Thrown by a command to answer with a business status other than 200. */
    static final class ApiException extends Exception {
        final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Runs one command. Returns null for a command the server does not know, which the caller
     * answers with HTTP 404 as a real server does for an unknown path.
     */
    JsonElement handle(String api, JsonObject p) throws ApiException {
        switch (api) {
            case "getPayAppConfigInfo":
                return config.get("appConfig");
            case "getPayPlanScene":
                return config.get("planScene");
            case "getPayOldClientConfig":
                return oldClientConfig();
            case "getExitAdConfig":
                return exitAdConfig();
            case "getCosSign":
                return cosSign();
            case "draw/getConfig":
                return config.getAsJsonObject("lottery").get("activity");
            case "draw/getPrizeConfig":
                checkActivity(p, "strategyId");
                return prizes();
            case "draw/getPrizeMsgList":
                checkActivity(p, "strategyId");
                return prizeMessages();
            case "getPayWithdrawDetails":
                return withdrawDetails(p);
            default:
                break;
        }
        if (!isUserCommand(api)) {
            return null;
        }
        UserState user = user(p);
        synchronized (user) {
            user.updatedAt = System.currentTimeMillis();
            return handleForUser(api, p, user);
        }
    }

    private static boolean isUserCommand(String api) {
        switch (api) {
            case "doCommonUserInfo":
            case "doCommonLoginHis":
            case "getInitInfo":
            case "getSysUserInfo":
            case "getUserRedPacketInfo":
            case "getAdsRedpacketConfig":
            case "getCommonUserGold":
            case "handleCommonUserGold":
            case "clearCommonUserGoldCoin":
            case "doGoldConsume":
            case "":
            case "doUpdateCheckIn":
            case "getListPayCostConfig":
            case "getCommonUserNum":
            case "handleCommonUserNum":
            case "getCommonUserConfig":
            case "setCommonUserConfig":
            case "getUserActiveValue":
            case "reportUserActiveValue":
            case "doRedPacketAward":
            case "doRedPacketAwardByThere":
            case "doCostAward":
            case "getWithdrawConfigList":
            case "listPayWithdrawConfigList":
            case "getRedPacketConfigList":
            case "getWithdrawWidgetsConfig":
            case "getCpaConfig":
            case "doWithdrawApply":
            case "doWithdrawApplyByThere":
            case "getWithdrawList":
            case "doBindingUser":
            case "doDelBindUser":
            case "doFeedbackInfo":
            case "doDotAction":
            case "callbackEvent":
            case "draw/getChangeCount":
            case "draw/addChange":
            case "draw/doDraw":
            case "draw/getProgress":
            case "draw/getCheckInConfig":
            case "draw/doCheckIn":
                return true;
            default:
                return false;
        }
    }

    private JsonElement handleForUser(String api, JsonObject p, UserState u) throws ApiException {
        switch (api) {
            case "doCommonUserInfo":
                return commonUserInfo(u);
            case "doCommonLoginHis":
                u.loginDays.add(today());
                return count("totalLoginDays", u.loginDays.size());
            case "getInitInfo":
                return initInfo(u);
            case "getSysUserInfo":
                return userInfo(u, p);
            case "getUserRedPacketInfo":
                return checkinInfo(u, p);
            case "getAdsRedpacketConfig":
                return redPacketConfig(u);
            case "getCommonUserGold":
                return count("gold", u.gold);
            case "handleCommonUserGold":
                return changeGold(u, p);
            case "clearCommonUserGoldCoin":
                u.gold = 0;
                return count("gold", u.gold);
            case "doGoldConsume":
                return consumeGold(u, p);
            case "":
                // SdkApi.addAward: its command name is blanked in this tree, so it arrives as "".
                return addAward(u, p);
            case "doUpdateCheckIn":
                return updateCheckIn(u, p);
            case "getListPayCostConfig":
                return costSignIn(u, p);
            case "getCommonUserNum":
                return userNum(u, str(p, "numType"));
            case "handleCommonUserNum":
                return setUserNum(u, p);
            case "getCommonUserConfig":
                return userConfig(u, str(p, "configType"));
            case "setCommonUserConfig":
                return setUserConfig(u, p);
            case "getUserActiveValue":
                return activeInfo(u, p);
            case "reportUserActiveValue":
                return reportActiveValue(u, p);
            case "doRedPacketAward":
                return awardRedPacket(u, p);
            case "doRedPacketAwardByThere":
                return awardRedPacketByThere(u, p);
            case "doCostAward":
                // the card reward; the card dialog shows the amount just paid as the current packet
                u.currentRedPacketFen = fen(str(config.getAsJsonObject("redPacket"), "costAward"));
                u.costFen += u.currentRedPacketFen;
                return checkinInfo(u, p);
            case "getWithdrawConfigList":
            case "listPayWithdrawConfigList":
            case "getRedPacketConfigList":
                return withdrawConfigs(u, intParam(p, "typeValue", 1));
            case "getWithdrawWidgetsConfig":
                return widgetsConfig(u, p);
            case "getCpaConfig":
                return cpaConfig(p);
            case "doWithdrawApply":
                return applyWithdraw(u, p);
            case "doWithdrawApplyByThere":
                return applyWithdrawByThere(u, p);
            case "getWithdrawList":
                return withdrawList(u, p);
            case "doBindingUser":
                return bindUser(u, p);
            case "doDelBindUser":
                u.wechatOpenId = "";
                u.wechatUnionId = "";
                u.wechatNickname = "";
                u.wechatHeadImgurl = "";
                return userInfo(u, p);
            case "doFeedbackInfo":
                return feedback(u, p);
            case "doDotAction":
                return event(u, str(p, "eventId"));
            case "callbackEvent":
                return event(u, str(p, "eventName"));
            case "draw/getChangeCount":
                checkActivity(p, "strategyId");
                return limitInfo(u);
            case "draw/addChange":
                checkActivity(p, "strategyId");
                return addDrawChance(u);
            case "draw/doDraw":
                checkActivity(p, "strategyId");
                return draw(u);
            case "draw/getProgress":
                checkActivity(p, "strategyId");
                return progress(u);
            case "draw/getCheckInConfig":
                checkActivity(p, "activityId");
                return drawCheckInConfig(u);
            case "draw/doCheckIn":
                checkActivity(p, "activityId");
                return drawCheckIn(u);
            default:
                throw new ApiException(BAD_PARAM, "参数错误");
        }
    }

    // ---- users

    private UserState user(JsonObject p) throws ApiException {
        String appUserId = str(p, "appUserId");
        if (appUserId.isEmpty()) {
            throw new ApiException(BAD_PARAM, "参数错误：appUserId为空");
        }
        UserState user = users.get(appUserId);
        if (user == null) {
            synchronized (users) {
                user = users.get(appUserId);
                if (user == null) {
                    int seq = userSeq.incrementAndGet();
                    user = new UserState(appUserId, String.valueOf(100000 + seq),
                            UUID.randomUUID().toString().replace("-", ""), System.currentTimeMillis());
                    users.put(appUserId, user);
                }
            }
        }
        return user;
    }

    private JsonObject commonUserInfo(UserState u) {
        u.loginDays.add(today());
        JsonObject channel = config.getAsJsonObject("channel");
        JsonObject out = new JsonObject();
        out.addProperty("traceId", u.traceId);
        for (Map.Entry<String, JsonElement> e : channel.entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    private JsonObject initInfo(UserState u) {
        JsonObject out = new JsonObject();
        out.addProperty("isNewUser", u.initReported ? 0 : 1);
        u.initReported = true;
        out.addProperty("userOnlineTime", config.getAsJsonObject("initInfo").get("userOnlineTime").getAsInt());
        return out;
    }

    /** The user as getSysUserInfo answers it; payUserRedpacketInfoBo holds the balances. */
    private JsonObject userInfo(UserState u, JsonObject p) {
        JsonObject out = new JsonObject();
        out.addProperty("appId", str(p, "appId"));
        out.addProperty("appUserId", u.appUserId);
        out.addProperty("sysUserId", u.sysUserId);
        out.addProperty("wechatHeadImgurl", u.wechatHeadImgurl);
        out.addProperty("wechatNickname", u.wechatNickname);
        out.addProperty("wechatOpenId", u.wechatOpenId);
        out.addProperty("wechatUnionId", u.wechatUnionId);
        out.addProperty("createdDate", UserState.dateTime(u.createdAt));
        out.addProperty("updatedDate", UserState.dateTime(u.updatedAt));
        out.add("payUserRedpacketInfoBo", checkinInfo(u, p));
        return out;
    }

    /** Balances and check-in days, in the shape of the client's CheckinInfo. */
    private JsonObject checkinInfo(UserState u, JsonObject p) {
        JsonObject out = new JsonObject();
        out.addProperty("appId", str(p, "appId"));
        out.addProperty("appUserId", u.appUserId);
        out.addProperty("sysUserId", u.sysUserId);
        out.addProperty("leftRedpacket", yuan(u.redPacketFen));
        out.addProperty("leftGold", String.valueOf(u.gold));
        // 1 once the new user's red packet is taken: the client reads it as isNewbieCashClaimed.
        out.addProperty("isNewUserRedPacket", u.newUserRedPacketTaken ? 1 : 0);
        out.addProperty("currentRedpacket", yuan(u.currentRedPacketFen));
        out.addProperty("continuousChekcinDays", continuousDays(u));
        out.addProperty("isTodayChekcin", today().equals(u.lastCheckInDay) ? 1 : 0);
        out.addProperty("isNewUserWithdraw", u.withdraws.isEmpty() ? 1 : 0);
        out.addProperty("totalCheckinDays", u.totalCheckInDays);
        out.addProperty("currentRedPacketSeq", u.redPacketSeq);
        out.addProperty("leftCost", new BigDecimal(u.costFen).movePointLeft(2).doubleValue());
        out.addProperty("newLeftRedpacket", yuan(u.byThereFen));
        out.addProperty("newSumRedpacket", yuan(u.sumByThereFen));
        out.addProperty("totalLoginDays", u.loginDays.size());
        return out;
    }

    /** The run of check-in days breaks when neither today nor yesterday was checked in. */
    private int continuousDays(UserState u) {
        if (today().equals(u.lastCheckInDay) || yesterday().equals(u.lastCheckInDay)) {
            return u.continuousCheckInDays;
        }
        return 0;
    }

    // ---- coins and check-in

    private JsonObject changeGold(UserState u, JsonObject p) throws ApiException {
        JsonObject payload = decryptPayload(u, p);
        long change = payload.has("gold") ? payload.get("gold").getAsLong() : 0;
        if (u.gold + change < 0) {
            throw new ApiException(NOT_ENOUGH, "金币不足");
        }
        u.gold += change;
        return count("gold", u.gold);
    }

    private JsonObject consumeGold(UserState u, JsonObject p) throws ApiException {
        long value = longParam(p, "awardValue");
        if (value < 0) {
            throw new ApiException(BAD_PARAM, "参数错误：awardValue");
        }
        if (value > u.gold) {
            throw new ApiException(NOT_ENOUGH, "金币不足");
        }
        u.gold -= value;
        return checkinInfo(u, p);
    }

    /**
     * SdkApi.addAward: typeValue 1 adds awardValue coins (SdkApi.addGoldAward). The client sends
     * the same request for the daily coin check-in (WithdrawManager.doCheckIn) and for a coin
     * reward (WithdrawManager.getCoinsReward), so the day's first one is its check-in and the
     * later ones pay their coins only. typeValue 2 signs the next day of the card sign-in week
     * (SignInWithdrawFragment) and adds that day's income, once a day.
     */
    private JsonObject addAward(UserState u, JsonObject p) throws ApiException {
        int typeValue = intParam(p, "typeValue", 0);
        String today = today();
        if (typeValue == 1) {
            long value = longParam(p, "awardValue");
            if (value < 0) {
                throw new ApiException(BAD_PARAM, "参数错误：awardValue");
            }
            if (!today.equals(u.lastCheckInDay)) {
                u.continuousCheckInDays = yesterday().equals(u.lastCheckInDay) ? u.continuousCheckInDays + 1 : 1;
                u.totalCheckInDays++;
                u.lastCheckInDay = today;
            }
            u.gold += value;
            return checkinInfo(u, p);
        }
        if (typeValue == 2) {
            if (today.equals(u.lastCostSignDay)) {
                throw new ApiException(ALREADY_CHECKED_IN, "今天已经签到过了，明天再来吧");
            }
            for (JsonElement e : config.getAsJsonArray("costSignIn")) {
                JsonObject day = e.getAsJsonObject();
                String id = str(day, "id");
                if (!u.costSignedIds.contains(id)) {
                    u.costSignedIds.add(id);
                    u.lastCostSignDay = today;
                    u.costFen += fen(str(day, "income"));
                    return checkinInfo(u, p);
                }
            }
            throw new ApiException(ALL_CHECKED_IN, "本轮签到已全部完成");
        }
        throw new ApiException(BAD_PARAM, "参数错误：typeValue");
    }

    /**
     * Debug command of the withdraw header (refused by the client itself in production): moves
     * the user's last check-ins one day back, so today's check-ins are open again and the runs
     * of days go on.
     */
    private JsonObject updateCheckIn(UserState u, JsonObject p) {
        u.lastCheckInDay = dayBefore(u.lastCheckInDay);
        u.lastCostSignDay = dayBefore(u.lastCostSignDay);
        u.lastDrawCheckInDay = dayBefore(u.lastDrawCheckInDay);
        return checkinInfo(u, p);
    }

    private JsonArray costSignIn(UserState u, JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : config.getAsJsonArray("costSignIn")) {
            JsonObject day = e.getAsJsonObject().deepCopy();
            boolean signed = u.costSignedIds.contains(str(day, "id"));
            day.addProperty("appId", str(p, "appId"));
            // status 1: not signed yet, 0: signed
            day.addProperty("status", signed ? 0 : 1);
            day.addProperty("statusName", signed ? "已签到" : "未签到");
            out.add(day);
        }
        return out;
    }

    // ---- numbers, configs, active value, events

    private JsonObject userNum(UserState u, String numType) {
        Double num = u.nums.get(numType);
        JsonObject out = new JsonObject();
        out.addProperty("numType", numType);
        out.addProperty("num", num == null ? 0d : num);
        return out;
    }

    private JsonObject setUserNum(UserState u, JsonObject p) throws ApiException {
        JsonObject payload = decryptPayload(u, p);
        String numType = str(payload, "numType");
        if (numType.isEmpty() || !payload.has("num")) {
            throw new ApiException(BAD_PARAM, "参数错误：numType");
        }
        u.nums.put(numType, payload.get("num").getAsDouble());
        return userNum(u, numType);
    }

    private JsonObject userConfig(UserState u, String configType) {
        String value = u.configs.get(configType);
        JsonObject out = new JsonObject();
        out.addProperty("configType", configType);
        out.addProperty("config", value == null ? "" : value);
        return out;
    }

    private JsonObject setUserConfig(UserState u, JsonObject p) throws ApiException {
        JsonObject payload = decryptPayload(u, p);
        String configType = str(payload, "configType");
        if (configType.isEmpty()) {
            throw new ApiException(BAD_PARAM, "参数错误：configType");
        }
        u.configs.put(configType, str(payload, "config"));
        return userConfig(u, configType);
    }

    private JsonObject activeInfo(UserState u, JsonObject p) {
        JsonObject out = new JsonObject();
        out.addProperty("activeDayCount", u.activeDays.size());
        out.addProperty("appId", str(p, "appId"));
        out.addProperty("appUserId", u.appUserId);
        out.addProperty("id", Integer.parseInt(u.sysUserId));
        out.addProperty("lastActiveDate", UserState.dateTime(u.updatedAt));
        out.addProperty("lastUpdateDate", UserState.dateTime(u.updatedAt));
        out.addProperty("planId", str(p, "channel"));
        out.addProperty("sysUserId", u.sysUserId);
        out.addProperty("value", u.activeValue);
        return out;
    }

    private JsonObject reportActiveValue(UserState u, JsonObject p) throws ApiException {
        int value = intParam(p, "value", -1);
        if (value < 0) {
            throw new ApiException(BAD_PARAM, "参数错误：value");
        }
        u.activeValue += value;
        u.activeDays.add(today());
        return activeInfo(u, p);
    }

    private JsonObject event(UserState u, String name) {
        Integer n = u.events.get(name);
        int count = n == null ? 1 : n + 1;
        u.events.put(name, count);
        JsonObject out = new JsonObject();
        out.addProperty("eventId", name);
        out.addProperty("count", count);
        return out;
    }

    private JsonObject feedback(UserState u, JsonObject p) throws ApiException {
        String question = str(p, "questionStr");
        if (question.trim().isEmpty()) {
            throw new ApiException(BAD_PARAM, "请填写问题描述");
        }
        JsonObject item = new JsonObject();
        item.addProperty("feedBackType", str(p, "feedBackType"));
        item.addProperty("phoneMsg", str(p, "phoneMsg"));
        item.addProperty("questionStr", question);
        item.addProperty("imgUrl", str(p, "imgUrl"));
        item.addProperty("createTime", System.currentTimeMillis());
        u.feedbacks.add(item);
        JsonObject out = new JsonObject();
        out.addProperty("id", u.sysUserId + "-" + u.feedbacks.size());
        out.addProperty("count", u.feedbacks.size());
        return out;
    }

    // ---- red packets

    private JsonObject redPacketConfig(UserState u) {
        JsonObject cfg = config.getAsJsonObject("redPacket");
        JsonObject out = new JsonObject();
        for (String key : new String[]{"documents", "gap", "once", "two", "there", "four", "five", "probability"}) {
            out.add(key, cfg.get(key));
        }
        out.addProperty("currentRedPacketSeq", u.redPacketSeq);
        return out;
    }

    /** The first packet is the new-user packet; the amount the client names wins when given. */
    private JsonObject awardRedPacket(UserState u, JsonObject p) {
        JsonObject cfg = config.getAsJsonObject("redPacket");
        long amount = fen(str(p, "awardValue"));
        if (amount <= 0) {
            if (!u.newUserRedPacketTaken) {
                amount = fen(str(cfg, "newUserAmount"));
            } else {
                JsonArray amounts = cfg.getAsJsonArray("amounts");
                amount = fen(amounts.get(Math.min(u.redPacketSeq, amounts.size() - 1)).getAsString());
            }
        }
        u.newUserRedPacketTaken = true;
        u.redPacketFen += amount;
        u.currentRedPacketFen = amount;
        u.redPacketSeq++;
        return checkinInfo(u, p);
    }

    private JsonObject awardRedPacketByThere(UserState u, JsonObject p) {
        JsonArray amounts = config.getAsJsonObject("redPacket").getAsJsonArray("byThereAmounts");
        long amount = fen(amounts.get(Math.min(u.byThereCount, amounts.size() - 1)).getAsString());
        u.byThereCount++;
        u.byThereFen += amount;
        u.sumByThereFen += amount;
        u.currentRedPacketFen = amount;
        return checkinInfo(u, p);
    }

    // ---- withdraw

    private JsonArray withdrawConfigs(UserState u, int typeValue) {
        JsonArray out = new JsonArray();
        for (JsonElement e : config.getAsJsonObject("withdraw").getAsJsonArray("configs")) {
            JsonObject tier = e.getAsJsonObject();
            if (tier.get("typeValue").getAsInt() == typeValue) {
                out.add(tierForUser(u, tier));
            }
        }
        return out;
    }

    /** A tier with the user's own counts: applies made, applies left. */
    private JsonObject tierForUser(UserState u, JsonObject tier) {
        JsonObject out = tier.deepCopy();
        String id = str(tier, "id");
        Integer used = u.appliesPerConfig.get(id);
        int applied = used == null ? 0 : used;
        int rest = Math.max(0, tier.get("applyCount").getAsInt() - applied);
        out.addProperty("leftCount", rest);
        out.addProperty("userApplyCount", applied);
        out.addProperty("userApplyRestCount", rest);
        out.addProperty("orderStatus", applied > 0 ? 1 : 0);
        out.addProperty("orderStatusName", applied > 0 ? "已申请" : "");
        return out;
    }

    private JsonObject widgetsConfig(UserState u, JsonObject p) {
        JsonObject target = null;
        for (JsonElement e : withdrawConfigs(u, 1)) {
            JsonObject tier = e.getAsJsonObject();
            if (tier.get("leftCount").getAsInt() > 0) {
                target = tier;
                break;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalWithdrawCount", u.withdraws.size());
        if (target != null) {
            out.add("withdrawConfigBo", target);
        }
        out.add("redpacketInfoBo", checkinInfo(u, p));
        return out;
    }

    private JsonObject cpaConfig(JsonObject p) {
        BigDecimal amount = decimal(str(p, "amount"));
        boolean cpa = false;
        for (JsonElement e : config.getAsJsonObject("withdraw").getAsJsonArray("cpaAmounts")) {
            cpa |= decimal(e.getAsString()).compareTo(amount) == 0;
        }
        JsonObject out = new JsonObject();
        out.addProperty("cpa", cpa ? "1" : "0");
        return out;
    }

    /**
     * The tier is found by the coins (gvalue) and cash (inValue) sent; a tier with coins is paid
     * from the coins, one without from the red-packet balance.
     */
    private JsonObject applyWithdraw(UserState u, JsonObject p) throws ApiException {
        BigDecimal gold = decimal(str(p, "gvalue"));
        BigDecimal income = decimal(str(p, "inValue"));
        JsonObject tier = null;
        for (JsonElement e : config.getAsJsonObject("withdraw").getAsJsonArray("configs")) {
            JsonObject t = e.getAsJsonObject();
            if (decimal(str(t, "gold")).compareTo(gold) == 0 && decimal(str(t, "income")).compareTo(income) == 0) {
                tier = t;
                break;
            }
        }
        if (tier == null) {
            throw new ApiException(BAD_PARAM, "提现档位不存在");
        }
        checkCanWithdraw(u, tier);
        long coins = gold.longValue();
        long cash = fen(str(tier, "income"));
        if (coins > 0) {
            if (coins > u.gold) {
                throw new ApiException(NOT_ENOUGH, "金币不足，无法提现");
            }
            u.gold -= coins;
        } else {
            if (cash > u.redPacketFen) {
                throw new ApiException(NOT_ENOUGH, "余额不足，无法提现");
            }
            u.redPacketFen -= cash;
        }
        return newWithdraw(u, str(tier, "id"), cash);
    }

    /** Red-packet withdraw of the second withdraw screen, paid from the "ByThere" balance. */
    private JsonObject applyWithdrawByThere(UserState u, JsonObject p) throws ApiException {
        BigDecimal income = decimal(str(p, "income"));
        if (income.signum() <= 0) {
            throw new ApiException(BAD_PARAM, "参数错误：income");
        }
        JsonObject tier = null;
        for (JsonElement e : config.getAsJsonObject("withdraw").getAsJsonArray("configs")) {
            JsonObject t = e.getAsJsonObject();
            int type = t.get("typeValue").getAsInt();
            if (type >= 4 && decimal(str(t, "income")).compareTo(income) == 0) {
                tier = t;
                break;
            }
        }
        if (tier != null) {
            checkCanWithdraw(u, tier);
        } else if (!u.isBound()) {
            throw new ApiException(NOT_BOUND, "请先绑定微信后再提现");
        }
        long cash = income.movePointRight(2).setScale(0, RoundingMode.DOWN).longValue();
        if (cash > u.byThereFen) {
            throw new ApiException(NOT_ENOUGH, "余额不足，无法提现");
        }
        u.byThereFen -= cash;
        return newWithdraw(u, tier == null ? "" : str(tier, "id"), cash);
    }

    private void checkCanWithdraw(UserState u, JsonObject tier) throws ApiException {
        if (!u.isBound()) {
            throw new ApiException(NOT_BOUND, "请先绑定微信后再提现");
        }
        JsonObject forUser = tierForUser(u, tier);
        if (forUser.get("leftCount").getAsInt() <= 0) {
            throw new ApiException(TIER_GONE, str(tier, "goneMessage"));
        }
        int todayApplies = 0;
        String today = today();
        for (UserState.WithdrawApply apply : u.withdraws) {
            if (today.equals(day(apply.applyTime))) {
                todayApplies++;
            }
        }
        if (todayApplies >= config.getAsJsonObject("withdraw").get("dailyLimit").getAsInt()) {
            throw new ApiException(WITHDRAW_DAILY_LIMIT, "今日提现次数已达上限，明天再来吧");
        }
    }

    private JsonObject newWithdraw(UserState u, String configId, long cashFen) {
        JsonObject cfg = config.getAsJsonObject("withdraw");
        boolean auto = cfg.get("autoTransfer").getAsBoolean();
        long now = System.currentTimeMillis();
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now))
                + String.format(Locale.US, "%06d", orderSeq.incrementAndGet());
        UserState.WithdrawApply apply = new UserState.WithdrawApply(orderId, configId, cashFen, now, auto,
                auto ? now + cfg.get("transferSeconds").getAsLong() * 1000L : 0L);
        u.withdraws.add(0, apply);
        Integer used = u.appliesPerConfig.get(configId);
        u.appliesPerConfig.put(configId, used == null ? 1 : used + 1);
        orders.put(orderId, apply);

        JsonObject out = new JsonObject();
        out.addProperty("orderId", orderId);
        out.addProperty("amount", yuan(cashFen));
        out.addProperty("applyTime", now);
        out.addProperty("isAutoTransfer", auto ? 1 : 0);
        out.addProperty("maxQueryTimes", cfg.get("maxQueryTimes").getAsInt());
        return out;
    }

    private JsonArray withdrawList(UserState u, JsonObject p) throws ApiException {
        int page = Math.max(1, intParam(p, "current", 1));
        int size = config.getAsJsonObject("withdraw").get("pageSize").getAsInt();
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < u.withdraws.size() && i < page * size; i++) {
            out.add(record(u.withdraws.get(i), now));
        }
        if (out.size() == 0) {
            throw new ApiException(NO_RECORDS, "暂无提现记录");
        }
        return out;
    }

    private JsonObject withdrawDetails(JsonObject p) throws ApiException {
        String orderId = str(p, "orderId");
        UserState.WithdrawApply apply = orders.get(orderId);
        if (apply == null) {
            throw new ApiException(ORDER_NOT_FOUND, "提现订单不存在");
        }
        return record(apply, System.currentTimeMillis());
    }

    private static JsonObject record(UserState.WithdrawApply apply, long now) {
        int status = apply.status(now);
        JsonObject out = new JsonObject();
        out.addProperty("serialNum", apply.orderId);
        out.addProperty("amount", yuan(apply.amountFen));
        out.addProperty("status", status);
        out.addProperty("statusText", status == UserState.WithdrawApply.STATUS_SUCCESS ? "已到账"
                : status == UserState.WithdrawApply.STATUS_TRANSFERRING ? "打款中" : "审核中");
        out.addProperty("createTime", apply.applyTime);
        out.addProperty("finishTime", status == UserState.WithdrawApply.STATUS_SUCCESS ? apply.finishAt : 0L);
        return out;
    }

    // ---- WeChat binding

    private JsonObject bindUser(UserState u, JsonObject p) throws ApiException {
        String openId = str(p, "wechatOpenId");
        String unionId = str(p, "wechatUnionId");
        if (openId.isEmpty() || unionId.isEmpty()) {
            throw new ApiException(BIND_INFO_MISSING, "微信授权信息不完整，请重新授权");
        }
        for (UserState other : users.values()) {
            if (other != u && unionId.equals(other.wechatUnionId)) {
                throw new ApiException(ALREADY_BOUND, "该微信已绑定其他账号");
            }
        }
        u.wechatOpenId = openId;
        u.wechatUnionId = unionId;
        u.wechatNickname = str(p, "wechatNickname");
        u.wechatHeadImgurl = str(p, "wechatHeadImgurl");
        return userInfo(u, p);
    }

    // ---- lottery

    private void checkActivity(JsonObject p, String idName) throws ApiException {
        int expected = config.getAsJsonObject("lottery").getAsJsonObject("activity").get(idName).getAsInt();
        if (intParam(p, "activityId", -1) != expected) {
            throw new ApiException(BAD_PARAM, "活动不存在");
        }
    }

    private JsonArray prizes() {
        JsonArray out = new JsonArray();
        for (JsonElement e : config.getAsJsonObject("lottery").getAsJsonArray("prizes")) {
            JsonObject prize = e.getAsJsonObject().deepCopy();
            prize.remove("weight");
            out.add(prize);
        }
        return out;
    }

    private JsonObject limitInfo(UserState u) {
        JsonObject lottery = config.getAsJsonObject("lottery");
        u.rollDrawDay(today());
        int limit = lottery.get("dailyExtraLimit").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("curTotalCount", lottery.get("dailyFreeDraws").getAsInt() + u.extraAdded - u.drawsUsed);
        out.addProperty("limitCount", limit);
        out.addProperty("restLimitCount", limit - u.extraAdded);
        return out;
    }

    private JsonObject addDrawChance(UserState u) throws ApiException {
        if (limitInfo(u).get("restLimitCount").getAsInt() <= 0) {
            throw new ApiException(NO_EXTRA_CHANCE, "今日额外抽奖机会已用完");
        }
        u.extraAdded++;
        return limitInfo(u);
    }

    private JsonObject draw(UserState u) throws ApiException {
        if (limitInfo(u).get("curTotalCount").getAsInt() <= 0) {
            throw new ApiException(NO_DRAW_CHANCE, "抽奖次数已用完");
        }
        JsonArray prizes = config.getAsJsonObject("lottery").getAsJsonArray("prizes");
        int total = 0;
        for (JsonElement e : prizes) {
            total += e.getAsJsonObject().get("weight").getAsInt();
        }
        int pick = random.nextInt(total);
        JsonObject prize = prizes.get(prizes.size() - 1).getAsJsonObject();
        for (JsonElement e : prizes) {
            pick -= e.getAsJsonObject().get("weight").getAsInt();
            if (pick < 0) {
                prize = e.getAsJsonObject();
                break;
            }
        }
        u.drawsUsed++;
        addProgress(u, prize.get("pieceCount").getAsInt());
        if (prize.has("gold")) {
            u.gold += prize.get("gold").getAsLong();
        }
        if (prize.get("resultStatus").getAsInt() != 2) {
            String id = u.sysUserId;
            addPrizeMessage("用户" + id.substring(0, 2) + "***" + id.substring(id.length() - 2)
                    + "抽中了" + str(prize, "prizeName") + "x" + prize.get("amount").getAsInt());
        }
        JsonObject out = progress(u);
        out.addProperty("prizeConfigId", prize.get("id").getAsInt());
        out.addProperty("prizeName", str(prize, "prizeName"));
        return out;
    }

    private void addProgress(UserState u, int pieces) {
        int target = config.getAsJsonObject("lottery").get("targetProgress").getAsInt();
        u.progress = Math.min(target, u.progress + pieces);
    }

    private JsonObject progress(UserState u) {
        JsonObject out = new JsonObject();
        out.addProperty("curProgressValue", u.progress);
        out.addProperty("targetProgressValue", config.getAsJsonObject("lottery").get("targetProgress").getAsInt());
        return out;
    }

    private synchronized void addPrizeMessage(String message) {
        prizeMessages.addFirst(message);
        while (prizeMessages.size() > 20) {
            prizeMessages.removeLast();
        }
    }

    private synchronized JsonArray prizeMessages() {
        JsonArray out = new JsonArray();
        for (String message : prizeMessages) {
            out.add(message);
        }
        for (JsonElement e : config.getAsJsonObject("lottery").getAsJsonArray("messages")) {
            out.add(e);
        }
        return out;
    }

    private JsonObject drawCheckInConfig(UserState u) {
        JsonObject lottery = config.getAsJsonObject("lottery");
        int activityId = lottery.getAsJsonObject("activity").get("activityId").getAsInt();
        JsonArray list = new JsonArray();
        for (JsonElement e : lottery.getAsJsonArray("checkIn")) {
            JsonObject day = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("activityId", activityId);
            item.addProperty("day", day.get("day").getAsInt());
            item.addProperty("id", day.get("id").getAsInt());
            item.addProperty("isChecked", u.drawCheckedIds.contains(day.get("id").getAsInt()));
            item.addProperty("name", str(day, "name"));
            item.addProperty("prizeConfigId", day.get("prizeConfigId").getAsInt());
            // The day's prize pays the day's pieces: each amount the client reads says so.
            JsonObject prize = prizeById(day.get("prizeConfigId").getAsInt());
            for (String field : new String[]{"amount", "prizeAmount", "pieceCount"}) {
                prize.addProperty(field, day.get("pieceCount").getAsInt());
            }
            item.add("drawPrizeConfig", prize);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("toadyIsCheckIn", today().equals(u.lastDrawCheckInDay));
        out.add("checkInConfigList", list);
        return out;
    }

    /** Checks in the first day not yet checked; once a day. */
    private JsonObject drawCheckIn(UserState u) throws ApiException {
        if (today().equals(u.lastDrawCheckInDay)) {
            throw new ApiException(ALREADY_CHECKED_IN, "今天已经签到过了，明天再来吧");
        }
        for (JsonElement e : config.getAsJsonObject("lottery").getAsJsonArray("checkIn")) {
            JsonObject day = e.getAsJsonObject();
            int id = day.get("id").getAsInt();
            if (!u.drawCheckedIds.contains(id)) {
                u.drawCheckedIds.add(id);
                u.lastDrawCheckInDay = today();
                addProgress(u, day.get("pieceCount").getAsInt());
                JsonObject out = progress(u);
                out.addProperty("day", day.get("day").getAsInt());
                out.addProperty("pieceCount", day.get("pieceCount").getAsInt());
                return out;
            }
        }
        throw new ApiException(ALL_CHECKED_IN, "本轮签到已全部完成");
    }

    private JsonObject prizeById(int id) {
        for (JsonElement e : prizes()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    // ---- configs that need no user

    private JsonObject oldClientConfig() {
        JsonObject channel = config.getAsJsonObject("channel");
        JsonObject out = new JsonObject();
        out.add("isMatched", channel.get("isMatched"));
        // The client reads "config" as a JSON text.
        out.addProperty("config", config.getAsJsonObject("oldClientConfig").toString());
        return out;
    }

    private JsonObject exitAdConfig() {
        JsonObject out = new JsonObject();
        out.add("status", config.get("exitAdSwitch"));
        return out;
    }

    /** A short-lived upload credential, made up fresh for each call. */
    private JsonObject cosSign() {
        long start = System.currentTimeMillis() / 1000L;
        long expired = start + config.getAsJsonObject("cos").get("credentialSeconds").getAsLong();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject secret = new JsonObject();
        secret.addProperty("tmpSecretId", "LOCAL" + UUID.randomUUID().toString().replace("-", ""));
        secret.addProperty("tmpSecretKey", UUID.randomUUID().toString().replace("-", ""));
        secret.addProperty("sessionToken", UUID.randomUUID().toString());
        JsonObject out = new JsonObject();
        out.addProperty("requestId", UUID.randomUUID().toString());
        out.addProperty("expiration", iso.format(new Date(expired * 1000L)));
        out.addProperty("startTime", start);
        out.addProperty("expiredTime", expired);
        out.add("cosSignBo", secret);
        return out;
    }

    // ---- helpers

    /** Opens the "encryptStr" param and checks that it was made for the same user. */
    private static JsonObject decryptPayload(UserState u, JsonObject p) throws ApiException {
        JsonObject payload;
        try {
            payload = JsonParser.parseString(RequestEncryptor.decrypt(str(p, "encryptStr"), PARAM_KEY, PARAM_IV))
                    .getAsJsonObject();
        } catch (Exception e) {
            throw new ApiException(BAD_PARAM, "参数错误：encryptStr");
        }
        if (!u.appUserId.equals(str(payload, "appUserId"))) {
            throw new ApiException(BAD_PARAM, "参数错误：encryptStr");
        }
        return payload;
    }

    private static JsonObject count(String name, long value) {
        JsonObject out = new JsonObject();
        out.addProperty(name, value);
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intParam(JsonObject p, String key, int def) throws ApiException {
        String text = str(p, key);
        if (text.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new ApiException(BAD_PARAM, "参数错误：" + key);
        }
    }

    private static long longParam(JsonObject p, String key) throws ApiException {
        try {
            return new BigDecimal(str(p, key)).longValueExact();
        } catch (RuntimeException e) {
            throw new ApiException(BAD_PARAM, "参数错误：" + key);
        }
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Yuan text to fen; anything that is not a number counts as 0. */
    private static long fen(String yuan) {
        return decimal(yuan).movePointRight(2).setScale(0, RoundingMode.DOWN).longValue();
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    private static String today() {
        return day(System.currentTimeMillis());
    }

    private static String yesterday() {
        return dayBefore(today());
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    private static String dayBefore(String day) {
        if (day == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(day));
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return null;
        }
    }
}
