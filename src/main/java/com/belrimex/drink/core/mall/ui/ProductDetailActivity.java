/*
 * Shows one product's detail page: it reads the product id, quantity and purchase-limit flag from
 * the launching intent and asks the presenter to load the product. When the presenter calls back
 * getProductInfo, it fills the banner, name, prices, promotions, freight note, reviews and a
 * lazily loaded HTML detail. The loaded bean is kept in mDataBean, where the total-price
 * calculation, the promotion popup and the jump to the confirm screen read it. The buy button
 * opens ConfirmActivity when the user is logged in and otherwise sends a login broadcast. A
 * LoginSuccessEvent arriving through EventBus, which is registered in onCreate and unregistered in
 * onDestroy, then continues to the confirm screen.
 */
package com.belrimex.drink.core.mall.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.activity.BaseMvpActivity;
import com.belrimex.drink.core.mall.presenter.ProductDetailContract;
import com.belrimex.drink.core.mall.presenter.ProductDetailPresenterV2;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.event.LoginSuccessEvent;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.util.ListUtils;
import com.belrimex.drink.util.ScreenUtils;
import com.belrimex.drink.widget.DetailLayout;
import com.belrimex.drink.widget.LoadView;
import com.belrimex.drink.widget.banner.BannerView;
import com.belrimex.drink.widget.banner.XImageLoader;
import com.belrimex.drink.widget.popupwindow.ActPopup;
import com.belrimex.drink.widget.popupwindow.SharePopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述：产品详情界面
 */
public class ProductDetailActivity extends BaseMvpActivity<ProductDetailPresenterV2>
	implements ProductDetailContract.View, Toolbar.OnMenuItemClickListener, View.OnClickListener {


	private static final String TAG = "ProductDetailActivity";
	/**
	 * Intent extra key for the product id, read in onCreate with a default of 0 and passed to
	 * every product request and to RateFragment.
	 */
	public static final String NAME_GID = "gId";
	/**
	 * Intent extra key for the quantity, default 1; the unit price is multiplied by it to get the
	 * displayed total.
	 */
	public static final String COUNT = "count";
	/**
	 * Intent extra key for the purchase limit, default 1; a value of 0 makes getProductInfo
	 * replace the buy bar with an out-of-range message.
	 */
	public static final String LIMIT = "limit";

	private Toolbar tb;
	private WebView webView;
	private TextView tv_pull;
	private BannerView bl_detail;
	private DetailLayout dl;

	private TextView tv_name;
	private TextView tv_gDescribe;
	private TextView tv_model;
	private TextView tv_price;
	private TextView tv_price_color;
	private TextView tv_old_price;
	private TextView tv_freight_note;
	private LinearLayout ll_rate;
	private TextView tv_rate_more;
	private Button bt_buy;
	private TextView tv_total_price;
	private ViewFlipper vf_promotion;

	/**
	 * Guards the web view so the HTML detail is loaded at most once, however often DetailLayout
	 * invokes its load callback.
	 */
	private boolean loadSuccess;
	private LoadView loadView;
	private SharePopup sharePopup;

	/**
	 * A value of -1 means no full-cut promotion is applied to the total; any value of 0 or more
	 * indexes mDataBean's promotion list in updateTotalMoney.
	 */
	private int gPidPosition = -1;
	private int gId;
	private int count;
	private int limit;
	private LinearLayout ll_promotion;

	private LinearLayout rl_sure;
	/**
	 * Set by getProductInfo; updateTotalMoney, gotoSure and the promotion popup read it, so they
	 * assume a product has already been loaded.
	 */
	private Product.DataBean mDataBean;

	@Override public int setView() {
		return R.layout.activity_product_detail;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All three extras are read before initViews and the request, because both the request and
		// the later price calculation use them.
		gId = getIntent().getIntExtra(NAME_GID, 0);
		count = getIntent().getIntExtra(COUNT, 1);
		limit = getIntent().getIntExtra(LIMIT, 1);
		initViews();
		// Starts loading; results come back through the ProductDetailContract.View methods below.
		mPresenter.getProductInfo(gId, 1, 1, 1, 1, 1, 1);
		// Without this registration onLoginSuccessEvent never fires; it is paired with unregister
		// in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override protected ProductDetailPresenterV2 injectPresenter() {
		return new ProductDetailPresenterV2();
	}

	private void initViews() {
		tb = (Toolbar) findViewById(R.id.tb);
		webView = ((WebView) findViewById(R.id.wb));
		tv_pull = ((TextView) findViewById(R.id.tv_pull));
		dl = ((DetailLayout) findViewById(R.id.dl));
		bl_detail = ((BannerView) findViewById(R.id.bl_detail));

		// Makes the banner as tall as the screen is wide, e.g. 1080 px on a 1080 px wide screen.
		bl_detail.getLayoutParams().height = ScreenUtils.getWidth(this);
		tv_name = ((TextView) findViewById(R.id.tv_name));
		tv_gDescribe = ((TextView) findViewById(R.id.tv_gDescribe));
		tv_model = ((TextView) findViewById(R.id.tv_model));
		tv_price = ((TextView) findViewById(R.id.tv_price));
		tv_price_color = ((TextView) findViewById(R.id.tv_price_color));
		tv_old_price = ((TextView) findViewById(R.id.tv_old_price));
		tv_freight_note = ((TextView) findViewById(R.id.tv_freight_note));
		ll_promotion = ((LinearLayout) findViewById(R.id.ll_promotion));
		vf_promotion = ((ViewFlipper) findViewById(R.id.vf_promotion));

		rl_sure = ((LinearLayout) findViewById(R.id.rl_sure));

		tv_rate_more = (TextView) findViewById(R.id.tv_rate_more);
		ll_rate = ((LinearLayout) findViewById(R.id.ll_rate));
		tv_total_price = ((TextView) findViewById(R.id.tv_total_price));
		bt_buy = ((Button) findViewById(R.id.bt_buy));
		loadView = ((LoadView) findViewById(R.id.loadView));

		// On a failed load LoadView offers a retry that repeats exactly the request made in
		// onCreate.
		loadView.bind(dl, new LoadView.LoadAgain() {
			@Override public void load() {
				mPresenter.getProductInfo(gId, 1, 1, 1, 1, 1, 1);
			}
		});

		tb.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				ProductDetailActivity.this.finish();
			}
		});

		// The inflated menu supplies menu_share, which onMenuItemClick handles.
		tb.inflateMenu(R.menu.share);
		tb.setOnMenuItemClickListener(this);

		bt_buy.setOnClickListener(this);
		tv_rate_more.setOnClickListener(this);

		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);//让webview读取网页设置的宽度
		webSettings.setLoadWithOverviewMode(true);//让webview的内容缩放到webview的宽度
	}

	/**
	 * 计算添加满减
	 *
	 * @param money
	 */
	private void updateTotalMoney(float money) {

		//满减
		if (gPidPosition >= 0) {
			// Both the threshold and the discount are parsed from strings, so a non-numeric value
			// throws NumberFormatException.
			float conditional = Float.parseFloat(mDataBean.getProList().get(gPidPosition).getConditional());
			// The discount applies once money reaches the threshold: with conditional 100 and
			// discount 20, a money of 120 becomes 100, while 90 stays 90.
			if (conditional - money <= 0)
			money -= Float.parseFloat(mDataBean.getProList().get(gPidPosition).getDiscount());
		}


		tv_total_price.setText("¥" + DoubleUtil.formatMoney(money, true));
		// Only an exact zero disables buying; any other value, including a negative one, enables
		// the button.
		if (money == 0) {
			bt_buy.setEnabled(false);
		} else {
			bt_buy.setEnabled(true);
		}
	}

	@Override public void getProductInfo(Product.DataBean dataBean) {
		this.mDataBean = dataBean;


		//商品轮播大图
		List<String> viewUrls = new ArrayList<>();
		// The main photo always goes first, so the banner gets at least one image even when the
		// picture list is null.
		viewUrls.add(ApiConfig.jointPhotoUrl(mDataBean.getGPhoto(), 720));
		if (mDataBean.getPicList() != null) {
			for (int i = 0; i < mDataBean.getPicList().size(); i++) {
				viewUrls.add(ApiConfig.jointPhotoUrl(mDataBean.getPicList().get(i).getPhUrl(), 720));
			}

			bl_detail.setImageLoader(new XImageLoader());
			bl_detail.setViewUrls(viewUrls);
		} else {
			bl_detail.setImageLoader(new XImageLoader());
			bl_detail.setViewUrls(viewUrls);
		}

		//商品名字
		tv_name.setText(mDataBean.getGName());
		//商品描述
		if (!TextUtils.isEmpty(mDataBean.getGDescribe())) {
			tv_gDescribe.setText(mDataBean.getGDescribe());
		} else {
			// An empty description hides its row instead of showing a blank line.
			tv_gDescribe.setVisibility(View.GONE);
		}
		//商品规格
		tv_model.setText("规格: " + mDataBean.getGModel());
		//商品价格

		if (mDataBean != null) {
			// The total is the unit price times the quantity, rounded; e.g. price "12.5" with
			// count 3 passes 37.5 to updateTotalMoney. The quantity is also stored on the bean.
			updateTotalMoney(DoubleUtil.round(Float.parseFloat(mDataBean.getGPrice()) * count));
			mDataBean.setgAmount(count);
		}


		// The builder is shared by every price text below. The 13 dp span covers only index 0 to
		// 1, the "¥" sign, and clear() after each use keeps that range pointing at the sign.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		AbsoluteSizeSpan absoluteSizeSpan;
		absoluteSizeSpan = new AbsoluteSizeSpan(13, true); //dp
		//商品价格优惠
		List<Product.DataBean.ProListBean> proList = mDataBean.getProList();
		// With no promotions only the plain price shows; the promotional price and the struck
		// original stay hidden.
		if (ListUtils.isEmpty(proList)) {
			builder.append("¥").append(String.valueOf(mDataBean.getGPrice()));
			builder.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			tv_price.setText(builder);

			tv_price.setVisibility(View.VISIBLE);
			tv_price_color.setVisibility(View.GONE);
			tv_old_price.setVisibility(View.GONE);

			builder.clear();
		}

		if (!ListUtils.isEmpty(proList)) {

			// The first promotion of type ONE wins: it shows its pay price with the struck-through
			// original and stops the loop. Entries of any other type seen before it reset the
			// plain price display.
			for (Product.DataBean.ProListBean proListBean : proList) {

				if (proListBean.getPType() == Product.DataBean.ProListBean.Type.ONE) {
					builder.append("¥").append(proListBean.getPay());
					builder.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					tv_price_color.setText(builder);
					tv_price_color.setVisibility(View.VISIBLE);
					tv_price.setVisibility(View.GONE);

					tv_old_price.setVisibility(View.VISIBLE);

					tv_old_price.setText("原价：¥" + mDataBean.getGPrice());
					// The strike-through flag is ORed into the existing paint flags so the other
					// flags are kept.
					tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//删除线

					builder.clear();

					break;
				} else {
					builder.append("¥").append(String.valueOf(mDataBean.getGPrice()));
					builder.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					tv_price.setText(builder);

					tv_price.setVisibility(View.VISIBLE);
					tv_price_color.setVisibility(View.GONE);
					tv_old_price.setVisibility(View.GONE);

					builder.clear();
				}
			}
		}

		//商品运费说明
		String freight = mDataBean.getFreightText().trim();
		if (!TextUtils.isEmpty(freight)) {
			tv_freight_note.setVisibility(View.VISIBLE);
			tv_freight_note.setText(freight);
		} else {
			tv_freight_note.setVisibility(View.GONE);
		}

		//商品详情图
		if (TextUtils.isEmpty(mDataBean.getGDetail().trim())) {
			// With no detail HTML, pulling is disabled and the pull hint shows the no-detail text
			// instead.
			dl.setPull(false);
			tv_pull.setText("暂无商品详情");
		}

		// The HTML is not loaded here; loading waits until DetailLayout calls back, and
		// loadSuccess makes it one-shot.
		dl.setLoadWeb(new DetailLayout.LoadWeb() {
			@Override
			public void load() {
				if (!loadSuccess) {
					// A null base URL and the given MIME type and encoding render the bean's full
					// detail string as HTML.
					webView.loadDataWithBaseURL(null, mDataBean.getFullGDetail(), "text/html", "utf-8", null);
					loadSuccess = true;
				}
			}
		});
		if (mDataBean.getProList() != null && mDataBean.getProList().size() > 0) {
			ll_promotion.setVisibility(View.VISIBLE);
			setInfo(mDataBean.getProList());
			// Flipping starts only with two or more promotions, since a single child has nothing
			// to flip to.
			if (mDataBean.getProList().size() > 1) {
				vf_promotion.startFlipping();
			}
			ll_promotion.setOnClickListener(this);
		} else {
			ll_promotion.setVisibility(View.GONE);
		}

		// Each review is inflated into ll_rate, and the more-reviews link shows only when at least
		// one review exists; otherwise a padded placeholder text is added.
		if (mDataBean.getGoodsRate() != null && mDataBean.getGoodsRate().size() > 0) {
			for (int i = 0; i < mDataBean.getGoodsRate().size(); i++) {
				ll_rate.addView(getRateItem(ll_rate, mDataBean.getGoodsRate().get(i)));
			}
			tv_rate_more.setVisibility(View.VISIBLE);
		} else {
			TextView textView = new TextView(this);
			textView.setText("暂无评论");
			textView.setPadding(DisplayUtil.dp2px(this, 20), DisplayUtil.dp2px(this, 10), DisplayUtil.dp2px(this, 20), DisplayUtil.dp2px(this, 10));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			ll_rate.addView(textView);
			tv_rate_more.setVisibility(View.GONE);
		}

		if (limit == 0) {
			showNoBuyMsg("超出服务范围,暂不可购买!");
		}

		// Both checks call showNoBuyMsg, which first removes all views, so when both hold the
		// off-shelf message replaces the out-of-range one.
		if (mDataBean.getGStatus() <= 0) {
			showNoBuyMsg("该产品已下架，请选择其他产品！");
		}
	}

	/**
	 * Replaces everything in the buy bar, including the buy button, with one full-size centered
	 * message, so buying is no longer reachable from this screen.
	 */
	private void showNoBuyMsg(String msg) {
		TextView textView = new TextView(this);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
			.MATCH_PARENT));
		textView.setText(msg);
		textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
		textView.setBackgroundResource(R.color.bg_gray);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		textView.setGravity(Gravity.CENTER);
		rl_sure.removeAllViews();
		rl_sure.addView(textView);
	}

	/**
	 * Adds one white 14 sp TextView per promotion to the flipper, vertically centered, with a
	 * background chosen by promotion type.
	 */
	public void setInfo(List<Product.DataBean.ProListBean> proList) {
		for (Product.DataBean.ProListBean proListBean : proList) {
			TextView textView = new TextView(this);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			textView.setText(proListBean.getPName());
			textView.setLayoutParams(layoutParams);
			textView.setTextColor(ContextCompat.getColor(this, R.color.white));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setBackgroundResource(backGround(proListBean));
			textView.setPadding(DisplayUtil.dp2px(this, 11), 0, DisplayUtil.dp2px(this, 11), 0);
			vf_promotion.addView(textView);
		}
	}

	/**
	 * Maps a promotion type to its background drawable; unknown types fall back to the gift
	 * background.
	 */
	private int backGround(Product.DataBean.ProListBean proListBean) {
		int res;
		switch (proListBean.getPType()) {
			case Product.DataBean.ProListBean.Type.ONE:
				res = R.drawable.bg_pro_one;
				break;
			case Product.DataBean.ProListBean.Type.MUCH:
				res = R.drawable.bg_pro_much;
				break;
			case Product.DataBean.ProListBean.Type.SECOND_HALF:
				res = R.drawable.bg_pro_second_half;
				break;
			case Product.DataBean.ProListBean.Type.FULL_CUT:
				res = R.drawable.bg_pro_full_cut;
				break;
			case Product.DataBean.ProListBean.Type.GIFT:
				res = R.drawable.bg_pro_gift;
				break;
			case Product.DataBean.ProListBean.Type.GROUP:
				res = R.drawable.bg_pro_group;
				break;
			default:
				res = R.drawable.bg_pro_gift;
				break;
		}

		return res;
	}


	private View getRateItem(ViewGroup parent, Product.DataBean.GoodsRateBean goodsRateBean) {
		// The parent supplies layout params, but attachToRoot is false because the caller adds the
		// row itself.
		View view = LayoutInflater.from(this).inflate(R.layout.recyadapter_rate, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);

		viewHolder.tv_date.setText(goodsRateBean.getGr_date());
		viewHolder.tv_content.setText(goodsRateBean.getGr_memo());
		// The score string is parsed as a float for the rating bar and shown unchanged as text; a
		// non-numeric score throws.
		viewHolder.rb.setRating(Float.parseFloat(goodsRateBean.getGr_score()));
		viewHolder.tv_rate.setText(goodsRateBean.getGr_score());

		// "1" marks an anonymous review; otherwise the short name is shown, or a new-customer
		// label when it is empty.
		if ("1".equals(goodsRateBean.getOr_anonym())) {
			viewHolder.tv_head.setText("匿名用户");
		} else {
			if (!TextUtils.isEmpty(goodsRateBean.getCi_shortname())) {
				viewHolder.tv_head.setText(goodsRateBean.getCi_shortname());
			} else {
				viewHolder.tv_head.setText("新客户");
			}
		}

		// Scores below 3 get the not-liked icon: "2.5" gets it, while "3" gets the liked icon.
		if (Float.parseFloat(goodsRateBean.getGr_score()) < 3) {
			Drawable cd = viewHolder.tv_content.getContext().getResources().getDrawable(R.drawable.ic_vec_zan_no_d);
			// setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
			// icon would not appear.
			cd.setBounds(0, 0, cd.getMinimumWidth(), cd.getMinimumHeight());
			viewHolder.tv_content.setCompoundDrawables(cd, null, null, null);
		} else {
			Drawable cd = viewHolder.tv_content.getContext().getResources().getDrawable(R.drawable.ic_vec_zan_d);
			cd.setBounds(0, 0, cd.getMinimumWidth(), cd.getMinimumHeight());
			viewHolder.tv_content.setCompoundDrawables(cd, null, null, null);
		}

		return view;
	}

	/**
	 * 产品标签
	 */

	private TextView buildLabel(String label) {
		// Builds a 12 sp green label with a hollow rounded outline and 10 dp horizontal padding.
		TextView textView = new TextView(ProductDetailActivity.this);
		textView.setText(label);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
		textView.setTextColor(getResources().getColor(R.color.green));
		textView.setPadding(DisplayUtil.dp2px(this, 10), DisplayUtil.dp2px(this, 0), DisplayUtil.dp2px(this, 10),
			DisplayUtil.dp2px(this, 0));
		textView.setBackgroundResource(R.drawable.rectangle_green_hollow_2dp);

		return textView;
	}

	@Override public boolean onMenuItemClick(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_share) {
			Toast.makeText(this, "点击了分享", Toast.LENGTH_SHORT).show();
			// The share popup is created on the first click only and reused afterwards, so its
			// content is set once.
			if (sharePopup == null) {
				sharePopup = new SharePopup(this);
				sharePopup.setContent("51喝水",
					"https://ss0.baidu.com/6ONWsjip0QIZ8tyhnq/it/u=3011726388,589225865&fm=58&s=CDA23C72CD21E0011EDD41D50000C0A2&bpow=121&bpoh=75",
					"喝水吧",
					"https://www.baidu.com/");
			}
			sharePopup.showAtLocation(dl, Gravity.BOTTOM, 0, 0);
		}
		// Returning false reports the click as not consumed.
		return false;
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_rate_more:
				// The review list is added over the activity's root view and pushed on the back
				// stack, so Back removes it and returns to the details.
				RateFragment rateFragment = RateFragment.newInstance(gId);
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.addToBackStack(null).add(R.id.activity_product_detail, rateFragment).commit();
				break;
			case R.id.bt_buy:
				// When the user is not logged in, an explicit broadcast addressed by class name
				// inside this package asks for login, and onLoginSuccessEvent resumes the purchase
				// later.
				boolean logIn = getApp().getUser_2().getData().isLogIn();
				if (logIn) {
					gotoSure();
				} else {
					//广播登陆
					Intent intent = new Intent();
					intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
					sendBroadcast(intent);
				}
				break;
			case R.id.ll_promotion:
				// A new popup is built on each click and lists every promotion of the loaded
				// product.
				ActPopup actPopup = new ActPopup(this);
				actPopup.setTitle("活动");
				actPopup.setInfo(mDataBean.getProList());
				actPopup.showAtLocation(dl, Gravity.BOTTOM, 0, 0);
				break;
		}

	}

	@Override public void showLoad() {
		loadView.startLoad();
	}

	@Override public void dismissLoad() {
		loadView.overLoad(true);
	}

	@Override public void onTakeException(boolean isOperate, @NonNull ComException e) {
		// Operation errors go to the base activity's handling; load errors show the message in
		// LoadView and disable buying.
		if (isOperate) {
			super.onTakeException(isOperate, e);
		} else {
			loadView.overLoad(false, e.getMessage());
			bt_buy.setEnabled(false);
		}
	}

	/**
	 * Holds the child views of one inflated review row so getRateItem can fill them.
	 */
	private class ViewHolder {
		View view;
		TextView tv_date;
		TextView tv_rate;
		TextView tv_head;
		TextView tv_content;
		RatingBar rb;

		public ViewHolder(View view) {
			this.view = view;
			tv_date = ((TextView) view.findViewById(R.id.tv_date));
			tv_rate = ((TextView) view.findViewById(R.id.tv_rate));
			tv_head = ((TextView) view.findViewById(R.id.tv_head));
			tv_content = ((TextView) view.findViewById(R.id.tv_content));
			rb = ((RatingBar) view.findViewById(R.id.rb));
		}
	}

	/**
	 * 确认订单
	 */
	public void gotoSure() {
		Intent intent = new Intent(this, ConfirmActivity.class);
		intent.putExtra("type", ConfirmActivity.SURE);
		// The product id comes from the loaded bean rather than from the intent extra.
		intent.putExtra("gId", mDataBean.getGId());
		startActivity(intent);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops EventBus from calling back into a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onLoginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {
		// The login state is read again from the application, and only a logged-in user continues
		// to the confirm screen.
		boolean logIn = MyApp.getInstance().getUser_2().getData().isLogIn();
		if (logIn) {
			gotoSure();
		}
	}
}
