/*
 * Lets the user pick an audio file type on a three-stop seek bar that runs from 0 to 50. On OK it
 * saves the choice under "setting_file_type" and writes it back into the TextView the caller
 * passed in. onCreate reads that TextView and places the thumb at the matching stop. Moving the
 * thumb calls selectView, which highlights the nearest label and records its text in mFileType.
 * Releasing the thumb snaps it to 0, 25 or 50. Cancel only dismisses, so the caller's text is left
 * unchanged.
 */
package com.garviren.easycallrecorder.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.prefrences.SettingPrefrenceSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrences;

public class SeekBarDialog extends Dialog implements View.OnClickListener{
	Context mContext;
	TextView tv3GP;
	TextView tvAMR;
	TextView tvWAV;
	SeekBar seekBar;
	Button btnOk;
	Button btnCancel;
	TextView mTvFileType;
	String mFileType;
	SettingPrefrences settingPrefs;
	/**
	 * Thumb positions listed in the order of the fileType string array, since
	 * setSeekBarInitialProgress uses the array index to pick one. The matching entry must
	 * therefore be among the array's first three.
	 */
	public static final int[]SEEK_BAR_POSITIONS ={0,25,50};

	SeekBar.OnSeekBarChangeListener onSeekBarchange = new SeekBar.OnSeekBarChangeListener() {



		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Snaps the thumb to the nearest stop: 13 to 37 go to 25 (3GP), 38 and above go to 50
			// (WAV), and 12 and below go to 0 (AMR). For example, a release at 30 snaps to 25.
			// When setProgress changes the value, onProgressChanged runs again and reselects the
			// same label.
			int progress = seekBar.getProgress();
			if (progress > 12 && progress < 38) {
				seekBar.setProgress(25);
				selectView(tv3GP);
			} else if (progress > 37) {
				seekBar.setProgress(50);
				selectView(tvWAV);
			} else if (progress < 13) {
				seekBar.setProgress(0);
				selectView(tvAMR);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Uses the same bands as onStopTrackingTouch, so the highlighted label follows the
			// thumb while dragging. It also follows when setSeekBarInitialProgress changes the
			// progress.
			if (progress > 12 && progress < 38) {
				selectView(tv3GP);
			} else if (progress > 37) {
				selectView(tvWAV);
			} else if (progress < 13) {
				selectView(tvAMR);
			}
		}
	};

	public SeekBarDialog(Context context, TextView tvFileType) {
		super(context);
		mContext = context;
		settingPrefs = SettingPrefrenceSingleton.getInstances(context);
		mTvFileType = tvFileType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.layout_file_type_dialog);
		// Touches outside the dialog do not close it, so it ends only through OK, Cancel or the
		// back key.
		setCanceledOnTouchOutside(false);
		tv3GP = (TextView) findViewById(R.id.tv3GP);
		tvAMR = (TextView) findViewById(R.id.tvAMR);
		tvWAV = (TextView) findViewById(R.id.tvWAV);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		seekBar.setOnSeekBarChangeListener(onSeekBarchange);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		seekBar.setMax(50);
		// mFileType starts as the caller's current text, so pressing OK without moving the thumb
		// saves that text unchanged.
		mFileType = mTvFileType.getText().toString();
		setSeekBarInitialProgress(mFileType);
	}

	/**
	 * Greys all three labels and pins each to the parent's bottom. It then turns the chosen label
	 * white and removes its bottom rule, so the layout's other rules position it. The chosen
	 * label's text becomes mFileType, the value that OK saves.
	 */
	public void selectView(TextView tvSelectView) {
			RelativeLayout.LayoutParams params3GP = (RelativeLayout.LayoutParams) tv3GP
					.getLayoutParams();
			params3GP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tv3GP.setTextColor(Color.GRAY);
			tv3GP.setLayoutParams(params3GP);

			RelativeLayout.LayoutParams paramsAMR = (RelativeLayout.LayoutParams) tvAMR
					.getLayoutParams();
			paramsAMR.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tvAMR.setTextColor(Color.GRAY);
			tvAMR.setLayoutParams(paramsAMR);

			RelativeLayout.LayoutParams paramsWAV = (RelativeLayout.LayoutParams) tvWAV
					.getLayoutParams();
			paramsWAV.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tvWAV.setTextColor(Color.GRAY);
			tvWAV.setLayoutParams(paramsWAV);

			RelativeLayout.LayoutParams paramsSelectedView = (RelativeLayout.LayoutParams) tvSelectView
					.getLayoutParams();
			// A rule value of 0 clears ALIGN_PARENT_BOTTOM for this view only.
			paramsSelectedView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			tvSelectView.setTextColor(Color.WHITE);
			tvSelectView.setLayoutParams(paramsSelectedView);
			mFileType = tvSelectView.getText().toString();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btnCancel) {
			dismiss();
		} else if (id == R.id.btnOk) {
			settingPrefs.saveStringPrefs(
					"setting_file_type", mFileType);
			mTvFileType.setText(mFileType);
			dismiss();
		}
	}
	
	public void setSeekBarInitialProgress(String fileType)
	  {
	  String[] audioFileType = mContext.getResources().getStringArray(R.array.fileType);
	  // If no array entry equals the given text, the seek bar keeps its starting progress.
	  for (int pos = 0; pos < audioFileType.length; pos++) {
		  if(audioFileType[pos].equals(fileType))
		  {
			  seekBar.setProgress(SEEK_BAR_POSITIONS[pos]);
			  break;
		  }
	}
	  }
}
