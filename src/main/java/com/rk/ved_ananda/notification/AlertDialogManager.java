package com.rk.ved_ananda.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.rk.ved_ananda.R;

/**
 * Builds and shows a dialog with a single OK button.
 */
public class AlertDialogManager {
    /**
     * Function to display simple Alert Dialog
     * @param context - application context
     * @param title - alert dialog title
     * @param message - alert message
     * @param status - success/failure (used to set icon)
     *               - pass null if you don't want icon
     * */
    public void showAlertDialog(Context context, String title, String message,
    		Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
 
        // Setting Dialog Title
        alertDialog.setTitle(title);
 
        // Setting Dialog Message
        alertDialog.setMessage(message);
 
        // Boolean rather than boolean, so null means no icon. True picks the success drawable and
        // false picks the fail drawable.
        if(status != null)
            // Setting alert dialog icon
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
 
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener(){

			// Nothing happens here; pressing the button only dismisses the dialog by default.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}});
 
        // Showing Alert Message
        alertDialog.show();
    }
}
