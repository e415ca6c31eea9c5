/*
 * Shows one app's detail page. onCreate reads a "url" extra and requests the detail through
 * HomeApi, and bindDetail fills the views from the software field, so software must be set before
 * bindDetail, addPreviewImages or the good and bad clicks run. updateState turns a numeric code
 * into the icon, bar visibility and label of the download area. bindDetail first translates
 * DownloadManager's task state into those codes, while onTaskUpdated passes its state straight in.
 * Progress appears on both a circular and a linear bar, and each path keeps the two in step.
 */
package com.renrobex;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import kf156.appdownload.DownloadManager;
import kf156.appdownload.TaskInfo;
import kf156.appdownload.TaskEventHandler;
import kf156.network.http.HomeApi;
import kf156.widget.CircularProgressBar;

import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.SoftwareDetail;
import unnamed.ToastUtils;

public class AppInfoActivity extends BaseActivity implements View.OnClickListener {
	TaskEventHandler downloadListener;
	SoftwareDetail software;
	private String url;

	/**
	 * The listeners are created with this in the constructor, so they exist before onCreate. One
	 * instance of each is shared by every preview image and by both download areas.
	 */
	public AppInfoActivity() {
		downloadListener = new AppInfoDownloadListener(this);
		zoomListener = new ImageZoomClickListener(this);
		downloadButtonListener = new DownloadButtonClickListener(this);
	}

	private static LinearLayout.LayoutParams imageParams;

	static {
		imageParams = new LinearLayout.LayoutParams(
				ScreenUtils.dpToPx(120.0F),
				ScreenUtils.dpToPx(200.0F));
		imageParams.leftMargin = ScreenUtils.dpToPx(5.0F);
		imageParams.rightMargin = ScreenUtils.dpToPx(5.0F);
	}

	static LinearLayout.LayoutParams zoomParams;

	static {
		int w = 120;
		int h = 200;

		// Scales the 120:200 box by the smaller of the width and height ratios, so it fits the
		// screen without changing shape. On a 720 by 1280 screen the ratios are 6 and 6.4, so s is
		// 6 and the box becomes 720 by 1200.
		float s = Math.min(ScreenUtils.screenWidth / w, ScreenUtils.screenHeight / h);

		zoomParams = new LinearLayout.LayoutParams((int) (w * s), (int) (h * s));
	}

	private View.OnClickListener zoomListener;

	View.OnClickListener downloadButtonListener;

	/**
	 * 计算百分比
	 */
	private static String percentOf(long current, long total) {
		// Truncates rather than rounds: 512 of 2048 gives 0.25 and "25%", and 1999 of 2000 gives
		// "99%". A zero total would divide by zero, so both calls in this class happen only when
		// totalSize is non-zero.
		double p = (current * 1.0) / total;

		return (int) (p * 1.0 * 100) + "%";
	}

	/**
	 * 更新按钮上的文字
	 */
	private void updateState(int state) {
		CircularProgressBar progressBar = (CircularProgressBar) findViewById(R.id.appProgressBar);
		ImageView stateView = (ImageView) findViewById(R.id.appState);
		ImageView downloadView = (ImageView) findViewById(R.id.downloadImage);
		ProgressBar pb = (ProgressBar)findViewById(R.id.downloadProgressBar);
		String percent = "";

		// The default label falls into case 7, so any unlisted code shows the download icon and
		// label. Codes 1, 3 and 4 hide the icon and show the linear bar with no text, and code 8
		// does the same but labels it. These four leave downloadImage as it was.
		switch (state) {
			default:
			case 7:
				stateView.setVisibility(View.VISIBLE);
				stateView.setImageResource(R.drawable.app_download);
				
				pb.setVisibility(View.INVISIBLE);
				
				downloadView.setImageResource(R.drawable.app_download);
				percent = "下载";
				break;
			case 1:
				stateView.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.VISIBLE);
				
				percent = "";
				break;
			case 6:
				stateView.setVisibility(View.VISIBLE);
				stateView.setImageResource(R.drawable.app_pause);
				
				pb.setVisibility(View.INVISIBLE);
				
				downloadView.setImageResource(R.drawable.app_pause);
				percent = "暂停";
				break;
			case 5:
				stateView.setVisibility(View.VISIBLE);
				stateView.setImageResource(R.drawable.app_download);
				
				pb.setVisibility(View.INVISIBLE);
				
				downloadView.setImageResource(R.drawable.app_download);
				percent = "等待";
				break;
			case 3:
				stateView.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.VISIBLE);
				
				percent = "";
				break;
			case 4:
				stateView.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.VISIBLE);
				
				percent = "";
				break;
			case 2:
				stateView.setVisibility(View.VISIBLE);
				stateView.setImageResource(R.drawable.app_install);
				
				pb.setVisibility(View.INVISIBLE);
				
				downloadView.setImageResource(R.drawable.app_install);
				
				percent = "安装";
				break;
			case 8:
				stateView.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.VISIBLE);
				
				percent = "启动";
				break;
		}
		// Codes 1, 3 and 4 set empty text here, which clears any percentage. A caller that shows
		// one must therefore set it after calling this method.
		if (!percent.equals(progressBar.getText())) progressBar.setText(percent);

	}

	/**
	 * 添加预览图片
	 * @param container
	 */
	private void addPreviewImages(LinearLayout container) {
		if (software.images == null) return;

		for (String image : software.images) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(imageParams);
			ImageLoader.getInstance().displayImage(image, iv);

			// The tag keeps the image string. zoomListener is one object for all previews, so the
			// tag is what tells the clicked views apart.
			iv.setTag(image);
			iv.setOnClickListener(zoomListener);

			container.addView(iv);
		}
	}

	/**
	 * 绑定详情数据到界面
	 */
	static void bindDetail(AppInfoActivity activity) {
		// Fills the detail views from activity.software and wires the clicks, then sets up the
		// download area. An installed package always shows code 8 with full bars; otherwise the
		// mapped task state decides.
		ImageView icon = (ImageView) activity.findViewById(R.id.appIcon);
		ImageLoader.getInstance().displayImage(activity.software.icon, icon);
		((TextView) activity.findViewById(R.id.appName)).setText(activity.software.softName);
		((TextView) activity.findViewById(R.id.appDownCount)).setText("人气：" + activity.software.downCount + "人");
		((TextView) activity.findViewById(R.id.appGoodCount)).setText("赞：" + activity.software.good + "人");
		((TextView) activity.findViewById(R.id.appBadCount)).setText("踩：" + activity.software.bad + "人");

		TextView sizeView = (TextView) activity.findViewById(R.id.appSize);
		int size = activity.software.size;
		DecimalFormat format = new DecimalFormat("0.#");
		// Size is read as bytes and shown in megabytes with at most one decimal: 1572864 gives 1.5
		// and "1.5M", and 3145728 gives exactly 3 and "3M".
		sizeView.setText("大小：" + format.format(size / 1024.0F / 1024.0F) + "M");

		activity.findViewById(R.id.official);
		activity.findViewById(R.id.safe);
		activity.findViewById(R.id.noAd);

		((TextView) activity.findViewById(R.id.appType)).setText(activity.software.category);
		activity.addPreviewImages((LinearLayout) activity.findViewById(R.id.prewImgs));

		TextView intro = (TextView) activity.findViewById(R.id.appInfo);
		if (!TextUtils.isEmpty(activity.software.introDesc)) {
			intro.setText(Html.fromHtml(activity.software.introDesc));
		}

		activity.findViewById(R.id.back).setOnClickListener(activity);
		activity.findViewById(R.id.good).setOnClickListener(activity);

		RelativeLayout stateLayout = (RelativeLayout) activity.findViewById(R.id.appStateLayout);
		// Both areas carry the same SoftwareDetail as tag and share downloadButtonListener, so
		// tapping either acts on the same app.
		stateLayout.setTag(activity.software);
		stateLayout.setOnClickListener(activity.downloadButtonListener);
		RelativeLayout downloadLayout = (RelativeLayout) activity.findViewById(R.id.downloadLayout);
		downloadLayout.setTag(activity.software);
		downloadLayout.setOnClickListener(activity.downloadButtonListener);

		CircularProgressBar progressBar = (CircularProgressBar) activity.findViewById(R.id.appProgressBar);
		activity.findViewById(R.id.appState);
		activity.findViewById(R.id.downloadImage);
		ProgressBar pb = (ProgressBar) activity.findViewById(R.id.downloadProgressBar);

		// 下载管理器状态转换为界面状态
		int state;
		// Translates the download manager's task state into updateState codes: 0 to 5, 1 to 1, 2
		// to 6, 3 to 2, 4 to 7 and 5 to 8. Anything else becomes -1, which updateState shows like
		// code 7.
		switch (DownloadManager.getTaskState(activity.software.softId)) {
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
			default:
				state = -1;
				break;
		}
		Logger.warn("state=" + state);

		// Installation wins over any stored task: an installed package gets code 8 and full bars.
		// Otherwise both bars restart at zero before any task progress is applied.
		boolean installed = DownloadManager.isPackageInstalled(activity.software.packageName);
		if (installed) {
			activity.updateState(8);
			progressBar.setProgress(progressBar.getMax());
			pb.setProgress(pb.getMax());
		} else {
			activity.updateState(state);
			progressBar.setProgress(0L);
			pb.setProgress(0);
		}

		// Skipped for an installed package, so its full bar stays.
		if (state != -1 && !installed) {
			if (state == 2) {
				progressBar.setProgress(progressBar.getMax());
				pb.setProgress(pb.getMax());
			} else {
				TaskInfo task = DownloadManager.getTask(activity.software.softId);
				// A missing task or a zero total leaves both bars at zero. Otherwise the total
				// becomes the maximum, so for example 5 of 20 fills a quarter.
				if (task != null && task.totalSize != 0L) {
					progressBar.setMax(task.totalSize);
					progressBar.setProgress(task.downloadedSize);
					pb.setMax((int) task.totalSize);
					pb.setProgress((int) task.downloadedSize);
					if (state == 1) {
						progressBar.setText(percentOf(task.downloadedSize, task.totalSize));
					}
				}
			}
		}

		activity.findViewById(R.id.bad).setOnClickListener(activity);
	}

	/**
	 * APP任务处理监听
	 */
	public final void onTaskUpdated(int state, TaskInfo task) {
		// Applies a state change to the views bindDetail set up. The state reaches updateState
		// untranslated, and only codes 1, 2 and 8 touch the bars.
		CircularProgressBar progressBar = (CircularProgressBar) findViewById(R.id.appProgressBar); // 进度条
		ImageView stateView = (ImageView) findViewById(R.id.appState);
		ImageView downloadView = (ImageView) findViewById(R.id.downloadImage);
		ProgressBar pb = (ProgressBar)findViewById(R.id.downloadProgressBar);
		
		// Returns before touching anything when the circular bar is not in the current layout.
		if (progressBar == null) return;

		updateState(state);
		switch (state) {
			case 1:
				// As in bindDetail, a zero (still unknown) total leaves the bars and text as they are.
				if (task.totalSize == 0L) break;
				if (progressBar.getMax() != task.totalSize) progressBar.setMax(task.totalSize);
				progressBar.setProgress(task.downloadedSize);
				progressBar.setText(percentOf(task.downloadedSize, task.totalSize));
				
				if (pb.getMax() != task.totalSize) pb.setMax((int)task.totalSize);
				pb.setProgress((int)task.downloadedSize);
				break;
			case 2:
			case 8:
				progressBar.setProgress(progressBar.getMax());
				pb.setProgress(pb.getMax());
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.good: // 喜欢
				showLoading();
				HomeApi.likeApp(software.softId, new LikeCallback(this, new AppInfoObjectToken(this).getType()));
				break;
			case R.id.bad: // 踩
				showLoading();
				HomeApi.trampleApp(software.softId, new TrampleCallback(this, new TrampleTypeToken(this).getType()));
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_info);

		// A missing extra leaves url null. TextUtils.isEmpty treats null and "" alike, so both end
		// the activity with a toast.
		if (getIntent().hasExtra("url")) url = getIntent().getStringExtra("url");

		if (TextUtils.isEmpty(url)) {
			ToastUtils.show("详情页地址为空");
			finish();
		} else {
			showLoading();

			HomeApi.fetchFromUrl(url, new AppInfoCallback(this, new AppInfoTypeToken(this).getType()));
		}
	}

	@Override
	protected void onDestroy() {
		DownloadManager.unregisterHandler(downloadListener);

		super.onDestroy();
	}

}
