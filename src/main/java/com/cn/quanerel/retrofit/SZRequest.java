/*
 * Declares the framework's HTTP endpoints as Retrofit methods. Each call yields an Observable of
 * the raw response body as a String, meant to be run through SZRetrofitManager.request, which
 * unwraps the code/msg/data envelope. Methods marked @FormUrlEncoded send their @Field arguments
 * as a form body. The paths resolve against the base URL of the Retrofit instance the interface
 * was created from.
 */
package com.cn.quanerel.retrofit;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The framework's service: login, user info and binding, VIP prices and orders, payment agreements,
 * video tasks, feedback, version and push settings. Returned by {@link SZRetrofitManager#getSZRequest()}.
 */
public interface SZRequest {

    /**
     * Nothing is sent until the returned Observable is subscribed. The token header, when a user
     * is logged in, comes from the client's interceptor, not from these parameters.
     */
    @FormUrlEncoded
    @POST("/LoginService/LoginThird/V2")
    Observable<String> loginThirdV2(@Field("platform") String platform, @Field("code") String code);

    @FormUrlEncoded
    @POST("/LoginService/GetTokenByCode")
    Observable<String> getTokenByCode(@Field("authCode") String authCode);

    @FormUrlEncoded
    @POST("/LoginService/GetVerificationCode/V2")
    Observable<String> getVerificationCodeV2(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("/LoginService/GetTokenByVerificationCode/V2")
    Observable<String> getTokenByVerificationCodeV2(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("/LoginService/GetAlipayAuthInfo")
    Observable<String> getAlipayAuthInfo(@Field("platform") String platform);

    @FormUrlEncoded
    @POST("/UserService/UpdateUserInfo")
    Observable<String> updateUserInfo(@Field("userId") String userId, @Field("nickname") String nickname,
                                      @Field("avatarUrl") String avatarUrl);

    /**
     * The only GET here; it takes no parameters, so the query string stays empty.
     */
    @GET("/UserService/GetSTSSign")
    Observable<String> getSTSSign();

    @FormUrlEncoded
    @POST("/UserService/QueryBindingInfo")
    Observable<String> queryBindingInfo(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("/UserService/IsPhoneCanBind/V2")
    Observable<String> isPhoneCanBindV2(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("/UserService/UpdateBindingConsumerPhone/V2")
    Observable<String> updateBindingConsumerPhoneV2(@Field("userId") String userId, @Field("oldPhone") String oldPhone,
                                                    @Field("newPhone") String newPhone, @Field("code") String code);

    @FormUrlEncoded
    @POST("/UserService/BindThirdPlatform/V2")
    Observable<String> bindThirdPlatformV2(@Field("userId") String userId, @Field("code") String code,
                                           @Field("platform") String platform);

    @FormUrlEncoded
    @POST("/UserService/UnbindThirdPlatform/V2")
    Observable<String> unbindThirdPlatformV2(@Field("userId") String userId, @Field("platform") String platform);

    @POST("/ConsumerService/QueryCancellationAccountInfo")
    Observable<String> getCancellationAccountInfo();

    @FormUrlEncoded
    @POST("/ConsumerService/CancellationAccount")
    Observable<String> cancellationAccount(@Field("userId") String userId, @Field("ticketId") String ticketId);

    @FormUrlEncoded
    @POST("/FeedbackService/SubmitFeedback/V2")
    Observable<String> submitFeedbackV2(@Field("userId") String userId, @Field("content") String content,
                                        @Field("versionCode") String versionCode, @Field("contact") String contact);

    /**
     * Retrofit turns a non-String field into text with its toString, so versionCode 25 goes out as
     * "25". taskDate, completeNumber and isClose below are sent the same way, with isClose as
     * "true" or "false".
     */
    @FormUrlEncoded
    @POST("/VersionService/GetNewVersionInfo/V2")
    Observable<String> getNewVersionInfoV2(@Field("platform") String platform, @Field("versionCode") int versionCode);

    /**
     * The three price queries take no parameters and differ only in the server path.
     */
    @POST("/PriceService/GetVipPrice/V2")
    Observable<String> getVipPriceV2();

    @POST("/PriceService/GetVipPrice/V3")
    Observable<String> getVipPriceV3();

    @POST("/PriceService/GetVipPrice/V4")
    Observable<String> getVipPriceV4();

    /**
     * Uses the same path as the overload below, with weChatAppId added. Retrofit leaves a field
     * out of the form when its value is null, so passing null here sends the same four fields as
     * the shorter overload.
     */
    @FormUrlEncoded
    @POST("/OrderService/SubmitOrder/V2")
    Observable<String> submitOrderV2(@Field("userId") String userId, @Field("payType") String payType,
                                     @Field("outTradeNo") String outTradeNo, @Field("fpId") String fpId,
                                     @Field("weChatAppId") String weChatAppId);

    @FormUrlEncoded
    @POST("/OrderService/SubmitOrder/V2")
    Observable<String> submitOrderV2(@Field("userId") String userId, @Field("payType") String payType,
                                     @Field("outTradeNo") String outTradeNo, @Field("fpId") String fpId);

    @FormUrlEncoded
    @POST("/PaymentService/GetActivelyPaymentAgreement")
    Observable<String> getActivelyPaymentAgreement(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("/PaymentService/RemovePaymentAgreement")
    Observable<String> removePaymentAgreement(@Field("appaId") String appaId);

    @POST("/TaskService/GetVideoTaskList")
    Observable<String> getVideoTaskList();

    /**
     * taskDate is a long and is sent as its decimal digits, with no date formatting applied.
     */
    @FormUrlEncoded
    @POST("/TaskService/ReportVideoTask")
    Observable<String> reportVideoTask(@Field("taskDate") long taskDate, @Field("completeNumber") int completeNumber);

    @POST("/PushService/GetPushConfigList")
    Observable<String> getPushConfigList();

    @FormUrlEncoded
    @POST("/PushService/UpdateConfigPush")
    Observable<String> updateConfigPush(@Field("isClose") boolean isClose, @Field("apcType") String apcType);
}
