/*
 * Search screen that opens the keyboard when its view is created, then loads suggested keywords
 * and saved search history and shows both as clickable labels in two flow layouts. Pressing Enter
 * in the name field, or tapping a label, saves the query to history and reloads the history list.
 * It then adds a ProductFragment for that query into fl_result on the back stack. The delete
 * controls clear stored history, and the back button hides the keyboard and closes the activity.
 */
package com.belrimex.drink.core.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.fragment.BaseMvpFragment;
import com.belrimex.drink.core.mall.ui.ProductFragment;
import com.belrimex.drink.core.search.presenter.SearchProductContract;
import com.belrimex.drink.core.search.presenter.SearchProductPresenter;
import com.belrimex.drink.data.bean.KeywordList;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.data.bean.SearchHistory;
import com.warm.library.flow.FlowLayout;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_search_product)
public class SearchProductFragment extends BaseMvpFragment<SearchProductPresenter> implements SearchProductContract.View {
    private static final String TAG = "SearchProductFragment";
    /**
     * Holds the history labels; it is rebuilt on each getHistorySuccess and emptied after
     * deleteHistorySuccess.
     */
    @ViewInject(R.id.fl)
    private FlowLayout fl;

    @ViewInject(R.id.iv_delete)
    private ImageView iv_delete;

    /**
     * Holds the suggested keyword labels, and top is the section around them, hidden when the list
     * is empty or the request fails.
     */
    @ViewInject(R.id.fl_top)
    private FlowLayout fl_top;

    @ViewInject(R.id.top)
    private LinearLayout top;

    @ViewInject(R.id.tv_delete)
    private TextView tv_delete;

    @ViewInject(R.id.et_name)
    private EditText et_name;

    @ViewInject(R.id.bt_back)
    private Button bt_back;


    public SearchProductFragment() {
    }

    public static SearchProductFragment newInstance() {
        return new SearchProductFragment();
    }

    @Override
    public SearchProductPresenter initPresenter() {
        return new SearchProductPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated: " + view.findFocus());
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyword request uses the user from getApp().getUser_2(), and the history query needs
        // no user.
        mPresenter.getKeywordList(getApp().getUser_2());
        mPresenter.queryHistories();
    }

    private void initView() {
        openKeybord(et_name, getContext());

    }

    /**
     * Both delete controls run the same action, and labels are cleared only once
     * deleteHistorySuccess arrives.
     */
    @Event(value = {R.id.iv_delete, R.id.tv_delete, R.id.bt_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
            case R.id.tv_delete:
                mPresenter.deleteHistories();
                break;
            case R.id.bt_back:
                InputMethodManager imm = (InputMethodManager) et_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
                getActivity().finish();
                break;
        }
    }

    /**
     * Bound by xUtils as the field's key listener. It acts only on the ACTION_DOWN of Enter, so
     * the matching ACTION_UP does not search a second time. It returns false so the event still
     * reaches the field.
     */
    @Event(value = R.id.et_name, type = View.OnKeyListener.class)
    private boolean key(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // An empty query searches for the hint text instead
            if (!TextUtils.isEmpty(et_name.getText())) {
                search(et_name.getText().toString().trim());
            } else {
                search(et_name.getHint().toString().trim());
            }
        }
        return false;
    }

    /**
     * Builds a 14sp gray label with 16dp by 8dp padding. Tapping it copies its text into the
     * field, moves the cursor to the end and replays an Enter key-down through key, so a label
     * search follows the same path as typing.
     */
    private TextView buildLabel(String name) {
        TextView textView = new TextView(getContext());
        textView.setText(name);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding((int) dpToPx(16), (int) dpToPx(8), (int) dpToPx(16), (int) dpToPx(8));
        textView.setBackgroundResource(R.drawable.btn_bg_gray);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_name.setText(textView.getText());
                et_name.setSelection(et_name.length());
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
                key(et_name, KeyEvent.KEYCODE_ENTER, keyEvent);
            }
        });
        return textView;
    }

    /**
     * Converts dp to pixels for the current display, so 16dp at density 2.0 gives 32.0, which
     * callers truncate to int.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void getProducesSuccess(ProductList productList) {
        Log.d(TAG, "getProducesSuccess: " + productList.toString());
    }

    @Override
    public void getHistorySuccess(List<SearchHistory> historyList) {
        fl.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {
            fl.addView(buildLabel(historyList.get(i).getName()));
        }
    }

    @Override
    public void insertSuccess() {
    }

    @Override
    public void deleteHistorySuccess() {
        fl.removeAllViews();
    }

    @Override
    public void getKeywordListSuccess(KeywordList keywordList) {
        fl_top.removeAllViews();
        // A null or empty keyword list hides the whole top section rather than showing an empty
        // header.
        if (keywordList.getData() == null || keywordList.getData().size() <= 0) {
            top.setVisibility(View.GONE);
        } else {
            top.setVisibility(View.VISIBLE);
            for (KeywordList.DataBean dataBean : keywordList.getData()) {
                fl_top.addView(buildLabel(dataBean.getKeyword()));
            }
        }
    }

    @Override
    public void getKeywordListFail(BaseError error) {
        top.setVisibility(View.GONE);
    }

    @Override
    public void fail(BaseError error) {

    }

    /**
     * g_name is the query passed to ProductFragment, while the history name is read from the field
     * again: its text, or the hint when the trimmed text is empty. For example, typing "  tea "
     * makes key pass "tea", and the history entry is stored as "tea" after trimming.
     */
    private void search(String g_name) {
        SearchHistory searchHistory = new SearchHistory();
        String name;
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            name = et_name.getHint().toString();
        } else {
            name = et_name.getText().toString();
        }
        searchHistory.setName(name.trim());
        searchHistory.setTime(System.currentTimeMillis());
        mPresenter.insertHistory(searchHistory);
        mPresenter.queryHistories();

        // Each search adds a new ProductFragment on top in fl_result and records it on the child
        // back stack, so Back removes the latest result first.
        ProductFragment productFragment = ProductFragment.newInstance(0, g_name);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_result, productFragment);
        transaction.addToBackStack(null);
        transaction.commit();


    }

    /**
     * Asks for the soft keyboard for mEditText twice, first through showSoftInput and then by
     * toggling with SHOW_FORCED.
     */
    public void openKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
