/*
 * Lets the user either switch off the daily notification or set its time of day, writing the
 * choice to the app's shared preferences when the button is pressed. onCreateView inflates the
 * layout, then onActivityCreated looks up the picker, check box and button in that inflated root
 * and wires the click, so onClick relies on both fields already being set.
 */
package moneymanager.kuupera.com.moneymanager.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.util.Utils;

public class NotifyEditFragment extends Fragment implements View.OnClickListener{

    private ViewGroup root;
    /**
     * Both are looked up in onActivityCreated and read only in onClick.
     */
    private TimePicker picker;
    private CheckBox enable;
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        root = (ViewGroup)inflater.inflate(R.layout.notify_layout,container,false);
       return root;
    }

    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        Button notify = (Button)root.findViewById(R.id.alter_notifiaction_button);
        picker=(TimePicker) root.findViewById(R.id.daily_timer);
        // getCurrentHour returns 0 to 23 either way; the 24-hour view only changes how the picker
        // shows the time.
        picker.setIs24HourView(true);
        enable = (CheckBox)root.findViewById(R.id.disable_me);
        notify.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alter_notifiaction_button:
                // When the box is checked, only the notify flag is written, as false. Otherwise
                // the hour and minute are written, the flag is written true and the alarm is set.
                if(enable.isChecked()) {
                    SharedPreferences.Editor editor = Utils.getApplicationSharedPreferences(getActivity()).edit().putBoolean(Utils.DAILY_NOTIFICATION, false);
                    editor.commit();
                }
                else {
                    SharedPreferences.Editor editor = Utils.getApplicationSharedPreferences(getActivity()).edit().putInt(Utils.DAILY_HOUR, picker.getCurrentHour());
                    editor.putInt(Utils.DAILY_MINUTE, picker.getCurrentMinute());
                    editor.putBoolean(Utils.DAILY_NOTIFICATION, true);
                    editor.commit();
                    // This runs after commit, so the new hour, minute and flag are already stored
                    // when the alarm is set.
                    Utils.setDailyAlarm(getActivity());
                }
                break;
        }
    }
}
