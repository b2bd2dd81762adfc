/*
 * Fills one list-item view for a self-rendered feed ad. getFeedAdFromFeedInfo takes the ad's image
 * mode, asks getLayoutId for a layout, and reuses the passed view or inflates a new one.
 * bindCommon, bindComplianceInfo and bindUrl then fill the parts every layout shares. After that
 * the mode-specific media goes in: up to three pictures through loadImage, or the ad's own video
 * view moved into a frame. Last, the whole view is registered with the ad for clicks. Each call
 * makes its own SZImageLoader and passes it down.
 */
package com.cn.quanerel.ad.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cn.quanerel.ad.R;
import com.cn.quanerel.ad.util.tt.UIUtils;
import com.cn.quanerel.util.SZImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自渲染信息流广告的视图：按广告的图片模式选布局，填入素材并绑定点击
 */
public class FeedAdUtils {

    /**
     * Builds the view of a self-rendered feed ad. convertView is reused when it was built for the
     * same layout. Returns null for an image mode without a layout.
     */
    public static View getFeedAdFromFeedInfo(TTFeedAd ad, Activity activity, View convertView, TTNativeAd.AdInteractionListener listener) {
        // A missing ad or activity gives null, as an unsupported image mode does, so callers must
        // handle a null view.
        if (ad == null || activity == null) {
            return null;
        }
        // Android resource ids are never 0, so 0 from getLayoutId can mean "no layout for this
        // mode".
        int layoutId = getLayoutId(ad.getImageMode());
        if (layoutId == 0) {
            return null;
        }
        View view = convertView;
        // The tag holds the layout id the view was inflated from. A view from another layout is
        // not reused, because the ids looked up below would be missing from it. A null tag fails
        // equals, so such a view is inflated anew.
        if (view == null || !Integer.valueOf(layoutId).equals(view.getTag())) {
            // Inflated without a parent; the caller attaches the returned view.
            view = LayoutInflater.from(activity).inflate(layoutId, null, false);
            view.setTag(layoutId);
        }
        SZImageLoader imageLoader = new SZImageLoader(activity);
        bindCommon(ad, activity, view, imageLoader);
        List<TTImage> images = ad.getImageList();
        // The switch uses the same mode that chose the layout, so each id looked up here exists in
        // that layout.
        switch (ad.getImageMode()) {
            case TTAdConstant.IMAGE_MODE_GROUP_IMG:
                // With only two pictures in the list, image3 is hidden by loadImage rather than
                // failing.
                loadImage(imageLoader, view.findViewById(R.id.iv_listitem_image1), images, 0);
                loadImage(imageLoader, view.findViewById(R.id.iv_listitem_image2), images, 1);
                loadImage(imageLoader, view.findViewById(R.id.iv_listitem_image3), images, 2);
                break;
            case TTAdConstant.IMAGE_MODE_VIDEO:
            case TTAdConstant.IMAGE_MODE_VIDEO_VERTICAL:
                FrameLayout videoLayout = view.findViewById(R.id.iv_listitem_video);
                View videoView = ad.getAdView();
                if (videoView != null) {
                    // The SDK's video view may still sit in another item's frame from an earlier
                    // bind. A view with a parent cannot be added again, so it is detached first.
                    UIUtils.removeFromParent(videoView);
                    // Clears the video left in this frame when the view is being reused.
                    videoLayout.removeAllViews();
                    videoLayout.addView(videoView);
                }
                break;
            default:
                // Only the small, large and vertical picture modes reach here, since other modes
                // returned at the layout check; all three use the single picture slot.
                loadImage(imageLoader, view.findViewById(R.id.iv_listitem_image), images, 0);
                break;
        }
        List<View> clickViews = new ArrayList<>();
        // The whole item is clickable, and the button is passed separately as the creative view.
        clickViews.add(view);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(view.findViewById(R.id.btn_listitem_creative));
        // The cast needs every layout's root to be a ViewGroup.
        ad.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews, listener);
        return view;
    }

    private static int getLayoutId(int imageMode) {
        switch (imageMode) {
            case TTAdConstant.IMAGE_MODE_SMALL_IMG:
                return R.layout.mediation_listitem_ad_small_pic;
            case TTAdConstant.IMAGE_MODE_LARGE_IMG:
                return R.layout.mediation_listitem_ad_large_pic;
            case TTAdConstant.IMAGE_MODE_GROUP_IMG:
                return R.layout.mediation_listitem_ad_group_pic;
            case TTAdConstant.IMAGE_MODE_VIDEO:
            case TTAdConstant.IMAGE_MODE_VIDEO_VERTICAL:
                // Both video modes share one layout.
                return R.layout.mediation_listitem_ad_large_video;
            case TTAdConstant.IMAGE_MODE_VERTICAL_IMG:
                return R.layout.mediation_listitem_ad_vertical_pic;
            default:
                return 0;
        }
    }

    /**
     * Title, description, source, icon, logo, call-to-action, dislike and (for download ads) the
     * app's compliance facts; every layout holds these views.
     */
    private static void bindCommon(TTFeedAd ad, Activity activity, View view, SZImageLoader imageLoader) {
        ((TextView) view.findViewById(R.id.tv_listitem_ad_title)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.tv_listitem_ad_desc)).setText(ad.getDescription());
        ((TextView) view.findViewById(R.id.tv_listitem_ad_source)).setText(TextUtils.isEmpty(ad.getSource()) ? "广告" : ad.getSource());

        // Visibility is set in both branches because a reused view may still be hidden from the
        // previous ad.
        ImageView icon = view.findViewById(R.id.iv_listitem_icon);
        TTImage iconImage = ad.getIcon();
        if (iconImage != null && !TextUtils.isEmpty(iconImage.getImageUrl())) {
            icon.setVisibility(View.VISIBLE);
            imageLoader.load(icon, iconImage.getImageUrl());
        } else {
            icon.setVisibility(View.GONE);
        }

        ImageView logo = view.findViewById(R.id.tt_ad_logo);
        if (ad.getAdLogo() != null) {
            logo.setVisibility(View.VISIBLE);
            logo.setImageBitmap(ad.getAdLogo());
        } else {
            logo.setVisibility(View.GONE);
        }

        Button creative = view.findViewById(R.id.btn_listitem_creative);
        // Without button text, a download ad shows "立即下载" and any other ad shows "查看详情".
        if (!TextUtils.isEmpty(ad.getButtonText())) {
            creative.setText(ad.getButtonText());
        } else if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            creative.setText("立即下载");
        } else {
            creative.setText("查看详情");
        }

        // The listener is replaced on every bind, so it always captures the ad now shown.
        view.findViewById(R.id.iv_listitem_dislike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.getDislikeDialog(activity).showDislikeDialog();
            }
        });

        bindComplianceInfo(ad.getComplianceInfo(), activity, view);
    }

    /**
     * A null ComplianceInfo hides the whole app-info block, which only download ads fill.
     */
    private static void bindComplianceInfo(ComplianceInfo info, Activity activity, View view) {
        View appInfo = view.findViewById(R.id.app_info);
        if (info == null) {
            appInfo.setVisibility(View.GONE);
            return;
        }
        // Shown again because a reused view may have been hidden by an earlier ad.
        appInfo.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.app_name)).setText("应用名称：" + info.getAppName());
        ((TextView) view.findViewById(R.id.author_name)).setText("开发者：" + info.getDeveloperName());
        ((TextView) view.findViewById(R.id.version_name)).setText("版本号：" + info.getAppVersion());
        // Each entry becomes a "key：value" line, with no newline before the first one; for example
        // {A=x, B=y} gives "A：x\nB：y", in the map's iteration order.
        StringBuilder permissions = new StringBuilder();
        Map<String, String> permissionsMap = info.getPermissionsMap();
        if (permissionsMap != null) {
            for (Map.Entry<String, String> entry : permissionsMap.entrySet()) {
                if (permissions.length() > 0) {
                    permissions.append('\n');
                }
                permissions.append(entry.getKey()).append("：").append(entry.getValue());
            }
        }
        TextView permissionsContent = view.findViewById(R.id.permissions_content);
        permissionsContent.setText(permissions);
        // An empty or null map hides the permissions text.
        permissionsContent.setVisibility(permissions.length() > 0 ? View.VISIBLE : View.GONE);
        bindUrl(activity, view.findViewById(R.id.permissions_url), info.getPermissionUrl());
        bindUrl(activity, view.findViewById(R.id.privacy_agreement), info.getPrivacyUrl());
    }

    /**
     * The link opens its page in the browser; a link without a page is hidden.
     */
    private static void bindUrl(Activity activity, View link, String url) {
        // Empty or null URLs hide the link.
        if (TextUtils.isEmpty(url)) {
            link.setVisibility(View.GONE);
            return;
        }
        // A reused view may hold the hidden state from an earlier ad.
        link.setVisibility(View.VISIBLE);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no app able to open the URI, the exception is only printed, and the click
                // does nothing.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows picture index of the ad in the view; the view is hidden when the ad has no such picture.
     */
    private static void loadImage(SZImageLoader imageLoader, ImageView imageView, List<TTImage> images, int index) {
        // A null view, for a layout without this slot, is left alone.
        if (imageView == null) {
            return;
        }
        // The size check comes before get, so a short list hides the slot instead of throwing;
        // with two pictures, index 2 is hidden.
        if (images != null && images.size() > index && images.get(index) != null
                && !TextUtils.isEmpty(images.get(index).getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
            imageLoader.load(imageView, images.get(index).getImageUrl());
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
