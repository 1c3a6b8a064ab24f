/*
 * Shows a dialog that the back key and outside taps cannot close, with one of three faces (Like,
 * Rate, Suggest), and turns button presses into RateAgent flag writes. onCreate inflates the
 * layout, finds the views and wires both buttons, then requestViewsContent fills them for curMode.
 * In Like mode the right button can switch curMode to Rate and call requestViewsContent again, so
 * the same dialog becomes the rating prompt. setIsLikeRateShowSameTime takes effect only if it is
 * called before that button is pressed.
 */
package com.pelvitix.util.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitix.util.R;
import com.pelvitix.util.display.DisplayUtil;
import com.pelvitix.util.display.ScreenUtil;
import com.pelvitix.util.feedback.Feedback;

public class RateDialog extends AlertDialog {

	private Context mContext;

	private TextView tips;
	private ImageView emoji;
	private ImageView stars;

	private ImageView leftButtonImage;
	private TextView leftButtonText;
	private ImageView rightButtonImage;
	private TextView rightButtonText;

	private Mode curMode = Mode.Like;
	/**
	 * When true, a like in Like mode turns this dialog into the Rate prompt; when false, the
	 * dialog closes after recording the like.
	 */
	private boolean isLikeRateShowSameTime=true;
	
	private Feedback mFeedback;
	

	
	/**
	 * Defaults to Like mode with no Feedback attached.
	 */
	public RateDialog(Context context) {
		this(context, Mode.Like,null);
	}

	
	
	public RateDialog(Context context, Mode mode,Feedback feedback) {
		super(context, R.style.dialog);
		mContext = context;
		curMode = mode;
		mFeedback=feedback;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rate);
		
		
		// On screens wider than 500dp the content width is held to 400dp, converted to pixels;
		// narrower screens keep the layout's own width.
		if(ScreenUtil.getWidthDp(mContext)>500)
		{
			View content=findViewById(R.id.rateContent);
			ViewGroup.LayoutParams params=content.getLayoutParams();
			params.width=DisplayUtil.getPxFromDp(mContext, 400);
		}
		
		
		
		tips = (TextView) findViewById(R.id.tips);
		emoji = (ImageView) findViewById(R.id.emoji);
		stars = (ImageView) findViewById(R.id.stars);

		leftButtonText = (TextView) findViewById(R.id.leftbuttonText);
		rightButtonText = (TextView) findViewById(R.id.rightbuttonText);
		leftButtonImage = (ImageView) findViewById(R.id.leftbuttonImage);
		rightButtonImage = (ImageView) findViewById(R.id.rightbuttonImage);

		View leftButton = findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new LeftButtonClick());

		View rightButton = findViewById(R.id.rightbutton);
		rightButton.setOnClickListener(new RightButtonClick());

		// Must run after the lookups above, since it writes into those views.
		requestViewsContent();

	    //不能通过返回键或点击外围取消
	    setCancelable(false);
		
	
		
	}

	public void setIsLikeRateShowSameTime(boolean isLikeRateShowSameTime)
	{
		this.isLikeRateShowSameTime=isLikeRateShowSameTime;
	}
	
	/**
	 * Each mode sets the visibility of both the image and the text of each button, so switching
	 * from Like to Rate fully replaces the previous face.
	 */
	private void requestViewsContent() {
		if (curMode == Mode.Like) {
			tips.setText(R.string.rate_like);
			emoji.setImageResource(R.drawable.ic_sentiment_neutral_white_36dp);
			stars.setVisibility(View.INVISIBLE);

			leftButtonImage.setVisibility(View.VISIBLE);
			leftButtonText.setVisibility(View.INVISIBLE);
			rightButtonImage.setVisibility(View.VISIBLE);
			rightButtonText.setVisibility(View.INVISIBLE);

		}
		if (curMode == Mode.Rate) {
			
			// Both branches set the same tip, so the flag does not change the Rate text.
			if(isLikeRateShowSameTime)
			{
				tips.setText(R.string.rate_5stars);
				
			}
			else {
				tips.setText(R.string.rate_5stars);
			}



			emoji.setImageResource(R.drawable.ic_sentiment_satisfied_white_36dp);
			stars.setVisibility(View.VISIBLE);

			leftButtonImage.setVisibility(View.INVISIBLE);
			rightButtonImage.setVisibility(View.INVISIBLE);

			leftButtonText.setText(R.string.rate_5stars_left);
			rightButtonText.setText(R.string.rate_5stars_right);

			leftButtonText.setVisibility(View.VISIBLE);
			rightButtonText.setVisibility(View.VISIBLE);
		}
		if (curMode == Mode.Suggest) {
			tips.setText(R.string.rate_suggest);
			emoji.setImageResource(R.drawable.ic_sentiment_dissatisfied_white_36dp);
			stars.setVisibility(View.INVISIBLE);

			leftButtonImage.setVisibility(View.INVISIBLE);
			rightButtonImage.setVisibility(View.INVISIBLE);

			leftButtonText.setText(R.string.rate_suggest_left);
			rightButtonText.setText(R.string.rate_suggest_right);

			leftButtonText.setVisibility(View.VISIBLE);
			rightButtonText.setVisibility(View.VISIBLE);
		}

	}

	private class LeftButtonClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			// In Like mode this records a dislike, which stops all later RateAgent prompts; in
			// Rate mode it records later; in Suggest mode it only closes the dialog.
			if (curMode == Mode.Like) {
				RateAgent.notLike(mContext);				
				cancel();
			}
			if (curMode == Mode.Rate) {
				RateAgent.later(mContext);
				cancel();
			}
			if (curMode == Mode.Suggest) {
				cancel();
			}

		}

	}

	private class RightButtonClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View view) {

			if (curMode == Mode.Like) {

				// The dialog stays open: it switches to Rate, redraws and records the like; in the
				// other branch it records the like and closes.
				if(isLikeRateShowSameTime)
				{
					curMode = Mode.Rate;
					requestViewsContent();					
					RateAgent.like(mContext);
				}
				else {
					RateAgent.like(mContext);
					cancel();					
				}
			} else {
				if (curMode == Mode.Rate) {

					// Marks rated and opens the market page through RateAgent.rate, then closes.
					RateAgent.rate(mContext);
					cancel();
				}
				if (curMode == Mode.Suggest) {

					RateAgent.feedback(mContext,mFeedback);
					cancel();
				}
			}

		}

	}

	public enum Mode {
		Like, Rate, Suggest
	}

}
