/*
 * Shows a two-row list: a header image row at position 0, then a single row that holds a
 * two-column grid of every weekly benefit item. Each time the grid row is bound, onBindViewHolder
 * creates a new WeeklyBenefitsListAdapter over the same list, passes grid taps to the listener
 * registered through the OnItemClickListener method, and sizes the grid container from the item
 * count. The header row is inflated here but no data is bound to it.
 */
package com.belrimex.drink.core.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.WeeklyBenefitInfoBean;
import com.belrimex.drink.util.ScreenUtils;

import java.util.List;

public class WeeklyBenefitsFatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int HEAD_VIEW = 1;
    private final int COMMON_VIEW = 2;

    private Context mContext;
    private List<WeeklyBenefitInfoBean> mWeeklyBenefitInfoBeanList;


    public WeeklyBenefitsFatherAdapter(Context context, List<WeeklyBenefitInfoBean> weeklyBenefitInfoBeanList) {
        mContext = context;
        mWeeklyBenefitInfoBeanList = weeklyBenefitInfoBeanList;
    }



    public interface OnItemClickListener{
        void onItemClick(WeeklyBenefitInfoBean infoBean);
    }

    private OnItemClickListener onItemClickListener;
    /**
     * Registers the tap listener; it must be set before any grid cell is tapped, because the grid
     * callback calls it without a null check.
     */
    public void OnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than HEAD_VIEW gets the common grid layout.
        View view = null;
        if (viewType == HEAD_VIEW){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_weekly_benefits_headview,parent,false);
            return new HeadViewHolder(view);
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.item_weekly_benefits_commonview,parent,false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonViewHolder){
            CommonViewHolder viewHolder = (CommonViewHolder) holder;
            // The grid adapter shares this adapter's list, so a tap position in the grid is also
            // the index into mWeeklyBenefitInfoBeanList.
            WeeklyBenefitsListAdapter listAdapter = new WeeklyBenefitsListAdapter(mWeeklyBenefitInfoBeanList);
            viewHolder.recy.setLayoutManager(new GridLayoutManager(mContext,2));
            viewHolder.recy.setAdapter(listAdapter);

            listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    onItemClickListener.onItemClick(mWeeklyBenefitInfoBeanList.get(position));
                }
            });

            setRecyclerViewHeight(viewHolder);
        }
    }


    /**
     * Sets the container to full screen width and chooses its height from the item count. At
     * density 2, a cell is 468 px and the spacing 40 px. With 0 to 2 items, the height is the
     * screen height minus 580. With 3 or 4 items it is 468 * 2 + 40 = 976. With 7 items, which is
     * odd, count is 3 and the height is 468 * 4 + 40 = 1912. With 6 items it is 468 * 3 + 40 =
     * 1444. The params object is changed in place.
     */
    private void setRecyclerViewHeight(CommonViewHolder holder){
        ViewGroup.LayoutParams params = holder.ll_bg.getLayoutParams();
        params.width = ScreenUtils.getWidth(mContext);
        // The string round trip only turns the float pixel value into a double.
        double verticalSpacing = Double.parseDouble(String.valueOf(dpToPx(20)));
        double height = Double.parseDouble(String.valueOf(dpToPx(234)));
        if (mWeeklyBenefitInfoBeanList.size()<3){
            params.height = ScreenUtils.getHeight(mContext)-(int) Math.round(Double.parseDouble(String.valueOf(dpToPx(290))));
        }else if (mWeeklyBenefitInfoBeanList.size()>2&&mWeeklyBenefitInfoBeanList.size()<5) {
            params.height = (int) Math.round(height) * 2 + (int) Math.round(verticalSpacing);
        }else if (isOdd(mWeeklyBenefitInfoBeanList.size())){
            int count =  mWeeklyBenefitInfoBeanList.size() / 2;
            // Rounding count does not change it; the extra row holds the last, unpaired item.
            params.height = (int) Math.round(height) * (Math.round(count) + 1) + (int) Math.round(verticalSpacing);
        }else {
            params.height = (int) Math.round(height) * (mWeeklyBenefitInfoBeanList.size() / 2) + (int) Math.round(verticalSpacing);
        }
    }

    /**
     * Tests only for a remainder of 1, so negative odd numbers return false; list sizes are never
     * negative.
     */
    public boolean isOdd(int number) {
        return number % 2 == 1;
    }

    /**
     * Multiplies dp by the display density; 20 dp at density 3 gives 60 px.
     */
    private float dpToPx(float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (dp * scale);
    }

    @Override
    public int getItemCount() {
        // There are always exactly two rows, header and grid, whatever the list holds.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return HEAD_VIEW;
        }
        return COMMON_VIEW;
    }

    /**
     * iv_headView is filled by ButterKnife.bind through
     * WeeklyBenefitsFatherAdapter$HeadViewHolder_ViewBinding.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_head_view)
        ImageView iv_headView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * ll_bg and recy are filled by ButterKnife.bind through
     * WeeklyBenefitsFatherAdapter$CommonViewHolder_ViewBinding.
     */
    class CommonViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ll_bg)
        LinearLayout ll_bg;
        @BindView(R.id.recy)
        RecyclerView recy;

        public CommonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
