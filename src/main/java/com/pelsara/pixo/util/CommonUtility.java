package com.pelsara.pixo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.Toast;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.ui.NewClasess.CategoryDetailActivity;
import com.pelsara.pixo.api.response.ChannelCategories;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CommonUtility {


	/**
	 * A null context or no active network returns false.
	 */
	public static boolean isNetworkAvailable(Context context){
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		}

		return false;
	}


	public static void showToast(Activity activity, String msg){
		Toast.makeText(activity,msg,Toast.LENGTH_LONG).show();
	}

	public static AlertDialog showNoInternetMessage(Activity activity){
		// No dialog is shown (null is returned) for a null or finishing activity, because its
		// window is going away.
		if (null != activity && !activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setMessage("Please check your internet connection.");
			return builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// User clicked OK button
				}
			}).show();
		}
		return null;
	}


	/**
	 * This overload has no finishing check. The context must be able to host a dialog window.
	 */
	public static void showNoInternetMessage(Context activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// Setting Dialog Message
		builder.setMessage("Please check your internet connection.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User clicked OK button
			}
		})
				.show();
	}

	/**
	 * Not cancelable, so only a button closes it. Both buttons simply dismiss.
	 */
	public static void showAlertMissingDialogue(Activity activity,String msg){
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
		builder.setTitle("Missing Details");
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
	}

	/*
	 * This method show alert dialogue with yes & no to handle action.
	 */
	public static void showAlertDialogue(final Activity activity,String title,String msg,String btn1,String btn2,final AlertDialogueCallBack callBack){
		// callBack must be non-null. Back or an outside touch dismisses the dialog without calling
		// either method.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(btn1,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callBack.onSubmit();
			}})
				.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.onCancel();
					}
				})
				.show();
	}


	public static void showAlertDialogueWithoutNegativeButton(final Activity activity,
															  String title,
															  String msg,
															  String btn1,
															  final AlertDialogueCallBack callBack){
		// callBack must be non-null. Dismissing by back calls nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(btn1,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callBack.onSubmit();
			}})
				.show();
	}


	
	/*
	 * This method show alert dialogue with yes & no to handle action.
	 */
	public static void showAlertDialogue(final Activity activity,String msg,String btn1,String btn2,final AlertDialogueCallBack callBack){
		// Titled with the app name. Back or an outside touch dismisses without a callback.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.app_name);
		builder.setMessage(msg);
		builder.setPositiveButton(btn1,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callBack.onSubmit();
			}})
				.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.onCancel();
					}
				})
				.show();
	}
	
	
	public static void OpenCalender(Activity activity,final GetCalenderValue getCalenderValue){
		// An array so the listener can write the result.
		final String[] date = new String[1];
		Calendar calenderDateStart = Calendar.getInstance();
		final SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		
		DatePickerDialog startDate = new  DatePickerDialog(
																activity, new  DatePickerDialog.OnDateSetListener() {
																	@Override
																	public void onDateSet(DatePicker view, int year,
                                                                                          int monthOfYear, int dayOfMonth) {
																		Calendar newDate = Calendar.getInstance();
																		// DatePicker's month is zero-based like Calendar's,
																		// so it is passed unchanged.
																		newDate.set(year, monthOfYear, dayOfMonth);
																		date[0] = dateFormatter.format(newDate.getTime());

																		if (getCalenderValue != null)
																			getCalenderValue.selectedDate(date[0]);

																	}



																}, calenderDateStart .get(Calendar.YEAR),
				calenderDateStart .get(Calendar.MONTH), calenderDateStart .get(Calendar.DAY_OF_MONTH));
		Calendar c = Calendar.getInstance();
		// Future dates cannot be picked.
		startDate.getDatePicker().setMaxDate(c.getTimeInMillis());
		startDate.show();
	}
	
	
	/*
	 * To Get Calender Updated Date 
	 */
	public interface GetCalenderValue{
		void selectedDate(String date);
	}

	/*
	 * To make start a new activity
	 * @param oldActivity->Activity to start
	 * @param newActivity->Activity to go
	 * cleartask-> This parameter is used either its true or false i.e if true then the stack of all the activities
	 * opened before it will be cleared else it will be added to activity stack;
	 */
	public static void startNewActivity(Activity oldActivity, Class newActivity,boolean cleartask){
		Intent intent = new Intent(oldActivity,newActivity);
		if(cleartask){
			// CLEAR_TASK takes effect only together with NEW_TASK. It removes the activities
			// already in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		oldActivity.startActivity(intent);
		
	}
	
	
	/*
	 * To make start a new activity
	 * @param oldActivity->Activity to start
	 * @param newActivity->Activity to go
	 * cleartask-> This parameter is used either its true or false i.e if true then the stack of all the activities
	 * opened before it will be cleared else it will be added to activity stack;
	 */
	public static void startNewActivity(Activity oldActivity, Class newActivity, boolean cleartask, boolean isFromRight){
		Intent intent = new Intent(oldActivity,newActivity);
		if(cleartask){
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		oldActivity.startActivity(intent);

		// Must follow startActivity to override that transition.
		if(isFromRight)
			oldActivity.overridePendingTransition(R.anim.slide_in, R.anim.stay);

	}
	
	
	/*
	 * To make start a new activity with parameter passing feature
	 * @param oldActivity->Activity to start
	 * @param newActivity->Activity to go
	 * cleartask-> This parameter is used either its true or false i.e if true then the stack of all the activities
	 * opened before it will be cleared else it will be added to activity stack;
	 */
	public static void startNewActivity(Activity oldActivity, Class newActivity,Bundle bundle,boolean cleartask){
		Intent intent = new Intent(oldActivity,newActivity);
		intent.putExtras(bundle);
		if(cleartask){
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		oldActivity.startActivity(intent);
		
	}

	/*
	 * To make start a new activity with parameter passing feature
	 * @param oldActivity->Activity to start
	 * @param newActivity->Activity to go
	 * cleartask-> This parameter is used either its true or false i.e if true then the stack of all the activities
	 * opened before it will be cleared else it will be added to activity stack;
	 */
	public static void startNewActivity(Activity oldActivity, Class newActivity,Bundle bundle,boolean cleartask, boolean animate){
		Intent intent = new Intent(oldActivity,newActivity);
		intent.putExtras(bundle);
		if(cleartask){
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		oldActivity.startActivity(intent);
		// Must follow startActivity to override that transition.
		if (animate) {
			oldActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
	}

	public static void startCatDetailActivity(Activity oldActivity, ChannelCategories category){
		Intent intent = new Intent(oldActivity, CategoryDetailActivity.class);
		intent.putExtra(AppConstants.EXTRA_PARAM_CAT_DATA,category);
		oldActivity.startActivity(intent);
	}

	
	/*
	 * This method show alert dialogue with a assigned positive button,and a callback to handle action.
	 */
	public static void showAlertDialogue(final Activity activity,String msg,String btnText,final AlertDialogueCallBack callBack){
		// Skipped for a null or finishing activity. callBack must be non-null.
		if(null!=activity && !activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.app_name);
			builder.setMessage(msg);
			builder.setPositiveButton(btnText,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callBack.onSubmit();
				}
			})
					.show();
		}
	}

	/*
	 * This method to check valid string
	 */
	public static boolean isValid(String string){
		// False for null, blank text, or "null" in any case. The "null" test is not trimmed, so "
		// null " passes.
		return !isEmpty(string) && !string.equalsIgnoreCase("") && !string.equalsIgnoreCase("null");
	}

	/*
	 * This method to check valid string without zero
	 */
	public static boolean isValidWithoutZero(String string){
		// Also rejects exactly "0". "00" passes.
		return !isEmpty(string) && !string.equalsIgnoreCase("") && !string.equalsIgnoreCase("0") && !string.equalsIgnoreCase("null");
	}

	/*
	 * This method to check empty string
	 */
	public static boolean isEmpty(String string){
		try {
			// trim fails only on null. The exception is swallowed and the null check below handles
			// it.
			string = string.trim();
		} catch (Exception e) {}
		return null==string||string.length()==0;
	}
	
	/*
	 * This method to check valid email address
	 */
	public static boolean isValidEmail(String email){
		// Invalid input skips the regex. Surrounding spaces make the whole-string match fail.
		if(!isValid(email)){
			return false;
		}
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	
	/*
	 * This method to check valid phone number
	 */
	public static boolean isValidPhone(String phone){
		try {
			phone = phone.trim();
		} catch (Exception e) {}
		// Exactly 10 characters after trimming, of any kind. "5551234567" passes, and so does
		// "555-123-45".
		if(null!=phone && isValid(phone) && (phone.length()<=10&&phone.length()>=10)){
			return true;
		}else{
			return false;
		}
	}
	

	public static void showKeyboard(Activity activity){
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the keyboard, so calling this while it is shown hides it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void hideKeyboard(Activity activity){
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		// Falls back to an unattached View when nothing has focus.
		if(view == null)
			view = new View(activity);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}


	/*
	 * To check two strings are equals or not.
	 */

	public static boolean equals(String s1, String s2){
		// Both must pass isValid, so two nulls or two "null" strings are never equal. The
		// comparison is case-sensitive.
		return isValid(s1) && isValid(s2) && s1.equals(s2);
	}

}
