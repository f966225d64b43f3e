/*
 * Runs a four-digit PIN pad in three modes chosen by the fragment arguments: login (check the
 * saved PIN), change password (check the old PIN, then set a new one) and, with neither flag,
 * setting a new PIN. Every key press goes through onClick into enterText or deleteText, which
 * build up the oldPassword, password and confirmPassword strings in that order and show them in
 * the tvDigits boxes. A correct PIN either opens MainActivity or moves on to new-PIN entry, and a
 * matching confirmation is saved to the settings preferences. Failed logins are counted both per
 * screen and in persistent preferences, where repeated failures can wipe all recordings.
 */
package com.garviren.easycallrecorder.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;
import com.garviren.easycallrecorder.ArousForgetPassHandler;
import com.garviren.easycallrecorder.MainActivity;
import com.garviren.easycallrecorder.PasswordActivity;
import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.database.DatabaseHandler;
import com.garviren.easycallrecorder.database.DatabaseSingleton;
import com.garviren.easycallrecorder.gettersetters.ContactGetterSetters;
import com.garviren.easycallrecorder.prefrences.AppPrefrences;
import com.garviren.easycallrecorder.prefrences.PrefsSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrenceSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrences;
import com.garviren.easycallrecorder.utils.CommonFunctions;
import com.garviren.easycallrecorder.utils.FontHandler;

import java.io.File;
import java.util.List;

public class PasswordFrag extends Fragment{

    TextView tvPasswordDigit0;
    TextView tvPasswordDigit1;
    TextView tvPasswordDigit2;
    TextView tvPasswordDigit3;
    Button btn0;
    Button btn1;
    Button btn2;
    Button btn3;
    Button btn4;
    Button btn5;
    Button btn6;
    Button btn7;
    Button btn8;
    Button btn9;
    Button btnExit;
    Button btnDelte;
    Button btnForgotPassword;
    TextView tvHeading;

    /**
     * The three entry stages fill one after another: oldPassword (only in login or change mode),
     * then password, then confirmPassword. Each string holds at most four digits.
     */
    String oldPassword="";
    String password="";
    String confirmPassword="";
    /**
     * Set from the "change_password" argument in onCreateView. It makes enterText check the saved
     * PIN first, and initView shows the "enter old password" heading.
     */
    boolean isChangePassword;
    /**
     * Set from the "login" argument only when "change_password" is false. It enables the
     * forgot-password button, the persistent failure count and the launch of MainActivity on
     * success.
     */
    boolean isLogin;
    /**
     * Wrong PINs entered on this fragment instance, not saved anywhere. The third one closes the
     * activity.
     */
    int loginAttemp;

    SettingPrefrences settingsPrefs;
    /**
     * Maps digit positions 0 to 3 to the four display boxes, so enterText and deleteText can write
     * by index. initView fills it.
     */
    TextView[] tvDigits=new TextView[4];

    DatabaseHandler databaseHandler;

    AppPrefrences prefs;

    //forgot password
    String email;
    private ArousForgetPassHandler forgetPassHandler;
    ProgressDialog progressDialog;



    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsPrefs = SettingPrefrenceSingleton.getInstances(getActivity());
        prefs = PrefsSingleton.getInstances(getActivity());
        databaseHandler = DatabaseSingleton.getInstance(getActivity());

        // Recipient address for recoverPassword, read once when the fragment is created.
        email = prefs.getStringPrefs("email");
        progressDialog = new ProgressDialog(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        getActivity().getActionBar().setTitle(R.string.text_password);
        View view = inflater.inflate(R.layout.layout_password, container, false);
        if (getArguments() != null) {
            Bundle bundle = getArguments();

            // "change_password" is checked first, so when both flags are present the fragment runs
            // in change mode.
            if (bundle.getBoolean("change_password")) {
                Log.e("is change password is true","yes");
                isChangePassword=true;
            } else if (bundle.getBoolean("login")) {

                isLogin=true;
            }
        }

        initView(view);

        MobFoxExtras mobFox = new MobFoxExtras();
        final AdView adView=(AdView)view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtras(mobFox)
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.testdevice))
                .build();

        // Keeps the banner hidden when no ad loads, so an empty ad slot takes no space.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adView.loadAd(adRequest);
        return view;

    }

    public void initView(View view){

        tvHeading=(TextView)view.findViewById(R.id.tvHeading);
        // Only change mode replaces the heading here. The login and new-PIN modes keep the heading
        // from the layout.
        if(isChangePassword){
            tvHeading.setText(getActivity().getString(R.string.text_enter_old_password));
        }



        tvPasswordDigit0=(TextView)view.findViewById(R.id.tvPasswordDigit0);
        tvPasswordDigit1=(TextView)view.findViewById(R.id.tvPasswordDigit1);
        tvPasswordDigit2=(TextView)view.findViewById(R.id.tvPasswordDigit2);
        tvPasswordDigit3=(TextView)view.findViewById(R.id.tvPasswordDigit3);
        btnDelte=(Button) view.findViewById(R.id.btnDelete);
        btnExit=(Button) view.findViewById(R.id.btnExit);
        btnForgotPassword=(Button)view.findViewById(R.id.btnForgotPassword);

       // forgot password is only offered on the login screen
        if(!isLogin){
            btnForgotPassword.setVisibility(View.GONE);
        }
        btn0=(Button)view.findViewById(R.id.btn0);
        btn1=(Button)view.findViewById(R.id.btn1);
        btn2=(Button)view.findViewById(R.id.btn2);
        btn3=(Button)view.findViewById(R.id.btn3);
        btn4=(Button)view.findViewById(R.id.btn4);
        btn5=(Button)view.findViewById(R.id.btn5);
        btn6=(Button)view.findViewById(R.id.btn6);
        btn7=(Button)view.findViewById(R.id.btn7);
        btn8=(Button)view.findViewById(R.id.btn8);
        btn9=(Button)view.findViewById(R.id.btn9);

        FontHandler fontHandler=FontHandler.getInstance(getActivity());
        fontHandler.setArialBold(tvPasswordDigit0);
        fontHandler.setArialBold(tvPasswordDigit1);
        fontHandler.setArialBold(tvPasswordDigit2);
        fontHandler.setArialBold(tvPasswordDigit3);

        fontHandler.setArialBold(btn0);
        fontHandler.setArialBold(btn1);
        fontHandler.setArialBold(btn2);
        fontHandler.setArialBold(btn3);
        fontHandler.setArialBold(btn4);
        fontHandler.setArialBold(btn5);
        fontHandler.setArialBold(btn6);
        fontHandler.setArialBold(btn7);
        fontHandler.setArialBold(btn8);
        fontHandler.setArialBold(btn9);
        fontHandler.setArialBold(btnDelte);
        fontHandler.setArialBold(btnExit);
        fontHandler.setArialBold(btnForgotPassword);
        btn0.setOnClickListener(onClick);
        btn1.setOnClickListener(onClick);
        btn2.setOnClickListener(onClick);
        btn3.setOnClickListener(onClick);
        btn4.setOnClickListener(onClick);
        btn5.setOnClickListener(onClick);
        btn6.setOnClickListener(onClick);
        btn7.setOnClickListener(onClick);
        btn8.setOnClickListener(onClick);
        btn9.setOnClickListener(onClick);
        btnDelte.setOnClickListener(onClick);
        btnExit.setOnClickListener(onClick);
        btnForgotPassword.setOnClickListener(onClick);

        // Must run before any key press, because enterText, deleteText and resetAllViews all index
        // into this array.
        tvDigits[0]=tvPasswordDigit0;
        tvDigits[1]=tvPasswordDigit1;
        tvDigits[2]=tvPasswordDigit2;
        tvDigits[3]=tvPasswordDigit3;



    }

    View.OnClickListener onClick=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast holds for every registered view because Button extends TextView. The digit
            // entered is the button's own label text.
            TextView textView=(TextView)view;

            switch (view.getId()){
                case R.id.btn0:
                    enterText(textView.getText().toString());
                    break;
                case R.id.btn1:
                    enterText(textView.getText().toString());
                    break;
                case R.id.btn2:
                    enterText(textView.getText().toString());

                    break;
                case R.id.btn3:
                    enterText(textView.getText().toString());
                    break;
                case R.id.btn4:
                    enterText(textView.getText().toString());
                    break;
                case R.id.btn5:
                    enterText(textView.getText().toString());
                    break;
                case R.id.btn6:
                    enterText(textView.getText().toString());

                    break;
                case R.id.btn7:
                    enterText(textView.getText().toString());

                    break;
                case R.id.btn8:
                    enterText(textView.getText().toString());
                    break;
                case R.id.btn9:
                    enterText(textView.getText().toString());
                    break;
                case R.id.btnExit:
                    // Leaving depends on the host: inside MainActivity it pops this fragment off
                    // the back stack, inside PasswordActivity it closes the whole screen.
                    if (getActivity() instanceof MainActivity) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    } else if (getActivity() instanceof PasswordActivity) {
                        getActivity().finish();
                    }
                    break;
                case R.id.btnDelete:
                    deleteText();
                    break;
                case R.id.btnForgotPassword:
                    recoverPassword();
                    break;
            }

        }
    };


    /**
     * Adds one digit to the current stage. In login or change mode, digits first go to oldPassword
     * until four are entered. After a correct old PIN, oldPassword stays at four characters, so
     * later digits fall through to password and then confirmPassword. With neither flag, entry
     * starts directly at password.
     */
    public void enterText(String text){

        if((isChangePassword || isLogin) && oldPassword.length()<4){

            oldPassword+=text;

            Log.e("digits are ",password.length()+"");
            Log.e("TextView lenght are ",tvDigits.length+"");

            // Shows the digits entered so far in the boxes, in order, one split element per box.
            String[] digits = oldPassword.split("");
            for (int i = 0; i < digits.length; i++) {

                Log.e("digit",i+"");
                tvDigits[i].setText(digits[i]);
            }


            if(oldPassword.length()==4){

                // Clears the boxes when the fourth digit arrives, whether or not the PIN turns out
                // to be correct.
                for (int i = 0; i < digits.length; i++) {
                    tvDigits[i].setText("");
                }
                if(isPasswordMatch(oldPassword)) {
                    setActionOnPasswordMatch();
                }else{
                    //reset for entering new password
                    oldPassword="";


                    // The persistent counter only advances on the login screen and only when the
                    // delete-recordings setting is on.
                    boolean isDeleteAllRecordsAfter10Attempt=settingsPrefs.getBooleanDefaultFalse("settings_delete_all_recordings");
                    if(isLogin && isDeleteAllRecordsAfter10Attempt){
                        int attempts=prefs.getIntegerPrefs("failed_password_attempts");
                        // A stored value of -1 is treated as no earlier failures. For example, the
                        // first failure turns -1 into 0 and then saves 1, and the tenth failure in
                        // a row, even across launches, reaches 10 and wipes the recordings.
                        if(attempts==-1){
                            attempts=0;
                        }
                        attempts++;

                        prefs.saveIntegerPrefs("failed_password_attempts",attempts);

                        if(attempts>=10){
                            //delete all records
                            deletAllRecords();
                        }
                    }

                    // close the screen after three wrong attempts
                    loginAttemp++;
                    // Applies in change mode as well as login: the first two wrong PINs show a
                    // toast, and the third closes the activity without one.
                    if(loginAttemp>=3){
                        getActivity().finish();
                    }else{
                        Toast.makeText(getActivity(),getActivity().getString(R.string.text_wrong_password),Toast.LENGTH_LONG).show();
                    }



                }
            }


        }
        else if(password.length()<4) {
            password+=text;

            Log.e("digits are ",password.length()+"");
            Log.e("TextView lenght are ",tvDigits.length+"");

            String[] digits = password.split("");
            for (int i = 0; i < digits.length; i++) {

                Log.e("digit",i+"");
                tvDigits[i].setText(digits[i]);
            }


            // The first copy of the new PIN is complete, so the boxes are cleared and the heading
            // asks for it again. The next digits go to confirmPassword.
            if(password.length()==4){
                tvHeading.setText(getActivity().getString(R.string.text_re_enter_password));
                for (int i = 0; i < digits.length; i++) {

                    tvDigits[i].setText("");
                }
            }
        }else {  // confirm password

            if(confirmPassword.length()<4){
                confirmPassword+=text;

                String[] digits = confirmPassword.split("");
                for (int i = 0; i < digits.length; i++) {
                    tvDigits[i].setText(digits[i]);
                }
                if(confirmPassword.length()==4){
                    // If both copies match, the PIN is saved and password protection is turned on.
                    // The widget is rebuilt and this fragment is popped.
                    if(password.equals(confirmPassword)){

                        settingsPrefs.saveStringPrefs("setting_password",confirmPassword);
                        settingsPrefs.saveBoolean("setting_enable_password", true);

                        //show password changed message only if old password was changed
                        if(!oldPassword.equals("")){
                            Toast.makeText(getActivity(), getActivity().getString(R.string.text_password_changed_successfully), Toast.LENGTH_LONG).show();
                        }


                        //refresh the widget
                        CommonFunctions.buildWidgetUpdate(getActivity());

                        getActivity().getSupportFragmentManager().popBackStackImmediate();


                    }else {
                        // On a mismatch, both new-PIN strings are cleared and the heading goes
                        // back to the first prompt. In change mode oldPassword keeps its four
                        // digits, so entry starts again at the new PIN, not the old one.
                        for (int i = 0; i < digits.length; i++) {
                            tvDigits[i].setText("");

                        }
                        tvHeading.setText(getActivity().getString(R.string.text_enter_password));
                        password="";
                        confirmPassword="";
                        Toast.makeText(getActivity(), getActivity().getString(R.string.text_password_does_not_match), Toast.LENGTH_LONG).show();

                    }
                }
            }
        }


    }

    /**
     * Removes the last digit from the first stage that is non-empty and still under four digits. A
     * completed stage is skipped, so after a correct old PIN, delete works on password. The string
     * is rebuilt from all but the last split element, and the remaining digits are shown again
     * after all boxes are cleared.
     */
    public void deleteText(){
        if(!oldPassword.equals("") && oldPassword.length()<4){
            String[] digits = oldPassword.split("");
            oldPassword="";

            resetAllViews();
            for (int i = 0; i < digits.length-1; i++) {
                oldPassword+=digits[i];
                tvDigits[i].setText(digits[i]);
            }
        }else if(!password.equals("") && password.length()<4){
            String[] digits = password.split("");
            password="";

            resetAllViews();
            for (int i = 0; i < digits.length-1; i++) {
                password+=digits[i];
                tvDigits[i].setText(digits[i]);
            }

        }else if(!confirmPassword.equals("") && confirmPassword.length()<4){
            String[] digits = confirmPassword.split("");
            confirmPassword="";
            resetAllViews();

            for (int i = 0; i < digits.length-1; i++) {
                confirmPassword+=digits[i];
                tvDigits[i].setText(digits[i]);
            }

        }
    }

    /**
     * Compares the entered four digits with the PIN stored under "setting_password" in the
     * settings preferences.
     */
    public boolean isPasswordMatch(String password){

       String savedPassword= settingsPrefs.getStringPrefs("setting_password");
        if(savedPassword.equals(password)){
            return true;
        }
        return false;

    }

    /**
     * On login, a correct PIN resets the persistent failure counter, opens MainActivity and closes
     * the current activity. In change mode it only updates the heading, and enterText then moves
     * on to new-PIN entry.
     */
    public void setActionOnPasswordMatch(){

        if(isLogin) {// start the main activity
            prefs.saveIntegerPrefs("failed_password_attempts", 0);
            getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
        else if(isChangePassword){

            tvHeading.setText(getActivity().getString(R.string.text_enter_password));

        }



    }

    public void resetAllViews(){

        for(int i=0;i<tvDigits.length;i++){
            tvDigits[i].setText("");
        }


    }

    //delete all the recordings
    public void deletAllRecords() {

        //get all the recordings and delete
        List<ContactGetterSetters> contacts = databaseHandler.getAllUsers();
        for (int i = 0; i < contacts.size(); i++) {

            ContactGetterSetters contact = contacts.get(i);
            String primarykey = contact.getId();
            String filePath=contact.getAudioFile();
            //delete the record from database
            databaseHandler.deleteRecordByPrimaryKey(primarykey);

            //delete the records from phone
            File audioFile=new File(filePath);
            if(audioFile.exists())
            {
                audioFile.delete();
            }
        }

        prefs.saveIntegerPrefs("failed_password_attempts", 0);

        getActivity().finish();
    }


    /**
     * Only reachable from the login screen, because initView hides this button in the other modes.
     * It reads the saved PIN into the password field and passes it with the stored email to
     * ArousForgetPassHandler. Without a network it only shows a toast.
     */
    public void recoverPassword() {

        if(CommonFunctions.isNetworkAvailable(getActivity())) {

            progressDialog.setMessage(getString(R.string.text_loading));
            password = settingsPrefs.getStringPrefs("setting_password");
            forgetPassHandler = new ArousForgetPassHandler(getActivity());
            forgetPassHandler.sendEmailVolley(email, password);
        }else{
            Toast.makeText(getActivity(),getString(R.string.no_internet),Toast.LENGTH_LONG).show();
        }
    }



}
