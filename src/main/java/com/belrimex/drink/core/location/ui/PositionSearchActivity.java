/*
 * Searches for points of interest inside the city passed in the "city" extra and lists them. A
 * non-empty edit, the Enter key or the bt button calls the presenter for the first page of 20
 * results with the trimmed query. The list adapter is created on the first non-null result and
 * refreshed after that, and the last result is saved so it returns after recreation. Picking an
 * item closes the top two activities, updates the app location, stores the city under
 * "currentCity" and posts a MessageEvent. View fields come from
 * PositionSearchActivity_ViewBinding, and the clicks and keys are wired through @Event
 * annotations.
 */
package com.belrimex.drink.core.location.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.belrimex.drink.R;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.location.adapter.SearchRecyAdapter;
import com.belrimex.drink.core.location.presenter.PositionSearchPresenter;
import com.belrimex.drink.core.location.view.PositionSearchView;
import com.belrimex.drink.event.MessageEvent;
import com.belrimex.drink.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;

public class PositionSearchActivity extends BaseActivity implements PositionSearchView
        , SearchRecyAdapter.OnItemClickListener {

    private static final String TAG = "PositionSearchFragment";

    @BindView(R.id.rela)
    RelativeLayout rela;
    @BindView(R.id.tb)
    Toolbar tb;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.bt)
    TextView bt;
    @BindView(R.id.rv_search)
    RecyclerView rv;
    private SearchRecyAdapter searchRecyAdapter;

    private PositionSearchPresenter positionSearchPresenter;

    /**
     * The last non-null result; it is saved in onSaveInstanceState and replayed in onCreate.
     */
    private PoiResult poiResult;

    private final String POI_RESULT = "poiResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scopes every search; a missing extra leaves it null, and it is passed on as it is.
        city = getIntent().getStringExtra("city");

        // Requires a left compound drawable on et, because index 0 of getCompoundDrawables is null
        // when none is set.
        et.getCompoundDrawables()[0].setColorFilter(ContextCompat.getColor(this, R.color.colorHint), PorterDuff.Mode.SRC_ATOP);
        openKeybord(et);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit starts a new search; clearing the text starts none, so the
                // previous results stay listed.
                if (!TextUtils.isEmpty(et.getText())) {
                    search();
                }
            }
        });
        tb.setNavigationIcon(R.drawable.ic_vec_back_d);

        positionSearchPresenter = new PositionSearchPresenter(this);

        // Replays the saved result into the list; if it is null, searchSuccess does nothing.
        if (savedInstanceState != null) {
            poiResult = savedInstanceState.getParcelable(POI_RESULT);
            searchSuccess(poiResult);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(POI_RESULT, poiResult);
    }

    @Event(value = {R.id.rela, R.id.tb, R.id.bt})
    private void onClick(View v) {
        // Tapping rela or the toolbar closes the screen, and bt searches.
        switch (v.getId()) {
            case R.id.rela:
            case R.id.tb:
                finish();
                dismissKeyword();
                break;
            case R.id.bt:
                search();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Because finish is overridden, every close uses the same fade pair as the opening
        // transition.
        overridePendingTransition(R.anim.popup_alpha_in, R.anim.popup_alpha_out);
    }

    @Override
    public int setView() {
        return R.layout.fragment_position_search;
    }

    private String city;

    @Event(type = View.OnKeyListener.class, value = R.id.et)
    private boolean key(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter is handled, so one press does not search twice. Returning
        // false lets the EditText still process the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            dismissKeyword();
            if (!TextUtils.isEmpty(et.getText())) {
                search();
            } else {
                Toast.makeText(this, "未输入", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    private void search() {
        // Always asks for page 0 with 20 results; the query is trimmed, so input of only spaces is
        // sent as empty.
        positionSearchPresenter.getPoi(city, et.getText().toString().trim(), 0, 20);
    }

    private void dismissKeyword() {
        closeKeybord(et);
    }

    @Override
    public void searchSuccess(PoiResult poiResult) {
        if (poiResult != null) {
            this.poiResult = poiResult;
            // The adapter, layout manager and item listener are set once, on the first result;
            // later results go through refreshAll.
            if (searchRecyAdapter == null) {
                searchRecyAdapter = new SearchRecyAdapter(poiResult);
                rv.setAdapter(searchRecyAdapter);
                rv.setLayoutManager(new LinearLayoutManager(this));
                searchRecyAdapter.setOnItemClickListener(this);
            } else {
                searchRecyAdapter.refreshAll(poiResult);
            }
        }
    }

    @Override
    public void searchFail(BaseError baseError) {
    }

    /**
     * 打开键盘
     */
    public void openKeybord(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's current state, so it shows the keyboard only
        // when it is hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 关闭键盘事件
     */
    public void closeKeybord(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void itemClick(int position, PoiInfo poiInfo) {
        // Closes the top two activities, this one included, before publishing the chosen place's
        // coordinates, name and city.
        getApp().finishTopActivitiesByNum(2);
        getApp().updateLocation(poiInfo.location.latitude, poiInfo.location.longitude, poiInfo.name, poiInfo.city);

        String city = poiInfo.city;
        // Same preference key and event as the fragment's locationSuc, so both ways of choosing a
        // place update the same state.
        PreferencesUtils.getInstance(getActivity().getPackageName()).putString("currentCity", city);
        EventBus.getDefault().post(new MessageEvent(city));
    }

}
