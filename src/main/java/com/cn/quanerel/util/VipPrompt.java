/*
 * Builds membership and ad-removal prompt dialogs on AlertWidget. The use-error and use-warning
 * dialogs share the alert_use_warning layout and fill the header, background, description and a
 * benefits image. Each has an image purchase button that closes the dialog and opens vipClass.
 * They differ in the bottom text button and in the analytics event they log through SZManager
 * after wiring. The ad-removal dialog uses alert_remove_ad, with up to two image buttons shown
 * only for positive resource ids. The shorter overloads delegate to the full ones with -1 or null.
 */
package com.cn.quanerel.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.userinfo.activity.SZBuyVipNewActivity;
import com.cn.quanerel.view.AlertWidget;

/**
 * 会员提示类
 */
public class VipPrompt {

	/**
	 * 展示去广告弹窗（仅一个按钮）
	 * @param activity
	 * @param headPowerId 头部图标
	 * @param buttonImage 按钮图标
	 * @param onClickListenerNo 按钮点击回调
	 */
	public static AlertWidget showRemoveAdDialog(final SZBaseActivity activity, int headPowerId, int buttonImage, final View.OnClickListener onClickListenerNo){
		// Passing -1 as the second image id makes the full overload hide the second button,
		// leaving one image button and the close text.
		return showRemoveAdDialog(activity, headPowerId, buttonImage, onClickListenerNo, -1,null);
	}
	
	/**
	 * 展示会员提示弹窗，按钮均进入会员页
	 * @param context
	 * @param headImage 头部图片
	 * @param txtDescBG 描述区背景
	 * @param txtDesc 描述文字
	 * @param vipPower 会员权益图片
	 * @param purchaseImage 购买按钮图片
	 * @param vipClass 会员页
	 */
	public static AlertWidget showUseError(final SZBaseActivity context,int headImage, int txtDescBG, String txtDesc,int vipPower,int purchaseImage,final Class<? extends SZBuyVipNewActivity> vipClass){
		final AlertWidget alertWidget = new AlertWidget(context);
		// Outside taps do not dismiss the dialog; the buttons wired below close it.
		alertWidget.setCanceledOnTouchOutside(false);
		alertWidget.show(R.layout.alert_use_warning);

		
		((ImageView)alertWidget.getWindow().findViewById(R.id.imgHeadTop)).setImageResource(headImage);
		((RelativeLayout)alertWidget.getWindow().findViewById(R.id.rltHeadBottom)).setBackgroundResource(txtDescBG);
		((TextView)alertWidget.getWindow().findViewById(R.id.txtDesc)).setText(txtDesc);
		((ImageView)alertWidget.getWindow().findViewById(R.id.imgVipPower)).setImageResource(vipPower);
		ImageView btnBuy = (ImageView) alertWidget.getWindow().findViewById(R.id.imgBtn);
		btnBuy.setImageResource(purchaseImage);
		
		
		btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
				context.startActivity(vipClass);
			}
		});
		
		TextView btnTry = (TextView) alertWidget.getWindow().findViewById(R.id.txtBtn);
		btnTry.setText("了解会员详情");
		// Both tap targets close the dialog and open the same vipClass.
		btnTry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
				context.startActivity(vipClass);
			}
		});
		// Logged once per call after the dialog is shown and wired, under "vip_show_in_none"; the
		// full showUseWarning logs "vip_show_in_once" instead.
		SZManager.getInstance().onUMEvent("vip_show_in_none");
		return alertWidget;
	}
	
	/**
	 * 展示会员提示弹窗，使用默认底部按钮
	 * @param activity
	 * @param headImage 头部图片
	 * @param txtDescBG 描述区背景
	 * @param txtDesc 描述文字
	 * @param vipPower 会员权益图片
	 * @param purchaseImage 购买按钮图片
	 * @param vipClass 会员页
	 */
	public static AlertWidget showUseWarning(final SZBaseActivity activity, int headImage, int txtDescBG, String txtDesc,int vipPower,int purchaseImage,final Class<? extends SZBuyVipNewActivity> vipClass){
		// A null btnText keeps the layout's label, and a null listener makes the bottom button
		// only close the dialog; the delegate logs "vip_show_in_once".
		return showUseWarning(activity, headImage, txtDescBG, txtDesc, vipPower, purchaseImage, vipClass, null, null);
	}
	
	/**
	 * 展示去广告弹窗，图标不大于0的按钮隐藏
	 * @param activity
	 * @param headPowerId 头部图标
	 * @param buttonImage 按钮1图标
	 * @param onClickListener 按钮1点击回调
	 * @param buttonImage2 按钮2图标
	 * @param onClickListener2 按钮2点击回调
	 */
	public static AlertWidget showRemoveAdDialog(final SZBaseActivity activity, int headPowerId, int buttonImage,final View.OnClickListener onClickListener,int buttonImage2,final View.OnClickListener onClickListener2){
		final AlertWidget alertWidget = new AlertWidget(activity);
		alertWidget.setCanceledOnTouchOutside(false);
		alertWidget.show(R.layout.alert_remove_ad);

		
		((ImageView)alertWidget.getWindow().findViewById(R.id.imgHeadTop)).setImageResource(headPowerId);
		ImageView btnBuy = (ImageView) alertWidget.getWindow().findViewById(R.id.imgBtn1);
		// A resource id of 0 or any negative value, such as the -1 from the short overload, hides
		// the button with GONE and attaches no listener. A positive id shows the button with that
		// image.
		if(buttonImage > 0){
			btnBuy.setImageResource(buttonImage);
			btnBuy.setVisibility(View.VISIBLE);
			btnBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertWidget.close();
					// The dialog closes even when no listener was given.
					if(onClickListener != null)
						onClickListener.onClick(v);
				}
			});
		}else{
			btnBuy.setVisibility(View.GONE);
		}
		
		ImageView btnBuy2 = (ImageView) alertWidget.getWindow().findViewById(R.id.imgBtn2);
		if(buttonImage2 > 0){
			btnBuy2.setImageResource(buttonImage2);
			btnBuy2.setVisibility(View.VISIBLE);
			btnBuy2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertWidget.close();
					if(onClickListener2 != null)
						onClickListener2.onClick(v);
				}
			});
		}else{
			btnBuy2.setVisibility(View.GONE);
		}
		
		TextView btnTry = (TextView) alertWidget.getWindow().findViewById(R.id.txtBtn);
		// The text button only closes the dialog and carries no callback.
		btnTry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
			}
		});
		return alertWidget;
	}
	
	/**
	 * 展示会员提示弹窗，底部按钮文字和回调可自定义
	 * @param context
	 * @param headImage 头部图片
	 * @param txtDescBG 描述区背景
	 * @param txtDesc 描述文字
	 * @param vipPower 会员权益图片
	 * @param purchaseImage 购买按钮图片
	 * @param vipClass 会员页
	 * @param btnText 底部按钮文字
	 * @param onBottomTxtBtnClickListener 底部按钮点击回调
	 */
	public static AlertWidget showUseWarning(final SZBaseActivity context, int headImage, int txtDescBG, String txtDesc,int vipPower,int purchaseImage,final Class<? extends SZBuyVipNewActivity> vipClass, String btnText, final View.OnClickListener onBottomTxtBtnClickListener){
		final AlertWidget alertWidget = new AlertWidget(context);
		alertWidget.setCanceledOnTouchOutside(false);
		alertWidget.show(R.layout.alert_use_warning);
		
		((ImageView)alertWidget.getWindow().findViewById(R.id.imgHeadTop)).setImageResource(headImage);
		((RelativeLayout)alertWidget.getWindow().findViewById(R.id.rltHeadBottom)).setBackgroundResource(txtDescBG);
		((TextView)alertWidget.getWindow().findViewById(R.id.txtDesc)).setText(txtDesc);
		((ImageView)alertWidget.getWindow().findViewById(R.id.imgVipPower)).setImageResource(vipPower);
		ImageView btnBuy = (ImageView) alertWidget.getWindow().findViewById(R.id.imgBtn);
		btnBuy.setImageResource(purchaseImage);
		
		
		btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
				context.startActivity(vipClass);
			}
		});
		
		TextView btnTry = (TextView) alertWidget.getWindow().findViewById(R.id.txtBtn);
		// When btnText fails SZValidatorUtil.isValidString, the label from the layout is kept.
		if(SZValidatorUtil.isValidString(btnText)){
			btnTry.setText(btnText);
		}
		
		btnTry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
				// With a null listener, the bottom button only closes the dialog.
				if(onBottomTxtBtnClickListener!=null){
					onBottomTxtBtnClickListener.onClick(v);
				}
			}
		});
		SZManager.getInstance().onUMEvent("vip_show_in_once");
		return alertWidget;
	}

}
