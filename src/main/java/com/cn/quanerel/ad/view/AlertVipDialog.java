/*
 * Custom dislike dialog for the ad SDK that also offers a VIP purchase. It gives the SDK its
 * layout, a width taken from the alert_width dimension and the id of the dislike list view.
 * onCreate wires the cancel and confirm buttons, and confirm opens the given VIP purchase
 * activity. When a banner loader is passed in, its banner is closed as soon as the dialog is
 * created.
 */
package com.cn.quanerel.ad.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.ad.R;
import com.cn.quanerel.ad.util.BannerAdLoader;

public class AlertVipDialog extends TTDislikeDialogAbstract {
	private SZBaseActivity baseActivity;
	private Class<?> classBuyVip;
	private BannerAdLoader bannerAdLoader;

	public AlertVipDialog(@NonNull Context context, Class<?> classBuyVip) {
		// Without a banner loader, creating the dialog closes no banner.
		this(context, classBuyVip, null);
	}

	public AlertVipDialog(@NonNull Context context, Class<?> classBuyVip, BannerAdLoader bannerAdLoader) {
		super(context, com.cn.quanerel.R.style.alert_dialog);
		this.classBuyVip = classBuyVip;
		this.bannerAdLoader = bannerAdLoader;
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// The context must be an SZBaseActivity; any other context makes this cast throw
		// ClassCastException during construction.
		baseActivity = (SZBaseActivity) context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.alert_dislike_dialog;
	}

	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		return new ViewGroup.LayoutParams(baseActivity.getResources().getDimensionPixelOffset(com.cn.quanerel.R.dimen.alert_width), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int[] getTTDislikeListViewIds() {
		// The id must exist in alert_dislike_dialog, because the SDK gets it here for the dislike
		// list view.
		return new int[]{R.id.lv_dislike_custom};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the VIP activity starts, and the logged event name
				// matches the VIP button in AlertRemoveAdDialog.
				cancel();
				baseActivity.startActivity(classBuyVip);
				try {
					SZManager.getInstance().onUMEvent("vip_click_close_interaction_ad");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Because this runs in onCreate, the banner is closed when the dialog is first created,
		// not on later shows.
		if (bannerAdLoader != null) {
			bannerAdLoader.closeBanner();
		}
	}
}
