/*
 * Backs the home page app grid with a list of software items, binding icon, name, vote counts and
 * download count into recycled cell views. Each cell's state area has a circular progress bar and
 * an icon driven by a display-state code. The per-item refreshProgress turns the download
 * manager's task state, or an installed package, into that code whenever a cell is bound. The
 * static refreshProgress applies live task updates from the download listener. In both,
 * updateState first sets the icon and label for the code, and the progress logic then fills in the
 * bar.
 */
package com.renrobex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kf156.appdownload.DownloadManager;
import kf156.appdownload.TaskInfo;
import kf156.widget.CircularProgressBar;

import unnamed.ImageLoader;
import unnamed.SoftwareItem;

public final class AppListAdapter extends BaseAdapter {
	/**
	 * Never reassigned, only cleared and appended, so a position maps straight to getItem and
	 * getItemId.
	 */
	private ArrayList<SoftwareItem> items = new ArrayList<SoftwareItem>();
	private LayoutInflater inflater;
	Context context;
	
	private View.OnClickListener clickListener = new DownloadClickListener(this);
	/**
	 * Holds the item bound by the most recent getView call, not a per-row value; each row's own
	 * item is kept in its container's tag.
	 */
	SoftwareItem currentItem = null;
	
	public AppListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the contents; a null or empty list clears them.
	 */
	public final void setItems(ArrayList<SoftwareItem> list) {
		items.clear();
		// appendItems notifies only for a non-empty list, so the call after it is what refreshes
		// the grid when a null or empty list clears it.
		appendItems(list);
		notifyDataSetChanged();
	}
	
	public final void appendItems(ArrayList<SoftwareItem> list) {
		if (list != null && list.size() > 0) {
			items.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int i) {
		return items.get(i);
	}
	
	@Override
	public final long getItemId(int i) {
		// AppDownloadListener compares this id with TaskInfo.taskId to find the cell for a
		// download.
		return items.get(i).softId;
	}
	
	@Override
	public final View getView(int i, View rowView, ViewGroup viewGroup) {
		AppItemHolder holder = null;
		// A fresh cell is inflated only when no recycled view is offered; the holder cached in the
		// view tag lets recycled cells skip the findViewById lookups.
		if (rowView == null) {
			holder = new AppItemHolder(this);
			rowView = inflater.inflate(R.layout.app_item, null);
			holder.imageView = (ImageView) rowView.findViewById(R.id.appIcon);
			holder.titleView = (TextView) rowView.findViewById(R.id.appName);
			holder.summaryView = (TextView) rowView.findViewById(R.id.appGoodCount);
			holder.dateView = (TextView) rowView.findViewById(R.id.appBadCount);
			holder.countView = (TextView) rowView.findViewById(R.id.appDownCount);
			holder.container = (RelativeLayout) rowView.findViewById(R.id.appStateLayout);
			// The listener is attached once per inflated cell; which item it acts on changes with
			// the container tag set on every bind.
			holder.container.setOnClickListener(clickListener);
			rowView.setTag(holder);
		} else {
			holder = (AppItemHolder) rowView.getTag();
		}
		
		currentItem = items.get(i);
		// The placeholder goes in first so a recycled cell doesn't keep the previous item's icon
		// while the tagged load runs.
		holder.imageView.setImageResource(R.drawable.default_app_icon);
		ImageLoader.getInstance().displayImageTagged(currentItem.icon, holder.imageView);
		holder.titleView.setText(currentItem.softName);
		holder.summaryView.setText("顶：" + currentItem.good);
		holder.dateView.setText("踩：" + currentItem.bad);
		holder.countView.setText("人气：" + currentItem.downCount);
		holder.container.setTag(currentItem);
		
		// Runs on every bind because a recycled cell still shows the state of whatever item it
		// held before.
		refreshProgress(currentItem, holder.container);
		return rowView;
	}
	
	/**
	 * Integer percentage, truncated: 512 of 1024 gives "50%". If total is 0, the double division
	 * yields NaN or infinity, and the int cast gives 0 or Integer.MAX_VALUE.
	 */
	private static String percentOf(long current, long total) {
		int percent = (int) (current * 1.0 / total * 1.0 * 100);
		return percent + "%";
	}
	
	public static void refreshProgress(int state, TaskInfo task, CircularProgressBar progressBar, ImageView iconView) {
		if (progressBar != null) {
			// updateState runs first and leaves an empty label for state 1; the percentage set
			// below replaces it unless the total is still 0.
			updateState(progressBar, iconView, state);
			switch (state) {
				case 1:
					// A zero (still unknown) total leaves the bar and text as they are.
					if (task.totalSize == 0L) {
						break;
					}
					// Max changes only when the task's total differs. Example: total 2048 and
					// downloaded 512 put the bar at 512 of 2048 with the text "25%".
					if (progressBar.getMax() != task.totalSize) {
						progressBar.setMax(task.totalSize);
					}
					progressBar.setProgress(task.downloadedSize);
					progressBar.setText(percentOf(task.downloadedSize, task.totalSize));
					break;
				// Codes 2 and 8 always show a full bar, whatever the bar's max is.
				case 2:
				case 8:
					progressBar.setProgress(progressBar.getMax());
					break;
				default:
					break;
			}
		}
	}
	
	private static void updateState(CircularProgressBar progressBar, ImageView iconView, int state) {
		// Codes 1, 3 and 4 end with an empty label and a hidden icon; 2, 5, 6, 7, 8 and any
		// unknown code get a label.
		String text = "";
		switch (state) {
			case 1:
				iconView.setVisibility(View.INVISIBLE);
				break;
			case 2:
				text = "安装";
				iconView.setVisibility(View.VISIBLE);
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageResource(R.drawable.app_install);
				break;
			case 3:
				iconView.setVisibility(View.INVISIBLE);
				break;
			case 4:
				iconView.setVisibility(View.INVISIBLE);
				break;
			case 5:
				text = "等待";
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageResource(R.drawable.app_download);
				break;
			case 6:
				text = "暂停";
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageResource(R.drawable.app_pause);
				break;
			case 7:
				text = "下载";
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageResource(R.drawable.app_download);
				break;
			case 8:
				text = "启动";
				iconView.setVisibility(View.INVISIBLE);
				break;
			default:
				text = "下载";
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageResource(R.drawable.app_download);
				break;
		}
		// The label is set only when it differs from the current one.
		if (!text.equals(progressBar.getText())) {
			progressBar.setText(text);
		}
	}
	
	void refreshProgress(SoftwareItem item, RelativeLayout container) {
		CircularProgressBar progressBar = (CircularProgressBar) container.findViewById(R.id.appProgressBar);
		ImageView iconView = (ImageView) container.findViewById(R.id.appState);
		int state;
		// translate the download manager's task state into the display state used by updateState
		switch (DownloadManager.getTaskState(item.softId)) {
			// Mapping from the download manager's states to display codes: 0→5, 1→1, 2→6, 3→2,
			// 4→7, 5→8.
			case 0:
				state = 5;
				break;
			case 1:
				state = 1;
				break;
			case 2:
				state = 6;
				break;
			case 3:
				state = 2;
				break;
			case 4:
				state = 7;
				break;
			case 5:
				state = 8;
				break;
			// Unknown manager states become -1; updateState's default branch labels them like a
			// fresh download, and the task lookup below is skipped.
			default:
				state = -1;
				break;
		}
		// An installed package overrides any task state: the cell shows code 8 with a full bar.
		boolean installed = DownloadManager.isPackageInstalled(item.packageName);
		if (installed) {
			updateState(progressBar, iconView, 8);
			progressBar.setProgress(progressBar.getMax());
		} else {
			updateState(progressBar, iconView, state);
			// The bar is zeroed first, so a recycled cell starts empty before any task data fills
			// it.
			progressBar.setProgress(0L);
		}
		
		if (state != -1 && !installed) {
			// Code 2 shows a full bar without looking up the task.
			if (state == 2) {
				progressBar.setProgress(progressBar.getMax());
			} else {
				TaskInfo task = DownloadManager.getTask(item.softId);
				// Only a known, nonzero total is applied. The percentage label is written only for
				// code 1, so a paused task (code 6) keeps its label over a partly filled bar.
				if (task != null && task.totalSize != 0L) {
					progressBar.setMax(task.totalSize);
					progressBar.setProgress(task.downloadedSize);
					if (state == 1) {
						progressBar.setText(percentOf(task.downloadedSize, task.totalSize));
					}
				}
			}
		}
	}
	
}
