/*
 * Shows the vouchers held by YLManager in a list dialog. The dialog is a square whose side is 90%
 * of the shorter screen side. The back button reopens the user center. The adapter inflates one
 * row layout per recycled view and keeps its TextViews in a ViewHolder. It displays stored amounts
 * divided by 100.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.VoucherItem;

import java.util.List;

public class YJVoucherListDialog extends YJBaseDialog implements View.OnClickListener{
	
	//返回按钮
	private View btnBack;	

	public YJVoucherListDialog(Context context) {
		super(context);
	}
	@Override
	protected int getContentLayoutId() {
		return loadLayout("yl_view_voucher");
	}
	@Override
	protected void setupView(View views) {
		setTitleText("代金券");

		ListView listView = (ListView)views.findViewById(loadId("voucher_listview"));
		// The adapter keeps the list reference it is given, so it reads the same list that
		// YLManager returns.
		listView.setAdapter(new Voucheradapter(YLManager.getInstance().getVoucherItemList()));

		btnBack = views.findViewById(getLeftButtonId());

		btnBack.setOnClickListener(this);
		TextView vouchTips = (TextView)views.findViewById(loadId("voucher_bottom"));
		//判断是否有可用的代金券
		if (YLManager.getInstance().getVoucherItemList().size() == 0) {
			vouchTips.setText("暂无可使用代金券");
		}
	}
	@Override
	protected ViewGroup.LayoutParams getLayoutParams() {
		
		WindowManager windowManager = getActivity().getWindowManager();
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		if(width > height){
			return new RelativeLayout.LayoutParams((int)(height*0.9f), (int)(height*0.9f));
		}else{
			return new RelativeLayout.LayoutParams((int)(width*0.9f), (int)(width*0.9f));
		}
	}

	@Override
	public void onClick(View view) {
		// Clicks are matched by view id against the back button.
		if (view.getId() == btnBack.getId()) {
			YLManager.getInstance().openUsercenter();
			dismiss();
		}
		
	}
	public class Voucheradapter extends BaseAdapter{

		private List<VoucherItem> voucherItemList;
		
		public Voucheradapter(List<VoucherItem> voucherItemList){
			super();
			this.voucherItemList=voucherItemList;
		}
		@Override
		public int getCount() {
			return voucherItemList.size();
		}

		@Override
		public VoucherItem getItem(int position) {
			return voucherItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated only when no recycled view is passed in, and its ViewHolder is
			// stored in the view's tag for later reuse.
			if(convertView == null){
				convertView = LayoutInflater.from(YJVoucherListDialog.this.getActivity()).inflate(loadLayout("yl_view_voucher_item"), parent, false);
				viewHolder = new ViewHolder();
				viewHolder.reductionMoney = (TextView) convertView.findViewById(loadId("voucher_reduction_money"));
				viewHolder.satisfyMoney = (TextView) convertView.findViewById(loadId("voucher_satisfy_money"));
				viewHolder.reductionMoney2 = (TextView)convertView.findViewById(loadId("voucher_reduction_money2"));
				viewHolder.expiresDay = (TextView)convertView.findViewById(loadId("voucher_expires_day"));
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			VoucherItem voucherItem = getItem(position);
			// Amounts are divided by 100f and shown through float string conversion. A
			// reduction_money of 1500 displays as "15.0", and a satisfy_money of 10000 displays as
			// "满￥100.0可用".
			viewHolder.reductionMoney.setText(voucherItem.getReduction_money()/100f+"");
			viewHolder.satisfyMoney.setText("满￥"+voucherItem.getSatisfy_money()/100f+"可用");
			viewHolder.reductionMoney2.setText(voucherItem.getReduction_money()/100f+"元代金券");
			// expires_day is appended as it is, with no formatting.
			viewHolder.expiresDay.setText("有效期时间至"+voucherItem.getExpires_day());
			return convertView;
		}
		class ViewHolder {
			private TextView reductionMoney,reductionMoney2,satisfyMoney,expiresDay;    
		}   
	}
}
