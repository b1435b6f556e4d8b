/*
 * Builds a screen in code: a vertical LinearLayout of six buttons, each making one call on
 * app.withdraw.WithdrawManager or app.withdraw2.WithdrawManager, with a TextView under them. Every
 * listener passes what it receives to show, which overwrites that one TextView, so only the latest
 * answer is visible. The other tests start this activity, click the buttons by their labels and
 * wait for answers by their text. The labels and message formats are therefore what those tests
 * rely on.
 */
package example.host;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.withdraw.AmountListener;
import app.withdraw.WithdrawEventAdapter;
import app.withdraw.WithdrawManager;
import app.withdraw.WithdrawViewBase;
import app.withdraw2.RewardListener;
import app.withdraw2.WithdrawListener;

/**
 * The README's example: a screen of a host app that reaches the earn module through its two
 * facades, app.withdraw.WithdrawManager and app.withdraw2.WithdrawManager. The host's Application
 * starts the SDK (ToSdkInitializer.initWithCallback, as CleanerApplication does), and the module is
 * ready once the user has agreed to the privacy statement. Each button makes one call; the answers
 * that come back through the listeners are shown in the text below the buttons.
 */
public class HostActivity extends AppCompatActivity {

    /**
     * This view is created last in onCreate, after all the buttons. Listeners run only after a
     * click, so answer is already set whenever show is called.
     */
    private TextView answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "提现", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onShow reports the fixed text 去签到 rather than anything from the page. onUpdate
                // is ignored, and onText shows whatever text the page sends.
                WithdrawManager.getInstance().showWithdrawPage(HostActivity.this, -1, new WithdrawViewBase() {
                    @Override
                    public void onShow() {
                        show("去签到");
                    }

                    @Override
                    public void onUpdate(float t, int ad) {
                    }

                    @Override
                    public void onText(String text) {
                        show(text);
                    }
                });
            }
        });
        addButton(layout, "红包提现", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onStart shows the fixed text 提现页已关闭. onProgress builds its text with float
                // concatenation: an amount of 0.3f gives 已申请提现0.3元, the prefix that
                // WithdrawListFragmentTest waits for.
                app.withdraw2.WithdrawManager.getInstance().showWithdrawPage(HostActivity.this, 0, new WithdrawListener() {
                    @Override
                    public void onStart() {
                        show("提现页已关闭");
                    }

                    @Override
                    public void onProgress(float amount, float left) {
                        show("已申请提现" + amount + "元，余额" + left + "元");
                    }

                    @Override
                    public void onError(String message) {
                        show(message);
                    }
                });
            }
        });
        addButton(layout, "抽奖", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawManager.getInstance().showLotteryActivity(HostActivity.this);
            }
        });
        addButton(layout, "签到", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // coins is a float, so a whole number prints with a trailing .0 (750 shows as
                // 金币750.0).
                WithdrawManager.getInstance().doCheckIn(100, new AmountListener() {
                    @Override
                    public void onAmountChanged(int days, float coins) {
                        show("已签到" + days + "天，金币" + coins);
                    }

                    @Override
                    public void onMessage(String message) {
                        show(message);
                    }
                });
            }
        });
        addButton(layout, "领红包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onAnimate and onMessage are overridden on the adapter. WXEntryActivityTest
                // waits for the 领到红包 text that onAnimate writes.
                WithdrawManager.getInstance().showCashRewardDialog(HostActivity.this, new WithdrawEventAdapter() {
                    @Override
                    public void onAnimate(float balance, float amount) {
                        show("领到红包" + amount + "元，余额" + balance + "元");
                    }

                    @Override
                    public void onMessage(String message) {
                        show(message);
                    }
                });
            }
        });
        addButton(layout, "领话费卡", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text puts amount first, though total is the listener's first argument. With
                // total 1.0 and amount 1.0 it reads 领到话费1.0元，话费余额1.0元, the exact string
                // CardWithdrawFragmentTest waits for.
                app.withdraw2.WithdrawManager.getInstance().showCardReward(HostActivity.this, new RewardListener() {
                    @Override
                    public void onProgress(float total, float amount) {
                        show("领到话费" + amount + "元，话费余额" + total + "元");
                    }

                    @Override
                    public void onError(String message) {
                        show(message);
                    }
                });
            }
        });
        answer = new TextView(this);
        layout.addView(answer);
        setContentView(layout);
    }

    /**
     * Buttons are added in call order, so they stack above the answer view, which is added after
     * them.
     */
    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    /**
     * The text is replaced, not appended, so each answer hides the one before it.
     */
    private void show(String text) {
        answer.setText(text);
    }
}
