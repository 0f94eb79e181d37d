/*
 * Lists the user's invoices for one of two status tabs, loads them from the server a page at a
 * time, and lets the user apply for a new invoice. goToCheckPhoneIsExist posts the saved
 * credentials with the current `use` status and `pageNum`. It appends each parsed item to `bills`,
 * and MyInvoiceAdapter renders that same list. Tab switches, pull-to-refresh, the retry view and a
 * "clean" result each reset or reuse the shared paging state (`pageNum`, `rows`, `use`, `bills`)
 * and then request again. The requests run through xUtils callbacks on the activity, and
 * `mPendingRequests` keeps scrolling from starting a second page request while one is outstanding.
 */
package com.belrimex.drink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.data.bean.MyInvoice;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.LoadView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyInvoiceActivity extends BaseActivity implements LoadView.LoadAgain, SwipeRefreshLayout.OnRefreshListener{
	public AutoSwipeRefreshLayout id_swipe_ly;
	private TextView my_wallet_use_no_text;
	private TextView my_wallet_use_ok_text;
	private View my_wallet_use_ok_view;
	private View my_wallet_use_no_view;
	private LoadView loadView;
	private MyInvoiceAdapter adapter;
	private RecyclerView activity_mybill_rec;
	private Context context;
	/**
	 * Zero-based page index kept as a string. Every fresh load resets it to "0", and onSuccess
	 * builds a new adapter when it is "0" instead of notifying the existing one.
	 */
	public String pageNum = "0";
	public String pageSize= "10";
	/**
	 * Total row count from the last successful response. The scroll listener pages only when it is
	 * above 10.
	 */
	public String rows= "0";
	/**
	 * Status filter sent as the "status" parameter: "1" for the my_invoice_no tab and "2" for the
	 * my_invoice_ok tab. The adapter also reads it at bind time to choose which fields to show.
	 */
	public String use="1";
	public String style;
	/**
	 * Shared with the adapter by reference, so clearing or appending here changes what the list
	 * shows once the adapter is notified.
	 */
	private List<MyInvoice> bills = new ArrayList<MyInvoice>();
	/**
	 * While false, the RecyclerView's touch listener consumes every touch. A tab switch sets it to
	 * false, and binding any row sets it back to true.
	 */
	public Boolean mIsRefreshing = true;
	/**
	 * Incremented before each list request and decremented in onFinished. Scroll paging waits
	 * until it is zero.
	 */
	private int mPendingRequests = 0;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load view is bound to this activity as its LoadAgain callback, so its retry action
        // calls load().
        loadView = (LoadView) findViewById(R.id.loadView_base);
        TextView dsadadasdsadignk = (TextView) findViewById(R.id.dsadadasdsadignk);
        loadView.bind(dsadadasdsadignk, this);
        // Must be assigned before initView, which passes it to the LinearLayoutManager.
        context = this;
          initView();
    }
	
	
	protected void initView() {
		ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		TextView titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setText("发票管理");
		id_swipe_ly = (AutoSwipeRefreshLayout) findViewById(R.id.refresh);
		id_swipe_ly.setOnRefreshListener(this);
		//提交金额申请
		
		LinearLayout rl_tixian_add = (LinearLayout) findViewById(R.id.my_invoice_add);
		
		RelativeLayout my_invoice_use_no = (RelativeLayout) findViewById(R.id.my_invoice_no);
		RelativeLayout my_invoice_use_ok = (RelativeLayout) findViewById(R.id.my_invoice_ok);
		my_wallet_use_ok_text = (TextView) findViewById(R.id.my_invoice_ok_text);
		my_wallet_use_no_text = (TextView) findViewById(R.id.my_invoice_no_text);
		my_wallet_use_ok_view = findViewById(R.id.my_invoice_ok_view);
		my_wallet_use_no_view = findViewById(R.id.my_invoice_no_view);
		
		// Checks the invoiceable amount on the server before any apply screen opens.
		rl_tixian_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMoney();
			}
		});
		// Switching to status "1" clears the list and notifies the adapter before views are
		// removed. It then resets paging so the response installs a fresh adapter.
		my_invoice_use_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsRefreshing = false;
				my_wallet_use_no_text.setTextColor(getResources().getColor(R.color.blue));
				my_wallet_use_ok_text.setTextColor(getResources().getColor(R.color.gray));
				my_wallet_use_ok_view.setVisibility(View.GONE);
				my_wallet_use_no_view.setVisibility(View.VISIBLE);
				use="1";
				bills.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				activity_mybill_rec.removeAllViews();
				pageNum="0";
				loadView.startLoad();
				goToCheckPhoneIsExist();
			}
		});
		// Same reset as the other tab, but for status "2".
		my_invoice_use_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsRefreshing = false;
				my_wallet_use_no_text.setTextColor(getResources().getColor(R.color.gray));
				my_wallet_use_ok_text.setTextColor(getResources().getColor(R.color.blue));
				my_wallet_use_ok_view.setVisibility(View.VISIBLE);
				my_wallet_use_no_view.setVisibility(View.GONE);
				use="2";
				bills.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				activity_mybill_rec.removeAllViews();
				pageNum = "0";
				loadView.startLoad();
				goToCheckPhoneIsExist();
			}
		});
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		activity_mybill_rec = (RecyclerView) findViewById(R.id.my_invoicer);
        activity_mybill_rec.setItemAnimator(new DefaultItemAnimator());
        activity_mybill_rec.setLayoutManager(linearLayoutManager);
        // Returning true consumes the event, so the list ignores touches while mIsRefreshing is
        // false.
        activity_mybill_rec.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return !mIsRefreshing;
			}
		});
        // initView runs again on refresh and reload; keep a single paging listener.
        activity_mybill_rec.clearOnScrollListeners();
        activity_mybill_rec.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
               boolean isSlidingToLast = isSlideToBottom(activity_mybill_rec);
                if (isSlidingToLast && newState == RecyclerView.SCROLL_STATE_IDLE && mPendingRequests == 0) {
					// Assuming pages of 10, rows=25 gives (25+9)/10 = 3 pages. From pageNum 0 or 1
					// the next page is fetched, and at pageNum 2 the check 3 <= 3 stops further
					// requests.
					if(Integer.valueOf(rows)>10) {
						// 已加载到最后一页时不再请求
						if((Integer.valueOf(rows)+9)/10 <= Integer.valueOf(pageNum)+1){
						}else {
							pageNum = String.valueOf(Integer.valueOf(pageNum) + 1);
							goToCheckPhoneIsExist();
							// The dialog is opened after the request is sent and is closed in
							// onSuccess or onError.
							getDialog().show();
						}
					}
                }
			}
        });
        // Every run of initView, including refresh and reload, starts a request for the current
        // `use` and `pageNum`.
        loadView.startLoad();
        goToCheckPhoneIsExist();
    }
    /**
     * 加载发票列表
     */
    private void goToCheckPhoneIsExist() {
        SharedPreferences sp = getSharedPreferences("loginUser", MODE_PRIVATE);
        // Credentials come from the "loginUser" preferences and default to empty strings when
        // absent.
        String ak = sp.getString("ak","");
        String sn = sp.getString("sn","");
        RequestParams params1 = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Invoice.invoice_list));
        params1.addBodyParameter("ak", ak);
        params1.addBodyParameter("sn", sn);
        params1.addBodyParameter("status", use);
        params1.addBodyParameter("page", pageNum);
        params1.addBodyParameter("pageSize",pageSize);
        // Captures the status this request was made for, so the response can be matched against
        // the tab selected when it arrives.
        final String reqUse = use;
        mPendingRequests++;
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Drops a response whose tab is no longer selected, leaving the list untouched.
                // onFinished still decrements the pending counter.
                if (!reqUse.equals(use)) return;
                try {
					// The refresh spinner, load view and dialog are reset before parsing. A
					// response that fails to parse marks the load as failed, which shows the
					// retry view.
					id_swipe_ly.setRefreshing(false);
					loadView.overLoad(true);
					getDialog().dismiss();
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");
					if (status.equals("200") && message.equals("OK")) {
						String data = jsonObject.getString("data");
						JSONObject jsonObjectList = new JSONObject(data);
						// Stored for the scroll listener's page calculation. A total of "0" also
						// clears any child views left in the list.
						rows = jsonObjectList.getString("rows");
						if(rows.equals("0")) {
							activity_mybill_rec.removeAllViews();
						}
						String list = jsonObjectList.getString("list");
						JSONArray jsonArray = new JSONArray(list);
						// Each item must carry every listed key. A missing one makes getString
						// throw, which skips the rest of the page and marks the load failed, while
						// items already added stay in `bills`.
						for(int i = 0;i<jsonArray.length();i++){
							JSONObject o_data = (JSONObject) jsonArray.get(i);
							String id = o_data.getString("id");
							String date = o_data.getString("date");
							String cId = o_data.getString("cId");
							String cName = o_data.getString("cName");
							String cvId = o_data.getString("cvId");
							String cvName = o_data.getString("cvName");
							String type = o_data.getString("type");
							String content = o_data.getString("content");
							String amount = o_data.getString("amount");
							String memo = o_data.getString("memo");
							String vatno = o_data.getString("vatno");
							String no = o_data.getString("no");
							String status1 = o_data.getString("status");
							String eName = o_data.getString("eName");
							String Express = o_data.getString("express");
							String ExpressNo = o_data.getString("expressNo");
							MyInvoice myInvoice = new MyInvoice(id,date,cId,cName,cvId,cvName,type,content,amount,memo,vatno,no,status1,eName,Express,ExpressNo);
							bills.add(myInvoice);
						}
						// The first page binds a new adapter over `bills`, and later pages only
						// notify the existing adapter about the appended rows.
						if(pageNum.equals("0")) {
							adapter = new MyInvoiceAdapter(context,bills);
							activity_mybill_rec.setAdapter(adapter);
						}else {
							adapter.notifyDataSetChanged();
						}
					}else{
						// A non-OK reply shows the server's message. The load view has already
						// been marked successful above.
						Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadView.overLoad(false);
				}
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // A 415 HTTP error sends the user to log in again. Every error marks the load
                // as failed, which shows the retry view.
                if(throwable instanceof HttpException) {
                    HttpException ex = ((HttpException) throwable);
                    if (ex.getCode() == 415) {
                        reLogin();
                    }
                    loadView.overLoad(false);
                    id_swipe_ly.setRefreshing(false);
                    getDialog().dismiss();
                }else{
					loadView.overLoad(false);
					id_swipe_ly.setRefreshing(false);
					getDialog().dismiss();
				}
            }
            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Runs once the request has ended, which lets the scroll listener page again.
                mPendingRequests--;
            }
        });
    }
	/**
	 * 判断RecyclerView是否已滑到底部
	 */
	protected boolean isSlideToBottom(RecyclerView recyclerView) {
		// A missing view counts as not at the bottom.
		if (recyclerView == null) return false;
		// The list is at the bottom when the visible extent plus the scrolled offset reaches the
		// total range. For example, extent 800 plus offset 1200 against range 2000 gives true.
		if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
				>= recyclerView.computeVerticalScrollRange())
			return true;
		return false;
	}
	
	/**
	 * 提交金额申请
	 */
	private void getMoney() {
		// Sends only the credentials and reads back the amount the user may still invoice.
		SharedPreferences sp = getSharedPreferences("loginUser", MODE_PRIVATE);
		String ak = sp.getString("ak","");
		String sn = sp.getString("sn","");
		RequestParams params1 = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Invoice.invoice_account));
		params1.addBodyParameter("ak", ak);
		params1.addBodyParameter("sn", sn);
		x.http().post(params1, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");
					if (status.equals("200") && message.equals("OK")) {
						String data = jsonObject.getString("data");
						JSONObject oData = new JSONObject(data);
						String amount = oData.getString("amount");
						// Only the exact string "0" shows the zero-amount toast. Any other value
						// opens the apply screen.
						if(amount.equals("0")){
							Toast.makeText(context,"您的可开票金额为0",Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent(MyInvoiceActivity.this,MyInvoiceApplyActivity.class);
							// The result comes back to onActivityResult, which reloads the list
							// when the apply screen returns clean=true.
							startActivityForResult(intent,1);
						}
					}else{
						Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable throwable, boolean b) {
				// Only a 415 error is handled here, by sending the user to log in again. Other
				// errors and cancellations show nothing.
				if(throwable instanceof HttpException) {
					HttpException ex = ((HttpException) throwable);
					if (ex.getCode() == 415) {
						reLogin();
					}
				}
			}
			@Override
			public void onCancelled(CancelledException e) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result with no intent or no extras leaves the list as it is.
		if (data == null || data.getExtras() == null) {
			return;
		}
		Bundle extras = data.getExtras();
		String clean = extras.getString("clean");
		//判断是否改变状态需要刷新页面
		if ("true".equals(clean)) {
			// Resets the list and paging the same way onRefresh does, then rebuilds through
			// initView, which requests page 0.
			bills.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			pageNum="0";
			initView();
		}
	}
	
	@Override
    public int setView() {
        return R.layout.activity_my_invoice;
    }


	@Override
	public void load() {
		initView();
	}
	
	@Override
	public void onRefresh() {
		bills.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		pageNum="0";
		initView();
	}
	
	/**
	 * Renders rows straight from the list it was given. With `bills` passed in, the activity's
	 * clears and appends show up after a notify call.
	 */
	public class MyInvoiceAdapter extends RecyclerView.Adapter<MyInvoiceAdapter.MyViewHolder> {

		private Context mContext;
		private LayoutInflater inflater;
		private List<MyInvoice> mDatas;

		public MyInvoiceAdapter(Context context, List<MyInvoice> datas) {
			mContext = context;
			mDatas = datas;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getItemCount() {
			return mDatas.size();
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			// The outer `use` is read at bind time, so rows reflect the currently selected tab.
			final MyInvoice myInvoice = mDatas.get(position);
			holder.my_invoice_style.setText(myInvoice.gettype());
			holder.my_invoice_time.setText(myInvoice.getdate());
			holder.my_invoice_price.setText(myInvoice.getamount());
			holder.my_invoice_staus.setText(myInvoice.getstatus());
			if(use.equals("1")){
				holder.my_invoice_num.setText("暂无");
				holder.my_invoice_wuliu.setText("暂无");
			}else{
				if (myInvoice.getno().equals("")) {
					holder.my_bill_num.setText("暂无");
				} else {
					holder.my_bill_num.setText(myInvoice.getno());
				}
				if (myInvoice.getExpress().equals("")) {
					holder.my_invoice_wuliu.setText("暂无");
				} else {
					holder.my_invoice_wuliu.setText(myInvoice.getExpress());
				}
				if (myInvoice.getExpressNo().equals("")) {
					holder.my_invoice_num.setText("暂无");
				} else {
					holder.my_invoice_num.setText(myInvoice.getExpressNo());
				}
			}
			// Binding any row sets this to true, which lets the list take touches again after a
			// tab switch.
			mIsRefreshing = true;
			holder.ll_invoice_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the detail screen for the row's invoice id.
					InvoiceDetailActivity.startActivity(MyInvoiceActivity.this,myInvoice.getid());
				}
			});
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflates without attaching to the parent, because the RecyclerView adds the view
			// itself.
			View view = inflater.inflate(R.layout.activity_my_invoice_item, parent, false);
			MyViewHolder holder = new MyViewHolder(view);
			return holder;
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			TextView my_invoice_style;
			TextView my_invoice_time;
			TextView my_invoice_price;
			TextView my_invoice_staus;
			TextView my_invoice_wuliu;
			TextView my_invoice_num;
			TextView my_bill_num;
			LinearLayout ll_invoice_item;
			/**
			 * Looks up each row's views once, so binding does not repeat findViewById.
			 */
			public MyViewHolder(View view) {
				super(view);
				my_invoice_style = (TextView) itemView.findViewById(R.id.my_invoice_style);
				my_invoice_time = (TextView) itemView.findViewById(R.id.my_invoice_time);
				my_invoice_price = (TextView) itemView.findViewById(R.id.my_invoice_price);
				my_invoice_staus = (TextView) itemView.findViewById(R.id.my_invoice_staus);
				my_invoice_wuliu = (TextView) itemView.findViewById(R.id.my_invoice_wuliu);
				my_invoice_num = (TextView) itemView.findViewById(R.id.my_invoice_num);
				my_bill_num = (TextView) itemView.findViewById(R.id.my_bill_num);
				ll_invoice_item = (LinearLayout) itemView.findViewById(R.id.ll_invoice_item);
			}

		}

	}
}
