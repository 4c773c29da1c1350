/*
 * Wallet reply: data holds balance figures as strings plus a list of income and expense records.
 */
package com.melbetor.milkorder.model;

import com.melbetor.milkorder.bean.MyWalletBean;

import java.util.List;

public class WalletModel extends BaseModel {

	public WalletData data;

	public static class WalletData {
		public String balance;
		public String thisMonth;
		public String History;

		public List<MyWalletBean> IncomeAndExpensesRecord;

	}

}
