/*
 * Lets the user request a withdrawal: it shows the current balance and sends amount, name, card
 * number and bank to MYWITHDRAW. The balance comes from the same MYWALLET request the wallet
 * screen uses, asked for page 1, with only data.balance read. Both requests go through loadData,
 * which shows the loading dialog, and come back to response keyed by RequestTag. A successful
 * withdrawal calls getBalance again, so the shown balance follows what the server reports.
 */
package com.melbetor.milkorder.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.http.request.HttpUtil;
import com.melbetor.milkorder.model.BaseModel;
import com.melbetor.milkorder.model.WalletModel;
import com.melbetor.milkorder.utils.DialogUtil;
import com.melbetor.milkorder.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
public class MyWithdrawActivity extends BaseActivity implements View.OnClickListener {

    private TextView current;
    private EditText money;
    private EditText name;
    private EditText card;
    private EditText bank;
    private View submit;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_withdraw, null);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        setTitle();
        current = (TextView) findViewById(R.id.withdraw_money_current);
        money = (EditText) findViewById(R.id.withdraw_money_apply);
        name = (EditText) findViewById(R.id.withdraw_name);
        card = (EditText) findViewById(R.id.withdraw_card);
        bank = (EditText) findViewById(R.id.withdraw_bank);
        submit = findViewById(R.id.withdraw_bt_submit);
        getBalance();
    }

    private void setTitle() {
        setTitle(getResources().getString(R.string.withdraw), R.color.white);
        ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
        setLeft(back, this);
    }

    // 余额
    private void getBalance() {
        // Only the balance is used from this reply, so page is fixed at 1 instead of being tracked
        // as on the wallet screen.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", AppGlobal.getInstance().getUserInfo().id);
        map.put("page", "1");
        map.put("token", TokenUtil.getToken(""));
        loadData(map, RequestTag.MY_Wallet);
    }

    @Override
    protected void setListener() {
        submit.setOnClickListener(this);
    }

    @Override
    protected void loadData(Map<String, String> params, int tag) {
        DialogUtil.showLoadDialog(this, false);
        switch (tag) {
            case RequestTag.MY_Wallet:
                HttpUtil.request(UrlConstants.MYWALLET, params, tag);
                break;
            case RequestTag.MY_WITHDRAW:
                HttpUtil.request(UrlConstants.MYWITHDRAW, params, tag);
                break;
        }
    }

    @Override
    public void response(MessageBean bean) {
        DialogUtil.dismissLoadDialog();
        switch (bean.tag) {
            case RequestTag.MY_Wallet:
                if (bean.state.equals(CommonConfig.MSG_SUCCESS)) {
                    // A failed balance reply leaves the previous text in place; on first load that
                    // is whatever the layout holds.
                    current.setText(((WalletModel) bean.obj).data.balance);
                }
                break;
            case RequestTag.MY_WITHDRAW:
                // The server's message is shown on success and on failure whenever a body came
                // back, so the user sees the server's reason either way.
                if (bean.obj != null) {
                    Toast.makeText(this, ((BaseModel) bean.obj).msg, Toast.LENGTH_SHORT).show();
                }
                // Asking again for the balance picks up whatever the server now reports after the
                // withdrawal.
                if (bean.state.equals(CommonConfig.MSG_SUCCESS)) {
                    getBalance();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_bt_submit:
                // Fields are trimmed first, so input of only spaces counts as empty. Checks run in
                // screen order and only the first empty field is reported: a filled amount with a
                // blank name shows the name prompt and sends nothing.
                String moneyText = money.getText().toString().trim();
                String nameText = name.getText().toString().trim();
                String cardText = card.getText().toString().trim();
                String bankText = bank.getText().toString().trim();
                if (moneyText.equals("")) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                } else if (nameText.equals("")) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (cardText.equals("")) {
                    Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
                } else if (bankText.equals("")) {
                    Toast.makeText(this, "请输入开户银行", Toast.LENGTH_SHORT).show();
                } else {
                    // Values go to the server as typed, after trimming; the amount is neither
                    // parsed nor compared with the balance here.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", AppGlobal.getInstance().getUserInfo().id);
                    map.put("money", moneyText);
                    map.put("name", nameText);
                    map.put("card", cardText);
                    map.put("bank", bankText);
                    map.put("token", TokenUtil.getToken(""));
                    loadData(map, RequestTag.MY_WITHDRAW);
                }
                break;
        }
    }
}
