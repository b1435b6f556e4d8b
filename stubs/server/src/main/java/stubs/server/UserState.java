/*
 * Holds one user's coins, cash, check-in, lottery, WeChat binding and withdraw records in memory
 * only, so all of it is lost when the process ends.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * What the local server keeps for one app user (the appUserId the client sends). Money is held in
 * fen (1/100 yuan). Callers lock the object while they read or change it.
 */
final class UserState {

    final String appUserId;
    final String sysUserId;
    final String traceId;
    final long createdAt;
    long updatedAt;

    /** getInitInfo answers isNewUser=1 only the first time. */
    boolean initReported;
    final Set<String> loginDays = new HashSet<>();

    // coins
    long gold;

    // red packets (cash), the "ByThere" packets, and the card (cost) balance
    long redPacketFen;
    long currentRedPacketFen;
    int redPacketSeq;
    boolean newUserRedPacketTaken;
    int byThereCount;
    long byThereFen;
    long sumByThereFen;
    long costFen;

    // coin check-in
    String lastCheckInDay;
    int continuousCheckInDays;
    int totalCheckInDays;

    // card (cost) sign-in: ids of the signed days, and the day of the last one
    final Set<String> costSignedIds = new HashSet<>();
    String lastCostSignDay;

    // lottery: day the counts belong to, free draws used, extra chances added and used
    String drawDay;
    int drawsUsed;
    int extraAdded;
    int progress;
    final Set<Integer> drawCheckedIds = new HashSet<>();
    String lastDrawCheckInDay;

    // active value
    int activeValue;
    final Set<String> activeDays = new HashSet<>();

    // WeChat binding
    String wechatOpenId = "";
    String wechatUnionId = "";
    String wechatNickname = "";
    String wechatHeadImgurl = "";

    // withdraw applies, applies per withdraw config id
    final List<WithdrawApply> withdraws = new ArrayList<>();
    final Map<String, Integer> appliesPerConfig = new HashMap<>();

    final Map<String, Double> nums = new HashMap<>();
    final Map<String, String> configs = new HashMap<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final Map<String, Integer> events = new HashMap<>();

    UserState(String appUserId, String sysUserId, String traceId, long now) {
        this.appUserId = appUserId;
        this.sysUserId = sysUserId;
        this.traceId = traceId;
        this.createdAt = now;
        this.updatedAt = now;
    }

    boolean isBound() {
        return wechatUnionId.length() > 0;
    }

    /** Resets the per-day lottery counts when the day has changed. */
    void rollDrawDay(String today) {
        if (!today.equals(drawDay)) {
            drawDay = today;
            drawsUsed = 0;
            extraAdded = 0;
        }
    }

    /** One withdraw apply and its state. */
    static final class WithdrawApply {
        static final int STATUS_REVIEW = 0;
        static final int STATUS_TRANSFERRING = 1;
        static final int STATUS_SUCCESS = 2;

        final String orderId;
        final String configId;
        final long amountFen;
        final long applyTime;
        final boolean autoTransfer;
        /** Time the money arrives when auto-transferred; 0 for a manual review. */
        final long finishAt;

        WithdrawApply(String orderId, String configId, long amountFen, long applyTime, boolean autoTransfer, long finishAt) {
            this.orderId = orderId;
            this.configId = configId;
            this.amountFen = amountFen;
            this.applyTime = applyTime;
            this.autoTransfer = autoTransfer;
            this.finishAt = finishAt;
        }

        int status(long now) {
            if (!autoTransfer) {
                return STATUS_REVIEW;
            }
            // An auto-transferred withdraw becomes a success by the clock alone once finishAt has
            // passed. A manual one always stays in review, since autoTransfer is final.
            return now >= finishAt ? STATUS_SUCCESS : STATUS_TRANSFERRING;
        }
    }

    static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
