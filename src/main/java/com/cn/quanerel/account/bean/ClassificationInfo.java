/*
 * Describes one bill category, and also serves as the "custom" add button in a category grid when
 * isAddBtn is set. The permission checks look up the top activity through MyApp, cast it to
 * BaseActivity, and combine a book-owner test with a gold-VIP test. System categories skip those
 * checks when being selected. Adding or editing a custom category needs both checks.
 */
package com.cn.quanerel.account.bean;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.activity.AddClassificationActivity;

import java.io.Serializable;

/**
 * 类型分类信息，每一个对象都代表一种类型分类(如食物，水果，服饰等),可以自定义某个类型分类
 * 当 isAddBtn 为 true 时，表示 添加 按钮，用于添加自定义类型
 */
public class ClassificationInfo   implements Serializable{
    private String etBookId;//": "",
    private String etName;//": "汽车用品",
    private String etId;//": "auto2",
    private String etImageUrl;//": "auto2",
    private String etType;//": "EXPEND",
    private boolean etIsSystem;//": true,
    private int etNo;//": 30,
    private boolean isCheck; // 是否选中
    /**
     * Only getAddBtnType sets this to true, and nothing in this class resets it.
     */
    private boolean isAddBtn; // 是添加按钮

    public ClassificationInfo() {
    }

    /**
     * Sets only etId and leaves the name, type and other fields unset.
     */
    public ClassificationInfo(String entryType) {
        this.etId = entryType;
    }

    /**
     * Changes this object in place and returns it, rather than creating a new one.
     */
    public ClassificationInfo getAddBtnType(String entryType) {
        isAddBtn = true;
        etName = "自定义";
        this.etType= entryType;
        return  this;
    }

    /**
     * Does nothing unless this object is the add button. A user who is not the book owner gets an
     * alert. An owner opens AddClassificationActivity with this object only when isGoldVip(true)
     * passes.
     */
    public void dealAddClassification(){
        BaseActivity topActivity = (BaseActivity) MyApp.getInstance().getTopActivity();
        if(isAddBtn()){
            //非账本拥有者，没有添加分类权限
            if(!topActivity.getUserInfo().getId().equals(topActivity.getAccountBookInfo().getBookOwnerId())){
                topActivity.showNotBookOwnerUseClassificationAlert();
                return;
            }
            //是否VIP
            if(topActivity.isGoldVip(true)){
                topActivity.startActivity(this, AddClassificationActivity.class);
            }
        }
    }



    /**
     * 是否可以被操作（修改，删除）
     */
    public boolean isCanEditClassification(){
        // Shows the non-owner alert and returns false for anyone but the book owner. For the
        // owner, the result is the VIP check.
        BaseActivity topActivity = (BaseActivity) MyApp.getInstance().getTopActivity();
        //非账本拥有者，没有添加分类权限
        if(!topActivity.getUserInfo().getId().equals(topActivity.getAccountBookInfo().getBookOwnerId())){
            topActivity.showNotBookOwnerUseClassificationAlert();
            return false;
        }
        //是否VIP
        return  topActivity.isGoldVip(true);
    }


    /**
     * 是否可以使用该分类账户（选择分类账户）
     */
    public boolean isCanUseClassification(){

        // System categories can be used at once; other categories depend on isGoldVip(true).
        if(isEtIsSystem())return true;
        BaseActivity topActivity = (BaseActivity) MyApp.getInstance().getTopActivity();
        return  topActivity.isGoldVip(true);
    }

    /**
     * Overloads rather than overrides Object.equals, so it runs only when the argument's static
     * type is ClassificationInfo. Collection lookups still use identity. A null etId yields false,
     * even when both ids are null.
     */
    public boolean equals(ClassificationInfo obj) {
        return (null!=obj&&null!=etId) && etId.equals(obj.getEtId());
    }

    @Override
    public String toString() {
        return "TypeInfo{" +
                "etBookId='" + etBookId + '\'' +
                ", etName='" + etName + '\'' +
                ", etId='" + etId + '\'' +
                ", etImageUrl='" + etImageUrl + '\'' +
                ", etType='" + etType + '\'' +
                ", etIsSystem=" + etIsSystem +
                ", etNo=" + etNo +
                ", isCheck=" + isCheck +
                '}';
    }

    public boolean isAddBtn() {
        return isAddBtn;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getEtId() {
        return etId;
    }

    public void setEtId(String etId) {
        this.etId = etId;
    }

    public String getEtImageUrl() {
        return etImageUrl;
    }

    public void setEtImageUrl(String etImageUrl) {
        this.etImageUrl = etImageUrl;
    }

    public String getEtType() {
        return etType;
    }

    public void setEtType(String etType) {
        this.etType = etType;
    }

    public String getEtBookId() {
        return etBookId;
    }

    public void setEtBookId(String etBookId) {
        this.etBookId = etBookId;
    }

    public String getEtName() {
        return etName;
    }

    public void setEtName(String etName) {
        this.etName = etName;
    }

    public boolean isEtIsSystem() {
        return etIsSystem;
    }

    public void setEtIsSystem(boolean systemDefinition) {
        this.etIsSystem = systemDefinition;
    }

    public int getEtNo() {
        return etNo;
    }

    public void setEtNo(int etNo) {
        this.etNo = etNo;
    }
}
