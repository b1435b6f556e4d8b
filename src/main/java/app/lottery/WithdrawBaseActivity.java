/*
 * An AppCompatActivity base for the withdrawal screens, with no behaviour of its own.
 */
package app.lottery;

import androidx.appcompat.app.AppCompatActivity;

public class WithdrawBaseActivity extends AppCompatActivity {

}
