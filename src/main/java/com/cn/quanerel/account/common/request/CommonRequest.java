/*
 * Declares the Retrofit endpoints for entries, account books, classifications, members,
 * statistics, export, the recycle bin and user account actions. Each call returns an RxJava
 * Observable that emits the raw response body as a String, and callers do the parsing. Most calls
 * are form-encoded POSTs whose parameters become form fields. Retrofit leaves out a @Field whose
 * value is null and expands each @FieldMap entry into its own field. Paging takes two forms:
 * either length=30 is fixed in the query and the page is a field, or page=1 is fixed in the query
 * and the length is a field.
 */
package com.cn.quanerel.account.common.request;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CommonRequest {

    /**
     * Creates an entry. The amount, type and record time are sent as strings, so the caller does
     * any formatting.
     */
    @FormUrlEncoded
    @POST("/EntryService/AddMaintainEntryRecord")
    Observable<String> addAccount(@Field("entryAmount") String entryAmount
            , @Field("entryBookId") String entryBookId, @Field("entryNote") String entryNote
            , @Field("entryType") String entryType, @Field("entryRecordTime") String entryRecordTime
            , @Field("entryImageList") String entryImageList);


    /**
     * Sends the same form as addAccount plus entryId, to the V2 path of the add endpoint.
     */
    @FormUrlEncoded
    @POST("/EntryService/AddMaintainEntryRecord/V2")
    Observable<String> updateAccount(@Field("entryId") String entryId
            , @Field("entryAmount") String entryAmount, @Field("entryBookId") String entryBookId
            , @Field("entryNote") String entryNote, @Field("entryType") String entryType
            , @Field("entryRecordTime") String entryRecordTime, @Field("entryImageList") String entryImageList);

    @FormUrlEncoded
    @POST("/EntryService/GetEntryInfo/V2")
    Observable<String> getAccountInfo(@Field("entryId") String entryId);

    /**
     * Differs from getAccountBookInfo only by the isTourist=true query flag.
     */
    @FormUrlEncoded
    @POST("/BookService/GetBookInfo?isTourist=true")
    Observable<String> getAccountBookInfoWithoutPower(@Field("bookId") String bookId);

    @FormUrlEncoded
    @POST("/BookService/GetBookInfo")
    Observable<String> getAccountBookInfo(@Field("bookId") String bookId);

    /**
     * Both maps are written out as separate fields, so a key found in both params and fromMap is
     * sent twice. A null map, key or value makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST("/EntryService/FreeQueryEntry/V2?length=30")
    Observable<String> getAccountList(@Field("page") int page, @Field("bookId") String bookId, @FieldMap Map<String, String> params, @FieldMap Map<String, String> fromMap, @Field("entryTypeEnum") String entryTypeEnum, @Field("startTime") String startTime, @Field("stopTime") String stopTime);

    /**
     * Fetches 30 entries per page for a book, with no type, time or extra filters.
     */
    @FormUrlEncoded
    @POST("/EntryService/FreeQueryEntry/V2?length=30")
    Observable<String> getAccountListAll(@Field("bookId") String bookId, @Field("page") int page);

    /**
     * Always reads page 1. The caller sets how many rows it holds through length instead of
     * paging.
     */
    @FormUrlEncoded
    @POST("/EntryService/FreeQueryEntry/V2?page=1")
    Observable<String> getAccountListWithLength(@Field("length") int length, @Field("bookId") String bookId, @FieldMap Map<String, String> params, @Field("entryTypeEnum") String entryTypeEnum, @Field("startTime") String startTime, @Field("stopTime") String stopTime);

    @FormUrlEncoded
    @POST("/EntryService/DeleteEntryRecord")
    Observable<String> deleteAccount(@Field("entryId") String id);

    /**
     * Shares its endpoint with both updateAccountBook overloads. This call sends bookOwnerId and
     * no bookId, and its booleans go out as the text true or false.
     */
    @FormUrlEncoded
    @POST("/BookService/AddMaintainBookRecord")
    Observable<String> addAccountBook(@Field("bookCoverImage") String bookCoverImage
            , @Field("bookName") String bookName
            , @Field("bookOwnerId") String bookOwnerId
            , @Field("bookIsMemberOperation") boolean bookIsMemberOperation
            , @Field("bookIsShare") boolean bookIsShare);

    /**
     * Sends bookId and no owner, to the same endpoint as addAccountBook.
     */
    @FormUrlEncoded
    @POST("/BookService/AddMaintainBookRecord")
    Observable<String> updateAccountBook(@Field("bookId") String bookId
            , @Field("bookCoverImage") String bookCoverImage
            , @Field("bookName") String bookName
            , @Field("bookIsMemberOperation") boolean bookIsMemberOperation
            , @Field("bookIsShare") boolean bookIsShare);

    @FormUrlEncoded
    @POST("/BookService/DeleteBook")
    Observable<String> deleteAccountBook(@Field("bookId") String bookId);

    /**
     * GetBookList and GetMyBookList are separate paths. The two GetMyBookList calls page
     * differently: one fixes page=1 and the other fixes length=30.
     */
    @FormUrlEncoded
    @POST("/BookService/GetBookList?length=30")
    Observable<String> getAccountBookListPage(@Field("page") int page);

    @FormUrlEncoded
    @POST("/BookService/GetMyBookList?page=1")
    Observable<String> getOwnerAccountBookListByLength(@Field("length") int length);

    @FormUrlEncoded
    @POST("/BookService/GetMyBookList?length=30")
    Observable<String> getOwnerAccountBookListPage(@Field("page") int page);

    @FormUrlEncoded
    @POST("/BookService/TopBook")
    Observable<String> topBook(@Field("bookId") String bookId);

    /**
     * The path has no leading slash, so it resolves relative to the base URL's path. The
     * leading-slash paths here resolve from the host root instead.
     */
    @FormUrlEncoded
    @POST("StatisticsService/GetMonthStatistics")
    Observable<String> getMonthStatistics(
            @Field("bookId") String bookId, @Field("entryTypeEnum") String entryTypeEnum
            , @Field("startTime") String startTime, @Field("stopTime") String stopTime);

    /**
     * This overload adds fromMap and memberMap as extra fields. Both maps follow the same null and
     * duplicate-key rules as in getAccountList.
     */
    @FormUrlEncoded
    @POST("StatisticsService/GetMonthStatistics")
    Observable<String> getMonthStatistics(
            @Field("bookId") String bookId, @Field("entryTypeEnum") String entryTypeEnum
            , @FieldMap Map<String, String> fromMap, @FieldMap Map<String, String> memberMap, @Field("startTime") String startTime, @Field("stopTime") String stopTime);


    @FormUrlEncoded
    @POST("/StatisticsService/QueryDayIAE")
    Observable<String> getStatisticDay(
            @Field("bookId") String bookId
            , @FieldMap Map<String, String> dateMap, @FieldMap Map<String, String> fromMap,
            @Field("entryTypeEnum") String entryTypeEnum, @Field("startTime") String startTime, @Field("stopTime") String stopTime);

    /**
     * GetIAE is also the target of getSearchAccountStatistic, which filters by keyword and amount
     * instead of by date.
     */
    @FormUrlEncoded
    @POST("/StatisticsService/GetIAE")
    Observable<String> getStatistic(@Field("bookId") String bookId, @FieldMap Map<String, String> dateMap, @Field("entryTypeEnum") String entryTypeEnum, @Field("startTime") String startTime, @Field("stopTime") String stopTime);

    @FormUrlEncoded
    @POST("/StatisticsService/GetModeStatistics")
    Observable<String> getClassificationStatistic(@Field("bookId") String bookId, @FieldMap Map<String, String> dateMap, @FieldMap Map<String, String> fromMap, @Field("entryTypeEnum") String entryTypeEnum, @Field("startTime") String startTime, @Field("stopTime") String stopTime);


    @FormUrlEncoded
    @POST("/StatisticsService/GetIAE")
    Observable<String> getSearchAccountStatistic(@Field("bookId") String bookId, @Field("keyword") String name, @Field("amount") String amount);


    /**
     * This getUserInfo exchanges an auth code at the login service, while the no-argument
     * getUserInfo asks the user service.
     */
    @FormUrlEncoded
    @POST("/LoginService/GetTokenByCode")
    Observable<String> getUserInfo(@Field("authCode") String token);

    /**
     * Calls with no fields carry no FormUrlEncoded annotation, because Retrofit rejects a
     * form-encoded method that has no field.
     */
    @POST("/UserService/SynchronizationUserInfo")
    Observable<String> synchronizationUserInfo();

    @POST("/UserService/getUserInfo")
    Observable<String> getUserInfo();

    @POST("/MemberService/QueryMemberList")
    Observable<String> getVipList();

    @POST("/ConsumerService/QueryCancellationAccountInfo")
    Observable<String> getCancellationAccountInfo();

    @FormUrlEncoded
    @POST("/ConsumerService/CancellationAccount")
    Observable<String> cancellationAccount(@Field("ticketId") String deletionApplyId);

    @FormUrlEncoded
    @POST("/ConsumerService/FindPassword")
    Observable<String> findUsePassword(@Field("mailAddress") String mailAddress,
                                       @Field("password") String password);

    @FormUrlEncoded
    @POST("/ExportService/ExportEntryList")
    Observable<String> exportAccount(@Field("mailAddress") String mailAddress,
                                     @Field("bookId") String bookId,
                                     @FieldMap Map<String, String> dateMap,
                                     @FieldMap Map<String, String> fromMap,
                                     @Field("entryTypeEnum") String entryTypeEnum,
                                     @Field("startTime") String startTime,
                                     @Field("stopTime") String stopTime);

    @FormUrlEncoded
    @POST("/EntryService/QueryEntryRecycleBin?page=1")
    Observable<String> getRecycleBinDataByLength(@Field("length") int length, @Field("bookId") String bookType);

    @FormUrlEncoded
    @POST("/EntryService/QueryEntryRecycleBin?length=30")
    Observable<String> getRecycleBinData(@Field("page") int page, @Field("bookId") String bookType);

    /**
     * The only GET here; it takes no parameters.
     */
    @GET("/UserService/GetSTSSign")
    Observable<String> getSign();

    @POST("/EntryTypeService/GetImageList")
    Observable<String> getImageList();

    /**
     * Sends both page and length as fields and puts neither in the query. The overload below
     * instead fixes length=30.
     */
    @FormUrlEncoded
    @POST("/EntryService/FreeQueryEntry/V2")
    Observable<String> searchAccountList(@Field("page") int page
            , @Field("bookId") String bookType
            , @Field("keyword") String key
            , @Field("amount") String amount
            , @Field("length") int length);

    @FormUrlEncoded
    @POST("/EntryService/FreeQueryEntry/V2?length=30")
    Observable<String> searchAccountList(@Field("page") int page
            , @Field("bookId") String bookType, @Field("keyword") String key, @Field("amount") String amount);


    /**
     * Restores an entry from the recycle bin, while delRecycleData below removes it for good.
     */
    @FormUrlEncoded
    @POST("/EntryService/RevertEntryData")
    Observable<String> revertRecycleData(@Field("entryId") String entryId);

    @FormUrlEncoded
    @POST("/EntryService/ThoroughDeleteEntryData")
    Observable<String> delRecycleData(@Field("entryId") String entryId);

    @POST("/StatisticsService/GetRecordLimit")
    Observable<String> getRecordLimit();

    @FormUrlEncoded
    @POST("/EntryTypeService/AddMaintainEntryTypeRecord")
    Observable<String> addClassification(@Field("etBookId") String etBookId, @Field("etImageUrl") String etImageUrl, @Field("etName") String etName, @Field("etType") String etType);

    @FormUrlEncoded
    @POST("/EntryService/UnFriendBook")
    Observable<String> shiftOutFromAccountBook(@Field("entryId") String entryId);

    @FormUrlEncoded
    @POST("/EntryTypeService/AddMaintainEntryTypeRecord")
    Observable<String> modifyClassification(@Field("etBookId") String etBookId
            , @Field("etId") String etId, @Field("etImageUrl") String etImageUrl
            , @Field("etName") String etName, @Field("etType") String etType);

    /**
     * etIsSystem=true is fixed in the query for every call.
     */
    @FormUrlEncoded
    @POST("/EntryTypeService/GetEntryTypeList?etIsSystem=true")
    Observable<String> getClassificationList(@Field("etBookId") String etBookId, @Field("etType") String etType);

    @FormUrlEncoded
    @POST("/EntryTypeService/DeleteEntryTypeRecord")
    Observable<String> deleteClassification(@Field("bookId") String bookId, @Field("etId") String etId);

    @FormUrlEncoded
    @POST("/BookJoinService/GetBookMember/V2?length=30")
    Observable<String> getAccountBookMemberList(@Field("bookId") String bookId, @Field("page") int page);

    @FormUrlEncoded
    @POST("/BookJoinService/GetBookMember/V2?page=1")
    Observable<String> getAccountBookMemberListWithLength(@Field("bookId") String bookId, @Field("length") int length);

    @FormUrlEncoded
    @POST("/BookJoinService/DeleteBookMember")
    Observable<String> deleteBookMember(@Field("linkId") String linkId);

    /**
     * Sends the member's three permission flags as true or false. Primitive booleans cannot be
     * null, so all three fields are always sent.
     */
    @FormUrlEncoded
    @POST("/BookJoinService/UpdateBookMember")
    Observable<String> ctrlMember(
            @Field("buId") String buId, @Field("buIsAddition") boolean buIsAddition
            , @Field("buIsEditable") boolean buIsEditable, @Field("buIsDeletable") boolean buIsDeletable);

    @FormUrlEncoded
    @POST("/BookJoinService/ExitBook")
    Observable<String> quitBook(@Field("bookId") String bookId);


    /**
     * This overload sends only bookId and the hidden-system flag to the book update endpoint. Java
     * tells it apart from the five-argument overload by its parameter list.
     */
    @FormUrlEncoded
    @POST("/BookService/AddMaintainBookRecord")
    Observable<String> updateAccountBook(@Field("bookId") String bookId, @Field("bookIsHiddenSystem") boolean  bookIsHiddenSystem);

    @FormUrlEncoded
    @POST("/BookJoinService/AddNewJoinApply")
    Observable<String> addNewJoinApply(@Field("bookId") String bookId);
}
