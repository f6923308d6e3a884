/*
 * Feeds a RecyclerView with one row per settings model, each showing an image, a title and a
 * detail line. onCreateViewHolder inflates a row and caches its child views in a holder.
 * onBindViewHolder copies the model at that position into those views and sets a click listener on
 * the row's clickable layout. The model list is kept by reference from the constructor, so
 * getItemCount follows its current size.
 */
package com.brilalix.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.model.PreAuthSettingModel;

import java.util.ArrayList;

public class PreAuthSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<PreAuthSettingModel> models;
	/**
	 * Overwritten on every bind with the model just bound, so it holds whichever row was bound
	 * last.
	 */
	PreAuthSettingModel currentModel;
	private final Context context;
	private Activity activity;

	public PreAuthSettingAdapter(ArrayList<PreAuthSettingModel> models, Context context, Activity activity) {
		this.models = models;
		this.context = context;
		this.activity = activity;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflating against the parent with attachToRoot false applies the RecyclerView's layout
		// params and leaves attaching the row to the RecyclerView.
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.pre_auth_row, parent, false);
		return new PreAuthSettingHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

		PreAuthSettingHolder preAuthHolder = (PreAuthSettingHolder) holder;
		currentModel = models.get(position);
		preAuthHolder.imageView.setImageDrawable(currentModel.getImg());
		preAuthHolder.titleView.setText(currentModel.getTitle());
		preAuthHolder.titleDetailView.setText(currentModel.getTitleDetail());

		preAuthHolder.clickLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				currentModel.getItemType();
			}
		});
	}

	@Override
	public int getItemCount() {
		return models.size();
	}


	/**
	 * Holds a row's four child views, looked up once when the holder is created.
	 */
	private class PreAuthSettingHolder extends RecyclerView.ViewHolder {

		private ImageView imageView;
		private TextView titleView;
		private TextView titleDetailView;
		private LinearLayout clickLayout;

		private PreAuthSettingHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.setting_image);
			titleView = (TextView) itemView.findViewById(R.id.setting_title);
			titleDetailView = (TextView) itemView.findViewById(R.id.setting_title_detail);
			clickLayout = (LinearLayout) itemView.findViewById(R.id.setting_layout_pre_auth_click);

		}
	}
}
