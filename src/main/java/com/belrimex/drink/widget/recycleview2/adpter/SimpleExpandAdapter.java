/*
 * Adapter with no headers, plus a tail row and an empty row that both show a load state. Callers
 * report each load result through loadFinish, which stores the state and rebinds the last item.
 * The bind hooks then pass the stored state to holders that implement OnLoadFinish. Per-state
 * messages and icons come from a map built in the constructor, and the same map object is given to
 * each EmptyView.
 */
package com.belrimex.drink.widget.recycleview2.adpter;

import android.support.annotation.IntRange;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.widget.recycleview2.EmptyView;
import com.belrimex.drink.widget.recycleview2.OnLoadFinish;
import com.belrimex.drink.widget.recycleview2.ShowInfo;
import com.belrimex.drink.widget.recycleview2.TailView;

import java.util.Map;

public abstract class SimpleExpandAdapter<T> extends ExpandAdapter<T> {
    /**
     * Keyed by load state, with entries only for -1, 1, 2 and 3.
     */
    private Map<Integer, ShowInfo> showInfoMap;
    /**
     * Last state passed to loadFinish. It stays 0 until then, and at 0 the bind hooks leave each
     * view in the initial state 2 its holder set.
     */
    private int state;

    public SimpleExpandAdapter() {
        showInfoMap = createDefaultShowInfoMap();
    }

    /**
     * 功能作用：加载更多完成后，必须要调用该方法告知适配器加载完成的状态
     *
     * @param loadFinishState 加载更多完成的状态
     */
    public void loadFinish(int loadFinishState) {
        loadFinish(loadFinishState, null);
    }

    /**
     * 功能作用：加载更多完成后，必须要调用该方法告知适配器加载完成的状态
     *
     * @param loadFinishState 加载更多完成的状态
     * @param message         需要改变的加载完成的提示信息
     */
    public void loadFinish(int loadFinishState, String message) {
        // A message only applies to states that have a map entry; for any other state the lookup
        // yields null.
        if (!TextUtils.isEmpty(message)) {
            showInfoMap.get(loadFinishState).setMessage(message);
        }
        refreshLoadViews(loadFinishState);
    }

    public int getLoadFinishState() {
        return state;
    }

    private void refreshLoadViews(int pState) {
        this.state = pState;
        // Only the last position is rebound, since the tail or empty row sits there and its bind
        // hook applies the new state.
        notifyItemChanged(getItemCount() - 1);
    }


    /**
     * The string resources used suggest these meanings: -1 failed, 3 complete, 1 succeeded with no
     * data, 2 loading.
     */
    private Map<Integer, ShowInfo> createDefaultShowInfoMap() {
        Map<Integer, ShowInfo> pShowInfos = new ArrayMap<>();
        pShowInfos.put(-1, new ShowInfo(-1, MyApp.getInstance().getString(R.string.load_fail_again), R.drawable.ic_vec_load_fail));
        pShowInfos.put(3, new ShowInfo(3, MyApp.getInstance().getString(R.string.load_complete), 0));
        pShowInfos.put(1, new ShowInfo(1, MyApp.getInstance().getString(R.string.load_success_no_data), R.drawable.ic_vec_load_nodata_default));
        pShowInfos.put(2, new ShowInfo(2, MyApp.getInstance().getString(R.string.loading), 0));

        return pShowInfos;
    }


    @Override
    protected BaseViewHolder onCreateTailViewHolder(ViewGroup parent) {
        // Each tail holder starts its view in state 2 until a bind supplies a stored state.
        TailView tailView = new TailView(parent.getContext());
        return new TailViewHolder(tailView);
    }

    /**
     * Without headers, the header hooks below return null or do nothing.
     */
    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    protected void onBindTailItem(BaseViewHolder holder) {
        if (holder != null && holder instanceof OnLoadFinish) {
            if (state != 0)
                ((OnLoadFinish) holder).setLoadState(state);
        }
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, @IntRange(to = -100L) int viewType) {
        return null;
    }


    @Override
    protected void onBindHeaderItem(BaseViewHolder holder, int position) {

    }


    @Override
    protected BaseViewHolder onCreateEmptyViewHolder(ViewGroup parent) {
        EmptyView emptyView = new EmptyView(parent.getContext());
        // Passes the map so the empty view can look up the message and icon for each state.
        emptyView.setShowInfoMap(showInfoMap);
        return new LoadViewHolder(emptyView);
    }

    @Override
    protected void onBindEmptyItem(BaseViewHolder holder) {
        if (holder != null && holder instanceof OnLoadFinish) {
            if (state != 0)
                ((OnLoadFinish) holder).setLoadState(state);
        }
    }


    /**
     * Wraps a TailView and forwards each state from onBindTailItem to it.
     */
    public class TailViewHolder extends BaseViewHolder implements OnLoadFinish {

        TailView tailView;

        public TailViewHolder(View itemView) {
            super(itemView);
            tailView = (TailView) itemView;
            tailView.setLoadState(2);
        }


        @Override
        public void setLoadState(int pLoadState) {
            tailView.setLoadState(pLoadState);
        }
    }


    /**
     * Wraps an EmptyView that starts in state 2 and receives later states from onBindEmptyItem.
     */
    private class LoadViewHolder extends BaseViewHolder implements OnLoadFinish {
        EmptyView emptyView;

        public LoadViewHolder(View itemView) {
            super(itemView);
            emptyView = (EmptyView) itemView;
            emptyView.setLoadState(2);
        }

        @Override
        public void setLoadState(int pLoadState) {
            emptyView.setLoadState(pLoadState);
        }
    }
}
