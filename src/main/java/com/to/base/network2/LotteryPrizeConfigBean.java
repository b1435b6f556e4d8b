/*
 * Holds one prize slot of a lottery. It is built from an already parsed JSONObject and passed on
 * as a Parcelable. fromJson never throws, because every field uses an opt getter: missing numbers
 * become 0 and missing strings become "". The Parcel constructor and writeToParcel must list the
 * nine fields in the same order, with ints and strings interleaved.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 抽奖奖品配置bean
 */
public class LotteryPrizeConfigBean implements Parcelable {
    private int id;
    // 奖品名称
    private String prizeName;
    // 奖品类型 2:只显示名称(谢谢参与一类)
    private int prizeType;
    // 转盘上的图片
    private String imageUrl;
    // 中奖弹窗的图片
    private String picUrl;
    // 转盘上显示的数量
    private int amount;
    // 奖品数量
    private int prizeAmount;
    // 签到奖励的碎片数
    private int pieceCount;
    // 结果状态 2:未中奖
    private int resultStatus;

    /**
     * Fields stay at 0 or null until set through fromJson or a Parcel.
     */
    public LotteryPrizeConfigBean() {
    }

    /**
     * The order here, int, string, int, string, string and then four ints, must stay in step with
     * writeToParcel.
     */
    protected LotteryPrizeConfigBean(Parcel in) {
        id = in.readInt();
        prizeName = in.readString();
        prizeType = in.readInt();
        imageUrl = in.readString();
        picUrl = in.readString();
        amount = in.readInt();
        prizeAmount = in.readInt();
        pieceCount = in.readInt();
        resultStatus = in.readInt();
    }

    /**
     * The parcel framework looks this field up by name, so its name and modifiers cannot change.
     */
    public static final Creator<LotteryPrizeConfigBean> CREATOR = new Creator<LotteryPrizeConfigBean>() {
        @Override
        public LotteryPrizeConfigBean createFromParcel(Parcel in) {
            return new LotteryPrizeConfigBean(in);
        }

        @Override
        public LotteryPrizeConfigBean[] newArray(int size) {
            return new LotteryPrizeConfigBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getPrizeType() {
        return prizeType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getAmount() {
        return amount;
    }

    public int getPrizeAmount() {
        return prizeAmount;
    }

    public int getPieceCount() {
        return pieceCount;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    /**
     * null 时返回 null
     */
    public static LotteryPrizeConfigBean fromJson(JSONObject json) {
        if (json == null) {
            // A null object gives null and never an empty bean, so callers must check the result.
            return null;
        }
        LotteryPrizeConfigBean bean = new LotteryPrizeConfigBean();
        bean.id = json.optInt("id");
        bean.prizeName = json.optString("prizeName");
        // A missing prizeType reads as 0, which is not the 2 that marks a name-only slot.
        bean.prizeType = json.optInt("prizeType");
        bean.imageUrl = json.optString("imageUrl");
        bean.picUrl = json.optString("picUrl");
        bean.amount = json.optInt("amount");
        bean.prizeAmount = json.optInt("prizeAmount");
        bean.pieceCount = json.optInt("pieceCount");
        // A missing resultStatus also reads as 0, which is not the 2 that marks a losing draw.
        bean.resultStatus = json.optInt("resultStatus");
        return bean;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field written here must be read back in the same place by the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(prizeName);
        dest.writeInt(prizeType);
        dest.writeString(imageUrl);
        dest.writeString(picUrl);
        dest.writeInt(amount);
        dest.writeInt(prizeAmount);
        dest.writeInt(pieceCount);
        dest.writeInt(resultStatus);
    }
}
