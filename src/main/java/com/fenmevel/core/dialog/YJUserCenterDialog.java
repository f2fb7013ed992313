/*
 * Builds the user-center menu and shows it as a grid. The entries depend on flags in the package
 * detail bean and on whether the current user has a mobile number. initData fills the items list
 * once. The inner adapter renders that list, and the item-click listener reads it by position.
 * Each title string serves both as the visible label and as the key that chooses the action. A new
 * entry therefore needs a matching branch in the click listener, with exactly the same text. Every
 * action closes this dialog, and most of them open another dialog.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.fragment.YLFcmDialogFragment;
import com.fenmevel.core.model.UserCenterItem;

import java.util.ArrayList;
import java.util.List;

public class YJUserCenterDialog extends YJBaseDialog implements View.OnClickListener{

	private GridView gridview;
	/**
	 * Written only by initData. It is read by position in the adapter and in the click listener.
	 */
	private List<UserCenterItem> items;
	private TextView gr_tv_account;
	public YJUserCenterDialog(Context context){
		super(context);
		setCancelable(false);
	}

	@Override
	protected int getContentLayoutId() {
		return loadLayout("yj_usercenter_gridview_dialog");
	}

	@Override
	protected void setupView(View view) {
		gridview = (GridView) view.findViewById(loadId("gridview"));
		gr_tv_account = (TextView)view.findViewById(loadId("gr_tv_account"));
		ImageView btnBack = (ImageView)view.findViewById(loadId("gr_dialog_title_bar_button_left"));  

		// Any click that reaches onClick closes the dialog, so the back button only dismisses it.
		btnBack.setOnClickListener(this); 
		initData();
	}

	/**
	 * The order in which items are added is the order in the grid. For example, with authtype 3,
	 * no mobile, show_service "1", show_voucher 0 and show_cancel 0, the grid is 绑定手机, 切换账号, 客服
	 * and 重置密码.
	 */
	private void initData() {
		gr_tv_account.setText("账号："+YLManager.getInstance().getUserBean().getUsername());
		items = new ArrayList<UserCenterItem>();
		//认证
		if(YLManager.getInstance().getPackageDetailBean().getAuthtype() != 3){
			items.add(new UserCenterItem("实名认证", ResLoader.get(mContext).drawable("yj_flaot_item_idcard")));
		}
		//绑定手机

		if(TextUtils.isEmpty(YLManager.getInstance().getUserBean().getMobile())){
			items.add(new UserCenterItem("绑定手机",ResLoader.get(mContext).drawable("yj_flaot_item_bind_phone")));
		}
		//添加解绑手机入口（服务端传递1表示入口打开）
		if (YLManager.getInstance().getPackageDetailBean().getShow_unbind().equals("1") && !TextUtils.isEmpty(YLManager.getInstance().getUserBean().getMobile())) {
			items.add(new UserCenterItem("解绑手机",ResLoader.get(mContext).drawable("yj_flaot_item_unbind_phone")));
		}
		items.add(new UserCenterItem("切换账号",ResLoader.get(mContext).drawable("yj_flaot_item_switch")));
		//判断客服是否显示
		if (YLManager.getInstance().getPackageDetailBean().getShow_service().equals("1")){
			items.add(new UserCenterItem("客服",ResLoader.get(mContext).drawable("yj_flaot_item_kefu")));
		}
		items.add(new UserCenterItem("重置密码",ResLoader.get(mContext).drawable("yj_flaot_item_re_pwd")));

		//判断代金券入口是否显示
		if(YLManager.getInstance().getPackageDetailBean().getShow_voucher() == 1){
			items.add(new UserCenterItem("代金券",ResLoader.get(mContext).drawable("yj_flaot_item_voucher")));
		}
		//判断注销账号是否显示
		if(YLManager.getInstance().getPackageDetailBean().getShow_cancel() == 1){
			items.add(new UserCenterItem("注销账号",ResLoader.get(mContext).drawable("yj_flaot_item_showcancel")));
		}

		//设置适配器  
		gridview.setAdapter(new GridViewAdapeter()); 
		//添加事件监听器 
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {   //针对选中的item进行监听 
			@Override  
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				
				// Each branch matches the exact title string added in initData.
				if(items.get(position).mTitle.equals("实名认证")){
					YLFcmDialogFragment dialog = new YLFcmDialogFragment();
					dialog.setDialogArguments(true,-1,false);
					dialog.showTip(false);
					dialog.setUserBean(YLManager.getInstance().getUserBean());
					dialog.show(YLManager.getInstance().getActivity());
					dismiss();
				}else if(items.get(position).mTitle.equals("绑定手机")){
					// The mobile is checked again before the bind dialog opens, and a toast is
					// shown if a number is already bound.
					if(YLManager.getInstance().getUserBean().getMobile() == null || 
							YLManager.getInstance().getUserBean().getMobile().equals("")){
						YJBindPhoneDialog dialog = new YJBindPhoneDialog(mContext); 
						dialog.show();
						dismiss();
					}else{
						Toast.makeText(mContext,"该账号已绑定手机", Toast.LENGTH_SHORT).show();
					}
				}else if(items.get(position).mTitle.equals("解绑手机")){
					YJUnBindPhoneDialog dialog = new YJUnBindPhoneDialog(mContext);
					dialog.show();
					dismiss();
				}else if(items.get(position).mTitle.equals("切换账号")){
					// mContext is cast to Activity, so this dialog must be created with an
					// Activity context.
					YLAPI.getInstance().switchAccount((Activity) mContext);
					dismiss();
				}else if(items.get(position).mTitle.equals("注销账号")){
					YLAPI.getInstance().cancleAccount((Activity) mContext);
					dismiss();
				}else if(items.get(position).mTitle.equals("客服")){
					YLManager.getInstance().showCustomDialog(mContext);
					dismiss();
				}else if(items.get(position).mTitle.equals("重置密码")){
					YJResetPasswordDialog dialog = new YJResetPasswordDialog(mContext); 
					dialog.show();
					dismiss();
				} else if (items.get(position).mTitle.equals("代金券")) {
					YJVoucherListDialog dialog = new YJVoucherListDialog(mContext); 
					dialog.show();
					dismiss();

				}
			} 
		}); 
	}
	@Override
	public void onClick(View view) {
		
		dismiss();
		
	}
	class GridViewAdapeter extends BaseAdapter{

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public UserCenterItem getItem(int position) {

			return items.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The position itself is used as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView gridview_item;
			// A recycled TextView is reused. Otherwise a new one is created, with 12sp text
			// centered horizontally.
			if(convertView==null){
				gridview_item = new TextView(mContext);
				gridview_item.setTextSize(12);
				gridview_item.setGravity(Gravity.CENTER_HORIZONTAL);
			}else{
				gridview_item = (TextView) convertView;
			}
			gridview_item.setText(items.get(position).mTitle);
			// mIcon is passed to getDrawable as a resource id, and the icon is drawn above the
			// title text.
			Drawable drawableGR = mContext.getResources().getDrawable(items.get(position).mIcon);
			gridview_item.setCompoundDrawablesWithIntrinsicBounds(null, drawableGR, null, null);
			return gridview_item;
		}
		
	}

}
