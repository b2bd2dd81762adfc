/*
 * Base list adapter on BaseQuickAdapter that installs an empty-state view when it is built, keeps
 * an optional Context and SZImageLoader, and gives subclasses helpers for working with views. Each
 * row bind runs through convert. convert records the holder and then hands off to the subclass's
 * convertView, so the helper overloads that take no holder act on the row bound most recently and
 * belong inside convertView. Every helper comes in two forms: one takes an explicit
 * BaseViewHolder, and the other forwards the stored holder. Images load through SZGlide and are
 * skipped when no Context is available.
 */
package com.cn.quanerel.adp;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.R;
import com.cn.quanerel.util.SZGlide;
import com.cn.quanerel.util.SZImageLoader;

import java.util.List;

public abstract class SZBaseAdp<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Null when the adapter was built through a constructor that takes no Context. In that case
     * the loadImg overloads without a Context parameter load nothing.
     */
    private Context context;

    /**
     * Holds the holder of the row last passed to convert. It is null until the first bind, so the
     * helpers that omit a holder must only run during or after binding.
     */
    private BaseViewHolder baseViewHolder;
    /**
     * Created only when a non-null Context is given, so getImageLoader can return null.
     */
    private SZImageLoader imageLoader;

    public SZBaseAdp(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        // Passing false makes the private setEmptyView do nothing, so this constructor installs no
        // empty view.
        setEmptyView(false, 0, 0);
    }

    public SZBaseAdp(Context context, int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        this.context = context;
        if(context != null) {
            this.imageLoader = new SZImageLoader(context);
        }
        // Shows item_empty with its default tips text and the ic_empty icon.
        setEmptyView(true, 0, R.mipmap.ic_empty);
    }

    public SZBaseAdp(int layoutResId, @Nullable List<T> data, View emptyView) {
        super(layoutResId, data);
        setEmptyView(emptyView);
    }

    /**
     * The context is stored and also used to build the image loader.
     */
    public SZBaseAdp(Context context, int layoutResId, @Nullable List<T> data, View emptyView) {
        super(layoutResId, data);
        this.context = context;
        if(context != null) {
            this.imageLoader = new SZImageLoader(context);
        }
        setEmptyView(emptyView);
    }

    public SZBaseAdp(Context context, int layoutResId, @Nullable List<T> data, boolean isShowEmptyIcon, int emptyTipsStringRes, int emptyIconRes) {
        super(layoutResId, data);
        this.context = context;
        if(context != null) {
            this.imageLoader = new SZImageLoader(context);
        }
        // When isShowEmptyIcon is false, no empty view is set at all. The private setEmptyView
        // below explains how 0 and -1 are read.
        setEmptyView(isShowEmptyIcon, emptyTipsStringRes, emptyIconRes);
    }

    public SZBaseAdp(Context context, int layoutResId, @Nullable List<T> data, int emptyTipsStringRes) {
        super(layoutResId, data);
        this.context = context;
        if(context != null) {
            this.imageLoader = new SZImageLoader(context);
        }
        setEmptyView(true, emptyTipsStringRes, R.mipmap.ic_empty);
    }

    public SZBaseAdp(Context context, int layoutResId, @Nullable List<T> data, int emptyTipsStringRes, int emptyIconRes) {
        super(layoutResId, data);
        this.context = context;
        if(context != null) {
            this.imageLoader = new SZImageLoader(context);
        }
        setEmptyView(true, emptyTipsStringRes, emptyIconRes);
    }

    /************************************ common method *********************************************/
    private void setEmptyView(boolean isShowEmptyIcon, int emptyTipsStringRes, int emptyIconRes){
        // The empty view is inflated without a parent and then handed to BaseQuickAdapter's own
        // setEmptyView.
        if(isShowEmptyIcon) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.item_empty, null);
            // A tips resource of 0 keeps the text that item_empty already holds.
            if(emptyTipsStringRes != 0) {
                TextView txtEmpty = (TextView) emptyView.findViewById(R.id.txtEmpty);
                txtEmpty.setText(emptyTipsStringRes);
            }
            ImageView imgEmpty = (ImageView)emptyView.findViewById(R.id.imgEmpty);
            // Icon rules: a positive resource replaces the image, -1 hides the ImageView with
            // GONE, and 0 or any other negative value leaves item_empty's own image in place.
            if(emptyIconRes > 0) {
                imgEmpty.setImageResource(emptyIconRes);
            }else if(emptyIconRes == -1){
                imgEmpty.setVisibility(View.GONE);
            }
            setEmptyView(emptyView);
        }
    }

    /************************************ abstract method *********************************************/
    @Override
    public void convert(BaseViewHolder helper, T item) {
        // Stored before the hand-off so that the holder-less helpers called from convertView reach
        // this row's views.
        baseViewHolder = helper;
        convertView(helper, item);
    }

    /**
     * Subclasses bind each item here instead of overriding convert.
     */
    public abstract void convertView(BaseViewHolder viewHolder, T item);

    /************************************ get method *********************************************/
    public BaseViewHolder getViewHolder(){
        return baseViewHolder;
    }

    public Context getAdpContext() {
        return context;
    }

    public SZImageLoader getImageLoader() {
        return imageLoader;
    }

    /************************************ instance method *********************************************/
    public <T extends View> T getView(int id){
        // Looks the view up in the last bound holder, so it is only meaningful while or after a
        // row is bound.
        return getView(baseViewHolder, id);
    }

    public BaseViewHolder setVisibleWithGone(int id, boolean visible){
        return setVisibleWithGone(baseViewHolder, id, visible);
    }

    public BaseViewHolder setVisibleWithInvisible(int id, boolean visible){
        return setVisibleWithInvisible(baseViewHolder, id, visible);
    }

    public BaseViewHolder setTextSize(int id, int sp){
        return setTextSize(baseViewHolder, id, sp);
    }

    public BaseViewHolder loadImg(Context context, int id, String url){
        return loadImg(context, baseViewHolder, id, url);
    }

    public BaseViewHolder loadImg(Context context, int id, String url, int defaultResId){
        return loadImg(context, baseViewHolder, id, url, defaultResId);
    }

    public BaseViewHolder loadImg(int id, String url){
        return loadImg(baseViewHolder, id, url);
    }

    public BaseViewHolder loadImg(int id, String url, int defaultResId){
        return loadImg(baseViewHolder, id, url, defaultResId);
    }

    /************************************ view holder method *********************************************/
    public <T extends View> T getView(BaseViewHolder viewHolder, int id){
        // The cast is unchecked. T here is the method's own type parameter, which shadows the item
        // type, and it is inferred from the assignment target, so a wrong view type fails with
        // ClassCastException at that assignment.
        return viewHolder.getView(id);
    }

    public BaseViewHolder setVisibleWithGone(BaseViewHolder viewHolder, int id, boolean visible){
        // true makes the view VISIBLE. false uses GONE, so the view also gives up its layout
        // space, unlike setVisibleWithInvisible.
        if(visible){
            viewHolder.setVisible(id, true);
        }else{
            viewHolder.setGone(id, true);
        }
        return viewHolder;
    }

    public BaseViewHolder setVisibleWithInvisible(BaseViewHolder viewHolder, int id, boolean visible){
        // false leaves the view invisible while it keeps its layout space.
        viewHolder.setVisible(id, visible);
        return viewHolder;
    }

    public BaseViewHolder setTextSize(BaseViewHolder viewHolder, int id, int sp){
        TextView textView = getView(viewHolder, id);
        // The sp argument is applied in dip units, so the system font-size setting does not scale
        // it.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
        return viewHolder;
    }

    public BaseViewHolder loadImg(Context context, BaseViewHolder viewHolder, int viewId, String url){
        // Passes 0 as the default image resource.
        return loadImg(context, viewHolder, viewId, url, 0);
    }

    public BaseViewHolder loadImg(Context context, BaseViewHolder viewHolder, int viewId, String url, int defaultResId){
        // Without a Context nothing is loaded, and the holder is returned unchanged.
        if(context != null) {
            ImageView imageView = getView(viewHolder, viewId);
            SZGlide.load(context, url, imageView, defaultResId);
        }
        return viewHolder;
    }

    public BaseViewHolder loadImg(BaseViewHolder viewHolder, int viewId, String url){
        return loadImg(viewHolder, viewId, url, 0);
    }

    // uses the context passed to the constructor
    public BaseViewHolder loadImg(BaseViewHolder viewHolder, int viewId, String url, int defaultResId){
        // For adapters built without a Context this field is null, so the call loads nothing.
        return loadImg(context, viewHolder, viewId, url, defaultResId);
    }

}
