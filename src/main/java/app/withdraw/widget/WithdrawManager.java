/*
 * Holds the server's red-packet config and uses it to decide whether a withdraw prompt may show
 * and whether a new red packet may be sent. refresh fetches the red-packet config and the lottery
 * config asynchronously and preloads the lottery image. config stays null until a fetch succeeds,
 * and until then both checks let the action through.
 */
package app.withdraw.widget;

import android.content.Context;

import com.to.base.common.LogUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.SharedPrefsWrapper;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

import java.util.Random;

public class WithdrawManager {

    /**
     * Replaced on each successful fetch with whatever fromJson returns, which may itself be null.
     */
    public static RedPacketConfig config;

    public static void refresh() {
        fetchConfig();
        loadLotteryConfig();
    }

    /**
     * With no config yet, a fetch is started and true is returned at once, so the first prompt is
     * never blocked.
     */
    public static boolean canShowWithdraw() {
        if (config == null) {
            fetchConfig();
            return true;
        }
        boolean can = true;
        // The number of the next packet is the current sequence plus one; packets 1 to 5 use
        // per-position switches that must equal 1, and any later packet uses a percentage. With a
        // probability of 30, random falls in 1..100 and passes when it is 30 or less, about 30% of
        // the time.
        int redPacketSeq = (config.getCurrentRedPacketSeq() + 1);
        switch (redPacketSeq) {
            case 1: {
                can = config.getOnce() == 1;
                break;
            }
            case 2: {
                can = config.getTwo() == 1;
                break;
            }
            case 3: {
                can = config.getThere() == 1;
                break;
            }
            case 4: {
                can = config.getFour() == 1;
                break;
            }
            case 5: {
                can = config.getFive() == 1;
                break;
            }
            default: {
                int random = new Random().nextInt(100) + 1;
                LogUtils.debug("ToSdk", "ToWithdrawManager", "random = " + random, "interval = " + config.getProbability());
                can = random <= config.getProbability();
                break;
            }
        }
        return can;
    }

    private static void loadLotteryConfig() {
        SdkApi.getDrawConfig(new Callback2<String>() {
            @Override
            public void onSuccess2(int i, String s) {
                LotteryActivityConfig lotteryActivityConfig = LotteryActivityConfig.fromJson(s);
                if (lotteryActivityConfig != null) {
                    new ImageLoader().preloadBitmap(lotteryActivityConfig.getImageUrl(), 0, 0);
                }
            }

            @Override
            public void onFailure3(int i, String s) {
                // no op
            }
        });
    }

    private static void fetchConfig() {
        SdkApi.getAdsRedpacketConfig(new Callback2<String>() {
            @Override
            public void onSuccess2(int i, String s) {
                config = RedPacketConfig.fromJson(s);
            }

            @Override
            public void onFailure3(int i, String s) {
                // no op
            }
        });
    }

    public static boolean canSendRedPacket(Context context) {
        SharedPrefsWrapper withdrawPrefs = SharedPrefsWrapper.getInstance("sp_name_withdraw");
        long lastRedPacketTime = withdrawPrefs.getLong("sp_key_last_red_packet_time");
        // A stored -1 means no earlier packet. Otherwise diff is the number of seconds since the
        // last packet, so with a gap of 60 and a packet 45 s ago, diff is 45 and the remaining 15
        // s are shown in a toast before false is returned.
        long diff = lastRedPacketTime == -1 ? 0 : (System.currentTimeMillis() - lastRedPacketTime) / 1000;
        long gap = config == null ? 0 : config.getGap();
        if (lastRedPacketTime != -1 && diff < gap) {
            // 距离下次可领取红包的剩余秒数
            long remainTime = gap - diff;
            // The config's documents string is used as a format template that receives the
            // remaining seconds; without a config, a string resource is used.
            ToastUtils.showToast(
                    config != null
                            ? String.format(config.getDocuments(), String.valueOf(remainTime))
                            : context.getString(R.string.to_wd_red_packet_interval_toast, String.valueOf(remainTime)));
            return false;
        }
        return true;
    }

}
