/*
 * Holds one account book's data for the app: ids, name, cover, owner nickname and avatar, member
 * count and several flags. Plain getters and setters carry the values. A few helpers build display
 * text from them without changing state. The owner nickname is stored once in consumerNickName and
 * reached through two accessor pairs. minusBookMemberNumber changes a value relative to its old
 * one and returns the same object, so the call can be chained.
 */
package com.cn.quanerel.account.bean;

import java.io.Serializable;

/**
 * 账本信息
 */

public class AccountBookInfo implements Serializable {

    /**
     * Both getBookOwnerName/setBookOwnerName and getConsumerNickName/setConsumerNickName read and
     * write this field, so a value set through one pair is returned by the other.
     */
    private String consumerNickName;//账本拥有者昵称 / 账本所有者名称
    private String bookCoverImage;//账本封面图片
    private String bookOwnerId;//账本拥有者id
    private String buUserId;
    private String bookName;//账本名称
    private String bookUserAvatarUrl;//账本拥有者头像
    private String bookId;//账本id
    private int bookMemberNumber;//账本成员数量
    private boolean bookIsMemberOperation;//账本是否允许成员操作
    private boolean bookIsHiddenSystem;
    /**
     * Reached through isBook_is_share and setBook_is_share rather than through bean-style accessor
     * names.
     */
    private boolean bookIsShare;
    private boolean bookIsDelete;

    public AccountBookInfo() {
    }

    public String getBookOwnerId() {
        return bookOwnerId;
    }

    public void setBookOwnerId(String userId) {
        this.bookOwnerId = userId;
    }

    public String getBookName() {
        return bookName;
    }

    /**
     * Wraps the name in title brackets, so "家庭" becomes "《家庭》". A null name is concatenated as the
     * text "null".
     */
    public String getBookNameWithSymbol() {
        return "《" + bookName + "》";
    }

    /**
     * 《账本名》账本
     */
    public String getBookNameShow() {
        return "《" + bookName + "》账本";
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String id) {
        this.bookId = id;
    }

    public String getBookCoverImage() {
        return bookCoverImage;
    }

    /**
     * Prepends "#" to the stored value, the same form that CoverInfo.getResShowColor produces, so
     * the cover value is stored without the "#".
     */
    public String getBookCoverImageShow() {
        return "#" + bookCoverImage;
    }

    public void setBookCoverImage(String bookCoverImage) {
        this.bookCoverImage = bookCoverImage;
    }

    public String getBookUserAvatarUrl() {
        return bookUserAvatarUrl;
    }

    public String getBookOwnerName() {
        return consumerNickName;
    }

    public void setBookOwnerName(String nickName) {
        this.consumerNickName = nickName;
    }

    public void setBookUserAvatarUrl(String avatarUrl) {
        this.bookUserAvatarUrl = avatarUrl;
    }

    public String getBuUserId() {
        return buUserId;
    }

    public void setBuUserId(String buUserId) {
        this.buUserId = buUserId;
    }

    public int getBookMemberNumber() {
        return bookMemberNumber;
    }

    public void setBookMemberNumber(int bookMemberNumber) {
        this.bookMemberNumber = bookMemberNumber;
    }

    /**
     * Decrements, then clamps the result to at least 1. For example, 3 becomes 2, 1 stays 1 and 0
     * becomes 1, so the count is never below one after this call.
     */
    public AccountBookInfo minusBookMemberNumber() {
        this.bookMemberNumber--;
        if (this.bookMemberNumber < 1) { // 成员数量最小为1
            this.bookMemberNumber = 1;
        }
        return this;
    }

    public boolean isBookIsMemberOperation() {
        return bookIsMemberOperation;
    }

    public void setBookIsMemberOperation(boolean bookIsMemberOperation) {
        this.bookIsMemberOperation = bookIsMemberOperation;
    }

    public boolean isBookIsHiddenSystem() {
        return bookIsHiddenSystem;
    }

    public void setBookIsHiddenSystem(boolean bookIsHiddenSystem) {
        this.bookIsHiddenSystem = bookIsHiddenSystem;
    }

    public boolean isBook_is_share() {
        return bookIsShare;
    }

    public void setBook_is_share(boolean book_is_share) {
        this.bookIsShare = book_is_share;
    }

    public String getConsumerNickName() {
        return consumerNickName;
    }

    public void setConsumerNickName(String consumerNickName) {
        this.consumerNickName = consumerNickName;
    }


    /**
     * Lists every field except bookIsHiddenSystem.
     */
    @Override
    public String toString() {
        return "AccountBookInfo{" +
                "consumerNickName='" + consumerNickName + '\'' +
                ", bookCoverImage='" + bookCoverImage + '\'' +
                ", bookOwnerId='" + bookOwnerId + '\'' +
                ", buUserId='" + buUserId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookUserAvatarUrl='" + bookUserAvatarUrl + '\'' +
                ", bookId='" + bookId + '\'' +
                ", bookMemberNumber=" + bookMemberNumber +
                ", bookIsMemberOperation=" + bookIsMemberOperation +
                ", bookIsShare=" + bookIsShare +
                ", bookIsDelete=" + bookIsDelete +
                '}';
    }
}
