/*
 * Dialog with a close button and two ways to remove ads: buying VIP or watching a reward video.
 * Each action button first cancels the dialog, then calls the matching method of the caller's
 * listener and logs an analytics event through SZManager.
 */
package com.cn.quanerel.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.cn.quanerel.R;
import com.cn.quanerel.SZManager;

public class AlertRemoveAdDialog extends Dialog {
	private OnClickRemoveAdListener onClickRemoveAdListener;

	public AlertRemoveAdDialog(@NonNull Context context,OnClickRemoveAdListener onClickRemoveAdListener) {
		super(context, R.style.alert_dialog);
		this.onClickRemoveAdListener = onClickRemoveAdListener;
		// The back key cancels the dialog, but a tap outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// The layout is set in the constructor, so the findViewById calls in onCreate can find the
		// buttons.
		setContentView(com.cn.quanerel.ad.R.layout.alert_no_ad);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(com.cn.quanerel.ad.R.id.imgClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		findViewById(com.cn.quanerel.ad.R.id.txtNoAdVip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
				// With a null listener the button only closes the dialog and logs no event.
				if (onClickRemoveAdListener!=null){
					onClickRemoveAdListener.onClickBuyVip();
					// A failure to log the event is caught and printed, so it cannot stop the
					// click.
					try {
						SZManager.getInstance().onUMEvent("vip_click_close_interaction_ad");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		findViewById(com.cn.quanerel.ad.R.id.txtNoAdRewardVideo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
				if (onClickRemoveAdListener!=null){
					onClickRemoveAdListener.onClickRewardVideo();
					try {
						SZManager.getInstance().onUMEvent("video_click_close_interaction_ad");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public interface OnClickRemoveAdListener{
		void onClickBuyVip();
		void onClickRewardVideo();
	}

}
