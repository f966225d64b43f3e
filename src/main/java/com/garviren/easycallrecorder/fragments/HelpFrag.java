/*
 * Shows the help screen: topic headings, each with a summary, inflated from layout_help_frag.
 * onCreate fetches the FontHandler that initView relies on. onCreateView sets the action bar
 * title, inflates the layout and calls initView, which gives every heading the setArialBold font
 * and every summary the setHelVitical font.
 */
package com.garviren.easycallrecorder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.utils.FontHandler;

public class HelpFrag extends Fragment {
	/**
	 * Set in onCreate, which the fragment lifecycle runs before onCreateView, so it is non-null by
	 * the time initView uses it.
	 */
	FontHandler fontHandler;
	TextView tvCallHeading;
	TextView tvCallSummary;
	TextView tvContactDetailHeading;
	TextView tvContactDetailSummary;
	TextView tvDonnotRecordHeading;
	TextView tvDonnotRecordSummary;
	TextView tvCallNotesHeading;
	TextView tvCallNotesSummary;
	TextView tvDeleteHeading;
	TextView tvDeleteSummary;
	TextView tvSaveHeading;
	TextView tvSaveSummary;
	TextView tvAutomaticSaveHeading;
	TextView tvAutomaticSaveSummary;
	TextView tvShareSummary;
	TextView tvShareHeading;
	TextView tvHistoryHeading;
	TextView tvHistorySummary;
	TextView tvVoiceCallHeading;
	TextView tvVoiceCallSummary;
	TextView tvVoiceUpLinkHeading;
	TextView tvVoiceUpLinkSummary;
	TextView tvDownLinkHeading;
	TextView tvVoiceDownLinkSummary;
	TextView tvMicHeading;
	TextView tvMicSummary;
	TextView tvSyncHeading;
	TextView tvSyncSummary;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fontHandler = FontHandler.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set on every view creation, so returning to this fragment restores the Help title in the
		// action bar.
		getActivity().getActionBar().setTitle(R.string.text_help);
		View view = inflater
				.inflate(R.layout.layout_help_frag, container, false);
		initView(view);
		return view;
	}

	public void initView(View view) {
		// Each id must exist in the inflated layout; otherwise findViewById returns null and the
		// matching font call below would throw a NullPointerException.
		TextView tvCallHeading = (TextView) view.findViewById(R.id.tvCallHeading);
		TextView tvCallSummary = (TextView) view.findViewById(R.id.tvCallSummary);

		TextView tvContactDetailHeading = (TextView) view
				.findViewById(R.id.tvContactDetailHeading);
		TextView tvContactDetailSummary = (TextView) view
				.findViewById(R.id.tvContactDetailSummary);

		TextView tvDonnotRecordHeading = (TextView) view
				.findViewById(R.id.tvDonnotRecordHeading);
		TextView tvDonnotRecordSummary = (TextView) view
				.findViewById(R.id.tvDonnoRecordSummary);

		TextView tvCallNotesHeading = (TextView) view
				.findViewById(R.id.tvCallNotesHeading);
		TextView tvCallNotesSummary = (TextView) view
				.findViewById(R.id.tvCallNotesSummary);

		TextView tvDeleteHeading = (TextView) view.findViewById(R.id.tvDeleteHeading);
		TextView tvDeleteSummary = (TextView) view.findViewById(R.id.tvDeleteSummary);

		TextView tvSaveHeading = (TextView) view.findViewById(R.id.tvSaveHeading);
		TextView tvSaveSummary = (TextView) view.findViewById(R.id.tvSaveSummary);

		TextView tvAutomaticSaveHeading = (TextView) view
				.findViewById(R.id.tvAutomaticSaveHeading);
		TextView tvAutomaticSaveSummary = (TextView) view
				.findViewById(R.id.tvAutomaticSaveSummary);

		TextView tvShareHeading = (TextView) view.findViewById(R.id.tvShareHeading);
		TextView tvShareSummary = (TextView) view.findViewById(R.id.tvShareSummary);

		TextView tvHistoryHeading = (TextView) view.findViewById(R.id.tvHistoryHeading);
		TextView tvHistorySummary = (TextView) view.findViewById(R.id.tvHistorySummary);

		TextView tvVoiceCallHeading = (TextView) view
				.findViewById(R.id.tvVoiceCallHeading);
		TextView tvVoiceCallSummary = (TextView) view
				.findViewById(R.id.tvVoiceCallSummary);

		TextView tvVoiceUpLinkHeading = (TextView) view
				.findViewById(R.id.tvVoiceUplinkHeading);
		TextView tvVoiceUpLinkSummary = (TextView) view
				.findViewById(R.id.tvVoiceUplinkSummary);

		TextView tvDownLinkHeading = (TextView) view
				.findViewById(R.id.tvVoiceDownLinkHeading);
		TextView tvVoiceDownLinkSummary = (TextView) view
				.findViewById(R.id.tvVoiceDownlinkSummary);

		TextView tvMicHeading = (TextView) view.findViewById(R.id.tvMicHeading);
		TextView tvMicSummary = (TextView) view.findViewById(R.id.tvMicSummary);

		TextView tvSyncHeading = (TextView) view.findViewById(R.id.tvSyncHeading);
		TextView tvSyncSummary = (TextView) view.findViewById(R.id.tvSyncSummary);
		// Styling goes pair by pair in the order of the lookups above: setArialBold for each
		// heading, then setHelVitical for its summary.
		fontHandler.setArialBold(tvCallHeading);
		fontHandler.setHelVitical(tvCallSummary);
		fontHandler.setArialBold(tvContactDetailHeading);
		fontHandler.setHelVitical(tvContactDetailSummary);
		fontHandler.setArialBold(tvDonnotRecordHeading);
		fontHandler.setHelVitical(tvDonnotRecordSummary);
		fontHandler.setArialBold(tvCallNotesHeading);
		fontHandler.setHelVitical(tvCallNotesSummary);
		fontHandler.setArialBold(tvDeleteHeading);
		fontHandler.setHelVitical(tvDeleteSummary);
		fontHandler.setArialBold(tvSaveHeading);
		fontHandler.setHelVitical(tvSaveSummary);
		fontHandler.setArialBold(tvAutomaticSaveHeading);
		fontHandler.setHelVitical(tvAutomaticSaveSummary);
		fontHandler.setArialBold(tvShareHeading);
		fontHandler.setHelVitical(tvShareSummary);
		fontHandler.setArialBold(tvHistoryHeading);
		fontHandler.setHelVitical(tvHistorySummary);
		fontHandler.setArialBold(tvVoiceCallHeading);
		fontHandler.setHelVitical(tvVoiceCallSummary);
		fontHandler.setArialBold(tvVoiceUpLinkHeading);
		fontHandler.setHelVitical(tvVoiceUpLinkSummary);
		fontHandler.setArialBold(tvDownLinkHeading);
		fontHandler.setHelVitical(tvVoiceDownLinkSummary);
		fontHandler.setArialBold(tvMicHeading);
		fontHandler.setHelVitical(tvMicSummary);
		fontHandler.setArialBold(tvSyncHeading);
		fontHandler.setHelVitical(tvSyncSummary);

	}

}
