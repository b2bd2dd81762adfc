/*
 * Builds the video-or-membership prompt dialog from the alert_use_warning_video_vip layout in two
 * variants. Each variant fills the header image, description background and text, then wires three
 * tap targets. Every handler closes the dialog first and then acts. The get-video row calls an
 * optional listener, the purchase row opens vipClass through context.startActivity with
 * "SILVER_MEMBER", and the bottom text button either opens vipClass or calls a caller listener.
 * Both methods return the shown AlertWidget so the caller can keep it.
 */
package com.cn.quanerel.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.view.AlertWidget;

/**
 * 视频/会员提示类
 */
public class VideoVipPrompt {

	/**
	 * 展示视频/会员提示弹窗，底部按钮进入会员页
	 * @param context
	 * @param hideGetVideo 是否隐藏看视频入口
	 * @param headImage 头部图片
	 * @param txtDescBG 描述区背景
	 * @param txtDesc 描述文字
	 * @param vipClass 会员页
	 * @param onGetVideoClickListener 看视频点击回调
	 */
	public static AlertWidget showUseError(final SZBaseActivity context,boolean hideGetVideo, int headImage, int txtDescBG, String txtDesc, final Class<?> vipClass, final View.OnClickListener onGetVideoClickListener){
		// Unlike showUseWarning, this variant does not call setCanceledOnTouchOutside, so outside
		// taps follow AlertWidget's default.
		final AlertWidget alertWidget = new AlertWidget(context);
		// Called before the lookups below, which search the dialog window for ids from this
		// layout.
		alertWidget.show(R.layout.alert_use_warning_video_vip);

		
		((ImageView)alertWidget.getWindow().findViewById(R.id.imgHeadTop)).setImageResource(headImage);
		((RelativeLayout)alertWidget.getWindow().findViewById(R.id.rltHeadBottom)).setBackgroundResource(txtDescBG);
		((TextView)alertWidget.getWindow().findViewById(R.id.txtDesc)).setText(txtDesc);
		
		
		View lltPurchase = alertWidget.getWindow().findViewById(R.id.lltBuyVip);
		TextView txtPurchase = (TextView)alertWidget.getWindow().findViewById(R.id.txtBuyVip);
		TextView txtPurchaseDesc = (TextView)alertWidget.getWindow().findViewById(R.id.txtBuyVipDesc);
		View lltGetVideo = alertWidget.getWindow().findViewById(R.id.lltGetVideo);
		TextView txtGetVideo = (TextView)alertWidget.getWindow().findViewById(R.id.txtGetVideo);
		TextView txtGetVideoDesc = (TextView)alertWidget.getWindow().findViewById(R.id.txtGetVideoDesc);

		// The dialog is closed before the optional callback runs, so a callback that opens another
		// screen or dialog starts with this one already gone.
		lltGetVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
				if(onGetVideoClickListener!=null){
					onGetVideoClickListener.onClick(v);
				}
			}
		});


		lltPurchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
				// Passes the "SILVER_MEMBER" string along with the page class; the bottom button
				// opens the same class without it.
				context.startActivity("SILVER_MEMBER",vipClass);
			}
		});
		
		// Only hides the row; its click listener stays attached.
		if(hideGetVideo){
			lltGetVideo.setVisibility(View.GONE);
		}

		TextView btnTry = (TextView) alertWidget.getWindow().findViewById(R.id.txtBtn);
		// The label is fixed in this variant, while showUseWarning lets the caller replace it.
		btnTry.setText("了解会员详情");
		btnTry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
				context.startActivity(vipClass);
			}
		});
		return alertWidget;
	}
	
	/**
	 * 展示视频/会员提示弹窗，底部按钮文字和回调可自定义
	 * @param context
	 * @param hideGetVideo 是否隐藏看视频入口
	 * @param headImage 头部图片
	 * @param txtDescBG 描述区背景
	 * @param txtDesc 描述文字
	 * @param vipClass 会员页
	 * @param btnText 底部按钮文字
	 * @param onGetVideoClickListener 看视频点击回调
	 * @param onBottomTxtBtnClickListener 底部按钮点击回调
	 */
	public static AlertWidget showUseWarning(final SZBaseActivity context, boolean hideGetVideo, int headImage, int txtDescBG, String txtDesc, final Class<?> vipClass, String btnText, final View.OnClickListener onGetVideoClickListener, final View.OnClickListener onBottomTxtBtnClickListener){
		final AlertWidget alertWidget = new AlertWidget(context);
		// Outside taps do not dismiss this variant.
		alertWidget.setCanceledOnTouchOutside(false);
		alertWidget.show(R.layout.alert_use_warning_video_vip);

		
		((ImageView)alertWidget.getWindow().findViewById(R.id.imgHeadTop)).setImageResource(headImage);
		((RelativeLayout)alertWidget.getWindow().findViewById(R.id.rltHeadBottom)).setBackgroundResource(txtDescBG);
		((TextView)alertWidget.getWindow().findViewById(R.id.txtDesc)).setText(txtDesc);
		
		
		View lltPurchase = alertWidget.getWindow().findViewById(R.id.lltBuyVip);
		TextView txtPurchase = (TextView)alertWidget.getWindow().findViewById(R.id.txtBuyVip);
		TextView txtPurchaseDesc = (TextView)alertWidget.getWindow().findViewById(R.id.txtBuyVipDesc);
		View lltGetVideo = alertWidget.getWindow().findViewById(R.id.lltGetVideo);
		TextView txtGetVideo = (TextView)alertWidget.getWindow().findViewById(R.id.txtGetVideo);
		TextView txtGetVideoDesc = (TextView)alertWidget.getWindow().findViewById(R.id.txtGetVideoDesc);

		lltGetVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
				if(onGetVideoClickListener!=null){
					onGetVideoClickListener.onClick(v);
				}
			}
		});

		if(hideGetVideo){
			lltGetVideo.setVisibility(View.GONE);
		}

		lltPurchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
				context.startActivity("SILVER_MEMBER",vipClass);
			}
		});
		
		TextView btnTry = (TextView) alertWidget.getWindow().findViewById(R.id.txtBtn);
		// When btnText fails SZValidatorUtil.isValidString, the label from the layout stays.
		if(SZValidatorUtil.isValidString(btnText)){
			btnTry.setText(btnText);
		}
		
		btnTry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
				// With a null listener, the bottom button just closes the dialog.
				if(onBottomTxtBtnClickListener!=null){
					onBottomTxtBtnClickListener.onClick(v);
				}
			}
		});
		return alertWidget;
	}



}
