/*
 * Drives an add-entry screen by binding the activity's calculator keypad, remark, time and photo
 * views, and turning key clicks into edits of one result text. That text holds either the amount
 * or a pending two-operand add or minus expression. All clicks flow through onClick, which first
 * lets clickNumber append digits or a point and then handles the operator, equals, delete and OK
 * keys; operator keys evaluate any pending expression before appending, and OK evaluates instead
 * of saving while an operator remains. saveAccount validates the text with judgeInputNumber and
 * the activity's type check before calling uploadFile from PictureHelper, whose onSubmit hook is
 * forwarded to the view. getTypeList fetches categories and splits them into cost and income
 * lists.
 */
package com.cn.quanerel.account.presenters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.activity.AccountRemarkActivity;
import com.cn.quanerel.account.activity.BaseCtrlAccountActivity;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.presenters.interfaceview.AddAccountPView;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddAccountHelper extends PictureHelper implements View.OnClickListener {

    /**
     * These are the keypad keys and display; txtNumberResult is the single holder of state, read
     * back and rewritten on every key press.
     */
    private TextView txtRemark, txtNumberResult, txtNumber1, txtNumber2, txtNumber3, txtNumber4,
            txtNumber5, txtNumber6, txtNumber7, txtNumber8, txtNumber9, txtNumber0,
            txtNumberPoint, txtTime, txtNumberEquals;
    private View txtNumberDel, txtNumberOK, txtNumberAdd, txtNumberMinus, rltTime, imgEquals;
    private RecyclerView recyclerViewPhoto;
    private AddAccountPView addAccountPView;
    /**
     * Longest allowed length of the number being typed, counted in characters including any point;
     * with an operator present it applies to the operand after it.
     */
    private int numberMaxLength = 11;
    private Drawable drawableCalendar;
    /**
     * The operator and point strings are read from app resources once per instance, and every
     * parse, split and ends-with check compares against them.
     */
    private final String MINUS_SYMBOL = MyApp.getInstance().getString(R.string.txt_minus_symbol);
    private final String ADD_SYMBOL = MyApp.getInstance().getString(R.string.txt_add_symbol);
    private final String POINT_SYMBOL = MyApp.getInstance().getString(R.string.txt_point);

    /**
     * context is the field inherited from PictureHelper and must be set before bindViews, which
     * looks up every view through it.
     */
    public AddAccountHelper(BaseCtrlAccountActivity activity, AddAccountPView addAccountPView){
        this.context = activity;
        this.addAccountPView = addAccountPView;
        drawableCalendar = activity.getResources().getDrawable(R.mipmap.ic_calendar);
        // setCompoundDrawables draws using the drawable's bounds, so they are set here to its
        // natural size before setDate attaches it.
        drawableCalendar.setBounds(0, 0, drawableCalendar.getMinimumWidth(), drawableCalendar.getMinimumHeight());
        bindViews();
    }

    @Override
    public BaseCtrlAccountActivity getContext() {
        return context;
    }

    /**
     * Every keypad key, the remark, the time row and the hide button share this one
     * OnClickListener; onClick tells them apart by view id.
     */
    private void bindViews(){
        txtRemark = context.findViewById(R.id.txtRemark);
        txtNumberResult = context.findViewById(R.id.txtNumberResult);
        txtNumber1 = context.findViewById(R.id.txtNumber1);
        txtNumber2 = context.findViewById(R.id.txtNumber2);
        txtNumber3 = context.findViewById(R.id.txtNumber3);
        txtNumberDel = context.findViewById(R.id.txtNumberDel);
        txtNumber4 = context.findViewById(R.id.txtNumber4);
        txtNumber5 = context.findViewById(R.id.txtNumber5);
        txtNumber6 = context.findViewById(R.id.txtNumber6);
        txtNumberAdd = context.findViewById(R.id.txtNumberAdd);
        txtNumberMinus = context.findViewById(R.id.txtNumberMinus);
        txtNumber7 = context.findViewById(R.id.txtNumber7);
        txtNumber8 = context.findViewById(R.id.txtNumber8);
        txtNumber9 = context.findViewById(R.id.txtNumber9);
        txtNumberEquals = context.findViewById(R.id.txtNumberEquals);
        txtNumberPoint = context.findViewById(R.id.txtNumberPoint);
        txtNumber0 = context.findViewById(R.id.txtNumber0);
        txtNumberOK = context.findViewById(R.id.txtNumberOK);
        imgEquals = context.findViewById(R.id.imgEquals);
        rltTime = context.findViewById(R.id.rltTime);
        txtTime = context.findViewById(R.id.txtTime);
        recyclerViewPhoto = context.findViewById(R.id.recyclerViewPhoto);
        txtRemark.setOnClickListener(this);
        txtNumber0.setOnClickListener(this);
        txtNumber1.setOnClickListener(this);
        txtNumber2.setOnClickListener(this);
        txtNumber3.setOnClickListener(this);
        txtNumber4.setOnClickListener(this);
        txtNumber5.setOnClickListener(this);
        txtNumber6.setOnClickListener(this);
        txtNumber7.setOnClickListener(this);
        txtNumber8.setOnClickListener(this);
        txtNumber9.setOnClickListener(this);
        txtNumberPoint.setOnClickListener(this);
        txtNumberDel.setOnClickListener(this);
        txtNumberOK.setOnClickListener(this);
        txtNumberAdd.setOnClickListener(this);
        txtNumberMinus.setOnClickListener(this);
        txtNumberEquals.setOnClickListener(this);
        rltTime.setOnClickListener(this);
        context.findViewById(R.id.imgHideInput).setOnClickListener(this);
        // A long press on delete clears the whole amount back to 0; returning false leaves the
        // long click unconsumed.
        txtNumberDel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                txtNumberResult.setText("0");
                return false;
            }
        });
    }

    /**
     * Decides whether another digit or point may be appended. With an add operator the second
     * operand is checked, and with only a minus the part after the first minus sign is checked; in
     * both cases text ending in the add symbol is allowed. For example, with the limit of 11, an
     * operand already 11 characters long blocks a twelfth. Any exception, such as a missing second
     * operand, allows input.
     */
    private boolean canInputNumber(){
        String money = txtNumberResult.getText().toString().trim();
        try {
            if (hasAddSymbol()){
                if(isEndWithAdd()){
                    return true;
                }
                String[] ary = splitAdd(money);
                if (ary[1].length()>=numberMaxLength){
                    return false;
                }
            } else if(hasMinusSymbol()){
                if (isEndWithAdd()){
                    return true;
                }
                if(money.split(MINUS_SYMBOL)[1].length()>=numberMaxLength){
                    return false;
                }
            } else{
                if (money.length()>=numberMaxLength){
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * Runs on every click, but only digit and point ids act here; other ids pass through the
     * switch untouched. money is the trimmed text read just before, and nothing is appended once
     * canInputNumber refuses.
     */
    private void clickNumber(View view, String money){
        if (canInputNumber()){
            switch (view.getId()){
                case R.id.txtNumber0:
                    // Zero is ignored on a lone 0 so the amount never gets leading zeros. When an
                    // operator is present but there is no second operand yet, the split drops
                    // trailing empty strings and yields one element, so a zero right after the
                    // operator is refused as well.
                    if (money.equals("0")){
                    } else{
                        if(hasMinusSymbol()){
                            String[] ary = money.split(MINUS_SYMBOL);
                            if (ary.length==1){
                                return;
                            }
                        } else if(hasAddSymbol()){
                            String[] ary = splitAdd(money);
                            if (ary.length==1){
                                return;
                            }
                        }
                        money += "0";
                        txtNumberResult.setText(money);
                    }
                    break;
                case R.id.txtNumber1:
                    // Each digit key replaces a lone 0 rather than appending to it, so 0 then 7
                    // gives 7, while 12 then 7 gives 127.
                    if (money.equals("0")){
                        money = "1";
                    } else{
                        money += "1";
                    }
                    txtNumberResult.setText(money);
                    break;
                case R.id.txtNumber2:
                    if (money.equals("0")){
                        money = "2";
                    } else{
                        money += "2";
                    }
                    txtNumberResult.setText(money);
                    break;
                case R.id.txtNumber3:
                    if (money.equals("0")){
                        money = "3";
                    } else{
                        money += "3";
                    }
                    txtNumberResult.setText(money);
                    break;
                case R.id.txtNumber4:
                    if (money.equals("0")){
                        money = "4";
                    } else{
                        money += "4";
                    }
                    txtNumberResult.setText(money);
                    break;
                case R.id.txtNumber5:
                    if (money.equals("0")){
                        money = "5";
                    } else{
                        money += "5";
                    }
                    txtNumberResult.setText(money);
                    break;
                case R.id.txtNumber6:
                    if (money.equals("0")){
                        money = "6";
                    } else{
                        money += "6";
                    }
                    txtNumberResult.setText(money);
                    break;
                case R.id.txtNumber7:
                    if (money.equals("0")){
                        money = "7";
                    } else{
                        money += "7";
                    }
                    txtNumberResult.setText(money);
                    break;
                case R.id.txtNumber8:
                    if (money.equals("0")){
                        money = "8";
                    }else{
                        money += "8";
                    }
                    txtNumberResult.setText(money);
                    break;
                case R.id.txtNumber9:
                    if (money.equals("0")){
                        money = "9";
                    } else{
                        money += "9";
                    }
                    txtNumberResult.setText(money);
                    break;
                // A point is added at most once per operand, and only the operand after the
                // operator is checked for one. If the operator has nothing after it, ary[1] throws
                // and the catch writes a 0 before the point, so 12 followed by the add symbol
                // becomes 12, add, 0 and the point.
                case R.id.txtNumberPoint:
                    if (hasMinusSymbol()){
                        String[] ary = money.split(MINUS_SYMBOL);
                        try {
                            String end = ary[1];
                            if(end.contains(POINT_SYMBOL)){
                                break;
                            } else{
                                txtNumberResult.setText(money+POINT_SYMBOL);
                                break;
                            }
                        } catch (Exception e){
                            txtNumberResult.setText(money+"0"+POINT_SYMBOL);
                            break;
                        }
                    } else if (hasAddSymbol()){
                        String[] ary = splitAdd(money);
                        try {
                            String end = ary[1];
                            if(end.contains(POINT_SYMBOL)){
                                break;
                            } else{
                                txtNumberResult.setText(money+POINT_SYMBOL);
                            }
                        } catch (Exception e){
                            txtNumberResult.setText(money+"0"+POINT_SYMBOL);
                        }
                    } else{
                        if (money.contains(POINT_SYMBOL)){
                            break;
                        } else {
                            txtNumberResult.setText(money + POINT_SYMBOL);
                        }
                    }
                    break;
            }
        }
    }

    private boolean hasAddSymbol(){
        return txtNumberResult.getText().toString().trim().contains(ADD_SYMBOL);
    }

    /**
     * True only when the minus symbol occurs at least twice; with none, both indexes are -1, and
     * with one, they match.
     */
    private boolean hasDoubleMinus(String money){
        int indexOfFirst = money.indexOf(MINUS_SYMBOL);
        int indexOfLast = money.lastIndexOf(MINUS_SYMBOL);
        return indexOfFirst != indexOfLast;
    }

    private boolean hasMinusSymbol(){
        return txtNumberResult.getText().toString().trim().contains(MINUS_SYMBOL);
    }

    private boolean isEndWithAdd(){
        return txtNumberResult.getText().toString().trim().endsWith(ADD_SYMBOL);
    }

    private boolean isEndWithMinus(){
        return txtNumberResult.getText().toString().trim().endsWith(MINUS_SYMBOL);
    }

    private boolean isStartWithMinus(){
        return txtNumberResult.getText().toString().trim().startsWith(MINUS_SYMBOL);
    }

    /**
     * The arithmetic is delegated to SZArithUtil, which returns the result as a String that is
     * written straight back to the display.
     */
    private String prepareAddResult(double a, double b){
        return SZArithUtil.addWithStringReturn(a, b);
    }

    private String prepareMinusResult(double a, double b){
        return SZArithUtil.subWithStringReturn(a, b);
    }

    /**
     * String.split takes a regular expression, so the add symbol is escaped with a backslash to be
     * matched literally; the minus symbol is split on unescaped elsewhere.
     */
    private String[] splitAdd(String money){
        return money.split("\\"+ADD_SYMBOL);
    }

    public TextView getEdtTxtRemark() {
        return txtRemark;
    }

    /**
     * Parses the whole display, so any text that is not a plain number, such as a pending
     * expression, yields 0 rather than an error.
     */
    public double getMoney(){
        String amount = txtNumberResult.getText().toString().trim();
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * String.valueOf on a double always keeps a fraction, so an amount of 12 is returned as 12.0.
     */
    public String getMoneyStr(){
        return String.valueOf(getMoney());
    }

    public String getRemark() {
        return txtRemark.getText().toString().trim();
    }

    public View getTxtNumberOK() {
        return txtNumberOK;
    }

    public TextView getTxtTime() {
        return txtTime;
    }

    /**
     * Loads the categories of the current book through the activity's request helper, passing null
     * as the second argument.
     */
    public void getTypeList(){
        context.request(MyApp.getInstance().getCommonRequest().getClassificationList(MyApp.getInstance().getAccountBookInfo().getBookId(),
                null), new ResponseListener() {
            @Override
            public void onResponseError(int code, String message) {
                if(addAccountPView !=null)
                    addAccountPView.onGetTypeListError(code, message);
            }

            @Override
            public void onResponseSuccess(String result) {
                List<ClassificationInfo> list = new Gson().fromJson(result,
                        new TypeToken<List<ClassificationInfo>>(){}.getType());
                List<ClassificationInfo> costList = new ArrayList<>();
                List<ClassificationInfo> incomeList = new ArrayList<>();
                // Each category is logged and then sorted by Util.isCostType; any type that is not
                // cost goes to the income list.
                for (ClassificationInfo info : list) {
                    SZUtil.logError(info.getEtName()+"："+info.getEtImageUrl());
                    if (Util.isCostType(info.getEtType())) {
                        costList.add(info);
                    } else {
                        incomeList.add(info);
                    }
                }
                if(addAccountPView !=null)
                    addAccountPView.onGetTypeListSuccess(costList, incomeList);
            }
        });
    }

    /**
     * Hands the photo RecyclerView, the value 4 and the picked pictures to PictureHelper.init.
     */
    public void initPhoto(List<PictureInfo> localPathList){
        super.init(recyclerViewPhoto, 4, localPathList);
    }

    /**
     * Validates the display before saving and warns with a toast on the first problem found. A
     * plain number must be non-zero. With operators, the checks run in order: both symbols, two
     * minus signs, an add alone, a leading minus (a negative amount), then any other minus, and
     * each refuses until the expression is evaluated. Only a plain non-zero number reaches the
     * activity's judgeSelect.
     */
    public boolean judgeInputNumber() {
        // 判断是否录入过金额
        String money = txtNumberResult.getText().toString().trim();
        if (!hasAddSymbol() && !hasMinusSymbol()) {
            // Compared as a double, so 0, 0.0 and 0. all count as zero.
            double intMoney = Double.parseDouble(money);
            if (intMoney == 0) {
                SZToast.warning("金额不能为零！");
                return false;
            }
        } else {
            if(hasAddSymbol()&&hasMinusSymbol()){
                SZToast.warning("请在运算结束后再提交数据！");
                return false;
            } else if (hasDoubleMinus(money)){
                SZToast.warning("请在运算结束后再提交数据！");
                return false;
            } else if (hasAddSymbol()){
                SZToast.warning("请在运算结束后再提交数据！");
                return false;
            } else if (isStartWithMinus()){
                SZToast.warning("金额不能为负数！");
                return false;
            } else if (hasMinusSymbol()){
                SZToast.warning("请在运算结束后再提交数据！");
                return false;
            }
        }
        // 判断是否选择过类型
        return getContext().judgeSelect();
    }

    @Override
    public void onClick(View v) {
        // The remark opens its own editing screen with the current remark and returns early, so it
        // neither edits the amount nor touches the equals icon.
        if(v.getId()==R.id.txtRemark){
            context.startActivity(getRemark(), AccountRemarkActivity.class);
            return;
        }
        // money is captured once before clickNumber runs; the operator cases below work on this
        // snapshot, and any case that evaluates first reads the text again afterwards.
        String money = txtNumberResult.getText().toString().trim();
        clickNumber(v, money);
        switch (v.getId()){
            case R.id.rltTime:
                if(addAccountPView!=null)
                    addAccountPView.showDatePicker();
                break;
            // Equals first drops a trailing operator or point without computing, so 12 followed by
            // add becomes 12. Otherwise it evaluates the two operands, and a parse failure leaves
            // the text as it was.
            case R.id.txtNumberEquals:
                if (isEndWithAdd()){
                    txtNumberResult.setText(money.substring(0,money.length()-1));
                    break;
                } else if (isEndWithMinus()){
                    txtNumberResult.setText(money.substring(0,money.length()-1));
                    break;
                } else if (money.endsWith(POINT_SYMBOL)){
                    txtNumberResult.setText(money.substring(0,money.length()-1));
                    break;
                } else if (hasMinusSymbol()){
                    // A leading minus makes the first operand negative. With an add after it, the
                    // add split parses the first part as it stands. With a second minus, the
                    // leading sign is cut off, the rest is split and x is negated, so operands 3
                    // and 5 give sub(-3, 5). A leading minus with nothing else is left alone.
                    if(money.startsWith(MINUS_SYMBOL)){
                        if(money.contains(ADD_SYMBOL)){
                            try {
                                String[] ary = splitAdd(money);
                                double x = Double.parseDouble(ary[0]);
                                double y = Double.parseDouble(ary[1]);
                                String result = prepareAddResult(x, y);
                                txtNumberResult.setText(result);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if (hasDoubleMinus(money)){
                            try {
                                String[] ary = money.substring(1,money.length()).split(MINUS_SYMBOL);
                                double x = Double.parseDouble(ary[0]);
                                double y = Double.parseDouble(ary[1]);
                                x = 0-x;
                                String result = prepareMinusResult(x,y);
                                txtNumberResult.setText(result);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    } else{
                        // A single minus that is not at the start gives x minus y on the two
                        // halves.
                        try {
                            String[] ary = money.split(MINUS_SYMBOL);
                            double x = Double.parseDouble(ary[0]);
                            double y = Double.parseDouble(ary[1]);
                            String result = prepareMinusResult(x,y);
                            txtNumberResult.setText(result);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (hasAddSymbol()){
                    try {
                        String[] ary = splitAdd(money);
                        double x = Double.parseDouble(ary[0]);
                        double y = Double.parseDouble(ary[1]);
                        String result = prepareAddResult(x,y);
                        txtNumberResult.setText(result);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Deletes the last character; removing the only one leaves 0, so the display never
            // goes empty.
            case R.id.txtNumberDel:
                if (money.length()>1){
                    money = money.substring(0,money.length()-1);
                    txtNumberResult.setText(money);
                } else{
                    money = "0";
                    txtNumberResult.setText(money);
                }
                break;
            // While an operator is pending, OK only evaluates through the equals path, so a second
            // OK press is needed to save.
            case R.id.txtNumberOK:
                if(hasAddSymbol()||hasMinusSymbol()){
                    onClick(txtNumberEquals);
                } else{
                    saveAccount();
                }
                break;
            // A plain or leading-minus amount gets the add symbol appended, while a text holding
            // both symbols, or two minus signs, is evaluated first (the latter by two equals
            // passes). A trailing minus is swapped for add, and any other pending expression is
            // evaluated, so operands 3 and 5 followed by add give 8 followed by add.
            case R.id.txtNumberAdd:
                if ((!hasAddSymbol()&&!hasMinusSymbol())||isStartWithMinus()){
                    if (hasAddSymbol()&&hasMinusSymbol()){
                        onClick(txtNumberEquals);
                        money = txtNumberResult.getText().toString().trim();
                        txtNumberResult.setText(money+ADD_SYMBOL);
                    } else if (hasDoubleMinus(money)){
                        onClick(txtNumberEquals);
                        onClick(txtNumberEquals);
                        money = txtNumberResult.getText().toString().trim();
                        txtNumberResult.setText(money+ADD_SYMBOL);
                    } else {
                        money += ADD_SYMBOL;
                        txtNumberResult.setText(money);
                    }
                } else if (isEndWithMinus()){
                    money = money.substring(0,money.length()-1);
                    money+=ADD_SYMBOL;
                    txtNumberResult.setText(money);
                } else {
                    onClick(txtNumberEquals);
                    money = txtNumberResult.getText().toString().trim();
                    txtNumberResult.setText(money+ADD_SYMBOL);
                }
                break;
            // With two minus signs the expression is evaluated, a minus is appended and the method
            // returns at once, skipping the equals icon update below.
            case R.id.txtNumberMinus:
                if (hasMinusSymbol()){
                    if (hasDoubleMinus(money)){
                        onClick(txtNumberEquals);
                        money = txtNumberResult.getText().toString().trim();
                        txtNumberResult.setText(money+MINUS_SYMBOL);
                        return;
                    }
                }
                if (hasMinusSymbol()||hasAddSymbol()){
                    // A trailing add is replaced by minus; with only the add present, the minus
                    // split keeps one element, which confirms there is no minus. Any other pending
                    // expression is evaluated before minus is appended.
                    if (isEndWithAdd()){
                        if(hasMinusSymbol()&&hasAddSymbol()){
                            money = money.substring(0,money.length()-1);
                            money+=MINUS_SYMBOL;
                            txtNumberResult.setText(money);
                        } else{
                            String[] ary = money.split(MINUS_SYMBOL);
                            if (ary.length==1){
                                money = money.substring(0,money.length()-1);
                                money+=MINUS_SYMBOL;
                                txtNumberResult.setText(money);
                            }
                        }
                        break;
                    } else {
                        onClick(txtNumberEquals);
                        money = txtNumberResult.getText().toString().trim();
                        txtNumberResult.setText(money+MINUS_SYMBOL);
                        break;
                    }
                } else{
                    // There is no operator yet, so the split always yields one element here and
                    // minus is appended, turning 0 into 0 followed by minus.
                    String[] ary = money.split(MINUS_SYMBOL);
                    if (ary.length==1){
                        money += MINUS_SYMBOL;
                        txtNumberResult.setText(money);
                    }
                }
                break;
            // 点击隐藏键盘
            case R.id.imgHideInput:
                getContext().hideInput();
                break;
        }
        // 控制=号的显示隐藏
        if(hasAddSymbol()||hasMinusSymbol()){
            // Shown whenever either operator remains after this click's edits, and hidden once the
            // text is a plain number.
            imgEquals.setVisibility(View.VISIBLE);
        } else{
            imgEquals.setVisibility(View.GONE);
        }
    }

    /**
     * Hook inherited from PictureHelper; it forwards to the view's onConfirm.
     */
    @Override
    public void onSubmit() {
        if(addAccountPView !=null)
            addAccountPView.onConfirm();
    }

    /**
     * After validation, OK and the activity's save control are disabled and a progress bar is
     * shown around uploadFile; both are re-enabled as soon as uploadFile returns. Each
     * setSaveEnable call is wrapped so that an exception there does not stop the remaining steps.
     */
    public void saveAccount() {
        if (judgeInputNumber()) {
            getTxtNumberOK().setEnabled(false);
            try {
                getContext().setSaveEnable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getContext().showBar();
            uploadFile();
            try {
                getContext().setSaveEnable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getTxtNumberOK().setEnabled(true);
        }
    }

    /**
     * Today and yesterday show a label with the calendar icon; any other date shows the formatted
     * date and no icon.
     */
    public void setDate(Date date) {
        if (DateUtil.isToday(date)) {
            txtTime.setCompoundDrawables(drawableCalendar, null, null, null);
            txtTime.setText(R.string.txt_today);
        } else if (DateUtil.isYesterday(date)) {
            txtTime.setCompoundDrawables(drawableCalendar, null, null, null);
            txtTime.setText(R.string.txt_yesterday);
        } else{
            txtTime.setCompoundDrawables(null, null, null, null);
            txtTime.setText(Util.getTimeData(date));
        }
    }

    /**
     * Writes the amount through SZArithUtil.toStringReturn, replacing any pending expression.
     */
    public void setMoney(double money){
        txtNumberResult.setText(SZArithUtil.toStringReturn(money));
    }

    public void setRemark(String remark) {
        txtRemark.setText(remark);
    }
}
