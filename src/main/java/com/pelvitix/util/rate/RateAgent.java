/*
 * Counts app uses in the "rate" shared-preferences group and, once the count reaches keyLimit,
 * picks which RateDialog to show from persisted flags. The dialog's buttons write those flags back
 * through like, notLike, rate, later and feedback, so the next active or active2 call sees the
 * earlier answer. Flags are stored as text, and each *Already reader saves "false" when its key is
 * missing. The static rateDialog field is shared by showDialog, active and active2, and each call
 * that reaches the limit reassigns it.
 */
package com.pelvitix.util.rate;

import android.content.Context;

import com.pelvitix.util.app.OtherApp;
import com.pelvitix.util.feedback.Feedback;
import com.pelvitix.util.rate.RateDialog.Mode;
import com.pelvitix.util.sharedpreferences.SharedPreferencesUtil;

public class RateAgent {


	private static RateDialog rateDialog;
	/**
	 * The default is 5 uses. setLimit changes it for both active methods, but only in memory: the
	 * new limit is not saved.
	 */
	private static int keyLimit=5;
	
	
	public static void setLimit(int count)
	{
		keyLimit=count;
	}
	
	public static void showDialog(Context context,Feedback feedback)
	{
		rateDialog=new RateDialog(context,Mode.Like,feedback);
		rateDialog.show();
	}
	

	
	/**
	 * In this variant a yes in the Like dialog closes it, and the Rate prompt waits three more
	 * uses. With keyLimit 5, the 5th call shows Like, and after a like the Rate dialog shows from
	 * the 8th call on unless rated or latered is set.
	 */
	public static boolean active2(Context context,Feedback feedback) {

		boolean showDialog = false;
		String keyusecountStr;
		int keyusecount;
		
		keyusecountStr = SharedPreferencesUtil.get(context, "rate", "keyusecount");
		if (keyusecountStr == null) {
			keyusecountStr = "0";
		}
		// A stored value that is not an integer restarts the count at 0, so this call saves 1.
		try {
			keyusecount = Integer.valueOf(keyusecountStr);
		} catch (Exception e) {
			keyusecount = 0;
		}

		// The count is saved on every call, also past the limit, so it keeps growing and can reach
		// keyLimit+3.
		keyusecount++;
		SharedPreferencesUtil.save(context, "rate", "keyusecount",String.valueOf(keyusecount));

		if (keyusecount >= keyLimit ) {

			// Once a dislike is recorded, this method shows no more prompts.
			boolean already = notLikeAlready(context);
			if (already) {
				rateDialog = null;
			} else {
				rateDialog = null;
				already = likeAlready(context);
				if (!already) {
					rateDialog=new RateDialog(context,Mode.Like,feedback);
					rateDialog.setIsLikeRateShowSameTime(false);
				}				
				else
				{
					already=rateAlready(context);
					boolean latered=lateredAlready(context);
					if (already || latered) {
						rateDialog = null;
					}
					else if(keyusecount>=keyLimit+3)
					{
						rateDialog=new RateDialog(context,Mode.Rate,feedback);
						rateDialog.setIsLikeRateShowSameTime(false);
					}
				}				

			}

			if (rateDialog != null) {
				rateDialog.show();
				showDialog = true;
			}

		}

		return showDialog;
	}
	
	
	/**
	 * 记录使用次数，达到次数后按需显示评分对话框
	 * @param context
	 * @param feedback
	 * @return 是否显示了对话框
	 */
	
	public static boolean active(Context context,Feedback feedback) {

		// Counts uses the same way as active2, but here a like turns the Like dialog into the Rate
		// prompt in place, and a separate Rate prompt may show as soon as the limit is reached.
		boolean showDialog = false;
		String keyusecountStr;
		int keyusecount;
		
		keyusecountStr = SharedPreferencesUtil.get(context, "rate", "keyusecount");
		if (keyusecountStr == null) {
			keyusecountStr = "0";
		}
		try {
			keyusecount = Integer.valueOf(keyusecountStr);
		} catch (Exception e) {
			keyusecount = 0;
		}

		keyusecount++;
		SharedPreferencesUtil.save(context, "rate", "keyusecount",String.valueOf(keyusecount));

		if (keyusecount >= keyLimit ) {

			boolean already = notLikeAlready(context);
			if (already) {
				rateDialog = null;
			} else {
				already = likeAlready(context);
				if (!already) {
					rateDialog=new RateDialog(context,Mode.Like,feedback);
					rateDialog.setIsLikeRateShowSameTime(true);
				}				
				else
				{
					already=rateAlready(context);
					if (!already) {
						// Inside the outer limit check this always holds, and the latered test
						// below then replaces the dialog built here, so that test decides the
						// result.
						if(keyusecount>=keyLimit)
						{
							rateDialog=new RateDialog(context,Mode.Rate,feedback);
							rateDialog.setIsLikeRateShowSameTime(true);
						}
						
						boolean latered=lateredAlready(context);
						if(!latered)
						{
							rateDialog=new RateDialog(context,Mode.Rate,feedback);
						}
						else {
							rateDialog = null;
						}
					} else {
						rateDialog = null;
					}
				}				

			}

			if (rateDialog != null) {
				rateDialog.show();
				showDialog = true;
			}

		}

		return showDialog;
	}
	
	
	/**
	 * Boolean.valueOf returns true only for "true", ignoring case, so any other stored text reads
	 * as false.
	 */
	public static boolean likeAlready(Context context) {
		String liked = SharedPreferencesUtil.get(context, "rate", "liked");
		if (liked == null) {
			liked = "false";
			SharedPreferencesUtil.save(context, "rate", "liked", "false");
		}
		return Boolean.valueOf(liked);
	}

	public static void like(Context context)
	{
		SharedPreferencesUtil.save(context, "rate", "liked", "true");
	}
	
	public static boolean notLikeAlready(Context context) {
		String notLiked = SharedPreferencesUtil.get(context, "rate", "notLiked");
		if (notLiked == null) {
			notLiked = "false";
			SharedPreferencesUtil.save(context, "rate", "notLiked", "false");
		}
		return Boolean.valueOf(notLiked);
	}

	public static void notLike(Context context)
	{
		SharedPreferencesUtil.save(context, "rate", "notLiked", "true");
	}

	public static boolean rateAlready(Context context) {
		String rated = SharedPreferencesUtil.get(context, "rate", "rated");
		if (rated == null) {
			rated = "false";
			SharedPreferencesUtil.save(context, "rate", "rated", "false");
		}
		return Boolean.valueOf(rated);
	}

	/**
	 * Records rated first, then opens this app's own package in the market through OtherApp.
	 */
	public static void rate(Context context) {
		SharedPreferencesUtil.save(context, "rate", "rated", "true");
		
		OtherApp.openInMarket(context, context.getPackageName());
		
	}

	public static boolean feedbackAlready(Context context) {
		String feedbacked = SharedPreferencesUtil.get(context, "rate","feedbacked");
		if (feedbacked == null) {
			feedbacked = "false";
			SharedPreferencesUtil.save(context, "rate", "feedbacked", "false");
		}
		return Boolean.valueOf(feedbacked);
	}


	/**
	 * feedback must be non-null, because startFeedback is called on it directly.
	 */
	public static void feedback(Context context,Feedback feedback) {
		SharedPreferencesUtil.save(context, "rate", "feedbacked", "true");
		
		feedback.startFeedback();
	}

	public static boolean lateredAlready(Context context) {
		String latered = SharedPreferencesUtil.get(context, "rate", "latered");
		if (latered == null) {
			latered = "false";
			SharedPreferencesUtil.save(context, "rate", "latered", "false");
		}
		return Boolean.valueOf(latered);
	}

	public static void later(Context context)
	{
		SharedPreferencesUtil.save(context, "rate", "latered", "true");
	}

	/**
	 * Clears the later flag so that both active methods can show the Rate prompt again.
	 */
	public static void notLater(Context context)
	{
		SharedPreferencesUtil.save(context, "rate", "latered", "false");
	}
}
