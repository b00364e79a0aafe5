/*
 * Shows one Android dialog whose wording and buttons are chosen by a type string, and reports the
 * tapped button back through a DialogCallBack. dialogCustomShow unpacks its untyped arguments,
 * creates and shows the Dialog, then callViewType maps the type to a position for showHideView.
 * showHideView finds that position's TextViews, sets their text and registers this object as their
 * click listener, so taps arrive in onClick. onClick turns the tapped view id into a result string
 * for the callback and dismisses through disableDialog. The fields hold the state of the dialog
 * most recently shown by this instance.
 */
package dalroRel;

import telratia.bts.com.telratia.R;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import callBacks.DialogCallBack;

public class CentraliseCustomDialog implements View.OnClickListener {

    /**
     * Set by dialogCustomShow and used for every string lookup, including matching type_value
     * against string resources.
     */
    private Context context;
    /**
     * Receives one result string for each handled tap in onClick.
     */
    private DialogCallBack dialogCallBack;
    /**
     * Layout resource id for the dialog content; it must contain the view ids that showHideView
     * looks up for the chosen type, since a missing id gives a null TextView and setText then
     * throws.
     */
    private int layout;
    /**
     * Kept after setup because onClick checks it again to decide what the positive button reports.
     */
    private String type_value;
    /**
     * Filled from args[4] only for the like/unlike type and shown as that dialog's description.
     */
    private String messageGet;
    /**
     * Null until dialogCustomShow runs, which is why disableDialog checks it.
     */
    private Dialog customDialog;
    /**
     * Only the views used by the current type are assigned; the others keep whatever an earlier
     * call on this instance left in them.
     */
    private TextView headerTxt, descriptionTxt, negativeTxt, positiveTxt, choiceOne, choiceSecond, editProfile;


    /**
     * Expects args in a fixed order: args[0] Context, args[1] Integer layout id, args[2] String
     * type, args[3] DialogCallBack, and args[4] String message only for the like/unlike type. A
     * wrong element type throws ClassCastException and too few elements throw
     * ArrayIndexOutOfBoundsException.
     */
    public void dialogCustomShow(Object...args){
        context = (Context)args[0];
        layout = (Integer)args[1];
        type_value = (String)args[2];
        dialogCallBack = (DialogCallBack)args[3];
        // Each call creates a new Dialog and replaces the stored reference, so disableDialog only
        // dismisses the most recent one.
        customDialog = new Dialog(context);
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(layout);
        // Tapping outside or pressing back closes the dialog without going through onClick, so no
        // callback is sent in that case.
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.show();
        // The message must be stored before callViewType runs, because position 6 reads messageGet
        // to fill the description.
        if (type_value.equals(context.getString(R.string.like_unlike_dialog))) {
            messageGet = (String) args[4];
        }
        callViewType(type_value);
    }

    /**
     * Compares the type with each string resource in turn and passes the first match's position, 0
     * to 10, to showHideView. A type matching none of them leaves the layout's own text and no
     * click listeners, so only an outside tap or back closes the dialog.
     */
    private void callViewType(String type_value) {
        if (type_value.equals(context.getString(R.string.profile_dialog))) {
            // profile
            showHideView(0,customDialog);
        } else if (type_value.equals(context.getString(R.string.profile_edit_dialog))) {
            // edit profile
            showHideView(1, customDialog);
        }
        else if (type_value.equals(context.getString(R.string.new_password_dialog))) {
            // new password
            showHideView(2, customDialog);
        }
        else if (type_value.equals(context.getString(R.string.custom_alert_dialog))) {
            // custom alert
            showHideView(3, customDialog);
        }
        else if (type_value.equals(context.getString(R.string.logout_dialog))) {
            // logout
            showHideView(4, customDialog);
        }
        else if (type_value.equals(context.getString(R.string.version_dialog))) {
            // app version
            showHideView(5, customDialog);
        }
        else if (type_value.equals(context.getString(R.string.like_unlike_dialog))) {
            // like / unlike message
            showHideView(6, customDialog);
        }
        else if (type_value.equals(context.getString(R.string.notification_option_dialog))) {
            // notification options
            showHideView(7, customDialog);
        }else if (type_value.equals(context.getString(R.string.delete_notification_dialog))) {
            // delete notification
            showHideView(8, customDialog);
        }else if (type_value.equals(context.getString(R.string.guest_signup_dialog))) {
            // guest sign up
            showHideView(9, customDialog);
        }else if (type_value.equals(context.getString(R.string.deactivate_dialog))) {
            // deactivate account
            showHideView(10, customDialog);
        }
    }

    /**
     * Finds the views for one position within customDialog, sets their text from string resources
     * and makes this object their click listener. The lint suppression covers the concatenated
     * version text in case 5. Positions outside 0 to 10 change nothing.
     */
    @SuppressLint("SetTextI18n")
    public void showHideView(int position,Dialog customDialog){
        switch (position){
            // Two-choice layout, labelled camera and gallery.
            case 0:
                // profile dialog
                choiceOne = (TextView)customDialog.findViewById(R.id.choice_one);
                choiceSecond = (TextView)customDialog.findViewById(R.id.choice_second);
                choiceOne.setText(context.getString(R.string.camera));
                choiceSecond.setText(context.getString(R.string.gallery));
                choiceOne.setOnClickListener(this);
                choiceSecond.setOnClickListener(this);
                break;
            // Edit profile wires only edit_profile and negative_txt, and both keep the text given
            // by the layout.
            case 1:
                editProfile =(TextView) customDialog.findViewById(R.id.edit_profile);
                negativeTxt =(TextView) customDialog.findViewById(R.id.negative_txt);
                editProfile.setOnClickListener(this);
                negativeTxt.setOnClickListener(this);
                break;
            // New password looks up header_txt but leaves its text unchanged; only positive_txt
            // gets a listener.
            case 2:
                headerTxt =(TextView) customDialog.findViewById(R.id.header_txt);
                positiveTxt =(TextView) customDialog.findViewById(R.id.positive_txt);
                positiveTxt.setOnClickListener(this);
                break;
            // Positions 3, 4, 8, 9 and 10 use the same header, description, negative and positive
            // views and differ only in the four strings they set.
            case 3:
                headerTxt =(TextView) customDialog.findViewById(R.id.header_txt);
                descriptionTxt =(TextView) customDialog.findViewById(R.id.description_txt);
                negativeTxt =(TextView) customDialog.findViewById(R.id.negative_txt);
                positiveTxt =(TextView) customDialog.findViewById(R.id.positive_txt);
                headerTxt.setText(context.getString(R.string.enable_gps));
                descriptionTxt.setText(context.getString(R.string.please_enable_gps));
                negativeTxt.setText(context.getString(R.string.cancel_dailog));
                positiveTxt.setText(context.getString(R.string.settings_dialog));
                negativeTxt.setOnClickListener(this);
                positiveTxt.setOnClickListener(this);
                break;
            case 4:
                headerTxt =(TextView) customDialog.findViewById(R.id.header_txt);
                descriptionTxt =(TextView) customDialog.findViewById(R.id.description_txt);
                negativeTxt =(TextView) customDialog.findViewById(R.id.negative_txt);
                positiveTxt =(TextView) customDialog.findViewById(R.id.positive_txt);
                headerTxt.setText(context.getString(R.string.logout_alert_header));
                descriptionTxt.setText(context.getString(R.string.logout_alert_detail));
                negativeTxt.setText(context.getString(R.string.cancel_dailog));
                positiveTxt.setText(context.getString(R.string.logout_alert_sure));
                negativeTxt.setOnClickListener(this);
                positiveTxt.setOnClickListener(this);
                break;
            case 5:
                headerTxt =(TextView) customDialog.findViewById(R.id.header_txt);
                descriptionTxt =(TextView) customDialog.findViewById(R.id.description_txt);
                negativeTxt =(TextView) customDialog.findViewById(R.id.negative_txt);
                positiveTxt =(TextView) customDialog.findViewById(R.id.positive_txt);
                // Example: with versionName 1.2 and versionCode 7 the description reads the
                // version_name string, then 1.2, then the version_code string, then 7, each
                // separated by one space.
                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    String versionName = pInfo.versionName;
                    int verCode = pInfo.versionCode;
                    headerTxt.setText(context.getString(R.string.version));
                    descriptionTxt.setText(context.getString(R.string.version_name)+" "+versionName+" "+context.getString(R.string.version_code)+" "+String.valueOf(verCode));
                    // Hiding the negative button leaves a single OK button, which onClick treats
                    // as dismiss-only for this type.
                    negativeTxt.setVisibility(View.GONE);
                    positiveTxt.setText(context.getString(R.string.ok));
                    positiveTxt.setOnClickListener(this);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                break;

            // Like/unlike hides the header and negative button and shows the message supplied as
            // args[4].
            case 6:
                headerTxt =(TextView) customDialog.findViewById(R.id.header_txt);
                descriptionTxt =(TextView) customDialog.findViewById(R.id.description_txt);
                negativeTxt =(TextView) customDialog.findViewById(R.id.negative_txt);
                positiveTxt =(TextView) customDialog.findViewById(R.id.positive_txt);
                headerTxt.setVisibility(View.GONE);
                descriptionTxt.setText(messageGet);
                negativeTxt.setVisibility(View.GONE);
                positiveTxt.setText(context.getString(R.string.ok));
                positiveTxt.setOnClickListener(this);
                break;
            // Notification options reuse the two-choice views with delete and mark-all-read
            // labels.
            case 7:
                choiceOne = (TextView)customDialog.findViewById(R.id.choice_one);
                choiceSecond = (TextView)customDialog.findViewById(R.id.choice_second);
                choiceOne.setText(context.getString(R.string.delete_notification));
                choiceSecond.setText(context.getString(R.string.mark_all_notifications_read));
                choiceOne.setOnClickListener(this);
                choiceSecond.setOnClickListener(this);
                break;
            case 8:
                headerTxt =(TextView) customDialog.findViewById(R.id.header_txt);
                descriptionTxt =(TextView) customDialog.findViewById(R.id.description_txt);
                negativeTxt =(TextView) customDialog.findViewById(R.id.negative_txt);
                positiveTxt =(TextView) customDialog.findViewById(R.id.positive_txt);
                headerTxt.setText(context.getString(R.string.delete_notification));
                descriptionTxt.setText(context.getString(R.string.sure_delete_notification_message));
                negativeTxt.setText(context.getString(R.string.cancel_dailog));
                positiveTxt.setText(context.getString(R.string.sure));
                negativeTxt.setOnClickListener(this);
                positiveTxt.setOnClickListener(this);
                break;
            case 9:
                headerTxt =(TextView) customDialog.findViewById(R.id.header_txt);
                descriptionTxt =(TextView) customDialog.findViewById(R.id.description_txt);
                negativeTxt =(TextView) customDialog.findViewById(R.id.negative_txt);
                positiveTxt =(TextView) customDialog.findViewById(R.id.positive_txt);
                headerTxt.setText(context.getString(R.string.guest_signup));
                descriptionTxt.setText(context.getString(R.string.guest_signup_txt));
                negativeTxt.setText(context.getString(R.string.cancel_dailog));
                positiveTxt.setText(context.getString(R.string.signUp));
                negativeTxt.setOnClickListener(this);
                positiveTxt.setOnClickListener(this);
                break;
            case 10:
                headerTxt =(TextView) customDialog.findViewById(R.id.header_txt);
                descriptionTxt =(TextView) customDialog.findViewById(R.id.description_txt);
                negativeTxt =(TextView) customDialog.findViewById(R.id.negative_txt);
                positiveTxt =(TextView) customDialog.findViewById(R.id.positive_txt);
                headerTxt.setText(context.getString(R.string.deactivate_account));
                descriptionTxt.setText(context.getString(R.string.deactivate_account_txt));
                negativeTxt.setText(context.getString(R.string.cancel_dailog));
                positiveTxt.setText(context.getString(R.string.sure));
                negativeTxt.setOnClickListener(this);
                positiveTxt.setOnClickListener(this);
                break;
        }
    }

    // dismiss the custom dialog
    public void disableDialog () {
        // Guards calls made before any dialog has been shown.
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    /**
     * Taps are told apart only by view id, so the same id gives the same result whatever the
     * dialog type, apart from the positive button. Each branch dismisses the dialog after its
     * callback, and every branch except the version OK sends exactly one result string.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both two-choice types report through these ids, so the camera choice and the delete
            // notification choice both send the choice_one string.
            case R.id.choice_one:
                dialogCallBack.dialogDataCallback(context.getString(R.string.choice_one));
                disableDialog();
                break;
            case R.id.choice_second:
                dialogCallBack.dialogDataCallback(context.getString(R.string.choice_second));
                disableDialog();
                break;
            case R.id.edit_profile:
                dialogCallBack.dialogDataCallback(context.getString(R.string.edit_profile_dialog));
                disableDialog();
                break;
            // The negative button reports the same negative_txt string for every type that shows
            // it.
            case R.id.negative_txt:
                dialogCallBack.dialogDataCallback(context.getString(R.string.negative_txt));
                disableDialog();
                break;
            // The positive result depends on type_value: guest sign-up sends guest_signup_flow,
            // the version dialog only closes, and every other type sends positive_txt.
            case R.id.positive_txt:
                if (type_value.equals(context.getString(R.string.guest_signup_dialog))) {
                    dialogCallBack.dialogDataCallback(context.getString(R.string.guest_signup_flow));
                    disableDialog();
                }else if (type_value.equals(context.getString(R.string.version_dialog))) {
                    disableDialog();
                } else {
                    dialogCallBack.dialogDataCallback(context.getString(R.string.positive_txt));
                    disableDialog();
                }
                break;
        }
    }
}
