/*
 * Shows a summary of the bills matched by a SearchCondition passed in the intent, then emails
 * those bills as an export to an address the user enters. On creation the condition is read and a
 * classification statistic request is sent. Its result fills classificationStatisticInfoList,
 * after which the email history labels and the summary are built. setView totals the rows into
 * costMoney and incomeMoney, which export later reads to refuse an empty export. Submitting asks
 * for confirmation and sends the export request with the same filter arguments as the statistics
 * request; on success it stores the address in the per-user history and closes the screen.
 */
package com.cn.quanerel.account.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.bean.ClassificationStatisticInfo;
import com.cn.quanerel.account.bean.SearchCondition;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class ExportAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filter from the previous screen; both requests and the summary read it, and a null value
     * closes the activity before any request is made.
     */
    private SearchCondition searchCondition;
    private TextView txtAccountBook;
    private TextView txtIncome;
    private TextView txtCost;
    private TextView txtBalance;
    private TextView txtDate;
    private TextView txtSubType;
    private EditText edtTxtEmail;
    /**
     * Statistic rows from the last successful reload; setView sums their entry amounts.
     */
    private List<ClassificationStatisticInfo> classificationStatisticInfoList;
    /**
     * Totals written by setView and read by export, which blocks an export when both are zero.
     */
    private double costMoney;
    private double incomeMoney;
    private double balanceMoney;
    private LabelsView labelsViewHistory;

    @Override
    public void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_export_account);

        searchCondition = (SearchCondition) getSerializableExtra();
        SZUtil.log("searchCondition:" + searchCondition);
        // Leave before onReloadData, which dereferences searchCondition for every request
        // argument.
        if (searchCondition == null) {
            finish();
            return;
        }

        // Content stays hidden until the statistics arrive; the success callback shows it.
        isShowContent(false);

        onReloadData(false);
    }

    @Override
    public void onBindChildListeners() {
        findViewById(R.id.txtJoinVipService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ContactUsVipActivity.class);
            }
        });
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_export_account;
    }

    @Override
    public void onBindChildViews() {
        txtAccountBook = (TextView) findViewById(R.id.txtAccountBook);
        txtIncome = (TextView) findViewById(R.id.txtIncome);
        txtCost = (TextView) findViewById(R.id.txtCost);
        txtBalance = (TextView) findViewById(R.id.txtBalance);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtSubType = (TextView) findViewById(R.id.txtSubType);
        edtTxtEmail = (EditText) findViewById(R.id.edtTxtEmail);
        labelsViewHistory = (LabelsView) findViewById(R.id.labelsViewHistory);
    }

    /**
     * 导出账单
     */
    private void export() {
        // Both totals come from setView; with no income and no expense in the loaded statistics, a
        // warning toast is shown and no request is sent.
        if (costMoney == 0 && incomeMoney == 0) {
            SZToast.warning("您没有可导出的账单，请修改导出条件后再试！");
            return;
        }

        showBar();

        // Trimmed and captured as final so the success callback stores exactly the address that
        // was sent.
        final String email = edtTxtEmail.getText().toString().trim();

        // Filter arguments are built the same way as in onReloadData: the begin time goes through
        // getOneDateBegin and the end time through getOneDateEnd before formatting. The exported
        // bills therefore match the totals shown, and both calls must change together.
        request(getRequest().exportAccount(email, searchCondition.getBookId(), searchCondition.getEntryModeTypeMap(), searchCondition.getMemberIds(), searchCondition.getType(), Util.getTimeAllData(SZDateUtil.getOneDateBegin(DateUtil.getSimpleYearMonthDateTime(searchCondition.getBeginTime()))), Util.getTimeAllData(SZDateUtil.getOneDateEnd(DateUtil.getSimpleYearMonthDateTime(searchCondition.getEndTime())))), new ResponseListener() {
            @Override
            public void onResponseError(int code, String e) {
                closeBar();
                // The server's message e becomes the alert body.
                showErrorAlert("导出失败", e, "知道了");
            }

            @Override
            public void onResponseSuccess(String data) {
                closeBar();
                // History is keyed by the current user's id, which initTags reads back on the next
                // visit.
                Util.putEmailHistory(getUserInfo().getId(), email);//存储到历史邮箱中

                String quota = null;
                // A missing or unparsable quota field is caught and logged, and quota keeps its
                // initial value when the message is built.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    quota = jsonObject.getString("quota");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog cannot be cancelled, so the screen closes only through its confirm
                // button.
                showAlert(2, "导出成功", "1.账单已发送到您的邮箱（本月已导出" + quota + "次，每月可导出5次）！\n2.请留意您的邮箱（数据量大的情况下，邮件发送时间可能稍长）；\n3.如有问题可联系VIP专属客服（我的->VIP专属客服）", "知道了", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                }, null, null, false).setCancelable(false);
            }
        });
    }

    private void initTags() {
        // A null list hides the history row; otherwise every stored address becomes a label.
        final List<String> emailHistoryList = Util.getEmailHistoryList(getUserInfo().getId());
        if (emailHistoryList != null) {
            findViewById(R.id.lltHistory).setVisibility(View.VISIBLE);

            labelsViewHistory.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView textView, Object data, final int position) {
                    // Replacing non-blank input needs confirmation in a warning dialog; a blank
                    // field is filled at once.
                    if(SZValidatorUtil.isValidString(edtTxtEmail.getText().toString().trim())){
                        showWarningAlert(null, "邮箱地址已有内容，确认进行替换？", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                                // position indexes emailHistoryList, the same list handed to
                                // setLabels, so each label and its address line up.
                                edtTxtEmail.setText(emailHistoryList.get(position));
                            }
                        });
                    }else{
                        edtTxtEmail.setText(emailHistoryList.get(position));
                    }
                }
            });

            labelsViewHistory.setLabels(emailHistoryList, new LabelsView.LabelTextProvider() {
                public CharSequence getLabelText(TextView textView, int i, String o) {
                    return o;
                }

                @Override
                public CharSequence getLabelText(TextView textView, int i, Object o) {
                    // The cast selects the String overload, which shows each address unchanged as
                    // the label text.
                    return getLabelText(textView, i, (String) o);
                }
            });

        } else {
            findViewById(R.id.lltHistory).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only btnSubmit is handled; other clicked views are ignored.
        if (v.getId() == R.id.btnSubmit) {
            // The raw field text is validated; an invalid address shows an error toast and nothing
            // is sent.
            boolean isEmail = SZValidatorUtil.isEmail(edtTxtEmail.getText().toString());
            if (isEmail) {
                showWarningAlert("账单导出", "请确认邮箱地址及账单导出的条件，如未确认可返回到筛选页进行条件修改！", "导出", "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // export runs only after the user confirms both the address and the
                        // conditions.
                        export();
                    }
                });
            } else {
                SZToast.error("请输入有效的邮箱地址！");
            }
        }
    }

    @Override
    public void onReloadData(boolean isHeader) {
        showBar();
        // Fetches per-classification totals for the filter; export reuses the same arguments.
        request(getRequest().getClassificationStatistic(searchCondition.getBookId(), searchCondition.getEntryModeTypeMap(), searchCondition.getMemberIds(), searchCondition.getType(), Util.getTimeAllData(SZDateUtil.getOneDateBegin(DateUtil.getSimpleYearMonthDateTime(searchCondition.getBeginTime()))), Util.getTimeAllData(SZDateUtil.getOneDateEnd(DateUtil.getSimpleYearMonthDateTime(searchCondition.getEndTime())))), new ResponseListener() {

            @Override
            public void onResponseError(int code, String e) {
                // Failure switches the page to its error state instead of showing content.
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String data) {
                Type type = new TypeToken<List<ClassificationStatisticInfo>>() {
                }.getType();
                // Gson maps the JSON array to ClassificationStatisticInfo rows through the generic
                // TypeToken.
                classificationStatisticInfoList = new Gson().fromJson(data, type);
                isShowContent(true);

                // initTags and setView run only after the list is filled, since setView iterates
                // it.
                initTags();
                setView();
            }
        });
    }

    /**
     * 设置数据
     */
    private void setView() {
        String bookName = null;
        AccountBookInfo accountBookInfo = getAccountBookInfo();
        if (accountBookInfo != null) {
            bookName = getAccountBookInfo().getBookName();
        }

        String date = null;
        String subType = null;

        String income = null;
        String cost = null;
        String balance = null;

        date = searchCondition.getBeginTime();
        String endTime = searchCondition.getEndTime();

        // Each selected classification's name is followed by the separator, so names X and Y give
        // "X；Y；". With no valid list, subType stays null and its row is hidden.
        if (SZValidatorUtil.isValidList(searchCondition.getClassificationInfoList())) {
            StringBuffer stringBuffer = new StringBuffer();
            for (ClassificationInfo classificationInfo : searchCondition.getClassificationInfoList()) {
                stringBuffer.append(classificationInfo.getEtName() + "；");
            }
            subType = stringBuffer.toString();
        }

        // Only the amounts that match the type are built, and a null string hides its row. Balance
        // therefore appears only for WHOLE, and any other type string hides all three amounts.
        switch (searchCondition.getType()) {
            case "WHOLE":
                costMoney = 0;
                incomeMoney = 0;

                // Worked example with rows EXPEND 30, INCOME 100 and a third mode at 5: cost is 30
                // and income is 105, because every mode other than EXPEND counts as income here.
                for (ClassificationStatisticInfo classificationInfo : classificationStatisticInfoList) {
                    if ("EXPEND".equals(classificationInfo.getEntryTypeMode())) {
                        costMoney = SZArithUtil.add(costMoney, classificationInfo.getEntrySum());
                    } else {
                        incomeMoney = SZArithUtil.add(incomeMoney, classificationInfo.getEntrySum());
                    }
                }

                income = Util.toMoneyString(incomeMoney);
                cost = Util.toMoneyString(costMoney);
                // SZArithUtil.subWithStringReturn takes income first and cost second; with the
                // example above that is 105 and 30.
                balance = SZArithUtil.subWithStringReturn(incomeMoney, costMoney);

                break;
            case "EXPEND":
                // Only costMoney is reset here, and incomeMoney keeps whatever value it already
                // held.
                costMoney = 0;

                for (ClassificationStatisticInfo classificationInfo : classificationStatisticInfoList) {
                    if ("EXPEND".equals(classificationInfo.getEntryTypeMode())) {
                        costMoney = SZArithUtil.add(costMoney, classificationInfo.getEntrySum());
                    }
                }

                cost = Util.toMoneyString(costMoney);
                break;
            case "INCOME":
                incomeMoney = 0;

                // Unlike the WHOLE case, only rows marked INCOME count, so the example rows give
                // 100.
                for (ClassificationStatisticInfo classificationInfo : classificationStatisticInfoList) {
                    if ("INCOME".equals(classificationInfo.getEntryTypeMode())) {
                        incomeMoney = SZArithUtil.add(incomeMoney, classificationInfo.getEntrySum());
                    }
                }

                income = Util.toMoneyString(incomeMoney);
                break;
        }

        if (bookName == null) {
            txtAccountBook.setVisibility(View.GONE);
        } else {
            txtAccountBook.setVisibility(View.VISIBLE);
            txtAccountBook.setText(bookName);
        }

        if (income == null) {
            txtIncome.setVisibility(View.GONE);
        } else {
            txtIncome.setVisibility(View.VISIBLE);
            SZTextViewWriterUtil.writeValue(txtIncome, getString(R.string.txt_income_with_colon) + income);
        }

        if (cost == null) {
            txtCost.setVisibility(View.GONE);
        } else {
            txtCost.setVisibility(View.VISIBLE);
            SZTextViewWriterUtil.writeValue(txtCost, getString(R.string.txt_cost_with_colon) + cost);
        }

        if (balance == null) {
            txtBalance.setVisibility(View.GONE);
        } else {
            txtBalance.setVisibility(View.VISIBLE);
            SZTextViewWriterUtil.writeValue(txtBalance, getString(R.string.txt_balance_with_colon) + balance);
        }

        // Equal begin and end times show one date; otherwise the text is "begin / end".
        if (date.equals(endTime)) {
            txtDate.setText(date);
        } else {
            txtDate.setText(date + " / " + endTime);
        }


        if (subType != null) {
            txtSubType.setVisibility(View.VISIBLE);
            txtSubType.setText(subType);
        } else {
            txtSubType.setVisibility(View.GONE);
        }
    }
}
