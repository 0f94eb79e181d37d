/*
 * Shows one invoice's details and its shipping progress, loaded through InvoiceDetailPresenter by
 * invoice id. startActivity puts the id into the launching intent, and onCreate reads it back,
 * sets up the view and calls onRefresh, which asks the presenter for the data. The presenter
 * answers through the InvoiceContract.View callbacks: getInvoiceDetail fills the text views and
 * the logistics list, while showLoad, dismissLoad and onTakeException drive the shared LoadView in
 * mLoad.
 */
package com.belrimex.drink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.activity.presenter.InvoiceContract;
import com.belrimex.drink.activity.presenter.InvoiceDetailPresenter;
import com.belrimex.drink.base.activity.BaseMvpActivity;
import com.belrimex.drink.core.order.adapter.LogisticsListAdapter;
import com.belrimex.drink.data.bean.InvoiceDetailBean;
import com.belrimex.drink.data.bean.LogisticListBean;
import com.belrimex.drink.data.bean.LogisticsInfoBean;
import com.belrimex.drink.data.bean.TrackInfoBean;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.util.ListUtils;
import com.belrimex.drink.widget.LoadView;
import com.belrimex.drink.widget.recycleview2.LineItemDecoration;

import java.util.List;

public class InvoiceDetailActivity extends BaseMvpActivity<InvoiceDetailPresenter>
  implements InvoiceContract.View, SwipeRefreshLayout.OnRefreshListener{

  /**
   * Intent extra key written by startActivity and read back in onCreate.
   */
  private static final String INVOICE_ID = "invoice_id";

  @BindView(R.id.titlebar_back)
  ImageView titlebar_back;
  @BindView(R.id.titlebar_name)
  TextView titlebar_name;

  @BindView(R.id.tv_invoice_type)
  TextView tv_invoice_type;
  @BindView(R.id.tv_invoice_price)
  TextView tv_invoice_price;
  @BindView(R.id.tv_invoice_company)
  TextView tv_invoice_company;
  @BindView(R.id.tv_tax_number)
  TextView tv_tax_number;

  @BindView(R.id.tv_addressee)
  TextView tv_addressee;
  @BindView(R.id.tv_phone)
  TextView tv_phone;
  @BindView(R.id.tv_address)
  TextView tv_address;

  @BindView(R.id.tv_logistics_company)
  TextView tv_logistics_company;
  @BindView(R.id.tv_tracking_number)
  TextView tv_tracking_number;

  @BindView(R.id.rv_logistics)
  RecyclerView rv_logistics;

  @BindView(R.id.view_divider)
  View view_divider;

  @BindView(R.id.ll_logistics)
  LinearLayout ll_logistics;

  private String mInvoiceId = "";

  public static void startActivity(Activity activity, String invoiceId ){
    Intent intent = new Intent(activity, InvoiceDetailActivity.class);
    intent.putExtra(INVOICE_ID, invoiceId);
    activity.startActivity(intent);
  }

  @Override
  protected InvoiceDetailPresenter injectPresenter() {
    return new InvoiceDetailPresenter();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // getStringExtra returns null when the extra is missing; onRefresh then sends nothing because
    // TextUtils.isEmpty treats null as empty.
    mInvoiceId = getIntent().getStringExtra(INVOICE_ID);

    // initView runs before onRefresh because it creates mLoad, which showLoad, dismissLoad and
    // onTakeException dereference.
    initView();
    onRefresh();
  }

  @Override
  public void onRefresh() {
    // With an empty or null id no request is made, so the screen keeps its layout defaults.
    if( !TextUtils.isEmpty(mInvoiceId)){
      mPresenter.getInvoiceDetail(mInvoiceId);
    }
  }

  private void initView() {
    titlebar_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    titlebar_name.setText("申请发票");

    // mLoad is declared further down but assigned here; it is given view_divider and this
    // activity, which implements OnRefreshListener.
    mLoad = new LoadView(this);
    mLoad.bind3(view_divider, this);
  }

  private LoadView mLoad;

  /**
   * 设置物流列表数据
   */
  private void setLogisticsDatas(List<LogisticListBean> logisticsInfo) {

    // A null or empty list leaves the RecyclerView without an adapter.
    if (!ListUtils.isEmpty(logisticsInfo)) {

      LogisticsListAdapter adapter = new LogisticsListAdapter(R.layout.item_logistics_list, logisticsInfo);
      rv_logistics.setAdapter(adapter);
      rv_logistics.setLayoutManager(new LinearLayoutManager(InvoiceDetailActivity.this));
      rv_logistics.addItemDecoration(new
              LineItemDecoration(InvoiceDetailActivity.this, 1, 0, 0));
      // Fixed size tells RecyclerView its own size does not depend on adapter contents, and nested
      // scrolling is turned off so the list does not pass scroll events to a scrolling parent.
      rv_logistics.setHasFixedSize(true);
      rv_logistics.setNestedScrollingEnabled(false);
    }
  }

  @Override
  public void getInvoiceDetail(InvoiceDetailBean data) {
    // data must be non-null; each field is written only when non-empty, so a blank value leaves
    // the view's current or layout text in place.
    if(!TextUtils.isEmpty(data.getType())){
      tv_invoice_type.setText(data.getType());
    }
    if(!TextUtils.isEmpty(data.getPrice())){
      tv_invoice_price.setText(data.getPrice());
    }
    if(!TextUtils.isEmpty(data.getvCompany())){
      tv_invoice_company.setText(data.getvCompany());
    }
    if(!TextUtils.isEmpty(data.getvNo())){
      tv_tax_number.setText(data.getvNo());
    }
    if(!TextUtils.isEmpty(data.getlContacter())){
      tv_addressee.setText(data.getlContacter());
    }
    if(!TextUtils.isEmpty(data.getlPhone())){
      tv_phone.setText(data.getlPhone());
    }
    if(!TextUtils.isEmpty(data.getlAddress())){
      tv_address.setText(data.getlAddress());
    }
    if(data.getLogistics() != null){
      if (data.getLogistics() != null) {
        LogisticsInfoBean logistics=data.getLogistics();
        if (!TextUtils.isEmpty(logistics.getServiceName())) {
          tv_logistics_company.setText(logistics.getServiceName());
        }
        if (!TextUtils.isEmpty(logistics.getMailNo())) {
          tv_tracking_number.setText(logistics.getMailNo());
        }
        // Only the first track entry's list is shown: with two tracks the second is ignored, and
        // an empty first list leaves the RecyclerView unchanged.
        if (!ListUtils.isEmpty(logistics.getTrack())) {
          TrackInfoBean trac = logistics.getTrack().get(0);
          if (!ListUtils.isEmpty(trac.getList())) {
            setLogisticsDatas(trac.getList());
          }
        }
      }
    }else {
      // Without logistics data both shipping fields show a fixed placeholder string.
      tv_tracking_number.setText("暂无");
      tv_logistics_company.setText("暂无");
    }
  }

  @Override
  public void showLoad() {
    mLoad.startLoad();
  }

  @Override
  public void dismissLoad() {
    mLoad.overLoad(true);
  }

  @Override
  public void onTakeException(boolean isToast, @NonNull ComException e) {
    // isToast chooses between a toast and showing the exception message as a failed state in
    // mLoad.
    if (isToast)
      toastMsg(e);
    else
      mLoad.overLoad(false, e.getMessage());
  }

  @Override
  public int setView() {
    return R.layout.activity_invoice_detail;
  }
}
