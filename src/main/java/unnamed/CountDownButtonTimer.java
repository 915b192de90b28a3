package unnamed;

import android.os.CountDownTimer;
import android.widget.Button;

import com.galdaro.sns.R;

/**
 * SMS button countdown: 60 s showing the seconds left, unclickable; at the end the button is
 * clickable again with its send_sms text.
 */
public class CountDownButtonTimer extends CountDownTimer {

    private final Button button;

    public CountDownButtonTimer(Button button) {
        super(60000, 1000);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(R.string.send_sms);
        button.setClickable(true);
    }
}
